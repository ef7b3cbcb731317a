/*
 * Shows a paged list of street results from Net.findStreet in an LRecyclerView and lets the user
 * filter it by popularity, distance, area and type. initView sets up the list, requests page 1,
 * and wires pull-to-refresh and load-more. Every filter lives in the shared SearchRequest, and
 * each filter change sets pageNum back to 1, clears the adapter and calls findStreet again. Popups
 * report back through choose and dismiss with a category label that selects which filter changes.
 * Only setCityList fills areaList and areaCityList, which the area popup and the area choice use.
 * findStreet reads the host ChooseActivity and BaseApplication's location on every call.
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
import com.lorvario.wardrobe.adapter.BusinessCircleFragmentAdaper;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.decoration.RecycleViewDivider;
import com.lorvario.wardrobe.listener.ChooseListener;
import com.lorvario.wardrobe.model.CircleType;
import com.lorvario.wardrobe.model.SearchStreet;
import com.lorvario.wardrobe.model.request.SearchRequest;
import com.lorvario.wardrobe.ui.activity.ChooseActivity;
import com.lorvario.wardrobe.ui.view.SearchPopWindow;
import com.lorvario.wardrobe.utils.Config;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessCircleFragment extends BaseFragment implements OnItemClickListener, ChooseListener {

    private BusinessCircleFragmentAdaper adapter = null;
    /**
     * Wraps adapter so that LRecyclerView can add its refresh header and load-more footer around
     * the items.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayoutManager manager;


    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;


    @BindView(R.id.sentiment)
    TextView sentiment;

    /**
     * Page count taken from the first page's response; load-more stops once pageNum reaches it. It
     * stays 0 until that response arrives, so a load-more before then reports no more.
     */
    private int totalPage = 0;
    private Config config;

    /**
     * Page size sent with each request, and also the count passed to refreshComplete after a page
     * with items.
     */
    private static final int REQUEST_COUNT = 10;
    @BindView(R.id.distans)
    TextView distans;

    @BindView(R.id.img_distans)
    ImageView img_distans;

    @BindView(R.id.type)
    TextView txtType;

    @BindView(R.id.img_type)
    ImageView img_type;

    @BindView(R.id.area)
    TextView area;

    @BindView(R.id.img_area)
    ImageView img_area;


    /**
     * Full city list, given by setCityList together with the current city name.
     */
    private List<CityInfoBean> cityList;

    /**
     * Children of the entry in cityList whose name equals cuCity; choose looks up area ids here by
     * name.
     */
    private List<CityInfoBean> areaList;

    private List<String> areaCityList; //区域县

    private List<String> distansList;
    private List<CircleType> typesList;  //商圈类型
    /**
     * Names of the types in typesList. It stays null until the first successful type fetch, and
     * findAll uses that null to decide whether to fetch.
     */
    private List<String> sTypesList;

    /**
     * Labels of the current choices, passed to each popup. Choosing a distance resets sArea to its
     * default, and choosing an area resets sDistans.
     */
    private String sDistans = "距离";
    private String sTypes = "类型";
    private String sArea = "区域";

    /**
     * One request object shared by every query; filters and paging change its fields in place, and
     * findStreet sends its current state.
     */
    private SearchRequest request = new SearchRequest();
    private String cuCity;

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new BusinessCircleFragmentAdaper(getActivity());

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        // This manager replaces the one set on the first line of initView and is the layout
        // manager in use.
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        config = new Config(getActivity());

        //设置头部加载颜色
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        //设置底部加载颜色
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        //设置底部加载文字提示
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        recyclerView.setHasFixedSize(true);

        // Divider thickness is the dp_10 dimension converted to pixels.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp_10);

        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, spacingInPixels, getResources().getColor(R.color.color_f5f5f5)));

        // Page 1 is requested before the refresh and load-more listeners are attached.
        request.pageNum = 1;
        request.pageSize = REQUEST_COUNT;
        findStreet();

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and empties the list first, so the new
                // results replace the old ones instead of being appended.
                request.pageNum = 1;
                adapter.clear();
                findStreet();
            }
        });

        //上拉加载更多
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With totalPage 3, load-more asks for pages 2 and 3, and a third attempt with
                // pageNum at 3 only marks the list as complete.
                if (request.pageNum < totalPage) {
                    request.pageNum++;
                    findStreet();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        // Fills distansList, which the distance popup and choose both use.
        initData();
    }

    @Override
    public void onItemClick(View view, int position) {

    }


    /**
     * Copies the distance labels from resources. choose compares against entries 1 to 3, so the
     * array needs at least four entries.
     */
    private void initData() {
        distansList = new ArrayList<>();
        String[] juli = getResources().getStringArray(R.array.juli);
        for (int i = 0; i < juli.length; i++) {
            distansList.add(juli[i]);
        }
    }


    /**
     * All four click sources share this handler and are told apart by view id.
     */
    @OnClick({R.id.layout_distans, R.id.sentiment, R.id.layout_type, R.id.layout_area})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sentiment:
                // Popularity toggles between "DESC" and empty, with the background showing the
                // state; either way the list restarts from page 1.
                if(TextUtils.isEmpty(request.popularity)){
                    request.popularity = "DESC";
                    sentiment.setBackground(getActivity().getResources().getDrawable(R.drawable.solid_red_bg));
                }else{
                    request.popularity = "";
                    sentiment.setBackground(getActivity().getResources().getDrawable(R.drawable.solid_conditions_bg));
                }
                request.pageNum = 1;
                adapter.clear();
                findStreet();
                break;
            case R.id.layout_distans:
                // The arrow points up while a popup is open, and choose or dismiss sets it back
                // down for the same category label.
                img_distans.setImageResource(R.mipmap.ic_arrow_top);
                SearchPopWindow searchPopWindow = new SearchPopWindow(getActivity(), distansList, sDistans);
                // The category label given here comes back in choose and dismiss, and it selects
                // the branch there.
                searchPopWindow.setSelectedListener(this, "距离");
                searchPopWindow.showPopupWindow(view);
                break;
            case R.id.layout_area:
                img_area.setImageResource(R.mipmap.ic_arrow_top);
                SearchPopWindow window = new SearchPopWindow(getActivity(), areaCityList, sArea);
                window.setSelectedListener(this, "区域");
                window.showPopupWindow(view);
                break;
            case R.id.layout_type:
                img_type.setImageResource(R.mipmap.ic_arrow_top);
                // Type names are fetched on the first tap and then reused.
                findAll(view);
                break;
        }
    }

    /**
     * Takes the children of the city whose name equals cuCity as areaList, stopping at the first
     * match. With no match areaList stays empty, so the area popup lists nothing. cityList and
     * cuCity must be non-null.
     */
    public void setCityList(List<CityInfoBean> cityList,String cuCity) {
        this.cityList = cityList;
        this.cuCity = cuCity;
        areaList = new ArrayList<>();
        for (int i=0;i<cityList.size();i++){
            if(cuCity.equals(cityList.get(i).getName())){
                areaList = cityList.get(i).getCityList();
                break;
            }
        }
        areaCityList = new ArrayList<>();
        for (int i=0;i<areaList.size();i++){
            areaCityList.add(areaList.get(i).getName());
        }
    }

    /**
     * Refreshes the search text and coordinates on every call, then posts the request. A
     * successful page is appended to the adapter, so callers clear the adapter first when they
     * want a fresh list.
     */
    private void findStreet() {
        request.content = ((ChooseActivity) getActivity()).getContent();
        request.latitude = String.valueOf(BaseApplication.getIntance().aMapLocation.getLatitude());
        request.longitude = String.valueOf(BaseApplication.getIntance().aMapLocation.getLongitude());
        Net.findStreet(config.getKeySsessionId(), request, new Callback<BaseResponse<SearchStreet>>() {
            @Override
            public void onResponse(Call<BaseResponse<SearchStreet>> call, Response<BaseResponse<SearchStreet>> response) {
                try {
                    // Any exception here, including a null body, ends the refresh with no items.
                    if (response.body().code == 200) {
                        // Only page 1 sets totalPage; later pages keep the value from the first
                        // page.
                        if (request.pageNum == 1) {
                            totalPage = response.body().data.totalPage;
                        }
                        if (response.body().data != null && response.body().data.list != null) {
                            adapter.addAll(response.body().data.list);
                            // Reports a full page of REQUEST_COUNT whenever items arrived,
                            // whatever the list's real length.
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
            public void onFailure(Call<BaseResponse<SearchStreet>> call, Throwable t) {
                // A network failure ends the refresh the same way as an empty result.
                recyclerView.refreshComplete(0);
            }
        });
    }

    /**
     * Distance and area are used one at a time, so picking one resets the other's label and
     * request field. Distance entries 1, 2 and 3 map to "5000", "3000" and "1000". Any other
     * entry, such as entry 0, sends an empty distance.
     */
    @Override
    public void choose(String p, String category) {
        if (category.equals("距离")) {
            distans.setText(p);
            sDistans = p;
            sArea = "区域";
            area.setText("区域");
            request.areaCode = "";
            if (p.equals(distansList.get(1))) {
                request.distance = "5000";
            } else if (p.equals(distansList.get(2))) {
                request.distance = "3000";
            } else if (p.equals(distansList.get(3))) {
                request.distance = "1000";
            } else {
                request.distance = "";
            }
            img_distans.setImageResource(R.mipmap.ic_arrow_bottom);
        } else if (category.equals("区域")) {
            area.setText(p);
            sArea = p;
            sDistans = "距离";
            distans.setText("距离 ");
            request.distance = "";
            // Sets areaCode to the id of the first area whose name equals the chosen label; with
            // no match, areaCode keeps its previous value.
            for (int i = 0; i < areaList.size(); i++) {
                if (sArea.equals(areaList.get(i).getName())) {
                    request.areaCode = areaList.get(i).getId();
                    break;
                }
            }
            img_area.setImageResource(R.mipmap.ic_arrow_bottom);
        } else if (category.equals("类型")) {
            txtType.setText(p);
            sTypes = p;
            // The loop has no break, so if two types share a name the last one's id is used.
            for (int i = 0; i < typesList.size(); i++) {
                if (typesList.get(i).name.equals(sTypes)) {
                    request.streetCircleType = typesList.get(i).id;
                }
            }
            img_type.setImageResource(R.mipmap.ic_arrow_bottom);
        }
        // Any choice reloads from page 1.
        request.pageNum = 1;
        adapter.clear();
        findStreet();
    }

    @Override
    public void dismiss(String category) {
        if (category.equals("距离")){
            img_distans.setImageResource(R.mipmap.ic_arrow_bottom);
        }else  if (category.equals("类型")){
            img_type.setImageResource(R.mipmap.ic_arrow_bottom);
        }else  if (category.equals("区域")){
            img_area.setImageResource(R.mipmap.ic_arrow_bottom);
        }
    }

    /**
     * On the first call it fetches the types and builds sTypesList, then shows the popup from the
     * callback. On failure or a non-200 code nothing is shown and sTypesList stays null, so the
     * next tap tries again.
     */
    private void findAll(View view) {
        if (sTypesList == null) {
            Net.findAll(config.getKeySsessionId(), new Callback<BaseResponse<List<CircleType>>>() {
                @Override
                public void onResponse(Call<BaseResponse<List<CircleType>>> call, Response<BaseResponse<List<CircleType>>> response) {
                    if (response.body() != null && response.body().code == 200) {
                        typesList = response.body().data;
                        sTypesList = new ArrayList<>();
                        for (int i = 0; i < typesList.size(); i++) {
                            sTypesList.add(typesList.get(i).name);
                        }
                        showTypePopWindow(view);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<List<CircleType>>> call, Throwable t) {

                }
            });
        } else {
            showTypePopWindow(view);
        }
    }

    private void showTypePopWindow(View view) {
        SearchPopWindow searchPopWindow = new SearchPopWindow(getActivity(), sTypesList, sTypes);
        searchPopWindow.setSelectedListener(this, "类型");
        searchPopWindow.showPopupWindow(view);
    }

    /**
     * Reloads page 1 only once initView has created adapter; before that it just sets pageNum.
     */
    public void update(){
        request.pageNum = 1;
        if(adapter != null){
            adapter.clear();
            findStreet();
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fm_business_circle;
    }
}
