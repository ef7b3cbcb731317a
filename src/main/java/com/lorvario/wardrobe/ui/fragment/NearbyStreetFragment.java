/*
 * Hosts a hot page and a nearby page in a view pager and keeps a pair of tab labels with
 * underlines in step with the page shown. Taps on a tab, taps on the toggle icon and swipes all
 * end in chageViewPage. That method restyles the previous tab and marks the new one, which it
 * tracks through tvCurrent and lineTvCurrent. The address label shows a city name with 市 removed.
 * updateCity also records in BaseApplication whether the chosen city differs from the located one,
 * then asks the hot page to reload.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.CustomFragmentPagerAdapter;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.event.CityEvent;
import com.lorvario.wardrobe.ui.activity.ChooseCityActivity;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.wiget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class NearbyStreetFragment extends BaseFragment {
    @BindView(R.id.text_nearby)
    TextView textNearby;
    @BindView(R.id.line_text_nearby)
    TextView lineTextNearby;
    @BindView(R.id.text_hot)
    TextView textHot;
    @BindView(R.id.line_text_hot)
    TextView lineTextHot;
    @BindView(R.id.viewpager)
    CustomViewPager viewPager;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.text_addr)
    TextView text_addr;
    /**
     * Point at the selected tab's label and underline. chageViewPage dereferences them, so
     * initData must set them before any page change.
     */
    private TextView tvCurrent, lineTvCurrent;
    /**
     * The order of the list fixes the page indexes: 0 is hot and 1 is nearby. The click handlers
     * and chageViewPage rely on this.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Fragment  hotFragment, nearbyFragment;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_nearbystreet;
    }

    @Override
    protected void initView() {
        // With only two pages, a limit of 2 keeps both pages alive while the user switches between
        // them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setNoScroll(false);
        nearbyFragment = new NearbyFragment();
        hotFragment = new HotFragment();
        // Runs after both fragments exist, because it adds them to the adapter's list.
        initData();
    }
    public void initData(){
        fragments.add(hotFragment);
        fragments.add(nearbyFragment);
        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Starts on the hot tab, to match page 0. Only the references are set here; no styling is
        // applied.
        tvCurrent = textHot;
        lineTvCurrent = lineTextHot;
    }
    public void setLocations(AMapLocation aMapLocation){
        // Every 市 is removed, so "上海市" becomes "上海". A null city throws NullPointerException.
        String city  = aMapLocation.getCity().replace("市","");
        text_addr.setText(city);
    }
    @OnClick({R.id.text_nearby, R.id.text_hot, R.id.img_add , R.id.text_addr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_nearby:
                //附近
                chageViewPage(1);
                // The tab is restyled at once. If the page actually changes, onPageSelected then
                // runs chageViewPage again with the same position and repeats the same styling.
                viewPager.setCurrentItem(1);
                break;
            case R.id.text_hot:
                //热门
                chageViewPage(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.text_addr:
                IntentUtil.qStartActivity(getActivity(), ChooseCityActivity.class);
                break;
            case R.id.img_add:
                //列表或地图
                if (tvCurrent == textNearby) {
                    chageViewPage(0);
                    viewPager.setCurrentItem(0);
                } else {
                    chageViewPage(1);
                    viewPager.setCurrentItem(1);
                }
                break;
        }
    }
    @Override
    protected void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach the tab styling only through this callback.
                chageViewPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    public boolean updateCity(CityEvent cityEvent){
        boolean status = false;
        // Exact string comparison, so any spelling difference between the located city and the
        // chosen one counts as a new city. A null stored location throws.
        if(!BaseApplication.getIntance().aMapLocation.getCity().equals(cityEvent.getCityInfoBean().getName())){
            status = true;
            // The chosen city is stored only when it differs. When it matches, only the flag is
            // cleared and cityInfoBean keeps its earlier value.
            BaseApplication.hasChooseCity = true;
            BaseApplication.getIntance().cityInfoBean = cityEvent.getCityInfoBean();
        }else{
            status = false;
            BaseApplication.hasChooseCity = false;
        }
        String city  = cityEvent.getCityInfoBean().getName().replace("市","");
        text_addr.setText(city);
        ((HotFragment)hotFragment).requestData();
        // true when a different city was chosen, false otherwise.
        return status;
    }
    private void chageViewPage(int position) {
        // The previous tab returns to the unselected look: colour main_header_menu_2, text size 14
        // and a white underline.
        tvCurrent.setSelected(false);
        tvCurrent.setTextColor(getResources().getColor(R.color.main_header_menu_2));
        tvCurrent.setTextSize(14);
        lineTvCurrent.setBackgroundColor(getResources().getColor(R.color.white));
        // Any position other than 0 or 1 leaves every tab unselected and tvCurrent pointing at the
        // old tab.
        switch (position) {
            case 0:
                textHot.setSelected(true);
                textHot.setTextColor(getResources().getColor(R.color.black));
                lineTextHot.setBackgroundColor(getResources().getColor(R.color.color_e84460));
                textHot.setTextSize(20);
                tvCurrent = textHot;
                lineTvCurrent = lineTextHot;
                // The toggle icon is ic_map while hot is shown and ic_list while nearby is shown.
                imgAdd.setImageResource(R.mipmap.ic_map);
                break;
            case 1:
                textNearby.setSelected(true);
                textNearby.setTextColor(getResources().getColor(R.color.black));
                lineTextNearby.setBackgroundColor(getResources().getColor(R.color.color_e84460));
                textNearby.setTextSize(20);
                tvCurrent = textNearby;
                lineTvCurrent = lineTextNearby;
                imgAdd.setImageResource(R.mipmap.ic_list);
                break;
        }
    }

}
