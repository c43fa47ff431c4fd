package com.jalvera.doctor.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * The host's part of running the app under Robolectric: the backend stand-in on loopback with the app pointed at
 * it, the main looper run while the app waits on the network, and each started activity brought up as Android would.
 */
public final class Host {
    private static BackendServer server;
    private static Object application;

    private Host() {
    }

    /** The backend stand-in, started afresh from its seed data for each run of the app (each test). */
    public static synchronized BackendServer server() {
        if (server == null || application != org.robolectric.RuntimeEnvironment.getApplication()) {
            if (server != null) {
                // the earlier run's requests end with it: their answers must not reach this run's screens
                com.jalvera.doctor.phone.http.HttpRequest.cancelAll();
                try {
                    java.lang.reflect.Field answers = com.jalvera.doctor.phone.http.HttpRequest.class.getDeclaredField("mainHandler");
                    answers.setAccessible(true);
                    ((android.os.Handler) answers.get(null)).removeCallbacksAndMessages(null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                server.stop();
            }
            application = org.robolectric.RuntimeEnvironment.getApplication();
            freshStatics();
            try {
                server = BackendServer.start(Integer.getInteger("app.port", 0));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            System.setProperty("app.baseUrl", server.baseUrl());
        }
        return server;
    }

    /**
     * A new process starts with no EventBus subscribers and no app singletons; Robolectric keeps static fields
     * between tests, so the earlier run's activities would still receive events and its orders would still count.
     */
    private static void freshStatics() {
        String[] holders = {"org.greenrobot.eventbus.EventBus#defaultInstance",
                "com.jalvera.doctor.phone.consult.ChatSessionManager#instance",
                "com.jalvera.doctor.phone.status.DoctorStatusManager#instance",
                "com.jalvera.doctor.phone.consult.DialogHelper#instance",
                "com.jalvera.doctor.phone.chat.ChatSessionHolder#instance"};
        for (String holder : holders) {
            try {
                java.lang.reflect.Field field = Class.forName(holder.split("#")[0]).getDeclaredField(holder.split("#")[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // The preference store made once per process would still read the earlier run's preferences; the
        // common request params and the activity stack start empty in a new process too.
        try {
            java.lang.reflect.Field store = com.jalvera.doctor.phone.utils.AppPreferences.class.getDeclaredField("store");
            store.setAccessible(true);
            store.set(null, new com.jalvera.doctor.phone.utils.PreferenceStore(
                    org.robolectric.RuntimeEnvironment.getApplication(), "sp_doctor_phone"));
            for (String holder : new String[]{"com.jalvera.doctor.phone.http.HttpRequest#commonParams",
                    "com.jalvera.doctor.phone.utils.ActivityHelper#activities"}) {
                java.lang.reflect.Field field = Class.forName(holder.split("#")[0]).getDeclaredField(holder.split("#")[1]);
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof java.util.Map) {
                    ((java.util.Map<?, ?>) value).clear();
                } else {
                    ((java.util.Collection<?>) value).clear();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs the doctor in through the app's own login screen with phone and password, as a user would, and brings up
     * the screen it opens (MainActivity); fails when the app opened none.
     */
    public static Activity login(String phone, String password) {
        server();
        Activity login = Robolectric.buildActivity(com.jalvera.doctor.phone.activitys.LoginActivity.class).setup().get();
        // its storage permission request (answered in StartJobsTest) would stay the oldest started activity
        Shadows.shadowOf(login).clearNextStartedActivities();
        // a user types once the screen's loading (the public keys) ends; a dialog left open would stay open
        if (!waitFor(() -> !loading(), 15000)) {
            throw new AssertionError("the login screen did not load");
        }
        tap(login.findViewById(R.id.password_login));
        ((TextView) login.findViewById(R.id.login_user_edit)).setText(phone);
        ((TextView) login.findViewById(R.id.login_verification_code)).setText(password);
        tap(login.findViewById(R.id.login_button));
        if (!waitFor(login::isFinishing, 10000)) {
            throw new AssertionError("login did not go on: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        Activity main = next(login);
        // a user can do nothing while the main screen loads under its progress dialog
        if (!waitFor(() -> !loading(), 15000)) {
            throw new AssertionError("the main screen did not load");
        }
        return main;
    }

    /** Whether a progress dialog shows (the app loads and the user waits). */
    public static boolean loading() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Sends a message over the IM relay as any account (a patient needs no token), e.g. type "text" or "tip". */
    public static void imSend(String from, String to, String type, String content) {
        com.google.gson.JsonObject msg = new com.google.gson.JsonObject();
        msg.addProperty("from", from);
        msg.addProperty("to", to);
        msg.addProperty("type", type);
        msg.addProperty("content", content);
        msg.addProperty("time", System.currentTimeMillis());
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.add("msg", msg);
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().baseUrl() + "/im/send").openConnection();
            c.setDoOutput(true);
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) {
                throw new AssertionError("relay answered " + c.getResponseCode());
            }
            c.disconnect();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Waits until every request the app has sent is answered and the answers are handled; false when not in time. */
    public static boolean answered(long millis) {
        boolean done = waitFor(() -> {
            try {
                java.lang.reflect.Field field = com.jalvera.doctor.phone.http.HttpRequest.class.getDeclaredField("client");
                field.setAccessible(true);
                okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) field.get(null)).dispatcher();
                return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, millis);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return done;
    }

    /** A user's tap: the click, then the main looper runs what it posted (ButterKnife takes one tap per turn). */
    public static void tap(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; false when it did not within the time. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets the main looper's clock run on, as time passes on a device. */
    public static void pass(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers = new java.util.WeakHashMap<>();

    /** The user leaves a screen that {@link #next} brought up: Android pauses, stops and destroys it. */
    public static void leave(Activity activity) {
        controllers.remove(activity).pause().stop().destroy();
    }

    /** Takes the network away from the app (its requests fail as with no connection), or gives it back. */
    public static void offline(boolean off) {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            System.setProperty("app.baseUrl", off ? "http://127.0.0.1:" + closed.getLocalPort() : server().baseUrl());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Brings up the activity that {@code from} started last, or null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A call to the IM relay of the backend stand-in as another user would make it (e.g. a patient's
     * /im/send, or /im/history to read what the doctor sent): POST with body, or GET when body is null.
     */
    public static com.google.gson.JsonObject relay(String path, byte[] body) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().baseUrl() + path).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                try (java.io.OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            try (java.io.InputStream in = c.getInputStream()) {
                return new com.google.gson.JsonParser().parse(new java.io.InputStreamReader(in, "UTF-8")).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The texts a user sees on the screen, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
