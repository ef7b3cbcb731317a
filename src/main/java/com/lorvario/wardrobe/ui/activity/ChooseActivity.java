/*
 * Hosts a four-page pager of fragments that share one search query and one city. initView reads
 * the starting tab and the query from the intent and builds the fragments. It then gives each
 * fragment the city list and the current city name. That name comes from a chosen city if one was
 * picked, otherwise from the located city. The highlighted tab is tracked in tvCurrent and
 * tvLineCurrent, which chageViewPage resets before marking a new tab. Query and city events update
 * the header and make every fragment reload through update.
 */
package com.lorvario.wardrobe.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.CustomFragmentPagerAdapter;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.event.CityEvent;
import com.lorvario.wardrobe.event.SearchMessageEvent;
import com.lorvario.wardrobe.ui.fragment.AllFragment;
import com.lorvario.wardrobe.ui.fragment.BrandFragment;
import com.lorvario.wardrobe.ui.fragment.BusinessCircleFragment;
import com.lorvario.wardrobe.ui.fragment.StoresFragment;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.wiget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseActivity extends BaseActivity {

    @BindView(R.id.tab_all)
    LinearLayout tabAll;
    @BindView(R.id.tab_business_circle)
    LinearLayout tabBusinessCircle;
    @BindView(R.id.tab_stores)
    LinearLayout tabStores;
    @BindView(R.id.tab_brand)
    LinearLayout tabBrand;
    @BindView(R.id.all)
    TextView all;
    @BindView(R.id.line_all)
    TextView lineAll;
    @BindView(R.id.business_circle)
    TextView businessCircle;
    @BindView(R.id.line_business_circle)
    TextView lineBusinessCircle;
    @BindView(R.id.stores)
    TextView stores;
    @BindView(R.id.line_stores)
    TextView lineStores;
    @BindView(R.id.brand)
    TextView brand;
    @BindView(R.id.line_brand)
    TextView lineBrand;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    @BindView(R.id.text_addr)
    TextView textAddr;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.search_content)
    TextView search_content;
    @BindView(R.id.search_clear)
    ImageView search_clear;

    private CustomFragmentPagerAdapter adapter;
    private List<Fragment> fragments;
    /**
     * City data from the city-list loader; the same list is handed to all four fragments.
     */
    private List<CityInfoBean> cityList;

    /**
     * Text and underline views of the tab now highlighted; chageViewPage greys these out before it
     * switches.
     */
    private TextView tvCurrent, tvLineCurrent;
    private AllFragment allFragment;
    private BusinessCircleFragment businessCircleFragment;
    private StoresFragment storesFragment;
    private BrandFragment brandFragment;

    private String content;
    /**
     * Starting tab index from the extras; 0 when the extra is absent.
     */
    private int position;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_choose;
    }

    @Override
    protected void initData() {
        initSwipeBackFinish();
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position", 0);
            content = bundle.getString("content");
            // A non-empty query from the caller is shown with the clear button visible. Otherwise
            // the field keeps its hint.
            if(!TextUtils.isEmpty(content)) {
                search_content.setText(content);
                search_clear.setVisibility(View.VISIBLE);
            }
        }

        fragments = new ArrayList<>();
        allFragment = new AllFragment();
        businessCircleFragment = new BusinessCircleFragment();
        storesFragment = new StoresFragment();
        brandFragment = new BrandFragment();
        fragments.add(allFragment);
        fragments.add(businessCircleFragment);
        fragments.add(storesFragment);
        fragments.add(brandFragment);

        // The adapter keeps the fragments in list order, so pager indexes 0 to 3 line up with the
        // cases in chageViewPage.
        adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(false);
        viewPager.setOffscreenPageLimit(1);
        // The highlight starts on the first tab, so the first chageViewPage call has views to
        // reset.
        tvCurrent = all;
        tvLineCurrent = lineAll;

        // Position 0 needs nothing here because the highlight already points at the first tab; any
        // other value restyles the header and moves the pager.
        if(position != 0) {
            chageViewPage(position);
            viewPager.setCurrentItem(position);
        }
        setBack();

        // The label drops the trailing 市 and the calls below add it back. For example, a city
        // named Foo市 shows as Foo and reaches the fragments as Foo市.
        if (BaseApplication.hasChooseCity) {
            textAddr.setText(BaseApplication.getIntance().cityInfoBean.getName().replace("市",""));
        } else {
            textAddr.setText(BaseApplication.getIntance().aMapLocation.getCity().replace("市",""));
        }
        cityList = CityListLoader.getInstance().getCityListData();
        // If the loader has no list yet, loadCityData runs with this context and the list is read
        // again.
        if (cityList == null || cityList.size() <= 0) {
            CityListLoader.getInstance().loadCityData(this);
            cityList = CityListLoader.getInstance().getCityListData();
        }
        // textAddr is read back here, so the label must be set before these calls; all four
        // fragments get the same city string.
        allFragment.setCityList(cityList, textAddr.getText() + "市");
        businessCircleFragment.setCityList(cityList, textAddr.getText() + "市");
        storesFragment.setCityList(cityList, textAddr.getText() + "市");
        brandFragment.setCityList(cityList, textAddr.getText() + "市");

        // Called last, after the fragments and cityList exist, since both event handlers below use
        // them.
        setEventBus();
    }

    /**
     * Tab clicks restyle the header and move the pager. The address opens city selection, the
     * clear button empties the query and reloads, and the search bar opens the search screen.
     */
    @OnClick({R.id.tab_all, R.id.tab_business_circle, R.id.tab_stores, R.id.tab_brand, R.id.text_addr, R.id.layout_search, R.id.search_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_all:
                chageViewPage(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_business_circle:
                chageViewPage(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_stores:
                chageViewPage(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.tab_brand:
                chageViewPage(3);
                viewPager.setCurrentItem(3);
                break;
            case R.id.text_addr:
                IntentUtil.qStartActivity(this, ChooseCityActivity.class);
                break;
            case R.id.search_clear:
                // The text is emptied before update so the fragments reload after the query has
                // been cleared.
                search_clear.setVisibility(View.GONE);
                search_content.setText("");
                update();
                break;
            case R.id.layout_search:
                Bundle bundle = new Bundle();
                // Current query is handed to the search screen so it can be edited.
                bundle.putString("content", getContent());
                IntentUtil.qStartActivity(this, SearchActivity.class, bundle);
                break;
        }
    }

    /**
     * The header follows scrolling: on every scroll callback, chageViewPage gets the index
     * ViewPager reports as the page at the left edge.
     */
    @Override
    protected void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                chageViewPage(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Greys the previous tab's text and whitens its underline, then colors the tab at position and
     * remembers it. Any position other than 0 to 3 only clears the old highlight.
     */
    private void chageViewPage(int position) {
        tvCurrent.setTextColor(getResources().getColor(R.color.color_666666));
        tvLineCurrent.setBackgroundColor(getResources().getColor(R.color.white));
        switch (position) {
            case 0:
                all.setTextColor(getResources().getColor(R.color.main_header_menu_1));
                lineAll.setBackgroundColor(getResources().getColor(R.color.main_header_menu_1));
                tvCurrent = all;
                tvLineCurrent = lineAll;
                break;
            case 1:
                businessCircle.setTextColor(getResources().getColor(R.color.main_header_menu_1));
                lineBusinessCircle.setBackgroundColor(getResources().getColor(R.color.main_header_menu_1));
                tvCurrent = businessCircle;
                tvLineCurrent = lineBusinessCircle;
                break;
            case 2:
                stores.setTextColor(getResources().getColor(R.color.main_header_menu_1));
                lineStores.setBackgroundColor(getResources().getColor(R.color.main_header_menu_1));
                tvCurrent = stores;
                tvLineCurrent = lineStores;
                break;
            case 3:
                brand.setTextColor(getResources().getColor(R.color.main_header_menu_1));
                lineBrand.setBackgroundColor(getResources().getColor(R.color.main_header_menu_1));
                tvCurrent = brand;
                tvLineCurrent = lineBrand;
                break;
        }
    }

    /**
     * Treats the hint text as an empty query, so callers never get the hint as a search term.
     */
    public String getContent() {
        if(search_content.getText().toString().equals(getResources().getString(R.string.search_hint))) {
            return "";
        } else {
            return search_content.getText().toString();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchMessageEvent event) {
        // Only a query that differs from the shown text counts, so sending the same query again
        // does not reload the fragments.
        if (!search_content.getText().toString().equals(event.getMessage())) {
            search_content.setText(event.getMessage());
            // An empty query hides the clear button; any other shows it.
            if(TextUtils.isEmpty(event.getMessage())) {
                search_clear.setVisibility(View.GONE);
            } else {
                search_clear.setVisibility(View.VISIBLE);
            }
            update();
        }
    }

    /**
     * Makes each of the four fragments reload; runs after the query or the city changes.
     */
    public void update() {
        allFragment.update();
        businessCircleFragment.update();
        storesFragment.update();
        brandFragment.update();
    }

    /**
     * Delivered on the main thread. cityList is reused, and only the city name changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CityEvent event) {
        // The label and the city passed to the fragments change, then the fragments reload.
        String addr = event.getCityInfoBean().getName().replace("市","");
        textAddr.setText(addr);
        allFragment.setCityList(cityList, addr + "市");
        businessCircleFragment.setCityList(cityList, addr + "市");
        storesFragment.setCityList(cityList, addr + "市");
        brandFragment.setCityList(cityList, addr + "市");
        update();
    }

}
