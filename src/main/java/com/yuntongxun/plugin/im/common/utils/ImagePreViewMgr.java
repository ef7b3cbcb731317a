/*
 * Helpers for opening an image preview from a thumbnail. buildImageEntry measures a view on
 * screen. startPreViewAnimationActivity passes that rectangle as four int extras and suppresses
 * the window transition. getViewByPosition finds the view of a list row. The static listener is
 * assigned elsewhere and lets the gallery ask for the rectangle of a message id or a position.
 */
package com.yuntongxun.plugin.im.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

/**
 * Starts the image gallery so that it grows out of the tapped thumbnail: the thumbnail's screen
 * rectangle goes with the intent, and the listener lets the gallery find it again when closing.
 */
public class ImagePreViewMgr {

    public static OnPreviewImageListener mOnPreviewImageListener;

    /**
     * The view's rectangle on screen; an empty entry for no view.
     */
    public static ImageEntry buildImageEntry(View view) {
        ImageEntry entry = new ImageEntry();
        // With no view, all four fields stay 0.
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            entry.left = location[0];
            entry.top = location[1];
            entry.width = view.getWidth();
            entry.height = view.getHeight();
        }
        return entry;
    }

    /**
     * The row view of a list position, the on-screen child when it is visible.
     */
    public static View getViewByPosition(int position, ListView listView) {
        int first = listView.getFirstVisiblePosition();
        // Example: first visible position 10 with 5 children gives last 14. Position 12 returns
        // child 2, while position 20 asks the adapter for a new detached row; that row has not
        // been laid out, so it has zero size.
        int last = first + listView.getChildCount() - 1;
        if (position < first || position > last) {
            return listView.getAdapter().getView(position, null, listView);
        }
        return listView.getChildAt(position - first);
    }

    public static void startPreViewAnimationActivity(Context context, View view, Intent intent) {
        ImageEntry entry = buildImageEntry(view);
        intent.putExtra("img_gallery_left", entry.left);
        intent.putExtra("img_gallery_top", entry.top);
        intent.putExtra("img_gallery_width", entry.width);
        intent.putExtra("img_gallery_height", entry.height);
        context.startActivity(intent);
        if (context instanceof Activity) {
            // The gallery animates itself from the thumbnail.
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static class ImageEntry {
        public int left;
        public int top;
        public int width;
        public int height;
    }

    public interface OnPreviewImageListener {
        ImageEntry onPreviewImage(String messageId);

        ImageEntry onPreviewImage(int position);
    }
}
