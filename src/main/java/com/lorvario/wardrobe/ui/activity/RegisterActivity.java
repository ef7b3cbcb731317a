/*
 * Signs the user in with a phone number and an SMS code. getCode starts a 60-second countdown on
 * the get_code button before the SMS request returns, and listener restores the button text when
 * the countdown ends. That text is the lock getCode checks. login checks the phone, then the code,
 * then the agreement box; on code 200 it stores the token, phone, user id and cached user, then
 * opens MainActivity. ButterKnife routes the four clickable ids to onClick.
 */
package com.lorvario.wardrobe.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 登录: phone and SMS code (and an optional invite code) after agreeing to the user agreement;
 * the session, phone, user id and user are stored, then the home screen opens.
 */
public class RegisterActivity extends BaseActivity implements OnClickListenerCallBack {

    @BindView(R.id.image_close)
    ImageView imageClose;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.edit_share_code)
    EditText edit_share_code;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.agree)
    CheckBox agree;
    /**
     * Created only in getCode and kept so onDestroy can cancel a countdown that is still running.
     */
    private MyCountDownTimer cdTimer;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_register;
    }

    @OnClick({R.id.image_close, R.id.login, R.id.get_code, R.id.text_agree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_close:
                finish();
                break;
            case R.id.login:
                login();
                break;
            case R.id.get_code:
                getCode();
                break;
            case R.id.text_agree:
                // The agreement opens in HtmlActivity, with the Net.agree page passed as the "url"
                // extra and its title as the "title" extra.
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.user_agreement));
                bundle.putString("url", Net.agree);
                IntentUtil.qStartActivity(this, HtmlActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    private void getCode() {
        String phone = editPhone.getText().toString().trim();
        // While the countdown runs the button shows the seconds left and a tap does nothing.
        if (!getResources().getString(R.string.get_verification_code).equals(getCode.getText())) {
            return;
        }
        // Only emptiness is checked; any non-empty text is sent as the phone number.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(this, "请输入正确的手机号码");
            return;
        }
        // 60000 ms in 1000 ms steps gives about 60 updates of getCode. This activity is passed as
        // the callback whose listener ends the lock.
        cdTimer = new MyCountDownTimer(60000, 1000, getCode, this);
        cdTimer.start();
        // Grey while locked; listener turns it back to color_e84460.
        getCode.setTextColor(getResources().getColor(R.color.color_888888));
        final Dialog dialog = DialogUtils.showLoading(this, "加载中...");
        // The countdown keeps running even if this request fails, so the next code can only be
        // asked for after it ends.
        Net.verifyCode(phone, new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                dialog.dismiss();
                if (response.body() != null && response.body().code == 200) {
                    ToastUtils.toastShow(RegisterActivity.this, "短信发送成功，请注意查收");
                } else if (response.body() != null) {
                    ToastUtils.toastShow(RegisterActivity.this, response.body().msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    private void login() {
        final String phone = editPhone.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(this, "请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toastShow(this, "请输入短信验证码");
            return;
        }
        // The agreement is checked last, so an empty phone or code is reported before it.
        if (!agree.isChecked()) {
            ToastUtils.toastShow(this, "请阅读并同意用户协议");
            return;
        }
        final Dialog dialog = DialogUtils.showLoading(this, "加载中...");
        // The share code is sent trimmed and may be empty; nothing here checks it.
        Net.login(phone, code, edit_share_code.getText().toString().trim(), new Callback<BaseResponse<User>>() {
            @Override
            public void onResponse(Call<BaseResponse<User>> call, Response<BaseResponse<User>> response) {
                dialog.dismiss();
                if (response.body() != null && response.body().code == 200) {
                    User user = response.body().data;
                    // The token becomes the session id passed by later calls, such as those in
                    // PayforActivity and SettingActivity.
                    config.setKeySsessionId(user.userToken);
                    config.setKeyPhone(phone);
                    config.setUserId(user.id);
                    ACacheHelper.saveUserInfo(RegisterActivity.this, user);
                    Bundle bundle = new Bundle();
                    // Handed on to MainActivity as extras. promptType is passed exactly as the
                    // server sent it.
                    bundle.putBoolean("first", true);
                    bundle.putString("promptType", user.promptType);
                    IntentUtil.qStartActivity(RegisterActivity.this, MainActivity.class, bundle);
                    // Finishing keeps the login screen out of the back stack behind MainActivity.
                    finish();
                } else if (response.body() != null) {
                    ToastUtils.toastShow(RegisterActivity.this, response.body().msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<User>> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The countdown ended: the button asks for a code again.
     */
    @Override
    public void listener(int lastTime) {
        // lastTime is not read. Restoring the exact get_verification_code text is what unlocks
        // getCode, because getCode compares the button text against it.
        getCode.setTextColor(getResources().getColor(R.color.color_e84460));
        getCode.setText(getResources().getString(R.string.get_verification_code));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cdTimer is still null if no code was ever requested. Cancelling stops any further ticks
        // writing to the button after the screen is gone.
        if (cdTimer != null) {
            cdTimer.cancel();
        }
    }
}
