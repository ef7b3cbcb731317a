package com.lorvario.wardrobe.base;

import android.widget.PopupWindow;

/**
 * A popup window (the type of GoodsInfoActivity's window field).
 */
public class CommonPopupWindow extends PopupWindow {
}
