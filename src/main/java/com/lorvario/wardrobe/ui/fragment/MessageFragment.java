/*
 * Hosts the IM conversation list as a child fragment and keeps an unread-message label above it.
 * initView adds ConversationListFragment1 into convert_frame with that fragment's own title bar
 * turned off. The two header icons either open the friend list or pop up the add-friend window.
 * OnUpdateMsgUnreadCounts refreshes the label and also posts the count on the default EventBus for
 * any subscriber.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.event.UpdateMessageEvent;
import com.lorvario.wardrobe.im.ConversationListFragment1;
import com.lorvario.wardrobe.ui.activity.FriendListActivity;
import com.lorvario.wardrobe.ui.view.AddFriendWindow;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.port.OnUpdateMsgUnreadCountsListener;

import org.greenrobot.eventbus.EventBus;

public class MessageFragment extends BaseFragment implements OnUpdateMsgUnreadCountsListener {
    @BindView(R.id.img_add)
    ImageView imageAdd;
    @BindView(R.id.unreadMsg)
    TextView unReadMsg;
    @BindView(R.id.image_friend)
    ImageView imageFriend;

    @Override
    protected void initView() {
        Bundle bundle = new Bundle();
        //改变默认标题栏
        bundle.putBoolean("extra_show_title", false);
        // Fragment.instantiate builds the child by class name and attaches the bundle as its
        // arguments. It is added through the child fragment manager, so its lifecycle follows this
        // fragment.
        Fragment fragment = Fragment.instantiate(getActivity(), ConversationListFragment1.class.getName(), bundle);
        getChildFragmentManager().beginTransaction().add(R.id.convert_frame, fragment).commit();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fm_message;
    }

    /**
     * Both icons share one handler, and the clicked view's id picks the action.
     */
    @OnClick({R.id.image_friend, R.id.img_add})
    public void viewOnclick(View view){
        switch (view.getId()){
            case R.id.image_friend:
                IntentUtil.qStartActivity(getActivity(), FriendListActivity.class);
                break;
            case R.id.img_add:
                AddFriendWindow addFriendWindow = new AddFriendWindow(getActivity());
                // The popup is anchored to the add icon, so it opens next to that icon.
                addFriendWindow.showPopupWindow(imageAdd);
                break;
        }
    }

    @Override
    public void OnUpdateMsgUnreadCounts() {
        int count = IMPluginManager.getManager().getUnReadMsgCount();
        EventBus.getDefault().post(new UpdateMessageEvent(count));
        if (count > 0) {
            unReadMsg.setVisibility(View.VISIBLE);
            unReadMsg.setText("未读消息＝" + count);
        } else {
            unReadMsg.setVisibility(View.GONE);
        }
    }
}
