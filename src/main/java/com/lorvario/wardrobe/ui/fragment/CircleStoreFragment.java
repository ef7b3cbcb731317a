/*
 * Shows a paged list of stores for one street, topped by a header view. initView sets up the list
 * and its pull-to-refresh and load-more hooks, then requests the header data. Only a non-empty
 * header result fills the header and loads the first page of stores; an empty result calls the
 * empty-data listener instead. The header reports a chosen type back through type, which restarts
 * paging with that filter, and refresh, load-more and type all share currentType, pagNum and
 * totalPage. Follow buttons in the rows report back through onAttention and noAttention.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.CircleFragmentAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.event.UpdateAttentionEvent;
import com.lorvario.wardrobe.listener.AttentionLinstener;
import com.lorvario.wardrobe.listener.DataEmptyListener;
import com.lorvario.wardrobe.listener.TypeListener;
import com.lorvario.wardrobe.model.BasePage;
import com.lorvario.wardrobe.model.ImageStoreByStreet;
import com.lorvario.wardrobe.model.StreetCircle;
import com.lorvario.wardrobe.ui.view.CircleStoresHeaderView;
import com.lorvario.wardrobe.utils.Config;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CircleStoreFragment extends BaseFragment implements TypeListener, AttentionLinstener {

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    private CircleFragmentAdapter adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayoutManager manager;
    /**
     * 1-based page to request next; reset to 1 whenever the rows are cleared.
     */
    private int pagNum = 1;
    private static final int REQUEST_COUNT = 10;
    /**
     * Page count taken from a page-1 response; until one arrives it stays 0, so a load-more before
     * then only marks the list as complete.
     */
    private int totalPage = 0;
    /**
     * Street id sent with both queries; setId has to be called before initView, which starts the
     * first query with it.
     */
    private String id;
    private DataEmptyListener listener;
    private Config config;
    private CircleStoresHeaderView headerView;
    /**
     * Type filter reused by load-more so later pages match the first; "" means no filter and is
     * what refresh and the first load send.
     */
    private String currentType = "";

    @Override
    protected int setLayoutId() {
        return R.layout.fm_circlestores;
    }


    @Override
    protected void initView() {
        config = new Config(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CircleFragmentAdapter(getActivity(), this);
        // The library adapter wraps the data adapter so that header and footer views can sit
        // around the rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mLRecyclerViewAdapter);

        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        headerView = new CircleStoresHeaderView(getActivity(), this);
        // The header is added once here; refresh and type changes clear only the row data, not the
        // header.
        mLRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh drops any type filter and reloads page 1 into an empty list without
                // requesting the header data again.
                pagNum = 1;
                adapter.clear();
                currentType = "";
                findStoreByStreetIdAndType("");
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalPage 3, two load-more pulls request pages 2 and 3; the next
                // pull, with pagNum at 3, marks the list as having no more.
                if (pagNum < totalPage) {
                    pagNum++;
                    findStoreByStreetIdAndType(currentType);
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });

        findStoreByStreetId();
    }

    public void setEmptyListener(DataEmptyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers pause or resume before initView has created the header; the
        // header's pause and start follow the fragment's own.
        if (headerView != null) {
            headerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headerView != null) {
            headerView.start();
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    private void findStoreByStreetId() {
        // On a failure or a non-200 code nothing happens, so neither the header nor the list gets
        // loaded.
        Net.findStoreByStreetId(config.getKeySsessionId(), id, 5, new Callback<BaseResponse<List<ImageStoreByStreet>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<ImageStoreByStreet>>> call, Response<BaseResponse<List<ImageStoreByStreet>>> response) {
                if (response.body() != null && response.body().code == 200) {
                    if (response.body().data != null && response.body().data.size() > 0) {
                        headerView.updateView(response.body().data);
                        // Rows are requested only after header data arrives, so a street with no
                        // header data shows no rows either.
                        findStoreByStreetIdAndType("");
                    } else {
                        if (listener != null) {
                            listener.dataEmpty();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<ImageStoreByStreet>>> call, Throwable t) {

            }
        });
    }

    public void findStoreByStreetIdAndType(String type) {
        // Reads the stored location's latitude and longitude on every call, and skips the query
        // while no location is set yet.
        if (BaseApplication.getIntance().aMapLocation == null) {
            recyclerView.refreshComplete(0);
            return;
        }
        Net.findStoreByStreetIdAndType(config.getKeySsessionId(), id, type, pagNum, REQUEST_COUNT, BaseApplication.getIntance().aMapLocation.getLatitude(), BaseApplication.getIntance().aMapLocation.getLongitude(), new Callback<BaseResponse<BasePage<StreetCircle>>>() {
            @Override
            public void onResponse(Call<BaseResponse<BasePage<StreetCircle>>> call, Response<BaseResponse<BasePage<StreetCircle>>> response) {
                if (response.body() != null && response.body().code == 200) {
                    // Only the page-1 response sets totalPage, so later pages cannot change the
                    // page limit.
                    if (pagNum == 1) {
                        totalPage = response.body().data.totalPage;
                    }
                    // refreshComplete ends the refresh or load-more state; it gets REQUEST_COUNT
                    // on success and 0 on a bad code or a failed call.
                    recyclerView.refreshComplete(REQUEST_COUNT);
                    // Rows are appended, so a caller wanting a fresh list must clear the adapter
                    // and reset pagNum first, as refresh and type do.
                    adapter.addAll(response.body().data.list);
                } else {
                    recyclerView.refreshComplete(0);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BasePage<StreetCircle>>> call, Throwable t) {
                recyclerView.refreshComplete(0);
            }
        });


    }


    @Override
    public void type(String type) {
        // A new type clears the rows and starts again at page 1 so filtered results do not mix
        // with earlier ones; currentType is stored so load-more keeps the filter.
        pagNum = 1;
        adapter.clear();
        currentType = type;
        findStoreByStreetIdAndType(type);
    }

    @Override
    public void onAttention(View view, int position) {
        // The update event is posted only on follow; noAttention updates the row but posts
        // nothing.
        EventBus.getDefault().post(new UpdateAttentionEvent("update"));
        // position is used as an index into the adapter's data list.
        adapter.getDataList().get(position).isFollow = true;
        adapter.notifyItemChanged(position);
    }

    @Override
    public void noAttention(View view, int position) {
        adapter.getDataList().get(position).isFollow = false;
        adapter.notifyItemChanged(position);
    }
}
