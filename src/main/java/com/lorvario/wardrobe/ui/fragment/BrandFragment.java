/*
 * Shows a paged, pull-to-refresh list of brands, filtered by popularity and sales toggles and by
 * either a distance radius or a city area. All filters and the page number live in one
 * SearchRequest that the click and pick handlers change. After each change the handler resets to
 * page 1, clears the adapter and calls findBrand, which adds the host ChooseActivity's search text
 * and the app's stored location before sending. Results are appended, and totalPage from the first
 * page limits load-more. The area picker depends on setCityList having supplied city data first.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.lorvario.wardrobe.adapter.BrandFragmentAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.listener.ChooseListener;
import com.lorvario.wardrobe.model.SearchBrand;
import com.lorvario.wardrobe.model.request.SearchRequest;
import com.lorvario.wardrobe.ui.activity.ChooseActivity;
import com.lorvario.wardrobe.ui.view.SearchPopWindow;
import com.lorvario.wardrobe.utils.Config;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description: 品牌
 */
public class BrandFragment extends BaseFragment implements OnItemClickListener, ChooseListener {
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.sentiment)
    TextView sentiment;
    @BindView(R.id.salls)
    TextView salls;
    @BindView(R.id.distans)
    TextView distans;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.img_distans)
    ImageView img_distans;
    @BindView(R.id.img_area)
    ImageView img_area;

    private BrandFragmentAdapter adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * This is the count passed to refreshComplete after a page arrives. It matches the pageSize of
     * 10 set in initView.
     */
    private static final int REQUEST_COUNT = 10;//每页请求的条数
    /**
     * This one request object carries every filter and the page number across calls. Fields not
     * reset by a handler keep their last value.
     */
    private SearchRequest request = new SearchRequest();
    /**
     * This is read from the first page's response and limits how far load-more goes.
     */
    private int totalPage = 0;
    private Config config;

    private List<String> distansList;//距离列表
    private List<String> areaCityList;//地区列表
    private List<CityInfoBean> areaList;
    private List<CityInfoBean> cityList;
    /**
     * These hold the currently shown labels for the two pickers and are passed to each new pop-up.
     * Picking in one picker resets the other's label.
     */
    private String sDistans = "距离";
    private String sArea = "区域";
    private String cuCity;

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BrandFragmentAdapter(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        config = new Config(getActivity());
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setHasFixedSize(true);
        request.pageNum = 1;
        request.pageSize = 10;
        // Refresh restarts from page 1 and clears the list first, so the new first page is not
        // appended after old rows.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                request.pageNum = 1;
                adapter.clear();
                findBrand();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with totalPage 3, load-more fetches page 2 and then page 3. At
                // pageNum 3 the condition fails and the list is marked as having no more.
                if (request.pageNum < totalPage) {
                    request.pageNum++;
                    findBrand();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        initData();
        findBrand();
    }

    /**
     * @description 初始化距离数据
     **/
    private void initData() {
        distansList = new ArrayList<>();
        // The order of this array matters, because choose maps its entries at indices 1 to 3 to
        // radii.
        String[] juli = getResources().getStringArray(R.array.juli);
        for (int i = 0; i < juli.length; i++) {
            distansList.add(juli[i]);
        }
    }
    /**
     * @description 接收城市数据
     **/
    public void setCityList(List<CityInfoBean> cityList, String cuCity) {
        // cuCity is dereferenced, so it must not be null. cityList is searched for the entry with
        // that exact name.
        this.cityList = cityList;
        this.cuCity = cuCity;
        areaList = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            if (cuCity.equals(cityList.get(i).getName())) {
                // Only the first match is used. If no city matches, areaList stays empty and the
                // area picker shows nothing.
                areaList = cityList.get(i).getCityList();
                break;
            }
        }
        areaCityList = new ArrayList<>();
        for (int j = 0; j < areaList.size(); j++) {
            areaCityList.add(areaList.get(j).getName());
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fm_brand;
    }

    @OnClick({R.id.sentiment, R.id.salls, R.id.layout_distans, R.id.layout_area})
    public void onClick(View view) {
        SearchPopWindow popWindow;
        switch (view.getId()) {
            case R.id.sentiment:
                // An empty value turns descending sort on. Any other value turns it off, so each
                // click toggles between the two states.
                if (TextUtils.isEmpty(request.popularity)) {
                    request.popularity = "DESC";
                    sentiment.setBackground(getActivity().getResources().getDrawable(R.drawable.solid_red_bg));
                } else {
                    request.popularity = "";
                    sentiment.setBackground(getActivity().getResources().getDrawable(R.drawable.solid_conditions_bg));
                }
                // Every filter change restarts at page 1 on an emptied adapter so that results
                // under the new sort are not mixed with old rows.
                request.pageNum = 1;
                adapter.clear();
                findBrand();

                break;
            case R.id.salls:
                if (TextUtils.isEmpty(request.salesVolume)) {
                    request.salesVolume = "DESC";
                    salls.setBackground(getActivity().getResources().getDrawable(R.drawable.solid_red_bg));
                } else {
                    request.salesVolume = "";
                    salls.setBackground(getActivity().getResources().getDrawable(R.drawable.solid_conditions_bg));
                }
                request.pageNum = 1;
                adapter.clear();
                findBrand();

                break;
            case R.id.layout_distans:
                // The arrow points up while the pop-up is open. choose and dismiss set it back to
                // the down arrow.
                img_distans.setImageResource(R.mipmap.ic_arrow_top);
                popWindow = new SearchPopWindow(getActivity(), distansList, sDistans);
                // These tags identify which picker answered. choose and dismiss compare their
                // second parameter against them.
                popWindow.setSelectedListener(this, "距离");
                popWindow.showPopupWindow(view);

                break;
            case R.id.layout_area:
                img_area.setImageResource(R.mipmap.ic_arrow_top);
                popWindow = new SearchPopWindow(getActivity(), areaCityList, sArea);
                popWindow.setSelectedListener(this, "区域");
                popWindow.showPopupWindow(view);
                break;
        }
    }

    private void findBrand() {
        // The host must be a ChooseActivity, because the cast fails otherwise. The search text and
        // coordinates are re-read on every call, so each page uses the current values.
        request.content = ((ChooseActivity) getActivity()).getContent();
        request.latitude = String.valueOf(BaseApplication.getIntance().aMapLocation.getLatitude());
        request.longitude = String.valueOf(BaseApplication.getIntance().aMapLocation.getLongitude());
        Net.findBrand(config.getKeySsessionId(), request, new Callback<BaseResponse<SearchBrand>>() {
            @Override
            public void onResponse(Call<BaseResponse<SearchBrand>> call, Response<BaseResponse<SearchBrand>> response) {
                // Any exception while handling the response is caught. When that happens,
                // `refreshComplete(0)` is called.
                try {
                    // A null body throws here and is handled by the catch below.
                    if (response.body().code == 200) {
                        // totalPage is taken only from page 1, so later pages do not change the
                        // load-more limit.
                        if (request.pageNum == 1 && response.body().data != null) {
                            totalPage = response.body().data.totalPage;
                        }
                        if (response.body().data != null && response.body().data.list != null) {
                            adapter.addAll(response.body().data.list);
                            // This reports REQUEST_COUNT whenever a list arrives, whatever its
                            // actual size.
                            recyclerView.refreshComplete(REQUEST_COUNT);
                        } else {
                            recyclerView.refreshComplete(0);
                        }
                    } else {
                        recyclerView.refreshComplete(0);
                    }
                } catch (Exception e) {
                    recyclerView.refreshComplete(0);
                }

            }

            @Override
            public void onFailure(Call<BaseResponse<SearchBrand>> call, Throwable t) {
                recyclerView.refreshComplete(0);
            }
        });

    }

    @Override
    public void choose(String name, String s) {
        // Distance and area are mutually exclusive. Picking a distance clears areaCode and resets
        // the area label, and picking an area clears distance.
        if (s.equals("距离")) {
            distans.setText(name);
            sDistans = name;
            sArea = "区域";
            area.setText("区域");
            request.areaCode = "";
            // This maps by position in distansList. Entry 1 gives 5000, entry 2 gives 3000, entry
            // 3 gives 1000, and any other entry, such as entry 0, clears the radius. The list must
            // have at least four entries for these gets to succeed.
            if (name.equals(distansList.get(1))) {
                request.distance = "5000";
            } else if (name.equals(distansList.get(2))) {
                request.distance = "3000";
            } else if (name.equals(distansList.get(3))) {
                request.distance = "1000";
            } else {
                request.distance = "";
            }
            img_distans.setImageResource(R.mipmap.ic_arrow_bottom);
        } else if (s.equals("区域")) {
            area.setText(name);
            sArea = name;
            sDistans = "距离";
            distans.setText("距离 ");
            request.distance = "";
            // The first area whose name equals the pick supplies areaCode.
            for (int i = 0; i < areaList.size(); i++) {
                if (sArea.equals(areaList.get(i).getName())) {
                    request.areaCode = areaList.get(i).getId();
                    break;
                }

            }
            img_area.setImageResource(R.mipmap.ic_arrow_bottom);
        }
        // Both picker branches fall through to the same restart at page 1. A tag that matches
        // neither branch still triggers a reload.
        request.pageNum = 1;
        adapter.clear();
        findBrand();
    }

    @Override
    public void dismiss(String s) {
        // Closing a pop-up without picking only restores that picker's down arrow. The filters
        // stay as they were.
        if (s.equals("距离")) {
            img_distans.setImageResource(R.mipmap.ic_arrow_bottom);
        } else if (s.equals("区域")) {
            img_area.setImageResource(R.mipmap.ic_arrow_bottom);
        }
    }

    @Override
    public void onItemClick(View view, int i) {

    }

    /**
     * @description 开始请求
     **/
    public void update() {
        // adapter is null until initView runs, so an earlier call only resets the page number and
        // sends no request.
        request.pageNum = 1;
        if (adapter != null) {
            adapter.clear();
            findBrand();
        }
    }
}
