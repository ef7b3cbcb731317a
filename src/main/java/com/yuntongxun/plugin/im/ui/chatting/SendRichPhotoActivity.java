/*
 * Shows an editor where the user types up to 150 characters of text and picks one image, then
 * returns both to the calling screen. The top bar and the photo grid send their clicks here: grid
 * position 0 opens an image picker, and its result (request code 1), or a camera result (request
 * code 3023), replaces the single entry in mSelectedPhoto. The send button needs both non-blank
 * text and an image. It saves the image path to preferences and finishes with result code 9,
 * carrying PATH and CONTENT. The back button and the left top bar buttons both go through
 * doQuitEdit, which asks for confirmation before discarding input.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.yuntongxun.plugin.biaoqingmm.CCPEditText;
import com.yuntongxun.plugin.common.common.dialog.ECAlertDialog;
import com.yuntongxun.plugin.common.common.dialog.ECProgressDialog;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.BaseECSuperActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.circle.adapter.NewCircleImageGridAdapter;
import com.yuntongxun.plugin.im.ui.circle.model.CircleImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendRichPhotoActivity extends BaseECSuperActivity implements AdapterView.OnItemClickListener, View.OnClickListener{


    /**
     * 获取选择照片路径
     */
    public static final String PATH = "path";

    /**
     *  获取编辑的内容
     */
    public static final String CONTENT = "content";


    /**
     * Send button in the top bar; the posting dialog re-enables it when back is pressed.
     */
    private View textRight;
    /**
     * 图片列表
     */
    private GridView imageGridView;

    /**
     * Backing list shared with mAdapter. Each add in onActivityResult is preceded by a clear, so
     * it holds at most one image.
     */
    private ArrayList<CircleImageInfo> mSelectedPhoto = new ArrayList<CircleImageInfo>();
    /**
     *  记录上传成功的链接
     */
    private List<String> mUploadImageSuccessUrls = new ArrayList<String>();
    /**
     *  记录上传失败的文件
     */
    private List<String> mUploadImageFailPaths = new ArrayList<String>();


    /**
     * 朋友圈图片展示适配器
     */
    private NewCircleImageGridAdapter mAdapter;

    /**
     * 发帖内容字数限制
     */
    private int shareContentTotalCount = 150;

    /**
     * 朋友圈最多选择9张照片
     */
    private int maxSelectPhoto = 9;

    /**
     * 朋友圈图片用于上传的 索引标记
     */
    private int selectIndex = 0;
    /**
     * 分享内容
     */
    private CCPEditText shareContent;

    /**
     * 统计分享帖子字数
     */
    private TextView countWords;


    private ECProgressDialog mPostingdialog;

    /**
     * 文件是否都已上传成功 默认true
     */
    private boolean isAllFileUploadSuccess = true;

    /**
     * 文件上传成功 标记
     */
    private static final int UPLOAD_FILE = 0;
    /**
     * 发送运动接口 标记
     */
    private static final int SEND_SPORT_NEWS = 1;

    /**
     * 重新上传文件标记
     */
    private static final int REUPLOAD_FILE = 3;

    /**
     * 上传未成功时 重复上传的次数
     */
    private int reUploadCounts = 0;

    /**
     * Must name the captured file before a 3023 result arrives, because that branch reads it
     * directly; after a successful copy it points at the copy.
     */
    private String mFilePath;

    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this as the listener routes the top bar's left and right buttons to onClick
        // below.
        getTopBarView().setTopBarToStatus(1,R.drawable.ytx_topbar_back_bt, -1,null, getString(R.string.chatting_send),getString(R.string.ytx_str_graphic_editor),null, this);
        initView();
    }

    private void initView(){
        shareContent = (CCPEditText) findViewById(R.id.shareContent);
        // The watcher keeps countWords showing the characters left. The LengthFilter below caps
        // input, so the remaining count never goes negative.
        shareContent.addTextChangedListener(mShareContentTextWatcher);
        /*设置最大输入多少限制*/
        InputFilter[] filters = {new InputFilter.LengthFilter(shareContentTotalCount)};
        shareContent.setFilters(filters);

        /*帖子输入字数*/
        countWords = (TextView) findViewById(R.id.countWords);
        countWords.setText(shareContentTotalCount + "");
        textRight = findViewById(R.id.text_right);

        //用来布置 待上传的文件Item
        imageGridView = (GridView) findViewById(R.id.imageGridView);
        imageGridView.setOnItemClickListener(this);
        mAdapter  = new NewCircleImageGridAdapter(this,mSelectedPhoto,maxSelectPhoto);
        imageGridView.setAdapter(mAdapter);
    }

    /**
     * No presenter backs this screen.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_circle_log;
    }

    /**
     * Path of the most recently selected image; it is saved to preferences and returned under PATH
     * when sending.
     */
    private String path;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_left || v.getId() == R.id.btn_left){
            hideSoftKeyboard();
            doQuitEdit();
            return;
        }
        // Right top bar button: send.
        if(v.getId() == R.id.text_right){
            hideSoftKeyboard();
            // A true result means sending is not allowed, so the click does nothing; the screen
            // stays open.
            if (checkSendCondition()) {  //检查是否满足发帖的基本条件
                return ;
            }
            // finish() sits outside the try, so the screen closes even if saving preferences
            // throws. In that case setResult may never run and the caller gets no data.
            try {
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CROPIMAGE_OUTPUTPATH, path, true);
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_PREVIEW_SELECTED,true,true);

                Intent intent = new Intent();
                intent.putExtra(PATH,path);
                intent.putExtra(CONTENT,shareContent.getText().toString());
                setResult(9,intent);
            }catch (Exception e){
                e.printStackTrace();
            }
            finish();

        }

    }

    /**
     * 检查是否满足发帖的基本条件
     */
    private boolean checkSendCondition() {
        return TextUtils.isEmpty(shareContent.getText().toString().trim())
                || mSelectedPhoto.size() <= 0;
    }


    /**
     * 发送朋友圈日志
     */
    private void doSendFcNews() {
        ToastUtil.showMessage("doSendFcNews");


    }



    private TextWatcher mShareContentTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remaining count is the limit minus current length; for example, 20 characters typed
            // shows 130.
            int number = shareContentTotalCount  - s.length();
            countWords.setText(number + "");
        }
    };


    /**
     * Closes immediately only when both the text and the selection are empty; otherwise a
     * confirmation dialog must be accepted before finish().
     */
    private void doQuitEdit() {
        if (TextUtils.isEmpty(shareContent.getText()) && mSelectedPhoto.size() <= 0) {
            finish();
        }else {

            ECAlertDialog mAlertDialog = ECAlertDialog.buildAlert(SendRichPhotoActivity.this,
                    getString(R.string.confirm_quit_edit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            mAlertDialog.setTitle(R.string.app_tip);
            mAlertDialog.show();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only position 0 reacts; it is the add button in the grid.
        if (position == 0) {
            if(mSelectedPhoto.size() >= 9) {
                return;
            }
            Intent intent = new Intent();
            // The picker is started by class name, so it is resolved at runtime. The extras
            // request camera access, a mode value of 0, and at most the number of free slots.
            intent.setClassName(SendRichPhotoActivity.this, "com.yuntongxun.plugin.photopicker.photopicker.PickImagesActivity");
            intent.putExtra("is_show_camera",true);
            intent.putExtra("select_mode",0);
            intent.putExtra("max_num",maxSelectPhoto - mSelectedPhoto.size());

            startActivityForResult(intent,1);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1){
            if(null == data){
                return;
            }
            ArrayList<String> list = data.getStringArrayListExtra("picker_result");
            // Each picked URL replaces the previous one, so only the last survives. With two URLs:
            // the first is added with index 0 and selectIndex becomes 1; the second is built with
            // index 1, the list is cleared, selectIndex is reset to 0, the second is added, and
            // selectIndex becomes 1.
            for (String url : list){
                path = url;
                /*由于列表0 的位置 需要显示添加按钮*/
                CircleImageInfo imageInfo = new CircleImageInfo(url,"",selectIndex);
                if (mSelectedPhoto.size() > 0){
                    mSelectedPhoto.clear();
                    selectIndex = 0;
                }
                mSelectedPhoto.add(imageInfo);
                selectIndex++;
                mAdapter.notifyDataSetChanged();
            }
            return;
        }

        if (requestCode == 3023){
            File file = new File(mFilePath);
            if (file.exists()) {
                // 读取照片的旋转角度，必要时旋转后再保存
                int degree = DemoUtils.getBitmapDegrees(mFilePath);
                // The copy is named from the MD5 of the current time plus the source path, giving
                // each capture a fresh file in the image directory.
                String imageThumbName = DemoUtils.md5(System.currentTimeMillis() + mFilePath);
                String filePathName = imageThumbName + ".jpg";
                String dir = FileAccessor.getImagePathName().getAbsolutePath();

                FileUtils.copyFile(dir, imageThumbName, ".jpg",FileUtils.readFlieToByte(mFilePath, 0, FileUtils.decodeFileLength(mFilePath)));

                boolean createSuccess = true;
                // The rotated image is written using the same directory and file name as the copy.
                // If that fails, the method returns and the current selection is left untouched.
                if (degree != 0) {//旋转图片
                    createSuccess = DemoUtils.rotateCreateBitmap(dir+File.separator +filePathName,degree, Bitmap.CompressFormat.JPEG,dir,filePathName);
                }
                if (!createSuccess) {
                    return;
                }
                mFilePath = dir+File.separator +filePathName;
                path = mFilePath;
                /*由于列表0 的位置 需要显示添加按钮*/
                CircleImageInfo imageInfo = new CircleImageInfo(mFilePath,"",selectIndex);
                if (mSelectedPhoto.size() > 0){
                    mSelectedPhoto.clear();
                    selectIndex = 0;
                }
                mSelectedPhoto.add(imageInfo);
                selectIndex++;
                mAdapter.notifyDataSetChanged();
            }
            return;
        }



    }

    /**
     * 显示发送(上传)提示
     */
    private void showPostingdialog() {
        // The dialog is created lazily. dismissPostingdialog nulls it, so the next call builds a
        // new one.
        if (mPostingdialog == null) {
            //使用progressdialog
            mPostingdialog = new ECProgressDialog(this, "正在发送");
            mPostingdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back dismisses the dialog and re-enables the send button; the key is
                    // consumed.
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        dismissPostingdialog();
                        textRight.setEnabled(true);
                        return true;
                    }
                    return false;
                }
            });
        }
        mPostingdialog.show();
    }

    private void dismissPostingdialog() {
        if (null == mPostingdialog || !mPostingdialog.isShowing()) {
            return;
        }
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back always goes through the confirm-quit logic and never falls through to the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doQuitEdit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
