/*
 * Declares a class that has no fields or methods.
 */
package com.yuntongxun.plugin.photopicker.photopicker;

public class PhotoGridAdapter {
}
