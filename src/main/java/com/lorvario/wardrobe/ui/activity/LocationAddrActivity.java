/*
 * Shows a vertical list of StoreInfo items in a RecyclerView. initView fills it, through
 * LocationAddrAdapter, with twenty newly built StoreInfo objects.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.LocationAddrAdapter;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.model.StoreInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationAddrActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LocationAddrAdapter adapter;
    private List<StoreInfo> list;

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before requestData runs, because requestData calls setDataList on
        // it.
        adapter = new LocationAddrAdapter(this);
        recyclerView.setAdapter(adapter);
        requestData();
        setBack();
    }

    @Override
    protected void initData() {
        initSwipeBackFinish();
    }

    private void requestData() {
        // Each call replaces list with a fresh one, so the adapter is handed exactly twenty
        // default StoreInfo objects every time.
        list = new ArrayList<>();
        for (int i = 0 ; i < 20;i++){
            StoreInfo info = new StoreInfo();
            list.add(info);
        }
        adapter.setDataList(list);
    }


    @Override
    protected int setLayoutId() {
        return R.layout.activity_location_addr;
    }


}
