/*
 * Shows a list of stores; tapping a row opens GoodsInfoActivity with that store's id. Rows are
 * twenty empty StoreInfo objects built locally by requestData, which replaces the adapter's data
 * and ends the loading state. Refresh resets the counter and reloads. Load-more reloads while
 * mCurrentCounter stays below TOTAL_COUNTER, and otherwise marks the list as having no more. The
 * list field and the adapter's rows always hold the same objects, so onItemClick can read the list
 * by position.
 */
package com.lorvario.wardrobe.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.AttentionStoresAdapter;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.model.StoreInfo;
import com.lorvario.wardrobe.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的店铺
 *
 */
public class AttentionStoresActivity extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    @BindView(R.id.title)
    TextView title;

    private List<StoreInfo> list;

    private AttentionStoresAdapter adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Being static, the counter's value is shared by all instances of this activity and lasts
     * after one closes; refresh sets it back to 0.
     */
    private static int mCurrentCounter = 0;
    private static final int TOTAL_COUNTER = 54;
    private static final int REQUEST_COUNT = 10;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_attention_stores;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();

        title.setText(getResources().getString(R.string.attention_stores));

        adapter = new AttentionStoresAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // Clicks are registered on the wrapping adapter, and the position it reports is what
        // onItemClick uses to index list.
        mLRecyclerViewAdapter.setOnItemClickListener(this);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置头部加载颜色
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置底部加载颜色
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");//设置底部加载文字提示

        recyclerView.setHasFixedSize(true);

        requestData();

        setBack();


        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The counter is reset before clearing and reloading, so the load-more check
                // starts over.
                mCurrentCounter = 0;
                adapter.clear();
                requestData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mCurrentCounter < TOTAL_COUNTER) {
                    requestData();
                } else {
                    //the end
                    recyclerView.setNoMore(true);
                }
            }
        });
    }



    private void requestData() {
        // A new list replaces the field each time, so after a load-more the adapter shows twenty
        // rows again instead of forty.
        list = new ArrayList<>();

        for (int i = 0; i < 20; i++) {
            StoreInfo mStoreInfo = new StoreInfo();
            list.add(mStoreInfo);
        }

        adapter.setDataList(list);
        // refreshComplete ends the header or footer spinner; REQUEST_COUNT tells the view how many
        // items the call counted as loaded.
        recyclerView.refreshComplete(REQUEST_COUNT);
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The store's id goes under the key "id" in the extras bundle passed to IntentUtil when
        // GoodsInfoActivity is started.
        bundle.putString("id", list.get(position).id);
        IntentUtil.qStartActivity(AttentionStoresActivity.this, GoodsInfoActivity.class, bundle);
    }
}
