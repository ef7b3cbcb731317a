/*
 * Hosts three feed pages (all, friend, stores) in a pager under a row of tab buttons, and keeps
 * the tab highlight in step with the page shown. initView builds the page list and adapter and
 * records the first tab as current. Tab taps and pager scrolls both go through chageViewPage,
 * which restyles the tab held in tvCurrent and tvLineCurrent and then highlights the new one.
 * Three other buttons open a popup window or start another activity. The tab index 0, 1 or 2 must
 * match the order in which pages are added to the list.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.CustomFragmentPagerAdapter;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.ui.activity.CircleFriendInfoActivity;
import com.lorvario.wardrobe.ui.activity.PublishDycamicActivity;
import com.lorvario.wardrobe.ui.view.AddPopWindow;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.wiget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseFragment {

    @BindView(R.id.tab_all_dynamic)
    LinearLayout tabAllDynamic;
    @BindView(R.id.tab_friend_dynamic)
    LinearLayout tabFriendDynamic;
    @BindView(R.id.tab_stores_dynamic)
    LinearLayout tabStoresDynamic;
    @BindView(R.id.all_dynamic)
    TextView allDynamic;
    @BindView(R.id.line_all_dynamic)
    TextView lineAllDynamic;
    @BindView(R.id.friend_dynamic)
    TextView friendDynamic;
    @BindView(R.id.line_friend_dynamic)
    TextView lineFriendDynamic;
    @BindView(R.id.stores_dynamic)
    TextView storesDynamic;
    @BindView(R.id.line_stores_dynamic)
    TextView lineStoresDynamic;
    @BindView(R.id.viewpager)
    CustomViewPager viewPager;
    @BindView(R.id.my_circle)
    TextView myCircle;
    @BindView(R.id.img_publish)
    ImageView imgPublish;
    @BindView(R.id.image_friend)
    ImageView imgFriend;

    private CustomFragmentPagerAdapter adapter;
    private List<Fragment> fragments;
    private FriendDynamicFragment friendDynamicFragment;
    private AllDynamicFragment allDynamicFragment;
    private StoresDynamicFragment storesDynamicFragment;

    /**
     * Text and underline of the tab now highlighted; chageViewPage reads both to undo the old
     * highlight, so they must be set before its first call.
     */
    private TextView tvCurrent;
    private TextView tvLineCurrent;

    @Override
    protected int setLayoutId() {
        return R.layout.fm_circle;
    }


    @Override
    protected void initView() {
        initData();
        // The order of pages here fixes the indices used by onClick and chageViewPage: 0 is all, 1
        // is friend, 2 is stores.
        fragments = new ArrayList<>();
        allDynamicFragment = new AllDynamicFragment();
        friendDynamicFragment = new FriendDynamicFragment();
        storesDynamicFragment = new StoresDynamicFragment();
        fragments.add(allDynamicFragment);
        fragments.add(friendDynamicFragment);
        fragments.add(storesDynamicFragment);
        // The child fragment manager is passed so the pages are held by this fragment's own
        // manager rather than the activity's.
        adapter = new CustomFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(false);
        // The first tab is recorded as current without being restyled, so at start it keeps
        // whatever look its views already have.
        tvCurrent = allDynamic;
        tvLineCurrent = lineAllDynamic;
    }

    @OnClick({R.id.tab_all_dynamic, R.id.tab_friend_dynamic, R.id.tab_stores_dynamic, R.id.my_circle, R.id.img_publish, R.id.image_friend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_all_dynamic:
                chageViewPage(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_friend_dynamic:
                chageViewPage(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_stores_dynamic:
                chageViewPage(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.my_circle:
                // A new popup object is built on every tap and anchored to the myCircle view.
                new AddPopWindow(getActivity()).showPopupWindow(myCircle);
                break;
            case R.id.img_publish:
                IntentUtil.qStartActivity(getActivity(), PublishDycamicActivity.class);
                break;
            case R.id.image_friend:
                IntentUtil.qStartActivity(getActivity(), CircleFriendInfoActivity.class);
                break;
        }
    }

    @Override
    protected void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // ViewPager reports the leftmost page in view here, on every scroll frame. Example:
            // dragging from page 0 toward page 1 keeps index 0 until page 1 fills the view, while
            // dragging from 1 back toward 0 switches to 0 at once. Repeated calls for the same
            // index just reset and re-highlight that tab.
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                chageViewPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

            }
        });
    }

    //切换选中的tab
    private void chageViewPage(int position) {
        // The previous tab goes back to grey text, white underline and size 12; if it is the same
        // tab as position, it is highlighted again just below.
        tvCurrent.setTextColor(getResources().getColor(R.color.color_666666));
        tvLineCurrent.setBackgroundColor(getResources().getColor(R.color.white));
        tvCurrent.setTextSize(12);
        // Example: with tab 0 current, chageViewPage(2) greys the all tab, colors the stores tab
        // at size 13 and makes storesDynamic current. An index other than 0 to 2 leaves no tab
        // highlighted and tvCurrent unchanged.
        switch (position) {
            case 0:
                allDynamic.setTextColor(getResources().getColor(R.color.main_header_menu_1));
                lineAllDynamic.setBackgroundColor(getResources().getColor(R.color.main_header_menu_1));
                allDynamic.setTextSize(13);
                tvCurrent = allDynamic;
                tvLineCurrent = lineAllDynamic;
                break;
            case 1:
                friendDynamic.setTextColor(getResources().getColor(R.color.main_header_menu_1));
                lineFriendDynamic.setBackgroundColor(getResources().getColor(R.color.main_header_menu_1));
                friendDynamic.setTextSize(13);
                tvCurrent = friendDynamic;
                tvLineCurrent = lineFriendDynamic;
                break;
            case 2:
                storesDynamic.setTextColor(getResources().getColor(R.color.main_header_menu_1));
                lineStoresDynamic.setBackgroundColor(getResources().getColor(R.color.main_header_menu_1));
                storesDynamic.setTextSize(13);
                tvCurrent = storesDynamic;
                tvLineCurrent = lineStoresDynamic;
                break;
        }
    }

    /**
     * Empty hook, run first in initView.
     */
    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

}
