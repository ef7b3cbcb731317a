/*
 * Shows a list of LoveStore entries three per page in a ViewPager, each page an AllBuyView filled
 * by setData. The slice for a page is rebuilt from the shared list by splitList every time the
 * page is instantiated. getCount derives the page count from the same list size. Pages are the
 * inflated views themselves, removed in destroyItem and matched by identity.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.model.RecommendModel;
import com.lorvario.wardrobe.ui.view.AllBuyView;

import java.util.ArrayList;
import java.util.List;

public class ViewPageAdapter4 extends PagerAdapter {

    //获取的数据列表
    private List<RecommendModel.LoveStore> list;
    //上下文
    private Context context;


    public ViewPageAdapter4(Context context, List<RecommendModel.LoveStore> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        //计算页数
        return (int) Math.ceil(list.size() / 3f);
    }

    //页面填充
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.adatper_viewpage_4, null);
        //页面数据填充
        AllBuyView buyView = view.findViewById(R.id.all_buyview);
        //切割数据并页面填充
        buyView.setData(splitList(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    //数据切割，每页三条
    public List<RecommendModel.LoveStore> splitList(int position) {
        // With 7 entries getCount gives ceil(7/3f)=3; position 2 reads indices 6, 7 and 8, adds 6
        // and breaks at 7, so the last page holds one entry.
        List<RecommendModel.LoveStore> lists = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            //当前数据的下标
            int num = (position * 3 + i);
            if (num >= list.size()) {
                break;
            }
            lists.add(list.get(num));
        }
        return lists;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
