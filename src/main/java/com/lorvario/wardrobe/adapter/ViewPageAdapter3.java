/*
 * Splits a flat list of StoreBrand entries into pages of eight and shows each page as a
 * four-column grid inside a ViewPager. The constructor slices the list once into BrandModel pages
 * through initData. instantiateItem inflates a page, gives that page's slice to a
 * BrandImageAdapter wrapped in an LRecyclerViewAdapter, and adds the view to the container.
 * getCount recomputes the page count from the same list, so it agrees with the number of slices
 * only while the list is not changed after construction.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.model.BrandModel;
import com.lorvario.wardrobe.model.RecommendModel;

import java.util.ArrayList;
import java.util.List;

public class ViewPageAdapter3 extends PagerAdapter {

    //分页后的数据
    private List<BrandModel> bList;
    //存储数据
    private List<RecommendModel.StoreBrand> list;
    //上下文
    private Context context;
    //GridLayout的管理器
    private GridLayoutManager manager;
    //控制间距的类
    private SpacesItemDecoration itemDecoration;
    //第二级的RecycleView的二级适配器
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * The list must be non-null because initData reads it at once; the single spacing decoration
     * built here is shared by every page.
     */
    public ViewPageAdapter3(Context context, List<RecommendModel.StoreBrand> list) {
        this.context = context;
        this.list = list;
        //网格状适用的管理器
        manager = new GridLayoutManager(context, 4);
        //控制间距的类，此处间距写死了
        itemDecoration = SpacesItemDecoration.newInstance(6, 6, manager.getSpanCount(), -1);
        bList = new ArrayList<>();
        // This call has to come after bList is created on the line above, since initData appends
        // one BrandModel per page to it.
        initData();
    }

    //数据填充
    private void initData() {
        //数据以8条为一页，依次切割
        for (int i = 0; i < Math.ceil(list.size() / 8f); i++) {
            //存储当页数据
            BrandModel b = new BrandModel();
            //列表用于存储切割后的数据
            List<RecommendModel.StoreBrand> list1 = new ArrayList<>();
            //切割数据
            for (int j = 0; j < 8; j++) {
                //num为对应数据的下标
                int num = i * 8 + j;
                //等数据读完了，跳出循环
                if (num >= list.size()) {
                    // With 19 brands there are ceil(19/8f)=3 pages; for i=2 the indices start at
                    // 16, so 16, 17 and 18 are added and the loop stops at 19, leaving a last page
                    // of three.
                    break;
                }
                //添加切割后的数据
                list1.add(list.get(num));
            }
            //当页数据填充
            b.brandList = list1;
            //当页数据添加到列表中
            bList.add(b);
        }
    }

    /**
     * Same formula as initData, so an empty list gives zero pages and instantiateItem is never
     * asked for a position past bList.
     */
    @Override
    public int getCount() {
        //计算出页数
        return (int) Math.ceil(list.size() / 8f);
    }

    //页面，数据填充
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_viewpage_3, null);
        LRecyclerView lRecyclerView = view.findViewById(R.id.gridView);
        BrandImageAdapter adapter = new BrandImageAdapter(context);
        //存入当页数据
        adapter.setDataList(bList.get(position).brandList);
        // The field is overwritten on every call, so it only refers to the adapter of the most
        // recently instantiated page.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        //布局适配器，每页需要自己的管理器
        lRecyclerView.setLayoutManager(new GridLayoutManager(context, manager.getSpanCount()));
        //删除以前的控制类
        lRecyclerView.removeItemDecoration(itemDecoration);
        //添加控制类
        lRecyclerView.addItemDecoration(itemDecoration);
        //填充数据
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setHasFixedSize(true);
        //不开启下拉刷新
        lRecyclerView.setPullRefreshEnabled(false);
        //不开上拉加载
        lRecyclerView.setLoadMoreEnabled(false);
        // The returned object is the view itself, which is what lets isViewFromObject match by
        // identity and destroyItem cast it back to View.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
