/*
 * Shows a two-choice bar for how a meeting participant joins, built from radio buttons in an
 * inflated layout. Checking a button in the inner rg_control group reports the matching
 * Participant to one listener. setParticipantModel selects a button from code, setOnlyMobile
 * leaves one choice, and the visibility methods act on the inner group.
 */
package com.yuntongxun.plugin.common.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yuntongxun.plugin.common.R;

public class MeetingParticipantBarView extends RadioGroup {

    private RadioButton mMobilePartic;
    private RadioButton mOnlinePartic;

    private OnMeetingParticipantListener mOnMeetingParticipantListener;

    public enum Participant {
        MOBILE,
        RONGXIN,
    }

    public interface OnMeetingParticipantListener {
        public void onMeetingParticipant(Participant paticipant);
    }

    public MeetingParticipantBarView(Context context) {
        super(context);
        initView();
    }

    public MeetingParticipantBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.meeting_participant_bar_view, this, true);
        mMobilePartic = (RadioButton) findViewById(R.id.type1);
        mOnlinePartic = (RadioButton) findViewById(R.id.type2);
        // The listener is set on the inflated inner group, not on this view, so selections surface
        // only through it.
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_control);

        group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                Participant p;
                // Any checked id other than type1 maps to RONGXIN, including the -1 a group
                // reports when its check is cleared.
                p = (i == R.id.type1) ? Participant.MOBILE : Participant.RONGXIN;
                if (mOnMeetingParticipantListener != null) {
                    mOnMeetingParticipantListener.onMeetingParticipant(p);
                }
            }
        });
    }

    /**
     * Hides the second option and styles the first as selected without checking it, so no listener
     * call follows.
     */
    public void setOnlyMobile(){
        mMobilePartic.setTextColor(getResources().getColor(R.color.white));
        mMobilePartic.
                setBackgroundResource(R.drawable.righttype_on);
        mOnlinePartic.setVisibility(GONE);;
    }
    public void setParticipantModel(Participant participant) {
        // Anything other than MOBILE, null included, checks the second button.
        if (participant == Participant.MOBILE) {
            mMobilePartic.setChecked(true);
        } else {
            mOnlinePartic.setChecked(true);
        }
    }

    public void setBarViewVisibility(int visibility) {
        // Acts on the inner group, so this view keeps its own visibility.
        findViewById(R.id.rg_control).setVisibility(visibility);
    }

    public int getBarViewVisibility() {
        return findViewById(R.id.rg_control).getVisibility();
    }

    public void setOnMeetingParticipantListener(OnMeetingParticipantListener onMeetingParticipantListener) {
        this.mOnMeetingParticipantListener = onMeetingParticipantListener;
    }
}
