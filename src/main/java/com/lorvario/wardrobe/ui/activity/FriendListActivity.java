/*
 * Shows a screen with two tabs, friends and stores, each backed by a fragment in a view pager. A
 * tab can be chosen by tapping its header or by swiping the pager, and both routes go through
 * chageViewPage to recolour the headers. tvCurrent and tvLineCurrent remember which label and
 * underline are highlighted, so the next switch can reset them first. A third clickable view opens
 * ApplyFriendActivity.
 */
package com.lorvario.wardrobe.ui.activity;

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
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.ui.fragment.FriendFragment;
import com.lorvario.wardrobe.ui.fragment.FriendStoreFragment;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.wiget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 */

public class FriendListActivity extends BaseActivity {

    @BindView(R.id.tab_friend)
    LinearLayout tabFriend;
    @BindView(R.id.tab_merchant)
    LinearLayout tabMerchant;
    @BindView(R.id.friend)
    TextView friend;
    @BindView(R.id.line_friend)
    TextView lineFriend;
    @BindView(R.id.merchant)
    TextView merchant;
    @BindView(R.id.line_merchant)
    TextView lineMerchant;
    @BindView(R.id.viewpager)
    CustomViewPager viewPager;
    private CustomFragmentPagerAdapter adapter;
    private FriendFragment friendFragment;
    private FriendStoreFragment friendStoreFragment;
    /**
     * The order of this list sets the page indices: FriendFragment is page 0 and
     * FriendStoreFragment is page 1, matching the cases in chageViewPage and onClick.
     */
    private List<Fragment> fragments;

    private TextView tvCurrent;
    private TextView tvLineCurrent;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.image_add)
    ImageView imageAdd;

    @Override
    protected void initView() {
        initSwipeBackFinish();//侧滑关闭
        title.setText(getResources().getString(R.string.friend_list));
        fragments = new ArrayList<Fragment>();
        friendFragment = new FriendFragment();
        friendStoreFragment = new FriendStoreFragment();
        fragments.add(friendFragment);
        fragments.add(friendStoreFragment);
        adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(false);
        // Starts on the friend tab, so the first switch resets the friend label and underline
        // before highlighting the chosen tab.
        tvCurrent = friend;
        tvLineCurrent = lineFriend;
        setBack();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_friendlist;
    }

    @OnClick({R.id.tab_friend, R.id.tab_merchant, R.id.new_friends})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_friend:
                // The tab is recoloured before the page changes. The page change then fires
                // onPageScrolled, which calls chageViewPage again with the settled index.
                chageViewPage(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_merchant:
                chageViewPage(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.new_friends:
                IntentUtil.qStartActivity(this, ApplyFriendActivity.class);
                break;
        }
    }

    /**
     * 滑动切换
     */
    @Override
    protected void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe, position is the index of the leftmost visible page. The
                // highlight therefore follows that page for every scroll step, not just the page
                // that finally gets selected.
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
     * 切换Tab
     */
    private void chageViewPage(int i) {
        // The previous highlight is reset even when i is neither 0 nor 1. In that case no tab is
        // left highlighted, and the reset pair stays current.
        tvCurrent.setTextColor(getResources().getColor(R.color.color_666666));
        tvLineCurrent.setBackgroundColor(getResources().getColor(R.color.white));
        switch (i) {
            case 0:
                friend.setTextColor(getResources().getColor(R.color.main_header_menu_1));
                lineFriend.setBackgroundColor(getResources().getColor(R.color.main_header_menu_1));
                tvCurrent = friend;
                tvLineCurrent = lineFriend;
                break;
            case 1:
                merchant.setTextColor(getResources().getColor(R.color.main_header_menu_1));
                lineMerchant.setBackgroundColor(getResources().getColor(R.color.main_header_menu_1));
                tvCurrent = merchant;
                tvLineCurrent = lineMerchant;
                break;
            default:
                break;
        }
    }
}
