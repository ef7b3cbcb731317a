/*
 * Shows a map centred on the device and puts a marker on it for each store the server returns near
 * the first position found. initView connects the MapView to the map and registers the fragment as
 * the location source and the marker click listener. The map then calls activate, which starts the
 * location client, and each fix arrives in onLocationChanged. The first good fix requests the
 * stores through location(). Each store's image is loaded before its marker is added, with the
 * store's list index as the title, and onMarkerClick reads that index back to open the store's
 * page. Lifecycle calls are passed on to the MapView, and deactivate and onDestroy release the
 * location client.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseMapFragment;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.Location;
import com.lorvario.wardrobe.ui.activity.StoresCircleActivity;
import com.lorvario.wardrobe.ui.view.StoresMaker;
import com.lorvario.wardrobe.utils.Config;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 附近
 */

public class NearbyFragment extends BaseMapFragment implements LocationSource, AMapLocationListener, AMap.OnMarkerClickListener {

    /**
     * Filled from R.id.mapview by NearbyFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.mapview)
    MapView mMapView;
    private AMap aMap;
    /**
     * Callback the map hands over in activate; it is null outside activate/deactivate, and
     * onLocationChanged ignores fixes while it is null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created in activate only when it is null; null means no client is running.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;
    private MyLocationStyle myLocationStyle;

    private MarkerOptions markerOption;
    private Marker marker;
    /**
     * Store list from the latest successful response; marker titles are indexes into it.
     */
    private List<Location> list;
    private Config config;
    @Override
    protected int setLayoutId() {
        return R.layout.fm_nearby;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        // The MapView gets onCreate with the state that onSaveInstanceState wrote before its map
        // is fetched and configured.
        mMapView.onCreate(saveInstanceState);
        // The map is fetched on every view creation, so aMap always belongs to the current view.
        aMap = mMapView.getMap();
        config= new Config(getActivity());
        //设置显示定位按钮，并可以点击
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        //設置定位監聽
        aMap.setLocationSource(this);
        //不顯示縮放按鈕
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Turned on after setLocationSource, so the map already has a source to activate.
        aMap.setMyLocationEnabled(true);
        //设置地图缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
        // 设置点击marker事件监听器
        aMap.setOnMarkerClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view writes its own state into the same bundle that initView later passes back
        // to onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind in the binding class clears mMapView, so it can already be null here.
        if (mMapView != null)
            mMapView.onDestroy();

        // deactivate destroys the client and sets it to null, so there may be nothing left to
        // destroy.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // Repeated activate calls reuse the running client instead of starting a second one.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getActivity());
            clientOption = new AMapLocationClientOption();
            /**设置定位回调监听。**/
            locationClient.setLocationListener(this);
            /**设置为高精度定位模式**/
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setOnceLocationLatest(true);
            /**设置定位参数**/
            locationClient.setLocationOption(clientOption);
            // All options are applied before starting, so the first fix already uses them. Results
            // arrive in onLocationChanged.
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Cleared first so that any fix delivered after this point is dropped by
        // onLocationChanged.
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Reset so that the next activate builds and starts a new client.
        locationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // Error code 0 marks a successful fix. Any other code takes the log branch with the
            // code and its message.
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // myLocationStyle doubles as a "first fix handled" flag: the style is set, the
                // blue dot shown and stores fetched only once; later fixes only update the
                // position.
                if(myLocationStyle == null){
                    myLocationStyle = new MyLocationStyle();
                    aMap.setMyLocationStyle(myLocationStyle);
                    // Passing the fix to the map's callback is what makes the map draw the
                    // position.
                    mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                    // The store request is sent from the first fix only, so stores near later
                    // positions are never fetched.
                    location(amapLocation);
                }else{
                    aMap.getMyLocation().setLongitude(amapLocation.getLongitude());
                    aMap.getMyLocation().setLatitude(amapLocation.getLatitude());
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The title holds the store's index as a decimal string, set in onResourceReady. For
        // example, title "2" opens list.get(2). A non-numeric title throws NumberFormatException.
        int position = Integer.parseInt(marker.getTitle());
        Bundle bundle = new Bundle();
        bundle.putString("id" ,list.get(position).id);
        bundle.putString("name" ,list.get(position).name);
        IntentUtil.qStartActivity(getActivity(), StoresCircleActivity.class ,bundle);
        // Returning true marks the click as consumed, so the map skips its default marker
        // handling.
        return true;
    }

    //获取店铺信息
    private void location(final AMapLocation aMapLocation){
        // Sends the session id, then longitude and latitude as strings, then 5, to the store
        // lookup. The callback runs once for each request.
        Net.location(config.getKeySsessionId(), String.valueOf(aMapLocation.getLongitude()) ,String.valueOf(aMapLocation.getLatitude()) , 5, new Callback<BaseResponse<List<Location>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<Location>>> call, Response<BaseResponse<List<Location>>> response) {
                // Only a non-null body with code 200 adds markers.
                if(response.body() != null && response.body().code == 200){
                    for(int i = 0;i < response.body().data.size();i++){
                        // Assigned on every pass to the same data. After the loop it holds this
                        // response's list, which onMarkerClick indexes.
                        list = response.body().data;
                        final Location item = list.get(i);
                        final StoresMaker storesMaker = new StoresMaker(getActivity(), item);
                        final ImageView image = storesMaker.getImage();
                        // Final copy of i for the listener below, so each marker keeps its own
                        // index.
                        final int finalI = i;
                        // The marker is created only after the image loads. Markers therefore
                        // appear in load order, and a store whose image fails to load gets no
                        // marker.
                        new GlideImageLoader().displayNineGridImage(getActivity(), Net.imageBaseUrl + item.imgUrlIndex, image, new RequestListener<Object, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // The image goes into the StoresMaker view before that view is
                                // turned into a bitmap, so the icon includes it.
                                image.setImageDrawable(resource);
                                markerOption = new MarkerOptions();
                                // Coordinates come as strings and LatLng takes latitude first. A
                                // non-numeric value throws NumberFormatException inside this
                                // callback.
                                markerOption.position(new LatLng(Double.parseDouble(item.latitude),Double.parseDouble(item.longitude)));
                                markerOption.draggable(true);
                                // The whole StoresMaker view, with its loaded image, is drawn into
                                // the bitmap used as the marker icon.
                                markerOption.icon(BitmapDescriptorFactory.fromBitmap(Utils.convertViewToBitmap(storesMaker)));
                                marker = aMap.addMarker(markerOption);
                                marker.setPeriod(15);
                                marker.setTitle(finalI + "");
                                // Returning false lets Glide also deliver the drawable to its own
                                // target.
                                return false;
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<Location>>> call, Throwable t) {

            }
        });
    }

    private void addMarkersToMap() {

    }
}
