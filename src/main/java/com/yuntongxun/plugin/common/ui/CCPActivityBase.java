/*
 * Builds the base view tree and shared UI behaviour for the FragmentActivity passed to init. init
 * reads stored settings to pick an audio stream and to show or hide a transparent overlay. It then
 * calls the onInit hook, inflates a root layout, adds an optional top bar and then the content
 * view, and hands the whole tree to onBaseContentViewAttach. Later calls change title visibility
 * and text, show or hide the soft keyboard, step the stream volume on volume keys and track
 * dialogs for dismissal. onDestroy clears the audio manager and the top bar, after which volume
 * keys and title calls do nothing.
 */
package com.yuntongxun.plugin.common.ui;

import android.app.Dialog;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public abstract class CCPActivityBase implements ViewInterface {

	/**
	 * Host activity from init; it is null before init, and only the no-argument hideSoftKeyboard
	 * checks for that.
	 */
	private FragmentActivity mActionBarActivity;

	private FrameLayout mContentFrameLayout;
	
	protected View mTransLayerView;
	
	protected View mContentView;
	
	private LayoutInflater mLayoutInflater ;

	public View mBaseLayoutView;

	private View mTopBarView;
	
	public CharSequence mTitleText;

	/**
	 * Dialogs registered through addDialog; the list is made on first add and dismissed and
	 * dropped in onDestroy.
	 */
	private List<Dialog> mAppDialogCache;

	private AudioManager mAudioManager;
	
	private ImageView imageView;
	
	/**
	 * Read once in init and used as both cap and step base in onKeyDown, whereas
	 * getStreamMaxVolume asks the audio manager on every call.
	 */
	private int mMusicMaxVolume;

	/**
	 * Stream changed by the volume keys and read by every volume method; it is set in init.
	 */
	int streamType ;

	@SuppressWarnings("WeakerAccess")
	public void init(FragmentActivity actionBarActivity, int... layoutId) {
	    
	    boolean useHeadSet = ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_USE_HEAD_SET.getId(), (Boolean) ECPreferenceSettings.SETTINGS_USE_HEAD_SET.getDefaultValue());
	    // Android stream constants: 0 is STREAM_VOICE_CALL, used when the headset setting is on,
	    // otherwise 3 is STREAM_MUSIC.
	    streamType = useHeadSet ?  0 : 3;
	    
		mActionBarActivity = actionBarActivity;

		// Called before anything is inflated or attached, so window features it requests come
		// before the content view is set.
		onInit();
		
		mAudioManager = AudioManagerTools.getInstance().getAudioManager();
		mMusicMaxVolume = mAudioManager.getStreamMaxVolume(streamType);
 
		// 内容区域的布局id，由getLayoutId实现，为 -1 时表示不需要主体内容区域
		int contentLayoutId = getLayoutId();

		mLayoutInflater = LayoutInflater.from(mActionBarActivity);
		mBaseLayoutView = mLayoutInflater.inflate(R.layout.ytx_ccp_activity, null);
		mTransLayerView = mBaseLayoutView.findViewById(R.id.ccp_trans_layer);
		LinearLayout rootLayout = (LinearLayout) mBaseLayoutView.findViewById(R.id.ccp_root_view);
		mContentFrameLayout = (FrameLayout) mBaseLayoutView.findViewById(R.id.ccp_content_fl);
		
		boolean isOtherApp = ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_OTHER_APP.getId(), (Boolean) ECPreferenceSettings.SETTINGS_OTHER_APP.getDefaultValue());
		// The overlay shows only when the stored other-app setting is on; tapping it shows a
		// toast.
		mTransLayerView.setVisibility(isOtherApp ? View.VISIBLE : View.GONE);
		
		mTransLayerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtil.showMessage("点击了返回上一个应用");
			}
		});

		// 添加TopBar布局
		if (layoutId != null && layoutId.length != 0 && layoutId[0] > 0) {
			mTopBarView = mLayoutInflater.inflate(layoutId[0], null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rootLayout.addView(mTopBarView, params);
		}

		// 添加主体内容区域，并把布局对象转换成View
		if (contentLayoutId != -1) {
			mContentView = getContentLayoutView();
			if(mContentView == null){
				mContentView = mLayoutInflater.inflate(getLayoutId(), null);
			}
			// A view can have only one parent, so a supplied view still attached elsewhere is
			// removed first; addView would otherwise throw.
			if (mContentView.getParent() != null) {
				((ViewGroup) mContentView.getParent()).removeView(mContentView);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rootLayout.addView(mContentView, params);
		}

		// 把基础布局添加到Activity中
		onBaseContentViewAttach(mBaseLayoutView);
	}

	public final void hideTitleView() {
		LogUtil.d(LogUtil.getLogUtilsTag(CCPActivityBase.class), "hideTitleView hasTitle :" + (mTopBarView != null));
		if (mTopBarView != null) {
			mTopBarView.setVisibility(View.GONE);
		}
	}

	public final void showTitleView() {
		LogUtil.d(LogUtil.getLogUtilsTag(CCPActivityBase.class), "showTitleView hasTitle :" + (mTopBarView != null));
		if (mTopBarView != null) {
			mTopBarView.setVisibility(View.VISIBLE);
		}
	}

	public final boolean isTitleShowing() {
		LogUtil.d(LogUtil.getLogUtilsTag(CCPActivityBase.class), "isTitleShowing hasTitle :" + (mTopBarView != null));
		if (mTopBarView == null) {
			return false;
		}
		return mTopBarView.getVisibility() == View.VISIBLE;
	}

	public final int getActionBarHeight() {
		// Returns the measured height, so it is 0 until layout has run as well as when there is no
		// top bar.
		if (mTopBarView == null) {
			return 0;
		}
		return mTopBarView.getHeight();
	}

    public void onPause() {
    }

    public void onResume() {
    }
	
	public View getActivityLayoutView() {
		return mContentView;
	}
	
	public View getContentView() {
		return mBaseLayoutView;
	}
	
	public void setActionBarVisiable(int visiable) {
		
		if(mTopBarView == null) {
			return ;
		}
 
		// Any value other than VISIBLE, INVISIBLE included, hides the bar with GONE.
		if(visiable == View.VISIBLE ) {
			showTitleView();
		}else{
			hideTitleView();
		}
		
	}

	public FragmentActivity getFragmentActivity() {
		return mActionBarActivity;
	}

	public final void setActionContentDescription(CharSequence title) {

		// An empty title leaves the previous description in place. Otherwise the
		// common_enter_activity string is prefixed and set on the decor view for accessibility
		// services.
		if (TextUtils.isEmpty(title)) {
			return;
		}

		title = mActionBarActivity.getString(R.string.common_enter_activity) + title;

		View decorView = mActionBarActivity.getWindow().getDecorView();

		decorView.setContentDescription(title);

	}

	public void displaySoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) mActionBarActivity.getSystemService("input_method");
		if (imm != null) {
			View currentFocus = mActionBarActivity.getCurrentFocus();
			if (currentFocus != null && currentFocus.getWindowToken() != null) {
				// toggleSoftInput with flag 2 (HIDE_NOT_ALWAYS) flips the current state, so this
				// can also close a keyboard that is open. It needs a focused view attached to a
				// window.
				imm.toggleSoftInput(0, 2);
			}
		}
	}

	public void hideSoftKeyboard(View v) {
		if (v == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) mActionBarActivity.getSystemService("input_method");
		if (imm != null) {
			IBinder icb = v.getWindowToken();
			if (icb != null) {
				imm.hideSoftInputFromWindow(icb, 0);
			}
		}
	}

	public void hideSoftKeyboard() {
		// The service is fetched from the SDK context, not the activity. A null activity gives a
		// toast and no hide.
		InputMethodManager imm = (InputMethodManager) SDKCoreHelper.getContext().getSystemService("input_method");
		if (imm != null) {
			if(mActionBarActivity == null) {
				ToastUtil.showMessage("mActionBarActivity null");
				return;
			}
			View currentFocus = mActionBarActivity.getCurrentFocus();
			if (currentFocus != null && currentFocus.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
		}
	}
	
	public int getStreamMaxVolume() {
		return mAudioManager.getStreamMaxVolume(streamType);
	}
	
	public int getStreamVolume() {
		return mAudioManager.getStreamVolume(streamType);
	}

	public final void setActionBarTitle(CharSequence title) {

		// With no top bar the title is not stored, so getActionBarTitle keeps returning the
		// previous value; a null title shows as empty text.
		if(mTopBarView == null) {
			return;
		}
 
		mTitleText = title;
		if (mTopBarView instanceof TopBarView) {
			((TopBarView) mTopBarView).setTitle(title != null ? title.toString() : "");
		}

		setActionContentDescription(title);
	}

	public final CharSequence getActionBarTitle() {
		return mTitleText;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			if (mAudioManager != null) {

				int currentVolume = mAudioManager.getStreamVolume(streamType);
				// At or above the cached maximum, the key is consumed and the volume stays as it
				// is.
				if (currentVolume >= mMusicMaxVolume) {
					LogUtil.d(LogUtil.getLogUtilsTag(CCPActivityBase.class), "has set the max volume");
					return true;
				}
				// The step is one seventh of the maximum, at least 1. For example, a max of 15
				// gives step 2, so 10 becomes 12; a max of 5 gives 0, which becomes 1.
				int volume = (mMusicMaxVolume / 7) == 0 ? 1 : (mMusicMaxVolume / 7);
				// Volume up returns true after stepping, so the key is consumed and the platform
				// does not adjust volume as well.
				mAudioManager.setStreamVolume(streamType, currentVolume + volume,  AudioManager.FLAG_PLAY_SOUND |AudioManager.FLAG_SHOW_UI);
				return true;
			}
		}

		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (mAudioManager != null) {

				int currentVolume  = mAudioManager.getStreamVolume(streamType);
				// Same step as volume up, for example 8 with step 2 becomes 6, and the key is
				// again consumed.
				int volume = (mMusicMaxVolume / 7) == 0 ? 1 : (mMusicMaxVolume / 7);
				mAudioManager.setStreamVolume(streamType, currentVolume - volume,  AudioManager.FLAG_PLAY_SOUND |AudioManager.FLAG_SHOW_UI);
				return true;
			}
		}

		// Other keys, and volume keys once onDestroy has cleared the audio manager, return false
		// so the activity's default handling runs.
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			event.getAction();
		}
		// Always returns false, so every key-up reaches the activity's default handling.
		return false;
	}

	public void onDestroy() {
		releaseDialogList();

		// Once these are null, volume-key handling returns false and the title methods return
		// early.
		mAudioManager = null;
		mTopBarView = null;
	}

	private void releaseDialogList() {
		if (mAppDialogCache == null) {
			return;
		}

		// Each cached dialog that is still showing is dismissed before the list is dropped; null
		// entries are skipped.
		for (Dialog dialog : mAppDialogCache) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		mAppDialogCache.clear();
		mAppDialogCache = null;
	}

	public View getTopBarView() {
		return mTopBarView;
	}

	public void addDialog(Dialog d) {
		// A null dialog is ignored and the list is made on first use. The same dialog may be added
		// twice, and release dismisses it only once because the second pass sees it hidden.
		if (d == null) {
			return;
		}

		if (mAppDialogCache == null) {
			mAppDialogCache = new ArrayList<Dialog>();
		}

		mAppDialogCache.add(d);
	}

	public final void invalidateActionMenu() {
		// Needs init first; it asks the activity to rebuild its options menu.
		mActionBarActivity.supportInvalidateOptionsMenu();
	}

	public void toggleSoftInput() {
		// Same steps as displaySoftKeyboard: it flips the keyboard state only when a focused view
		// has a window token.
		InputMethodManager imm = (InputMethodManager) mActionBarActivity.getSystemService("input_method");
		if (imm != null) {
			View currentFocus = mActionBarActivity.getCurrentFocus();
			if (currentFocus != null && currentFocus.getWindowToken() != null) {
				imm.toggleSoftInput(0, 2);
			}
		}
	}
}
