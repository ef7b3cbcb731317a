// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Groups as seen by one logged-in account. Group ids start with "g". Changes reach the members
 * that are logged in as group notices; every answer comes on the main looper.
 */
public class ECGroupManager {

    public enum Target { ALL }

    /** FORCE_PULL adds the invitees at once; NEED_CONFIRM only sends them the invitation. */
    public enum InvitationMode { NEED_CONFIRM, FORCE_PULL }

    public interface OnCreateGroupListener {
        void onCreateGroupComplete(ECError error, ECGroup group);
    }

    public interface OnModifyGroupListener {
        void onModifyGroupComplete(ECError error, ECGroup group);
    }

    public interface OnGetGroupDetailListener {
        void onGetGroupDetailComplete(ECError error, ECGroup group);
    }

    public interface OnDeleteGroupListener {
        void onDeleteGroupComplete(ECError error, String groupId);
    }

    public interface OnQuitGroupListener {
        void onQuitGroupComplete(ECError error, String groupId);
    }

    public interface OnQueryOwnGroupsListener {
        void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups);
    }

    public interface OnQueryGroupMembersListener {
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
    }

    public interface OnQueryMemberCardListener {
        void onQueryMemberCardComplete(ECError error, ECGroupMember member);
    }

    public interface OnDeleteGroupMembersListener {
        void onDeleteGroupMembersComplete(ECError error, String groupId, String member);
    }

    public interface OnInviteJoinGroupListener {
        void onInviteJoinGroupComplete(ECError error, String groupId, String[] members);
    }

    public interface OnSetGroupMessageOptionListener {
        void onSetGroupMessageOptionComplete(ECError error, String groupId);
    }

    private final ECService.Session mSession;
    private final String mUser;

    ECGroupManager(ECService.Session session) {
        mSession = session;
        mUser = session.userId;
    }

    /** Called holding LOCK: null when the account is logged in, the group exists and, if asked, has the account. */
    private ECError check(ECService.Group group, boolean member) {
        if (ECService.SESSIONS.get(mUser) != mSession) {
            return ECService.error(ECError.NOT_LOGGED_IN, "not logged in");
        }
        if (group == null) {
            return ECService.error(ECError.GROUP_NOT_FOUND, "no such group");
        }
        if (member && !group.members.containsKey(mUser)) {
            return ECService.error(ECError.NOT_MEMBER, "not a member");
        }
        return null;
    }

    private static ECGroupMember member(String groupId, String account, ECGroupMember.Role role) {
        ECGroupMember m = new ECGroupMember();
        m.setBelong(groupId);
        m.setVoipAccount(account);
        m.setDisplayName(ECService.NICKNAMES.get(account));
        m.setRole(role);
        return m;
    }

    /** Creates the group with this account as its owner and only member. */
    public void createGroup(ECGroup group, final OnCreateGroupListener listener) {
        ECError error;
        ECGroup created = null;
        synchronized (ECService.LOCK) {
            error = ECService.SESSIONS.get(mUser) != mSession
                    ? ECService.error(ECError.NOT_LOGGED_IN, "not logged in") : null;
            if (error == null) {
                ECGroup info = group.copy();
                info.setGroupId("g" + (8000000 + ++ECService.groupSeq));
                info.setOwner(mUser);
                info.setDateCreated(System.currentTimeMillis());
                ECService.Group g = new ECService.Group(info);
                g.members.put(mUser, member(info.getGroupId(), mUser, ECGroupMember.Role.MANAGER));
                ECService.GROUPS.put(info.getGroupId(), g);
                created = g.view(mUser);
            }
        }
        final ECError e = error == null ? ECService.ok() : error;
        final ECGroup result = created;
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onCreateGroupComplete(e, result);
            }
        });
    }

    /** A member changes the group's name and declaration. */
    public void modifyGroup(ECGroup group, final OnModifyGroupListener listener) {
        ECError error;
        ECGroup modified = null;
        synchronized (ECService.LOCK) {
            ECService.Group g = ECService.GROUPS.get(group.getGroupId());
            error = check(g, true);
            if (error == null) {
                JSONObject doc = new JSONObject();
                try {
                    if (group.getName() != null && !group.getName().equals(g.info.getName())) {
                        g.info.setName(group.getName());
                        doc.put("groupName", group.getName());
                    }
                    if (group.getDeclare() != null && !group.getDeclare().equals(g.info.getDeclare())) {
                        g.info.setDeclare(group.getDeclare());
                        doc.put("groupDeclared", group.getDeclare());
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                for (String m : g.members.keySet()) {
                    ECService.pushNotice(m, g, mUser, new ECModifyGroupMsg(mUser, doc.toString()));
                }
                modified = g.view(mUser);
            }
        }
        final ECError e = error == null ? ECService.ok() : error;
        final ECGroup result = modified;
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onModifyGroupComplete(e, result);
            }
        });
    }

    /** The owner dissolves the group. */
    public void deleteGroup(final String groupId, final OnDeleteGroupListener listener) {
        ECError error;
        synchronized (ECService.LOCK) {
            ECService.Group g = ECService.GROUPS.get(groupId);
            error = check(g, true);
            if (error == null && !mUser.equals(g.info.getOwner())) {
                error = ECService.error(ECError.NO_PERMISSION, "only the owner can dissolve the group");
            }
            if (error == null) {
                for (String m : g.members.keySet()) {
                    ECService.pushNotice(m, g, mUser, new ECDismissGroupMsg(mUser, ECService.NICKNAMES.get(mUser)));
                }
                ECService.GROUPS.remove(groupId);
            }
        }
        final ECError e = error == null ? ECService.ok() : error;
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onDeleteGroupComplete(e, groupId);
            }
        });
    }

    public void quitGroup(final String groupId, final OnQuitGroupListener listener) {
        ECError error;
        synchronized (ECService.LOCK) {
            ECService.Group g = ECService.GROUPS.get(groupId);
            error = check(g, true);
            if (error == null) {
                for (String m : g.members.keySet()) {
                    ECService.pushNotice(m, g, mUser, new ECQuitGroupMsg(mUser));
                }
                g.members.remove(mUser);
                g.rules.remove(mUser);
                if (g.members.isEmpty()) {
                    ECService.GROUPS.remove(groupId);
                }
            }
        }
        final ECError e = error == null ? ECService.ok() : error;
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onQuitGroupComplete(e, groupId);
            }
        });
    }

    public void getGroupDetail(String groupId, final OnGetGroupDetailListener listener) {
        ECError error;
        ECGroup detail = null;
        synchronized (ECService.LOCK) {
            ECService.Group g = ECService.GROUPS.get(groupId);
            error = check(g, false);
            if (error == null) {
                detail = g.view(mUser);
            }
        }
        final ECError e = error == null ? ECService.ok() : error;
        final ECGroup result = detail;
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetGroupDetailComplete(e, result);
            }
        });
    }

    /** The groups this account is a member of. */
    public void queryOwnGroups(Target target, final OnQueryOwnGroupsListener listener) {
        ECError error;
        final List<ECGroup> groups = new ArrayList<ECGroup>();
        synchronized (ECService.LOCK) {
            error = ECService.SESSIONS.get(mUser) != mSession
                    ? ECService.error(ECError.NOT_LOGGED_IN, "not logged in") : null;
            for (ECService.Group g : ECService.GROUPS.values()) {
                if (error == null && g.members.containsKey(mUser)) {
                    groups.add(g.view(mUser));
                }
            }
        }
        final ECError e = error == null ? ECService.ok() : error;
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryOwnGroupsComplete(e, groups);
            }
        });
    }

    public void queryGroupMembers(String groupId, OnQueryGroupMembersListener listener) {
        queryGroupMembers(groupId, null, 0, listener);
    }

    /**
     * Managers first, then members in the order they joined; a page of pageSize members
     * (all when 0) starting after borderMember (from the start when null).
     */
    public void queryGroupMembers(String groupId, String borderMember, int pageSize,
                                  final OnQueryGroupMembersListener listener) {
        ECError error;
        final List<ECGroupMember> members = new ArrayList<ECGroupMember>();
        synchronized (ECService.LOCK) {
            ECService.Group g = ECService.GROUPS.get(groupId);
            error = check(g, false);
            if (error == null) {
                List<ECGroupMember> sorted = new ArrayList<ECGroupMember>();
                for (ECGroupMember.Role role : ECGroupMember.Role.values()) {
                    for (ECGroupMember m : g.members.values()) {
                        if (m.getRole() == role) {
                            sorted.add(m);
                        }
                    }
                }
                boolean started = borderMember == null;
                for (ECGroupMember m : sorted) {
                    if (started && (pageSize <= 0 || members.size() < pageSize)) {
                        members.add(m.copy());
                    }
                    started |= m.getVoipAccount().equals(borderMember);
                }
            }
        }
        final ECError e = error == null ? ECService.ok() : error;
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryGroupMembersComplete(e, members);
            }
        });
    }

    public void queryMemberCard(String member, String groupId, final OnQueryMemberCardListener listener) {
        ECError error;
        ECGroupMember card = null;
        synchronized (ECService.LOCK) {
            ECService.Group g = ECService.GROUPS.get(groupId);
            error = check(g, false);
            if (error == null && !g.members.containsKey(member)) {
                error = ECService.error(ECError.NOT_MEMBER, member + " is not a member");
            }
            if (error == null) {
                card = g.members.get(member).copy();
            }
        }
        final ECError e = error == null ? ECService.ok() : error;
        final ECGroupMember result = card;
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryMemberCardComplete(e, result);
            }
        });
    }

    /** The owner removes a member; all members, the removed one too, are told. */
    public void deleteGroupMember(final String groupId, final String member, final OnDeleteGroupMembersListener listener) {
        ECError error;
        synchronized (ECService.LOCK) {
            ECService.Group g = ECService.GROUPS.get(groupId);
            error = check(g, true);
            if (error == null && !mUser.equals(g.info.getOwner())) {
                error = ECService.error(ECError.NO_PERMISSION, "only the owner can remove members");
            } else if (error == null && !g.members.containsKey(member)) {
                error = ECService.error(ECError.NOT_MEMBER, member + " is not a member");
            }
            if (error == null) {
                for (String m : g.members.keySet()) {
                    ECService.pushNotice(m, g, mUser, new ECRemoveMemberMsg(member, ECService.NICKNAMES.get(member)));
                }
                g.members.remove(member);
                g.rules.remove(member);
            }
        }
        final ECError e = error == null ? ECService.ok() : error;
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onDeleteGroupMembersComplete(e, groupId, member);
            }
        });
    }

    public void inviteJoinGroup(String groupId, String declared, String[] members, InvitationMode mode,
                                OnInviteJoinGroupListener listener) {
        invite(groupId, declared, members, mode == InvitationMode.FORCE_PULL, listener);
    }

    /** confirm 1 adds the invitees at once (FORCE_PULL); any other value asks them first. */
    public void inviteJoinGroup(String groupId, String declared, String[] members, int confirm,
                                OnInviteJoinGroupListener listener) {
        invite(groupId, declared, members, confirm == 1, listener);
    }

    /**
     * A member invites accounts that are not yet members (none left gives ALREADY_MEMBER). With
     * force they join at once: each gets an invitation notice with confirm 1 and the other
     * members, the inviter aside, a join notice. Otherwise they only get the invitation, with
     * confirm 2.
     */
    private void invite(final String groupId, String declared, final String[] members, boolean force,
                        final OnInviteJoinGroupListener listener) {
        ECError error;
        synchronized (ECService.LOCK) {
            ECService.Group g = ECService.GROUPS.get(groupId);
            error = check(g, true);
            Set<String> added = new LinkedHashSet<String>();
            if (error == null && members != null) {
                for (String m : members) {
                    if (m != null && !g.members.containsKey(m)) {
                        added.add(m);
                    }
                }
            }
            if (error == null && (members == null || members.length == 0)) {
                error = ECService.error(ECError.BAD_ARGUMENT, "no members");
            } else if (error == null && added.isEmpty()) {
                error = ECService.error(ECError.ALREADY_MEMBER, "already members");
            }
            if (error == null) {
                List<String> before = new ArrayList<String>(g.members.keySet());
                String nick = ECService.NICKNAMES.get(mUser);
                for (String a : added) {
                    if (force) {
                        g.members.put(a, member(groupId, a, ECGroupMember.Role.MEMBER));
                    }
                    ECService.pushNotice(a, g, mUser, new ECInviterMsg(mUser, force ? 1 : 2, declared, nick));
                    for (String m : before) {
                        if (force && !m.equals(mUser)) {
                            ECService.pushNotice(m, g, mUser, new ECJoinGroupMsg(a, declared, ECService.NICKNAMES.get(a)));
                        }
                    }
                }
            }
        }
        final ECError e = error == null ? ECService.ok() : error;
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onInviteJoinGroupComplete(e, groupId, members);
            }
        });
    }

    /** Sets this account's message rule for the group (SILENCE mutes it). */
    public void setGroupMessageOption(final ECGroupOption option, final OnSetGroupMessageOptionListener listener) {
        ECError error;
        synchronized (ECService.LOCK) {
            ECService.Group g = ECService.GROUPS.get(option.getGroupId());
            error = check(g, true);
            if (error == null) {
                g.rules.put(mUser, option.getRule());
            }
        }
        final ECError e = error == null ? ECService.ok() : error;
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetGroupMessageOptionComplete(e, option.getGroupId());
            }
        });
    }
}
