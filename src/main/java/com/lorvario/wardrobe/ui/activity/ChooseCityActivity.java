/*
 * Shows every city held by CityListLoader in a static list and returns the pick through EventBus.
 * initView loads the city data only when it is missing or empty, then wraps a CityAdapter in an
 * LRecyclerViewAdapter with refresh and load-more turned off. Tapping a row posts a CityEvent for
 * that city and closes the screen, so the receiver must already be registered on the default bus.
 */
package com.lorvario.wardrobe.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.event.CityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市: the city list of the city picker; the city tapped is posted as a CityEvent.
 */
public class ChooseCityActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        // Reuses the followed-stores layout, which supplies the title and recyclerView ids used
        // below.
        return R.layout.activity_attention_stores;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        setBack();
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.choose_city));
        // Cities are loaded only when the loader holds none, so later openings reuse the list
        // already loaded.
        if (CityListLoader.getInstance().getCityListData() == null
                || CityListLoader.getInstance().getCityListData().size() == 0) {
            CityListLoader.getInstance().loadCityData(this);
        }
        CityAdapter adapter = new CityAdapter(this);
        adapter.setDataList(CityListLoader.getInstance().getCityListData());
        LRecyclerView recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
        recyclerView.setPullRefreshEnabled(false);
        // The whole city list is set at once, so pulling and paging are switched off.
        recyclerView.setLoadMoreEnabled(false);
    }

    private class CityAdapter extends ListBaseAdapter<CityInfoBean> {

        CityAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.adapter_search;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Declared final so the click listener below can capture the city bound to this row.
            final CityInfoBean city = mDataList.get(position);
            ((TextView) holder.getView(R.id.name)).setText(city.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is posted before finish, so the previous screen receives the city
                    // as this one closes.
                    EventBus.getDefault().post(new CityEvent(city));
                    finish();
                }
            });
        }
    }
}
