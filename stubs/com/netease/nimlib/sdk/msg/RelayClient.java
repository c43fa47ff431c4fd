// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the client that does the work against the
// backend stand-in's IM relay (/im/... at the base URL of the system property app.baseUrl).
package com.netease.nimlib.sdk.msg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every service of the stand-in SDK in one object. Login, sending and files go to the relay; while
 * logged in a background thread polls the relay for the account's messages. Callbacks and observer
 * events are posted to the main thread. Sent and received messages are kept in memory (history,
 * recent contacts, unread counts).
 */
public final class RelayClient implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve {
    /** Failure code when the relay can't be reached or app.baseUrl is unset (or not logged in). */
    static final int NO_SERVER = 415;
    private static final long POLL_MS = 400;
    /** The relay's message type of a read receipt. */
    static final String RECEIPT = "receipt";
    private static final RelayClient INSTANCE = new RelayClient();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-relay-send");
        t.setDaemon(true);
        return t;
    });
    /** Bumped on every login, logout, kick-out and init; a poll thread runs while its value holds. */
    private final AtomicInteger generation = new AtomicInteger();
    private Context context;
    private SDKOptions options;
    private volatile String account;
    /** Set while logged in. */
    private volatile String clientId;
    private volatile String chattingAccount;
    private volatile MsgAttachmentParser parser;
    private final List<Msg> messages = new ArrayList<>();
    private final Map<String, Contact> contacts = new LinkedHashMap<>();

    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> msgStatusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AttachmentProgress>> progressObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> contactObservers = new CopyOnWriteArrayList<>();

    public static RelayClient get() {
        return INSTANCE;
    }

    /** A fresh SDK: no session, no observers, an empty store. */
    public synchronized void init(Context context, SDKOptions options) {
        this.context = context;
        this.options = options;
        generation.incrementAndGet();
        account = null;
        clientId = null;
        chattingAccount = null;
        parser = null;
        messages.clear();
        contacts.clear();
        statusObservers.clear();
        receiveObservers.clear();
        msgStatusObservers.clear();
        receiptObservers.clear();
        progressObservers.clear();
        contactObservers.clear();
    }

    // ---------------------------------------------------------------- auth

    @Override
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final Call<LoginInfo> call = new Call<>();
        final int gen = generation.incrementAndGet();
        clientId = null;
        notifyStatus(StatusCode.LOGINING);
        worker.execute(() -> {
            String id = UUID.randomUUID().toString();
            int code;
            try {
                JsonObject body = new JsonObject();
                body.addProperty("account", info.getAccount());
                body.addProperty("token", info.getToken());
                body.addProperty("clientId", id);
                code = request("POST", "/im/login", body).get("code").getAsInt();
            } catch (Exception e) {
                code = NO_SERVER;
            }
            if (code != 200) {
                notifyStatus(StatusCode.UNLOGIN);
                call.finish(code, null);
                return;
            }
            synchronized (this) {
                if (!info.getAccount().equals(account)) {
                    messages.clear();
                    contacts.clear();
                }
                account = info.getAccount();
                clientId = id;
            }
            startPolling(gen, info.getAccount(), id);
            notifyStatus(StatusCode.LOGINED);
            call.finish(200, info);
        });
        return call;
    }

    @Override
    public void logout() {
        generation.incrementAndGet();
        final String acct = account;
        final String id = clientId;
        clientId = null;
        if (id == null) {
            return;
        }
        worker.execute(() -> {
            try {
                JsonObject body = new JsonObject();
                body.addProperty("account", acct);
                body.addProperty("clientId", id);
                request("POST", "/im/logout", body);
            } catch (Exception ignored) {
                // the relay forgets the client by itself at the next login
            }
        });
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    private void startPolling(final int gen, final String acct, final String id) {
        Thread poller = new Thread(() -> {
            while (gen == generation.get()) {
                try {
                    JsonObject answer = request("GET", "/im/poll?account=" + enc(acct) + "&clientId=" + enc(id), null);
                    if (answer.has("kicked") && answer.get("kicked").getAsBoolean()) {
                        // another client logged in with this account
                        if (generation.compareAndSet(gen, gen + 1)) {
                            clientId = null;
                            notifyStatus(StatusCode.KICKOUT);
                        }
                        return;
                    }
                    JsonArray list = answer.getAsJsonArray("messages");
                    if (list != null) {
                        for (JsonElement element : list) {
                            receive(element.getAsJsonObject());
                        }
                    }
                } catch (Exception e) {
                    // the relay did not answer; ask again
                }
                try {
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "im-relay-poll");
        poller.setDaemon(true);
        poller.start();
    }

    /** One received message: stored, counted, then handed to the observers, one event per message. */
    private void receive(JsonObject json) {
        if (RECEIPT.equals(string(json, "type"))) {
            read(string(json, "from"), json.has("time") ? json.get("time").getAsLong() : System.currentTimeMillis());
            return;
        }
        final Msg msg = fromJson(json);
        if (msg.type == MsgTypeEnum.image && options != null && options.preloadAttach) {
            download(msg);
        }
        final Contact contact;
        synchronized (this) {
            messages.add(msg);
            contact = touch(msg);
            if (!msg.sessionId.equals(chattingAccount)) {
                contact.unreadCount++;
            }
        }
        post(() -> {
            for (Observer<List<IMMessage>> observer : receiveObservers) {
                observer.onEvent(new ArrayList<IMMessage>(Collections.singletonList(msg)));
            }
            for (Observer<List<RecentContact>> observer : contactObservers) {
                observer.onEvent(new ArrayList<RecentContact>(Collections.singletonList(contact)));
            }
        });
    }

    /** A receipt from the peer: what this client sent to it up to the receipt's time is read. */
    private void read(String peer, long time) {
        synchronized (this) {
            for (Msg msg : messages) {
                if (msg.direct == MsgDirectionEnum.Out && msg.sessionId.equals(peer) && msg.time <= time) {
                    msg.remoteRead = true;
                }
            }
        }
        post(() -> {
            for (Observer<List<MessageReceipt>> observer : receiptObservers) {
                observer.onEvent(new ArrayList<>(Collections.singletonList(new MessageReceipt())));
            }
        });
    }

    private Msg fromJson(JsonObject json) {
        MsgTypeEnum type;
        try {
            type = MsgTypeEnum.valueOf(string(json, "type"));
        } catch (Exception e) {
            type = MsgTypeEnum.text;
        }
        String from = string(json, "from");
        Msg msg = new Msg(from, type, json.has("time") ? json.get("time").getAsLong() : System.currentTimeMillis());
        if (string(json, "uuid") != null) {
            msg.uuid = string(json, "uuid");
        }
        msg.from = from;
        msg.direct = MsgDirectionEnum.In;
        msg.status = MsgStatusEnum.success;
        msg.content = string(json, "content");
        String attach = null;
        JsonElement element = json.get("attach");
        if (element != null && !element.isJsonNull()) {
            attach = element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
        if (attach != null && type == MsgTypeEnum.image) {
            JsonObject attachJson = new JsonParser().parse(attach).getAsJsonObject();
            ImageAttachment image = new ImageAttachment();
            image.setUrl(string(attachJson, "url"));
            image.setDisplayName(string(attachJson, "name"));
            image.setSize(attachJson.has("size") ? attachJson.get("size").getAsLong() : 0);
            image.setWidth(attachJson.has("width") ? attachJson.get("width").getAsInt() : 0);
            image.setHeight(attachJson.has("height") ? attachJson.get("height").getAsInt() : 0);
            msg.attachment = image;
        } else if (attach != null && type == MsgTypeEnum.custom && parser != null) {
            msg.attachment = parser.parse(attach);
        }
        return msg;
    }

    // ---------------------------------------------------------------- sending

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        final Msg msg = (Msg) message;
        final Call<Void> call = new Call<>();
        msg.from = account;
        msg.status = MsgStatusEnum.sending;
        if (!resend) {
            final Contact contact;
            synchronized (this) {
                messages.add(msg);
                contact = touch(msg);
            }
            post(() -> {
                for (Observer<List<RecentContact>> observer : contactObservers) {
                    observer.onEvent(new ArrayList<RecentContact>(Collections.singletonList(contact)));
                }
            });
        }
        notifyStatus(msg);
        worker.execute(() -> {
            int code;
            try {
                if (clientId == null) {
                    code = NO_SERVER;
                } else {
                    if (msg.attachment instanceof FileAttachment && ((FileAttachment) msg.attachment).getUrl() == null) {
                        upload(msg, (FileAttachment) msg.attachment);
                    }
                    JsonObject body = new JsonObject();
                    body.add("msg", toJson(msg));
                    code = request("POST", "/im/send", body).get("code").getAsInt();
                }
            } catch (Exception e) {
                code = NO_SERVER;
            }
            final boolean sent = code == 200;
            // the new status is set on the main thread, so each event shows the status it reports
            post(() -> {
                if (!sent && msg.attachment instanceof FileAttachment && ((FileAttachment) msg.attachment).getUrl() == null) {
                    msg.attachStatus = AttachStatusEnum.fail;
                }
                msg.status = sent ? MsgStatusEnum.success : MsgStatusEnum.fail;
                for (Observer<IMMessage> observer : msgStatusObservers) {
                    observer.onEvent(msg);
                }
            });
            call.finish(code, null);
        });
        return call;
    }

    private static JsonObject toJson(Msg msg) {
        JsonObject json = new JsonObject();
        json.addProperty("uuid", msg.uuid);
        json.addProperty("from", msg.from);
        json.addProperty("to", msg.sessionId);
        json.addProperty("type", msg.type.name());
        json.addProperty("content", msg.content);
        json.addProperty("attach", msg.attachment == null ? null : msg.attachment.toJson(true));
        json.add("ext", null);
        json.addProperty("time", msg.time);
        return json;
    }

    private void upload(final Msg msg, FileAttachment attachment) throws IOException {
        File file = new File(attachment.getPath());
        byte[] bytes;
        try (InputStream in = new FileInputStream(file)) {
            bytes = readAll(in);
        }
        msg.attachStatus = AttachStatusEnum.transferring;
        notifyProgress(new AttachmentProgress(msg.uuid, 0, bytes.length));
        byte[] answer = transfer("POST", "/im/upload?name=" + enc(file.getName()), bytes, "application/octet-stream");
        attachment.setUrl(string(parse(answer), "url"));
        attachment.setSize(bytes.length);
        msg.attachStatus = AttachStatusEnum.transferred;
        notifyProgress(new AttachmentProgress(msg.uuid, bytes.length, bytes.length));
    }

    /** Fetches the attachment's file into the cache dir; path and thumbPath both point at it. */
    private void download(Msg msg) {
        FileAttachment attachment = (FileAttachment) msg.attachment;
        msg.attachStatus = AttachStatusEnum.transferring;
        try {
            byte[] bytes = transfer("GET", attachment.getUrl(), null, null);
            File dir = new File(context.getCacheDir(), "nim");
            dir.mkdirs();
            String name = attachment.getDisplayName() == null ? "file" : new File(attachment.getDisplayName()).getName();
            File file = new File(dir, msg.uuid + "_" + name);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            attachment.setPath(file.getPath());
            attachment.setThumbPath(file.getPath());
            msg.attachStatus = AttachStatusEnum.transferred;
        } catch (Exception e) {
            msg.attachStatus = AttachStatusEnum.fail;
        }
    }

    @Override
    public AbortableFuture<Void> downloadAttachment(final IMMessage message, boolean thumb) {
        final Call<Void> call = new Call<>();
        final Msg msg = (Msg) message;
        if (msg.attachStatus == AttachStatusEnum.transferring) {
            return call;
        }
        msg.attachStatus = AttachStatusEnum.transferring;
        worker.execute(() -> {
            download(msg);
            notifyStatus(msg);
            call.finish(msg.attachStatus == AttachStatusEnum.transferred ? 200 : NO_SERVER, null);
        });
        return call;
    }

    /** A receipt travels over the relay like a message; the peer's client marks what it sent up to then as read. */
    @Override
    public InvocationFuture<Void> sendMessageReceipt(final String sessionId, IMMessage msg) {
        final Call<Void> call = new Call<>();
        worker.execute(() -> {
            int code;
            try {
                JsonObject receipt = new JsonObject();
                receipt.addProperty("from", account);
                receipt.addProperty("to", sessionId);
                receipt.addProperty("type", RECEIPT);
                JsonObject body = new JsonObject();
                body.add("msg", receipt);
                code = clientId == null ? NO_SERVER : request("POST", "/im/send", body).get("code").getAsInt();
            } catch (Exception e) {
                code = NO_SERVER;
            }
            call.finish(code, null);
        });
        return call;
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    // ---------------------------------------------------------------- the local store

    @Override
    public synchronized void deleteChattingHistory(IMMessage msg) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).uuid.equals(msg.getUuid())) {
                messages.remove(i);
            }
        }
    }

    @Override
    public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).sessionId.equals(account)) {
                messages.remove(i);
            }
        }
    }

    @Override
    public synchronized void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        contacts.remove(account);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list;
        synchronized (this) {
            list = new ArrayList<RecentContact>(contacts.values());
        }
        // newest first
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        Call<List<RecentContact>> call = new Call<>();
        call.finish(200, list);
        return call;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit) {
        List<IMMessage> list = new ArrayList<>();
        synchronized (this) {
            for (Msg msg : messages) {
                if (msg.sessionId.equals(anchor.getSessionId()) && msg.time >= anchor.getTime() && msg.time <= toTime) {
                    list.add(msg);
                }
            }
        }
        // oldest first, the first `limit` after the anchor
        Collections.sort(list, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        Call<List<IMMessage>> call = new Call<>();
        call.finish(200, new ArrayList<>(list.subList(0, Math.min(limit, list.size()))));
        return call;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        synchronized (this) {
            for (Msg msg : messages) {
                if (uuids.contains(msg.uuid)) {
                    list.add(msg);
                }
            }
        }
        Call<List<IMMessage>> call = new Call<>();
        call.finish(200, list);
        return call;
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        if (account != null) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        final Contact contact;
        synchronized (this) {
            contact = contacts.get(account);
            if (contact == null || contact.unreadCount == 0) {
                return;
            }
            contact.unreadCount = 0;
        }
        post(() -> {
            for (Observer<List<RecentContact>> observer : contactObservers) {
                observer.onEvent(new ArrayList<RecentContact>(Collections.singletonList(contact)));
            }
        });
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int count = 0;
        for (Contact contact : contacts.values()) {
            count += contact.unreadCount;
        }
        return count;
    }

    /** The session's recent contact, now describing this message. Call with the lock held. */
    private Contact touch(Msg msg) {
        Contact contact = contacts.get(msg.sessionId);
        if (contact == null) {
            contact = new Contact(msg.sessionId);
            contacts.put(msg.sessionId, contact);
        }
        contact.msgType = msg.type;
        contact.content = msg.type == MsgTypeEnum.image ? "[图片]" : msg.content;
        contact.time = msg.time;
        return contact;
    }

    // ---------------------------------------------------------------- observers

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(msgStatusObservers, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        observe(receiptObservers, observer, register);
    }

    @Override
    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        observe(progressObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(contactObservers, observer, register);
    }

    private static <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (register) {
            if (observer != null && !list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private void notifyStatus(final StatusCode code) {
        post(() -> {
            for (Observer<StatusCode> observer : statusObservers) {
                observer.onEvent(code);
            }
        });
    }

    private void notifyStatus(final IMMessage msg) {
        post(() -> {
            for (Observer<IMMessage> observer : msgStatusObservers) {
                observer.onEvent(msg);
            }
        });
    }

    private void notifyProgress(final AttachmentProgress progress) {
        post(() -> {
            for (Observer<AttachmentProgress> observer : progressObservers) {
                observer.onEvent(progress);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---------------------------------------------------------------- HTTP

    private static JsonObject request(String method, String path, JsonObject body) throws IOException {
        byte[] bytes = body == null ? null : body.toString().getBytes("UTF-8");
        return parse(transfer(method, path, bytes, "application/json; charset=utf-8"));
    }

    private static JsonObject parse(byte[] answer) throws IOException {
        return new JsonParser().parse(new String(answer, "UTF-8")).getAsJsonObject();
    }

    private static byte[] transfer(String method, String path, byte[] body, String contentType) throws IOException {
        String base = System.getProperty("app.baseUrl");
        if (base == null || base.isEmpty()) {
            throw new IOException("no IM server: app.baseUrl is not set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + path).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String enc(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    // ---------------------------------------------------------------- model

    /** A message built by MessageBuilder or received from the relay. */
    static final class Msg implements IMMessage {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        final String sessionId;
        final MsgTypeEnum type;
        final long time;
        String from = INSTANCE.account;
        String content;
        MsgAttachment attachment;
        MsgDirectionEnum direct = MsgDirectionEnum.Out;
        volatile MsgStatusEnum status = MsgStatusEnum.sending;
        volatile AttachStatusEnum attachStatus = AttachStatusEnum.def;
        volatile boolean remoteRead;

        Msg(String sessionId, MsgTypeEnum type, long time) {
            this.sessionId = sessionId;
            this.type = type;
            this.time = time;
        }

        @Override public String getUuid() { return uuid; }
        @Override public String getSessionId() { return sessionId; }
        @Override public SessionTypeEnum getSessionType() { return SessionTypeEnum.P2P; }
        @Override public String getFromAccount() { return from; }
        @Override public MsgTypeEnum getMsgType() { return type; }
        @Override public String getContent() { return content; }
        @Override public void setContent(String content) { this.content = content; }
        @Override public MsgAttachment getAttachment() { return attachment; }
        @Override public MsgDirectionEnum getDirect() { return direct; }
        @Override public MsgStatusEnum getStatus() { return status; }
        @Override public AttachStatusEnum getAttachStatus() { return attachStatus; }
        @Override public long getTime() { return time; }
        @Override public boolean isRemoteRead() { return remoteRead; }
    }

    private static final class Contact implements RecentContact {
        final String contactId;
        MsgTypeEnum msgType;
        String content;
        long time;
        int unreadCount;

        Contact(String contactId) {
            this.contactId = contactId;
        }

        @Override public String getContactId() { return contactId; }
        @Override public MsgTypeEnum getMsgType() { return msgType; }
        @Override public String getContent() { return content; }
        @Override public long getTime() { return time; }
        @Override public int getUnreadCount() { return unreadCount; }
    }

    /** A future whose callback runs on the main thread once both the result and the callback are there. */
    private static final class Call<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private int code;
        private T result;

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            deliver();
        }

        synchronized void finish(int code, T result) {
            this.code = code;
            this.result = result;
            done = true;
            deliver();
        }

        private void deliver() {
            if (!done || callback == null) {
                return;
            }
            final RequestCallback<T> cb = callback;
            final int c = code;
            final T r = result;
            callback = null;
            post(() -> {
                if (c == 200) {
                    cb.onSuccess(r);
                } else {
                    cb.onFailed(c);
                }
            });
        }
    }
}
