/*
 * A focusable dropdown, shown under the view passed in, whose two rows share one click handler.
 * The constructor builds and wires the whole menu, so the window can be shown again after it is
 * dismissed.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.ui.activity.AddFriendActivity;
import com.lorvario.wardrobe.ui.activity.NearbyAddFriendActivity;
import com.lorvario.wardrobe.utils.IntentUtil;

/**
 * The "+" menu of the message tab: find a user to add as a friend, or see the people nearby.
 * Picking an entry closes the menu and opens that screen.
 */
public class AddFriendWindow extends PopupWindow implements View.OnClickListener {
    private Context context;

    public AddFriendWindow(Context context) {
        // The window's size follows the inflated content; the last argument makes it focusable, so
        // it takes touches and the back key.
        super(LayoutInflater.from(context).inflate(R.layout.pop_add_friend, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        // A background is what lets a touch outside the window close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.pop_add_friend).setOnClickListener(this);
        getContentView().findViewById(R.id.pop_nearby_friend).setOnClickListener(this);
    }

    public void showPopupWindow(View anchor) {
        // Shows the window below the anchor, lined up with the anchor's left edge.
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the menu is already gone when the new screen opens and when the user
        // comes back.
        dismiss();
        if (v.getId() == R.id.pop_add_friend) {
            IntentUtil.qStartActivity(context, AddFriendActivity.class);
        } else {
            IntentUtil.qStartActivity(context, NearbyAddFriendActivity.class);
        }
    }
}
