/*
 * Builds the header shown above a pull-to-refresh list, with a status text, a second title line,
 * an arrow image and a progress spinner. It switches these between the pull, release and
 * refreshing looks. The owning container calls reset, pullToRefresh, releaseToRefresh and
 * refreshing as its drag state changes. Two 150 ms rotations flip the arrow to -180 degrees and
 * back, and fill-after holds the end angle between calls. Once setTextTitle enters fixed-title
 * mode, those state calls do nothing until displayAll leaves it.
 */
package com.yuntongxun.plugin.common.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

public class CCPLoadingLayout extends FrameLayout {
    /**
     * Length in ms of each arrow flip, used for both rotations.
     */
    static final int DEFAULT_ROTATION_ANIMATION_DURATION = 150;
    private final Animation rotateAnimation;
    private final Animation resetRotateAnimation;
    private final TextView headerTitle;
    private final ImageView headerImage;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    /**
     * When true, the header shows a fixed title and info line, and the state methods return early
     * so drag feedback cannot overwrite it.
     */
    private boolean disTitle = false;

    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;

    public CCPLoadingLayout(Context context, int mode, String releaseLabel, String pullLabel,
                            String refreshingLabel) {
        super(context);

        // Inflating with this view as root attaches the layout here, so the lookups below search
        // its new children.
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.ccp_pull_to_refresh_header, this);
        headerText = (TextView) root.findViewById(R.id.pull_to_refresh_text);
        headerTitle = (TextView) root.findViewById(R.id.pull_to_refresh_title);
        headerImage = (ImageView) root.findViewById(R.id.pull_to_refresh_image);
        headerProgress = (ProgressBar) root.findViewById(R.id.pull_to_refresh_progress);

        final LinearInterpolator interpolator = new LinearInterpolator();
        // The pivot is the image's center (0.5 of its own size on both axes), so the arrow spins
        // in place; fill-after leaves it turned after the 0 to -180 turn.
        rotateAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
        rotateAnimation.setFillAfter(true);
        // The reverse turn, -180 back to 0, used when the pull drops below the arming distance
        // again.
        resetRotateAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        resetRotateAnimation.setInterpolator(interpolator);
        resetRotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
        resetRotateAnimation.setFillAfter(true);
        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;

        // Only the pull-up mode gets the up arrow; pull-down and any other value fall through to
        // the down arrow.
        switch (mode) {
            case CCPPullToRefreshBase.MODE_PULL_UP_TO_REFRESH:
                headerImage
                        .setImageResource(R.drawable.x_pulltorefresh_up_arrow);
                break;
            case CCPPullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH:
            default:
                headerImage
                        .setImageResource(R.drawable.x_pulltorefresh_down_arrow);
                break;
        }

    }

    /**
     * A null title leaves the header untouched; otherwise it enters fixed-title mode with 14sp
     * dimmer text, shows info in the title line and hides both arrow and spinner.
     */
    public void setTextTitle(String title, String info) {
        if (title == null) {
            return;
        }
        disTitle = true;
        headerText.setTextSize(14.0F);
        headerText.setTextColor(getResources().getColor(R.color.sub_text_dial));
        headerText.setText(title);
        headerTitle.setVisibility(VISIBLE);
        headerTitle.setTextSize(14.0F);
        headerTitle.setText(info);
        headerImage.setVisibility(INVISIBLE);
        headerProgress.setVisibility(INVISIBLE);
    }

    /**
     * Leaves fixed-title mode and restores the 16sp default-colored text; reset then puts back the
     * pull label and arrow. The title line keeps whatever it showed.
     */
    public void displayAll() {
        disTitle = false;
        headerText.setTextSize(16.0F);
        headerText.setTextColor(getResources().getColor(R.color.x_default_text_color));
        reset();
    }

    public void setUpdatetime(CharSequence updatetime) {
        headerTitle.setVisibility(VISIBLE);
        // Prefixes a fixed label to the given time; this ignores fixed-title mode and replaces any
        // info text set there.
        headerTitle.setText("最后更新：" + updatetime);
    }

    public void hideUpdatetime() {
        headerTitle.setVisibility(GONE);
    }

    public void reset() {
        if (disTitle) {
            return;
        }
        // The arrow's animation is not cleared here, so a fill-after rotation left by
        // releaseToRefresh keeps the arrow turned.
        headerText.setText(pullLabel);
        headerImage.setVisibility(View.VISIBLE);
        headerProgress.setVisibility(View.INVISIBLE);
    }

    public void releaseToRefresh() {
        if (disTitle) {
            return;
        }
        headerText.setText(releaseLabel);
        // Clearing first stops a rotation in progress so the flip always starts from its own start
        // angle.
        headerImage.clearAnimation();
        headerImage.startAnimation(rotateAnimation);
    }

    /**
     * Unlike the other label setters, this also shows the new text at once, even in fixed-title
     * mode.
     */
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        headerText.setText(pullLabel);
    }

    public void refreshing() {
        if (disTitle) {
            return;
        }
        headerText.setText(refreshingLabel);
        // Clearing the fill-after rotation before hiding means the arrow comes back unrotated when
        // reset shows it again.
        headerImage.clearAnimation();
        headerImage.setVisibility(View.INVISIBLE);
        headerProgress.setVisibility(View.VISIBLE);
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
        // Takes effect at the next refreshing call.
        this.refreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
        // Takes effect at the next releaseToRefresh call.
        this.releaseLabel = releaseLabel;
    }

    public void pullToRefresh() {
        if (disTitle) {
            return;
        }
        headerText.setText(pullLabel);
        headerImage.clearAnimation();
        headerImage.startAnimation(resetRotateAnimation);
    }

    public void setTextColor(int color) {
        headerText.setTextColor(color);
    }
}
