/*
 * Handles taps on chat list rows. It reads the ViewHolderTag of the tapped view and marks
 * burn-after-reading messages as read. It then dispatches on the tag's type code to resend, open a
 * file, toggle voice playback, or open an image gallery, video meeting, location, link preview or
 * video player. Voice playback shares the MediaPlayTools singleton's mVoicePosition with the
 * adapter, and the adapter is notified after every change to that marker so the rows redraw. Image
 * previews install a static ImagePreViewMgr listener that maps a message id back to its on-screen
 * row through getImageEntry.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.utils.ImagePreViewMgr;
import com.yuntongxun.plugin.im.common.utils.MediaPlayTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;
import com.yuntongxun.plugin.im.ui.file.FileHelper;
import com.yuntongxun.plugin.im.ui.history.MessageHistoryActivity;

import java.io.File;

/**
 * Generic over the host page so one listener serves any MessagePageAble; only the resend case
 * needs the host to actually be a ChattingFragment.
 */
public class ChattingListClickListener<T extends MessagePageAble> implements View.OnClickListener {

    private T mContext;
    private long lastClickTime = 0;

    public ChattingListClickListener(T context) {
        this.mContext = context;
    }


    @Override
    public void onClick(View view) {
        LogUtil.d("ChattingListClickListener onClick");
        ViewHolderTag viewHolderTag = (ViewHolderTag) view.getTag();
        // Views the adapter did not tag are ignored, so a tap on them does nothing.
        if (viewHolderTag == null) return;
        final ECMessage iMessage = viewHolderTag.detail;

        // A burn message that is not yet READ gets its read receipt on every tap until it is
        // marked read, before any type-specific handling.
        if (DBECMessageTools.getInstance().isBurnMessage(iMessage) && iMessage.getMsgStatus() != ECMessage.MessageStatus.READ) {
            IMChattingHelper.readMessage(iMessage);
        }
        final UserData.messagType type = DBECMessageTools.getInstance().getMessageType(iMessage.getMsgId());
        // A received text burn message still typed BurnMsg only has its stored type switched to
        // BurnMsg_OPEN and returns, so nothing else happens on that tap; later taps see
        // BurnMsg_OPEN and reach the switch below.
        if (iMessage.getDirection() == ECMessage.Direction.RECEIVE && iMessage.getType() == ECMessage.Type.TXT
                &&  type == UserData.messagType.BurnMsg) {
            DBECMessageTools.getInstance().updataMessageType(iMessage.getMsgId(), UserData.messagType.BurnMsg_OPEN.ordinal());
            return;
        }

        // Dispatches on the tag's code: 4 resend, 1 file, 2 voice, 3 image, 0 text content, 7
        // location, 8 link preview, 9 video; any other code is ignored.
        switch (viewHolderTag.type) {
            case 4:
                // 重发消息
                if (mContext instanceof ChattingFragment) {
                    ChattingFragment mChattingFragment = (ChattingFragment) mContext;
                    mChattingFragment.doResendMsgRetryTips(iMessage, viewHolderTag.position);
                }
                break;
            case 1:
                FileHelper.getInstance().handleClickFileMessage(mContext.getCurrentActivity(), iMessage);
                break;
            case 2:
                IMChattingHelper.readMessage(iMessage);
                // Besides the receipt, a received unread voice message is persisted as READ
                // locally so the change survives reloads.
                if (iMessage.getDirection() == ECMessage.Direction.RECEIVE && iMessage.getMsgStatus() != ECMessage.MessageStatus.READ) {
                    iMessage.setMsgStatus(ECMessage.MessageStatus.READ);
                    DBECMessageTools.getInstance().update(iMessage);
                }
                final MediaPlayTools mVoiceMgr = MediaPlayTools.getInstance();
                final BaseAdapter mAdapter = mContext.getBaseAdapter();
                // Any clip that is playing is stopped first, so at most one voice message plays at
                // a time.
                final boolean ifContinue = mVoiceMgr.isPlaying();
                if (ifContinue) {
                    mVoiceMgr.stop();
                }
                // Tapping the row that is already marked as playing toggles it off. Example: if
                // row 5 is playing and row 5 is tapped, playback stops, the marker becomes -1 and
                // the method returns. If row 7 is tapped instead, row 5 stops and row 7 starts.
                if (mVoiceMgr.mVoicePosition == viewHolderTag.position) {
                    mVoiceMgr.mVoicePosition = -1;
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                // The completion listener is replaced on every play and captures this message. On
                // completion it clears the marker, and a received burn voice message is marked
                // opened only after it has played to the end.
                mVoiceMgr.setOnVoicePlayCompletionListener(new MediaPlayTools
                        .OnVoicePlayCompletionListener() {
                    @Override
                    public void OnVoicePlayCompletion() {
                        ECVoiceMessageBody voiceBody = (ECVoiceMessageBody) iMessage.getBody();
                        LogUtil.d("OnVoicePlayCompletion " + viewHolderTag.position
                                + " - this is " + ifContinue
                                + " - instance isplaying " + mVoiceMgr.isPlaying() + " msg "
                                + iMessage.getMsgId() + " voiceBody " + voiceBody.getDuration());
                        mVoiceMgr.mVoicePosition = -1;
                        mAdapter.notifyDataSetChanged();
                        if (iMessage.getDirection() == ECMessage.Direction.RECEIVE && type == UserData.messagType.BurnMsg) {
                            DBECMessageTools.getInstance().updataMessageType(iMessage.getMsgId(), UserData.messagType.BurnMsg_OPEN.ordinal());
                        }
                    }
                });
                // Plays the tagged message's local file with the plugin's handset setting, then
                // records this row as playing so the adapter can redraw it.
                mVoiceMgr.playVoice(((ECVoiceMessageBody) viewHolderTag.detail.getBody()).getLocalUrl(), IMPluginManager.getManager().getHandSetSetting());
                mVoiceMgr.mVoicePosition = viewHolderTag.position;
                mAdapter.notifyDataSetChanged();
                break;
            case 3:
                // History screens pass the whole message to the gallery, while other hosts pass
                // only its id.
                if (mContext.getCurrentActivity() instanceof MessageHistoryActivity) {
                    startChattingHistoryImageViewAction(mContext.getCurrentActivity(), view, iMessage);
                } else {
                    startChattingImageViewAction2(mContext.getCurrentActivity(), view, iMessage.getMsgId()); // 图片浏览
                }
                break;
            case 0:
                contentClick(iMessage);
                break;
            case 7:
                if (iMessage.getBody() instanceof ECLocationMessageBody) {
                    ECLocationMessageBody location = (ECLocationMessageBody) iMessage.getBody();
                    Intent intent = new Intent();
                    intent.putExtra("com.yuntongxun.rongxin.location_lat", location.getLatitude());
                    intent.putExtra("com.yuntongxun.rongxin.location_lng", location.getLongitude());
                    intent.putExtra("com.yuntongxun.rongxin.location_addr", location.getTitle());
                    if (TextUtil.isEmpty(location.getLocalUrl())) {//没有本地路径，从服务器拉取
                        intent.putExtra("com.yuntongxun.rongxin.location_msgId", iMessage.getMsgId());
                    }
                    intent.setClassName(mContext.getCurrentActivity(), "com.yuntongxun.plugin.im.ui.location.RongXinProxyUI");
                    mContext.getCurrentActivity().startActivity(intent);
                }
                break;
            case 8:
                if (iMessage.getBody() instanceof ECPreviewMessageBody) {
                    Intent mIntent = new Intent();
                    mIntent.setClassName(mContext.getCurrentActivity(), "com.yuntongxun.plugin.im.ui.webview.RongXinWebViewUI");
                    mIntent.putExtra("com.yuntongxun.rongxin_rawUrl", ((ECPreviewMessageBody) iMessage.getBody()).getUrl());
                    mContext.getCurrentActivity().startActivity(mIntent);
                }
                break;
            case 9:
                // Under code 9, bodies that are not video are ignored.
                if (iMessage.getBody() instanceof ECVideoMessageBody) {
                    // 标记为已读
                    IMChattingHelper.readMessage(iMessage);
                    ECVideoMessageBody videoBody = (ECVideoMessageBody) iMessage.getBody();
                    if (iMessage.getDirection() == ECMessage.Direction.RECEIVE) {
                        // A received video whose local file is absent, missing on disk or empty
                        // goes straight to the player. Example: a null localUrl gives a null
                        // videoFile, so the remote URL is streamed.
                        File videoFile = videoBody.getLocalUrl() == null ? null : new File(videoBody.getLocalUrl());
                        if (videoFile == null || !videoFile.exists() || videoFile.length() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("com.yuntongxun.rongxin.msgId", iMessage.getMsgId());
                            // Play the local .mp4 only if it exists and is not empty; otherwise, including when the
                            // local path is null, stream the remote URL.
                            if (videoBody.getLocalUrl() == null) {
                                intent.putExtra("com.yuntongxun.rongxin.sightUrl", videoBody.getRemoteUrl());
                            } else if (videoBody.getLocalUrl().endsWith(".mp4") && videoFile.exists() && videoFile.length() > 0) {
                                intent.putExtra("com.yuntongxun.rongxin.sightUrl", videoBody.getLocalUrl());
                            } else {
                                intent.putExtra("com.yuntongxun.rongxin.sightUrl", videoBody.getRemoteUrl());
                            }
                            intent.setClassName(mContext.getCurrentActivity(), "com.yuntongxun.plugin.im.ui.sight.SightVideoPlayUI");
                            // A thumbnail path is passed only when the local path is not an .mp4
                            // and contains "thumb_". For example, ".../thumb_a.jpg" is passed, but
                            // ".../a.mp4" is not.
                            if (!(videoBody.getLocalUrl() != null && videoBody.getLocalUrl().endsWith(".mp4")) && videoBody.getLocalUrl() != null && videoBody.getLocalUrl().contains("thumb_")) {
                                intent.putExtra("com.yuntongxun.rongxin.sighThumbnailPath", videoBody.getLocalUrl());
                            }
                            intent.putExtra("com.yuntongxun.rongxin.sighThumbnailUrl", videoBody.getThumbnailUrl());
                            // Returning here skips the gallery branch below.
                            ImagePreViewMgr.startPreViewAnimationActivity(mContext.getCurrentActivity(), view, intent);
                            return;
                        }
                    }

                    // Sent videos, and received videos with a non-empty local file, open in the
                    // image gallery pager like pictures.
                    if (mContext.getCurrentActivity() instanceof MessageHistoryActivity) {
                        startChattingHistoryImageViewAction(mContext.getCurrentActivity(), view, iMessage);
                    } else {
                        startChattingImageViewAction2(mContext.getCurrentActivity(), view, iMessage.getMsgId()); // 图片浏览
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the message_type key from the message's userData and acts only on video meetings;
     * every other type, or a missing one, does nothing. Example: "2" gives VIDEO_MEETING and
     * launches the meeting screen, while "1" gives VOICE_MEETING and no action.
     */
    public void contentClick(ECMessage iMessage) {
        String userData = iMessage.getUserData();
        String messageType = UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.message_type");
        UserData.messagType type = null;
        if (!TextUtils.isEmpty(messageType)) {
            // "1" and "2" are numeric codes; any other non-empty value must be an exact messagType
            // constant name, or it is ignored.
            if (messageType.equals("1")) {
                type = UserData.messagType.VOICE_MEETING;
            } else if (messageType.equals("2")) {
                type = UserData.messagType.VIDEO_MEETING;
            } else {
                try {
                    // Catching the exception leaves type null for unknown names, so a malformed
                    // userData value cannot crash the click.
                    type = Enum.valueOf(UserData.messagType.class, messageType);
                } catch (IllegalArgumentException e) {
                    type = null;
                }
            }
        }
        if (type != null && UserData.messagType.VIDEO_MEETING == type) {
            Intent intent = new Intent();
            intent.setClassName(mContext.getCurrentActivity(), "com.yuntongxun.rongxin.ui.videomeeting.VideoMeetingActivity");
            String videoMeetingId = UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.meeting_id");
            // The session id goes in as the creator extra, and the meeting id is read from the
            // same userData under its own key.
            intent.putExtra("EXTRA_Meeting_creator", iMessage.getSessionId());
            intent.putExtra("EXTRA_Meetingid", videoMeetingId);
            mContext.getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * 启动图片浏览器类
     *
     * @param activity 当前界面
     * @param view     当前点击选中的View
     * @param msgId    图片消息的ID
     */
    public void startChattingImageViewAction2(Activity activity, View view, String msgId) {
        // ImagePreViewMgr holds a single static listener, so each gallery launch replaces the
        // previous one. Its id overload resolves through getImageEntry against the current list,
        // while the position overload returns null.
        ImagePreViewMgr.mOnPreviewImageListener = new ImagePreViewMgr.OnPreviewImageListener() {
            @Override
            public ImagePreViewMgr.ImageEntry onPreviewImage(String messageId) {
                return getImageEntry(messageId);
            }

            @Override
            public ImagePreViewMgr.ImageEntry onPreviewImage(int position) {
                return null;
            }
        };
        Intent intent = new Intent(activity, ECImageGralleryPagerActivity.class);
        intent.putExtra("message_id", msgId);
        ImagePreViewMgr.startPreViewAnimationActivity(activity, view, intent);
    }

    public void startChattingHistoryImageViewAction(Activity activity, View view, ECMessage preview) {
        ImagePreViewMgr.mOnPreviewImageListener = new ImagePreViewMgr.OnPreviewImageListener() {
            @Override
            public ImagePreViewMgr.ImageEntry onPreviewImage(String messageId) {
                return getImageEntry(messageId);
            }

            @Override
            public ImagePreViewMgr.ImageEntry onPreviewImage(int position) {
                return null;
            }
        };
        Intent intent = new Intent(activity, ECImageGralleryPagerActivity.class);
        // Passes the message object itself rather than its id, unlike
        // startChattingImageViewAction2.
        intent.putExtra("rx_message_info", preview);
        ImagePreViewMgr.startPreViewAnimationActivity(activity, view, intent);
    }

    /**
     * 获取需要预览的图片位置信息
     *
     * @return 对应消息可见条目的图片信息
     */
    private ImagePreViewMgr.ImageEntry getImageEntry(String messageId) {
        // Scans adapter indices from the first visible row through first plus childCount minus
        // one; for example, first=10 and count=6 give 10 to 15. Header views are added before
        // fetching the row view. Rows without a matching id, view or click area are skipped.
        try {
            ListView listView = mContext.getListView();
            if (listView != null) {

                int first = listView.getFirstVisiblePosition();
                int count = listView.getChildCount();

                for (int i = first; i <= first + count - 1; i++) {
                    ECMessage info = (ECMessage) mContext.getBaseAdapter().getItem(i);
                    if (info == null || !messageId.equals(info.getMsgId())) {
                        continue;
                    }

                    int position = i + listView.getHeaderViewsCount();
                    View listItem = ImagePreViewMgr.getViewByPosition(position, listView);
                    if (listItem == null) {
                        continue;
                    }
                    // 获得点击区域
                    View clickView = listItem.findViewById(R.id.chatting_click_area);
                    if (clickView == null) {
                        continue;
                    }
                    // 包装数据
                    return ImagePreViewMgr.buildImageEntry(listItem.findViewById(R.id.chatting_click_area));
                }

            }
        } catch (Exception e) {

        }
        // 默认返回为空的数据
        return new ImagePreViewMgr.ImageEntry();
    }
}
