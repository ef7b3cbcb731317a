/*
 * Lists the sizes and colors on offer, plus sizeColorList, which maps a string key to its list of
 * name and value pairs.
 */
package com.lorvario.wardrobe.model;

import java.util.List;
import java.util.Map;

public class ColorAndSize {
    public List<String> sizeList;
    public List<String> colorList;
    public Map<String, List<Values>> sizeColorList;


    /**
     * This is a non-static inner class, so each instance needs an enclosing ColorAndSize.
     */
    public class Values {
        /**
         * value : [{"value":{"image_buttons":{"image_button":{"image_url":"xxx","color_name":"xxx","price":111,"name":"xxx"}}}},{"value":{}}]
         */
        public String name;
        public String value;
    }
}
