/*
 * Shows a detail screen: a list topped by a DynamicInfoHeaderView and filled with locally built
 * sample comments, plus a reply box at the bottom. Pull-to-refresh and load-more are switched off,
 * so requestData is the only source of rows. show(), from CommentListener, opens the reply box and
 * the soft keyboard. A global-layout listener on bodyLayout estimates the keyboard height on every
 * layout pass. When the keyboard closes, the listener hides the reply box again. While the
 * keyboard is up, it scrolls the row being replied to to the top of the list.
 */
package com.lorvario.wardrobe.ui.activity;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.DynamicInfoAdapter;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.listener.CommentListener;
import com.lorvario.wardrobe.model.Comment;
import com.lorvario.wardrobe.ui.view.DynamicInfoHeaderView;
import com.lorvario.wardrobe.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子详情
 */

public class DynamicInfoActivity extends BaseActivity implements CommentListener {
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.comment_edit)
    EditText commentEdit;
    @BindView(R.id.comment_send)
    TextView commentSend;
    /**
     * Besides holding the reply box, the visibility of this view is what onKeyDown reads to decide
     * whether Back should close the box or leave the screen.
     */
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.body_layout)
    RelativeLayout bodyLayout;
    private DynamicInfoAdapter adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private static final int REQUEST_COUNT = 10;
    private static final int TOTAL_COUNTER = 54;
    private static int mCurrentCounter = 0;
    private LinearLayoutManager layoutManager;
    private List<Comment> list;

    @Override
    protected void initView() {
        initSwipeBackFinish();//侧滑关闭
        title.setText(getResources().getString(R.string.circle_friend_info));
        // The adapter must exist before requestData runs, because requestData hands its list
        // straight to adapter.setDataList.
        adapter = new DynamicInfoAdapter(this, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置头部加载颜色
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置底部加载颜色
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // The header view sits ahead of the data rows in the wrapping adapter, which is why the
        // scroll in setViewTreeObserver adds one to the reply position.
        mLRecyclerViewAdapter.addHeaderView(new DynamicInfoHeaderView(this));
        recyclerView.setPullRefreshEnabled(false);//关闭滑动刷新
        recyclerView.setLoadMoreEnabled(false);//关闭滑动加载
        recyclerView.setHasFixedSize(true);//设置RecycleView固定大小
        requestData();
        setBack();
        // Registered last, so that layoutManager and the adapter the listener reads are already
        // set when the first layout pass fires it.
        setViewTreeObserver();
    }

    /**
     * 加载数据
     */
    private void requestData() {
        // Each call builds a new list of REQUEST_COUNT (10) comments, each with three item
        // comments, and replaces the adapter's data with it.
        list = new ArrayList<>();
        for (int i = 0; i < REQUEST_COUNT; i++) {
            Comment comment = new Comment();
            comment.title = "这件衣服不错吧，明天想去中海看看--" + i;
            comment.time = "12:12";
            comment.message = "是大富翁发稳 大范围而服务费";
            List<Comment.ItemComment> list1 = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                Comment.ItemComment itemComment = new Comment.ItemComment();
                itemComment.name = "是的氛围";
                itemComment.name2 = "十点半";
                itemComment.content = "都十分让人";
                list1.add(itemComment);
            }
            comment.commentList = list1;
            // Called only after commentList has been assigned, as the final step for each comment.
            comment.buildCommentInfos();
            list.add(comment);
        }
        adapter.setDataList(list);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_dynamic_info;
    }


    /**
     * 当键盘弹出隐藏的时候需要显示editText的背景区域
     */
    public void updateEditTextBodyVisible(int visibility, int height) {
        // Only VISIBLE and GONE touch the keyboard. Any other value changes the box's visibility
        // and nothing else.
        layoutContent.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            commentEdit.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(commentEdit.getContext(), commentEdit);

        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(commentEdit.getContext(), commentEdit);
        }
    }

    @Override
    public void show(String name, int position) {
        // The position is forwarded as the height argument.
        updateEditTextBodyVisible(View.VISIBLE, position);
    }

    /**
     * 键盘打开情况下，屏蔽返回键（先关键盘再进行上一页操作）
     *
     * @param keyCode The value in event.getKeyCode().
     * @param event   Description of the key event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count above zero means Back is being held down. Those repeats skip the
        // close-box branch and go straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (null != layoutContent && View.VISIBLE == layoutContent.getVisibility()) {
                // The first Back press only closes the reply box and its keyboard. Returning true
                // consumes the press, so the activity stays open until a second press.
                updateEditTextBodyVisible(View.GONE, 0);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 状态栏高度
     */
    private int getStatusBarHeight() {

        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the platform dimen is not found, the identifier is 0 and the method returns 0. The
        // layout listener then uses a top of 0.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Holds the last keyboard height the listener acted on, so repeated layout passes with an
     * unchanged height are ignored. It starts at 0, so the first pass is handled unless the
     * computed height is exactly 0.
     */
    private int currentKeyboardH;
    private int screenHeight;
    private int editTextBodyHeight;

    /**
     * 监听键盘高度变化的开关(监听系统键盘变化或则其他软键盘变化的弹出）
     */
    private void setViewTreeObserver() {

        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前整体布局的大小 变化就是键盘弹起之后切换表情布局造成的变化 他们的差值就是键盘的高度
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                //获取状态栏高度
                int statusBarH = getStatusBarHeight();
                //获取屏幕的高度
                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH) {
                    //r.top应等于状态栏高度，不一致时校正
                    r.top = statusBarH;
                }
                //计算键盘高度
                int keyboardH = screenH - (r.bottom - r.top);
                if (keyboardH == currentKeyboardH) {
                    //有变化时才处理，否则会陷入死循环
                    return;
                }
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用程序的屏幕高度
                editTextBodyHeight = layoutContent.getHeight();
                // The 150 px threshold lets small leftovers such as the status bar (72 in the
                // example above) count as "keyboard hidden" instead of a real keyboard.
                if (keyboardH < 150) {
                    //说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE, 0);
                    return;
                }
                if (null != layoutManager){
                    //将被回复的列表项置顶显示
                    layoutManager.scrollToPositionWithOffset(adapter.replyPosition + 1, 0);
                }
            }
        });
    }
}
