/*
 * Collects dialog options in one CCPAlertDialog.CustomView holder through chained setters, each
 * returning this, and hands that holder to a new CCPAlertDialog in create(). The resource-id
 * overloads look up their string through the stored Context and then call the CharSequence
 * overload, so both paths fill the same fields. No view is touched until create() runs, so setter
 * order does not matter, and a repeated call to the same setter overwrites the earlier value.
 */
package com.yuntongxun.plugin.common.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class CCPAlertBuilder {

	private Context mContext;
	private CCPAlertDialog.CustomView mCustomView;

	public CCPAlertBuilder(Context mContext) {
		this.mContext = mContext;
		mCustomView = new CCPAlertDialog.CustomView();
		// A size of -1 fails the dialog's greater-than-zero check, so the layout's own message
		// text size is kept.
		mCustomView.setMessageSize(-1);
	}

	public CCPAlertBuilder setCustomView(View customView) {
		mCustomView.setCustomView(customView);
		return this;
	}

	public CCPAlertBuilder setBottomView(View bottomView) {
		mCustomView.setButtomView(bottomView);
		return this;
	}
	
	/**
	 * When false, tapping the positive button runs its listener but leaves the dialog open; the
	 * holder's default is true.
	 */
	public CCPAlertBuilder setOkClickDismiss(boolean isOkDismiss){
		mCustomView.setOkDismiss(isOkDismiss);
		return this;
	}
	
	/**
	 * Stores the view through setBottomView and then the params, which the dialog passes to
	 * addView when it adds the bottom view.
	 */
	public CCPAlertBuilder setBottomViewWhthLayoutParams(View bottomView , ViewGroup.LayoutParams layoutParams) {
		this.setBottomView(bottomView);
		mCustomView.setButtomLayoutParams(layoutParams);
		return this;
	}
	

	/**
	 * The dialog applies the holder at once in its setCustomView, filling the inflated views
	 * before the caller shows it.
	 */
	public CCPAlertDialog create() {
		CCPAlertDialog alertDialog = new CCPAlertDialog(mContext);
		alertDialog.setCustomView(mCustomView);
		return alertDialog;
	}

	/**
	 * Takes effect only together with setCancleble(false): the dialog then still cancels on the
	 * back key, but not on a tap outside it.
	 */
	public CCPAlertBuilder setSuperCancle() {
		this.mCustomView.setSuperCancleable(true);
		return this;
	}
	
	public CCPAlertBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		return this.setPositiveButton(mContext.getString(resId), listener);
	}

	public CCPAlertBuilder setPositiveButton(CharSequence postiveText, DialogInterface.OnClickListener listener) {
		mCustomView.setPositive(postiveText);
		mCustomView.setOnPositiveListener(listener);
		return this;
	}

	public CCPAlertBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		return this.setNegativeButton(mContext.getString(resId), listener);
	}

	public CCPAlertBuilder setNegativeButton(CharSequence negativeText, DialogInterface.OnClickListener listener) {
		mCustomView.setNegative(negativeText);
		mCustomView.setOnNegativeListener(listener);
		return this;
	}

	public CCPAlertBuilder setMessageDrawable(Drawable drawable) {
		mCustomView.setMessageIcon(drawable);
		return this;
	}

	public CCPAlertBuilder setCancleble(boolean cancle) {
		mCustomView.setCancleble(cancle);
		return this;
	}

	public CCPAlertBuilder setTitle(int titleId) {
		return this.setTitle(mContext.getString(titleId));
	}

	public CCPAlertBuilder setTitle(CharSequence title) {
		mCustomView.setTitle(title);
		return this;
	}

	public CCPAlertBuilder setMessage(int msgId) {
		return this.setMessage(mContext.getString(msgId));
	}

	public CCPAlertBuilder setMessage(CharSequence msg) {
		mCustomView.setMessage(msg);
		return this;
	}

	public CCPAlertBuilder setSubMessage(int msgId) {
		return this.setSubMessage(mContext.getString(msgId));
	}

	public CCPAlertBuilder setSubMessage(CharSequence msg) {
		mCustomView.setSubMessage(msg);
		return this;
	}

	public CCPAlertBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mCustomView.setOnCancelListener(listener);
		return this;
	}

	public CCPAlertBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
		mCustomView.setOnDismissListener(listener);
		return this;
	}

}
