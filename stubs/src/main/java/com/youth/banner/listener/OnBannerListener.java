// Stand-in for the Banner library's click callback (com.youth.banner), written from the
// project's callers; not the library's code.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
