/*
 * The result of placing an order: totals, store, the items, coupons that may apply, the coupon in
 * use and a store activity. It is Serializable so it can be handed on whole. The nested
 * StoreActivity is Serializable too, and being non-static it also writes its enclosing
 * OrderResponse when serialized.
 */
package com.lorvario.wardrobe.model;

import java.io.Serializable;
import java.util.List;

public class OrderResponse implements Serializable {

    /**
     * goodsFee : 444
     * contribution : 444
     * orderId : 20180710084245169567971290
     * storeId : 12db1dacda909fe3783f6da988d4f574
     * orderItemVOList : [{"goodsName":"5555","goodsId":"8c80e578b3b0e7b570acabbbe08cd0b1","totalPrice":333,"goodsType":"正常商品","price":111,"number":3}]
     * couponVOList : [{"couponFee":null,"minConsumptionFee":100.0,"couponStartTime":"2018-04-06","couponName":"pdf测试 1","couponEndTime":"2018-08-10","id":"28af7da53e3edcfea4f728b348c99523","couponDiscount":null,"couponRemark":" 满100减10"}]
     * couponVO : {"couponFee":444,"minConsumptionFee":33,"couponStartTime":"1531129964000","couponName":"5555","couponEndTime":"1531129968000","id":"3458ae5ca430893c5f116299c802f769","couponDiscount":333,"couponRemark":"5555"}
     * storeActivityVO : {"status":"2","conditionMoney":100,"couponMoney":10,"storeId":"a5f01709a2556a220bfee2cb2f6c2ddd","endTime":"2018-11-03","discountRate":5,"title":"活动1打折","startTime":"2018-03-28","description":"描述1","types":"1","id":"ed9430f5844d80072f13ba72144e9e96"}
     */
    public float payment;
    public float goodsFee;
    public int contribution;
    public String orderId;
    public String storeName;
    public String storeId;
    public String iconUrl;
    public List<OrderItem> orderItemVOList;
    /**
     * A list of candidate coupons, while couponVO holds a single coupon. Object fields stay null
     * until they are set.
     */
    public List<Coupon> couponVOList;
    public Coupon couponVO;
    public StoreActivity storeActivityVO;
    /**
     * Defaults to false until set.
     */
    public boolean startContribution;

    /**
     * Money and rate fields are Number, so both the 100, 10 and 5 from the sample and fractional
     * values fit. types and status are codes kept as strings, such as 1 and 2.
     */
    public class StoreActivity implements Serializable {
        /**
         * status : 2
         * conditionMoney : 100
         * couponMoney : 10
         * storeId : a5f01709a2556a220bfee2cb2f6c2ddd
         * endTime : 2018-11-03
         * discountRate : 5
         * title : 活动1打折
         * startTime : 2018-03-28
         * description : 描述1
         * types : 1
         * id : ed9430f5844d80072f13ba72144e9e96
         */
        public String status;
        public Number conditionMoney;
        public Number couponMoney;
        public String storeId;
        public String endTime;
        public Number discountRate;
        public String title;
        public String startTime;
        public String description;
        public String types;
        public String id;
    }
}
