/*
 * Lets the user page through the cached image paths, toggle each into a selection capped at nine,
 * and return that selection. initData reads PhotosCache and the intent extras, then builds the
 * pager; onPageSelected keeps currentPic, the title and the check icon in step with the page
 * shown, and onClick toggles the current path. Back and finish both end in goBack, which packs the
 * selection into the result and closes. The cache must be filled beforehand unless the intent
 * carries select_mode.
 */
package com.yuntongxun.plugin.photopicker.photopicker;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.BaseECSuperActivity;
import com.yuntongxun.plugin.common.view.TopBarView;
import com.yuntongxun.plugin.common.view.photoview.PhotoView;
import com.yuntongxun.plugin.photopicker.R;
import com.yuntongxun.plugin.photopicker.photopicker.utils.PhotoUtils;

import java.util.ArrayList;

public class PickImagesActivity extends BaseECSuperActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Upper bound on picklist size; onClick refuses additions at this count and showAfterSelect
     * prints it as the denominator.
     */
    private static final int TOTAL_LIMIT = 9;

    /**
     * Paths currently selected; starts from EXTRA_ALL_PICK_DATA or empty, and is returned whole by
     * goBack.
     */
    private ArrayList<String> picklist;
    /**
     * The same list object held by PhotosCache, so every page index refers into it.
     */
    private ArrayList<String> allimages;
    /**
     * Index into allimages of the page on screen; onClick and goBack both act on the path at this
     * index.
     */
    private int currentPic;

    private ViewPager viewPager;
    private MyViewPagerAdapter adapter;
    private TextView tv_title;
    private ImageView iv_choose_state;
    private TextView btn_choose_finish;

    //从外部跳进来的
    @Deprecated
    public static final String EXTRA_DATA = "extra_data";
    //本次扫描所有的图片的
    public static final String EXTRA_DATA_Int = "extra_data+int";
    //选中图片中
    public static final String EXTRA_ALL_PICK_DATA = "extra_pick_data";
    //当前图片位置
    public static final String EXTRA_CURRENT_PIC = "extra_current_pic";

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        initFindView();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pick_big_images;
    }

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    protected void initFindView() {
        TopBarView topBarView = getTopBarView();
        topBarView.setTopBarToStatus(1, R.drawable.ytx_topbar_back_bt, -1, -1, this);
        tv_title = topBarView.getLeftText();
        tv_title.setVisibility(View.VISIBLE);
        btn_choose_finish = topBarView.getRightText();
        btn_choose_finish.setOnClickListener(this);
        btn_choose_finish.setText(R.string.picker_choose_pic_finish);
        btn_choose_finish.setVisibility(View.VISIBLE);

        viewPager = (ViewPager) findViewById(R.id.vp_content);
        iv_choose_state = (ImageView) findViewById(R.id.iv_choose_state);

        findViewById(R.id.tv_choose_pic).setOnClickListener(this);
        iv_choose_state.setOnClickListener(this);
    }

    /**
     * With 3 paths picked the button reads the with-number text formatted with 3 and 9; with none
     * it falls back to the plain finish text.
     */
    private void showAfterSelect() {
        if (picklist.size() == 0) {
            btn_choose_finish.setText(getString(R.string.picker_choose_pic_finish));
        } else {
            btn_choose_finish.setText(String.format(getString(R.string.picker_choose_pic_finish_with_num), picklist.size(), TOTAL_LIMIT));
        }
    }

    /**
     * Must run after initFindView, because it writes into tv_title, iv_choose_state and viewPager
     * found there.
     */
    protected void initData() {
        // 所有图片由全局缓存传入; a caller that asks to select ("select_mode") gets the device's images
        if (getIntent().hasExtra("select_mode")) {
            PhotosCache.getInstance().setPhotoLists(PhotoUtils.getImagePaths());
        }
        allimages = PhotosCache.getInstance().getPhotoLists();
        // finish() does not stop this method, so the return keeps the rest from running on a
        // missing list.
        if (allimages == null || allimages.size() == 0) {
            //如果传递过来的对象为空 或者没有长度 直接关闭
            ToastUtil.showMessage("图片异常");
            finish();
            return;
        }

        // 传递过来的已选中的图片列表, 为空时声明一个新的list
        picklist = getIntent().getStringArrayListExtra(EXTRA_ALL_PICK_DATA);
        if (picklist == null) {
            picklist = new ArrayList<String>();
        }

        // Used directly as an index into allimages, so the caller has to pass a value below its
        // size; the default 0 opens on the first image.
        currentPic = getIntent().getIntExtra(EXTRA_CURRENT_PIC, 0);

        // 设置title的值
        tv_title.setText(currentPic + 1 + "/" + getImagesCount());

        // Same icon choice as onPageSelected, done here so the icon is right for the opening page.
        String imagePath = allimages.get(currentPic);
        if (picklist.contains(imagePath)) {
            // 显示为选中状态
            iv_choose_state.setBackgroundResource(R.drawable.picker_btn_selected);
        } else {
            // 显示为没有选中的
            iv_choose_state.setBackgroundResource(R.drawable.picker_btn_unselected);
        }

        //初始化viewpage
        adapter = new MyViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPic);
        showAfterSelect();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int currentPic) {
        String imagePath = allimages.get(currentPic);
        if (picklist.contains(imagePath)) {
            // 显示为选中状态
            iv_choose_state.setBackgroundResource(R.drawable.picker_btn_selected);
        } else {
            // 显示为没有选中的
            iv_choose_state.setBackgroundResource(R.drawable.picker_btn_unselected);
        }
        this.currentPic = currentPic;
        // The title is 1-based: integer addition runs before the string join, so page index 2 of
        // 10 images shows 3/10.
        tv_title.setText(this.currentPic + 1 + "/" + getImagesCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_choose_pic || id == R.id.iv_choose_state) {
            // Both the text label and the icon toggle the path of the page now shown.
            String path = allimages.get(currentPic);
            if (picklist.contains(path)) {
                //如果已经选中
                picklist.remove(path);
                iv_choose_state.setBackgroundResource(R.drawable.picker_btn_unselected);
            } else {
                // Only additions are capped: at nine picks a toast shows and nothing changes,
                // while removals still go through.
                if (picklist.size() >= TOTAL_LIMIT) {
                    Toast.makeText(PickImagesActivity.this, String.format(getString(R.string.picker_choose_pic_num_out_of_index), TOTAL_LIMIT), Toast.LENGTH_SHORT).show();
                    return;
                }
                picklist.add(path);
                iv_choose_state.setBackgroundResource(R.drawable.picker_btn_selected);
            }
            showAfterSelect();
        } else if (id == R.id.btn_left) {
            //按了返回键
            goBack(false);
        } else if (id == R.id.btn_right || id == R.id.text_right) {
            // Either right-hand top bar view finishes with the selection; the left button is
            // handled as back.
            goBack(true);
        }

    }

    private int getImagesCount() {
        return allimages == null ? 0 : allimages.size();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key writes a result with an empty picker_result before the activity closes; the
        // event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //按了返回键
            goBack(false);
        }
        return super.onKeyDown(keyCode, event);

    }

    private void goBack(boolean isFinish) {
        Intent intent = new Intent();
        // Finishing from an empty selection returns the page on screen as the single pick.
        if (isFinish && picklist != null && picklist.isEmpty()) {
            picklist.add(allimages.get(currentPic));
        }
        // The result is always RESULT_OK, and only the flag tells a back press from a finish; the
        // choosing callers read "picker_result": the picked paths on finish, none on back.
        intent.putStringArrayListExtra("picklist", picklist);
        intent.putStringArrayListExtra("picker_result", isFinish ? picklist : new ArrayList<String>());
        intent.putExtra("isFinish", isFinish);
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Builds one zoomable page per cached path, with no view reuse between pages.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getImagesCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Views are removed from the container once the pager drops them from its offscreen
         * range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates a fresh page each time with no parent; it is attached to the container
            // below and removed in destroyItem.
            View view = LayoutInflater.from(PickImagesActivity.this).inflate(R.layout.widget_zoom_iamge, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.zoom_image_view);
            // Glide loads a tenth-size thumbnail first, and dontAnimate skips the fade so the full
            // image replaces it directly.
            Glide.with(getBaseContext())
                    .load(allimages.get(position))
                    .dontAnimate()
                    .thumbnail(0.1f)
                    .into(photoView);
            container.addView(view);
            return view;
        }

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
