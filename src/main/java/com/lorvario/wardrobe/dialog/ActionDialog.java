/*
 * Shows a confirm dialog with a title, a message and an action text; its width comes from Utils
 * and a touch outside closes it. Text passed to setTitle and setMessage before creation is stored
 * and applied in onCreate by initData. setData writes directly into the views, so it works only
 * after onCreate has run. Tapping the action view calls the listener's sure() if one is set; this
 * class does not dismiss the dialog on that tap.
 */
package com.lorvario.wardrobe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.listener.DialogListener;
import com.lorvario.wardrobe.model.StoreAction;
import com.lorvario.wardrobe.utils.Utils;

public class ActionDialog extends Dialog {

    private DialogListener dialogListener;
    private Context context;
    private TextView titleTv;
    private TextView messageTv;
    private TextView actionSure;

    private String titleStr;
    private String messageStr;
    private String yesStr;
    private String noStr;


    public ActionDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action);
        setCanceledOnTouchOutside(true);
        // The width comes from Utils.getmatchCallScreen9 and the height wraps the content.
        getWindow().setLayout(Utils.getmatchCallScreen9(context), WindowManager.LayoutParams.WRAP_CONTENT);
        // initView must run first, because initData and initEvent both use the views it finds.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        actionSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the tap does nothing and the dialog stays open.
                if (dialogListener != null) {
                    dialogListener.sure();
                }

            }
        });
    }

    public void setOnClick(DialogListener dialogListener) {

        this.dialogListener = dialogListener;
    }

    private void initData() {
        // Each null field leaves the layout's own text in place.
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            actionSure.setText(yesStr);
        }
    }

    private void initView() {
        actionSure = (TextView) this.findViewById(R.id.action_sure);
        titleTv = (TextView) this.findViewById(R.id.action_name);
        messageTv = (TextView) this.findViewById(R.id.action_info);
    }

    public void setData(StoreAction data) {
        // titleTv is null until onCreate runs, so calling this earlier throws
        // NullPointerException.
        titleTv.setText(data.title);
        messageTv.setText(data.description);
    }

    /**
     * This only stores the text for initData; a value set after onCreate has run is never shown.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

}
