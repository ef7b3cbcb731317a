// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The messaging service itself, kept in this process's memory: who is logged in, the messages
 * held for accounts that are away, sent messages (for receipts, revoke and delete), groups and
 * the uploaded files. Everything it tells a client arrives on the main looper.
 */
final class ECService {

    static final Object LOCK = new Object();

    /** An account logged in on a client. */
    static final class Session {
        final String userId;
        final ECDevice.ECNetworkType network;
        volatile ECDevice.OnECDeviceConnectListener connect;
        volatile OnChatReceiveListener receiver;
        volatile String pushToken;
        final ECChatManager chat;
        final ECGroupManager groups;

        Session(String userId, ECDevice.ECNetworkType network) {
            this.userId = userId;
            this.network = network;
            chat = new ECChatManager(this);
            groups = new ECGroupManager(this);
        }

        boolean isLive() {
            synchronized (LOCK) {
                return SESSIONS.get(userId) == this;
            }
        }
    }

    /** A message the service accepted: who sent it, to whom, when, who read it, and the message. */
    static final class Sent {
        final String from;
        final List<String> to;
        final long time;
        final Set<String> readers = new LinkedHashSet<String>();
        final ECMessage message;

        Sent(String from, List<String> to, long time, ECMessage message) {
            this.from = from;
            this.to = to;
            this.time = time;
            this.message = message;
        }
    }

    static final class Group {
        final ECGroup info;
        final Map<String, ECGroupMember> members = new LinkedHashMap<String, ECGroupMember>();
        final Map<String, ECGroupOption.Rule> rules = new HashMap<String, ECGroupOption.Rule>();

        Group(ECGroup info) {
            this.info = info;
        }

        /** The group as the given account sees it. */
        ECGroup view(String userId) {
            ECGroup g = info.copy();
            g.setCount(members.size());
            g.setJoined(members.containsKey(userId));
            g.setIsNotice(rules.get(userId) != ECGroupOption.Rule.SILENCE);
            return g;
        }
    }

    static final Map<String, Session> SESSIONS = new HashMap<String, Session>();
    static final Map<String, List<ECMessage>> OFFLINE = new HashMap<String, List<ECMessage>>();
    static final Map<String, Sent> MESSAGES = new HashMap<String, Sent>();
    static final Map<String, Group> GROUPS = new LinkedHashMap<String, Group>();
    static final Map<String, String> NICKNAMES = new HashMap<String, String>();
    static int groupSeq;
    static volatile Context context;

    /** Sends run one after another, so messages arrive in the order they were sent. */
    static final ExecutorService SENDER = Executors.newSingleThreadExecutor(daemon("ECService-send"));
    static final ExecutorService FILES = Executors.newCachedThreadPool(daemon("ECService-file"));

    private ECService() {
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }

    /** How long after connecting the offline messages are handed over. */
    static final long OFFLINE_SYNC_MILLIS = 300;

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static ECError ok() {
        return new ECError(ECError.SUCCESS, "");
    }

    static ECError error(int code, String msg) {
        return new ECError(code, msg);
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    static boolean isGroupId(String id) {
        return id != null && (id.startsWith("g") || id.startsWith("G"));
    }

    // ---- sessions ----

    static Session login(ECInitParams params, ECDevice.OnECDeviceConnectListener connect,
                         OnChatReceiveListener receiver) {
        final ECDevice.OnECDeviceConnectListener c = connect;
        if (context == null || params == null || TextUtils.isEmpty(params.getUserId())) {
            reportConnect(c, ECDevice.ECConnectState.CONNECT_FAILED, context == null
                    ? error(ECError.BAD_ARGUMENT, "ECDevice.initial was not called")
                    : error(ECError.NO_ACCOUNT, "no user id"));
            return null;
        }
        // Any non-empty user id is accepted here, and CONNECTING and then CONNECT_SUCCESS are
        // reported at once without contacting anything; the real SDK reports success only after it
        // has connected to the hosted service.
        Session s = new Session(params.getUserId(), network());
        s.connect = connect;
        s.receiver = receiver;
        Session old;
        synchronized (LOCK) {
            old = SESSIONS.put(s.userId, s);
            if (params.getNickName() != null) {
                NICKNAMES.put(s.userId, params.getNickName());
            }
        }
        if (old != null) {
            reportConnect(old.connect, ECDevice.ECConnectState.CONNECT_FAILED,
                    error(ECError.KICKED_OFF, "logged in on another device"));
        }
        reportConnect(c, ECDevice.ECConnectState.CONNECTING, ok());
        reportConnect(c, ECDevice.ECConnectState.CONNECT_SUCCESS, ok());
        flushOffline(s);
        return s;
    }

    static void reportConnect(final ECDevice.OnECDeviceConnectListener l,
                              final ECDevice.ECConnectState state, final ECError e) {
        if (l != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    l.onConnectState(state, e);
                }
            });
        }
    }

    /** Ends the session; returns false when it had already ended. */
    static boolean logout(Session s) {
        synchronized (LOCK) {
            if (s == null || SESSIONS.get(s.userId) != s) {
                return false;
            }
            SESSIONS.remove(s.userId);
            return true;
        }
    }

    static void kickOff(String userId) {
        Session s;
        synchronized (LOCK) {
            s = SESSIONS.remove(userId);
        }
        if (s != null) {
            reportConnect(s.connect, ECDevice.ECConnectState.CONNECT_FAILED,
                    error(ECError.KICKED_OFF, "kicked off"));
        }
    }

    static Session session(String userId) {
        synchronized (LOCK) {
            return SESSIONS.get(userId);
        }
    }

    private static ECDevice.ECNetworkType network() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI
                ? ECDevice.ECNetworkType.WIFI : ECDevice.ECNetworkType.MOBILE;
    }

    /**
     * Hands over what arrived while the account was away, once it has a receiver: as the service
     * would after syncing, a moment after the connect is reported.
     */
    static void flushOffline(Session s) {
        final OnChatReceiveListener l = s.receiver;
        final List<ECMessage> list;
        synchronized (LOCK) {
            if (l == null || SESSIONS.get(s.userId) != s) {
                return;
            }
            List<ECMessage> queued = OFFLINE.remove(s.userId);
            list = queued == null ? new ArrayList<ECMessage>() : queued;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                l.onOfflineMessageCount(list.size());
                int max = l.onGetOfflineMessage();
                List<ECMessage> given = max < 0 || max >= list.size() ? list : list.subList(list.size() - max, list.size());
                if (!given.isEmpty()) {
                    l.onReceiveOfflineMessage(new ArrayList<ECMessage>(given));
                }
                l.onReceiveOfflineMessageCompletion();
            }
        }, OFFLINE_SYNC_MILLIS);
    }

    // ---- messages ----

    /** Runs on the send thread with a snapshot of the message taken when it was sent. */
    static ECError send(Session from, ECMessage msg) {
        String to = msg.getTo();
        if (!from.isLive()) {
            return error(ECError.NOT_LOGGED_IN, "not logged in");
        }
        if (TextUtils.isEmpty(to) || msg.getBody() == null) {
            return error(ECError.BAD_ARGUMENT, "no receiver or no body");
        }
        if (msg.getBody() instanceof ECTextMessageBody) {
            String text = ((ECTextMessageBody) msg.getBody()).getMessage();
            if (text != null && text.length() > ECError.MAX_TEXT_LENGTH) {
                return error(ECError.TEXT_TOO_LONG, "text too long");
            }
        }
        List<String> receivers;
        synchronized (LOCK) {
            if (isGroupId(to)) {
                Group g = GROUPS.get(to);
                if (g == null) {
                    return error(ECError.GROUP_NOT_FOUND, "no group " + to);
                }
                if (!g.members.containsKey(from.userId)) {
                    return error(ECError.NOT_MEMBER, "not a member of " + to);
                }
                receivers = new ArrayList<String>(g.members.keySet());
                receivers.remove(from.userId);
            } else {
                receivers = Collections.singletonList(to);
            }
        }
        if (msg.getBody() instanceof ECFileMessageBody) {
            try {
                upload(msg.getMsgId(), (ECFileMessageBody) msg.getBody());
            } catch (IOException e) {
                return error(ECError.FILE_FAILED, "upload failed: " + e.getMessage());
            }
        }
        synchronized (LOCK) {
            if (msg.getType() != ECMessage.Type.STATE) {
                MESSAGES.put(msg.getMsgId(), new Sent(from.userId, receivers, msg.getMsgTime(), msg));
            }
            for (String r : receivers) {
                deliver(r, received(msg, r));
            }
        }
        return ok();
    }

    /** The copy a receiver gets. */
    private static ECMessage received(ECMessage msg, String receiver) {
        ECMessage c = (ECMessage) msg.clone();
        c.setId(0);
        c.setDirection(ECMessage.Direction.RECEIVE);
        c.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
        c.setIsRead(false);
        c.setSessionId(isGroupId(c.getTo()) ? c.getTo() : c.getForm());
        if (c.getBody() instanceof ECFileMessageBody) {
            ((ECFileMessageBody) c.getBody()).setLocalUrl(null);
        } else if (c.getBody() instanceof ECTextMessageBody) {
            ECTextMessageBody text = (ECTextMessageBody) c.getBody();
            String[] at = text.getAtMembers();
            text.setAt(at != null && Arrays.asList(at).contains(receiver));
        }
        return c;
    }

    /** Called holding LOCK. A state message to an absent account is dropped, others wait. */
    private static void deliver(String userId, final ECMessage copy) {
        Session s = SESSIONS.get(userId);
        if (s != null && s.receiver != null) {
            final OnChatReceiveListener l = s.receiver;
            post(new Runnable() {
                @Override
                public void run() {
                    l.OnReceivedMessage(copy);
                }
            });
        } else if (copy.getType() != ECMessage.Type.STATE) {
            List<ECMessage> queue = OFFLINE.get(userId);
            if (queue == null) {
                queue = new ArrayList<ECMessage>();
                OFFLINE.put(userId, queue);
            }
            queue.add(copy);
        }
    }

    /**
     * Called holding LOCK. Tells a party about a change to a message it holds; a message still
     * waiting for an absent account is changed in its queue instead.
     */
    static void notifyMessage(String userId, final ECMessageNotify notify) {
        List<ECMessage> queue = OFFLINE.get(userId);
        if (queue != null) {
            for (ECMessage m : queue) {
                if (m.getMsgId().equals(notify.getMsgId())) {
                    if (notify.getNotifyType() != ECMessageNotify.NotifyType.READ) {
                        queue.remove(m);
                    }
                    return;
                }
            }
        }
        Session s = SESSIONS.get(userId);
        if (s != null && s.receiver != null) {
            final OnChatReceiveListener l = s.receiver;
            post(new Runnable() {
                @Override
                public void run() {
                    l.onReceiveMessageNotify(notify);
                }
            });
        }
    }

    /** Called holding LOCK: pushes a group notice to a member that is logged in. */
    static void pushNotice(String userId, Group g, String sender, final ECGroupNoticeMessage notice) {
        notice.setNotice(newId(), g.info.getGroupId(), g.info.getName(), sender, System.currentTimeMillis());
        Session s = SESSIONS.get(userId);
        if (s != null && s.receiver != null) {
            final OnChatReceiveListener l = s.receiver;
            post(new Runnable() {
                @Override
                public void run() {
                    l.OnReceiveGroupNoticeMessage(notice);
                }
            });
        }
    }

    // ---- files ----

    private static File store() {
        File dir = new File(context.getFilesDir(), "ecsdk-service");
        dir.mkdirs();
        return dir;
    }

    /** Copies the body's local file into the service's store, where its remote URL points. */
    private static void upload(String msgId, ECFileMessageBody body) throws IOException {
        String local = body.getLocalUrl();
        if (!TextUtils.isEmpty(body.getRemoteUrl())) {
            return;
        }
        if (local == null || !new File(local).isFile()) {
            if (body instanceof ECPreviewMessageBody) {
                return;
            }
            throw new IOException("no file at " + local);
        }
        String name = new File(local).getName();
        int dot = name.lastIndexOf('.');
        // The remote copy is a file under this app's own files directory, and its absolute path
        // becomes the remote URL; the real SDK uploads the file to the hosted service instead.
        File remote = new File(store(), msgId + (dot > 0 ? name.substring(dot) : ""));
        copy(new FileInputStream(local), remote, null);
        body.setRemoteUrl(remote.getAbsolutePath());
        body.setLength(remote.length());
        if (body instanceof ECImageMessageBody) {
            copy(new FileInputStream(local), new File(remote + "_thum"), null);
            ((ECImageMessageBody) body).setThumbnailFileUrl(remote + "_thum");
        } else if (body instanceof ECVideoMessageBody) {
            ECVideoMessageBody video = (ECVideoMessageBody) body;
            if (video.getThumbnailUrl() != null && new File(video.getThumbnailUrl()).isFile()) {
                copy(new FileInputStream(video.getThumbnailUrl()), new File(remote + "_thum"), null);
                video.setThumbnailUrl(remote + "_thum");
            }
        }
    }

    /** Receives progress as bytes are copied. */
    interface Progress {
        void onProgress(int total, int done);
    }

    /**
     * Fetches a remote file: a loopback http(s) URL (no other host is contacted), a file: URL
     * or a path.
     */
    static void fetch(String url, File target, Progress progress) throws IOException {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            URL u = new URL(url);
            String host = u.getHost();
            if (!"127.0.0.1".equals(host) && !"localhost".equals(host) && !"[::1]".equals(host)) {
                throw new IOException("only loopback hosts are served: " + url);
            }
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                }
                copy(conn.getInputStream(), target, progress, conn.getContentLength());
            } finally {
                conn.disconnect();
            }
        } else {
            File source = new File(url.startsWith("file://") ? url.substring("file://".length()) : url);
            copy(new FileInputStream(source), target, progress, (int) source.length());
        }
    }

    static void copy(InputStream in, File target, Progress progress) throws IOException {
        copy(in, target, progress, -1);
    }

    private static void copy(InputStream in, File target, Progress progress, int total) throws IOException {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[64 * 1024];
            int done = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                if (progress != null) {
                    progress.onProgress(total, done);
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
