/*
 * Builds its whole layout in code: a white vertical LinearLayout with a hidden title TextView
 * above a ListView. The ListView's ArrayAdapter shows the strings in black with 16 dp side
 * padding. A click dismisses the dialog and then passes the position, counted from 0 in the given
 * list, to whichever listener is set at that moment. The title appears only after setTitle, and
 * setTitleVisibility can hide it again.
 */
package com.yuntongxun.plugin.common.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * A menu dialog: an optional title over a list of items. Tapping an item closes the dialog and
 * reports the item's position.
 */
public class ECListDialog extends Dialog {
    private final TextView mTitle;
    private OnDialogItemClickListener mListener;

    public ECListDialog(Context context, String[] items) {
        this(context, Arrays.asList(items));
    }

    public ECListDialog(Context context, List<String> items) {
        super(context);
        // Must come before setContentView. The framework title bar is removed, and mTitle takes
        // its place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, shared by the title and the row text; final so the adapter subclass can
        // capture it.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setPadding(padding, padding, padding, padding);
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because simple_list_item_1 is a single TextView.
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setTextColor(Color.BLACK);
                // Keeps the layout's own top and bottom padding and replaces only the sides.
                item.setPadding(padding, item.getPaddingTop(), padding, item.getPaddingBottom());
                return item;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the listener runs, so the listener sees the dialog already
                // closed.
                dismiss();
                if (mListener != null) {
                    mListener.onDialogItemClick(ECListDialog.this, position);
                }
            }
        });
        root.addView(list);
        setContentView(root);
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overridden because the window has no title bar; the text goes into mTitle, which becomes
        // visible.
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setTitleVisibility(int visibility) {
        mTitle.setVisibility(visibility);
    }

    public interface OnDialogItemClickListener {
        void onDialogItemClick(Dialog dialog, int position);
    }
}
