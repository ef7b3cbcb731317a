/*
 * Wraps a list of brands using RecommendModel's inner StoreBrand type.
 */
package com.lorvario.wardrobe.model;

import java.util.List;

public class BrandModel {
    public List<RecommendModel.StoreBrand> brandList;
}
