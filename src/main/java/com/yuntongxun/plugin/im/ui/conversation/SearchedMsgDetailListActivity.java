/*
 * Shows the messages a search found for one session. The session id arrives in the RECIPIENTS
 * extra and the matched messages as a parcelable list under MSG_IDS, and both are fed to
 * SearchedMsgDetailListAdapter. Tapping a message opens the chat for its session, and the left
 * button closes the screen.
 */
package com.yuntongxun.plugin.im.ui.conversation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.plugin.common.common.base.CCPPullToRefreshListView;
import com.yuntongxun.plugin.common.ui.RongXinFragmentActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;

import java.util.ArrayList;
import java.util.Locale;

public class SearchedMsgDetailListActivity extends RongXinFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private SearchedMsgDetailListAdapter mAdapter;
	
	private CCPPullToRefreshListView mPullRefreshListView;
	
	private ListView mListView;
	
	private String mobileNumber;
	
	public static final String RECIPIENTS = "recipients";
	
	public static final String MSG_IDS = "Msg_Ids";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searched_listview);
		// Read before initView, which hands it to the adapter.
		mobileNumber = getIntent().getStringExtra(RECIPIENTS);
		initView();
	}
	
	private void initView() {
		// Detaches any earlier adapter if the view is set up again.
		if (mListView != null) {
			mListView.setAdapter(null);
		}
		mPullRefreshListView = (CCPPullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setListView(this, R.layout.local_contact, false);
		// 禁止下拉
		// 获取实际ListView
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDrawingCacheEnabled(false);
		mListView.setScrollingCacheEnabled(false);
		mListView.setOnItemClickListener(this);
		// The matched messages come from the MSG_IDS extra.
		ArrayList data = getIntent().getParcelableArrayListExtra(MSG_IDS);
		mAdapter = new SearchedMsgDetailListAdapter(this, mobileNumber);
		mAdapter.setDatas(data);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		// Only the left button reacts: it hides the soft keyboard, then finishes the activity.
		if (v.getId() == R.id.btn_left) {
			hideSoftKeyboard();
            finish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A recipient starting with g marks a group chat, which opens with the stored group name,
		// or with the id when the group is not stored. Any other recipient opens the chat with the
		// searched session id and its resolved nickname.
		String sessionid = mAdapter.getItem(position).getTo();
		if(sessionid.toLowerCase(Locale.getDefault()).startsWith("g")) {
			ECGroup grouop = DBECGroupTools.getInstance().getECGroup(sessionid);
			IMChattingHelper.getInstance().startConversationActivity(this, sessionid, grouop != null ? grouop.getName() : sessionid);
		}else {
			String displayName = IMPluginHelper.initNickName(this, mobileNumber);
			IMChattingHelper.getInstance().startConversationActivity(this, mobileNumber, displayName);
		}
	}
}
