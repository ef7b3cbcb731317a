/*
 * Animates an image view between a thumbnail rectangle and its full-screen layout, and back again.
 * Callers first supply the thumbnail's screen rectangle and the displayed image size through the
 * setters. `delWithView` turns them into a starting scale and a translation relative to the view's
 * screen position. The enter path plays those values back to identity with a property animator and
 * fades the background in. The exit path runs a scale, translate and alpha set toward the same
 * values and clips the view on each frame. A shared `state` field only lets exit follow a finished
 * enter, or start from idle, and vice versa.
 */
package com.yuntongxun.plugin.im.common.utils;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

public class ImagePreviewAnimation {

    /**
     * 日志标签
     */
    private static final String TAG = "RongXin.ImagePreviewAnimation";
    private final Context context;

    /**
     * 缩略图的宽高
     */
    int mThumbnailHeight = 0;
    int mThumbnailWidth = 0;
    /**
     * 缩略图位置
     */
    private int mThumbnailLeft = 0;
    /**
     * Screen coordinates, compared with `getLocationOnScreen`. If both stay 0, `delWithView`
     * replaces them with half the view's width and height, and that replacement persists into
     * later calls.
     */
    private int mThumbnailTop = 0;
    /**
     * 全屏后图片尺寸
     */
    int mViewWidth = 0;
    int mViewHeight = 0;
    /**
     * 位移差
     */
    private int mLeftDelta = 0;
    /**
     * Translation, in pixels, that puts the view's top-left corner over the thumbnail once it is
     * scaled by `startScale` around a (0,0) pivot.
     */
    private int mTopDelta = 0;
    /**
     * 初试比例尺寸
     */
    private float startScaleX = 0.0F;
    private float startScaleY = 0.0F;
    float startScale = 0.0F;
    /**
     * End alpha of the exit fade. It is switched to 0 only when the thumbnail has no size, and
     * nothing here sets it back to 1.
     */
    float toScale = 1.0F;

    /**
     * Pixels of the view treated as lying off screen. Half of it, scaled, is taken off the
     * vertical offset and the clip top.
     */
    public int outScreenSize = 0;
    /**
     * 可见区域
     */
    public int visualLeft = 0;
    public int visualRight = 0;
    public int visualTop = 0;
    public int visualBottom = 0;

    /**
     * Used only by the enter animation; every exit animation is fixed at 200 ms.
     */
    public int duration = 300;

    int mAnimationIdle = 0;
    int inAnimationDone = 1;
    int outAnimationStart = 2;
    int outAnimationDone = 3;
    /**
     * `startEnterAnimation` records `outAnimationStart` and `outAnimationDone`, while
     * `startExitAnimation` records `inAnimationStart` and `inAnimationDone`; the guards in both
     * methods depend on this pairing.
     */
    int inAnimationStart = 4;


    public float startScalingFactor = 1.0F;//起始缩放系数 (会影响到位置的计算)
    public float endScalingFactor = 1.0F;//结束缩放系数 (会影响到位置的计算)

    private int exitWidth = 0;
    int exitHeight = 0;
    /**
     * Delay in milliseconds before checking whether the enter animation has started.
     */
    private int delayedTime = 10;

    int state = mAnimationIdle;

    private Handler mHandler = new Handler();

    public ImagePreviewAnimation(Context context) {
        this.context = context;
    }

    /**
     * Derives `startScale`, `mLeftDelta` and `mTopDelta` (and sometimes `toScale`) from the
     * thumbnail rectangle, the view's current size and position, and the configured factors. Both
     * animations call it just before they build their animators. For exit, it uses the image size
     * set by `setImageViewSize`, not the view size.
     */
    private void delWithView(View view, boolean isExit) {
        int[] tmpLocation = new int[2];
        view.getLocationOnScreen(tmpLocation);
        if (mThumbnailLeft == 0 && mThumbnailTop == 0) {
            mThumbnailLeft = view.getWidth() / 2;
            mThumbnailTop = view.getHeight() / 2;
        }

        // Offset from the view's current screen origin to the thumbnail's corner. The later
        // branches only adjust this value.
        mLeftDelta = mThumbnailLeft - tmpLocation[0];
        mTopDelta = mThumbnailTop - tmpLocation[1];
        int viewHeight = view.getHeight();
        int viewWidth = view.getWidth();
        /**
         * If the view has not been laid out yet its height and width are 0,
         * so fall back to the values set manually
         */
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = mViewWidth;
            viewHeight = mViewHeight;
        }
        // With no usable size, the scales keep their previous values rather than dividing by zero.
        if (viewWidth != 0 && viewHeight != 0) {
            startScaleX = (float) mThumbnailWidth / viewWidth;
            startScaleY = (float) mThumbnailHeight / viewHeight;
        }
        float scalingFactor = startScalingFactor;
        // Any nonzero visible-area inset overrides `startScalingFactor` with a 10% enlargement.
        if (visualLeft != 0 || visualRight != 0 || visualTop != 0 || visualBottom != 0) {
            scalingFactor = 1.1F;
        }
        // On exit the scale is measured against the image size when one was given, and no
        // enlargement is applied.
        if (isExit) {
            if (mViewHeight != 0 && mViewWidth != 0) {
                startScaleX = (float) mThumbnailWidth / mViewWidth;
                startScaleY = (float) mThumbnailHeight / mViewHeight;
            }
            scalingFactor = 1.0F;
        }
        // Set start scale
        if (endScalingFactor != 1.0) {
            mLeftDelta = mLeftDelta + tmpLocation[0];
            mTopDelta = mTopDelta + tmpLocation[1];
            startScale = startScaleX * endScalingFactor;
            float translateHeight = exitHeight * startScale;
            mTopDelta -= translateHeight;
            float translateWidth = exitWidth * startScale;
            mLeftDelta -= translateWidth;
        } else {
            // The larger of the two ratios is used so the scaled view covers the thumbnail, and
            // the overflow on the other axis is split evenly. Example: a 100x100 thumbnail and a
            // 1000x2000 view give ratios 0.1 and 0.05. `startScale` is 0.1, so the scaled view is
            // 200 tall, and `mTopDelta` drops by (200-100)/2 = 50.
            if (startScaleX > startScaleY) {
                // X轴方向拉伸比例大于Y轴方向拉伸比例
                startScale = startScaleX * scalingFactor;
                float startHeight = startScale * viewHeight;
                float extraHeight = startHeight - mThumbnailHeight * scalingFactor;
                mTopDelta -= extraHeight / 2;
            } else {
                // Y轴方向拉伸比例大于X轴方向拉伸比例
                startScale = startScaleY * scalingFactor;
                float startWidth = startScale * viewWidth;
                float extraWidth = startWidth - mThumbnailWidth * scalingFactor;
                mLeftDelta -= extraWidth / 2.0F;
                // 图片高度小于视图高度
                if (mViewHeight != 0 && mViewHeight < viewHeight) {
                    float startHeight = viewHeight * startScale;
                    float startThumbnailHeight = mThumbnailHeight * scalingFactor;
                    float extraHeight = startHeight - startThumbnailHeight;
                    mTopDelta -= extraHeight / 2.0F;
                }
            }
            // Moves the start up and left by half the extra size that the enlargement adds. For
            // example, a factor of 1.1 on a 100-pixel thumbnail shifts it by 5 pixels, and the
            // off-screen part is then taken out.
            float growth = scalingFactor - 1.0F;
            float grownTop = mTopDelta - growth * mThumbnailHeight / 2.0F;
            float centerY = grownTop - outScreenSize * startScale / 2.0F;
            mTopDelta = (int) centerY;

            mLeftDelta -= growth * mThumbnailWidth / 2.0F;

            // If the thumbnail starts above the top of the image centred in the view, or ends
            // below its bottom, the vertical growth shift is undone or doubled.
            if (mViewHeight != 0 && mThumbnailTop < (viewHeight - mViewHeight) / 2) {
                // 修正顶部偏移
                float inc = growth * mThumbnailHeight/ 2.0F;
                mTopDelta += inc;
            } else if (mViewHeight != 0 && mThumbnailTop + mThumbnailHeight > (mViewHeight + viewHeight) / 2) {
                // 修正底部偏移
                float inc = growth * mThumbnailHeight/ 2.0F;
                mTopDelta -= inc;
            }

            // A thumbnail with no size starts the view at half scale, centred on the thumbnail
            // point, and makes the exit fade out completely. Example: a view 1000 wide with the
            // thumbnail point at its centre, 500, and screen x 0 gives a left delta of 500 - 250 =
            // 250. The half-size view then spans 250 to 750.
            if (mThumbnailWidth == 0 && mThumbnailHeight == 0) {
                // 处理缩略图尺寸为0
                startScale = 0.5F;
                toScale = 0.0F;
                float startWidth = startScale * viewWidth;
                float startHeight = startScale * viewHeight;
                float width = startWidth / 2;
                float height = startHeight / 2;
                mLeftDelta -= width;
                mTopDelta = (int) (mTopDelta - height - outScreenSize * startScale / 2.0F);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startEnterAnimation(final View srcView, final View backgroundView, final OnImagePreviewAnimationListener listener) {
        // Does nothing below API 12 or without a view. It is also skipped while either animation
        // runs, or when an enter has already finished without a later exit finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && srcView != null ) {
            if(state == outAnimationStart || state == inAnimationStart || state == outAnimationDone) {
                return;
            }
            delWithView(srcView, false);

            // A top-left pivot is required because the deltas were computed for scaling about the
            // view's corner.
            srcView.setPivotX(0.0F);
            srcView.setPivotY(0.0F);
            srcView.setScaleX(startScale);
            srcView.setScaleY(startScale);
            srcView.setTranslationX(mLeftDelta);
            srcView.setTranslationY(mTopDelta);
            LogUtil.d(TAG,"mLeftDelta " + mLeftDelta + " , " + "mTopDelta " + mTopDelta );
            if (backgroundView != null) {
                backgroundView.setAlpha(0);
                backgroundView.animate().setDuration(duration).setInterpolator(new DecelerateInterpolator(1.2F)).alpha(1);
            }
            // The view is placed at the thumbnail pose above, then animated back to identity scale
            // and translation.
            srcView.animate().setDuration(duration).setInterpolator(new DecelerateInterpolator(1.2F)).scaleX(1.0F).scaleY(1.0F).translationX(0.0F).translationY(0.0F)
                    .setListener(new Animator.AnimatorListener() {
                        public void onAnimationEnd(Animator animator) {
                            if (listener != null) {
                                listener.onAnimationEnd();
                            }
                            state = outAnimationDone;
                        }

                        public void onAnimationCancel(Animator animator) {

                        }

                        public void onAnimationRepeat(Animator animator) {

                        }

                        public void onAnimationStart(Animator animator) {
                            if (listener != null) {
                                listener.onAnimationStart();
                            }
                            state = outAnimationStart;
                        }
                    });
            // If the animator has not reported a start within `delayedTime`, the view is asked to
            // lay out again.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state == mAnimationIdle) {
                        LogUtil.i(TAG,"jorstin chan enter Animation not Start!");
                        //动画未开始时请求重新布局
                        srcView.requestLayout();
                    }
                }
            }, delayedTime);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startExitAnimation(final View srcView, final View backgroundView, final OnImagePreviewAnimationListener listener, final OnImagePreviewBackListener exit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && srcView != null) {
            // Exit is allowed only from idle or after an enter has finished, so repeating exit is
            // ignored.
            if (state == outAnimationStart || state == inAnimationStart || state == inAnimationDone) {
                return;
            }
            delWithView(srcView, true);
            if (backgroundView != null) {
                backgroundView.animate().setDuration(200).setInterpolator(new DecelerateInterpolator(1.2F)).alpha(0);
            }

            // Every part lasts 200 ms. With fill-after the view stays at the thumbnail pose once
            // the set ends.
            AnimationSet set = new AnimationSet(true);
            //位移 、缩小并伴随淡出
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, startScale, 1.0F, startScale) {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    LogUtil.v(TAG, "applyTransformation interpolatedTime " + interpolatedTime);
                    int bottom;
                    int right;
                    int top;
                    int left;
                    // Clipping runs only when an image size was supplied and the end factor is 1.
                    // Otherwise only the scale, move and fade apply.
                    if (mViewWidth != 0 && mViewHeight != 0) {
                        if (endScalingFactor == 1.0F) {
                            Rect globalVisibleRect = new Rect();
                            srcView.getGlobalVisibleRect(globalVisibleRect);
                            int centerX = (globalVisibleRect.right + globalVisibleRect.left) / 2;
                            int centerY = (globalVisibleRect.bottom - globalVisibleRect.top + outScreenSize) / 2;
                            float extraWidth = (mViewWidth - mThumbnailWidth);
                            float width = extraWidth * (1.0F - interpolatedTime) + mThumbnailWidth;
                            float scale = 1.0F - (1.0F - startScale) * interpolatedTime;
                            // The interpolated visible size is divided by the current scale,
                            // because clip bounds are given in unscaled view pixels. Example:
                            // image height 2000, thumbnail 100 and `startScale` 0.1 give 2000 at
                            // t=0. At t=1 this is 100/0.1 = 1000, which crops the image down to
                            // the thumbnail's shape.
                            int tmpWidth = (int) (width / scale);
                            float extraHeight = mViewHeight - mThumbnailHeight;
                            float height = extraHeight * (1.0F - interpolatedTime) + mThumbnailHeight;
                            int tmpHeight = (int) (height / scale);

                            if (endScalingFactor != 1.0F) {
                                centerX = (globalVisibleRect.right + globalVisibleRect.left) / 2;
                                centerY = exitHeight + (int) (mViewHeight / 2 / endScalingFactor);
                                float endExtraWidth = mViewWidth / endScalingFactor - mThumbnailWidth;
                                float endWidth = endExtraWidth * (1.0F - interpolatedTime) + mThumbnailWidth;
                                tmpWidth = (int) (endWidth / scale);
                                float endExtraHeight = mViewHeight / endScalingFactor - mThumbnailHeight;
                                float endHeight = endExtraHeight * (1.0F - interpolatedTime) + mThumbnailHeight;
                                tmpHeight = (int) (endHeight / scale);
                            }
                            int clipLeft = centerX - tmpWidth / 2;
                            // Insets grow in with time and are divided by the current scale. This
                            // converts them to screen-sized amounts in unscaled pixels.
                            left = (int) (clipLeft + visualLeft * interpolatedTime / ((1.0F - (1.0F - startScale) * interpolatedTime)));
                            float outScreenPart = outScreenSize * (1.0F - interpolatedTime);
                            int clipTop = centerY - tmpHeight / 2;
                            top = (int) (clipTop - outScreenPart / 2.0F + visualTop * interpolatedTime / ((1.0F - (1.0F - startScale) * interpolatedTime)));
                            right = (int) (tmpWidth / 2  + centerX - visualRight * interpolatedTime / ((1.0F - (1.0F - startScale) * interpolatedTime)));
                            bottom = (int) (tmpHeight / 2  + centerY - visualBottom * interpolatedTime / ((1.0F - (1.0F - startScale) * interpolatedTime)));

                            // From API 21 the view is clipped directly. On API 18 to 20 the bounds
                            // go to the back listener when one is given; otherwise the view is
                            // clipped with its horizontal scroll added. Below API 18 nothing is
                            // clipped.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                LogUtil.v(TAG,"Build.VERSION.SDK_INT >= 21 left " + left + " top " + top + " right " + right + " bottom" );
                                srcView.setClipBounds(new Rect(left, top, right, bottom));
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                if (exit != null) {
                                    LogUtil.v(TAG,"onFinalBounds left "+ left + " top " + top + " right " + right + " bottom");
                                    exit.onFinalBounds(left, top, right, bottom);
                                } else {
                                    LogUtil.v(TAG,"setClipBounds left "+ left + srcView.getScrollX() + " top " + top + " right " + right  + srcView.getScrollX() + " bottom" );
                                    srcView.setClipBounds(new Rect(left + srcView.getScrollX(), top, right + srcView.getScrollX(), bottom));
                                }
                            }
                        }
                    }
                    // Applies the scale itself after the clip bounds for this frame are set.
                    super.applyTransformation(interpolatedTime, t);
                }
            };
            scaleAnimation.setDuration(200);
            scaleAnimation.setInterpolator(new DecelerateInterpolator(1.2F));
            set.addAnimation(scaleAnimation);


            // Moves the view by the same deltas the enter animation started from, so the view
            // returns to the thumbnail.
            TranslateAnimation trans = new TranslateAnimation(0.0F, mLeftDelta, 0.0F, mTopDelta);
            trans.setDuration(200);
            trans.setInterpolator(new DecelerateInterpolator(1.2F));
            set.addAnimation(trans);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, toScale);
            alphaAnimation.setDuration(200);
            alphaAnimation.setInterpolator(new DecelerateInterpolator(1.2F));
            set.addAnimation(alphaAnimation);

            set.setFillAfter(true);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation setAnimation) {
                    if (listener != null) {
                        listener.onAnimationStart();
                    }
                    state = inAnimationStart;
                }

                @Override
                public void onAnimationRepeat(Animation setAnimation) {

                }

                @Override
                public void onAnimationEnd(Animation setAnimation) {
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                    state = inAnimationDone;
                }
            });

            srcView.startAnimation(set);

        }
    }

    /**
     * Size of the image as displayed full screen. It is the fallback for an unlaid-out view, and
     * `delWithView`, the exit scale and the clip use it.
     */
    public void setImageViewSize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        LogUtil.d(TAG, "mViewWidth " + mViewWidth + " , mViewHeight " + mViewHeight);
    }

    public final void setExitViewSize(int width, int height) {
        exitWidth = width;
        exitHeight = height;

    }

    /**
     * The thumbnail rectangle in screen pixels; it must be set before either animation starts. A
     * 0,0 corner counts as unset, and a 0x0 size selects the half-scale fade path.
     */
    public void setPreviewParams(int left, int top, int width, int height) {
        mThumbnailLeft = left;
        mThumbnailTop = top;
        mThumbnailWidth = width;
        mThumbnailHeight = height;
        LogUtil.d(TAG, "mThumbnailLeft " + mThumbnailLeft + " , mThumbnailTop " + mThumbnailTop
                + " ,mThumbnailWidth " + mThumbnailWidth + " , mThumbnailHeight " + mThumbnailHeight);
    }

    /**
     * Called from the animator callbacks; the enter path uses property-animator events, the exit
     * path view-animation events.
     */
    public interface OnImagePreviewAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /**
     * Receives each frame's clip rectangle on API 18 to 20 in place of clipping the view.
     */
    @TargetApi(18)
    public interface OnImagePreviewBackListener {
        void onFinalBounds(int left, int top, int right, int bottom);
    }
}
