package com.lorvario.wardrobe.model;

import java.util.List;

public class GoodsType {

    /**
     * code : null
     * fatherCode : null
     * children : [{"code":"child_code","storeId":"store_id","fatherCode":"father_code","id":"id","typeName":"typename","children":["father_code"],"sort":1}]
     * storeId : store_id
     * id : id
     * typeName : typename
     * sort : 0
     */
    public String code;
    public String fatherCode;
    public String storeId;
    public String id;
    public String typeName;
    public int sort;
    public List<ChildType> children;

    /**
     * Children's children are plain strings, so the tree is two levels deep.
     */
    public class ChildType {
        /**
         * code : child_code
         * storeId : store_id
         * fatherCode : father_code
         * id : id
         * typeName : typename
         * children : ["father_code"]
         * sort : 1
         */
        public String code;
        public String storeId;
        public String fatherCode;
        public String id;
        public String typeName;
        public int sort;
        public List<String> children;
    }
}
