/*
 * A points rule plus doCount, an int count kept beside the rule fields.
 */
package com.lorvario.wardrobe.model;

public class IntegralStrategyByUser {
    public String id;
    public String name;
    public String remark;
    public int fixedIntegral;
    public String percent;
    public boolean state;
    public int sort;
    public String createDateTime;
    public int doCount;
}
