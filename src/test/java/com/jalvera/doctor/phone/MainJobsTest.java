/*
 * Each test logs a doctor in through the app's own login screen against the in-process
 * BackendServer, drives MainActivity the way a user would, and checks both what the screen shows
 * and what the server recorded. A test can change the server's ServerState before login, so the
 * app sees that seed from its first request; reads and changes of that state are made while
 * holding its monitor. Notices and patient messages reach the app through the server's IM relay,
 * sent with Host.relay or Host.imSend. The tests use Host.waitFor, Host.pass and Host.tap to run
 * the main looper, so work the app posts, including delayed work, actually runs.
 */
package com.jalvera.doctor.phone;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvera.doctor.phone.activitys.CertificateApplyActivity;
import com.jalvera.doctor.phone.activitys.InquiryHistoryActivity;
import com.jalvera.doctor.phone.activitys.MainActivity;
import com.jalvera.doctor.phone.activitys.WaitExaminePrescriptionActivity;
import com.jalvera.doctor.phone.avchat.AVChatActivity;
import com.jalvera.doctor.phone.avchat.AVChatManager;
import com.jalvera.doctor.phone.avchat.event.AvChatCommand;
import com.jalvera.doctor.phone.avchat.floatshow.FloatWindowService;
import com.jalvera.doctor.phone.config.AppConfig;
import com.jalvera.doctor.phone.consult.ChatSessionManager;
import com.jalvera.doctor.phone.fragments.HomePageFragment;
import com.jalvera.doctor.phone.fragments.PersonalFragment;
import com.jalvera.doctor.phone.fragments.WorkPlatFragment;
import com.jalvera.doctor.phone.utils.upgrade.UpgradeDialog;
import com.jalvera.doctor.phone.widgets.dialog.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import server.ServerState;

import static org.junit.Assert.*;

/**
 * The runner gives each test a new application object, and Host.server() restarts the backend and
 * clears the app's statics whenever that object changes, so no test sees another test's orders,
 * statuses or requests.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Goes through Host.server(), so a test's first call starts the server for that test; calling
     * it before login lets the seed be edited before the app sends anything.
     */
    private static ServerState state() {
        return Host.server().state();
    }

    /** The seed doctor is receiving and already treats the order's patient (restored at login). */
    private static void inConsultation(String orderNo) {
        // Holds the state's monitor so the server never sees the doctor and the order half
        // changed; status "1" is the receiving status that the start and resume tests below also
        // check for.
        synchronized (state()) {
            state().doctorById("D1001").doctorStatus = "1";
            // The order is given to the seed doctor and marked in consultation with a current
            // inquiry date, which is what lets the app restore it as an open conversation right
            // after login.
            ServerState.Order o = state().order(orderNo);
            o.doctorId = "D1001";
            o.orderStatus = ServerState.IN_CONSULTATION;
            o.inquiryDate = System.currentTimeMillis();
        }
    }

    /** A custom notice (attachment JSON) sent over the IM relay as the system account. */
    private static void notice(String attach) {
        // The message goes from the system account to the doctor's IM account as type "custom",
        // with the notice JSON (code, display, msg) carried as a string in "attach".
        com.google.gson.JsonObject msg = new com.google.gson.JsonObject();
        msg.addProperty("from", "sys_notice");
        msg.addProperty("to", "d_13800000000");
        msg.addProperty("type", "custom");
        msg.addProperty("attach", attach);
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.add("msg", msg);
        // The relay answers with a JSON body whose "code" is checked here, so a rejected notice
        // fails at once and not later as a timeout in a waitFor.
        assertEquals(200, Host.relay("/im/send", body.toString().getBytes(StandardCharsets.UTF_8)).get("code").getAsInt());
    }

    /**
     * The server records each path it was asked for, so a test can wait until a request has gone
     * out before waiting for its answer.
     */
    private static boolean requested(String path) {
        synchronized (state()) {
            return state().requests.contains(path);
        }
    }

    /** A tap on a bottom tab (a radio button has no click listener: it checks itself). */
    private static void tab(Activity main, int id) {
        // A radio button checks itself on click, and its listener reacts to the change; pass(0)
        // runs the work that change posted without moving the looper's clock on.
        main.findViewById(id).performClick();
        Host.pass(0);
    }

    /** The showing dialog of that class, or null. */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) {
        // The shadow lists every dialog that was ever shown, dismissed ones included, hence the
        // isShowing check; the first match in that list wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return (T) d;
            }
        }
        return null;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String notificationText() {
        // Only the notification posted with id 0 is read; null when none is up, and a notification
        // without a text extra yields the string "null".
        Notification n = Shadows.shadowOf(notifications()).getNotification(0);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static String dialogText(int id) {
        // Null while no ConfirmDialog shows, so a waitFor condition can poll this before the
        // dialog appears without failing.
        Dialog d = shown(ConfirmDialog.class);
        return d == null ? null : ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Index 1 of the work platform pager is its second page, the one these tests expect after a
     * restored or notified conversation.
     */
    private static int page(Activity main) {
        return ((ViewPager) main.findViewById(R.id.vp_work_plat)).getCurrentItem();
    }

    @Test
    public void uncertifiedDoctorIsSentToCertificateApplication() {
        Activity main = Host.login("13800000001", "abc123");
        assertTrue(Host.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null, 10000));
        assertEquals(CertificateApplyActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void certifiedDoctorRestoresUnfinishedOrdersOnTheWorkPlatform() {
        // Done before login, so the order is in consultation when the app loads its unfinished
        // orders.
        inConsultation("O3001");
        Activity main = Host.login("13800000000", "abc123");
        assertTrue(Host.waitFor(() -> ChatSessionManager.getInstance().getOrderInfo("p_13900000001") != null, 10000));
        // Three is the limit the app read from the server's dictionary during initialisation,
        // checked alongside the restored order.
        assertEquals(3, AppConfig.maxTextInquiries);
        assertEquals("O3001", ChatSessionManager.getInstance().getOrderInfo("p_13900000001").getOrderNo());
        // Lets 600 ms of looper time pass so the app's delayed switch to the work platform has run
        // before the tab and page are checked.
        Host.pass(600);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_work_platform)).isChecked());
        assertEquals(1, page(main));
    }

    @Test
    public void failedInitialisationShowsRetryDialogWhoseButtonRetries() {
        // Taking the "inquiry" entry out of the dictionary makes the app's initialisation fail;
        // the removed value is kept to put back before the retry.
        Object inquiry;
        synchronized (state()) {
            inquiry = state().dictionary.remove("inquiry");
        }
        inConsultation("O3001");
        Activity main = Host.login("13800000000", "abc123");
        // The failure shows as a ConfirmDialog carrying the server's message, with its OK button
        // relabelled as retry, and no order is restored while it shows.
        assertTrue(Host.waitFor(() -> "配置不存在".equals(dialogText(R.id.tv_confirm_message)), 10000));
        assertEquals("重试", dialogText(R.id.tv_confirm_ok));
        assertNull(ChatSessionManager.getInstance().getOrderInfo("p_13900000001"));
        synchronized (state()) {
            // The entry goes back before the tap, so the retry the button starts finds the
            // configuration and restores the order.
            state().dictionary.put("inquiry", (java.util.Map<String, String>) inquiry);
        }
        Host.tap(shown(ConfirmDialog.class).findViewById(R.id.tv_confirm_ok));
        assertTrue(Host.waitFor(() -> ChatSessionManager.getInstance().getOrderInfo("p_13900000001") != null, 10000));
    }

    @Test
    public void bottomTabsSwitchFragmentsWithoutDuplicates() {
        MainActivity main = (MainActivity) Host.login("13800000000", "abc123");
        // The tabs are visited in an order that comes back to home, so each fragment is reached at
        // least once and the first one is reached twice.
        tab(main, R.id.rb_home_page);
        tab(main, R.id.rb_personal);
        tab(main, R.id.rb_work_platform);
        tab(main, R.id.rb_home_page);
        int home = 0, work = 0, personal = 0;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            home += f instanceof HomePageFragment ? 1 : 0;
            work += f instanceof WorkPlatFragment ? 1 : 0;
            personal += f instanceof PersonalFragment ? 1 : 0;
            if (f instanceof HomePageFragment || f instanceof WorkPlatFragment || f instanceof PersonalFragment) {
                // Only the fragment of the checked tab, home, may be visible; the other two must
                // be hidden, not removed.
                assertEquals(f instanceof HomePageFragment, !f.isHidden());
            }
        }
        // Joining the counts into one string shows all three in the failure message; two of any
        // kind would mean a tab added its fragment again.
        assertEquals("1 1 1", home + " " + work + " " + personal);
        // The seed doctor is not receiving, so the home screen shows the resting status.
        assertTrue(Host.texts(main).contains("当前状态：休息中"));
    }

    @Test
    public void newerVersionShowsUpgradeDialog() {
        synchronized (state()) {
            // Setting versionCompareNo to "2" on the app's version entry makes the upgrade check
            // find a newer version.
            state().versions.get("doctorPhoneApp").put("versionCompareNo", "2");
        }
        Host.login("13800000000", "abc123");
        assertTrue(Host.waitFor(() -> shown(UpgradeDialog.class) != null, 10000));
    }

    @Test
    public void olderVersionShowsNoUpgradeDialog() {
        synchronized (state()) {
            state().versions.get("doctorPhoneApp").put("versionCompareNo", "0");
        }
        Host.login("13800000000", "abc123");
        // Absence only means something once the version request went out and every answer was
        // handled, hence both waits before checking that no UpgradeDialog shows.
        assertTrue(Host.waitFor(() -> requested("/app/openService/v2/version/getUpdGradeInfo"), 10000));
        assertTrue(Host.answered(10000));
        assertNull(shown(UpgradeDialog.class));
    }

    @Test
    public void backGoesToTheHomeScreen() {
        Activity main = Host.login("13800000000", "abc123");
        // Back on the main screen starts the launcher's home intent instead of finishing the
        // activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void newOrderNoticeRaisesNotificationAndRefreshesQueue() {
        synchronized (state()) {
            // Receiving is needed for the work platform to show the waiting queue, which in the
            // seed holds four orders.
            state().doctorById("D1001").doctorStatus = "1";
        }
        Activity main = Host.login("13800000000", "abc123");
        assertTrue(Host.waitFor(() -> Host.texts(main).contains("待接诊 4"), 10000));
        synchronized (state()) {
            // A fifth waiting order is added before the notice, so the refresh the notice triggers
            // has a new count to show.
            ServerState.Order o = new ServerState.Order();
            o.orderNo = "O3004";
            o.patientId = "P2004";
            o.inquiryType = "1";
            o.prescriptionIsNeed = "1";
            o.orderStatus = ServerState.WAITING;
            o.patientDesc = "头痛";
            o.createDate = System.currentTimeMillis();
            state().orders.add(o);
        }
        // Code "2001" is the new order notice; its "msg" becomes the notification text.
        notice("{\"code\":\"2001\",\"display\":\"1\",\"msg\":\"您有新的问诊单\"}");
        assertTrue(Host.waitFor(() -> "您有新的问诊单".equals(notificationText()), 10000));
        // The app must have created the "new_message" notification channel when it posted the
        // notification.
        assertNotNull(notifications().getNotificationChannel("new_message"));
        assertTrue(Host.waitFor(() -> Host.texts(main).contains("待接诊 5"), 10000));
    }

    @Test
    public void unknownNoticeCodeRaisesNothing() {
        Host.login("13800000000", "abc123");
        // Code "3001" is one the app does not handle; the always-false wait runs the looper for
        // the full 1.5 s so a late notification would still be caught.
        notice("{\"code\":\"3001\",\"display\":\"1\",\"msg\":\"?\"}");
        Host.waitFor(() -> false, 1500);
        assertNull(notificationText());
    }

    @Test
    public void patientEndingInquiryClearsItAndNotifies() {
        inConsultation("O3001");
        Activity main = Host.login("13800000000", "abc123");
        assertTrue(Host.waitFor(() -> ChatSessionManager.getInstance().getOrderInfo("p_13900000001") != null, 10000));
        // A "tip" message whose operateType is "cancel_inquiry" is how the patient ends the
        // inquiry.
        Host.imSend("p_13900000001", "d_13800000000", "tip", "{\"operateType\":\"cancel_inquiry\"}");
        assertTrue(Host.waitFor(() -> ChatSessionManager.getInstance().getOrderInfo("p_13900000001") == null, 10000));
        // Ending removes the patient from recent contacts too, and the app then asks the server
        // for the doctor's inquiry sum.
        assertFalse(recent("p_13900000001"));
        assertTrue(Host.waitFor(() -> requested("/app/inner/inquiry/doctorInquirySum"), 10000));
        // The text carries the patient's name and the end time as two digits, colon, two digits;
        // the message argument shows the actual text when it does not match.
        assertTrue(notificationText(), notificationText().matches("患者 “张三” 在 \\d\\d:\\d\\d 结束了一个问诊。"));
        tapNotification();
        // The content intent was sent from the notification, so the started activity is recorded
        // on the application, not on the main activity; tabIndex 1 opens the second tab of the
        // history.
        Intent records = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InquiryHistoryActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(1, records.getIntExtra("tabIndex", 0));
    }

    @Test
    public void handshakeRequestIsAnswered() {
        inConsultation("O3001");
        Host.login("13800000000", "abc123");
        // A "request_hand_shake" tip from the patient must make the app reply on its own.
        Host.imSend("p_13900000001", "d_13800000000", "tip", "{\"operateType\":\"request_hand_shake\"}");
        assertTrue(Host.waitFor(() -> {
            synchronized (state()) {
                // The server keeps every relayed message; the reply is found by sender, receiver
                // and the "response_hand_shake" text in its content.
                return state().messages.stream().anyMatch(m -> "d_13800000000".equals(m.get("from").getAsString())
                        && "p_13900000001".equals(m.get("to").getAsString())
                        && m.get("content").getAsString().contains("response_hand_shake"));
            }
        }, 10000));
    }

    /**
     * The status the server holds for the seed doctor, not the one the app shows, so the tests
     * check that the change really reached the server.
     */
    private static String serverStatus() {
        synchronized (state()) {
            return state().doctorById("D1001").doctorStatus;
        }
    }

    /** The showing bottom sheet of the status menu, or null. */
    private static Dialog sheet() {
        // The status menu sheet is told apart from other dialogs by holding the tv_cancel_inquiry
        // view, which is its action entry.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_cancel_inquiry) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Visible entries are joined in a fixed order with '|' after each, so an empty result means
     * none shows; it calls sheet() for each entry, so a sheet must be showing.
     */
    private static String sheetTexts() {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.tv_current_number, R.id.tv_pause_receiving, R.id.tv_cancel_inquiry}) {
            View v = sheet().findViewById(id);
            if (v.getVisibility() == View.VISIBLE) {
                out.append(((TextView) v).getText()).append('|');
            }
        }
        return out.toString();
    }

    @Test
    public void textInBackgroundNotifiesAndTapOpensAcceptedList() {
        inConsultation("O3001");
        MainActivity main = (MainActivity) Host.login("13800000000", "abc123");
        assertTrue(Host.waitFor(() -> ChatSessionManager.getInstance().getOrderInfo("p_13900000001") != null, 10000));
        // The restored conversation has to be in place and the delayed tab switch done before the
        // home tab is chosen, so opening the notification later has something to switch back from.
        Host.pass(600);
        tab(main, R.id.rb_home_page);
        Host.imSend("p_13900000001", "d_13800000000", "text", "在吗");
        assertTrue(Host.waitFor(() -> recent("p_13900000001"), 10000));
        // While the app runs in the foreground, a message only updates recent contacts and raises
        // no notification.
        assertNull(notificationText());
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(main.getPackageName(), 1, null);
        // Reporting the app's process as cached makes the app treat itself as in the background,
        // so the next message raises a notification.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf(am).setProcesses(Collections.singletonList(app));
        Host.imSend("p_13900000001", "d_13800000000", "text", "医生您好");
        assertTrue(Host.waitFor(() -> "你收到一条新的消息".equals(notificationText()), 10000));
        tapNotification();
        // Tapping clears the notification, and the intent it sent opens MainActivity.
        assertNull(notificationText());
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The activity is already up, so the intent is handed to it as a new intent, the way
        // Android delivers it to a running single activity.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, open);
        Host.pass(0);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_work_platform)).isChecked());
        assertEquals(1, page(main));
    }

    private static void tapNotification() {
        try {
            // Sends the notification's content intent as a tap would; pass(0) then runs what that
            // posted.
            Shadows.shadowOf(notifications()).getNotification(0).contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Host.pass(0);
    }

    @Test
    public void endOfInquiryEventClearsConversationAndCall() {
        inConsultation("O3001");
        Activity main = Host.login("13800000000", "abc123");
        assertTrue(Host.waitFor(() -> ChatSessionManager.getInstance().getOrderInfo("p_13900000001") != null, 10000));
        Host.imSend("p_13900000001", "d_13800000000", "text", "医生您好");
        assertTrue(Host.waitFor(() -> recent("p_13900000001"), 10000));
        // The call screen is started for the patient with an existing conversation and brought up
        // through Host.next so the end event has a live call to close.
        AVChatActivity.start(main, 103, "p_13900000001", false);
        Activity call = Host.next(main);
        // Command 112 with the patient's IM id, posted on the default EventBus, is the end of
        // inquiry event; pass(0) runs the subscribers' posted work.
        AvChatCommand end = new AvChatCommand(112);
        end.setImId("p_13900000001");
        EventBus.getDefault().post(end);
        Host.pass(0);
        assertNull(ChatSessionManager.getInstance().getOrderInfo("p_13900000001"));
        assertFalse(recent("p_13900000001"));
        assertNull(AVChatManager.getInstance().getCallInfo());
        // All four results come from that one event: order, recent contact, call info and call
        // screen.
        assertTrue(call.isFinishing());
    }

    private static boolean recent(String account) {
        // A one-element array lets the callback set the result from inside the lambda; pass(0)
        // runs the callback if it was posted to the main looper, and the result stays false if it
        // has not run.
        final boolean[] found = {false};
        ChatSessionManager.getInstance().queryRecentContacts(members -> {
            for (com.jalvera.doctor.phone.bean.RecentMemberBean m : members) {
                found[0] |= account.equals(m.getImId());
            }
        });
        Host.pass(0);
        return found[0];
    }

    @Test
    public void callEventsRingShowFloatWindowAndReopenCall() {
        java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();
        // A duration of 3000 ms for every source lets the ringing player prepare and play; the
        // create listener collects each player the app makes, so the first one is the ring.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity main = Host.login("13800000000", "abc123");
        AVChatActivity.start(main, 103, "p_13900000002", false);
        Activity call = Host.next(main);
        Host.pass(0);
        assertTrue(players.get(0).isPlaying());
        Host.tap(call.findViewById(R.id.btn_avchat_minimize));
        // The 300 ms let the minimize step start FloatWindowService before the started service is
        // read.
        Host.pass(300);
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), service.getComponent().getClassName());
        // Creating the service adds its float view to the window manager; the view holding
        // tv_float_account is the one the user would tap.
        Robolectric.buildService(FloatWindowService.class, service).create();
        View floatView = ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE)))
                .getViews().stream().filter(v -> v.findViewById(R.id.tv_float_account) != null).findFirst().get();
        Host.tap(floatView);
        Intent reopen = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AVChatActivity.class.getName(), reopen.getComponent().getClassName());
        // Reopening from the float window starts the call screen again with source 102; hanging up
        // then stops the ring.
        assertEquals(102, reopen.getIntExtra("source", 0));
        Host.tap(call.findViewById(R.id.btn_avchat_hangup));
        assertFalse(players.get(0).isPlaying());
    }

    @Test
    public void homeTabShowsDoctorCardStatusCountsAndBanner() {
        synchronized (state()) {
            state().doctorById("D1001").doctorStatus = "1";
        }
        Activity main = Host.login("13800000000", "abc123");
        // The home counts and the banner come from answers to the login's requests, so the test
        // waits for the queue request and all answers before reading the screen.
        assertTrue(Host.waitFor(() -> requested("/app/inner/v2/inquiry/doctor/queueList"), 10000));
        assertTrue(Host.answered(10000));
        tab(main, R.id.rb_home_page);
        String texts = Host.texts(main);
        assertTrue(texts.contains("王明"));
        assertTrue(texts.contains("当前状态：接诊中"));
        // The seed queue gives two text orders and one video order; the banner's first child is
        // its ViewPager, with three pages from the seed.
        assertEquals("2人", ((TextView) main.findViewById(R.id.tv_image_text_interrogation_num)).getText().toString());
        assertEquals("1人", ((TextView) main.findViewById(R.id.tv_video_interrogation_num)).getText().toString());
        View banner = ((android.view.ViewGroup) main.findViewById(R.id.banner_view_wp)).getChildAt(0);
        assertEquals(3, ((ViewPager) banner).getAdapter().getCount());
    }

    @Test
    public void startReceivingFromHome() {
        Activity main = Host.login("13800000000", "abc123");
        tab(main, R.id.rb_home_page);
        Host.tap(main.findViewById(R.id.tv_start_interrogation));
        // The toast is the app's confirmation; the server then holds "1" and the home card swaps
        // the start button for the stop button.
        assertTrue(Host.waitFor(() -> "开始接诊成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("1", serverStatus());
        assertTrue(Host.texts(main).contains("当前状态：接诊中"));
        assertEquals(View.GONE, main.findViewById(R.id.tv_start_interrogation).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_stop_interrogation).getVisibility());
        tab(main, R.id.rb_work_platform);
        assertEquals(View.VISIBLE, main.findViewById(R.id.vp_work_plat).getVisibility());
        // Once receiving, the work platform shows its pager and hides the start panel.
        assertEquals(View.GONE, main.findViewById(R.id.fl_start).getVisibility());
    }

    @Test
    public void pauseAndResumeReceivingFromHome() {
        synchronized (state()) {
            state().doctorById("D1001").doctorStatus = "1";
        }
        Activity main = Host.login("13800000000", "abc123");
        assertTrue(Host.waitFor(() -> requested("/app/inner/v2/order/doctor/detail"), 10000));
        // Running the looper for another 300 ms after the detail request lets the main screen's
        // loading settle before the home tab is used.
        Host.waitFor(() -> false, 300);
        tab(main, R.id.rb_home_page);
        TextView pause = main.findViewById(R.id.tv_pause_interrogation);
        Host.tap(pause);
        assertTrue(Host.waitFor(() -> "暂停接单成功".equals(dialogText(R.id.tv_confirm_message)), 10000));
        // Pausing sets "3" on the server, shows a confirmation dialog, and turns the same home
        // button into the resume button.
        assertEquals("3", serverStatus());
        assertTrue(Host.texts(main).contains("当前状态：暂停接单"));
        assertEquals("继续接单", pause.getText().toString());
        Host.tap(shown(ConfirmDialog.class).findViewById(R.id.tv_confirm_ok));
        tab(main, R.id.rb_work_platform);
        Host.tap(main.findViewById(R.id.iv_action_more_menu));
        // The work platform menu reflects the paused status with resume and stop entries;
        // tv_cancel closes the sheet without a change.
        assertEquals("继续接单|停止接诊|", sheetTexts());
        Host.tap(sheet().findViewById(R.id.tv_cancel));
        tab(main, R.id.rb_home_page);
        // Lets 1000 ms of looper time pass before the same button is tapped again.
        Host.pass(1000);
        Host.tap(pause);
        assertTrue(Host.waitFor(() -> "继续接单成功".equals(dialogText(R.id.tv_confirm_message)), 10000));
        assertEquals("1", serverStatus());
        assertTrue(Host.texts(main).contains("当前状态：接诊中"));
    }

    @Test
    public void stopReceivingFromHome() {
        synchronized (state()) {
            state().doctorById("D1001").doctorStatus = "1";
        }
        Activity main = Host.login("13800000000", "abc123");
        // Same settling as in the pause test before the home tab is used.
        assertTrue(Host.waitFor(() -> requested("/app/inner/v2/order/doctor/detail"), 10000));
        Host.waitFor(() -> false, 300);
        tab(main, R.id.rb_home_page);
        Host.tap(main.findViewById(R.id.tv_stop_interrogation));
        assertTrue(Host.waitFor(() -> "停止接诊成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Stopping sets "0" on the server and hides both the pause and stop buttons, leaving only
        // start.
        assertEquals("0", serverStatus());
        assertTrue(Host.texts(main).contains("当前状态：休息中"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_start_interrogation).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_pause_interrogation).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_stop_interrogation).getVisibility());
        tab(main, R.id.rb_work_platform);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_start).getVisibility());
    }

    @Test
    public void homeOpensRecordsAndPendingPrescriptions() {
        Activity main = Host.login("13800000000", "abc123");
        tab(main, R.id.rb_home_page);
        Host.tap(main.findViewById(R.id.rl_interrogation_record));
        // Only peeked, so Host.next can still bring the records screen up; tabIndex 0 opens its
        // first tab.
        Intent records = Shadows.shadowOf(main).peekNextStartedActivity();
        assertEquals(0, records.getIntExtra("tabIndex", -1));
        assertTrue(Host.next(main) instanceof InquiryHistoryActivity);
        Host.tap(main.findViewById(R.id.rl_waiting_examine_prescription));
        assertTrue(Host.next(main) instanceof WaitExaminePrescriptionActivity);
    }

    @Test
    public void workPlatformTabsAndEmptyState() {
        Activity main = Host.login("13800000000", "abc123");
        Host.waitFor(() -> false, 500);
        String texts = Host.texts(main);
        // With the seed doctor not receiving, the work platform shows both tab counts at zero and
        // the empty panel with its start button, in that order on screen.
        assertTrue(texts.contains("工作台\n待接诊 0\n已接诊 0\n开始接诊后将会有患者向您问诊\n开始接诊"));
        Host.tap(main.findViewById(R.id.btn_empty));
        // The empty panel's button starts receiving; the pager then shows and the refreshed queue
        // holds the four seed orders.
        assertTrue(Host.waitFor(() -> "1".equals(serverStatus()) && main.findViewById(R.id.vp_work_plat).getVisibility() == View.VISIBLE, 10000));
        assertTrue(Host.waitFor(() -> Host.texts(main).contains("待接诊 4"), 10000));
        // The second child of the tab strip is the accepted tab; tapping it moves the pager to
        // page 1.
        Host.tap(((android.view.ViewGroup) main.findViewById(R.id.stl_treat)).getChildAt(1));
        assertEquals(1, page(main));
    }

    @Test
    public void workPlatformMenuChangesStatus() {
        Activity main = Host.login("13800000000", "abc123");
        Host.waitFor(() -> false, 500);
        Host.tap(main.findViewById(R.id.iv_action_more_menu));
        // While resting, the sheet offers only a hint and the start entry; tv_cancel_inquiry is
        // the entry that acts.
        assertEquals("开始接诊后将会有患者向您问诊|开始接诊|", sheetTexts());
        Host.tap(sheet().findViewById(R.id.tv_cancel_inquiry));
        assertTrue(Host.waitFor(() -> "1".equals(serverStatus()) && !Host.loading(), 10000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.vp_work_plat).getVisibility());
        Host.tap(main.findViewById(R.id.iv_action_more_menu));
        assertEquals("暂停接单|停止接诊|", sheetTexts());
        Host.tap(sheet().findViewById(R.id.tv_pause_receiving));
        // Choosing pause first turns the sheet into a confirmation, whose acting entry then sets
        // "3" on the server.
        assertEquals("暂停接单后将收不到新的问诊单|暂停接单|", sheetTexts());
        Host.tap(sheet().findViewById(R.id.tv_cancel_inquiry));
        assertTrue(Host.waitFor(() -> "3".equals(serverStatus()) && !Host.loading(), 10000));
        Host.tap(shown(ConfirmDialog.class).findViewById(R.id.tv_confirm_ok));
        Host.tap(main.findViewById(R.id.iv_action_more_menu));
        // Tapping the acting entry while paused asks to confirm stopping; the second tap sets "0"
        // and brings back the start panel.
        Host.tap(sheet().findViewById(R.id.tv_cancel_inquiry));
        assertEquals("是否确认要停止接诊|停止接诊|", sheetTexts());
        Host.tap(sheet().findViewById(R.id.tv_cancel_inquiry));
        assertTrue(Host.waitFor(() -> "0".equals(serverStatus()) && !Host.loading(), 10000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_start).getVisibility());
        tab(main, R.id.rb_home_page);
        assertTrue(Host.texts(main).contains("当前状态：休息中"));
    }
}
