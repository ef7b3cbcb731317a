/*
 * Shows an image message with a rich-text caption, reusing the image row's sizing, loading and
 * click wiring. The caption is read from the message's userData under the key "Rich_text". The row
 * type is 26 for a row from the user and 27 otherwise.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

public class RichImageHolder extends ImageRowViewHolder {

    /**
     * Caption text, filled from the Rich_text entry of userData.
     */
    public TextView richText;

    public RichImageHolder(int viewType) {
        super(viewType);
    }

    @Override
    public View getBubbleView() {
        // Returns the inherited mBubbleView instead of the parent's burn-mask lookup, which is why
        // init does not need to set mMessage.
        return mBubbleView;
    }

    @Override
    public ImageRowViewHolder initBaseHolder(View view, boolean fromUser) {
        // This calls the one-argument base version, not the parent's two-argument one, so the
        // image view, click area and mask container are found again below.
        super.initBaseHolder(view);
        richText = (TextView) view.findViewById(R.id.rich_txt);
        chattingContentIv = (ImageView) view.findViewById(R.id.chatting_content_iv);
        chatting_click_area = view.findViewById(R.id.chatting_click_area);
        maskViewContainer = view.findViewById(R.id.ll_mask);

        if (fromUser) {
            type = 26;
            progressBar = (ProgressBar) view.findViewById(R.id.downloading_pb);
        } else {
            type = 27;
            progressBar = (ProgressBar) view.findViewById(R.id.uploading_pb);
        }
        return this;
    }

    /**
     * Follows the same order as the parent init: size first, then load the image unless it is a
     * burn message, then attach the type-3 tag. The context comes from the fragment.
     */
    public void init(ChattingFragment pageAble, ECMessage message, int position) {
        initBaseImageRowView(message);
        if (!DBECMessageTools.getInstance().isBurnMessage(message)) {
            showImageView2(pageAble.getContext(), message);
        }
        initOnclickListener(pageAble, ViewHolderTag.createTag(message
                , 3, position));
    }

    @Override
    public void initBaseImageRowView(ECMessage message) {
        super.initBaseImageRowView(message);
        String richTxt = UserData.getInstance().getResultByKey(message.getUserData(), "Rich_text");
        // Only a non-empty value is written; otherwise richText keeps whatever text it already
        // has.
        if (!TextUtil.isEmpty(richTxt)) {
            richText.setText(richTxt);
        }
    }


}
