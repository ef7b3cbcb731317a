/*
 * Shows a vertical list of locations fetched from the server around the device's stored position.
 * initView wraps the inner adapter in an LRecyclerViewAdapter, styles the list's header and
 * footer, adds a divider, and then calls requestData. requestData passes the server's list to the
 * inner adapter when the response succeeds. Pull-to-refresh and load-more are switched off, so
 * that one request is what fills the list.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.HotFragmentAdaper;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.decoration.RecycleViewDivider;
import com.lorvario.wardrobe.model.Location;
import com.lorvario.wardrobe.utils.Config;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotFragment extends BaseFragment {

    private LinearLayoutManager manager;
    /**
     * Holds the items. The LRecyclerViewAdapter below only wraps it, so new data goes in through
     * this reference with setDataList.
     */
    private HotFragmentAdaper adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @Override
    protected void initView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HotFragmentAdaper(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark,android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        // Footer hints for three states, in order: still loading, everything loaded, and network
        // failure with tap to retry.
        recyclerView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");
        recyclerView.setHasFixedSize(true);
        // Divider thickness in pixels from the dp_10 dimension, so the gap scales with screen
        // density. It is drawn in the f5f5f5 colour between vertical rows.
        final int dividerHeight = getResources().getDimensionPixelSize(R.dimen.dp_10);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, dividerHeight, getResources().getColor(R.color.color_f5f5f5)));
        // Runs once per initView. Nothing in this fragment calls it again, because refresh and
        // load-more are disabled just below.
        requestData();
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fm_hot;
    }

    public void  requestData(){
        // With no stored location there is nothing to send, so the request is skipped without a
        // message and the list stays empty.
        if (BaseApplication.getIntance().aMapLocation==null)return;
        Config config = new Config(getActivity());
        // Arguments go in this order: session id, longitude, latitude, then the fixed 5. Swapping
        // the two coordinates would still compile.
        Net.hotLocation(config.getKeySsessionId(), BaseApplication.getIntance().aMapLocation.getLongitude(), BaseApplication.getIntance().aMapLocation.getLatitude(),5, new Callback<BaseResponse<List<Location>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<Location>>> call, Response<BaseResponse<List<Location>>> response) {
                // A missing body or any code other than 200 leaves the list unchanged. onFailure
                // also does nothing, so errors never reach the screen.
                if(response.body()!=null&&response.body().code==200){
                    adapter.setDataList(response.body().data);
                }
            }
            @Override
            public void onFailure(Call<BaseResponse<List<Location>>> call, Throwable t) { }
        });

    }
}
