/*
 * Shows a cancelable dialog with scrollable text, where tapping the text dismisses it. newInstance
 * packs the Style's two ints and the content into arguments. onCreate applies those ints through
 * setStyle, and onCreateView puts the content into the text view.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuntongxun.plugin.biaoqingmm.CCPTextView;
import com.yuntongxun.plugin.im.R;

public class MyDialogFragment extends DialogFragment implements View.OnClickListener {

    private CCPTextView tv_contetn;

    /**
     * Use this factory to create the dialog: onCreate reads the arguments without checking for
     * null.
     */
    public static MyDialogFragment newInstance(Style style, String content) {
        MyDialogFragment f = new MyDialogFragment();
        Bundle args = new Bundle();
        args.putInt("style", style.getStyle());
        args.putInt("theme", style.getTheme());
        args.putString("content", content);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_dialog_fragment, container);
        tv_contetn = (CCPTextView) v.findViewById(R.id.textview);
        tv_contetn.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A tap anywhere on the text closes the dialog.
        tv_contetn.setOnClickListener(this);
        Bundle args = getArguments();
        // Without arguments, the text is left empty.
        if (args != null) {
            String content = args.getString("content");
            tv_contetn.setText(content);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        setCancelable(true);
        // The style and theme must be applied here, before the dialog is created; changing them
        // after creation has no effect.
        setStyle(args.getInt("style"), args.getInt("theme"));
    }

    /**
     * Holds the style and theme values that are passed to setStyle.
     */
    public static class Style {
        int style;
        int theme;

        public Style(int style, int theme) {
            this.style = style;
            this.theme = theme;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public int getTheme() {
            return theme;
        }

        public void setTheme(int theme) {
            this.theme = theme;
        }
    }
}
