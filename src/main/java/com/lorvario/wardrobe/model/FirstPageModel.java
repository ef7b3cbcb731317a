/*
 * Home page data: a list of store entries, each with a type code, name, address, distance text and
 * images.
 */
package com.lorvario.wardrobe.model;

import java.util.List;

public class FirstPageModel {
    public List<StoreData> list;
    /**
     * This class is static nested, so it can be created without a FirstPageModel. Its distans
     * field is text, not a number, and imgList holds StoreInfo objects.
     */
    public static class StoreData {
        /**
         * type : 2
         * addr : null
         * distans : 0m
         * imgList : [{"id":"7a65e29996884c64a8dd257af48b7be3","storeId":"6a2fae917e614c0db39dbd8afda8e460","imgUrl":"beijing"},{"id":"7c974ee164ca4aba8aa957816251bbbc","storeId":"6a2fae917e614c0db39dbd8afda8e460","imgUrl":[{"id":"id","storeId":"store","imgUrl":"imgurl"}]}]
         */
        public int type;
        public String name;
        public String addr;
        public String distans;
        public List<StoreInfo> imgList;

    }
}
