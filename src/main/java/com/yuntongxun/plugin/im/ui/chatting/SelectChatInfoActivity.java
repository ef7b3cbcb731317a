/*
 * onCreate wires the search box to OnSearchContentChange, which queries DBECMessageTools on every
 * text change and hands the result to SearchedMsgDetailListAdapter. isGroup decides both which
 * query runs and, in onItemClick, where the chat title comes from. Every tapped result opens the
 * same chat, and then this screen closes.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.view.SearchView;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.conversation.SearchedMsgDetailListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the stored messages of one chat (the "recipients" extra: a group id or the other
 * person) for the typed words; a found message opens that chat.
 */
public class SelectChatInfoActivity extends ECSuperActivity implements View.OnClickListener,
        SearchView.SearchContentChangeListener, AdapterView.OnItemClickListener {

    /**
     * Group id or the other person's id; never empty once onCreate has passed its check.
     */
    private String mRecipients;
    private SearchedMsgDetailListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecipients = getIntent().getStringExtra("recipients");
        // Without the extra there is no chat to search, so the screen closes at once.
        if (TextUtils.isEmpty(mRecipients)) {
            finish();
            return;
        }
        getTopBarView().setTopBarToStatus(1, R.drawable.ytx_topbar_back_bt, null, "查找聊天记录", this);
        SearchView searchView = (SearchView) findViewById(R.id.search_ll);
        searchView.setHintText(R.string.search);
        searchView.setTextChangeListener(this);
        ListView listView = (ListView) findViewById(R.id.chatroom_member_lv);
        mAdapter = new SearchedMsgDetailListAdapter(this, mRecipients);
        // Starts with an empty list so nothing shows before the first keystroke.
        mAdapter.setDatas(new ArrayList<ECMessage>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Lists the chat's messages whose text holds the words; no words, no list.
     */
    @Override
    public void OnSearchContentChange(CharSequence s, int start, int before, int count) {
        // Trimmed, so text of only spaces clears the results just as empty text does.
        String keyword = s.toString().trim();
        List<ECMessage> found;
        if (keyword.isEmpty()) {
            found = new ArrayList<>();
        } else if (isGroup()) {
            found = DBECMessageTools.getInstance().getGroupInfo(keyword, mRecipients);
        } else {
            // A one-to-one search needs both the own user id and the other person's id.
            found = DBECMessageTools.getInstance().getChatInfo(keyword, AppMgr.getUserId(), mRecipients);
        }
        mAdapter.setDatas(found);
        mAdapter.notifyDataSetChanged();
    }

    private boolean isGroup() {
        // Any id beginning with g or G counts as a group: "g8001" runs the group query, "8001" the
        // one-to-one one.
        return mRecipients.toLowerCase().startsWith("g");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is not used, so every result opens the chat itself. A group takes its stored
        // name as title, falling back to the id when the group is not stored.
        if (isGroup()) {
            ECGroup group = DBECGroupTools.getInstance().getECGroup(mRecipients);
            IMChattingHelper.getInstance().startConversationActivity(this, mRecipients,
                    group != null ? group.getName() : mRecipients);
        } else {
            IMChattingHelper.getInstance().startConversationActivity(this, mRecipients,
                    IMPluginHelper.initNickName(this, mRecipients));
        }
        // Closed after opening the chat, so back does not return to the search.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            // Hides the keyboard opened for the search box before the screen goes.
            hideSoftKeyboard();
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_activity_multi_talk_select_contact_ui;
    }
}
