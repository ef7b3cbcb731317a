// Stand-in for the messaging service's REST API and its file server (the hosts a private
// deployment gives as the IM plugin's restHost and lvsHost), which can't be had: one small HTTP
// server on 127.0.0.1 that answers message history (IM/ClientHistroyMsg) and read receipts
// (IM/MessageReceipt) from the messages the ecsdk stand-in carried, and serves their files under
// /files/. The app is pointed at it with -Dwardrobe.imrest=<base URL> (read in ClientUser).
package stubs.imrest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECServiceRecords;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImRestServer {
    private static final Pattern API = Pattern.compile("/2013-12-26/Application/([^/]+)/IM/(ClientHistroyMsg|MessageReceipt)");
    private static final String DATE = "yyyy-MM-dd HH:mm:ss.SSS";
    private static HttpServer server;
    private static String base;

    private ImRestServer() {
    }

    /**
     * Starts the server on a free port of 127.0.0.1 and returns its base URL, e.g.
     * "http://127.0.0.1:41234" (no slash at the end: the client appends "/files/..." to it). If it
     * is already running, the same URL is returned.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", ImRestServer::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            Matcher api = API.matcher(path);
            if (method.equals("GET") && path.startsWith("/files/")) {
                file(ex, path.substring("/files/".length()));
            } else if (!method.equals("POST") || !api.matches()) {
                json(ex, 404, status("404", "no such resource"));
            } else if (!signed(ex, api.group(1))) {
                json(ex, 401, status("401", "bad signature"));
            } else {
                JsonObject body = JsonParser.parseString(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                if (api.group(2).equals("ClientHistroyMsg")) history(ex, body);
                else receipt(ex, body);
            }
        } catch (RuntimeException | ParseException e) {
            json(ex, 400, status("400", String.valueOf(e)));
        }
    }

    /** A signed call carries "sig" and the Authorization header Base64("appId:time") for its appId. */
    private static boolean signed(HttpExchange ex, String appId) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String query = ex.getRequestURI().getRawQuery();
        if (auth == null || query == null || !query.contains("sig=")) return false;
        String decoded = new String(Base64.getDecoder().decode(auth.trim()), StandardCharsets.UTF_8);
        return decoded.startsWith(appId + ":");
    }

    /**
     * One page of a chat's history: a group's ("userName" empty, "talker" the group) or the
     * messages between "userName" and "talker". From the "time" cursor (included; none = the newest
     * end), "order" 1 goes forward in time, anything else backward (newest first).
     */
    private static void history(HttpExchange ex, JsonObject body) throws IOException, ParseException {
        String user = str(body, "userName"), talker = str(body, "talker"), time = str(body, "time");
        boolean forward = num(body, "order", 2) == 1;
        int pageSize = num(body, "pageSize", 15);
        long cursor = time.isEmpty() ? (forward ? Long.MIN_VALUE : Long.MAX_VALUE) : new SimpleDateFormat(DATE).parse(time).getTime();
        List<ECServiceRecords.Record> records = ECServiceRecords.sentMessages();
        if (!forward) Collections.reverse(records);
        JsonArray result = new JsonArray();
        for (ECServiceRecords.Record r : records) {
            ECMessage m = r.message;
            boolean inChat = user.isEmpty() ? talker.equals(m.getTo())
                    : (user.equals(m.getForm()) && talker.equals(m.getTo())) || (talker.equals(m.getForm()) && user.equals(m.getTo()));
            boolean inPage = forward ? m.getMsgTime() >= cursor : m.getMsgTime() <= cursor;
            if (inChat && inPage && result.size() < pageSize) result.add(entry(m));
        }
        JsonObject res = status("000000", "");
        res.add("result", result);
        json(ex, 200, res);
    }

    private static JsonObject entry(ECMessage m) {
        JsonObject e = new JsonObject();
        e.addProperty("version", "1");
        e.addProperty("msgId", m.getMsgId());
        e.addProperty("msgSender", m.getForm());
        e.addProperty("msgReceiver", m.getTo());
        e.addProperty("msgDateCreated", new SimpleDateFormat(DATE).format(m.getMsgTime()));
        e.addProperty("msgType", type(m.getType()));
        e.addProperty("msgDomain", b64(m.getUserData()));
        if (m.getBody() instanceof ECTextMessageBody) {
            e.addProperty("msgContent", b64(((ECTextMessageBody) m.getBody()).getMessage()));
        } else if (m.getBody() instanceof ECLocationMessageBody) {
            e.addProperty("msgContent", b64(((ECLocationMessageBody) m.getBody()).getTitle()));
        } else if (m.getBody() instanceof ECFileMessageBody) {
            ECFileMessageBody f = (ECFileMessageBody) m.getBody();
            String url = "/files/" + fileName(m);
            JsonObject opts = new JsonObject();
            if (f instanceof ECPreviewMessageBody) {
                ECPreviewMessageBody p = (ECPreviewMessageBody) f;
                opts.addProperty("title", p.getTitle());
                opts.addProperty("desc", p.getDescContent());
                opts.addProperty("url", p.getUrl());
                e.addProperty("msgFileUrl", url + "_thum");
            } else if (f instanceof ECImageMessageBody) {
                ECImageMessageBody i = (ECImageMessageBody) f;
                if (i.getWidth() > 0) opts.addProperty("sizeW", i.getWidth());
                if (i.getHeight() > 0) opts.addProperty("sizeH", i.getHeight());
                e.addProperty("msgFileUrl", url + "_thum");
            } else {
                e.addProperty("msgFileUrl", base + url);
            }
            e.addProperty("msgFileName", b64(f.getFileName() != null ? f.getFileName() : fileName(m)));
            e.addProperty("msgFileSize", String.valueOf(f.getLength()));
            e.addProperty("extOpts", b64(opts.size() > 0 ? opts.toString() : null));
        }
        return e;
    }

    /** The service's message type numbers. */
    private static int type(ECMessage.Type type) {
        switch (type) {
            case RICH_TEXT: return 8;
            case CMD: return 26;
            default: return type.ordinal(); // TXT 1, VOICE 2, VIDEO 3, IMAGE 4, LOCATION 5, FILE 6, CALL 7
        }
    }

    /** A message's file as served: its id and the extension of the stored file. */
    private static String fileName(ECMessage m) {
        String remote = ((ECFileMessageBody) m.getBody()).getRemoteUrl();
        String name = remote == null ? "" : new File(remote).getName();
        int dot = name.lastIndexOf('.');
        return m.getMsgId() + (dot > 0 ? name.substring(dot) : "");
    }

    /**
     * Who has ("type" READ) or has not (UNREAD) read the message "msgId", page "pageNo" (from 1)
     * of "pageSize"; only its sender ("userName") may ask.
     */
    private static void receipt(HttpExchange ex, JsonObject body) throws IOException {
        String msgId = str(body, "msgId");
        for (ECServiceRecords.Record r : ECServiceRecords.sentMessages()) {
            if (!r.message.getMsgId().equals(msgId)) continue;
            if (!r.message.getForm().equals(str(body, "userName"))) {
                json(ex, 403, status("403", "not the sender"));
                return;
            }
            List<String> members = new ArrayList<>(r.readers);
            if (!"READ".equals(str(body, "type"))) {
                members = new ArrayList<>(r.receivers);
                members.removeAll(r.readers);
            }
            int size = num(body, "pageSize", 10), from = (Math.max(num(body, "pageNo", 1), 1) - 1) * size;
            JsonArray result = new JsonArray();
            for (String member : members.subList(Math.min(from, members.size()), Math.min(from + size, members.size()))) {
                result.add(member);
            }
            JsonObject res = status("000000", "");
            res.add("result", result);
            json(ex, 200, res);
            return;
        }
        json(ex, 404, status("404", "no message " + msgId));
    }

    /** GET /files/<msgId><ext>[_thum]: the message's stored file, or its thumbnail. */
    private static void file(HttpExchange ex, String name) throws IOException {
        for (ECServiceRecords.Record r : ECServiceRecords.sentMessages()) {
            if (!(r.message.getBody() instanceof ECFileMessageBody) || !name.startsWith(r.message.getMsgId())) continue;
            ECFileMessageBody f = (ECFileMessageBody) r.message.getBody();
            String path = null;
            if (name.equals(fileName(r.message))) {
                path = f.getRemoteUrl();
            } else if (name.equals(fileName(r.message) + "_thum")) {
                path = f instanceof ECImageMessageBody ? ((ECImageMessageBody) f).getThumbnailFileUrl()
                        : f instanceof ECVideoMessageBody ? ((ECVideoMessageBody) f).getThumbnailUrl()
                        : f instanceof ECPreviewMessageBody ? ((ECPreviewMessageBody) f).getThumbnailFileUrl() : null;
            }
            if (path != null && new File(path).isFile()) {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(new File(path).toPath()));
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject status(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("statusMsg", msg);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key, int otherwise) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : otherwise;
    }

    private static String b64(String s) {
        return s == null ? null : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange ex, int code, JsonObject o) throws IOException {
        send(ex, code, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
