// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im;

/** A member's message rule for one group. */
public class ECGroupOption {

    /**
     * Stored by ordinal in the group table's notice column, where the plugin reads 2 as muted:
     * SILENCE must stay at 2. Ordinal 0 is an option never set.
     */
    public enum Rule { UNSET, NORMAL, SILENCE }

    private String groupId;
    private Rule rule = Rule.NORMAL;

    public ECGroupOption() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }
}
