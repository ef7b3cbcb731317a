/*
 * Builds the profile screen: avatar, name, points, contribution totals, and entries that open
 * other screens or dial customer service. initView creates the Config that supplies the session
 * id, then fires two independent requests. findUser fills avatar, name and points, and
 * findContribution fills points and the contribution figures. Swipe-to-refresh repeats only
 * findContribution. Both responses write count_integral, so whichever arrives last decides what it
 * shows. update reloads name and avatar from the local cache instead of the server.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.acache.ACacheHelper;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.Contribution;
import com.lorvario.wardrobe.model.User;
import com.lorvario.wardrobe.model.UserCoupon;
import com.lorvario.wardrobe.ui.activity.CouponsActivity;
import com.lorvario.wardrobe.ui.activity.MyAttentionActivity;
import com.lorvario.wardrobe.ui.activity.MyCircleDynamicActivity;
import com.lorvario.wardrobe.ui.activity.MyIntegralActivity;
import com.lorvario.wardrobe.ui.activity.OpinionActivity;
import com.lorvario.wardrobe.ui.activity.SettingActivity;
import com.lorvario.wardrobe.ui.activity.ShareContentActivity;
import com.lorvario.wardrobe.ui.activity.StoresOrderActivity;
import com.lorvario.wardrobe.ui.activity.UserInfoActivity;
import com.lorvario.wardrobe.utils.Config;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.ToastUtils;
import com.lorvario.wardrobe.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineFragment extends BaseFragment {
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.swiperereshlayout)
    SwipeRefreshLayout swiperereshlayout;
    @BindView(R.id.count_contribution)
    TextView count_contribution;
    @BindView(R.id.coin_contribution)
    TextView coin_contribution;
    @BindView(R.id.count_integral)
    TextView count_integral;
    @BindView(R.id.name)
    TextView name;

    /**
     * Created in initView, and every request reads the session id from it, so no request may run
     * before initView.
     */
    private Config config;
    /**
     * Null until findUser succeeds or update runs, and the user-info entry does nothing while it
     * is null.
     */
    private User user;

    @OnClick({R.id.layout_userinfo, R.id.layout_setting, R.id.layout_integral, R.id.layout_coupons, R.id.layout_share, R.id.layout_storesorder,
            R.id.layout_attention, R.id.layout_mycircle, R.id.layout_opinion, R.id.layout_customer_service})
    public void onClick(View view) {
        // One handler serves all ten entries, and the clicked view's id picks the action. Only the
        // customer service entry makes a network request; the rest start an activity straight
        // away.
        switch (view.getId()) {
            case R.id.layout_userinfo:
                if (null != user) {
                    Bundle bundle = new Bundle();
                    // The whole User is passed as a Serializable extra under the key "user", so
                    // UserInfoActivity gets it without another request.
                    bundle.putSerializable("user", user);
                    IntentUtil.qStartActivity(getContext(), UserInfoActivity.class, bundle);
                }
                break;
            case R.id.layout_setting:
                IntentUtil.qStartActivity(getContext(), SettingActivity.class);
                break;
            case R.id.layout_integral:
                IntentUtil.qStartActivity(getContext(), MyIntegralActivity.class);
                break;
            case R.id.layout_coupons:
                IntentUtil.qStartActivity(getContext(), CouponsActivity.class);
                break;
            case R.id.layout_share:
                IntentUtil.qStartActivity(getContext(), ShareContentActivity.class);
                break;
            case R.id.layout_storesorder:
                IntentUtil.qStartActivity(getContext(), StoresOrderActivity.class);
                break;
            case R.id.layout_attention:
                IntentUtil.qStartActivity(getContext(), MyAttentionActivity.class);
                break;
            case R.id.layout_mycircle:
                IntentUtil.qStartActivity(getContext(), MyCircleDynamicActivity.class);
                break;
            case R.id.layout_opinion:
                IntentUtil.qStartActivity(getContext(), OpinionActivity.class);
                break;
            case R.id.layout_customer_service:
                setCall();
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        config = new Config(getContext());
        findUser();
        findContribution();
        swiperereshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swiperereshlayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // Pulling down reloads only the points and contribution block. Name and avatar stay as
        // first loaded.
        swiperereshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                findContribution();
            }
        });
    }

    /**
     * The phone number is fetched from the server on every tap. Only a 200 response with a body
     * dials it, and failures are ignored without a message.
     */
    private void setCall() {
        Net.telephone(config.getKeySsessionId(), new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                if (response.body() != null && response.body().code == 200) {
                    Utils.diallPhone(getContext(), response.body().data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
            }
        });
    }


    private void findUser() {
        Net.findUser(config.getKeySsessionId(), new Callback<BaseResponse<User>>() {
            @Override
            public void onResponse(Call<BaseResponse<User>> call, Response<BaseResponse<User>> response) {
                if (response.body() != null && response.body().code == 200) {
                    // Stored before the views are filled so that later taps on the user-info entry
                    // can pass it on.
                    MineFragment.this.user = response.body().data;
                    new GlideImageLoader().displayImageCircle(getContext(), user.headImgUrl, head, R.drawable.head_placeholder);
                    name.setText(user.name);
                    // Points are shown after a fixed prefix, so an integral of 120 gives the
                    // prefix followed by 120. findContribution writes this same view.
                    count_integral.setText("积分" + user.integral);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<User>> call, Throwable t) {
                ToastUtils.toastShow(getContext(), "出错了");
            }
        });
    }

    private void findContribution() {
        Net.findContribution(config.getKeySsessionId(), new Callback<BaseResponse<Contribution>>() {
            @Override
            public void onResponse(Call<BaseResponse<Contribution>> call, Response<BaseResponse<Contribution>> response) {
                // The spinner is stopped first so it ends on every outcome, including a missing
                // body.
                swiperereshlayout.setRefreshing(false);
                if (response.body() == null) {
                    ToastUtils.toastShow(getContext(), "出错了");
                    return;
                }
                // A body with any code other than 200 is dropped without a toast, unlike a missing
                // body, which shows one.
                if (response.body().code == 200) {
                    count_integral.setText("积分" + response.body().data.integral);
                    count_contribution.setText("贡献金" + response.body().data.contribution);
                    // The saved amount sits between a fixed prefix and a yuan suffix, so
                    // contributionUse 12.5 reads as the prefix, then 12.5, then 元.
                    coin_contribution.setText("衣质街共为您节省：" + response.body().data.contributionUse + "元");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Contribution>> call, Throwable t) {
                ToastUtils.toastShow(getContext(), "出错了");
                // The spinner has to be stopped here too, or a failed pull would leave it
                // spinning.
                swiperereshlayout.setRefreshing(false);
            }
        });
    }

    private void findUserCoupon() {
        Net.findUserCoupon(config.getKeySsessionId(), new Callback<BaseResponse<UserCoupon>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserCoupon>> call, Response<BaseResponse<UserCoupon>> response) {

                if (response.body() != null && response.body().code == 200) {

                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserCoupon>> call, Throwable t) {
                ToastUtils.toastShow(getContext(), "出错了");
            }
        });
    }

    /**
     * Public entry that reads the user from ACacheHelper rather than the server. It redraws only
     * the avatar and name and leaves points and contribution untouched.
     */
    public void update() {
        user = ACacheHelper.getUserInfo(getContext());
        new GlideImageLoader().displayImageCircle(getContext(), user.headImgUrl, head, R.drawable.head_placeholder);
        name.setText(user.name);
    }
}
