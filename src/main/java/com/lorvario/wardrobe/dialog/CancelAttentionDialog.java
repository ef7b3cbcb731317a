/*
 * Asks the user to confirm or back out and reports the choice to the listener given at
 * construction, then closes. The view with id camera acts as the confirm button and photo as the
 * cancel button; each calls the matching listener method and then dismiss. A touch outside closes
 * the dialog without calling the listener.
 */
package com.lorvario.wardrobe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.listener.DialogListener;
import com.lorvario.wardrobe.utils.Utils;

public class CancelAttentionDialog extends Dialog implements View.OnClickListener {

    private DialogListener dialogListener;
    private Context context;

    private TextView sure;
    private TextView cancel;

    public CancelAttentionDialog(@NonNull Context context, DialogListener dialogListener) {
        super(context, R.style.dialog);
        this.context = context;
        // The listener must be non-null, because onClick calls it without checking.
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_attention);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(Utils.getmatchCallScreen9(context), WindowManager.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        sure = (TextView) findViewById(R.id.camera);
        cancel = (TextView) findViewById(R.id.photo);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            case R.id.photo:
                dialogListener.cancel();
                dismiss();
                break;
            case R.id.camera:
                dialogListener.sure();
                dismiss();
                break;

            default:
                break;
        }
    }

}
