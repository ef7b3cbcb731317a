/*
 * A points summary: used and remaining totals plus a list of point changes.
 */
package com.lorvario.wardrobe.model;

import java.util.List;

public class MyIntegral {
    public float use;
    public float surplus;
    public List<IntegralDynamic> integralDynamicInfoVOList;

    /**
     * This is a non-static inner class; updateTime is text holding epoch milliseconds in the
     * sample.
     */
    public class IntegralDynamic {
        /**
         * id : 8ecf8c8dc33f4c28a356384be384c706
         * integral : 10
         * remark : 签到
         * updateTime : 1530436362000
         */
        public String id;
        public float integral;
        public String remark;
        public String updateTime;
    }
}
