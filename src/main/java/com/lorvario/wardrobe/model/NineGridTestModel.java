/*
 * A plain data holder whose public fields are read and set directly, with no accessors.
 */
package com.lorvario.wardrobe.model;

import java.util.List;

/**
 * One post of the circle feed: its image URLs and whether the grid shows all of them.
 */
public class NineGridTestModel {
    public boolean isShowAll;
    public List<String> urlList;
}
