/*
 * Edits the user passed in the "user" extra and saves it. A tap on the avatar starts a pick, then
 * a clip, through onActivityResult, which leaves the clipped path in headPath. save checks the
 * name and writes the form back into the same User object. It then calls updateUser, first
 * uploading headPath when there is one and storing the returned URL as headImgUrl. Only a
 * successful updateUser caches the user, posts UpdateUserEvent and finishes. One loading dialog
 * spans both requests.
 */
package com.lorvario.wardrobe.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.acache.ACacheHelper;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.lorvario.wardrobe.event.UpdateUserEvent;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.User;
import com.lorvario.wardrobe.utils.ToastUtils;
import com.yuntongxun.plugin.photopicker.photopicker.ClipImageActivity;
import com.yuntongxun.plugin.photopicker.photopicker.PickImagesActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人资料: extra "user" (User). Edits the name, sex, birthday, signature and avatar; a new avatar is
 * uploaded first, then the user is saved on the server and in the cache, and UpdateUserEvent tells
 * the mine tab.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes tell the picker's result from the clipper's result in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;
    private static final int CLIP_IMAGE = 2;
    /**
     * save changes this object in place, even when the server then refuses it.
     */
    private User user;
    private ImageView head;
    private EditText editName;
    private RadioGroup sex;
    private TextView birthday;
    private EditText editSignature;
    /**
     * The picked and clipped avatar; null while the avatar is unchanged.
     */
    private String headPath;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        setBack();
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.user_info));
        user = (User) getIntent().getExtras().getSerializable("user");
        head = (ImageView) findViewById(R.id.head);
        editName = (EditText) findViewById(R.id.edit_name);
        sex = (RadioGroup) findViewById(R.id.sex);
        birthday = (TextView) findViewById(R.id.birthday);
        editSignature = (EditText) findViewById(R.id.edit_signature);
        new GlideImageLoader().displayImageCircle(this, user.headImgUrl, head, R.drawable.head_placeholder);
        editName.setText(user.name);
        // Any other sex value, null included, leaves both buttons unchecked.
        if ("BOY".equals(user.sex)) {
            sex.check(R.id.sex_boy);
        } else if ("GIRL".equals(user.sex)) {
            sex.check(R.id.sex_girl);
        }
        birthday.setText(user.birthday);
        editSignature.setText(user.signature);
        head.setOnClickListener(this);
        birthday.setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head:
                // select_mode is passed as 1; onActivityResult uses only the first path returned.
                startActivityForResult(new Intent(this, PickImagesActivity.class).putExtra("select_mode", 1), PICK_IMAGE);
                break;
            case R.id.birthday:
                chooseBirthday();
                break;
            case R.id.save:
                save();
                break;
        }
    }

    /**
     * The date picker starts at the birthday set, or today; the birthday is kept as yyyy-MM-dd.
     */
    private void chooseBirthday() {
        Calendar calendar = Calendar.getInstance();
        String text = birthday.getText().toString();
        // Only an exact yyyy-MM-dd text seeds the picker; anything else, such as an empty
        // birthday, leaves today's date.
        if (text.matches("\\d{4}-\\d{2}-\\d{2}")) {
            // Calendar months start at 0, so "1990-05-20" sets month 4.
            calendar.set(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(5, 7)) - 1,
                    Integer.parseInt(text.substring(8, 10)));
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based, so year 1990, month 4, day 20 becomes 1990-05-20.
                // Locale.US keeps the digits ASCII.
                birthday.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * A picked photo goes on to the clipper; the clipped file becomes the new avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or clip leaves headPath as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Read for both request codes, but used only for PICK_IMAGE.
        ArrayList<String> picked = data.getStringArrayListExtra("picker_result");
        if (requestCode == PICK_IMAGE && picked != null && !picked.isEmpty()) {
            // Only the first picked path goes on to the clipper.
            startActivityForResult(new Intent(this, ClipImageActivity.class).putExtra("clip_image_path", picked.get(0)), CLIP_IMAGE);
        } else if (requestCode == CLIP_IMAGE) {
            // The clipper returns the path in its "data" extra. It replaces any earlier clipped
            // path.
            headPath = data.getStringExtra("data");
            new GlideImageLoader().displayLocalImageCircle(this, new File(headPath), head);
        }
    }

    private void save() {
        if (TextUtils.isEmpty(editName.getText().toString().trim())) {
            ToastUtils.toastShow(this, "请输入昵称");
            return;
        }
        // The User changes before any request, so a failed save still leaves the edits in this
        // object.
        user.name = editName.getText().toString().trim();
        // With no sex chosen, user.sex keeps its old value.
        if (sex.getCheckedRadioButtonId() == R.id.sex_boy) {
            user.sex = "BOY";
        } else if (sex.getCheckedRadioButtonId() == R.id.sex_girl) {
            user.sex = "GIRL";
        }
        // Saved as shown: the server's original text if the date picker was never used.
        user.birthday = birthday.getText().toString();
        user.signature = editSignature.getText().toString().trim();
        final Dialog dialog = DialogUtils.showLoading(this, "请稍后...");
        // No new avatar, so the upload is skipped and the dialog goes straight to updateUser.
        if (headPath == null) {
            updateUser(dialog);
            return;
        }
        Net.upload(config.getKeySsessionId(), headPath, new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                if (response.body() != null && response.body().code == 200) {
                    user.headImgUrl = response.body().data;
                    // Cleared once uploaded, so a retry after a failed updateUser does not upload
                    // the same file again.
                    headPath = null;
                    // The dialog stays up and is handed on for updateUser to dismiss.
                    updateUser(dialog);
                } else {
                    dialog.dismiss();
                    ToastUtils.toastShow(UserInfoActivity.this, "头像上传失败");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                dialog.dismiss();
                ToastUtils.toastShow(UserInfoActivity.this, "头像上传失败");
            }
        });
    }

    private void updateUser(final Dialog dialog) {
        Net.updateUser(config.getKeySsessionId(), user, new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                dialog.dismiss();
                if (response.body() != null && response.body().code == 200) {
                    // The cache is written only after the server accepts, and it includes any new
                    // headImgUrl.
                    ACacheHelper.saveUserInfo(UserInfoActivity.this, user);
                    EventBus.getDefault().post(new UpdateUserEvent());
                    ToastUtils.toastShow(UserInfoActivity.this, "修改成功");
                    finish();
                } else {
                    ToastUtils.toastShow(UserInfoActivity.this, response.body() == null ? "修改失败" : response.body().msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                dialog.dismiss();
                ToastUtils.toastShow(UserInfoActivity.this, "修改失败");
            }
        });
    }
}
