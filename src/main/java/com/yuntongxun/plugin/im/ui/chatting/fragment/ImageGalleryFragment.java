/*
 * onCreateView reads the message from the arguments, picks a path with imagePath, records the
 * picture's size with readImageSize and loads the path into a PhotoView with Glide. The gallery
 * activity reads the recorded size back through OnImageViewCallBack. Both values stay 0 until
 * onCreateView has run.
 */
package com.yuntongxun.plugin.im.ui.chatting.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.plugin.common.view.photoview.PhotoView;
import com.yuntongxun.plugin.im.ui.chatting.ECImageGralleryPagerActivity;

import java.io.File;

/**
 * One page of the image gallery: the message's picture, zoomable. The local file is shown when it
 * is there, else the remote one (a video shows its thumbnail). A tap closes the gallery, a long
 * press hands the message to it.
 */
public class ImageGalleryFragment extends Fragment implements ECImageGralleryPagerActivity.OnImageViewCallBack {

    /**
     * Key of the message in the arguments; newInstance writes it and onCreateView reads it.
     */
    private static final String ARG_MESSAGE = "message";

    private ECMessage mMessage;
    /**
     * Pixel size as set by readImageSize; 0 when no path was found or no size was known.
     */
    private int mImageWidth;
    private int mImageHeight;

    public static Fragment newInstance(ECMessage message) {
        ImageGalleryFragment fragment = new ImageGalleryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments on every view creation, so a recreated fragment gets its message
        // back.
        mMessage = getArguments().getParcelable(ARG_MESSAGE);
        PhotoView photoView = new PhotoView(getActivity());
        String path = imagePath();
        // No path leaves an empty view with both sizes at 0.
        if (path != null) {
            readImageSize(path);
            // dontAnimate shows the picture without a fade-in.
            Glide.with(this).load(path).dontAnimate().into(photoView);
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the gallery activity is told; in any other host a tap does nothing.
                if (getActivity() instanceof ECImageGralleryPagerActivity) {
                    ((ECImageGralleryPagerActivity) getActivity()).onFinish();
                }
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getActivity() instanceof ECImageGralleryPagerActivity) {
                    ((ECImageGralleryPagerActivity) getActivity()).handleLongClickEvent(mMessage);
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // on release.
                return true;
            }
        });
        return photoView;
    }

    private String imagePath() {
        // Only file-backed bodies carry a picture; text and other bodies give null.
        if (mMessage == null || !(mMessage.getBody() instanceof ECFileMessageBody)) {
            return null;
        }
        ECFileMessageBody body = (ECFileMessageBody) mMessage.getBody();
        // Checked first, so a video always shows its thumbnail URL, even when the video file is on
        // the device.
        if (body instanceof ECVideoMessageBody) {
            return ((ECVideoMessageBody) body).getThumbnailUrl();
        }
        // The local path is used only when it names an existing file, so a deleted download falls
        // back to the remote URL.
        if (!TextUtils.isEmpty(body.getLocalUrl()) && new File(body.getLocalUrl()).isFile()) {
            return body.getLocalUrl();
        }
        return body.getRemoteUrl();
    }

    /**
     * The picture's size from a file on the device, else the size the message gives.
     */
    private void readImageSize(String path) {
        // A remote URL is not a file, so its size comes from the message body instead. A remote
        // video thumbnail matches neither branch and leaves both sizes at 0.
        if (new File(path).isFile()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the size from the file header, without decoding pixels; a file that
            // cannot be decoded leaves -1 in both.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            mImageWidth = options.outWidth;
            mImageHeight = options.outHeight;
        } else if (mMessage.getBody() instanceof ECImageMessageBody) {
            mImageWidth = ((ECImageMessageBody) mMessage.getBody()).getWidth();
            mImageHeight = ((ECImageMessageBody) mMessage.getBody()).getHeight();
        }
    }

    @Override
    public int getImageWidth() {
        return mImageWidth;
    }

    @Override
    public int getImageHeight() {
        return mImageHeight;
    }
}
