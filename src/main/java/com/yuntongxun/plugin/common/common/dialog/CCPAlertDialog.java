/*
 * Shows a confirm-style alert built from one inflated layout, where each part is revealed only
 * when the matching option is set. The constructor inflates the layout and looks up every part.
 * setCustomView then copies a CustomView holder into those parts, choosing either a
 * caller-supplied content view with an optional bottom view, or the built-in icon, message and
 * sub-message area. Both buttons route clicks through WhichClickListener, which calls the caller's
 * listener and then dismisses or cancels the dialog. onCreate attaches the prepared root view and
 * sizes the window to its content.
 */
package com.yuntongxun.plugin.common.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

public class CCPAlertDialog extends Dialog implements  DialogInterface {
	
	private Button mPositive;
	private Button mNegative;
	private TextView mTitle;
	private TextView mMessageTitle;
	private TextView mMessageContent;
	private ImageView mTitleIcon;
	private ImageView mMessageIcon;
	private View mTitleLayout;
	private LinearLayout mMessageLayout;
	private ViewGroup mBottomViewGroup;
	private ViewGroup mCustomViewGroup;
	/**
	 * Looked up by the same id as mBottomViewGroup, so both refer to one view: this handle is used
	 * for visibility and the ViewGroup handle for adding children.
	 */
	private View mBottomContainer;
	/**
	 * Mirrors the last value passed to setCancelable, which also decides whether a tap outside the
	 * dialog cancels it.
	 */
	private boolean mCancelable;
	
	/**
	 * Set only when setCustomView gets a holder with a content view; while non-null, setMessage,
	 * setMessageTextSize and setMessageDefaultTextColor return without touching the message area.
	 */
	private View mCustomView;
	
	private View mRootView;
	
	public Context mContext;
	
	/**
	 * Views are looked up once here and kept in fields, so setCustomView can fill them before
	 * onCreate attaches the root view. Outside taps cancel until setCustomView applies the
	 * holder's cancel setting.
	 */
	public CCPAlertDialog(Context context) {
		super(context, R.style.ccpalertdialog);
		this.mContext = context;
		mRootView = View.inflate(context, R.layout.ccp_alert_comfirm, null);
		mPositive =  (Button)mRootView.findViewById(R.id.ccp_alert_ok_btn);
		mNegative = (Button)mRootView.findViewById(R.id.ccp_alert_cancel_btn);
		mTitle = (TextView)mRootView.findViewById(R.id.ccp_alert_title);
		mMessageTitle = (TextView)mRootView.findViewById(R.id.ccp_alert_msg_title);
		mMessageContent = (TextView)mRootView.findViewById(R.id.ccp_alert_msg_content);
		mTitleIcon= (ImageView)mRootView.findViewById(R.id.ccp_alert_title_icon);
		mMessageIcon = (ImageView)mRootView.findViewById(R.id.ccp_alert_msg_icon);
		mTitleLayout = mRootView.findViewById(R.id.ccp_alert_title_area);
		mMessageLayout = (LinearLayout) mRootView.findViewById(R.id.ccp_alert_msg_area);
		mBottomViewGroup = (ViewGroup)mRootView.findViewById(R.id.ccp_alert_bottom_view);
		mBottomContainer = mRootView.findViewById(R.id.ccp_alert_bottom_view);
		mCustomViewGroup = (ViewGroup)mRootView.findViewById(R.id.ccp_alert_custom_area);
		setCanceledOnTouchOutside(true);
	}
	
	
	/**
	 * Views filled before this point appear because the same root view is attached here; setting
	 * width and height to WRAP_CONTENT and passing the attributes back makes the window as large
	 * as its content.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mRootView);
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		attr.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(attr);
	}
	
	/**
	 * A null holder leaves the dialog unchanged. The title and both buttons are applied only when
	 * their text is non-empty, so a button without text keeps the visibility the layout gives it.
	 */
	public void setCustomView(CustomView customView) {
		if (customView == null) {
			return;
		}
		
		if(!TextUtils.isEmpty(customView.getTitle())) {
			setTitle(customView.getTitle());
		}
		
		if(customView.getTitleIcon() != null) {
			mTitleLayout.setVisibility(View.VISIBLE);
			mTitleIcon.setVisibility(View.VISIBLE);
			mTitleIcon.setBackgroundDrawable(customView.getTitleIcon());
		}
		
		// A content view replaces the message area: the holder's message, sub-message and message
		// icon are then ignored, and a bottom view is considered only in this branch.
		if(customView.getCustomView() != null) {
			mCustomView = customView.getCustomView();
			if (mCustomView != null) {
				mMessageLayout.setVisibility(View.GONE);
				mCustomViewGroup.setVisibility(View.VISIBLE);
				// Clearing first means the container holds just this one content view.
				mCustomViewGroup.removeAllViews();
				mCustomViewGroup.addView(mCustomView , new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT));
			}
			
			
			if (customView.getButtomView() != null) {
				View bottomView = customView.getButtomView();
				// The bottom view is added to its container, which is shown so the view appears.
				mBottomContainer.setVisibility(View.VISIBLE);
				// Without params, addView gives the view the group's default layout params.
				if (customView.getButtomLayoutParams() != null) {
					mBottomViewGroup.addView(bottomView, customView.getButtomLayoutParams());
				} else {
				    mBottomViewGroup.addView(bottomView);
				}
			}
		} else {
			// A message icon switches the message area, title and message texts to left alignment
			// beside the icon.
			if (customView.getMessageIcon() != null && customView.getCustomView() == null) {
				mMessageLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				mMessageLayout.setVisibility(View.VISIBLE);
				mTitle.setGravity(Gravity.LEFT);
				mMessageTitle.setGravity(Gravity.LEFT);
				mMessageContent.setGravity(Gravity.LEFT);
				mMessageIcon.setVisibility(View.VISIBLE);
				mMessageIcon.setBackgroundDrawable(customView.getMessageIcon());
			}
			
			// A null sub-message leaves its line as the layout defines it, while an empty one
			// still shows the line.
			if(customView.getSubMessage() != null) {
				mMessageLayout.setVisibility(View.VISIBLE);
				mMessageContent.setVisibility(View.VISIBLE);
				mMessageContent.setText(customView.getSubMessage());
			}
			
			// This branch does not set mCustomView, so on a new dialog setMessage is not skipped
			// and the message title is shown.
			if(customView.getMessage() != null) {
				setMessage(customView.getMessage());
			}
		}

		if(!TextUtils.isEmpty(customView.getPositive())) {
			setPositiveButton(customView.getPositive(), customView.getOnPositiveListener() , customView.isOkDismiss());
		}
		
		if(!TextUtils.isEmpty(customView.getNegative())) {
			setNegativeButton(customView.getNegative(), customView.getOnNegativeListener());
		}
		
		if(customView.getOnCancelListener() != null) {
			setOnCancelListener(customView.getOnCancelListener());
		}
		
		if(customView.getOnDismissListener() != null) {
			setOnDismissListener(customView.getOnDismissListener());
		}
		
		// Sizes of zero or below, including the builder's -1, keep the layout's text size.
		if (customView.getMessageSize() > 0) {
			this.setMessageTextSize(customView.getMessageSize());
		}

		// Example: cancleble false with superCancleable true first calls setCancelable(false),
		// which also turns off outside-tap cancelling, then turns only the base Dialog cancel flag
		// back on, so the back key cancels but an outside tap does not. When cancleble is true,
		// superCancleable is not read.
		mCancelable = customView.isCancleble();
		setCancelable(mCancelable);
		if (!mCancelable) {
			super.setCancelable(customView.isSuperCancleable());
		}
		
	}

	/**
	 * The dismiss flag goes to WhichClickListener, which dismisses after the listener only when
	 * the flag is true.
	 */
	private void setPositiveButton(CharSequence text ,OnClickListener onPositiveListener , boolean isOkDismiss){
		if (mPositive != null ) {
			mPositive.setVisibility(View.VISIBLE);
			mPositive.setText(text);
			mPositive.setOnClickListener(new CCPAlertDialog.WhichClickListener(this, DialogInterface.BUTTON_POSITIVE , onPositiveListener , isOkDismiss));
		}
	}
	
	/**
	 * The negative button always cancels the dialog after its listener, so a set cancel listener
	 * runs as well as the dismiss listener.
	 */
	private void setNegativeButton(CharSequence text , OnClickListener onNegativeListener) {
		if(mNegative != null ) {
			mNegative.setVisibility(View.VISIBLE);
	        mNegative.setText(text);
	        mNegative.setOnClickListener(new WhichClickListener(this, DialogInterface.BUTTON_NEGATIVE , onNegativeListener , true));
		}
	}
	
	/**
	 * Ties outside-tap cancelling to the same flag, so setCancelable(false) also stops taps
	 * outside from closing the dialog.
	 */
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		this.mCancelable = flag;
		setCanceledOnTouchOutside(mCancelable);
	}
	
	/**
	 * Both title overloads reveal the title area along with the text.
	 */
	@Override
	public final void setTitle(int titleId) {
		mTitleLayout.setVisibility(View.VISIBLE);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(titleId);
	}
	
	@Override
	public final void setTitle(CharSequence title) {
		mTitleLayout.setVisibility(View.VISIBLE);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(title);
	}
    
	/**
	 * Does nothing while a custom content view is set, as the message area is hidden then.
	 */
	public final void setMessage(CharSequence msg) {
		if (mCustomView != null) {
			return;
		}
		mMessageLayout.setVisibility(View.VISIBLE);
		mMessageTitle.setVisibility(View.VISIBLE);
		mMessageTitle.setText(msg);
	}
	
	/**
	 * The size is in scaled pixels, as TextView.setTextSize(float) takes it; it is ignored while a
	 * custom content view is set.
	 */
	public final void setMessageTextSize(float size) {
		if (mCustomView != null) {
			return;
		}

		if (mMessageTitle != null) {
			mMessageTitle.setTextSize(size);
		}
	}

	/**
	 * Sets the message title to black; it is ignored while a custom content view is set.
	 */
	public final void setMessageDefaultTextColor() {

		if (mCustomView != null) {
			return;
		}

		if (mMessageTitle != null) {
			mMessageTitle.setTextColor(Color.BLACK);
		}

	}
	
	/**
	 * Exceptions thrown by the base dismiss are caught and dropped, so callers never receive them.
	 */
	@Override
	public void dismiss()  {
		try {
			super.dismiss();
		} catch(Exception e ) {
			
		}
	}

	/**
	 * Only BUTTON_POSITIVE and BUTTON_NEGATIVE map to buttons; any other value, such as
	 * BUTTON_NEUTRAL, gives null.
	 */
	public final Button getButton(int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			return mPositive;
		}
		
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			return mNegative;
		}
		
		return null;
	}

	
	/**
	 * Hiding uses GONE, so the button gives up its space in the layout; values other than the two
	 * button ids are ignored.
	 */
	public final void showButton(int which , boolean show) {
		switch (which) {
            case DialogInterface.BUTTON_POSITIVE :
            	if (show) {
            		mPositive.setVisibility(View.VISIBLE);
            		if (mNegative.getVisibility() == View.VISIBLE) {
						
					}
            	} else {
            		mPositive.setVisibility(View.GONE);
            	}
            	break;
            	
            case DialogInterface.BUTTON_NEGATIVE :
            	if (show) {
            		mNegative.setVisibility(View.VISIBLE);
            		if (mPositive.getVisibility() == View.VISIBLE) {
						
					}
            	} else {
            		mNegative.setVisibility(View.GONE);
            	}
            	break;
		default:
			break;
		}
		
		
		
	}
	
	
	
	/**
	 * Holds every dialog option, filled by CCPAlertBuilder and read once by setCustomView; a null
	 * field leaves that part of the dialog as the layout defines it.
	 */
	public static class CustomView {
		
		private View customView;
		
		/**
		 * Placed in the bottom container only when customView is also set.
		 */
		private View buttomView;
		
		private ViewGroup.LayoutParams buttomLayoutParams;
		
		private Drawable titleIcon;
		
		private Drawable messageIcon;
		
		private CharSequence title;
		
		private CharSequence message;
		
		private CharSequence subMessage;
		
		private CharSequence positive;
		
		private CharSequence negative;
		
		/**
		 * Applied only when greater than zero; the default 0 and the builder's -1 both keep the
		 * layout's size.
		 */
		private int messageSize;
		
		/**
		 * Default true: the back key and outside taps cancel the dialog unless this is set false.
		 */
		private boolean cancleble = true;
		
		/**
		 * Default true: the positive button closes the dialog after its listener runs.
		 */
		private boolean okDismiss = true;
		
		/**
		 * Read only when cancleble is false, to let the back key cancel while outside taps still
		 * do not.
		 */
		private boolean superCancleable = false;
		
		private OnClickListener onPositiveListener;
		
		private OnClickListener onNegativeListener;
		
		private OnDismissListener onDismissListener;
		
		private OnCancelListener onCancelListener;

		public View getCustomView() {
			return customView;
		}

		public void setCustomView(View customView) {
			this.customView = customView;
		}

		public View getButtomView() {
			return buttomView;
		}

		public void setButtomView(View buttomView) {
			this.buttomView = buttomView;
		}

		public Drawable getTitleIcon() {
			return titleIcon;
		}

		public void setTitleIcon(Drawable titleIcon) {
			this.titleIcon = titleIcon;
		}

		public Drawable getMessageIcon() {
			return messageIcon;
		}

		public void setMessageIcon(Drawable messageIcon) {
			this.messageIcon = messageIcon;
		}
		
		public CharSequence getTitle() {
			return title;
		}

		public void setTitle(CharSequence title) {
			this.title = title;
		}

		public CharSequence getMessage() {
			return message;
		}

		public void setMessage(CharSequence message) {
			this.message = message;
		}

		public CharSequence getSubMessage() {
			return subMessage;
		}

		public void setSubMessage(CharSequence subMessage) {
			this.subMessage = subMessage;
		}

		public CharSequence getPositive() {
			return positive;
		}

		public void setPositive(CharSequence positive) {
			this.positive = positive;
		}

		public CharSequence getNegative() {
			return negative;
		}

		public void setNegative(CharSequence negative) {
			this.negative = negative;
		}

		

		public int getMessageSize() {
			return messageSize;
		}

		public void setMessageSize(int messageSize) {
			this.messageSize = messageSize;
		}

		public boolean isCancleble() {
			return cancleble;
		}

		public void setCancleble(boolean cancleble) {
			this.cancleble = cancleble;
		}

		public OnClickListener getOnPositiveListener() {
			return onPositiveListener;
		}

		public void setOnPositiveListener(OnClickListener onPositiveListener) {
			this.onPositiveListener = onPositiveListener;
		}

		public OnClickListener getOnNegativeListener() {
			return onNegativeListener;
		}

		public void setOnNegativeListener(OnClickListener onNegativeListener) {
			this.onNegativeListener = onNegativeListener;
		}

		public OnCancelListener getOnCancelListener() {
			return onCancelListener;
		}

		public void setOnCancelListener(OnCancelListener onCancelListener) {
			this.onCancelListener = onCancelListener;
		}

		public OnDismissListener getOnDismissListener() {
			return onDismissListener;
		}

		public void setOnDismissListener(OnDismissListener onDismissListener) {
			this.onDismissListener = onDismissListener;
		}

		public ViewGroup.LayoutParams getButtomLayoutParams() {
			return buttomLayoutParams;
		}

		public void setButtomLayoutParams(ViewGroup.LayoutParams buttomLayoutParams) {
			this.buttomLayoutParams = buttomLayoutParams;
		}
		
		public boolean isOkDismiss() {
			return this.okDismiss;
		}
		
		public void setOkDismiss(boolean okDismiss) {
			this.okDismiss = okDismiss;
		}

		public boolean isSuperCancleable() {
			return superCancleable;
		}

		public void setSuperCancleable(boolean superCancleable) {
			this.superCancleable = superCancleable;
		}

	}
	
	
	/**
	 * Turns a View click into a DialogInterface.OnClickListener call with the button id. The
	 * caller's listener runs first, if set. Then the positive button dismisses only when dismiss
	 * is true, and the negative button always cancels. Any other id only runs the listener.
	 */
	public static class WhichClickListener implements View.OnClickListener {
		
		Dialog dialog;
		
		int which;
		
		boolean dismiss;
		
		DialogInterface.OnClickListener listener;
		
		public WhichClickListener(Dialog dialog , int which ,DialogInterface.OnClickListener listener , boolean isDimiss) {
			this.dialog = dialog;
			this.which = which;
			this.listener = listener;
			this.dismiss = isDimiss;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onClick(dialog, which);
			}
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (this.dismiss) {
					dialog.dismiss();
				}
			}
			
			
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.cancel();
			}
		}
		
	}
	



	/**
	 * Item-click callback that passes the list, the clicked row view, its position and an int id.
	 */
	public interface OnPopuItemClickListener {
		void onItemClick(ListView list, View vi, int position, int id);
	}
	
}
