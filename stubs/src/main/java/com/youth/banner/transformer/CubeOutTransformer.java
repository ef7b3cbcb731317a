// Stand-in for the Banner library's cube page animation (com.youth.banner), written from the
// project's callers; not the library's code.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Turns the pages like the outside faces of a cube, hinged on the edge they share. */
public class CubeOutTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
        page.setAlpha(position <= -1 || position >= 1 ? 0f : 1f);
    }
}
