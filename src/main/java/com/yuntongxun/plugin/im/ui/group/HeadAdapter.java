/*
 * Backs a grid with ECGroupMember items built from a member cursor that AbsAdapter walks.
 * notifyChange re-reads the owner from the stored group and swaps in a fresh member cursor, so
 * isOwner, getCount and the remove marks follow the latest stored data. getCount adds the two
 * control tiles only when the current user is the owner, and getView treats a null item as a tile
 * and tells the two apart by position. Removal goes through a confirmation dialog to
 * GroupMemberService, and the grid changes only when notifyChange runs again.
 */
package com.yuntongxun.plugin.im.ui.group;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.adapter.AbsAdapter;
import com.yuntongxun.plugin.common.common.dialog.ECAlertDialog;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupMemberTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.ui.group.model.GroupMemberService;

/**
 * The member grid of GroupInfoActivity, read from the stored members of one group. For the
 * group's owner two tiles follow the members: "add" (second to last) and "delete" (last); they
 * have no item. In delete mode each member other than the owner shows a remove mark.
 */
public class HeadAdapter extends AbsAdapter<ECGroupMember> {

    /**
     * Public and flipped by changeDelMode. It only changes what getView draws, and notifyChange
     * leaves it as it is.
     */
    public boolean isDelMode;

    private final String mGroupId;
    /**
     * Owner account as last read; null when the group is not stored, which makes isOwner false.
     */
    private String mOwner;

    public HeadAdapter(Context context, ECGroupMember t, String groupId) {
        super(context, t);
        mGroupId = groupId;
    }

    /**
     * Reads the members and the owner again, e.g. after a member sync.
     */
    public void notifyChange() {
        notifyChange(true);
    }

    @Override
    public void notifyChange(boolean forceRefresh) {
        // The forceRefresh flag is not consulted: every call re-reads both the owner and the
        // members before one data-set change.
        ECGroup group = DBECGroupTools.getInstance().getECGroup(mGroupId);
        mOwner = group == null ? null : group.getOwner();
        // Column 0 and column 1 of this cursor are read in getItem as account and display name.
        setCursor(DBECGroupMemberTools.getInstance().querySubAll(mGroupId, -1));
        notifyDataSetChanged();
    }

    @Override
    protected void initCursor() {
        // The first load goes through notifyChange, so the initial cursor also sets mOwner.
        notifyChange(false);
    }

    public void changeDelMode() {
        isDelMode = !isDelMode;
        notifyDataSetChanged();
    }

    private boolean isOwner() {
        // Compares with the signed-in user id; an empty or missing owner never matches.
        return !TextUtils.isEmpty(mOwner) && mOwner.equals(AppMgr.getUserId());
    }

    @Override
    public int getCount() {
        int members = super.getCount();
        // E.g. 5 members give the owner 7 cells: position 5 is add and position 6 is delete.
        return isOwner() ? members + 2 : members;
    }

    @Override
    protected ECGroupMember getItem(ECGroupMember t, Cursor cursor) {
        // A new object per row, tagged with the group id so the member carries its group into
        // removerMember.
        ECGroupMember member = new ECGroupMember();
        member.setBelong(mGroupId);
        member.setVoipAccount(cursor.getString(0));
        member.setDisplayName(cursor.getString(1));
        return member;
    }

    /**
     * Asks first; the member sync that follows the removal refreshes the grid.
     */
    public void doRemoveMember(Context context, final ECGroupMember member) {
        // The name in the question is derived from the account, not from the stored display name.
        String name = IMPluginHelper.initNickName(context, member.getVoipAccount());
        ECAlertDialog dialog = ECAlertDialog.buildAlert(context, "确定将" + name + "移出群聊？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Runs only on the confirming button; nothing is refreshed here.
                        GroupMemberService.removerMember(member);
                    }
                });
        dialog.setTitle(R.string.app_tip);
        dialog.show();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.build(mContext);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ECGroupMember member = getItem(position);
        // Hidden first because a recycled cell may have shown a mark for another member.
        holder.remove.setVisibility(View.GONE);
        if (member == null) {
            // Only the last two positions lack an item, so second to last means add and the other
            // one delete; e.g. with count 7, position 5 is add and 6 is delete.
            boolean add = position == getCount() - 2;
            holder.avatar.setImageResource(add ? android.R.drawable.ic_input_add : android.R.drawable.ic_delete);
            holder.name.setText(add ? "添加" : "删除");
            return convertView;
        }
        IMPluginHelper.initAvatarBindCallBack(mContext, holder.avatar, member.getVoipAccount());
        holder.name.setText(IMPluginHelper.initNickName(mContext, member.getVoipAccount()));
        // The owner never gets a mark, so the owner cannot be removed from this grid.
        if (isDelMode && !member.getVoipAccount().equals(mOwner)) {
            holder.remove.setVisibility(View.VISIBLE);
            // A new listener on each bind captures this row's member and replaces the one a
            // recycled cell held.
            holder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doRemoveMember(mContext, member);
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView remove;

        /**
         * Builds a cell in code: a 48dp avatar with an 18dp mark pinned to its top right, and the
         * name below. The holder is stored as the tag so getView can recover it.
         */
        View build(Context context) {
            int size = DensityUtil.dip2px(context, 48);
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            FrameLayout head = new FrameLayout(context);
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setImageResource(R.drawable.personal_center_head_portrait);
            head.addView(avatar, new FrameLayout.LayoutParams(size, size));
            remove = new TextView(context);
            remove.setText("×");
            remove.setTextColor(0xFFFFFFFF);
            remove.setGravity(Gravity.CENTER);
            remove.setBackgroundResource(R.drawable.red_solid_circle);
            int mark = DensityUtil.dip2px(context, 18);
            head.addView(remove, new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.RIGHT));
            cell.addView(head);
            name = new TextView(context);
            name.setSingleLine(true);
            name.setTextSize(12);
            name.setTextColor(0xFF333333);
            cell.addView(name);
            cell.setTag(this);
            return cell;
        }
    }
}
