/*
 * Lets the user pick members of a group for a multi-party talk and returns the picks to the
 * caller. onCreate reads the group id, panel name, selection limit and already-selected accounts
 * from the Intent and then builds the list, whose cursor-backed adapter loads members from the
 * local group-member table. Each tap toggles an account in the adapter's selection list, which
 * both the checkboxes and the confirm button's counter read. Confirming sends that list back as a
 * String array with RESULT_OK, while back or the left button end with a cancelled result.
 */
package com.yuntongxun.plugin.im.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.plugin.biaoqingmm.EmojiconTextView;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.adapter.AbsAdapter;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.view.SearchView;
import com.yuntongxun.plugin.common.view.TopBarView;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupMemberTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;

import java.util.ArrayList;
import java.util.List;

public class MultiTalkSelectContactUI extends ECSuperActivity implements View.OnClickListener {
    private TopBarView topBarView;
    private ListView mListView;
    private MultiSelectAdapter mAdapter;
    private String mGroupId;
    private String mPanelName;
    /**
     * Selection limit from the Intent, -1 when absent; any value at or below zero disables
     * confirming and blocks every selection.
     */
    private int mMaxCount = -1;

    private SearchView mSearchView;
    /**
     * Ignores taps on the current user and on accounts passed in as already selected, since those
     * rows stay fixed as checked; any other row toggles within the limit and the counter is
     * redrawn.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
            if (mAdapter == null) {
                return;
            }
            ECGroupMember member = mAdapter.getItem(position);
            if (member == null) {
                return;
            }

            if (AppMgr.getUserId().equals(member.getVoipAccount())) {
                return;
            }


            if (hasSelectedContacts != null && hasSelectedContacts.size() > 0) {
                if (hasSelectedContacts.contains(member.getVoipAccount())) {
                    return;
                }
            }

            mAdapter.addOrRemove(member.getVoipAccount(), mMaxCount);
            mAdapter.notifyDataSetChanged();
            updateTopBarViewCount();
        }
    };
    /**
     * Replaced in onCreate by the Intent extra, which is null when the caller passes none, so
     * every reader checks for null first.
     */
    private ArrayList<String> hasSelectedContacts = new ArrayList<String>();

    /**
     * With a limit of 5 and two picks the confirm text ends in (2/5); the count covers only
     * toggled picks, not the current user or the preset accounts.
     */
    private void updateTopBarViewCount() {

        if (mMaxCount <= 0) {
            topBarView.getRightText().setEnabled(false);
        } else {
            topBarView.getRightText().setEnabled(true);
            topBarView.getRightText().setText("确定(" + mAdapter.getContacts().size() + "/" + mMaxCount + ")");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        topBarView = getTopBarView();
        topBarView.setTopBarToStatus(1, R.drawable.ytx_topbar_back_bt, getString(R.string.app_ok), getString(R.string.app_title_multi_talk_select_contact), this);
        mGroupId = getIntent().getStringExtra("multi_group_id");
        mPanelName = getIntent().getStringExtra("panel_event_name");
        mMaxCount = getIntent().getIntExtra("multi_count_limit", -1);
        hasSelectedContacts = getIntent().getStringArrayListExtra("extra_has_selected");
        // Kept disabled until updateTopBarViewCount decides; initView has to run before that call
        // because it reads the adapter when the limit is positive.
        topBarView.getRightText().setEnabled(false);
        initView();
        updateTopBarViewCount();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.chatroom_member_lv);
        mListView.setOnItemClickListener(onItemClickListener);
        // The empty member is only the template handed to AbsAdapter, and the rows themselves are
        // built by getItem from the cursor.
        mAdapter = new MultiSelectAdapter(this, new ECGroupMember(), mGroupId);
        mListView.setAdapter(mAdapter);
        mSearchView = (SearchView) findViewById(R.id.search_ll);

    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_activity_multi_talk_select_contact_ui;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always cancels, discards any picks and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack(boolean needCallBack) {

        if (needCallBack) {
            if (mAdapter == null) {
                return;
            }
            List<String> contacts = mAdapter.getContacts();
            if (contacts == null || contacts.isEmpty()) {
                setResult(RESULT_CANCELED);
            } else {
                final Intent intent = new Intent();
                // The list is the adapter's own, so the current user is inserted at the front of
                // its selection; for example, picks [b, c] made by user a become [a, b, c].
                if (!contacts.contains(AppMgr.getUserId())) {
                    contacts.add(0, AppMgr.getUserId());
                }
                // For this panel the current user is taken out again, so the caller receives only
                // [b, c].
                if (mPanelName.equals("hengxin_vidyo")) {
                    if (contacts.contains(AppMgr.getUserId()))
                        contacts.remove(AppMgr.getUserId());
                }

                intent.putExtra("Select_Contact", contacts.toArray(new String[0])); // String[]
                intent.putExtra("panel_event_name", mPanelName);
                setResult(RESULT_OK, intent);
            }
        } else {
            setResult(RESULT_CANCELED);
        }

        finish();

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Finishes without setResult, so the caller receives the activity's default
        // RESULT_CANCELED.
        if (viewId == R.id.btn_left) {
            hideSoftKeyboard();
            finish();
        } else if (viewId == R.id.text_right) {
            goBack(true);
        }
    }

    /**
     * Cursor-backed adapter over the group's members; mContacts keeps the toggled accounts in tap
     * order and feeds the checkboxes, the counter and the returned result.
     */
    public class MultiSelectAdapter extends AbsAdapter<ECGroupMember> {
        private String mGroupId;
        private List<String> mContacts = new ArrayList<String>();

        MultiSelectAdapter(Context context, ECGroupMember t, String groupId) {
            super(context, t);
            this.mGroupId = groupId;
        }

        public void notifyChange(String keyword) {
            setCursor(DBECGroupMemberTools.getInstance().querySubAll(mGroupId, keyword, -1));
            super.notifyDataSetChanged();
        }

        @Override
        public void notifyChange(boolean b) {
            setCursor(DBECGroupMemberTools.getInstance().querySubAll(mGroupId, -1));
            super.notifyDataSetChanged();
        }

        public List<String> getContacts() {
            return mContacts;
        }

        /**
         * Removing is always allowed, even at the limit, but adding is refused with a toast once
         * the size reaches count. With count 3 and three picks a fourth tap changes nothing, and a
         * count of 0 or -1 refuses every add.
         */
        public void addOrRemove(String contact, int count) {
            if (mContacts.contains(contact)) {
                mContacts.remove(contact);
                return;
            }
            if (mContacts.size() >= count) {
                ToastUtil.showMessage("选择人数超过限制");
                return;
            }
            mContacts.add(contact);
        }

        /**
         * The first load goes through notifyChange(false), the unfiltered query for mGroupId.
         */
        @Override
        protected void initCursor() {
            notifyChange(false);
        }

        @Override
        protected ECGroupMember getItem(ECGroupMember t, Cursor cursor) {
            // Only column 0 is read, and it fills both the account and the display name, so here
            // the display name always equals the account.
            ECGroupMember contact = new ECGroupMember();
            contact.setBelong(mGroupId);
            contact.setVoipAccount(cursor.getString(0));
            contact.setDisplayName(cursor.getString(0));
            return contact;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A recycled view without a tag is inflated anew, so every view used below carries a
            // ViewHolder.
            if (view == null || view.getTag() == null) {
                view = View.inflate(mContext, R.layout.ytx_multi_select_contact_item, null);
                holder = new ViewHolder();
                holder.mAvatar = (ImageView) view.findViewById(R.id.content);
                holder.name_tv = (EmojiconTextView) view.findViewById(R.id.item_nick);
                holder.mCheckBox = (CheckBox) view.findViewById(R.id.cb_contact);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ECGroupMember member = getItem(i);
            if (member == null) {
                return view;
            }

            // The current user and the preset accounts show as checked and disabled. Each branch
            // sets both the checked state and the enabled flag because a recycled row keeps the
            // previous row's values.
            if (AppMgr.getUserId().equals(member.getVoipAccount())) {
                holder.mCheckBox.setEnabled(false);
                holder.mCheckBox.setChecked(true);
            } else if (hasSelectedContacts != null && hasSelectedContacts.size() > 0) {
                if (hasSelectedContacts.contains(member.getVoipAccount())) {
                    holder.mCheckBox.setEnabled(false);
                    holder.mCheckBox.setChecked(true);
                } else {
                    holder.mCheckBox.setChecked(mContacts.contains(member.getVoipAccount()));
                    holder.mCheckBox.setEnabled(true);
                }
            } else {
                holder.mCheckBox.setChecked(mContacts.contains(member.getVoipAccount()));
                holder.mCheckBox.setEnabled(true);
            }

            // Avatar and name use the display name and fall back to the account when it is empty.
            IMPluginHelper.initAvatarBindCallBack(mContext, holder.mAvatar, TextUtils.isEmpty(member.getDisplayName()) ? member.getVoipAccount() : member.getDisplayName());
            holder.name_tv.setText(IMPluginHelper.initNickName(mContext, TextUtils.isEmpty(member.getDisplayName()) ? member.getVoipAccount() : member.getDisplayName()));
            return view;
        }

        /**
         * Caches a row's child views so findViewById runs only when the row is inflated.
         */
        class ViewHolder {
            ImageView mAvatar;
            EmojiconTextView name_tv; // 姓名
            CheckBox mCheckBox;
        }

    }

}
