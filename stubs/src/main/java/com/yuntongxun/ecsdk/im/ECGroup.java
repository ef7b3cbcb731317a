// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im;

/** A group as the service describes it to one account; the plugin also stores it with greenDAO. */
public class ECGroup implements Cloneable {

    /** Size classes; the plugin shows 100, 300, 500, 1000 and 2000 members for them. */
    public enum Scope { TEMP, NORMAL, NORMAL_SENIOR, VIP, VIP_SENIOR }

    /** Who may join: anyone, on approval, or by invitation only. */
    public enum Permission { FREE, NEED_AUTH, PRIVATE }

    private String groupId;
    private String name;
    private String owner;
    private int count;
    private String declare;
    private int groupType;
    private Scope scope = Scope.TEMP;
    private Permission permission = Permission.PRIVATE;
    private long dateCreated;
    private boolean notice = true;
    private boolean joined;

    public ECGroup() {
    }

    public ECGroup copy() {
        try {
            return (ECGroup) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /** Number of members. */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    /** False when this account set the group's rule to SILENCE. */
    public boolean isNotice() {
        return notice;
    }

    public void setIsNotice(boolean notice) {
        this.notice = notice;
    }

    /** Whether this account is a member. */
    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }
}
