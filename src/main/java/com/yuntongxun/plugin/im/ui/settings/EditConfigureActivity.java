/*
 * Builds a padded vertical layout in code and adds it to the base activity's ccp_root_view. The
 * owner flag from the intent decides everything that can be edited: only owners get a save action
 * in the top bar, and for anyone else the field is disabled and a tip is added below it. onClick
 * closes with no result for the top bar's left button and returns the trimmed text for its right
 * text.
 */
package com.yuntongxun.plugin.im.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.im.R;

/**
 * Edits one text setting, such as a group's name or notice: "edit_title" names it and
 * "edit_default_data" is its current value. Only with "is_owner" may it be changed; saving
 * returns the text as "result_data".
 */
public class EditConfigureActivity extends ECSuperActivity implements View.OnClickListener {

    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so a caller that leaves out the extra gets a read-only view.
        boolean owner = getIntent().getBooleanExtra("is_owner", false);
        getTopBarView().setTopBarToStatus(1, R.drawable.ytx_topbar_back_bt, owner ? getString(R.string.save) : null,
                getIntent().getStringExtra("edit_title"), this);

        int padding = DensityUtil.dip2px(this, 12);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        mEditText = new EditText(this);
        mEditText.setGravity(Gravity.TOP);
        mEditText.setMinLines(3);
        // A missing extra gives null, which TextView shows as empty.
        mEditText.setText(getIntent().getStringExtra("edit_default_data"));
        mEditText.setEnabled(owner);
        content.addView(mEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!owner) {
            TextView tip = new TextView(this);
            tip.setText("只有群主可以修改");
            tip.setTextColor(getResources().getColor(R.color.hint_text_color));
            content.addView(tip);
        }
        ((ViewGroup) findViewById(R.id.ccp_root_view)).addView(content,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            // The keyboard is hidden before finishing so that it does not stay up over the screen
            // underneath.
            hideSoftKeyboard();
            finish();
        } else if (v.getId() == R.id.text_right) {
            hideSoftKeyboard();
            Intent intent = new Intent();
            // Trimmed, so text made only of spaces comes back as ""; the result is RESULT_OK even
            // when nothing was changed.
            intent.putExtra("result_data", mEditText.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return -1;
    }
}
