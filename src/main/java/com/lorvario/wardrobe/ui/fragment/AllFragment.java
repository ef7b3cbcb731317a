/*
 * Shows search results in a paged two-column grid, driven by one shared SearchRequest that every
 * filter, refresh and page load changes before it calls findAll. The sort, distance and area
 * popups report back through choose and dismiss, and the screening dialog sets the price range and
 * brand. Each such change resets pageNum to 1, clears the adapter and fetches again.
 * Pull-to-refresh restarts at page 1, and load-more advances pageNum until it reaches totalPage,
 * which is read only from a first-page response. setCityList must run before the area popup is
 * opened, and brands are fetched once and cached before the dialog first shows.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.lorvario.wardrobe.adapter.AllFragmentAdapter;
import com.lorvario.wardrobe.adapter.DialogBrandAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.listener.ChooseListener;
import com.lorvario.wardrobe.listener.OnRecyclerViewItemClickListener;
import com.lorvario.wardrobe.model.BrandList;
import com.lorvario.wardrobe.model.SearchData;
import com.lorvario.wardrobe.model.request.SearchRequest;
import com.lorvario.wardrobe.ui.activity.ChooseActivity;
import com.lorvario.wardrobe.ui.activity.GoodsInfoActivity;
import com.lorvario.wardrobe.ui.view.SearchPopWindow;
import com.lorvario.wardrobe.utils.Config;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.ToastUtils;
import com.lorvario.wardrobe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the grid's item-click handler, which opens goods details, and as the ChooseListener that
 * receives picks and dismissals from the SearchPopWindow popups.
 */
public class AllFragment extends BaseFragment implements OnItemClickListener, ChooseListener {

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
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

    private AllFragmentAdapter adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private GridLayoutManager manager;

    /**
     * Page size sent with every request, and also the count reported to refreshComplete after a
     * page arrives.
     */
    private static final int REQUEST_COUNT = 10;
    private List<CityInfoBean> cityList;
    private List<CityInfoBean> areaList;
    private List<String> zongheList;
    private List<String> distansList;
    /**
     * Names taken from areaList in the same order, so the area popup can show them; choose() maps
     * a picked name back to its areaList entry to find the area code.
     */
    private List<String> areaCityList;

    private Config config;

    private String cuCity;
    /**
     * Stays 0 until a first-page response carries data, and load-more compares pageNum against it.
     */
    private int totalPage = 0;

    /**
     * Current label of each popup, passed back in as the preselected entry; a distance pick resets
     * sArea and an area pick resets sDistans, so only one of the two filters is active at a time.
     */
    private String sZonghe = "综合";
    private String sDistans = "距离";
    private String sArea = "区域";

    private List<BrandList> brandList;
    private Dialog choiceDialog;
    private String brand;
    /**
     * Last parsed price bounds from the screening dialog; the request fields, not these, are what
     * the search sends.
     */
    private float high;
    private float low;
    private DialogBrandAdapter dialogAdapter;
    /**
     * Single request object shared by every load path, so filters, sort and price persist across
     * refreshes and pages until something overwrites them.
     */
    private SearchRequest request = new SearchRequest();

    @Override
    protected int setLayoutId() {
        return R.layout.fm_all;
    }

    @Override
    protected void initView() {
        // Two columns per row; the header and footer hint setup below relies on
        // LRecyclerViewAdapter wrapping the plain adapter.
        manager = new GridLayoutManager(getActivity(), 2);
        adapter = new AllFragmentAdapter(getActivity(), this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        config = new Config(getActivity());
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置头部加载颜色
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置底部加载颜色
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");//设置底部加载文字提示

        recyclerView.setHasFixedSize(true);
        // pageNum and pageSize must be set before the first findAll, because the request object is
        // sent as it stands.
        request.pageNum = 1;
        request.pageSize = REQUEST_COUNT;
        findAll();

        //设置下拉刷新监听
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops all loaded items and reloads from page 1 with the current
                // filters kept.
                request.pageNum = 1;
                adapter.clear();
                findAll();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with totalPage 3 the pages go 1→2→3, and a fourth load-more call
                // marks no more. If totalPage is still 0, the condition is false even on page 1.
                if (request.pageNum < totalPage) {
                    request.pageNum += 1;
                    findAll();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        initData();
    }

    /**
     * 设置城市列表，并取出当前城市的区域列表
     */
    public void setCityList(List<CityInfoBean> cityList, String cityName) {
        // cityName must not be null, since equals is called on it. If no city name matches,
        // areaList stays empty and so does the area popup list.
        this.cityList = cityList;
        this.cuCity = cityName;
        areaList = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            if (cityName.equals(cityList.get(i).getName())) {
                areaList = cityList.get(i).getCityList();
                break;
            }
        }
        areaCityList = new ArrayList<>();
        for (int i = 0; i < areaList.size(); i++) {
            areaCityList.add(areaList.get(i).getName());
        }
    }

    private void initData() {
        // The order of the R.array.zonghe and R.array.juli entries matters, because choose() tells
        // picks apart by index (0–5 for sort, 1–3 for distance).
        zongheList = new ArrayList<>();
        final String[] array = getResources().getStringArray(R.array.zonghe);
        for (int i = 0; i < array.length; i++) {
            zongheList.add(array[i]);
        }
        distansList = new ArrayList<>();
        final String[] juli = getResources().getStringArray(R.array.juli);
        for (int i = 0; i < juli.length; i++) {
            distansList.add(juli[i]);
        }
    }

    /**
     * Each branch flips its arrow up; choose(), dismiss() or the dialog's dismiss listener flips
     * it back down.
     */
    @OnClick({R.id.layout_screening, R.id.layout_zonghe, R.id.layout_distans, R.id.layout_area})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_screening:
                img_screening.setImageResource(R.mipmap.ic_arrow_top);
                //获取品牌并显示筛选弹框
                getBrand();
                break;
            case R.id.layout_zonghe:
                img_zonghe.setImageResource(R.mipmap.ic_arrow_top);
                // The tag string passed to setSelectedListener is what choose() and dismiss()
                // receive as checked, so it must match the strings they compare against.
                SearchPopWindow popWindowZong = new SearchPopWindow(getActivity(), zongheList, sZonghe);
                popWindowZong.setSelectedListener(AllFragment.this, "综合");
                popWindowZong.showPopupWindow(view);
                break;
            case R.id.layout_distans:
                img_distans.setImageResource(R.mipmap.ic_arrow_top);
                SearchPopWindow popWindowDis = new SearchPopWindow(getActivity(), distansList, sDistans);
                popWindowDis.setSelectedListener(AllFragment.this, "距离");
                popWindowDis.showPopupWindow(view);
                break;
            case R.id.layout_area:
                img_area.setImageResource(R.mipmap.ic_arrow_top);
                // Uses areaCityList, so setCityList must have been called first.
                SearchPopWindow popWindowAr = new SearchPopWindow(getActivity(), areaCityList, sArea);
                popWindowAr.setSelectedListener(AllFragment.this, "区域");
                popWindowAr.showPopupWindow(view);
                break;
        }
    }


    /**
     * 显示选择品牌弹框
     */
    private void showScreeningDialog() {
        choiceDialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_screening_brand, null);
        RecyclerView brandRecyclerView = view.findViewById(R.id.brand_reycleview);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        brandRecyclerView.setLayoutManager(manager);
        TextView sureChoose = view.findViewById(R.id.sure_choose);
        final EditText edit_low = view.findViewById(R.id.edit_low);
        final EditText edit_high = view.findViewById(R.id.edit_high);
        // A bound of 0 means no bound, so it is shown as an empty field rather than "0.0".
        edit_low.setText(request.startPrice == 0 ? "" : String.valueOf(request.startPrice));
        edit_high.setText(request.endPrice == 0 ? "" : String.valueOf(request.endPrice));
        sureChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field clears that bound to 0. A lower bound above the upper bound keeps
                // the dialog open and leaves the request unchanged. Text that is no number keeps the
                // dialog open too.
                try {
                    // Worked cases: low "50" with high empty gives startPrice 50 and endPrice 0.
                    // Low "100" with high "50" shows a toast and returns with the request
                    // unchanged. Both empty set both bounds to 0.
                    if (!TextUtils.isEmpty(edit_low.getText().toString())) {
                        low = Float.parseFloat(edit_low.getText().toString());
                        if (!TextUtils.isEmpty(edit_high.getText().toString())) {
                            high = Float.parseFloat(edit_high.getText().toString());
                            if (low > high) {
                                ToastUtils.toastShow(getActivity(), "价格区间最低不能高于最高！");
                                return;
                            } else {
                                request.startPrice = low;
                                request.endPrice = high;
                            }
                        } else {
                            request.startPrice = low;
                            request.endPrice = 0;
                        }
                    } else {
                        request.startPrice = 0;
                        if (!TextUtils.isEmpty(edit_high.getText().toString())) {
                            high = Float.parseFloat(edit_high.getText().toString());
                            request.endPrice = high;
                        } else {
                            request.endPrice = 0;
                        }
                    }
                } catch (NumberFormatException e) {
                    ToastUtils.toastShow(getActivity(), "请输入正确的价格！");
                    return;
                }
                // A selection of -1 means no brand was picked, which clears the brand filter.
                // Otherwise the brand id from the cached list is sent.
                if (dialogAdapter.selection != -1) {
                    brand = brandList.get(dialogAdapter.selection).brandName;
                    request.brand = brandList.get(dialogAdapter.selection).id;
                } else {
                    request.brand = "";
                }
                // The reload is only reached once price parsing succeeds; after it the keyboard is
                // hidden and the dialog closed.
                request.pageNum = 1;
                adapter.clear();
                findAll();
                Utils.hideSoftInput(getActivity(), edit_low);
                choiceDialog.dismiss();
            }
        });
        // Rebuilds every selected flag from the current request.brand, so the dialog reopens with
        // the previously confirmed brand marked, or none if the brand is empty or no id matches.
        int selection = -1;
        if (TextUtils.isEmpty(request.brand)) {
            for (int i = 0; i < brandList.size(); i++) {
                brandList.get(i).selected = false;
            }
            selection = -1;
        } else {
            for (int i = 0; i < brandList.size(); i++) {
                if (request.brand.equals(brandList.get(i).id)) {
                    brandList.get(i).selected = true;
                    selection = i;
                } else {
                    brandList.get(i).selected = false;
                }
            }
        }
        // The item-click callback is empty; the chosen brand is read from dialogAdapter.selection
        // when the confirm button is tapped.
        dialogAdapter = new DialogBrandAdapter(getActivity(), new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        }, selection);
        brandRecyclerView.setAdapter(dialogAdapter);
        dialogAdapter.setDataList(brandList);
        choiceDialog.setContentView(view);
        choiceDialog.setCanceledOnTouchOutside(true);//点击弹框外关闭弹窗
        // Sized by Utils.getmatchCallScreen8 across and full height down, and pinned to the right
        // edge by the gravity below.
        choiceDialog.getWindow().setLayout(Utils.getmatchCallScreen8(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT);
        choiceDialog.getWindow().setGravity(Gravity.RIGHT);
        choiceDialog.show();
        // Runs on every close, whether through confirm or an outside touch, so the screening arrow
        // is always turned back down.
        choiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                img_screening.setImageResource(R.mipmap.ic_arrow_bottom);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("id", adapter.getDataList().get(position).goodsId);
        IntentUtil.qStartActivity(getActivity(), GoodsInfoActivity.class, bundle);
    }

    /**
     * 获取数据
     */
    private void findAll() {
        request.content = ((ChooseActivity) getActivity()).getContent();
        request.latitude = String.valueOf(BaseApplication.getIntance().aMapLocation.getLatitude());
        request.longitude = String.valueOf(BaseApplication.getIntance().aMapLocation.getLongitude());
        Net.searchFindAll(config.getKeySsessionId(), request, new Callback<BaseResponse<SearchData>>() {
            @Override
            public void onResponse(Call<BaseResponse<SearchData>> call, Response<BaseResponse<SearchData>> response) {
                try {
                    // A null body or any exception in this block falls through to the catch, which
                    // still ends the loading indicator with 0.
                    if (response.body().code == 200) {
                        // totalPage is only taken from the first page, so later pages cannot
                        // change the limit used by load-more.
                        if (request.pageNum == 1 && response.body().data != null) {
                            totalPage = response.body().data.totalPage;
                        }
                        if (response.body().data != null && response.body().data.list != null) {
                            // Appends rather than replaces; callers that want a fresh list clear
                            // the adapter first. REQUEST_COUNT is reported even when the page
                            // holds fewer items.
                            adapter.addAll(response.body().data.list);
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
            public void onFailure(Call<BaseResponse<SearchData>> call, Throwable t) {
                recyclerView.refreshComplete(0);
            }
        });
    }

    @Override
    public void choose(String str, String checked) {
        if (checked.equals("综合")) {
            zonghe.setText(str);
            sZonghe = str;
            //过滤数据
            request.popularity = "";
            request.salesVolume = "";
            request.price = "";
            request.newStore = false;
            if (str.equals(zongheList.get(0))) {
                //直接请求数据
            } else if (str.equals(zongheList.get(1))) {
                request.popularity = "DESC";
            } else if (str.equals(zongheList.get(2))) {
                request.salesVolume = "DESC";
            } else if (str.equals(zongheList.get(3))) {
                request.price = "DESC";
            } else if (str.equals(zongheList.get(4))) {
                request.price = "ASC";
            } else if (str.equals(zongheList.get(5))) {
                request.newStore = true;
            }
            img_zonghe.setImageResource(R.mipmap.ic_arrow_bottom);
        } else if (checked.equals("距离")) {
            distans.setText(str);
            sDistans = str;
            // Choosing a distance cancels any area filter. Index 0, or any entry past index 3,
            // clears the distance.
            sArea = "区域";
            area.setText(sArea);
            request.areaCode = "";
            if (str.equals(distansList.get(1))) {
                request.distance = "5000";
            } else if (str.equals(distansList.get(2))) {
                request.distance = "3000";
            } else if (str.equals(distansList.get(3))) {
                request.distance = "1000";
            } else {
                request.distance = "";
            }
            img_distans.setImageResource(R.mipmap.ic_arrow_bottom);
        } else if (checked.equals("区域")) {
            area.setText(str);
            sArea = str;
            sDistans = "距离";
            distans.setText(sDistans + " ");
            request.distance = "";
            // Looks up the picked name in areaList to get its id; if no name matches, areaCode
            // keeps its previous value.
            for (int i = 0; i < areaList.size(); i++) {
                if (sArea.equals(areaList.get(i).getName())) {
                    request.areaCode = areaList.get(i).getId();
                    break;
                }
            }
            img_area.setImageResource(R.mipmap.ic_arrow_bottom);
        }
        // Runs for every tag, so any pick restarts from page 1 with a cleared list.
        request.pageNum = 1;
        adapter.clear();
        findAll();
    }

    @Override
    public void dismiss(String checked) {
        if (checked.equals("综合")) {
            img_zonghe.setImageResource(R.mipmap.ic_arrow_bottom);
        } else if (checked.equals("距离")) {
            img_distans.setImageResource(R.mipmap.ic_arrow_bottom);
        } else if (checked.equals("区域")) {
            img_area.setImageResource(R.mipmap.ic_arrow_bottom);
        }
    }

    private void getBrand() {
        // The list is fetched once and reused afterwards. On failure or a non-200 response
        // brandList stays null, no dialog shows, and the next tap tries again.
        if (brandList == null) {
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

    public void update() {
        // May be called before initView has run; in that case only pageNum is reset and nothing
        // loads.
        request.pageNum = 1;
        if (adapter != null) {
            adapter.clear();
            findAll();
        }
    }
}
