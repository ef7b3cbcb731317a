/*
 * Inflates its row and shows the promotion's title in it. Each tap builds a new ActionDialog for
 * the same action, so nothing is kept after the dialog closes.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.dialog.ActionDialog;
import com.lorvario.wardrobe.listener.DialogListener;
import com.lorvario.wardrobe.model.StoreAction;

/**
 * One promotion of a store in the store header: its title in a row; a tap shows the promotion's
 * title and description in an ActionDialog.
 */
public class StoreActionView extends LinearLayout {

    public StoreActionView(final Context context, final StoreAction action) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_store_action, this);
        ((TextView) findViewById(R.id.store_action_title)).setText(action.title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final ActionDialog dialog = new ActionDialog(context);
                dialog.setOnClick(new DialogListener() {
                    @Override
                    public void sure() {
                        // Only the confirm button closes the dialog; cancel() does nothing here.
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel() {
                    }
                });
                // setData writes to the dialog's views, which exist once show() has created them.
                dialog.show();
                dialog.setData(action);
            }
        });
    }
}
