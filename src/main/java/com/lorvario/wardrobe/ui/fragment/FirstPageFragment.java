/*
 * Builds the home tab as a two-page pager under a tab header. initView finds the views, creates
 * both page fragments and paints the header for page 0, and setListener keeps the header in step
 * with swipes. Header taps move the pager, while the city and search rows open other screens. The
 * host pushes location changes in through setLocations or updateCity, which reload only pages that
 * are attached and have a view. The followed-stores page reports back through DataEmptyListener,
 * and only goRecomend acts on it.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.CustomFragmentPagerAdapter;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.event.CityEvent;
import com.lorvario.wardrobe.listener.DataEmptyListener;
import com.lorvario.wardrobe.ui.activity.ChooseActivity;
import com.lorvario.wardrobe.ui.activity.ChooseCityActivity;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.wiget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the followed stores (AttentionFragment) and the recommendations (RecommendFragment) as two
 * pages, the city, and the entry to search.
 */
public class FirstPageFragment extends BaseFragment implements DataEmptyListener, View.OnClickListener {
    private TextView textAttention;
    private TextView lineAttention;
    private TextView textRecommend;
    private TextView lineRecommend;
    private CustomViewPager viewPager;
    private TextView text_addr;
    private AttentionFragment attentionFragment;
    private RecommendFragment recommendFragment;
    /**
     * The order of this list fixes the pager indexes: 0 is the followed stores and 1 the
     * recommendations, which onClick, goRecomend and chageViewPage all rely on.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.fm_first_page;
    }

    @Override
    protected void initView() {
        View view = getView();
        textAttention = (TextView) view.findViewById(R.id.text_attention);
        lineAttention = (TextView) view.findViewById(R.id.line_attention);
        textRecommend = (TextView) view.findViewById(R.id.text_recommend);
        lineRecommend = (TextView) view.findViewById(R.id.line_recommend);
        viewPager = (CustomViewPager) view.findViewById(R.id.viewpager);
        text_addr = (TextView) view.findViewById(R.id.text_addr);
        // All four views share onClick, which tells them apart by id.
        for (int id : new int[]{R.id.text_attention, R.id.text_recommend, R.id.text_addr, R.id.layout_search}) {
            view.findViewById(id).setOnClickListener(this);
        }
        attentionFragment = new AttentionFragment();
        // Lets the followed-stores page call back into this fragment, for example goRecomend to
        // jump to page 1.
        attentionFragment.setEmptyListener(this);
        recommendFragment = new RecommendFragment();
        fragments.add(attentionFragment);
        fragments.add(recommendFragment);
        // With a limit of 2, both pages are kept alive while off screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new CustomFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // Paints the header for page 0 directly, since the pager's first page is not reported
        // through onPageSelected.
        chageViewPage(0);
    }

    @Override
    protected void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                chageViewPage(position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_attention:
                viewPager.setCurrentItem(0);
                break;
            case R.id.text_recommend:
                viewPager.setCurrentItem(1);
                break;
            case R.id.text_addr:
                IntentUtil.qStartActivity(getActivity(), ChooseCityActivity.class);
                break;
            case R.id.layout_search:
                IntentUtil.qStartActivity(getActivity(), ChooseActivity.class);
                break;
        }
    }

    /**
     * A new location fix: the city is shown (unless one was chosen) and both pages reload.
     */
    public void setLocations(AMapLocation aMapLocation) {
        // Also skipped when the fix carries no city name; replace removes every 市, so 杭州市 shows as
        // 杭州.
        if (!BaseApplication.hasChooseCity && aMapLocation.getCity() != null) {
            text_addr.setText(aMapLocation.getCity().replace("市", ""));
        }
        setLocations();
    }

    /**
     * Reloads both pages for the stored location.
     */
    public void setLocations() {
        // A page that is not attached yet, or whose view is gone, is passed over and gets no later
        // catch-up call from here.
        if (attentionFragment.isAdded() && attentionFragment.getView() != null) {
            attentionFragment.setLocations();
        }
        if (recommendFragment.isAdded() && recommendFragment.getView() != null) {
            recommendFragment.setLocations();
        }
    }

    /**
     * Shows the chosen city; true when it is not the city whose position is in use (the one chosen
     * before, else the located one), so its position must be looked up. The pages reload once the
     * looked-up position is stored: the reload is posted after it.
     */
    public boolean updateCity(CityEvent cityEvent) {
        String name = cityEvent.getCityInfoBean().getName();
        text_addr.setText(name.replace("市", ""));
        // The reload does not wait for this method's result; it runs when the main thread reaches
        // it, on whatever position is stored by then.
        text_addr.post(new Runnable() {
            @Override
            public void run() {
                setLocations();
            }
        });
        BaseApplication app = BaseApplication.getIntance();
        // Compares against the chosen city when one was chosen, else the located one. For example,
        // picking 上海市 while located in 上海市 gives false, so no lookup is needed. Full names are
        // compared, 市 included.
        return !name.equals(BaseApplication.hasChooseCity ? app.cityInfoBean.getName() : app.aMapLocation.getCity());
    }

    /**
     * Active tab gets black text and a color_e84460 line, the other main_header_menu_2 text and a
     * white line; a position other than 0 or 1 leaves both inactive.
     */
    private void chageViewPage(int position) {
        textAttention.setTextColor(getResources().getColor(position == 0 ? R.color.black : R.color.main_header_menu_2));
        lineAttention.setBackgroundColor(getResources().getColor(position == 0 ? R.color.color_e84460 : R.color.white));
        textRecommend.setTextColor(getResources().getColor(position == 1 ? R.color.black : R.color.main_header_menu_2));
        lineRecommend.setBackgroundColor(getResources().getColor(position == 1 ? R.color.color_e84460 : R.color.white));
    }

    @Override
    public void goRecomend() {
        viewPager.setCurrentItem(1);
    }

    @Override
    public void noNet() {
    }

    @Override
    public void hasData() {
    }

    @Override
    public void dataEmpty() {
    }
}
