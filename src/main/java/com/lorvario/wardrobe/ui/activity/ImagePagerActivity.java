/*
 * A swipeable full-screen image viewer. startImagePagerActivity packs the paths, starting position
 * and decode size into extras, and initView unpacks them into fields shared with ImageAdapter.
 * Every page change rewrites the title counter. Each page is a new ImageView that Glide fills from
 * Net.imageBaseUrl plus the path, scaled to fit inside the given size.
 */
package com.lorvario.wardrobe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.utils.IntentUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen images: swipes through the given image paths from the tapped one; the title shows
 * which image of how many.
 */
public class ImagePagerActivity extends BaseActivity {
    private List<String> urls;
    private ImageSize imageSize;
    private TextView title;

    public static void startImagePagerActivity(Context context, List<String> urls, int position, ImageSize imageSize) {
        Bundle bundle = new Bundle();
        // Copied into an ArrayList because putStringArrayList takes only that type; the caller's
        // list is not modified.
        bundle.putStringArrayList("urls", new ArrayList<>(urls));
        bundle.putInt("position", position);
        // ImageSize implements Serializable so it can travel in the bundle.
        bundle.putSerializable("imageSize", imageSize);
        IntentUtil.qStartActivity(context, ImagePagerActivity.class, bundle);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        setBack();
        Bundle bundle = getIntent().getExtras();
        urls = bundle.getStringArrayList("urls");
        imageSize = (ImageSize) bundle.getSerializable("imageSize");
        title = (TextView) findViewById(R.id.title);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = bundle.getInt("position");
        viewPager.setCurrentItem(position);
        // The counter is set directly for the starting page instead of relying on the listener.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Shown one-based: the third of five images passes 3 and 5 to the image_index string.
        title.setText(getResources().getString(R.string.image_index, position + 1, urls.size()));
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, because instantiateItem returns the ImageView it
            // added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // The view is attached to the container before loading, since instantiateItem must add
            // the page it returns.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(ImagePagerActivity.this)
                    .load(Net.imageBaseUrl + urls.get(position))
                    .override(imageSize.width, imageSize.height)
                    .fitCenter()
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view undoes the add in instantiateItem, so pages the pager drops leave
            // the container.
            container.removeView((View) object);
        }
    }

    /**
     * The size, in pixels, the images are decoded to (the screen's).
     */
    public static class ImageSize implements Serializable {
        /**
         * Private fields; only ImageAdapter reads them, as the override dimensions.
         */
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
