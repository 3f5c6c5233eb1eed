// Stand-in for the Easemob chat SDK (2.x): a small working replacement. Messages travel through the app's server
// stand-in (POST <sxy.server>/chat/send, and chat/poll for the signed-in user about once a second on a background
// thread); conversations are kept in memory per signed-in user; registered EMEventListeners hear new and CMD
// messages (and, on the first poll after login, what arrived while offline) on the main thread, in the order they
// were sent.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private static final long POLL_MS = 1000;

    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String currentUser;
    private volatile int session;

    public static EMChatManager getInstance() {
        return instance;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** Signs the user in (no password: the app's own sign-in already checked it) and starts receiving. */
    public void login(final String userName, final EMCallBack callBack) {
        currentUser = userName;
        final int mine = ++session;
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
                boolean first = true;
                while (mine == session) {
                    try {
                        deliver(poll(userName), first);
                        first = false;
                    } catch (IOException | JSONException e) {
                        // server not reachable now: try again on the next round
                    }
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "easemob-poll");
        poller.setDaemon(true);
        poller.start();
    }

    public void logout() {
        session++;
        currentUser = null;
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.put(listener, Arrays.asList(events));
    }

    public synchronized void registerEventListener(EMEventListener listener) {
        registerEventListener(listener, EMNotifierEvent.Event.values());
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** The conversation with this user (or group) for the signed-in user, made empty when there is none yet. */
    public synchronized EMConversation getConversation(String userName) {
        Map<String, EMConversation> mine = conversations();
        EMConversation c = mine.get(userName);
        if (c == null) {
            c = new EMConversation(userName);
            mine.put(userName, c);
        }
        return c;
    }

    /** The signed-in user's conversations that hold messages, by peer. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        Hashtable<String, EMConversation> all = new Hashtable<>();
        for (Map.Entry<String, EMConversation> e : conversations().entrySet()) {
            if (e.getValue().getMsgCount() > 0) {
                all.put(e.getKey(), e.getValue());
            }
        }
        return all;
    }

    private Map<String, EMConversation> conversations() {
        String user = currentUser == null ? "" : currentUser;
        Map<String, EMConversation> mine = conversationsByUser.get(user);
        if (mine == null) {
            mine = new HashMap<>();
            conversationsByUser.put(user, mine);
        }
        return mine;
    }

    /**
     * Sends on a background thread; the callback hears the outcome there. A chat message (not a command) is added to
     * its conversation first.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callBack) {
        if (message.getFrom() == null) {
            message.setFrom(currentUser);
        }
        if (message.getType() != EMMessage.Type.CMD) {
            getConversation(message.getTo()).addMessage(message);
        }
        message.status = EMMessage.Status.INPROGRESS;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> p = new HashMap<>();
                    p.put("from", message.getFrom());
                    p.put("to", message.getTo());
                    p.put("msg", message.toJson().toString());
                    post("chat/send", p);
                    message.status = EMMessage.Status.SUCCESS;
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                } catch (IOException | JSONException e) {
                    message.status = EMMessage.Status.FAIL;
                    if (callBack != null) {
                        callBack.onError(-1, String.valueOf(e.getMessage()));
                    }
                }
            }
        }, "easemob-send").start();
    }

    // ---- chat rooms (live video chat) ----

    /** Joins the room on the server (its members then receive the room's messages); the callback hears it there. */
    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callBack) {
        final String user = currentUser;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> p = new HashMap<>();
                    p.put("uid", user);
                    p.put("roomId", roomId);
                    JSONObject data = post("chat/join-room", p).getJSONObject("data");
                    callBack.onSuccess(new EMChatRoom(data.getString("roomId"), data.optString("name")));
                } catch (IOException | JSONException e) {
                    callBack.onError(-1, String.valueOf(e.getMessage()));
                }
            }
        }, "easemob-room").start();
    }

    public void leaveChatRoom(final String roomId) {
        final String user = currentUser;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> p = new HashMap<>();
                    p.put("uid", user);
                    p.put("roomId", roomId);
                    post("chat/leave-room", p);
                } catch (IOException | JSONException e) {
                    // not reachable: the server drops the member when it leaves next time
                }
            }
        }, "easemob-room").start();
    }

    /** The conversation of a chat, group or room, keyed by its id like getConversation. */
    public EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
        return getConversation(id);
    }

    // ---- receiving ----

    private List<EMMessage> poll(String user) throws IOException, JSONException {
        Map<String, String> p = new HashMap<>();
        p.put("uid", user);
        JSONArray list = post("chat/poll", p).getJSONObject("data").getJSONArray("list");
        List<EMMessage> messages = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            messages.add(EMMessage.fromJson(new JSONObject(list.getString(i))));
        }
        return messages;
    }

    private void deliver(List<EMMessage> messages, boolean offline) {
        final List<EMMessage> chat = new ArrayList<>();
        for (EMMessage m : messages) {
            if (m.getType() == EMMessage.Type.CMD) {
                if (!chat.isEmpty()) { // the offline chat messages sent before it go first: the order they were sent
                    notify(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, new ArrayList<>(chat)));
                    chat.clear();
                }
                notify(new EMNotifierEvent(EMNotifierEvent.Event.EventNewCMDMessage, m));
                continue;
            }
            synchronized (this) {
                getConversation(m.getChatType() == EMMessage.ChatType.Chat ? m.getFrom() : m.getTo()).addMessage(m);
            }
            if (offline) {
                chat.add(m);
            } else {
                notify(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, m));
            }
        }
        if (!chat.isEmpty()) {
            notify(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, chat));
        }
    }

    private void notify(final EMNotifierEvent event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<EMEventListener> hearing = new ArrayList<>();
                synchronized (EMChatManager.this) {
                    for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> e : listeners.entrySet()) {
                        if (e.getValue().contains(event.getEvent())) {
                            hearing.add(e.getKey());
                        }
                    }
                }
                for (EMEventListener l : hearing) {
                    l.onEvent(event);
                }
            }
        });
    }

    // ---- transport ----

    private static JSONObject post(String path, Map<String, String> params) throws IOException, JSONException {
        String server = System.getProperty("sxy.server", "http://im.easemob.example");
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/" + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream os = c.getOutputStream();
        os.write(form.toString().getBytes("UTF-8"));
        os.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        JSONObject body = new JSONObject(out.toString("UTF-8"));
        if (body.optInt("code", -1) != 0) {
            throw new IOException(body.optString("msg"));
        }
        return body;
    }
}
