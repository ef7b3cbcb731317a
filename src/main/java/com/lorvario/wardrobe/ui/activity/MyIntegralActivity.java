/*
 * Shows the user's points: a current balance, a total used, and a list of point changes. It also
 * opens a dialog from the add icon. initView sends two independent requests. The first fills the
 * two text views and replaces the adapter's rows. The second keeps the returned strategy list in
 * list. The list comes whole from one response, because pull-to-refresh and load-more are turned
 * off.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.MyIntegralAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.lorvario.wardrobe.model.IntegralStrategyByUser;
import com.lorvario.wardrobe.model.MyIntegral;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyIntegralActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.image_add)
    ImageView imageAdd;
    @BindView(R.id.current_integral)
    TextView currentIntegral;
    @BindView(R.id.accumulative)
    TextView accumulative;

    private MyIntegralAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayoutManager manager;

    /**
     * Strategy entries from findIntegralStrategyByUser; null until a response with code 200
     * arrives.
     */
    private List<IntegralStrategyByUser> list;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_myintegral;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        title.setText(getResources().getString(R.string.my_integral));
        imageAdd.setVisibility(View.VISIBLE);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        manager = new LinearLayoutManager(this);
        // The adapter that feeds the recycler is this one, wrapped on the next line and set at the
        // recycler.
        adapter = new MyIntegralAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHasFixedSize(true);
        // With refresh and load-more disabled, the only rows are the ones from
        // findintegralDynamicByUser.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        // The two requests run in parallel and their callbacks may arrive in either order; neither
        // depends on the other.
        findintegralDynamicByUser();
        findIntegralStrategyByUser();
        setBack();
    }

    @OnClick(R.id.image_add)
    public void onBClick(View view) {
        if (view.getId() == R.id.image_add) {
            // The activity serves as both the dialog's context and its click listener.
            DialogUtils.showMakeIntegral(this, this);
        }
    }


    private void findIntegralStrategyByUser() {
        Net.findIntegralStrategyByUser(config.getKeySsessionId(), new Callback<BaseResponse<List<IntegralStrategyByUser>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<IntegralStrategyByUser>>> call, Response<BaseResponse<List<IntegralStrategyByUser>>> response) {
                // Only code 200 is checked here, so list can be set to a null data value.
                if (response.body() != null && response.body().code == 200) {
                    list = response.body().data;
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<IntegralStrategyByUser>>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    private void findintegralDynamicByUser() {
        Net.findintegralDynamicByUser(config.getKeySsessionId(), new Callback<BaseResponse<MyIntegral>>() {
            @Override
            public void onResponse(Call<BaseResponse<MyIntegral>> call, Response<BaseResponse<MyIntegral>> response) {
                // The used total is shown after a fixed text prefix, and the balance is shown as
                // plain text; setDataList replaces rows rather than appending them.
                if (response.body() != null && response.body().code == 200 && response.body().data != null) {
                    accumulative.setText("累计使用" + response.body().data.use);
                    currentIntegral.setText(response.body().data.surplus + "");
                    adapter.setDataList(response.body().data.integralDynamicInfoVOList);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<MyIntegral>> call, Throwable t) {

            }
        });
    }
}
