/*
 * Binds file message rows: initBaseHolder gathers the common views plus the file-name text, and
 * init shows the file name and attaches the page's click and long-click listeners with a
 * ViewHolderTag.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

public class FileRowViewHolder extends BaseHolder {

    public TextView contentTv;
    public FileRowViewHolder(int type) {
        super(type);
    }

    public BaseHolder initBaseHolder(View baseView,boolean isLeft) {
        super.initBaseHolder(baseView);
        chattingTime = (TextView) baseView.findViewById(R.id.chatting_time_tv);
        chattingUser = (TextView) baseView.findViewById(R.id.chatting_user_tv);
        checkBox = ((CheckBox)baseView.findViewById(R.id.chatting_checkbox));
        chattingMaskView  = baseView.findViewById(R.id.chatting_maskview);
        uploadState = (ImageView) baseView.findViewById(R.id.chatting_state_iv);
        contentTv = (TextView) baseView.findViewById(R.id.chatting_content_itv);
        // The received layout gets type 3 and the sent one type 4; only the sent side looks up the
        // progress bar.
        if(isLeft) {
            type = 3;
        } else {
            progressBar = (ProgressBar) baseView.findViewById(R.id.uploading_pb);
            type = 4;
        }
        return this;
    }

    public void init(MessagePageAble able ,ECMessage msg ,int position) {
        // A null message leaves the row as it was; otherwise the body must be a file body.
        if(msg != null) {
            ECFileMessageBody body = (ECFileMessageBody) msg.getBody();

            // 文件名为空时从本地路径中截取
            String fileName = body.getFileName();
            if(TextUtils.isEmpty(fileName)) {
                String localUrl = body.getLocalUrl();
                // For example, "/sdcard/files/report.pdf" gives "report.pdf"; a path with no slash
                // gives -1 + 1 = 0 and is used whole.
                fileName = localUrl.substring(localUrl.lastIndexOf("/") + 1);
            }
            contentTv.setText(fileName);
            View.OnClickListener listener = able.getOnClickListener();
            // Code 1 and the position travel in the tag to the shared listeners.
            ViewHolderTag tag = ViewHolderTag.createTag(msg, 1, position);
            contentTv.setTag(tag);
            contentTv.setOnClickListener(listener);
            View.OnLongClickListener longClickListener = able.getOnLongClickListener();
            contentTv.setOnLongClickListener(longClickListener);
        }

    }
}
