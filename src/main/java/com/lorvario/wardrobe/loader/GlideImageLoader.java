/*
 * Loads images into ImageView widgets through Glide, acting both as the banner library's
 * ImageLoader and as a shared helper for plain, circular, shaped and rounded images. Most methods
 * build the address by appending the given path to Net.imageBaseUrl. displayLocalImageCircle and
 * displayNineGridImage instead pass the path to Glide unchanged. Every method except
 * displayNineGridImage binds its request to the application context, so the load is not tied to an
 * activity's lifecycle. The circle, shape and round variants crop to fill, cache both source and
 * transformed images on disk, and cross-fade in.
 */
package com.lorvario.wardrobe.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.api.Net;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    /**
     * The banner calls this for each page. The path is joined by string concatenation, so a null
     * path yields the base URL followed by the text null. No error image is set.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context.getApplicationContext())
                .load(Net.imageBaseUrl + path)
                .into(imageView);
    }

    /**
     * Builds the same URL as above, but shows the drawable resource erroImageId when the load
     * fails.
     */
    public void displayImage(Context context, Object path, ImageView imageView, int erroImageId) {
        Glide.with(context.getApplicationContext())
                .load(Net.imageBaseUrl + path)
                .error(erroImageId)
                .into(imageView);
    }

    /**
     * Asks Glide for a square of ovreWHpx by ovreWHpx pixels. For example, 120 decodes at 120x120
     * whatever the view measures, so Glide does not wait for layout to learn the size.
     */
    public void displayImage(Context context, Object path, ImageView imageView, int erroImageId, int ovreWHpx) {
        Glide.with(context.getApplicationContext())
                .load(Net.imageBaseUrl + path)
                .override(ovreWHpx, ovreWHpx)
                .error(erroImageId)
                .into(imageView);
    }

    /**
     * Produces a circular image with no error fallback. A new GlideCircleTransform is created on
     * every call.
     */
    public void displayImageCircle(Context context, Object path, ImageView imageView) {
        Glide.with(context.getApplicationContext())
                .load(Net.imageBaseUrl + path)
                .centerCrop()
                .transform(new GlideCircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(imageView);
    }

    /**
     * Same as the circular load above, plus erroImageId shown when the load fails.
     */
    public void displayImageCircle(Context context, Object path, ImageView imageView, int erroImageId) {
        Glide.with(context.getApplicationContext())
                .load(Net.imageBaseUrl + path)
                .centerCrop()
                .transform(new GlideCircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .error(erroImageId)
                .into(imageView);
    }

    /**
     * The path goes to Glide without Net.imageBaseUrl, so it must already be a complete location
     * Glide can load. Otherwise it matches displayImageCircle without an error image.
     */
    public void displayLocalImageCircle(Context context, Object path, ImageView imageView) {
        Glide.with(context.getApplicationContext())
                .load(path)
                .centerCrop()
                .transform(new GlideCircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(imageView);
    }

    /**
     * Passes 2 and the color_f5f5f5 resource to GlideShapeTransform; the color is read from the
     * context's resources on every call.
     */
    public void displayImageShape(Context context, Object path, ImageView imageView, int erroImageId) {
        Glide.with(context.getApplicationContext())
                .load(Net.imageBaseUrl + path)
                .centerCrop()
                .transform(new GlideShapeTransform(context, 2, context.getResources().getColor(R.color.color_f5f5f5)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .error(erroImageId)
                .into(imageView);
    }

    /**
     * Uses the one-argument GlideRoundTransform constructor.
     */
    public void displayImageRound(Context context, Object path, ImageView imageView) {
        Glide.with(context.getApplicationContext())
                .load(Net.imageBaseUrl + path)
                .centerCrop()
                .transform(new GlideRoundTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(imageView);
    }

    /**
     * Same as above, but hands roundPixels to GlideRoundTransform.
     */
    public void displayImageRound(Context context, Object path, ImageView imageView, int roundPixels) {
        Glide.with(context.getApplicationContext())
                .load(Net.imageBaseUrl + path)
                .centerCrop()
                .transform(new GlideRoundTransform(context, roundPixels))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(imageView);
    }

    /**
     * Uses the given context itself, so Glide follows that context's lifecycle. The path is loaded
     * without the base URL. The listener gets Glide's failure and ready callbacks, and returning
     * true from one stops Glide from setting the result itself.
     */
    public void displayNineGridImage(Context con, Object path, ImageView iv, RequestListener<Object, GlideDrawable> listener) {
        Glide.with(con)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(listener)
                .into(iv);
    }

}
