/*
 * Builds its four children in code in the constructor and reports what the user does through one
 * OnSearchViewActionListener, set by setCallBack. Every edit goes to onSearchViewChange and shows
 * or hides the clear mark. The keyboard's search key and the button both run search, which hands
 * the current text to onSearchAction. Clearing empties the field first, so onSearchViewChange
 * fires with an empty string before onSearchClear does. While no listener is set, every event is
 * dropped.
 */
package com.yuntongxun.plugin.im.ui.location;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.im.R;

/**
 * A search bar that searches only when asked (its button or the keyboard's search key), not on
 * every keystroke: back, the field, a clear mark and the search button.
 */
public class SearchViewNotRealTimeHelper extends LinearLayout {

    /**
     * Every method is called on the view's thread from a click, key or text callback, and this
     * view ignores the boolean that onSearchViewChange returns.
     */
    public interface OnSearchViewActionListener {
        void onHomeActionClick();

        /**
         * Each change of the text; true when the listener has handled it.
         */
        boolean onSearchViewChange(String text);

        void onSearchClear();

        void onSearchAction(String content);
    }

    private final EditText mEditText;
    private final TextView mClear;
    private final TextView mSearchButton;
    /**
     * May stay null, and each call site checks it, so events that arrive before setCallBack are
     * lost.
     */
    private OnSearchViewActionListener mCallBack;

    public SearchViewNotRealTimeHelper(Context context) {
        this(context, null);
    }

    public SearchViewNotRealTimeHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // 8 dp converted to pixels for the screen density; the back icon, the clear mark and the
        // button all use it.
        int padding = DensityUtil.dip2px(context, 8);

        ImageView home = new ImageView(context);
        home.setImageResource(R.drawable.ytx_topbar_back_bt);
        home.setContentDescription("返回");
        home.setPadding(padding, 0, padding, 0);
        home.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onHomeActionClick();
                }
            }
        });
        addView(home, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Registered before mClear is assigned further down; the watcher only reads mClear when
        // the text changes, and the constructor never sets the text.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear mark only while there is text: typing "a" shows it, and deleting
                // that "a" hides it again.
                mClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (mCallBack != null) {
                    mCallBack.onSearchViewChange(s.toString());
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action returns false and gets the
                // EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // Width 0 with weight 1 gives the field all the space left over after the back icon, clear
        // mark and button.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mClear = new TextView(context);
        mClear.setText("×");
        mClear.setTextSize(18);
        mClear.setPadding(padding, 0, padding, 0);
        mClear.setVisibility(GONE);
        mClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged, which hides the mark and reports ""
                // before onSearchClear is called.
                mEditText.setText("");
                if (mCallBack != null) {
                    mCallBack.onSearchClear();
                }
            }
        });
        addView(mClear);

        mSearchButton = new TextView(context);
        mSearchButton.setText(R.string.search);
        mSearchButton.setPadding(padding, padding, padding, padding);
        mSearchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        addView(mSearchButton);
    }

    /**
     * Shared by the keyboard's search key and the button; it sends the raw text, untrimmed and
     * possibly empty.
     */
    private void search() {
        if (mCallBack != null) {
            mCallBack.onSearchAction(getSearchContent());
        }
    }

    public String getSearchContent() {
        return mEditText.getText().toString();
    }

    public void setCallBack(OnSearchViewActionListener callBack) {
        mCallBack = callBack;
    }

    public void setSearchBtnText(String text) {
        mSearchButton.setText(text);
    }

    public void setSearchHint(String hint) {
        mEditText.setHint(hint);
    }

    /**
     * @param colorRes a colour resource for the typed text
     */
    public void setSearchColor(int colorRes) {
        // The one-argument getColor throws Resources.NotFoundException for an id that is not a
        // colour resource.
        mEditText.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * @param colorRes a colour resource for the hint
     */
    public void setSearchHintColor(int colorRes) {
        mEditText.setHintTextColor(getResources().getColor(colorRes));
    }
}
