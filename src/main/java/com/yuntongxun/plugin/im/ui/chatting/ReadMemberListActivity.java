/*
 * Builds its whole screen in code inside ccp_root_view, then asks a ReadMemberPresenter for page 1
 * of the read list. The presenter reports each page back through onLoadComplete. That method
 * appends the page to mMembers, refreshes MemberAdapter and asks for the next page while pages
 * come back full. A tab tap goes through show, which clears the list and swaps in a fresh
 * presenter, so mType, mPage and mMembers always describe one kind at a time. The top bar's back
 * button and both tabs share onClick.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.ui.BaseECSuperActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.net.model.GetMessageReceiptRequest;
import com.yuntongxun.plugin.im.presentercore.presenter.ReadMemberPresenter;
import com.yuntongxun.plugin.im.presentercore.view.IReadMemberView;

import java.util.ArrayList;
import java.util.List;

/**
 * Who has read a group message (the "msg" extra) and who has not, from the server's read
 * receipts; the two tabs switch between them. Pages of ten arrive one after another until a
 * shorter page ends the list.
 */
public class ReadMemberListActivity extends BaseECSuperActivity<IReadMemberView, ReadMemberPresenter>
        implements IReadMemberView, View.OnClickListener {

    /** The server's page size for receipts (IMRequestUtils). */
    private static final int PAGE_SIZE = 10;

    /**
     * The message whose receipts are listed; its id goes with every page request.
     */
    private ECMessage mMessage;
    /**
     * The kind the current list shows. Every next-page request reuses it, and onClick compares
     * against it to ignore a tap on the tab already selected.
     */
    private GetMessageReceiptRequest.TYPE mType;
    /**
     * Number of the page last requested; show resets it to 1.
     */
    private int mPage;
    /**
     * Shared with MemberAdapter, which reads it directly, so every change must be followed by
     * notifyDataSetChanged.
     */
    private final List<String> mMembers = new ArrayList<>();
    private MemberAdapter mAdapter;
    private TextView mReadTab;
    private TextView mUnreadTab;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMessage = getIntent().getParcelableExtra("msg");
        // Without the extra there is nothing to query, so the screen closes before any view is
        // built.
        if (mMessage == null) {
            finish();
            return;
        }
        getTopBarView().setTopBarToStatus(1, R.drawable.ytx_topbar_back_bt, null, "消息接收人列表", this);

        // getLayoutId gives -1, so the tabs, the empty text and the list are made here and added
        // to ccp_root_view.
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        LinearLayout tabs = new LinearLayout(this);
        mReadTab = tab(getString(R.string.ytx_read));
        mUnreadTab = tab(getString(R.string.ytx_un_read));
        // Width 0 with weight 1 splits the row evenly between the two 44dp tabs.
        tabs.addView(mReadTab, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(this, 44), 1));
        tabs.addView(mUnreadTab, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(this, 44), 1));
        content.addView(tabs);
        mEmptyView = new TextView(this);
        mEmptyView.setText("暂无成员");
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setPadding(0, DensityUtil.dip2px(this, 24), 0, 0);
        mEmptyView.setTextColor(getResources().getColor(R.color.hint_text_color));
        content.addView(mEmptyView);
        ListView listView = new ListView(this);
        mAdapter = new MemberAdapter();
        listView.setAdapter(mAdapter);
        // Height 0 with weight 1 lets the list take all the height left under the tabs and the
        // empty text.
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ((ViewGroup) findViewById(R.id.ccp_root_view)).addView(content,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        show(GetMessageReceiptRequest.TYPE.READ);
    }

    private TextView tab(String text) {
        TextView tab = new TextView(this);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(this);
        return tab;
    }

    /**
     * Starts the list of one kind afresh. Answers still coming for the other kind go to the
     * presenter that is let go here, which no longer reports.
     */
    private void show(GetMessageReceiptRequest.TYPE type) {
        mType = type;
        // The selected tab turns green and the other grey.
        mReadTab.setTextColor(type == GetMessageReceiptRequest.TYPE.READ ? 0xFF2E7D32 : 0xFF757575);
        mUnreadTab.setTextColor(type == GetMessageReceiptRequest.TYPE.UNREAD ? 0xFF2E7D32 : 0xFF757575);
        // Emptied before the new request, so rows of the previous kind never mix into the new
        // list.
        mMembers.clear();
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(View.VISIBLE);
        // The old presenter is detached before the new one attaches, so only requests made from
        // here on report to this view.
        mPresenter.detachView();
        mPresenter = new ReadMemberPresenter();
        mPresenter.attach(this);
        mPage = 1;
        mPresenter.getReadMemberList(mMessage.getMsgId(), mPage, mType);
    }

    @Override
    public void onLoadComplete(List<String> members) {
        // A null answer adds nothing and asks for no further page, so loading stops with the rows
        // already shown.
        if (members == null) {
            return;
        }
        mMembers.addAll(members);
        mAdapter.notifyDataSetChanged();
        // The empty text shows only while no page so far has held a member.
        mEmptyView.setVisibility(mMembers.isEmpty() ? View.VISIBLE : View.GONE);
        // A full page means more may follow. With 23 members, pages 1 and 2 bring 10 each and page
        // 3 brings 3, which stops here. With exactly 20, page 3 comes back empty and also stops.
        // The pre-increment keeps mPage equal to the page asked for.
        if (members.size() == PAGE_SIZE) {
            mPresenter.getReadMemberList(mMessage.getMsgId(), ++mPage, mType);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        } else if (v == mReadTab && mType != GetMessageReceiptRequest.TYPE.READ) {
            show(GetMessageReceiptRequest.TYPE.READ);
        } else if (v == mUnreadTab && mType != GetMessageReceiptRequest.TYPE.UNREAD) {
            show(GetMessageReceiptRequest.TYPE.UNREAD);
        }
    }

    @Override
    public int getLayoutId() {
        // No layout resource; onCreate builds the views in code.
        return -1;
    }

    @Override
    public ReadMemberPresenter getPresenter() {
        // Made on first request; show later replaces it with a fresh one on each tab change.
        if (mPresenter == null) {
            mPresenter = new ReadMemberPresenter();
        }
        return mPresenter;
    }

    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMembers.size();
        }

        @Override
        public String getItem(int position) {
            return mMembers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a newly inflated row needs its checkbox hidden; a recycled row already has it
            // hidden. The item layout carries a checkbox this list does not use.
            if (convertView == null) {
                convertView = View.inflate(ReadMemberListActivity.this, R.layout.ytx_multi_select_contact_item, null);
                convertView.findViewById(R.id.cb_contact).setVisibility(View.GONE);
            }
            String member = getItem(position);
            // Avatar and nickname both come from the member id held in mMembers.
            IMPluginHelper.initAvatarBindCallBack(ReadMemberListActivity.this,
                    (ImageView) convertView.findViewById(R.id.content), member);
            ((TextView) convertView.findViewById(R.id.item_nick))
                    .setText(IMPluginHelper.initNickName(ReadMemberListActivity.this, member));
            return convertView;
        }
    }
}
