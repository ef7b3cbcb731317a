/*
 * Shows a list screen whose title comes from a string resource and whose rows are twenty empty
 * StoreInfo objects built locally rather than fetched. initView wraps AddCircleAdapter in an
 * LRecyclerViewAdapter, which is what the LRecyclerView is given, and sets the loading colours and
 * footer hints. It then calls requestData to fill the rows. No refresh or load-more listener is
 * set here, so the list stays as first built.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.AddCircleAdapter;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.model.StoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建朋友圈
 *
 */
public class AddCircleActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    @BindView(R.id.title)
    TextView title;

    private List<StoreInfo> list;

    private AddCircleAdapter adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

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

        title.setText(getResources().getString(R.string.add_circle));

        // The adapter has to exist before requestData runs further down, because requestData hands
        // its list straight to it.
        adapter = new AddCircleAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置头部加载颜色
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置底部加载颜色
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");//设置底部加载文字提示

        recyclerView.setHasFixedSize(true);

        requestData();

        setBack();
    }

    private void requestData() {
        // Each call builds a new list, and setDataList replaces the adapter's rows with it instead
        // of adding to them.
        list = new ArrayList<>();

        for (int i = 0; i < 20; i++) {
            StoreInfo mStoreInfo = new StoreInfo();
            list.add(mStoreInfo);
        }

        adapter.setDataList(list);
    }
}
