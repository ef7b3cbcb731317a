// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im;

/** One member of a group (belong is the group id); the plugin also stores it with greenDAO. */
public class ECGroupMember implements Cloneable {

    /** Stored and sorted by ordinal: managers come first. */
    public enum Role { MANAGER, MEMBER }

    private String belong;
    private String voipAccount;
    private String displayName;
    private String tel;
    private Role role = Role.MEMBER;
    private boolean ban;

    public ECGroupMember() {
    }

    public ECGroupMember copy() {
        try {
            return (ECGroupMember) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    /** Whether the member is barred from speaking. */
    public boolean isBan() {
        return ban;
    }

    public void setBan(boolean ban) {
        this.ban = ban;
    }

    @Override
    public String toString() {
        return "ECGroupMember{belong=" + belong + ", voipAccount=" + voipAccount + ", displayName="
                + displayName + ", role=" + role + ", ban=" + ban + "}";
    }
}
