/*
 * Shows a store's circle as two swipeable pages, a store page and a dynamic page, under two tab
 * headers. initView reads the "id" and "name" extras, builds both fragments in page order, and
 * passes the id to the store fragment. Tab clicks and page scrolling both go through
 * chageViewPage, which uses tvCurrent and tvLineCurrent to un-highlight the old tab before
 * highlighting the new one. When the store fragment reports no data through DataEmptyListener, the
 * data area is swapped for the empty view.
 */
package com.lorvario.wardrobe.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.CustomFragmentPagerAdapter;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.listener.DataEmptyListener;
import com.lorvario.wardrobe.ui.fragment.CircleDynamicFragment;
import com.lorvario.wardrobe.ui.fragment.CircleStoreFragment;
import com.lorvario.wardrobe.utils.ToastUtils;
import com.lorvario.wardrobe.wiget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/*
*门店圈子入口
*
*/
public class StoresCircleActivity extends BaseActivity implements DataEmptyListener {
    @BindView(R.id.tab_stores)
    LinearLayout tabStores;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tab_circle_dynamic)
    LinearLayout tabCircleDynamic;
    @BindView(R.id.stores)
    TextView stores;
    @BindView(R.id.line_stores)
    TextView lineStores;
    @BindView(R.id.circle_dynamic)
    TextView circleDynamic;
    @BindView(R.id.line_circle_dynamic)
    TextView lineCircleDynamic;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.data_view)
    LinearLayout data_view;

    private List<Fragment> fragments;//fragment集合
    private CustomFragmentPagerAdapter adapter;//适配器
    /**
     * Both point at the text and underline of the currently highlighted tab, and chageViewPage
     * resets them first, so they must be set (see initView) before any tab change.
     */
    private TextView tvCurrent, tvLineCurrent;//导航栏选择器监听
    private String id;
    private String name;

    private CircleStoreFragment circleStoreFragment;
    private CircleDynamicFragment circleDynamicFragment;

    /**
     * A tab click restyles the headers first and then moves the pager; the search icon only shows
     * a toast and changes nothing else.
     */
    @OnClick({R.id.tab_stores, R.id.tab_circle_dynamic, R.id.image_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_stores:
                chageViewPage(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_circle_dynamic:
                chageViewPage(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.image_search:
                ToastUtils.toastShow(StoresCircleActivity.this, "暂未开放圈子");
                break;
        }

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_stores_circle;
    }

    @Override
    protected void initData() {
        initSwipeBackFinish();
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry "id" and "name" extras: name becomes the title and id is
        // handed to the store fragment.
        id = bundle.getString("id");
        name = bundle.getString("name");
        title.setText(name);
        fragments = new ArrayList<Fragment>();
        circleStoreFragment = new CircleStoreFragment();
        // Only the store fragment gets this activity as its empty listener, so only its empty
        // result can switch to the empty view.
        circleStoreFragment.setEmptyListener(this);
        circleDynamicFragment = new CircleDynamicFragment();
        // The insertion order sets the page indices: 0 is the store page and 1 the dynamic page,
        // matching the cases in onClick and chageViewPage.
        fragments.add(circleStoreFragment);
        fragments.add(circleDynamicFragment);

        adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(false);
        // Highlight tracking starts at the stores tab to match page 0.
        tvCurrent = stores;
        tvLineCurrent = lineStores;
        setBack();
        circleStoreFragment.setId(id);
    }

    @Override
    protected void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the index of the leftmost visible page on every scroll step,
                // so the tab highlight follows a drag as it happens rather than waiting for
                // onPageSelected.
                chageViewPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets the old tab to grey text, a white underline and size 12, then colours the chosen tab
     * and its underline and sets its text to size 13, and records it as current. For example,
     * moving from 0 to 1 shrinks "stores" to 12 and enlarges circleDynamic to 13. An index other
     * than 0 or 1 leaves no tab highlighted while tvCurrent still points at the old one.
     */
    private void chageViewPage(int currentItem) {
        tvCurrent.setTextColor(getResources().getColor(R.color.color_666666));
        tvLineCurrent.setBackgroundColor(getResources().getColor(R.color.white));

        tvCurrent.setTextSize(12);
        switch (currentItem) {
            case 0:
                stores.setTextColor(getResources().getColor(R.color.main_header_menu_1));
                lineStores.setBackgroundColor(getResources().getColor(R.color.main_header_menu_1));

                tvCurrent = stores;
                tvLineCurrent = lineStores;
                stores.setTextSize(13);
                break;
            case 1:

                circleDynamic.setTextColor(getResources().getColor(R.color.main_header_menu_1));
                lineCircleDynamic.setBackgroundColor(getResources().getColor(R.color.main_header_menu_1));
                tvCurrent = circleDynamic;
                tvLineCurrent = lineCircleDynamic;
                circleDynamic.setTextSize(13);
                break;
        }
    }

    /**
     * noNet, hasData and goRecomend do nothing, so only dataEmpty changes the screen.
     */
    @Override
    public void noNet() {

    }

    @Override
    public void hasData() {

    }

    @Override
    public void dataEmpty() {
        // Nothing in this class makes data_view visible again after this.
        empty_view.setVisibility(View.VISIBLE);
        data_view.setVisibility(View.GONE);
    }

    @Override
    public void goRecomend() {

    }
}
