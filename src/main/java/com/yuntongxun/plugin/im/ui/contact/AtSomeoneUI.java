/*
 * Loads the group's members once in onCreate, from a DBECGroupMemberTools cursor into mMembers. As
 * the search text changes it filters them into mShown, and the list adapter only reads mShown. A
 * tap reads the account at that row of mShown, then either opens that member through
 * IMPluginHelper or returns the account to the caller and finishes. The back button and a finished
 * pick both hide the soft keyboard before closing.
 */
package com.yuntongxun.plugin.im.ui.contact;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.view.SearchView;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupMemberTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of the group "at_group_id", searchable by name. By default it picks the one to
 * mention (@): the others are listed and the tapped account is returned as "select_conv_user".
 * With "extra_purpose_type" 1 it shows all members, and a tap shows that member.
 */
public class AtSomeoneUI extends ECSuperActivity implements View.OnClickListener,
        SearchView.SearchContentChangeListener, AdapterView.OnItemClickListener {

    private static final int PURPOSE_ALL_MEMBERS = 1;

    /**
     * Read once from the intent; 0 when the extra is absent, which selects the pick-to-mention
     * mode.
     */
    private int mPurpose;
    /** Account and display name of each member, in the stored order. */
    private final List<String[]> mMembers = new ArrayList<>();
    /**
     * The rows currently listed: a filtered subset of mMembers in the same order. List positions
     * index into this list.
     */
    private final List<String[]> mShown = new ArrayList<>();
    private MemberAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String groupId = getIntent().getStringExtra("at_group_id");
        mPurpose = getIntent().getIntExtra("extra_purpose_type", 0);
        // Both queries are read the same way below: column 0 as the account and column 1 as the
        // display name.
        Cursor cursor = mPurpose == PURPOSE_ALL_MEMBERS
                ? DBECGroupMemberTools.getInstance().querySubAll(groupId, -1)
                : DBECGroupMemberTools.getInstance().getGroupMembersByCursorExceptSelf(groupId);
        // A null cursor leaves the list empty instead of failing; the cursor is closed once it has
        // been read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mMembers.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
            cursor.close();
        }
        // Until the first search, every member is shown.
        mShown.addAll(mMembers);
        // Only the all-members mode puts the member count in the title, and that count is of the
        // members as loaded, not as filtered.
        String title = mPurpose == PURPOSE_ALL_MEMBERS
                ? getString(R.string.group_title_all, "" + mMembers.size()) : "选择提醒的人";
        getTopBarView().setTopBarToStatus(1, R.drawable.ytx_topbar_back_bt, null, title, this);

        ((SearchView) findViewById(R.id.search_ll)).setTextChangeListener(this);
        ListView listView = (ListView) findViewById(R.id.chatroom_member_lv);
        mAdapter = new MemberAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    private String nameOf(String[] member) {
        // Falls back to the account when the stored display name is empty, then lets
        // IMPluginHelper decide the name shown. Search and rows use the same name.
        return IMPluginHelper.initNickName(this, TextUtils.isEmpty(member[1]) ? member[0] : member[1]);
    }

    @Override
    public void OnSearchContentChange(CharSequence s, int start, int before, int count) {
        // Matching is a case-sensitive substring test on the account or the shown name. The list
        // is rebuilt from mMembers on each change, so the filter works both when narrowing and
        // when widening.
        String keyword = s.toString().trim();
        mShown.clear();
        for (String[] member : mMembers) {
            if (member[0].contains(keyword) || nameOf(member).contains(keyword)) {
                mShown.add(member);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mShown, not mMembers, so a filtered list still yields the tapped
        // member.
        String account = mShown.get(position)[0];
        if (mPurpose == PURPOSE_ALL_MEMBERS) {
            IMPluginHelper.initAvatarClickListener(this, account);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("select_conv_user", account);
        setResult(RESULT_OK, intent);
        hideSoftKeyboard();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            hideSoftKeyboard();
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_activity_multi_talk_select_contact_ui;
    }

    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows mShown, so a search changes it once notifyDataSetChanged runs.
            return mShown.size();
        }

        @Override
        public String[] getItem(int position) {
            return mShown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(AtSomeoneUI.this, R.layout.ytx_multi_select_contact_item, null);
                // The row layout's checkbox is hidden once per inflated view; recycled rows keep
                // it hidden.
                convertView.findViewById(R.id.cb_contact).setVisibility(View.GONE);
            }
            String[] member = getItem(position);
            // Avatar and name are set on every bind because rows are recycled across members.
            IMPluginHelper.initAvatarBindCallBack(AtSomeoneUI.this, (ImageView) convertView.findViewById(R.id.content), member[0]);
            ((TextView) convertView.findViewById(R.id.item_nick)).setText(nameOf(member));
            return convertView;
        }
    }
}
