/*
 * Provides an ImageView that, when masking is on and a mask resource is set, center-crops the
 * source bitmap into a bitmap the view's size and cuts it to a mask's shape with DST_IN
 * compositing. A nine-patch mask is stretched over the whole view; a plain mask bitmap is drawn
 * unscaled at the top-left. Every setImage override records the source in mBitmap and calls
 * internalSetImage, which does nothing until the view has a size; onSizeChanged runs it again once
 * layout gives one. displayMask loads an image through Glide with a transformation that repeats
 * the same crop-and-mask into a pooled bitmap. Glide's result then reaches the view through
 * setImageDrawable.
 */
package com.yuntongxun.plugin.im.ui.chatting.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.im.R;

public class RongXinImageView extends ImageView {
    public RongXinImageView(Context context) {
        super(context);
        init();
    }

    public RongXinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The mask id is read before init() because initMask depends on it; it comes from the
        // first attribute of the RongXinImageView styleable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RongXinImageView,0,0);
        if(ta != null) {
            mMaskResId = ta.getResourceId(0, 0);
            ta.recycle();
        }
        init();
    }

    private static final String TAG = LogUtil.getLogUtilsTag(RongXinImageView.class);
    /**
     * When false, every setImage override passes straight to ImageView without masking.
     */
    private boolean isMask = true;

    public void setMask(boolean isMask) {
        this.isMask = isMask;
    }

    private Matrix mMatrix;
    private Bitmap  mBitmap;
    private Paint mPaint;

    private int mMaskResId;
    private Bitmap mMaskBmp;
    private NinePatchDrawable mMaskDrawable;
    private Paint mMaskPaint;


    /**
     * Composited output sized to the view; it is reused while the view size stays the same.
     */
    private Bitmap mResult;


    /**
     * Changing the mask does not redraw the current image; the next setImage or size change
     * applies it.
     */
    public void setMaskResource(int id) {
        mMaskResId = id;
        initMask();
    }

    private void init() {
        // initMask returns true when there is no mask, which skips the first composite.
        if(initMask()) {
            return;
        }
        internalSetImage();
    }

    private boolean initMask() {
        mMatrix = new Matrix();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Matrix and paint are recreated first, so they exist even when no mask is set.
        if(mMaskResId <= 0  ) {
            return true;
        }
        mMaskBmp = BitmapFactory.decodeResource(getResources(), mMaskResId);
        byte[] chunk =  mMaskBmp.getNinePatchChunk();
        // Only a bitmap carrying a valid nine-patch chunk becomes a stretchable drawable;
        // otherwise mMaskBmp is used as-is.
        if(chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            mMaskDrawable =  new NinePatchDrawable(getResources(), mMaskBmp, chunk, new Rect(), null);
        }
        return false;
    }

    private void internalSetImage() {
        long start = System.currentTimeMillis();
        if(mMaskResId <= 0) {
            return;
        }

        if(mBitmap == null) {
            return;
        }

        // Zero before the first layout; onSizeChanged calls back once a size exists.
        int width = getWidth();
        int height = getHeight();
        if(width <= 0 || height <= 0) {
            return;
        }

        boolean isReuse = true;
        if(mResult == null || mResult.getWidth()  != width || mResult.getHeight() != height) {
            isReuse = false;
        }

        if(!isReuse) {
            mResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(mResult);
        if(isReuse) {
            canvas.drawColor(Color.TRANSPARENT);
        }
        mMatrix.reset();
        float matchScale;
        float dx = 0;
        float dy = 0;

        int bmpWidth = mBitmap.getWidth();
        int bmpHeight = mBitmap.getHeight();
        // Compares aspect ratios without dividing. If the bitmap is relatively wider, it is scaled
        // to the view height and shifted left to center. Example: a 100x100 view and a 200x100
        // bitmap give scale 1.0 and dx = (100 - 200) * 0.5 = -50. The translate becomes
        // (int)(-49.5) = -49. Otherwise it is scaled to the width and centered vertically.
        if(bmpWidth * height > width * bmpHeight) {
            matchScale = (float) height / bmpHeight;
            dx = (width - bmpWidth * matchScale) * 0.5f;
        } else {
            matchScale = (float) width / bmpWidth;
            dy = (height - bmpHeight * matchScale) * 0.5f;
        }
        mMatrix.setScale(matchScale, matchScale);
        mMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        canvas.save();
        canvas.concat(mMatrix);
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        canvas.restore();
        if(mMaskDrawable != null) {
            // DST_IN keeps the already drawn photo only where the mask is opaque, scaling it by
            // the mask's alpha.
            mMaskDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            mMaskDrawable.setBounds(0, 0, width, height);
            mMaskDrawable.draw(canvas);
        } else if(mMaskBmp != null) {
            if(mMaskPaint == null) {
                mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }
            canvas.drawBitmap(mMaskBmp, 0, 0, mMaskPaint);
        }

        LogUtil.d("RongXinImageView", " TIME " + (System.currentTimeMillis() - start));
        // Goes to super so the composite is shown without re-entering the masking override.
        super.setImageBitmap(mResult);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (!isMask) {
            super.setImageBitmap(bm);
            return;
        }
        mBitmap = bm;
        // With no mask or a null bitmap, the image is shown unmasked, but mBitmap is still
        // updated.
        if(mMaskResId <= 0 || mBitmap == null) {
            super.setImageBitmap(bm);
            return;
        }
        internalSetImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (!isMask) {
            super.setImageDrawable(drawable);
            return;
        }
        Bitmap bm = getBitmapFromDrawable(drawable);
        // If the drawable wraps the bitmap already held, it is shown directly with no new
        // composite.
        if(mBitmap == bm) {
            super.setImageDrawable(drawable);
            return;
        }
        mBitmap = bm;
        if(mMaskResId <= 0) {
            super.setImageDrawable(drawable);
            return;
        }
        internalSetImage();
    }

    public void setImageUrl(String path) {
        try {
            // Decode failures are swallowed; a null decode is shown unmasked through
            // setImageBitmap.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            setImageBitmap(bitmap);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        if (!isMask || mMaskResId <= 0) {
            super.setImageResource(resId);
            return;
        }
        // A positive id is rasterized into mBitmap. Zero clears the view through super with -1. A
        // negative id keeps the previous mBitmap and recomposites it.
        if(resId > 0) {
            mBitmap = getBitmapFromDrawable(getResources().getDrawable(resId));
        } else if(resId == 0) {
            super.setImageResource(-1);
            return;
        }
        internalSetImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        internalSetImage();
    }

    /**
     * A BitmapDrawable returns its own bitmap, not a copy. A ColorDrawable, or a drawable with no
     * intrinsic size, is drawn into a 2x2 bitmap. Running out of memory yields null.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable){
        if(drawable == null){
            return null;
        }

        if(drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try{
            Bitmap bitmap;

            if(drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0){
                bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            }else{
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }catch (OutOfMemoryError e){
            return null;
        }
    }


    /**
     * Returns the fixed layout width, or Glide's SIZE_ORIGINAL for match_parent, wrap_content or
     * 0, so Glide keeps the source size. Layout params must already be set.
     */
    public int getDisplayWidth() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        int width = lp.width;
        if(width > 0 ) {
            return width;
        }
        return Target.SIZE_ORIGINAL;
    }

    public int getDisplayHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        int height = lp.height;
        if(height > 0) {
            return height;
        }
        return Target.SIZE_ORIGINAL;
    }

    /**
     * Glide transformation that performs the same center-crop and mask as internalSetImage, but
     * renders into a bitmap taken from Glide's pool.
     */
    private static class RXMaskImageTransformation implements Transformation<Bitmap> {

        private Context mContext;
        private BitmapPool mBitmapPool;
        private int mMaskId;
        private Matrix mMatrix;
        private Paint mPaint;

        private ImageView mImageView;


        private NinePatchDrawable mMaskDrawable;
        private Paint mMaskPaint;
        private Bitmap mMaskBmp;

        RXMaskImageTransformation(Context context,ImageView imageView, int maskId) {
            // Uses the application-wide Glide pool and keeps the view so transform can read its
            // current size.
            this(context, Glide.get(context).getBitmapPool(), maskId);
            this.mImageView = imageView;
        }

        RXMaskImageTransformation(Context context, BitmapPool pool, int maskId) {
            mBitmapPool = pool;
            mContext = context.getApplicationContext();
            mMaskId = maskId;

            mMatrix = new Matrix();
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            mMaskBmp =  BitmapFactory.decodeResource(context.getResources(),maskId);
            byte[] chunk =  mMaskBmp != null ? mMaskBmp.getNinePatchChunk() : null;
            if(chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                mMaskDrawable =  new NinePatchDrawable(context.getResources(), mMaskBmp, chunk, new Rect(), null);
            }

        }

        private static Paint sMaskingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        static {
            sMaskingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }

        @Override
        public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
            int width = mImageView.getWidth();
            int height = mImageView.getHeight();
            LogUtil.d(TAG, "transform width " + width + " , height " + height + " , " + getId());
            Bitmap toTransform = resource.get();
            // If the view is not laid out yet, the source bitmap's own size is used as the output
            // size.
            if(width <= 0 || height <= 0) {
                width =  toTransform.getWidth();
                height =  toTransform.getHeight();
            }

            Bitmap out  = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
            boolean isReuse = true;
            // A pooled bitmap counts as reusable only when its size matches exactly; a reused one
            // is filled black before drawing. A new bitmap is allocated only when the pool returns
            // nothing.
            if(out == null || out.getWidth()  != width || out.getHeight() != height) {
                isReuse = false;
            }
            if(out == null) {
                out = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(out);
            if(isReuse) {
                canvas.drawColor(Color.BLACK);
            }
            mMatrix.reset();
            float matchScale;
            float dx = 0;
            float dy = 0;

            int bmpWidth = toTransform.getWidth();
            int bmpHeight = toTransform.getHeight();
            if(bmpWidth * height > width * bmpHeight) {
                matchScale = (float) height / bmpHeight;
                dx = (width - bmpWidth * matchScale) * 0.5f;
            } else {
                matchScale = (float) width / bmpWidth;
                dy = (height - bmpHeight * matchScale) * 0.5f;
            }
            mMatrix.setScale(matchScale, matchScale);
            mMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            canvas.save();
            canvas.concat(mMatrix);
            canvas.drawBitmap(toTransform, 0, 0, mPaint);
            canvas.restore();
            if(mMaskDrawable != null) {
                mMaskDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                mMaskDrawable.setBounds(0, 0, width, height);
                mMaskDrawable.draw(canvas);
            } else if(mMaskBmp != null) {
                if(mMaskPaint == null) {
                    mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                }
                canvas.drawBitmap(mMaskBmp, 0, 0, mMaskPaint);
            }
            // The output is wrapped with the pool so Glide can return it when it is released.
            return BitmapResource.obtain(out, mBitmapPool);
        }

        @Override
        public String getId() {
            // Serves as Glide's cache key for this transformation. It includes the mask's resource
            // entry name, so results for different masks are cached separately; mask id 0 is keyed
            // as "0".
            return "RXMaskImageTransformation(maskId=" + (mMaskId == 0 ? "0" : mContext.getResources().getResourceEntryName(mMaskId)) + ")";
        }
    }


    public void displayMask(Context context, String thumbPic,String url) {
         try {
             DrawableRequestBuilder thumbnailRequest = null;
             // With a non-empty thumbnail path, that image loads as a thumbnail request while the
             // full URL loads.
             if(!BackwardSupportUtil.isNullOrNil(thumbPic)) {
                 DrawableTypeRequest<String> thumbnailBuilder = Glide.with(context).load(thumbPic);
                 thumbnailRequest = Glide
                         .with(context)
                         .load(url).thumbnail(thumbnailBuilder);
             } else {
                 thumbnailRequest = Glide
                         .with(context)
                         .load(url);
             }
             // All Glide cache levels are used, and the size comes from the fixed layout size when
             // present. The loaded drawable goes through this view's setImageDrawable, so masking
             // rules apply again, then a relayout is requested.
             thumbnailRequest.bitmapTransform(
                     new RXMaskImageTransformation(context,this, mMaskResId))
                     .diskCacheStrategy(DiskCacheStrategy.ALL).override(getDisplayWidth(),getDisplayHeight()).into(new ImageViewTarget<GlideDrawable>(RongXinImageView.this){
                 @Override
                 protected void setResource(GlideDrawable resource) {
                     RongXinImageView.this.setImageDrawable(resource);
                     RongXinImageView.this.requestLayout();
                 }
             });
         }catch (Exception e){
             e.printStackTrace();
         }

    }

}
