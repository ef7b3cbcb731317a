/*
 * Builds a vertical panel in code: an eight-column emoji grid that fills the leftover height,
 * above a right-aligned delete key. init binds the panel to an input field and fills the grid once
 * from EmoticonUtil. Grid taps and the delete key both act on whichever EditText init was last
 * given, and both do nothing before init runs. switchPanel only rewinds the grid to its first
 * emoji.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.im.common.utils.EmoticonUtil;

import java.util.List;

/**
 * The chat footer's emoji panel: a grid of the emoji of EmoticonUtil, a tap types one at the
 * input's cursor, and a delete key.
 */
public class SmileyPanel extends LinearLayout {

    /** The name of the panel of standard emoji, the only one there is. */
    public static final String APP_PANEL_NAME_DEFAULT = "default";

    private final GridView mGridView;
    /**
     * Target of typing and deleting; replaced on each init call, and null until the first one.
     */
    private EditText mEditText;

    public SmileyPanel(Context context) {
        this(context, null);
    }

    public SmileyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mGridView = new GridView(context);
        mGridView.setNumColumns(8);
        mGridView.setGravity(Gravity.CENTER);
        // Height 0 with weight 1 lets the grid take all the height the delete key leaves, so the
        // key stays visible below it.
        addView(mGridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView delete = new TextView(context);
        delete.setText("删除");
        delete.setGravity(Gravity.CENTER);
        // 8dp converted to pixels, e.g. 16 px at density 2.0; the key gets twice that on its left
        // and right.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        delete.setPadding(padding * 2, padding, padding * 2, padding);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditText != null) {
                    // A down/up pair of DEL key events lets the EditText's own key handling do the
                    // deleting, as a hardware delete key would.
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
            }
        });
        LayoutParams deleteParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteParams.gravity = Gravity.RIGHT;
        addView(delete, deleteParams);
    }

    /**
     * Fills the grid (once) with emoji typed into editText.
     */
    public void init(EditText editText) {
        this.mEditText = editText;
        // A grid that is already filled is kept, so a later init only switches the target field;
        // the list and adapter are built once.
        if (mGridView.getAdapter() != null) {
            return;
        }
        // Loads the emoji table lazily, only when it is still empty.
        if (EmoticonUtil.getEmojiSize() == 0) {
            EmoticonUtil.initEmoji();
        }
        // The click handler captures this same list, so a tapped position maps to the string the
        // adapter shows there.
        final List<String> emojis = EmoticonUtil.getEmojis();
        mGridView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, emojis) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mEditText == null) {
                    return;
                }
                // Selection bounds can be -1 when the field has no selection; clamping to 0
                // inserts at the start then. Min and max order a backwards selection, e.g. start 5
                // and end 2 replace the range 2..5.
                int start = Math.max(mEditText.getSelectionStart(), 0);
                int end = Math.max(mEditText.getSelectionEnd(), 0);
                mEditText.getText().replace(Math.min(start, end), Math.max(start, end), emojis.get(position));
            }
        });
    }

    /**
     * Shows the named panel from its start; unknown names leave the panel as it is.
     */
    public void switchPanel(String panelName) {
        if (APP_PANEL_NAME_DEFAULT.equals(panelName)) {
            // Scrolls back to the first emoji; nothing is reloaded.
            mGridView.setSelection(0);
        }
    }
}
