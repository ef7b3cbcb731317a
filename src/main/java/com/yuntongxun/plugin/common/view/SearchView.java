/*
 * Builds a search bar from an inflated layout that holds a text field and a clear button. Every
 * text change, typed or set in code, updates the clear button's visibility and is forwarded to the
 * optional SearchContentChangeListener. The clear button empties the field through the same
 * setText path, so it also reaches the listener.
 */
package com.yuntongxun.plugin.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

public class SearchView extends RelativeLayout{

    private Context mContext;
    private TextView searchContent;
    private ImageView clear;
    private View mRootView;
    private SearchContentChangeListener listener;
    private int mPadding;

    public TextView getSearchContent()
    {
        return searchContent;
    }

    public SearchView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init(){
        // Inflating into this makes the layout's views children of this RelativeLayout, so the
        // findViewById calls below can reach them.
        inflate(this.getContext(), R.layout.search_layout, this);
        // Holds the dimension resource ID itself, not a pixel size.
        mPadding = R.dimen.BasicPaddingSize;
        searchContent = (TextView) findViewById(R.id.tv_contact_search);
        clear = (ImageView) findViewById(R.id.search_clear);
        mRootView = findViewById(R.id.search_root);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setText("");
            }
        });

        searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button appears for any non-empty text but is hidden only when characters
                // were removed, so an untouched empty field keeps whatever visibility the layout
                // gives it.
                if(!TextUtils.isEmpty(s)){
                    clear.setVisibility(VISIBLE);
                }else if(before > 0){
                    clear.setVisibility(GONE);
                }
                if(listener != null){
                    listener.OnSearchContentChange(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    public void setTextChangeListener(SearchContentChangeListener listener){
        this.listener = listener;
    }

    public void setHintText(String hint){
        searchContent.setHint(hint);
    }

    public void setHintText(int resId){
        searchContent.setHint(resId);
    }

    public void setText(String text){
        // Skips the call when the field is already empty and the new text is empty too, so
        // clearing an empty field sends no change callback to the listener.
        if(TextUtils.isEmpty(searchContent.getText())&&TextUtils.isEmpty(text))
        {
            return;
        }
        searchContent.setText(text);
    }

    public void setText(int resId){
        // Unlike setText(String), no empty check is made here.
        searchContent.setText(resId);
    }


    public interface SearchContentChangeListener{
        public void OnSearchContentChange(CharSequence s, int start, int before, int count);
    }
}
