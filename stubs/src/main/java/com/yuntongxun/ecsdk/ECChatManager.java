// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECMessageReadNotify;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Messages of one logged-in account, and the device's voice recorder. Every answer comes on the
 * main looper.
 */
public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public interface OnDownloadMessageListener {
        void onDownloadMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public interface OnReadMessageListener {
        void onReadMessageResult(ECError error, ECMessage message);
    }

    public interface OnRevokeMessageListener {
        void onRevokeMessage(ECError error, ECMessage message);
    }

    public interface OnDeleteMessageListener {
        void onDeleteMessage(ECError error, ECMessage message);
    }

    public interface OnQueryMessageReadStatusListener {
        /** For a message this account sent: the receivers who read it and those who did not. */
        void onQueryMessageReadStatusResult(ECError error, List<String> readMembers, List<String> unreadMembers);
    }

    public interface OnChangeVoiceListener {
        void onChangeVoice(ECError error, Parameters parameters);
    }

    public interface OnRecordTimeoutListener {
        /** Recording stopped at the time limit; the file is written. */
        void onRecordingTimeOut(long time);

        void onRecordingAmplitude(double amplitude);
    }

    public interface OnStopVoiceRecordingListener {
        void onRecordingComplete();
    }

    /** The longest recording, in milliseconds. */
    static final long MAX_RECORDING = 60 * 1000;
    static final long AMPLITUDE_INTERVAL = 100;
    /** A message can be revoked within this many milliseconds of being sent. */
    static final long REVOKE_WINDOW = 2 * 60 * 1000;

    private final ECService.Session mSession;
    private ECVoiceMessageBody mRecording;
    private long mRecordStart;

    ECChatManager(ECService.Session session) {
        mSession = session;
    }

    /**
     * Gives the message its id, sender, time and SENDING status at once; the service then takes
     * a copy (uploading its file), hands it to the receivers and answers.
     */
    public void sendMessage(final ECMessage msg, final OnSendMessageListener listener) {
        msg.setMsgId(ECService.newId());
        msg.setFrom(mSession.userId);
        msg.setMsgTime(System.currentTimeMillis());
        msg.setDirection(ECMessage.Direction.SEND);
        msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
        msg.setIsRead(false);
        if (msg.getSessionId() == null) {
            msg.setSessionId(msg.getTo());
        }
        final ECMessage snapshot = (ECMessage) msg.clone();
        ECService.SENDER.execute(new Runnable() {
            @Override
            public void run() {
                final ECError error = ECService.send(mSession, snapshot);
                ECService.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg.getBody() instanceof ECFileMessageBody) {
                            copyRemote((ECFileMessageBody) snapshot.getBody(), (ECFileMessageBody) msg.getBody());
                        }
                        boolean ok = error.errorCode == ECError.SUCCESS;
                        msg.setMsgStatus(ok ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
                        if (listener != null) {
                            listener.onSendMessageComplete(error, msg);
                        }
                    }
                });
            }
        });
    }

    private static void copyRemote(ECFileMessageBody from, ECFileMessageBody to) {
        to.setRemoteUrl(from.getRemoteUrl());
        to.setLength(from.getLength());
        if (from instanceof ECImageMessageBody) {
            ((ECImageMessageBody) to).setThumbnailFileUrl(((ECImageMessageBody) from).getThumbnailFileUrl());
        } else if (from instanceof ECVideoMessageBody) {
            ((ECVideoMessageBody) to).setThumbnailUrl(((ECVideoMessageBody) from).getThumbnailUrl());
        }
    }

    /** Copies the message's remote file to the body's local path. */
    public void downloadMediaMessage(ECMessage msg, OnDownloadMessageListener listener) {
        download(msg, false, listener);
    }

    /** Copies the message's thumbnail (or, without one, its file) to the body's local path. */
    public void downloadThumbnailMessage(ECMessage msg, OnDownloadMessageListener listener) {
        download(msg, true, listener);
    }

    private void download(final ECMessage msg, final boolean thumbnail, final OnDownloadMessageListener listener) {
        ECService.FILES.execute(new Runnable() {
            @Override
            public void run() {
                ECError error = ECService.ok();
                String source = null;
                String target = null;
                if (msg.getBody() instanceof ECFileMessageBody) {
                    ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
                    source = body.getRemoteUrl();
                    if (thumbnail && body instanceof ECImageMessageBody && ((ECImageMessageBody) body).getThumbnailFileUrl() != null) {
                        source = ((ECImageMessageBody) body).getThumbnailFileUrl();
                    } else if (thumbnail && body instanceof ECVideoMessageBody && ((ECVideoMessageBody) body).getThumbnailUrl() != null) {
                        source = ((ECVideoMessageBody) body).getThumbnailUrl();
                    } else if (thumbnail && body instanceof ECPreviewMessageBody && ((ECPreviewMessageBody) body).getThumbnailFileUrl() != null) {
                        source = ((ECPreviewMessageBody) body).getThumbnailFileUrl();
                    }
                    target = body.getLocalUrl();
                }
                if (source == null || target == null) {
                    error = ECService.error(ECError.BAD_ARGUMENT, "no remote file or no local path");
                } else {
                    try {
                        ECService.fetch(source, new File(target), new ECService.Progress() {
                            @Override
                            public void onProgress(final int total, final int done) {
                                ECService.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(msg.getMsgId(), total, done);
                                    }
                                });
                            }
                        });
                    } catch (IOException e) {
                        error = ECService.error(ECError.FILE_FAILED, "download failed: " + e.getMessage());
                    }
                }
                final ECError result = error;
                ECService.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadMessageComplete(result, msg);
                    }
                });
            }
        });
    }

    /** Sends a read receipt to the message's sender. */
    public void readMessage(final ECMessage msg, final OnReadMessageListener listener) {
        final ECError error;
        synchronized (ECService.LOCK) {
            ECService.Sent sent = ECService.MESSAGES.get(msg.getMsgId());
            error = check(sent, false);
            if (error.errorCode == ECError.SUCCESS && sent.readers.add(mSession.userId)) {
                ECService.notifyMessage(sent.from, new ECMessageReadNotify(msg.getMsgId(), mSession.userId));
            }
        }
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onReadMessageResult(error, msg);
            }
        });
    }

    /** The sender takes a message back within two minutes; its receivers are told. */
    public void revokeMessage(final ECMessage msg, final OnRevokeMessageListener listener) {
        ECError error;
        synchronized (ECService.LOCK) {
            ECService.Sent sent = ECService.MESSAGES.get(msg.getMsgId());
            error = check(sent, true);
            if (error.errorCode == ECError.SUCCESS && System.currentTimeMillis() - sent.time > REVOKE_WINDOW) {
                error = ECService.error(ECError.REVOKE_TOO_LATE, "too late to revoke");
            } else if (error.errorCode == ECError.SUCCESS) {
                ECService.MESSAGES.remove(msg.getMsgId());
                for (String receiver : sent.to) {
                    ECService.notifyMessage(receiver, new ECMessageNotify(ECMessageNotify.NotifyType.REVOKE, msg.getMsgId()));
                }
            }
        }
        final ECError result = error;
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onRevokeMessage(result, msg);
            }
        });
    }

    /** Deletes a message this account sent or received from the service; the other side is told. */
    public void deleteMessage(final ECMessage msg, final OnDeleteMessageListener listener) {
        final ECError error;
        synchronized (ECService.LOCK) {
            ECService.Sent sent = ECService.MESSAGES.get(msg.getMsgId());
            error = check(sent, false);
            if (error.errorCode == ECError.SUCCESS) {
                ECService.MESSAGES.remove(msg.getMsgId());
                Set<String> parties = new LinkedHashSet<String>(sent.to);
                parties.add(sent.from);
                parties.remove(mSession.userId);
                for (String party : parties) {
                    ECService.notifyMessage(party, new ECMessageNotify(ECMessageNotify.NotifyType.DELETE, msg.getMsgId()));
                }
            }
        }
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onDeleteMessage(error, msg);
            }
        });
    }

    public void queryMessageReadStatus(ECMessage msg, final OnQueryMessageReadStatusListener listener) {
        final ECError error;
        final List<String> read = new ArrayList<String>();
        final List<String> unread = new ArrayList<String>();
        synchronized (ECService.LOCK) {
            ECService.Sent sent = ECService.MESSAGES.get(msg.getMsgId());
            error = check(sent, true);
            if (error.errorCode == ECError.SUCCESS) {
                read.addAll(sent.readers);
                unread.addAll(sent.to);
                unread.removeAll(sent.readers);
            }
        }
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryMessageReadStatusResult(error, read, unread);
            }
        });
    }

    /** Called holding LOCK: the account must be logged in and be the sender, or else a receiver. */
    private ECError check(ECService.Sent sent, boolean sender) {
        if (ECService.SESSIONS.get(mSession.userId) != mSession) {
            return ECService.error(ECError.NOT_LOGGED_IN, "not logged in");
        }
        if (sent == null) {
            return ECService.error(ECError.MESSAGE_NOT_FOUND, "no such message");
        }
        boolean isSender = sent.from.equals(mSession.userId);
        if (sender ? !isSender : !isSender && !sent.to.contains(mSession.userId)) {
            return ECService.error(ECError.NO_PERMISSION, "not this account's message");
        }
        return ECService.ok();
    }

    /** Writes the changed voice to outFileName. The stand-in keeps the sound as it is. */
    public void changeVoice(final Parameters parameters, final OnChangeVoiceListener listener) {
        ECService.FILES.execute(new Runnable() {
            @Override
            public void run() {
                ECError error = ECService.ok();
                try {
                    ECService.copy(new FileInputStream(parameters.inFileName), new File(parameters.outFileName), null);
                } catch (IOException e) {
                    error = ECService.error(ECError.FILE_FAILED, "cannot change voice: " + e.getMessage());
                }
                final ECError result = error;
                ECService.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChangeVoice(result, parameters);
                    }
                });
            }
        });
    }

    /**
     * Starts recording into the body's local path. The device stand-in has no microphone: it
     * records silence, reporting amplitude 0 every 100 ms, and stops itself at one minute.
     */
    public void startVoiceRecording(final ECVoiceMessageBody body, final OnRecordTimeoutListener listener) {
        synchronized (this) {
            mRecording = body;
            mRecordStart = SystemClock.uptimeMillis();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (ECChatManager.this) {
                    if (mRecording != body) {
                        return;
                    }
                }
                if (SystemClock.uptimeMillis() - mRecordStart >= MAX_RECORDING) {
                    listener.onRecordingTimeOut(finishRecording());
                } else {
                    listener.onRecordingAmplitude(0);
                    main.postDelayed(this, AMPLITUDE_INTERVAL);
                }
            }
        }, AMPLITUDE_INTERVAL);
    }

    public void stopVoiceRecording(final OnStopVoiceRecordingListener listener) {
        finishRecording();
        ECService.post(new Runnable() {
            @Override
            public void run() {
                listener.onRecordingComplete();
            }
        });
    }

    /**
     * Writes the recording as AMR-NB at 12.2 kbit/s: the 6-byte "#!AMR\n" header, then one
     * 32-byte frame per 20 ms. Returns the length in milliseconds, or -1 when none was running.
     */
    private synchronized long finishRecording() {
        if (mRecording == null) {
            return -1;
        }
        long elapsed = Math.min(SystemClock.uptimeMillis() - mRecordStart, MAX_RECORDING);
        int frames = (int) (elapsed / 20);
        byte[] amr = new byte[6 + frames * 32];
        System.arraycopy("#!AMR\n".getBytes(), 0, amr, 0, 6);
        for (int i = 0; i < frames; i++) {
            amr[6 + i * 32] = 0x3C;
        }
        File file = new File(mRecording.getLocalUrl());
        try {
            ECService.copy(new ByteArrayInputStream(amr), file, null);
            mRecording.setLength(file.length());
        } catch (IOException e) {
            file.delete();
        }
        mRecording = null;
        return elapsed;
    }
}
