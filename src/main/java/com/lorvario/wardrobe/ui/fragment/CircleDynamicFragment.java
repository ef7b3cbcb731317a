/*
 * Sets up the posts page once its views are bound: it wraps a new adapter for LRecyclerView and
 * turns off both pull-to-refresh and load-more. It then shows or hides the empty text according to
 * the adapter's row count.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.CircleDynamicFmAdapter;
import com.lorvario.wardrobe.base.BaseFragment;

/**
 * 圈子动态: the posts of a street circle (second page of StoresCircleActivity). The server has no
 * call for them, so the feed holds no posts and the empty text shows.
 */
public class CircleDynamicFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    /**
     * Bound by id, like the list, so both views must exist in fm_circle_dynamic.
     */
    @BindView(R.id.empt_dess)
    TextView empt_dess;

    private CircleDynamicFmAdapter adapter;

    @Override
    protected int setLayoutId() {
        return R.layout.fm_circle_dynamic;
    }

    @Override
    protected void initView() {
        adapter = new CircleDynamicFmAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // LRecyclerView is given the LRecyclerViewAdapter wrapper rather than the plain adapter.
        recyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
        // Nothing on this page loads data, so both list gestures are switched off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        // Checked once, at setup; nothing in this class updates the visibility afterwards.
        empt_dess.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
