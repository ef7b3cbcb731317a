/*
 * Settings screen whose four rows all go through onClick. Changing the phone and about open other
 * screens; checking the version and logging out call the server behind a loading dialog.
 * checkVersion offers the Net.DOWN_LOND link when the server's number is above this package's
 * versionCode. logout goes to toLogin whatever the outcome. toLogin calls userLogout, starts
 * RegisterActivity and finishes the activities below it in the task.
 */
package com.lorvario.wardrobe.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.lorvario.wardrobe.model.VersionInfoV0;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置: change the phone number, check for a new version, about us, and log out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        setBack();
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.setting));
        findViewById(R.id.update_phone).setOnClickListener(this);
        findViewById(R.id.check_version).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_phone:
                IntentUtil.qStartActivity(this, UpdatePhoneActivity.class);
                break;
            case R.id.check_version:
                checkVersion();
                break;
            case R.id.about:
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.about_us));
                bundle.putString("url", Net.about);
                IntentUtil.qStartActivity(this, HtmlActivity.class, bundle);
                break;
            case R.id.logout:
                logout();
                break;
        }
    }

    /**
     * A version number above this build's versionCode offers the download of the new apk.
     */
    private void checkVersion() {
        final Dialog dialog = DialogUtils.showLoading(this, "请稍后...");
        Net.findNew(config.getKeySsessionId(), new Callback<BaseResponse<VersionInfoV0>>() {
            @Override
            public void onResponse(Call<BaseResponse<VersionInfoV0>> call, Response<BaseResponse<VersionInfoV0>> response) {
                dialog.dismiss();
                // A null body, a non-200 code or missing data all end here. The toast shows the
                // server's msg when there is a body.
                if (response.body() == null || response.body().code != 200 || response.body().data == null) {
                    ToastUtils.toastShow(SettingActivity.this, response.body() == null ? null : response.body().msg);
                } else if (response.body().data.number > versionCode()) {
                    showNewVersion(response.body().data);
                } else {
                    ToastUtils.toastShow(SettingActivity.this, "已是最新版本");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<VersionInfoV0>> call, Throwable t) {
                dialog.dismiss();
                ToastUtils.toastShow(SettingActivity.this, "出错了");
            }
        });
    }

    /**
     * Returns this package's versionCode, or 0 if the package is not found. With 0, any positive
     * server number counts as newer.
     */
    private int versionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showNewVersion(VersionInfoV0 version) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.new_version, version.number))
                .setMessage(version.remark + "\n" + Net.DOWN_LOND)
                .setPositiveButton(getResources().getString(R.string.download), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the link to whatever app handles ACTION_VIEW; nothing here tracks
                        // the download.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Net.DOWN_LOND)));
                    }
                })
                .setNegativeButton(getResources().getString(R.string.btn_cancel), null)
                .show();
    }

    /**
     * The session ends here whatever the server answers; the login screen is left alone on the
     * stack.
     */
    private void logout() {
        final Dialog dialog = DialogUtils.showLoading(this, "请稍后...");
        Net.logout(config.getKeySsessionId(), new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                dialog.dismiss();
                // Same as onFailure: the local logout does not wait for the server to agree.
                toLogin();
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                dialog.dismiss();
                toLogin();
            }
        });
    }

    private void toLogin() {
        // Runs before RegisterActivity starts, so whatever userLogout changes is done before the
        // login screen appears.
        userLogout();
        IntentUtil.qStartActivity(this, RegisterActivity.class);
        // Closes this screen and those beneath it in the task that share its affinity, so Back
        // from the login screen does not return to them.
        finishAffinity();
    }
}
