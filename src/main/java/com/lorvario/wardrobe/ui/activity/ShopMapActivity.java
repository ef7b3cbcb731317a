/*
 * Shows one place on a 2D AMap map. onCreate reads the "good" Location and titles the screen with
 * its name. It then sets the zoom to 15 and adds a marker at the place's coordinates. The MapView
 * must be told of the activity's lifecycle, so onResume, onPause, onSaveInstanceState and
 * onDestroy each pass their call on to it.
 */
package com.lorvario.wardrobe.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.model.Location;

/**
 * A street circle on the map: extras "type" 2 and "good", the circle's Location; its marker is
 * titled with the circle's name.
 */
public class ShopMapActivity extends BaseActivity {
    /**
     * Set in onCreate; each forwarding lifecycle method expects it to be there already.
     */
    private MapView mapView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shop_map;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        setBack();
    }

    /**
     * The map is set up here, where the saved state the map view needs is at hand.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold a Location, and its latitude and longitude must be numeric strings.
        // Double.parseDouble throws on any other text.
        Location location = (Location) getIntent().getExtras().getSerializable("good");
        ((TextView) findViewById(R.id.title)).setText(location.name);
        mapView = (MapView) findViewById(R.id.mapview);
        // Gets the saved state before getMap is used, as the MapView lifecycle requires.
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        // zoomTo changes only the zoom level, here to 15.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(Double.parseDouble(location.latitude), Double.parseDouble(location.longitude)))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_map)));
        Marker marker = aMap.addMarker(options);
        marker.setTitle(location.name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
