/*
 * Inflates the store tab row into this vertical LinearLayout and turns its taps into
 * SelectedListener calls, keeping no sort state of its own. The page learns of a tap through the
 * listener and then pushes the result back. setTypes recolours the three sort labels, setGoodsType
 * names the chosen category, and popDissmiss resets the arrow once the category window closes.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.listener.SelectedListener;

/**
 * The store page's tab row (category, sales, discount, newest) floating over the goods list once
 * the list's own tab row has scrolled away. It shows the same row as StoreAdapter's tab item: taps
 * go to the listener, and the page answers with setTypes, setGoodsType and popDissmiss.
 */
public class StoreHeaderChooseView extends LinearLayout {
    private SelectedListener listener;
    private TextView textScreening;
    private ImageView imageScreening;
    private TextView textSalls;
    private TextView textDiscount;
    private TextView textNew;

    public StoreHeaderChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the row's views directly, so the findViewById
        // calls below search the inflated row.
        LayoutInflater.from(context).inflate(R.layout.activity_stores_header_choose, this);
        // Kept final for the click handler below, which passes the whole row container to
        // listener.screening rather than the tapped view.
        final View layoutChoose = findViewById(R.id.layout_choose);
        textScreening = findViewById(R.id.text_screening);
        imageScreening = findViewById(R.id.image_screening);
        textSalls = findViewById(R.id.text_salls);
        textDiscount = findViewById(R.id.text_discount);
        textNew = findViewById(R.id.text_new);
        findViewById(R.id.layout_screening).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow points up while the category window is open; popDissmiss turns it back.
                imageScreening.setImageResource(R.mipmap.ic_main_arrow_top);
                // Taps that arrive before setSelectedListener do nothing beyond the arrow change
                // above.
                if (listener != null) {
                    listener.screening(layoutChoose);
                }
            }
        });
        textSalls.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.salls();
                }
            }
        });
        textDiscount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.discount();
                }
            }
        });
        textNew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.news();
                }
            }
        });
    }

    public void setSelectedListener(SelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the sort in use: 1 sales, 2 discount, 3 newest.
     */
    public void setTypes(int type) {
        // Only the matching label gets the dark colour; a type outside 1 to 3, such as 0, leaves
        // all three grey.
        int on = getResources().getColor(R.color.color_333333);
        int off = getResources().getColor(R.color.color_888888);
        textSalls.setTextColor(type == 1 ? on : off);
        textDiscount.setTextColor(type == 2 ? on : off);
        textNew.setTextColor(type == 3 ? on : off);
    }

    public void setGoodsType(String name) {
        textScreening.setText(name);
    }

    /**
     * Nothing here tracks whether the window is open, so calling this twice, or without a prior
     * tap, just sets the down arrow again.
     */
    public void popDissmiss() {
        imageScreening.setImageResource(R.mipmap.ic_main_arrow_bottom);
    }
}
