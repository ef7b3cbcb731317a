/*
 * Sets up an LRecyclerView over a new MyCircleDynamicAdapter with refresh and load-more off, then
 * shows or hides the empty text according to the adapter's item count at that moment.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.MyCircleDynamicAdapter;
import com.lorvario.wardrobe.base.BaseActivity;

/**
 * 我的圈子: the user's own posts; a post opens DynamicInfoActivity. The server has no call for them,
 * so the list holds no posts and the empty text shows.
 */
public class MyCircleDynamicActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_circle_dynamic;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        setBack();
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.my_circle));
        MyCircleDynamicAdapter adapter = new MyCircleDynamicAdapter(this);
        LRecyclerView recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
        // Nothing is fetched on this screen, so pulling and paging are switched off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        // Checked only once, right after setup; nothing here checks again, so the empty text
        // reflects the adapter's count at creation.
        findViewById(R.id.empt_dess).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
