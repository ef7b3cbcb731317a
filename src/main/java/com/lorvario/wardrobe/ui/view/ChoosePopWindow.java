/*
 * Builds a drop-down list of goods categories in the constructor, one row per entry of types,
 * through SearchPopWindow.addItem, so both windows share the same row layout and marking. The
 * listener is read only when a row is tapped or the window closes, so setSelectedListener may come
 * at any point before showPopupWindow. A tap first reports selected(index) and then closes the
 * window, which reports dismiss(), so a pick always gives both calls in that order.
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

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.listener.SelectedListener;
import com.lorvario.wardrobe.model.GoodsType;

import java.util.List;

/**
 * The goods categories of a store, dropped under the store's tab row with the current category
 * marked. Picking one reports selected(its index in the list given) and closes the window; every
 * close reports dismiss().
 */
public class ChoosePopWindow extends PopupWindow {
    private SelectedListener listener;

    public ChoosePopWindow(Context context, List<GoodsType> types, String selectedTypeName) {
        // The true flag makes the window focusable, so the back key also closes it.
        super(LayoutInflater.from(context).inflate(R.layout.pop_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        LinearLayout list = getContentView().findViewById(R.id.pop_list);
        for (int i = 0; i < types.size(); i++) {
            // Copied to a final so each row's listener reports its own index; the third row
            // reports 2.
            final int position = i;
            String name = types.get(i).typeName;
            // A row is marked only when its name equals selectedTypeName; a null name or a null
            // selectedTypeName marks nothing, and categories sharing the name are all marked.
            SearchPopWindow.addItem(list, name, name != null && name.equals(selectedTypeName))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.selected(position);
                            }
                            dismiss();
                        }
                    });
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
    }

    public void setSelectedListener(SelectedListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
