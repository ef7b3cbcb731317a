/*
 * Shows a paged, filterable list of stores, fetched through Net.findStore with one shared
 * SearchRequest that every control edits. Pull-to-refresh, load-more, the three SearchPopWindow
 * filters (answered through choose and dismiss) and the brand dialog each change that request.
 * When a new search starts, they reset pageNum to 1, clear the adapter and call findStore again.
 * areaList and areaCityList stay null until setCityList runs, and the area popup and the area
 * choice read them. Brands are fetched once and cached in brandList for every later dialog. Each
 * filter's arrow icon switches to top when its control opens and back to bottom when it is chosen
 * or dismissed.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.DialogBrandAdapter;
import com.lorvario.wardrobe.adapter.StoresFragmentAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.listener.ChooseListener;
import com.lorvario.wardrobe.listener.OnRecyclerViewItemClickListener;
import com.lorvario.wardrobe.model.BrandList;
import com.lorvario.wardrobe.model.SearchStore;
import com.lorvario.wardrobe.model.request.SearchRequest;
import com.lorvario.wardrobe.ui.activity.ChooseActivity;
import com.lorvario.wardrobe.ui.view.SearchPopWindow;
import com.lorvario.wardrobe.utils.Config;
import com.lorvario.wardrobe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能: 查询门店fragment
 */

public class StoresFragment extends BaseFragment implements OnItemClickListener, ChooseListener {


    /**
     * Sent as request.pageSize, and passed to refreshComplete whenever a response brings a list.
     */
    private static final int REQUEST_COUNT = 10;

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    private StoresFragmentAdapter adapter = null;
    /**
     * Wraps adapter so the LRecyclerView can add the header and footer views that are coloured and
     * labelled in initView.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    @BindView(R.id.zonghe)
    TextView zonghe;
    @BindView(R.id.img_zonghe)
    ImageView img_zonghe;
    @BindView(R.id.distans)
    TextView distans;
    @BindView(R.id.img_distans)
    ImageView img_distans;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.img_area)
    ImageView img_area;
    @BindView(R.id.screening)
    TextView screening;
    @BindView(R.id.img_screening)
    ImageView img_screening;

    //综合选择列表展示的数据
    private List<String> zongheList;
    //距离选择列表展示的数据
    private List<String> distansList;
    //区域选择列表展示的数据
    private List<String> areaCityList;
    /**
     * Kept as given; only the entry whose name matches cuCity is used, to build areaList.
     */
    private List<CityInfoBean> cityList; //城市列表的数据
    /**
     * Child list of the current city; it stays empty when no city name matches cuCity.
     */
    private List<CityInfoBean> areaList;//区县列表的数据

    //请求搜索门店的数据
    private SearchRequest request = new SearchRequest();

    //综合选中的数据
    private String sZonghe = "综合";
    //距离选中的数据
    private String sDistans = "距离";
    //区域选中的数据
    private String sArea = "区域";


    /**
     * Rebuilt on every showScreeningDialog call; the confirm button reads its selection index.
     */
    private DialogBrandAdapter dialogAdapter;//品牌类别的Adapter
    private float low, high;//价格参数

    //赛选展示品牌的dialog
    private Dialog choiceDialog;
    //登录成功后的Session
    private Config config;
    //当前选中的城市
    private String cuCity;
    //品牌筛选列表的数据
    private List<BrandList> brandList;
    //品牌选中参数，默认为空
    private String brand;


    //总页数
    private int totalPage = 0;



    @Override
    protected int setLayoutId() {
        return R.layout.fm_stores;
    }

    /**
     * Order matters: config must exist before the first findStore reads its session id, and
     * initData must fill the lists that choose indexes.
     */
    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new StoresFragmentAdapter(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        config = new Config(getActivity());
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setHasFixedSize(true);
        // The first load asks for page 1 with REQUEST_COUNT rows.
        request.pageNum = 1;
        request.pageSize = REQUEST_COUNT;
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                request.pageNum = 1;
                // The adapter is cleared first because onResponse always appends with addAll, so
                // page 1 replaces the old rows.
                adapter.clear();
                findStore();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // totalPage is 0 until a page-1 response with data arrives, so until then every
                // pull-up reports no more. Example: with totalPage 3, pull-ups load pages 2 and 3,
                // and the next one, at pageNum 3, calls setNoMore(true) without a request.
                if (request.pageNum < totalPage) {
                    request.pageNum++;
                    findStore();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        initData();
        findStore();
    }


    /**
     * 初始化综合和距离的数据
     */
    private void initData() {
        //控件初始化数据

        zongheList = new ArrayList<>();
        // Order is significant: choose maps entry 1 to popularity and entry 2 to sales volume.
        String[] zonghes2 = getResources().getStringArray(R.array.zonghe2);


        for (int i = 0; i < zonghes2.length; i++) {
            zongheList.add(zonghes2[i]);
        }


        distansList = new ArrayList<>();
        // choose maps entries 1 to 3 to distance values; entry 0 or any other entry clears the
        // distance.
        String[] juli = getResources().getStringArray(R.array.juli);

        for (int i = 0; i < juli.length; i++) {
            distansList.add(juli[i]);
        }

    }

    /**
     * 设置城市和区县的数据
     */
    public void setCityList(List<CityInfoBean> cityList, String cuCity) {
        this.cityList = cityList;
        this.cuCity = cuCity;
        areaList = new ArrayList<>();
        // Takes the first city whose name equals cuCity.
        for (int i = 0; i < cityList.size(); i++) {
            if (cuCity.equals(cityList.get(i).getName())) {
                areaList = cityList.get(i).getCityList();
                break;
            }
        }

        // Holds only the names, in areaList order; choose maps a picked name back to an id by
        // scanning areaList.
        areaCityList = new ArrayList<>();
        for (int i = 0; i < areaList.size(); i++) {
            areaCityList.add(areaList.get(i).getName());
        }

    }

    @OnClick({R.id.layout_screening, R.id.layout_zonghe, R.id.layout_distans, R.id.layout_area})
    public void onClick(View view) {
        // Each popup gets the currently chosen text and a category label. choose and dismiss
        // branch on that label, so the literals must match theirs exactly.
        switch (view.getId()) {
            case R.id.layout_zonghe:
                img_zonghe.setImageResource(R.mipmap.ic_arrow_top);
                SearchPopWindow popWindow = new SearchPopWindow(getActivity(), zongheList, sZonghe);
                popWindow.setSelectedListener(this, "综合");
                popWindow.showPopupWindow(view);
                break;
            case R.id.layout_distans:
                img_distans.setImageResource(R.mipmap.ic_arrow_top);
                SearchPopWindow distansPopWindow = new SearchPopWindow(getActivity(), distansList, sDistans);
                distansPopWindow.setSelectedListener(this, "距离");
                distansPopWindow.showPopupWindow(view);
                break;
            case R.id.layout_area:
                img_area.setImageResource(R.mipmap.ic_arrow_top);
                SearchPopWindow areaPopWindow = new SearchPopWindow(getActivity(), areaCityList, sArea);
                areaPopWindow.setSelectedListener(this, "区域");
                areaPopWindow.showPopupWindow(view);
                break;
            case R.id.layout_screening:
                img_screening.setImageResource(R.mipmap.ic_arrow_top);
                //请求品牌
                getBrand();

                break;
        }
    }

    /**
     * 根据参数查询门店信息
     */
    private void findStore() {
        // Search text and coordinates are read again on every call, so each page, including
        // load-more pages, uses the current text and position. This cast requires the host
        // activity to be a ChooseActivity.
        request.content = ((ChooseActivity) getActivity()).getContent();
        request.latitude = String.valueOf(BaseApplication.getIntance().aMapLocation.getLatitude());
        request.longitude = String.valueOf(BaseApplication.getIntance().aMapLocation.getLongitude());
        Net.findStore(config.getKeySsessionId(), request, new Callback<BaseResponse<SearchStore>>() {
            @Override
            public void onResponse(Call<BaseResponse<SearchStore>> call, Response<BaseResponse<SearchStore>> response) {
                try {
                    // A null body is handled like a non-200 code, so refreshComplete still ends
                    // the loading state on that path.
                    if (response.body() != null && response.body().code == 200) {
                        // Only page 1 updates totalPage; later pages keep the value read from the
                        // first one.
                        if (request.pageNum == 1 && response.body().data != null) {
                            // totalPage is read only when data is present; a 200 response with
                            // null data falls through to refreshComplete(0) below.
                            totalPage = response.body().data.totalPage;
                        }

                        if (response.body().data != null && response.body().data.list != null) {
                            adapter.addAll(response.body().data.list);
                            // Ends the loading state, passing the page size whatever number of
                            // rows actually arrived.
                            recyclerView.refreshComplete(REQUEST_COUNT);
                        } else {
                            recyclerView.refreshComplete(0);
                        }

                    } else {
                        recyclerView.refreshComplete(0);
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Call<BaseResponse<SearchStore>> call, Throwable t) {
                // A network failure also ends the loading state, so the spinner or footer does not
                // stay active.
                recyclerView.refreshComplete(0);
            }
        });

    }



    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * 选择事件的监听
     *
     * @param content
     */
    @Override
    public void choose(String content, String cate) {
        // Every branch resets its own request fields first, and the shared tail then restarts the
        // search from page 1.
        if (cate.equals("综合")) {
            zonghe.setText(content);

            sZonghe = content;
            // Price and newStore are only ever cleared here. Entry 0, or any entry after 2, leaves
            // all four sort fields empty.
            request.popularity = "";
            request.salesVolume = "";
            request.price = "";
            request.newStore = false;

            if (!content.equals(zongheList.get(0))) {
                if (content.equals(zongheList.get(1))) {
                    request.popularity = "DESC";
                } else if (content.equals(zongheList.get(2))) {
                    request.salesVolume = "DESC";
                }
            }

            img_zonghe.setImageResource(R.mipmap.ic_arrow_bottom);
        } else if (cate.equals("距离")) {
            distans.setText(content);
            sDistans = content;
            // Distance and area exclude each other. Picking a distance resets the area label and
            // areaCode; for example, entry 2 gives distance "3000" and areaCode "".
            sArea = "区域";
            area.setText("区域");
            request.areaCode = "";
            if (content.equals(distansList.get(1))) {
                request.distance = "5000";
            } else if (content.equals(distansList.get(2))) {
                request.distance = "3000";
            } else if (content.equals(distansList.get(3))) {
                request.distance = "1000";
            } else {
                request.distance = "";
            }

            img_distans.setImageResource(R.mipmap.ic_arrow_bottom);
        } else if (cate.equals("区域")) {
            area.setText(content);
            sArea = content;
            sDistans = "距离";
            distans.setText("距离 ");
            // areaCode is not cleared first, so if no area name matches, the previous areaCode
            // stays in the request.
            request.distance = "";
            for (int i = 0; i < areaList.size(); i++) {
                if (sArea.equals(areaList.get(i).getName())) {
                    request.areaCode = areaList.get(i).getId();
                    break;
                }
            }
            img_area.setImageResource(R.mipmap.ic_arrow_bottom);
        }
        // Restarting at page 1 with a cleared list makes the new filter's results replace the old
        // ones.
        request.pageNum = 1;
        adapter.clear();
        findStore();
    }

    /**
     * 选择框取消事件的监听
     *
     * @param cate
     */
    @Override
    public void dismiss(String cate) {
        // Only resets the arrow for a popup closed without a choice; choose resets it after a
        // choice.
        if (cate.equals("综合")) {
            img_zonghe.setImageResource(R.mipmap.ic_arrow_bottom);
        } else if (cate.equals("距离")) {
            img_distans.setImageResource(R.mipmap.ic_arrow_bottom);
        } else if (cate.equals("区域")) {
            img_area.setImageResource(R.mipmap.ic_arrow_bottom);
        }
    }


    /**
     * 品牌筛选对话框的构建
     */
    private void showScreeningDialog() {
        // A new right-aligned dialog is built on every call, with the price section hidden, so
        // only the brand filter can change here.
        choiceDialog = new Dialog(getActivity(), R.style.dialog);

        View choiceView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_screening_brand, null);
        RecyclerView brand_reycleview = (RecyclerView) choiceView.findViewById(R.id.brand_reycleview);
        brand_reycleview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        TextView sure_choose = (TextView) choiceView.findViewById(R.id.sure_choose);
        LinearLayout layout_price = (LinearLayout) choiceView.findViewById(R.id.layout_price);
        layout_price.setVisibility(View.GONE);
        sure_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection -1 means no brand tile is chosen, which clears the brand filter.
                // Otherwise the brand name and id are stored and a page-1 search runs before the
                // dialog closes.
                if (dialogAdapter.selection != -1) {
                    brand = brandList.get(dialogAdapter.selection).brandName;
                    request.brand = brandList.get(dialogAdapter.selection).id;
                }else{
                    request.brand ="";
                }
                request.pageNum = 1;
                adapter.clear();
                findStore();
                choiceDialog.dismiss();
            }
        });
        // The selected flags live on the cached BrandList objects, so they are reset on each call
        // from request.brand. Example: if request.brand equals the id of the fourth entry, that
        // entry alone is flagged and selection becomes 3; if no id matches, selection stays -1.
        int selection = -1;
        if (TextUtils.isEmpty(request.brand)) {
            for (int i = 0; i < brandList.size(); i++) {
                brandList.get(i).selected = false;
            }
        }else {
            for (int i = 0; i < brandList.size(); i++) {
                if (request.brand.equals(brandList.get(i).id)) {
                    brandList.get(i).selected = true;
                    selection = i;
                }else{
                    brandList.get(i).selected = false;
                }
            }
        }

        dialogAdapter = new DialogBrandAdapter(getActivity(), new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        }, selection);
        brand_reycleview.setAdapter(dialogAdapter);
        dialogAdapter.setDataList(brandList);
        choiceDialog.setContentView(choiceView);
        choiceDialog.setCanceledOnTouchOutside(true);
        // Width comes from Utils.getmatchCallScreen8 and height fills the window, so the dialog is
        // a full-height side panel.
        choiceDialog.getWindow().setLayout(Utils.getmatchCallScreen8(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT);
        choiceDialog.getWindow().setGravity(Gravity.RIGHT);
        choiceDialog.show();

        // Fires on confirm and on an outside touch alike, so the screening arrow is always
        // restored.
        choiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                img_screening.setImageResource(R.mipmap.ic_arrow_bottom);
            }
        });
    }

    /**
     * 获取品牌
     */
    private void getBrand() {
        // Fetches only while the cache is null. On failure, a non-200 code or null data, no dialog
        // appears and the screening arrow stays at top.
        if (null == brandList) {
            Net.getBrand(config.getKeySsessionId(), new Callback<BaseResponse<List<BrandList>>>() {
                @Override
                public void onResponse(Call<BaseResponse<List<BrandList>>> call, Response<BaseResponse<List<BrandList>>> response) {
                    if (response.body() != null && response.body().code == 200 && response.body().data != null) {
                        brandList = response.body().data;
                        showScreeningDialog();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<List<BrandList>>> call, Throwable t) {

                }
            });
        } else {
            showScreeningDialog();
        }

    }

    /**
     * 刷新数据
     */
    public void update() {
        // Public refresh for the host. The adapter check skips the request before initView has
        // run, and initView sets pageNum to 1 itself anyway.
        request.pageNum = 1;
        if (adapter != null) {
            adapter.clear();
            findStore();
        }

    }
}
