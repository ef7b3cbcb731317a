/*
 * Lets the user change the phone number on the account. The new number gets an SMS code through
 * Net.verifyCode, which also starts a 60-second countdown on the get-code button. Submitting sends
 * the number and code through Net.login, and on code 200 it stores the returned token and user,
 * opens MainActivity and finishes. The button's label acts as the lock: listener() puts it back,
 * and getCode runs only while the label matches.
 */
package com.lorvario.wardrobe.ui.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.acache.ACacheHelper;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.lorvario.wardrobe.listener.OnClickListenerCallBack;
import com.lorvario.wardrobe.model.User;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.MyCountDownTimer;
import com.lorvario.wardrobe.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改手机号码
 */
public class UpdatePhoneActivity extends BaseActivity implements OnClickListenerCallBack {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.edit_oldphone)
    EditText editOldPhone;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.edit_code)
    EditText editCode;

    /**
     * Created again for each code request and cancelled in onDestroy.
     */
    private MyCountDownTimer cdTimer;

    @OnClick({R.id.sure_update, R.id.get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_update:
                update();
                break;
            case R.id.get_code:
                getCode();
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_updatephone;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        title.setText(getResources().getString(R.string.update_phone));
        setBack();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        final String phone = editPhone.getText().toString().trim();
        // Returns unless the button shows the get-code label; listener() restores that label, so
        // only a matching label lets a new request through.
        if (!getResources().getString(R.string.get_verification_code).equals(getCode.getText())) {
            return;
        }
        // Only an empty number is rejected here; the format is not checked.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(UpdatePhoneActivity.this, "请输入正确的手机号码");
            return;
        }

        // 60000 ms in 1000 ms ticks gives sixty one-second steps. The timer starts before the
        // request and is not stopped if the send fails.
        cdTimer = new MyCountDownTimer(60000, 1000, getCode, this);
        cdTimer.start();
        //验证码显示为灰色
        getCode.setTextColor(getResources().getColor(R.color.color_888888));
        final Dialog dialog = DialogUtils.showLoading(this, "加载中...");
        Net.verifyCode(phone, new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                dialog.dismiss();
                // With no body, the HTTP status message is shown instead of the server's msg.
                if (response.body() == null) {
                    ToastUtils.toastShow(UpdatePhoneActivity.this, response.message());
                    return;
                }
                if (response.body().code == 200) {
                    ToastUtils.toastShow(UpdatePhoneActivity.this, "短信发送成功，请注意查收");
                } else {
                    ToastUtils.toastShow(UpdatePhoneActivity.this, response.body().msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    //更新手机号码
    private void update() {
        String phone = editPhone.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(UpdatePhoneActivity.this, "请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toastShow(UpdatePhoneActivity.this, "请输入短信验证码");
            return;
        }

        final Dialog dialog = DialogUtils.showLoading(this, "加载中...");
        // Submits the new number and code through the login call; on success the returned token
        // replaces the stored session.
        Net.login(phone, code, "", new Callback<BaseResponse<User>>() {
            @Override
            public void onResponse(Call<BaseResponse<User>> call, Response<BaseResponse<User>> response) {
                dialog.dismiss();
                // A null body must be handled here, since only a network failure reaches onFailure.
                if (response.body() == null) {
                    ToastUtils.toastShow(UpdatePhoneActivity.this, response.message());
                    return;
                }
                if (response.body().code == 200) {
                    // Saves the new session token and cached user before opening MainActivity,
                    // then finishes so this screen is not left on the back stack.
                    config.setKeySsessionId(response.body().data.userToken);
                    ACacheHelper.saveUserInfo(UpdatePhoneActivity.this, response.body().data);
                    IntentUtil.qStartActivity(UpdatePhoneActivity.this, MainActivity.class);
                    finish();
                } else {
                    ToastUtils.toastShow(UpdatePhoneActivity.this, response.body().msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<User>> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Ignores lastTime; it restores the red colour and the get-code label, which lets getCode send
     * again.
     */
    @Override
    public void listener(int lastTime) {
        getCode.setTextColor(getResources().getColor(R.color.color_e84460));
        getCode.setText(getResources().getString(R.string.get_verification_code));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so it cannot call listener() after the activity is
        // destroyed.
        if (cdTimer != null) {
            cdTimer.cancel();
        }
    }
}
