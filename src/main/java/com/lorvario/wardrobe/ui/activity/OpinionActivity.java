/*
 * Screen that collects free-text feedback and sends it to the server. Tapping submit rejects empty
 * text with a toast. Otherwise it shows a loading dialog and posts the text with the session id
 * through Net.questionAdd. Both callbacks close the dialog. The screen finishes only when the
 * reply body carries code 200; any other code, a null body or a network failure keeps it open with
 * a failure toast.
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
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.lorvario.wardrobe.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈
 */

public class OpinionActivity extends BaseActivity {

    @BindView(R.id.edit_details)
    EditText edit_details;

    @BindView(R.id.submit)
    TextView submit;

    @Override
    protected void initView() {
        initSwipeBackFinish();
        setBack();
    }

    @OnClick(R.id.submit)
    public void OnClick(View v) {
        switch (v.getId()){
            case R.id.submit:
                // The text is read when the button is tapped. TextUtils.isEmpty only catches a
                // zero-length string, so input made only of spaces, such as "  ", passes this
                // check and is sent.
                String details = edit_details.getText().toString();
                if (TextUtils.isEmpty(details)){
                    ToastUtils.toastShow(this, "请输入意见反馈");
                    return;
                }
                // Held in a final local so that both callback methods below can close the same
                // dialog.
                final Dialog dialog = DialogUtils.showLoading(this,"请稍后...");
                Net.questionAdd(
                        config.getKeySsessionId(),
                        details,
                        new Callback<BaseResponse<String>>() {
                            @Override
                            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                                // The isShowing check means a dialog that is already closed is
                                // left alone.
                                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                if (response.body() != null && response.body().code == 200){
                                    // On success the screen is closed first, and the success toast
                                    // is shown after finish has been requested.
                                    finish();
                                    ToastUtils.toastShow(OpinionActivity.this, "反馈成功！");
                                }else {
                                    ToastUtils.toastShow(OpinionActivity.this, "反馈失败！");
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                ToastUtils.toastShow(OpinionActivity.this, "反馈失败！");
                            }
                        }
                );
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_opinion;
    }
}
