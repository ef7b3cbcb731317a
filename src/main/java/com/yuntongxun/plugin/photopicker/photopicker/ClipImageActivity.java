/*
 * Shows the image whose path arrives in the launching intent inside a crop layout, and lets the
 * user either cancel or crop and save it. Pressing the use button shows a progress dialog and runs
 * the crop on a background thread through ECHandlerHelper. That thread writes a JPEG at quality 70
 * into the avatar directory, named after the current user id, and sets a result carrying that path
 * under "data". It then posts back to the UI thread to dismiss the dialog and finish. The back key
 * and the left button both return RESULT_CANCELED.
 */
package com.yuntongxun.plugin.photopicker.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.dialog.ECProgressDialog;
import com.yuntongxun.plugin.common.common.utils.BitmapUtil;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.ui.RongXinFragmentActivity;
import com.yuntongxun.plugin.photopicker.R;
import com.yuntongxun.plugin.photopicker.photopicker.clip.ClipImageLayout;

import java.io.IOException;

public class ClipImageActivity extends RongXinFragmentActivity implements
		View.OnClickListener {
	private TextView tv_title;
	private ClipImageLayout mClipImageLayout;
	private Button btn_use;
	private ECProgressDialog mPostingdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picker_clip_image);
		findViewById(R.id.btn_left).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		btn_use = (Button) findViewById(R.id.btn_right);
		btn_use.setText(getResources().getString(R.string.picker_use));
		btn_use.setOnClickListener(this);

		String path = getIntent().getExtras().getString("clip_image_path");
		// With no path there is nothing to crop, so the activity closes before the layout is
		// looked up and mClipImageLayout stays null.
		if(TextUtils.isEmpty(path)) {
			finish();
			return;
		}

		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		mClipImageLayout
				.setOnClipImageLayoutListener(new ClipImageLayout.OnClipImageLayoutListener() {
					@Override
					public void onClipImageLayout() {
					}
				});
		mClipImageLayout.setParams(path);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first key-down of a press cancels, so holding back does not call finish
			// again. The event still goes on to the superclass.
			if (event.getRepeatCount() == 0) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_left) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else if (id == R.id.btn_right) {
			showPostingdialog();
			new ECHandlerHelper().postRunnOnThead(new Runnable() {
				@Override
				public void run() {
					Bitmap bit = mClipImageLayout.clip();
					// The directory and file name match the ones given to saveImageFile, so the
					// returned path names the written file. For example, user id u1 gives
					// IMESSAGE_AVATAR/u1.jpg.
					String path = FileAccessor.IMESSAGE_AVATAR + "/"
							+ AppMgr.getUserId() + ".jpg";
					try {
						BitmapUtil.saveImageFile(bit, 70,
								Bitmap.CompressFormat.JPEG,
								FileAccessor.IMESSAGE_AVATAR, AppMgr.getUserId()
										+ ".jpg");
						Intent intent = new Intent();
						intent.putExtra("data", path);
						setResult(RESULT_OK, intent);
					} catch (IOException e) {
						// On a failed write the result is canceled, but the activity still
						// finishes below.
						setResult(Activity.RESULT_CANCELED);
					}
					setResultCallback();
				}
			});
		}
	}

	private void setResultCallback() {
		// This is called from the background runnable, and dialog and activity calls belong on the
		// UI thread.
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				dismissPostingdialog();
				finish();
			}
		});
	}

	private void showPostingdialog() {
		if (mPostingdialog == null) {
			mPostingdialog = new ECProgressDialog(this, "正在处理...");
		}
		mPostingdialog.show();
	}

	private void dismissPostingdialog() {
		if ((mPostingdialog != null) && mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
			// Clearing the field makes the next show build a new dialog.
			mPostingdialog = null;
		}
	}
}
