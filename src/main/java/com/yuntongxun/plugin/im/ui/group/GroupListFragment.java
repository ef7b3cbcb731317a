/*
 * Shows the locally stored groups in a searchable list backed by a database cursor.
 * onActivityCreated wires up the search box, list and adapter. onResume registers the adapter as
 * an observer on the message and group tools, reloads the cursor and asks GroupService to sync.
 * onPause removes those observers. Service callbacks and broadcasts refresh the list by
 * re-querying the local group table. A click on a row returns the group to the caller, passes it
 * to the host activity, or opens a conversation, depending on how the screen was started.
 */
package com.yuntongxun.plugin.im.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.CCPFragment;
import com.yuntongxun.plugin.common.view.SearchView;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.base.RongXinPortraitureUtils;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.ui.CCPListAdapter;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.group.model.DemoGroup;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;

/**
 * 群组列表
 */
public class GroupListFragment extends CCPFragment implements
        GroupService.Callback, SearchView.SearchContentChangeListener {

    @Override
    public int getTitleLayoutId() {
        return -1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.groups_activity;
    }

    private ListView mListView;
    /**
     * Read from the starting intent; when true, a row click hands the group back as the activity
     * result instead of opening a chat.
     */
    private boolean mNeedResult = false;
    private GroupAdapter mGroupAdapter;
    /**
     * Set in onAttach only when the host activity implements the interface, so it may stay null.
     */
    OnClickInGroupListFragment callback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GroupService.addListener(this);
        SearchView menuSearch = (SearchView) findViewById(R.id.search_ll);
        menuSearch.setHintText("搜索群组");
        menuSearch.setTextChangeListener(this);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // A missing extra defaults to false, which is normal browsing mode.
            mNeedResult = intent.getBooleanExtra("com.yuntongxun.rongxin_needResult", false);
        }

        // Detaches any adapter from a list view kept from an earlier call before the view is
        // looked up again and rebound.
        if (mListView != null) {
            mListView.setAdapter(null);
        }
        mListView = (ListView) findViewById(R.id.group_list);
        View mEmptyTv = findViewById(R.id.empty_tip_tv);
        // The tip view is shown in place of the list whenever the adapter has no rows.
        mListView.setEmptyView(mEmptyTv);
        mListView.setOnItemClickListener(onItemClickListener);

        // The adapter gets its cursor from notifyChange, which onResume calls.
        mGroupAdapter = new GroupAdapter(getActivity());
        mListView.setAdapter(mGroupAdapter);

        // 隐藏加载转圈view
        View view = findViewById(R.id.loading_tips_area);
        view.setVisibility(View.GONE);

        // Registers for the init broadcast and the group-delete action; handleReceiver decides
        // which actions lead to a sync.
        registerReceiver(new String[]{getActivity().getPackageName() + ".inited",
                "com.yuntonxun.ecdemo.ACTION_GROUP_DEL"});

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on both tools and removed again in onPause, so the adapter is an observer
        // only while the fragment is resumed.
        DBECMessageTools.getInstance().registerObserver(mGroupAdapter);
        DBECGroupTools.getInstance().registerObserver(mGroupAdapter);
        // Loads the local rows first so the list fills at once; onSyncGroup re-queries when the
        // service reports a finished sync.
        mGroupAdapter.notifyChange();
        GroupService.syncGroup();
    }


    @Override
    public void onPause() {
        super.onPause();
        DBECMessageTools.getInstance().unregisterObserver(mGroupAdapter);
        DBECGroupTools.getInstance().unregisterObserver(mGroupAdapter);
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // The init and session-delete actions request a full sync. Of all other actions, only
        // ACTION_SYNC_GROUP re-queries the local table; any other action is ignored.
        if (!(intent.getAction().equals(getActivity().getPackageName() + ".inited")
                || "com.yuntonxun.ecdemo.ACTION_SESSION_DEL".equals(intent.getAction()))) {
            if ("com.yuntongxun.rongxin.ACTION_SYNC_GROUP".equals(intent.getAction())) {
                onSyncGroup();
            }
            return;
        }
        GroupService.syncGroup();
    }


    /**
     * 搜索内容变化的监听回调
     */
    @Override
    public void OnSearchContentChange(CharSequence query, int start, int before, int count) {
        // A non-empty query swaps the cursor for the search result. An empty query restores the
        // full list only if characters were removed: deleting the last "a" gives query "" with
        // before 1, so notifyChange reloads all groups.
        if (!TextUtils.isEmpty(query)){
            mGroupAdapter.showSearchResult(query.toString());
        }else {//通常count为0,before不为0
            if(before > 0)//当全部删除时
                mGroupAdapter.notifyChange();
        }
    }

    @Override
    public void onSyncGroup() {
        // Re-reads the local table, which also drops any active search filter.
        mGroupAdapter.notifyChange();
    }

    @Override
    public void onSyncGroupInfo(String groupId) {

    }


    @Override
    public void onGroupDel(String groupId) {
        // Only re-reads the local rows; the deleted group simply disappears from the new cursor.
        onSyncGroup();
    }

    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mGroupAdapter != null) {
                DemoGroup group = mGroupAdapter.getItem(position);
                // Picker mode: the group goes back to the caller and this screen closes.
                if (mNeedResult) {
                    Intent intent = new Intent();
                    intent.putExtra("com.yuntongxun.rongxin_groups", group);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // Matches the host by its class name string and also needs a non-null
                    // callback. Otherwise only joined groups open a chat, and a click on a group
                    // that is not joined does nothing.
                    if (getActivity().getClass().getName().equals("com.yuntongxun.rongxin.ui.contact.TransferMsgSelectContacts") && callback != null) {
                        callback.onlistItemClick(group);
                    } else if (group.isJoin()) {
                        IMChattingHelper.getInstance().startConversationActivity(getActivity(), group.getGroupId(), group.getName());
                    }
                }
            }
        }
    };

    /**
     * Cursor-backed adapter: rows come from either the full group cursor or a search cursor, and
     * each position is turned into a DemoGroup by getItem(DemoGroup, Cursor).
     */
    public class GroupAdapter extends CCPListAdapter<DemoGroup> {

        /**
         * One dp in pixels, read from resources when the adapter is built.
         */
        int padding;


        public GroupAdapter(Context ctx) {
            super(ctx, new DemoGroup());
            padding = ctx.getResources().getDimensionPixelSize(R.dimen.OneDPPadding);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Also inflates when a recycled view carries no holder tag, so the cast below always
            // gets a ViewHolder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(mContext, R.layout.ytx_group_item, null);
                holder = new ViewHolder();
                holder.groupitem_avatar_iv = (ImageView) convertView.findViewById(R.id.groupitem_avatar_iv);
                holder.group_name = (TextView) convertView.findViewById(R.id.group_name);
                holder.group_id = (TextView) convertView.findViewById(R.id.group_id);
                holder.join_state = ((TextView) convertView.findViewById(R.id.join_state));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DemoGroup group = getItem(position);
            if (group != null) {
                //头像加载
                RongXinPortraitureUtils.initRongxinPortraiture(mContext,
                        holder.groupitem_avatar_iv, group.getGroupId());

                holder.groupitem_avatar_iv.setPadding(0, 0, 0, 0);
                // Falls back to the group ID when the name is empty, so no row shows blank.
                holder.group_name.setText(TextUtils.isEmpty(group.getName()) ? group.getGroupId() : group.getName());
                // Shows the short form of the ID produced by DemoUtils, formatted through a string
                // resource.
                holder.group_id.setText(getString(R.string.str_group_id_fmt,
                        DemoUtils.getGroupShortId(group.getGroupId())));
                // The join marker is visible only for groups the user has joined.
                holder.join_state.setVisibility(group.isJoin() ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }

        @Override
        public void notifyChange() {
            // The flag has no effect: both overloads load the full group cursor.
            notifyChange(false);
        }

        @Override
        public void notifyChange(boolean forced) {
            // Replaces the current cursor, search result included, with every local group and then
            // redraws.
            setCursor(DBECGroupTools.getInstance().getGroupCursor());
            super.notifyDataSetChanged();
        }

        @Override
        public void initCursor() {
            // Cursor setup is the same full reload used by every refresh.
            notifyChange();
        }

        @Override
        public DemoGroup getItem(DemoGroup demoGroup, Cursor cursor) {
            // Ignores the passed object and fills a new DemoGroup from the cursor's current row,
            // so each call returns a separate instance.
            DemoGroup demoGroup1 = new DemoGroup();
            demoGroup1.setCursor(cursor);
            return demoGroup1;
        }

        /**
         * 用于搜索后的回调，按搜索内容刷新列表
         * @param strContent 搜索内容
         */
        public void showSearchResult(String strContent) {
            // Shows only the rows that the group tool returns for the query, until the next full
            // reload.
            setCursor(DBECGroupTools.getInstance().getSearchResult(strContent));
            super.notifyDataSetChanged();
        }

        /**
         * Cached in the row view's tag so that recycled rows skip findViewById.
         */
        class ViewHolder {
            ImageView groupitem_avatar_iv;
            TextView group_name;
            TextView group_id;
            TextView join_state;
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with addListener in onActivityCreated, so service callbacks can arrive until the
        // fragment is destroyed.
        GroupService.removeListener(this);
        super.onDestroy();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onError(ECError error) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts that do not implement the interface leave callback null, and the click handler
        // then never uses it.
        if (activity instanceof OnClickInGroupListFragment) {
            callback = (OnClickInGroupListFragment) activity;
        }

    }
}
