/*
 * Runs a map screen that either shows a location already sent in a chat message or lets the user
 * pick one to send. When the intent carries a nonzero latitude and longitude, the screen enters
 * view mode: it centres the map on that point, hides the picking controls and shows the header.
 * Otherwise the screen picks a place. A device fix, a map touch release, a list tap or a search
 * hit each makes a current NearByLocation, which is reverse geocoded into a nearby POI list. The
 * send button saves a map screenshot and returns the address, coordinates and image path. Dragging
 * the POI list animates the panel, the locate button and the map between two top margins, and
 * shared boolean flags coordinate touches with those animations.
 */
package com.yuntongxun.plugin.im.ui.location;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.BitmapUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The activity registers itself as the location listener in startRequestLocationUpdates and
 * unregisters in onDestroy, so fixes arrive in onLocationChanged for as long as it lives.
 */
public class RongXinProxyUI extends MapActivity implements TencentLocationListener {

    public static final String TAG = "RongXin.RongXinProxyUI";

    private ImageButton mMyPosition;
    /**
     * Id of the message whose stored map snapshot is refreshed after each camera move; when it is
     * null the camera listener takes no screenshot.
     */
    private String mLocationMsgId;

    /**
     * The place that send will return. startRequestPoiMessage and POI list taps set it, and the
     * reverse geocode callback overwrites its address. While it is null, send cancels instead.
     */
    private NearByLocation mNearByLocation;
    private RelativeLayout mSearchProgress;

    /**
     * The location manager and request must exist before startRequestLocationUpdates runs, and
     * initMapView must run before the view-mode branch, which uses the views it looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rx_poi_map_ui);
        locationManager = TencentLocationManager.getInstance(this);
        locationRequest = TencentLocationRequest.create();
        String intent1 = getIntent().getStringExtra("com.yuntongxun.rongxin.location_addr");
        // Missing extras default to 0, which the check below treats as having no location to show.
        lat = getIntent().getDoubleExtra("com.yuntongxun.rongxin.location_lat", 0);
        lng = getIntent().getDoubleExtra("com.yuntongxun.rongxin.location_lng", 0);
        mLocationMsgId = getIntent().getStringExtra("com.yuntongxun.rongxin.location_msgId");
        LogUtil.d(TAG, " location lat " + lat + " lng " + lng + " mLocationMsgId " + mLocationMsgId);
        initMapView();
        // View mode needs both coordinates nonzero. For example, lat 39.9 with lng 116.4 shows the
        // point, but a point with latitude exactly 0 opens in picking mode.
        if (lat != 0 && lng != 0) {
            mPoiHeaderView.setVisibility(View.VISIBLE);
            mViewMode = true;
            LatLng location = new LatLng(lat, lng);
            mTencentMap.animateTo(location);
            mTencentMap.setZoom(16);
            // The map frame and the locate button are sized from the full screen height minus
            // fixed amounts converted through px2dip, which leaves room for the header below the
            // map.
            int maxHeight = getWindowManager().getDefaultDisplay().getHeight();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMapFrameLayout.getLayoutParams();
            lp.height = maxHeight - BackwardSupportUtil.px2dip(this, 180.00357f);
            mMapFrameLayout.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) mMyPosition.getLayoutParams();
            lp.topMargin = maxHeight - BackwardSupportUtil.px2dip(this, 245.70418f);
            mMyPosition.setLayoutParams(lp);

            mSearchListView.setVisibility(View.GONE);
            mSearchProgress.setVisibility(View.GONE);

            // 屏蔽控件
            mLocationSend.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mInitProcessDialog.setVisibility(View.GONE);

            findViewById(R.id.title_search_icon).setVisibility(View.INVISIBLE);

            mPoiHeaderView.setLocation(lat, lng, intent1);
            // Makes onLocationChanged drop every fix, so the map stays on the shown point until
            // the locate button clears the flag.
            mStartLocationFirstFalse = true;

        } else {
            mPoiHeaderView.setVisibility(View.GONE);
        }

        // Updates are requested in both modes; in view mode the flag above makes them have no
        // effect.
        startRequestLocationUpdates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location manager from calling back into a destroyed activity.
        locationManager.removeUpdates(this);
    }

    private RelativeLayout mTipsRelativeLayout;

    private FrameLayout mMapFrameLayout;
    private RXLoadMoreListView mListView;
    private RXLoadMoreListView mSearchListView;
    private RelativeLayout mInitProcessDialog;
    private RongXinMapView mRongXinMapView;
    private RongxinPoiAdapter mPoiAdapter;
    private RongxinPoiAdapter mSearchAdapter;
    private FrameLayout mControllerLayout;
    private RXPoiHeaderView mPoiHeaderView;
    private TextView mLocationSend;
    private RongXinPickPoi mPickPoi;
    private TextView mEmptyView;
    private SearchViewNotRealTimeHelper mSearchViewNotRealTimeHelper;
    private LinearLayout mTopBarView;
    /**
     * Marker view placed on the map when a POI list item is tapped; mInitPoint records whether it
     * is currently added.
     */
    private RongXinPoint mRongXinPoint;

    private void initMapView() {
        mTipsRelativeLayout = (RelativeLayout) findViewById(R.id.poi_ly);

        /**
         * Float Button
         */
        mMyPosition = (ImageButton) findViewById(R.id.locate_to_my_position);
        // Clears the view-mode block and sets mStartRequestLocation through
        // startRequestLocationUpdates, so the next successful fix recentres the map even though a
        // centre is already known.
        mMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStartLocationFirstFalse = false;
                startRequestLocationUpdates();
                if (mRongXinPoint != null) {
                    mRongXinPoint.remove();
                }
            }
        });

        mMapFrameLayout = (FrameLayout) findViewById(R.id.map_content);
        mRongXinMapView = (RongXinMapView) findViewById(R.id.g_mapView);
        mTencentMap = mRongXinMapView.getMap();

        // On finger release the handler drops the pick pin, reads the new map centre and starts a
        // POI request for it with the loading overlay shown. Returning false leaves the gesture to
        // the map view.
        mRongXinMapView.setMapViewOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.d(TAG, "onMapViewOnTouch event " + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        startLocationPoiPick();
                        // These values replace the ones startLocationPoiPick just stored. They are
                        // narrowed to float because startRequestPoiMessage takes floats.
                        mMapCenterX = mTencentMap.getMapCenter().getLatitude();
                        mMapCenterY = mTencentMap.getMapCenter().getLongitude();
                        startRequestPoiMessage((float) mMapCenterX, (float) mMapCenterY, getString(R.string.location_selected));
                        mInitProcessDialog.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        mTencentMap.setOnMapCameraChangeListener(new TencentMap.OnMapCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                LogUtil.d(TAG, "onCameraChange");
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LogUtil.d(TAG, "onCameraChangeFinish");
                // Screenshots are only needed when the screen was opened for an existing message.
                if (mLocationMsgId == null) {
                    return;
                }

                mTencentMap.getScreenShot(new TencentMap.OnScreenShotListener() {
                    @Override
                    public void onMapScreenShot(final Bitmap bitmap) {
                        LogUtil.d(TAG, "onCameraChange");
                        // The snapshot is written to the message database 500 ms later, on the UI
                        // thread.
                        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                            @Override
                            public void run() {
                                DBECMessageTools.getInstance().updateLocationMapShot(mLocationMsgId, bitmap);
                            }
                        }, 500L);
                    }
                });
            }
        });

        mPoiHeaderView = (RXPoiHeaderView) findViewById(R.id.poi_header);
        mSearchViewNotRealTimeHelper = (SearchViewNotRealTimeHelper) findViewById(R.id.search_view_helper);
        mSearchViewNotRealTimeHelper.setSearchBtnText(getString(R.string.search));
        mSearchViewNotRealTimeHelper.setSearchHint(getString(R.string.location_search_hint));
        mSearchViewNotRealTimeHelper.setSearchHintColor(R.color.hint_text_color);
        mSearchViewNotRealTimeHelper.setSearchColor(R.color.normal_text_color);
        // The search bar's home action goes back to the title bar. Submitting a search clears old
        // results and asks for page 1 with autoExtend on, while load-more uses the two-argument
        // overload, which turns autoExtend off.
        mSearchViewNotRealTimeHelper.setCallBack(new SearchViewNotRealTimeHelper.OnSearchViewActionListener() {
            @Override
            public void onHomeActionClick() {
                switchTopBarViewToSearchView(true);
            }

            @Override
            public boolean onSearchViewChange(String s) {
                return false;
            }

            @Override
            public void onSearchClear() {
            }

            @Override
            public void onSearchAction(String contnet) {
                if (mSearchAdapter != null) {
                    mSearchAdapter.clean();
                }
                doSuggestion(contnet, 1, true);
            }
        });
        findViewById(R.id.title_btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        /** <<<<< 地图上功能按钮 */
        mTopBarView = (LinearLayout) findViewById(R.id.header_bar);

        mLocationSend = (TextView) findViewById(R.id.action_option_button);
        // Send starts disabled with a pale background. It is only enabled one second after a
        // successful reverse geocode outside view mode.
        mLocationSend.setEnabled(false);
        mLocationSend.setBackgroundColor(0xffd0efc6);
        mLocationSend.setText(R.string.chatting_send);
        // With a chosen place, the click waits for the map screenshot and then returns RESULT_OK
        // with the address, coordinates and saved image path. Without one, it returns
        // RESULT_CANCELED.
        mLocationSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNearByLocation != null) {
                    mTencentMap.getScreenShot(new TencentMap.OnScreenShotListener() {
                        @Override
                        public void onMapScreenShot(Bitmap bitmap) {
                            // The file name is the md5 of a prefix plus the current milliseconds,
                            // so each send writes a separate image file.
                            String path = FileAccessor.IMESSAGE_IMAGE + "/" + DemoUtils.md5("mapShot_" + System.currentTimeMillis());
                            BitmapUtil.saveBitmapToLocalSDCard(bitmap, path);
                            LogUtil.e(TAG, "onMapScreenShot");
                            Intent intent = new Intent();
                            intent.putExtra("com.yuntongxun.rongxin.location_addr", mNearByLocation.address);
                            intent.putExtra("com.yuntongxun.rongxin.location_lat", mNearByLocation.location.lat);
                            intent.putExtra("com.yuntongxun.rongxin.location_lng", mNearByLocation.location.lng);
                            intent.putExtra("com.yuntongxun.rongxin.location_shot_map", path);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
        /** 地图上功能按钮 >>>>> */

        mInitProcessDialog = (RelativeLayout) findViewById(R.id.load);
        mListView = (RXLoadMoreListView) findViewById(R.id.poi_list);
        mListView.hideFooterViewLoading();
        // The touch handler decides a drag direction on the POI list and, when the gesture ends,
        // animates the panel up or down.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            // Direction of the current drag: 0 means undecided, 1 means the finger moved up and -1
            // means any other decided move.
            private short smart = 0;

            float mRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Block the event
                if (!mOnAnimationEnd) {
                    return true;
                }

                // Every touch is swallowed while a panel animation runs, because mOnAnimationEnd
                // is false until the tips animation ends.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        LogUtil.d(TAG, "newpoi action down " + event.getRawY());
                        // Records where the finger went down and resets the direction, so each
                        // gesture decides afresh.
                        mRawY = event.getRawY();
                        smart = 0;
                        mMapAnimation = false;
                        return false;
                    }
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // Once a direction has been chosen (smart not 0) later moves are ignored
                        // until the next down resets it.
                        if (mOnAnimationEnd && smart != 0) {
                            break;
                        }

                        LogUtil.d(TAG, "newpoi action move " + event.getRawY());

                        // While the panel is moving, the list is pinned to its first row so it
                        // does not scroll under the animation.
                        if (mMapAnimation) {
                            LogUtil.d(TAG, "newpoi blocked");
                            mListView.setSelection(0);
                        }

                        // Positive values mean the finger moved up. For example, going down at raw
                        // Y 800 and moving to 700 gives 100.
                        float distance = (mRawY - event.getRawY());
                        LogUtil.d(TAG, "distance " + distance);

                        // Moves smaller than a converted 20 reset the direction to undecided.
                        if (Math.abs(distance) < BackwardSupportUtil.px2dip(RongXinProxyUI.this, 20)) {
                            smart = 0;
                        }

                        // Because ACTION_DOWN resets smart to 0, every clause holds on the first
                        // move, so smart always becomes -1 here. The check below then turns it
                        // into 1 when distance is positive. Later moves stop at the early break.
                        if ((markTopMargin() > mTopMin || smart != 1)
                                && (mListView.getScroll2Top() || smart != -1 || markTopMargin() >= mTopMax)
                                && (smart != -1 || markTopMargin() < mTopMax)) {
                            LogUtil.d(TAG, "  INI INI   INI INI   INI INI   INI INI   INI INI ");
                            smart = -1;
                        }

                        if (distance > 0) {
                            smart = 1;
                        }
                        break;
                    }
                    // Actions other than down, up and move reach this branch. It animates the
                    // panel up when the drag was upward and down otherwise, and records the choice
                    // in mTryTranslate for onAnimationEnd.
                    default: {
                        LogUtil.d(TAG, "smart " + smart);

                        LogUtil.d(TAG, "newpoi start play isUP " + smart);
                        doRongXinMapUpOrDown(mTryTranslate = (smart == 1));
                        return false;
                    }
                }
                // Up and move events end here; the list still receives them because false is
                // returned.
                LogUtil.d(TAG, "newpoi action up ");
                mMapAnimation = false;
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // GeoPoint takes microdegrees, so coordinates are scaled by 1e6 and truncated; for
                // example, lat 39.908 becomes 39908000.
                NearByLocation nearByLocation = (NearByLocation) mPoiAdapter.getItem(i);
                mRongXinMapView.getMapController().animateTo(new GeoPoint((int) (nearByLocation.location.lat * 1e6), (int) (nearByLocation.location.lng * 1e6)));
                mNearByLocation = nearByLocation;
                // Removes the earlier marker only if one was added, so the marker never appears
                // twice.
                if (mRongXinPoint.mInitPoint) {
                    mRongXinPoint.remove();
                }
                // Highlights the tapped row and re-adds the marker at the tapped place.
                mPoiAdapter.setSelectPosition(i);
                mRongXinPoint.mInitPoint = true;
                mRongXinPoint.mRongXinMapView.addView(mRongXinPoint, nearByLocation.location.lat, nearByLocation.location.lng);
            }
        });
        mPoiAdapter = new RongxinPoiAdapter(RongXinProxyUI.this);
        mListView.setAdapter(mPoiAdapter);
        mListView.initOnScrollListener();

        // 主页搜索按钮
        findViewById(R.id.title_search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTopBarViewToSearchView(false);
            }
        });

        mSearchListView = (RXLoadMoreListView) findViewById(R.id.search_list);
        mSearchListView.initOnScrollListener();
        mEmptyView = (TextView) findViewById(R.id.search_empty);
        mSearchProgress = (RelativeLayout) findViewById(R.id.search_prg);
        mSearchListView.setOnLoadMoreListener(new RXLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page 1 is used until the first result list creates the search adapter; after
                // that the adapter supplies the next page index.
                int pageIndex = 1;
                if (mSearchAdapter != null) {
                    pageIndex = mSearchAdapter.getWillPageIndex();
                }
                doSuggestion(mSearchViewNotRealTimeHelper.getSearchContent(), pageIndex);
            }
        });
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tapped result closes the search view, moves the map there and starts a POI
                // request that uses the result's address as the current place.
                NearByLocation nearByLocation = (NearByLocation) mSearchAdapter.getItem(i);
                if (nearByLocation == null) {
                    return;
                }
                switchTopBarViewToSearchView(true);
                mRongXinMapView.getMapController().
                        animateTo(new GeoPoint((int) (nearByLocation.location.lat * 1e6),
                                (int) (nearByLocation.location.lng * 1e6)));
                startRequestPoiMessage(nearByLocation.location.lat, nearByLocation.location.lng,
                        nearByLocation.address);
            }
        });

        mControllerLayout = (FrameLayout) findViewById(R.id.control_id);
        mRongXinPoint = new RongXinPoint(RongXinProxyUI.this, mRongXinMapView);
        mPickPoi = new RongXinPickPoi(this);
        mPickPoi.setLocationArrow(R.drawable.location_on);
        mControllerLayout.addView(mPickPoi);
        // Resting top margins of the tips panel: mTopMax for the lowered panel and mTopMin for the
        // raised one, each a raw value divided by 1.6 and then converted.
        mTopMax = BackwardSupportUtil.px2dip(this, 448.0f / 1.6f);
        mTopMin = BackwardSupportUtil.px2dip(this, 240.0f / 1.6f);
    }

    /**
     * Restarts the pin's drop animation and hands it the map centre. The map view reports that
     * centre in microdegrees, hence the division by 1e6.
     */
    public void startLocationPoiPick() {
        if (mPickPoi != null) {
            mPickPoi.clearAnimation();
            mPickPoi.startAnimation(mPickPoi.mPointTranslate);
            mMapCenterX = mRongXinMapView.getMapCenterX() / 1e6;
            mMapCenterY = mRongXinMapView.getMapCenterY() / 1e6;
            mPickPoi.setNewMapCenter(mMapCenterX, mMapCenterY);
        }
    }

    /**
     * Passing true restores the title bar and hides the search views. Passing false opens search,
     * but the result list stays hidden in view mode.
     */
    private void switchTopBarViewToSearchView(boolean search) {
        mTopBarView.setVisibility(search ? View.VISIBLE : View.GONE);
        mSearchViewNotRealTimeHelper.setVisibility(search ? View.GONE : View.VISIBLE);
        mSearchListView.setVisibility(mViewMode || search ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mSearchProgress.setVisibility(View.GONE);
    }

    public void initData() {
        if (mRongXinPoint != null) {
            mRongXinPoint.remove();
        }
    }

    /**
     * Search mode is inferred purely from the search helper's visibility.
     */
    public boolean inSearchMode() {
        return mSearchViewNotRealTimeHelper.getVisibility() == View.VISIBLE;
    }

    private boolean mMapAnimation = false;
    private boolean mStartRequestLocation = false;
    private boolean mOnAnimationEnd = true;
    private boolean mTryTranslate = false;

    /**
     * Back first leaves search mode and only closes the screen when search is not showing; both
     * paths consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inSearchMode()) {
                switchTopBarViewToSearchView(true);
                return true;
            }
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        finish();
    }

    /**
     * Sets mStartRequestLocation so the next successful fix recentres the map. Return codes 0 to 3
     * are logged, and any other code is ignored.
     */
    private void startRequestLocationUpdates() {
        /**
         * *** 启动定位 ***
         */
        mStartRequestLocation = true;
        int error = locationManager.requestLocationUpdates(locationRequest, this);
        switch (error) {
            case 0: // success
                LogUtil.e("location", "成功注册监听器");
                break;
            case 1:
                LogUtil.e("location", "设备缺少使用腾讯定位服务需要的基本条件");
                break;
            case 2:
                LogUtil.e("location", "manifest 中配置的 key 不正确");
                break;
            case 3:
                LogUtil.e("location", "自动加载libtencentloc.so失败");
                break;
        }
    }

    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private Marker mLocation;
    private Circle accuracy;

    /**
     * Last top margin of the tips panel, either measured by markTopMargin or set by
     * tryUpdateLayout; tryUpdateLayout reads it before overwriting it.
     */
    private int markToTopValue;
    private int mTopMax;
    private int mTopMin;

    /**
     * -1000 is outside any valid coordinate and marks that no map centre has been recorded yet.
     */
    double mMapCenterX = -1000, mMapCenterY = -1000;
    /**
     * True when showing an existing location; it suppresses the POI list update, send enabling and
     * the search result list.
     */
    boolean mViewMode = false;

    /**
     * @param location 新的位置信息
     * @param error    错误码（详细信息见 {@link TencentLocation}
     *                 error错误码列表）。 0: OK; 非0: 失败
     * @param reason   错误描述。
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        LogUtil.d(TAG, "Location i== " + error + "---" + reason);
        // Failed fixes are only logged. A successful fix moves the map only on the first fix or
        // right after an explicit locate request, so later fixes do not pull the map away from a
        // place the user picked.
        if (error == 0) {
            /**
             * *** 定位成功，修改界面 ***
             */
            if (mStartLocationFirstFalse) {
                return;
            }

            if (mMapCenterX == -1000 || mMapCenterY == -1000 || mStartRequestLocation) {
                mMapCenterX = location.getLatitude();
                mMapCenterY = location.getLongitude();
                setLocationByPosition(location);
            }
            LogUtil.d(TAG, "Location " + location.getAddress());

        }
    }

    private TencentMap mTencentMap;

    /**
     * The position marker and an invisible accuracy circle are created on the first call and moved
     * on later calls. The map zooms to the fix, the place is requested as the current POI, and the
     * request flag is cleared so following fixes are ignored.
     */
    private void setLocationByPosition(TencentLocation location) {
        LogUtil.d(TAG, "first get location");
        LatLng loc = new LatLng(location.getLatitude(),
                location.getLongitude());

        if (mLocation == null) {
            mLocation = mTencentMap.addMarker(new MarkerOptions().
                    position(loc).
                    icon(BitmapDescriptorFactory.fromResource(R.raw.navigation)).
            anchor(0.5f, 0.5f));
        }
        if (accuracy == null) {
            accuracy = mTencentMap.addCircle(new CircleOptions().
                    center(loc).
                    visible(false).
                    radius(location.getAccuracy()).
                    fillColor(0x440000FF).
                    strokeWidth(0f));
        }
        mLocation.setPosition(loc);
        accuracy.setCenter(loc);
        accuracy.setRadius(location.getAccuracy());

        mTencentMap.animateTo(loc);
        mTencentMap.setZoom(16);

        startRequestPoiMessage((float) location.getLatitude(), (float) location.getLongitude(), location.getAddress());

        mStartRequestLocation = false;
    }

    /**
     * Set only in view mode and cleared by the locate button; while set, location fixes are
     * ignored.
     */
    private boolean mStartLocationFirstFalse = false;


    /**
     * Builds the current place marked as chosen and makes it both the send target and the
     * adapter's header entry before any nearby POIs arrive. requestGeocoder then fills the list
     * and refines that same object's address.
     */
    private void startRequestPoiMessage(float lat, float lng, String address) {
        NearByLocation nearByLocation = new NearByLocation();
        nearByLocation.choice = true;
        nearByLocation.address = address;
        nearByLocation.location = new Location(lat, lng);
        mPoiAdapter.clean();
        mPoiAdapter.setCurLocation(mNearByLocation = nearByLocation);
        requestGeocoder(lat, lng);
    }

    /**
     * @param provider The name of the provider.
     * @param status   The current status of the provider.
     * @param extras   The extras of the provider.
     */
    @Override
    public void onStatusUpdate(String provider, int status, String extras) {
        LogUtil.d(TAG, " S " + provider + " , i " + status + ", s1 " + extras);
    }

    private double lat;
    private double lng;


    /**
     * A new search client is built per call; the callback works on mNearByLocation as it is when
     * the response arrives.
     */
    protected void requestGeocoder(float lat, float lng) {
        Location location = new Location(lat, lng);
        TencentSearch tencentSearch = new TencentSearch(this);
        Geo2AddressParam param = new Geo2AddressParam().location(location).get_poi(true);
        // POI 周边点搜索需要 get_poi(true);
        tencentSearch.geo2address(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseObject baseObject) {
                mInitProcessDialog.setVisibility(View.GONE);
                // The loading overlay is hidden even when the result is discarded, so the screen
                // never stays blocked.
                if (baseObject == null || mViewMode) {
                    return;
                }
                // Send becomes usable one second after the first successful lookup and stays
                // enabled afterwards.
                mLocationSend.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLocationSend.setEnabled(true);
                        mLocationSend.setBackgroundColor(getResources().getColor(R.color.white_color_selector));
                    }
                }, 1000L);
                Geo2AddressResultObject obj = (Geo2AddressResultObject) baseObject;
                if (obj.result != null && obj.result.formatted_addresses != null) {
                    LogUtil.e(TAG, "arg0 " + obj.result.formatted_addresses.recommend);
                    // The recommended formatted address replaces the address given to
                    // startRequestPoiMessage, and that is what send returns.
                    mNearByLocation.address = obj.result.formatted_addresses.recommend;
                }
                // The adapter is reset and the current place set again so the header row shows the
                // refined address.
                mPoiAdapter.clean();
                mPoiAdapter.setCurLocation(mNearByLocation);

                // When the response carries no POIs, an empty list is passed, which leaves only
                // the current place shown.
                List<NearByLocation> nearByLocationList = new ArrayList<>();
                if (obj.result != null && obj.result.pois != null) {
                    Geo2AddressResultObject.ReverseAddressResult.Poi[] locationList = obj.result.pois;
                    for (Geo2AddressResultObject.ReverseAddressResult.Poi pois : locationList) {
                        NearByLocation nearByLocation = new NearByLocation();
                        nearByLocation.title = pois.title;
                        nearByLocation.address = pois.address;
                        nearByLocation.location = pois.location;
                        nearByLocationList.add(nearByLocation);
                    }
                }
                mPoiAdapter.setNearBys(nearByLocationList);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                // On failure the list keeps only the current place and send keeps its previous
                // enabled state.
                mInitProcessDialog.setVisibility(View.GONE);
                LogUtil.e(TAG, errorResponse);
            }
        });
    }

    protected void doSuggestion(final String keyword, int pageIndex) {
        doSuggestion(keyword, pageIndex, false);
    }

    /**
     * A blank or whitespace-only keyword returns before any request. The progress bar is shown
     * only for page 1 outside view mode, so load-more pages fetch without it.
     */
    protected void doSuggestion(final String keyword, int pageIndex, boolean autoExtend) {
        if (keyword.trim().length() == 0) {
            return;
        }
        if (pageIndex == 1 && !mViewMode) {
            mSearchProgress.setVisibility(View.VISIBLE);
        }
        mEmptyView.setVisibility(View.GONE);
        // The search region is a fixed city name, and autoExtend is passed through from the
        // caller.
        SearchParam.Region poi = new SearchParam.Region().poi("北京").autoExtend(autoExtend);
        TencentSearch tencentSearch = new TencentSearch(this);
        SearchParam keyword1 = new SearchParam()
                .keyword(keyword)
                .page_index(pageIndex)
                .orderby(true)
                .page_size(20)
                .boundary(poi);

        tencentSearch.search(keyword1, new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseObject baseObject) {

                mSearchProgress.setVisibility(View.GONE);

                SearchResultObject obj = (SearchResultObject) baseObject;
                List<NearByLocation> suggestionList = new ArrayList<>();
                // A null or empty result shows the empty view and leaves the adapter as it is.
                if (obj == null || obj.data == null || obj.data.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    return;
                }
                for (SearchResultObject.SearchResultData location : obj.data) {
                    NearByLocation nearByLocation = new NearByLocation();
                    nearByLocation.title = location.title;
                    nearByLocation.address = location.address;
                    nearByLocation.location = location.location;
                    suggestionList.add(nearByLocation);
                }
                // The search adapter is created on the first non-empty result, which is why
                // load-more falls back to page 1 before then.
                if (mSearchAdapter == null) {
                    mSearchAdapter = new RongxinPoiAdapter(RongXinProxyUI.this);
                    mSearchListView.setAdapter(mSearchAdapter);
                }
                mSearchAdapter.setNearBys(suggestionList);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, final Throwable throwable) {
                // The failure UI change is posted to the UI thread before the views are touched.
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        mSearchProgress.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                });
            }

        });
    }


    /**
     * Reads the tips panel's current top margin and, as a side effect, caches it in markToTopValue
     * for tryUpdateLayout.
     */
    public final int markTopMargin() {
        ViewGroup.MarginLayoutParams clp;
        clp = (ViewGroup.MarginLayoutParams) mTipsRelativeLayout.getLayoutParams();
        markToTopValue = clp.topMargin;
        LogUtil.d(TAG, "markTopMargin " + markToTopValue);
        return clp.topMargin;
    }

    /**
     * Raising moves the panel and locate button by minus (margin minus mTopMin) and the map by
     * half that. Lowering moves them by mTopMax minus the margin. For example, with margin 280 and
     * mTopMin 150 the panel moves -130 and the map -65. Touches stay blocked until the tips
     * animation ends, and then the real margins are applied.
     */
    public void doRongXinMapUpOrDown(boolean up) {
        mOnAnimationEnd = false;

        ViewTranslateAnimation tipsAnimation = null;
        ViewTranslateAnimation mapAnimation = null;

        if (up) {
            tipsAnimation = new ViewTranslateAnimation(-(markTopMargin() - mTopMin));
            mapAnimation = new ViewTranslateAnimation(-(markTopMargin() - mTopMin) / 2);
        } else {
            tipsAnimation = new ViewTranslateAnimation(mTopMax - markTopMargin());
            mapAnimation = new ViewTranslateAnimation((mTopMax - markTopMargin()) / 2);
        }

        tipsAnimation.setDuration(200);
        tipsAnimation.create();
        tipsAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtil.d(TAG, "newpoi start animation " + System.currentTimeMillis());
                mOnAnimationEnd = false;
                mMapAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Animations are cleared before tryUpdateLayout so the views do not show both the
                // fill-after offset and the new margins at once.
                mOnAnimationEnd = true;

                mTipsRelativeLayout.clearAnimation();
                mMyPosition.clearAnimation();
                mMapFrameLayout.clearAnimation();

                mListView.clearFocus();

                // mTryTranslate carries the direction chosen in the touch handler, which picks the
                // raised or lowered margin.
                tryUpdateLayout(mTryTranslate ? mTopMin : mTopMax);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The same animation instance is attached to the panel and the locate button, so both move
        // in step and share this listener.
        tipsAnimation.setView(mTipsRelativeLayout).setView(mMyPosition).start();


        mapAnimation.setDuration(200);
        // The map animation has no listener; its fill-after offset is cleared by the tips
        // animation's end handler, and both last 200 ms.
        mapAnimation.create().setView(mMapFrameLayout).start();
    }

    /**
     * Applies the panel's final top margin and keeps the locate button a fixed converted offset
     * above it. The map margin is a fixed negative value at mTopMin, 0 at mTopMax, and otherwise
     * shifts by half the change from markToTopValue; for example, going from 260 to 200 shifts it
     * by -30.
     */
    public void tryUpdateLayout(int topmax) {
        LogUtil.d(TAG, "topMargin " + topmax);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                mTipsRelativeLayout.getLayoutParams();
        params.topMargin = topmax;
        int offset = BackwardSupportUtil.px2dip(this, 104.0f / 1.6f);

        RelativeLayout.LayoutParams location = (RelativeLayout.LayoutParams) mMyPosition.getLayoutParams();
        location.topMargin = params.topMargin - offset;
        LogUtil.d(TAG, "topMargin " + location.topMargin);

        int trans = (topmax - markToTopValue) / 2;

        RelativeLayout.LayoutParams mapTop = (RelativeLayout.LayoutParams) mMapFrameLayout.getLayoutParams();
        if (topmax == mTopMin) { // up
            mapTop.topMargin = BackwardSupportUtil.px2dip(this, -104.0f / 1.6f);
        } else if (topmax == mTopMax) { // down
            mapTop.topMargin = 0;
        } else {
            mapTop.topMargin += trans;
        }
        LogUtil.d(TAG, "topMargin " + mapTop.topMargin);
        // The layout parameters were changed in place, so a layout pass is requested on each
        // changed view.
        mMapFrameLayout.requestLayout();

        markToTopValue = topmax;
        mTipsRelativeLayout.requestLayout();
        mMyPosition.requestLayout();
    }

    /**
     * Vertical translate animation played on every attached view.
     */
    public static class ViewTranslateAnimation extends TranslateAnimation {
        /**
         * Views that start() animates; setView can be chained to add several.
         */
        private List<View> views = new ArrayList<>();

        public ViewTranslateAnimation(float distance) {
            // Only the Y axis moves, from 0 to the given distance.
            super(0, 0, 0, distance);
        }

        public final ViewTranslateAnimation setView(View view) {
            views.add(view);
            return this;
        }

        /**
         * Fill-after keeps each view at its end offset until clearAnimation is called, which
         * prevents a jump back before the margins are updated.
         */
        public final ViewTranslateAnimation create() {
            setFillEnabled(true);
            setFillAfter(true);
            return this;
        }

        @Override
        public void start() {
            // Overrides Animation.start so that one call starts this same instance on every
            // attached view.
            for (View view : views) {
                view.startAnimation(this);
            }
        }
    }
}
