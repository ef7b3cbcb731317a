/*
 * Builds one row per string in items in the constructor through addItem, which ChoosePopWindow
 * also uses. setSelectedListener stores the listener and tag, and both are read only when a row is
 * tapped or the window closes, so they may be set after construction; until then a tap just closes
 * the list. A pick reports choose first, then dismiss with the same tag as the window closes.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.listener.ChooseListener;

import java.util.List;

/**
 * A drop-down list of filter values under a filter tab, with the current value marked. Picking a
 * value reports choose(value, tag) and closes the list; every close reports dismiss(tag), the tag
 * telling the caller which filter the list belonged to.
 */
public class SearchPopWindow extends PopupWindow {
    private ChooseListener listener;
    private String tag;

    public SearchPopWindow(Context context, List<String> items, String current) {
        // Focusable, so the back key also closes the list.
        super(LayoutInflater.from(context).inflate(R.layout.pop_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        LinearLayout list = getContentView().findViewById(R.id.pop_list);
        for (final String item : items) {
            // With a null current, equals is false for every item and no row is marked.
            addItem(list, item, item.equals(current)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.choose(item, tag);
                    }
                    dismiss();
                }
            });
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.dismiss(tag);
                }
            }
        });
    }

    public void setSelectedListener(ChooseListener listener, String tag) {
        this.listener = listener;
        // The tag is passed back unchanged in both callbacks.
        this.tag = tag;
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * Adds one row to a list window; the current row is red and ticked.
     */
    static View addItem(LinearLayout list, String text, boolean current) {
        View row = LayoutInflater.from(list.getContext()).inflate(R.layout.pop_list_item, list, false);
        TextView textView = row.findViewById(R.id.pop_item_text);
        textView.setText(text);
        // Rows are newly inflated, so a row that is not current keeps the layout's own color and
        // tick visibility.
        if (current) {
            textView.setTextColor(list.getResources().getColor(R.color.color_e84460));
            row.findViewById(R.id.pop_item_tick).setVisibility(View.VISIBLE);
        }
        list.addView(row);
        return row;
    }
}
