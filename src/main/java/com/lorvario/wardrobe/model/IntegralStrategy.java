package com.lorvario.wardrobe.model;

public class IntegralStrategy {

    /**
     * version : 0
     * createDateTime : 1528944478000
     * updateDateTime : 1528944478000
     * id : 11d72ce14d284111b3636915bec2c7fc
     * name : 签到1
     * remark : 备注1
     * fixedIntegral : 1
     * percent : null
     * state : true
     * sort : 111
     * count : 1
     */
    public int version;
    public String createDateTime;
    public String updateDateTime;
    public String id;
    public String name;
    public String remark;
    public long fixedIntegral;
    /**
     * percent is a string and may be null.
     */
    public String percent;
    public boolean state;
    public int sort;
    /**
     * long, while IntegralStrategyByUser uses int for similar counts.
     */
    public long count;
}
