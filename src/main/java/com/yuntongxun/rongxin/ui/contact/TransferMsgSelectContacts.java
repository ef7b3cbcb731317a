/*
 * Hosts GroupListFragment in a container layout and receives its row taps. A tap forwards the
 * message carried by the launching intent to the tapped group and closes the screen.
 */
package com.yuntongxun.rongxin.ui.contact;

import android.os.Bundle;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.ui.RongXinFragmentActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.ui.group.GroupListFragment;
import com.yuntongxun.plugin.im.ui.group.OnClickInGroupListFragment;
import com.yuntongxun.plugin.im.ui.group.model.DemoGroup;

/**
 * Where a shared message (the "ECMessage" extra, from RongXinWebViewUI) goes: the user's groups,
 * listed by GroupListFragment; the group tapped gets the message.
 */
public class TransferMsgSelectContacts extends RongXinFragmentActivity implements OnClickInGroupListFragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chattingui_activity_container);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new GroupListFragment()).commit();
        }
    }

    @Override
    public void onlistItemClick(DemoGroup group) {
        // The extra is read at tap time from the intent that started this activity.
        IMPluginHelper.doRetransmits((ECMessage) getIntent().getParcelableExtra("ECMessage"), group.getGroupId());
        finish();
    }
}
