/*
 * Robolectric tests that drive the doctor app through a full consultation against the shared
 * ServerState reached through Host. Most tests start with accept, which logs in, takes one order's
 * patient from the to-treat queue and returns the opened P2PChatActivity. The tests then tap
 * views, send patient-side messages through Host.imSend or the relay, and check two things: what
 * the chat screen shows and what the patient's side reads back from the relay history. Tests
 * change orders, patients and doctors only inside synchronized blocks on the state object. When
 * one test needs a second chat, the work-platform activity is reused instead of logging in again.
 */
package com.jalvera.doctor.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvera.doctor.phone.activitys.CancelInquiryActivity;
import com.jalvera.doctor.phone.activitys.GuideChatActivity;
import com.jalvera.doctor.phone.activitys.PrescribeActivity;
import com.jalvera.doctor.phone.avchat.AVChatActivity;
import com.jalvera.doctor.phone.chat.P2PChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import server.ServerState;

import static org.junit.Assert.*;

/** Jobs J37-J48 and J22: the consultation chat over the IM stand-in, the call screen, cancelling and finishing. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * IM account of order O3001's patient, used as the sender of incoming messages and as the
     * account whose history is read.
     */
    private static final String PATIENT = "p_13900000001";
    /**
     * JUnit builds a new instance for each test method, so this is null when a test starts and is
     * set by its first accept or login.
     */
    private Activity main;

    private static ServerState state() {
        return Host.server().state();
    }

    /**
     * Logs in, starts receiving from the work platform and takes the patient of orderNo from the to-treat list
     * (put first in the queue); the chat opens past the one-time chat guide.
     */
    private P2PChatActivity accept(String orderNo) {
        // Every accept drops the prescriptions of O2003, whatever orderNo is. It also gives the
        // chosen order createDate 1 so that it shows at adapter position 0, the only row the wait
        // below checks.
        synchronized (state()) {
            state().prescriptions.removeIf(p -> p.orderNo.equals("O2003"));
            state().order(orderNo).createDate = 1;
        }
        // The first call in a test logs in and taps btn_empty to start receiving. A later call
        // only refreshes the to-treat list so that the changed createDate takes effect.
        if (main == null) {
            main = Host.login("13800000000", "abc123");
            Host.tap(main.findViewById(R.id.btn_empty));
        } else {
            ((com.scwang.smart.refresh.layout.SmartRefreshLayout) main.findViewById(R.id.srl_to_treat)).autoRefresh();
        }
        String patient = state().patient(state().order(orderNo).patientId).name;
        // One-element array so that the lambda can hand the found take button back out.
        View[] take = new View[1];
        // Each poll passes 100 ms and rereads the first row, so the loop waits until the list has
        // loaded and its first patient name matches. The limit is 10000 ms.
        assertTrue(Host.waitFor(() -> {
            Host.pass(100);
            RecyclerView queue = main.findViewById(R.id.rv_to_treat);
            RecyclerView.ViewHolder first = queue == null ? null : queue.findViewHolderForAdapterPosition(0);
            TextView name = first == null ? null : first.itemView.findViewById(R.id.tv_to_treat_name);
            take[0] = first == null ? null : first.itemView.findViewById(R.id.btn_to_treat);
            return name != null && patient.contentEquals(name.getText());
        }, 10000));
        Host.tap(take[0]);
        // Taking the order may open the one-time guide screen first; tapping ll_guide_chat there
        // moves on to the chat.
        assertTrue(Host.waitFor(() -> started(main, P2PChatActivity.class) || started(main, GuideChatActivity.class), 10000));
        Activity next = Host.next(main);
        if (next instanceof GuideChatActivity) {
            Host.tap(next.findViewById(R.id.ll_guide_chat));
            next = Host.next(next);
        }
        return (P2PChatActivity) next;
    }

    /** Whether the activity last started from `from` is of the given type. */
    private static boolean started(Activity from, Class<?> type) {
        // The peek leaves the started intent queued, so this check can repeat inside waitFor and a
        // later Host.next still sees the activity.
        Intent next = Shadows.shadowOf(from).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(type.getName());
    }

    /** A small real JPEG picture. */
    private static byte[] jpeg() {
        // A blank 64x48 bitmap compressed at quality 90 yields valid JPEG bytes. Its size matches
        // the width and height written into the attach JSON below.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A patient's picture to the doctor over the relay: the file is uploaded first, then the message names it. */
    private static void patientSendsPicture() {
        // The upload answer's url becomes part of attach. Attach is a JSON string nested inside
        // the message, which is why it is built with escaped quotes instead of a JsonObject.
        String url = Host.relay("/im/upload?name=tongue.jpg", jpeg()).get("url").getAsString();
        JsonObject msg = new JsonObject();
        msg.addProperty("from", PATIENT);
        msg.addProperty("to", "d_13800000000");
        msg.addProperty("type", "image");
        msg.addProperty("attach", "{\"url\":\"" + url + "\",\"name\":\"tongue.jpg\",\"width\":64,\"height\":48}");
        JsonObject body = new JsonObject();
        body.add("msg", msg);
        assertEquals(200, Host.relay("/im/send", body.toString().getBytes(StandardCharsets.UTF_8)).get("code").getAsInt());
    }

    /** What the doctor sent to the patient, as the patient's app reads it from the relay: "type:content" per line. */
    private static String patientReceived(String patient) {
        // Only messages whose sender starts with "d_" are kept. A null content becomes empty, so a
        // tip message yields a line such as "tip:{...}\n", which tests match with contains,
        // endsWith or equals.
        StringBuilder out = new StringBuilder();
        for (JsonElement e : Host.relay("/im/history?account=" + patient + "&peer=d_13800000000", null).getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("from").getAsString().startsWith("d_")) {
                out.append(m.get("type").getAsString()).append(':').append(m.get("content").isJsonNull() ? "" : m.get("content").getAsString()).append('\n');
            }
        }
        return out.toString();
    }

    /**
     * Returns the newest message of the conversation in either direction. The picture test calls
     * it right after the doctor's image has arrived, so it gets that image.
     */
    private static JsonObject lastSentTo(String patient) {
        JsonArray list = Host.relay("/im/history?account=" + patient + "&peer=d_13800000000", null).getAsJsonArray("messages");
        return list.get(list.size() - 1).getAsJsonObject();
    }

    /** The message row (the whole item view) that shows text, or null. */
    private static View row(Activity chat, String text) {
        // Only rows currently attached to the RecyclerView are searched, so a message scrolled out
        // of view is not found. The first row whose body text matches exactly wins.
        RecyclerView list = chat.findViewById(R.id.messageListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView body = list.getChildAt(i).findViewById(R.id.messageItemBodyText);
            if (body != null && text.contentEquals(body.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The message row showing a picture thumbnail, or null. */
    private static View thumbnail(Activity chat) {
        // Rows without a thumbnail view, or whose thumbnail has no drawable yet, are skipped, so
        // waiting on this also waits for the picture to load.
        RecyclerView list = chat.findViewById(R.id.messageListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView thumb = list.getChildAt(i).findViewById(R.id.message_item_thumb_thumbnail);
            if (thumb != null && thumb.getDrawable() != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The input panel's "+" then the function item with the given title. */
    private static void function(Activity chat, String title) {
        // The pass gives the function panel time to show its items. When no title matches, the
        // failure lists the screen's texts.
        Host.tap(chat.findViewById(R.id.iv_more_function));
        Host.pass(300);
        RecyclerView items = chat.findViewById(R.id.rv_more_function);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (title.contentEquals(((TextView) items.getChildAt(i).findViewById(R.id.tv_function)).getText())) {
                Host.tap(items.getChildAt(i));
                return;
            }
        }
        fail("no function item " + title + " in " + Host.texts(chat));
    }

    private static String toast() {
        // Gives the text of the most recent toast, or null if no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog dialog() {
        // A dialog that has already been dismissed counts as none, so waits on dialog() need a
        // dialog that is actually open.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    // ------------------------------------------------------------------ J37

    @Test
    public void chatOpensForTheAcceptedPatientWithInputPanelAndGreeting() {
        P2PChatActivity chat = accept("O3001");
        assertEquals("张三", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("接诊中", ((TextView) chat.findViewById(R.id.tv_inquiry_status)).getText().toString());
        assertNotNull(chat.getSupportFragmentManager().findFragmentById(R.id.message_fragment_container));
        assertTrue(chat.findViewById(R.id.et_send_message).isShown());
        // The pass lets the start-inquiry tip go out and the greeting draft fill the input before
        // the checks run.
        Host.pass(1500);
        String greeting = "您好！我是王明医生，由我来为您接诊!";
        assertTrue(Host.waitFor(() -> patientReceived(PATIENT).contains("tip:{\"operateType\":\"start_inquiry\"}"), 10000));
        // the greeting waits in the input box until the doctor sends it
        assertEquals(greeting, ((TextView) chat.findViewById(R.id.et_send_message)).getText().toString());
        // The greeting must still be only a draft here; the patient sees it only after the send
        // tap below.
        assertFalse(patientReceived(PATIENT).contains(greeting));
        Host.tap(chat.findViewById(R.id.btn_send_message));
        assertTrue(Host.waitFor(() -> row(chat, greeting) != null, 10000));
        assertTrue(Host.waitFor(() -> patientReceived(PATIENT).contains("text:" + greeting), 10000));
        // For this order the call block stays hidden, unlike order O3002 in the video test.
        assertEquals(View.GONE, chat.findViewById(R.id.rl_call_block).getVisibility());
    }

    // ------------------------------------------------------------------ J38

    @Test
    public void textIsSentWithTheButtonOrEnterAndAnEmptyTextSendsNothing() {
        P2PChatActivity chat = accept("O3001");
        Host.pass(1500);
        TextView input = chat.findViewById(R.id.et_send_message);
        View send = chat.findViewById(R.id.btn_send_message);
        input.setText(""); // the greeting's draft cleared
        // The send button hides while the input is empty, and Enter on the empty input must send
        // nothing. The final count of two text messages proves it.
        assertEquals(View.GONE, send.getVisibility());
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        input.setText("请问咳嗽有痰吗？");
        assertEquals(View.VISIBLE, send.getVisibility());
        Host.tap(send);
        assertEquals("", input.getText().toString());
        input.setText("晚上会加重吗？");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // endsWith checks both messages and their order. Messages sent with the button and with
        // Enter reach the patient alike.
        assertTrue(Host.waitFor(() -> patientReceived(PATIENT).endsWith("text:请问咳嗽有痰吗？\ntext:晚上会加重吗？\n"), 10000));
        // Counting by split: "text:a\ntext:b\n" splits into "", "a\n", "b\n", which is 3 parts,
        // and 3 - 1 = 2 messages.
        assertEquals(2, patientReceived(PATIENT).split("text:").length - 1);
        assertNotNull(row(chat, "请问咳嗽有痰吗？"));
        // The right-hand portrait marks a message as the doctor's own.
        assertEquals(View.VISIBLE, row(chat, "晚上会加重吗？").findViewById(R.id.messageItemPortraitRightImg).getVisibility());
    }

    // ------------------------------------------------------------------ J39

    @Test
    public void pictureFromThePickerReachesThePatientAndShowsAsThumbnail() throws IOException {
        P2PChatActivity chat = accept("O3001");
        Host.pass(1500);
        function(chat, "图片");
        // The picture item starts a chooser for a result. The test answers it with a JPEG file it
        // wrote to the cache directory, as if the user had picked it.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        File picked = new File(chat.getCacheDir(), "throat.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(jpeg());
        }
        Shadows.shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(Host.waitFor(() -> patientReceived(PATIENT).contains("image:"), 10000));
        JsonObject attach = new com.google.gson.JsonParser().parse(lastSentTo(PATIENT).get("attach").getAsString()).getAsJsonObject();
        // The uploaded bytes must be stored on the server under the part of the url after
        // "/im/file/".
        assertTrue(state().files.get(attach.get("url").getAsString().substring("/im/file/".length())).length > 0);
        assertTrue(Host.waitFor(() -> thumbnail(chat) != null, 10000));
        assertEquals(View.VISIBLE, thumbnail(chat).findViewById(R.id.messageItemPortraitRightImg).getVisibility());
        // Once the upload has finished, the progress cover on the thumbnail must no longer be
        // visible.
        assertNotEquals(View.VISIBLE, thumbnail(chat).findViewById(R.id.message_item_thumb_progress_cover).getVisibility());
    }

    // ------------------------------------------------------------------ J40

    @Test
    public void patientMessagesAppearAsTheyArriveWithStatusAndProgress() {
        P2PChatActivity chat = accept("O3001");
        Host.pass(1500);
        Host.imSend(PATIENT, "d_13800000000", "text", "有点痰，黄色的");
        assertTrue(Host.waitFor(() -> row(chat, "有点痰，黄色的") != null, 10000));
        View in = row(chat, "有点痰，黄色的");
        // Incoming messages show the left-hand portrait; the patient's picture below is checked
        // the same way.
        assertEquals(View.VISIBLE, in.findViewById(R.id.messageItemPortraitLeftImg).getVisibility());
        patientSendsPicture();
        assertTrue(Host.waitFor(() -> thumbnail(chat) != null, 10000));
        assertEquals(View.VISIBLE, thumbnail(chat).findViewById(R.id.messageItemPortraitLeftImg).getVisibility());
        ((TextView) chat.findViewById(R.id.et_send_message)).setText("好的");
        Host.tap(chat.findViewById(R.id.btn_send_message));
        // The doctor's reply counts as sent once its progress indicator has hidden, and it must
        // show no failure alert.
        assertTrue(Host.waitFor(() -> row(chat, "好的") != null
                && row(chat, "好的").findViewById(R.id.message_item_progress).getVisibility() != View.VISIBLE, 5000));
        assertNotEquals(View.VISIBLE, row(chat, "好的").findViewById(R.id.message_item_alert).getVisibility());
    }

    @Test
    public void aMessageTheRelayRefusesIsMarkedFailedAndItsAlertSendsItAgain() {
        P2PChatActivity chat = accept("O3001");
        Host.pass(1500);
        ServerState.Patient patient = state().patientByIm(PATIENT);
        synchronized (state()) {
            // With the patient removed from the server, the relay refuses the send, so the row
            // shows its alert.
            state().patients.remove(patient);
        }
        ((TextView) chat.findViewById(R.id.et_send_message)).setText("还在吗？");
        Host.tap(chat.findViewById(R.id.btn_send_message));
        assertTrue(Host.waitFor(() -> row(chat, "还在吗？") != null
                && row(chat, "还在吗？").findViewById(R.id.message_item_alert).getVisibility() == View.VISIBLE, 5000));
        assertFalse(patientReceived(PATIENT).contains("还在吗？"));
        synchronized (state()) {
            // The same patient object is put back, so the resend from the alert can succeed and
            // the alert then hides.
            state().patients.add(patient);
        }
        Host.tap(row(chat, "还在吗？").findViewById(R.id.message_item_alert));
        assertTrue(Host.waitFor(() -> patientReceived(PATIENT).contains("text:还在吗？"), 10000));
        assertTrue(Host.waitFor(() -> row(chat, "还在吗？").findViewById(R.id.message_item_alert).getVisibility() != View.VISIBLE, 5000));
    }

    @Test
    public void thePatientsReceiptShowsReadAndTheListFollowsNewMessages() {
        P2PChatActivity chat = accept("O3001");
        Host.pass(1500);
        String greeting = "您好！我是王明医生，由我来为您接诊!";
        // The greeting is already in the input as a draft, so tapping send delivers it without
        // typing.
        Host.tap(chat.findViewById(R.id.btn_send_message));
        assertTrue(Host.waitFor(() -> row(chat, greeting) != null, 10000));
        // A receipt from the patient must turn on the read marker of the doctor's greeting.
        Host.imSend(PATIENT, "d_13800000000", "receipt", null);
        assertTrue(Host.waitFor(() -> row(chat, greeting).findViewById(R.id.textViewAlreadyRead).getVisibility() == View.VISIBLE, 10000));

        for (int i = 1; i <= 8; i++) {
            Host.imSend(PATIENT, "d_13800000000", "text", "第" + i + "条");
        }
        // row() only sees attached rows, so finding the eighth message shows that the list has
        // scrolled to the newest one.
        assertTrue(Host.waitFor(() -> { Host.pass(100); return row(chat, "第8条") != null; }, 10000));
    }

    // ------------------------------------------------------------------ J41

    @Test
    public void historyLoadsWhenTheConsultationIsReopened() {
        P2PChatActivity chat = accept("O3001");
        Host.pass(1500);
        Host.tap(chat.findViewById(R.id.btn_send_message)); // the greeting
        assertTrue(Host.waitFor(() -> patientReceived(PATIENT).contains("text:您好！"), 10000));
        Host.imSend(PATIENT, "d_13800000000", "text", "医生您好");
        assertTrue(Host.waitFor(() -> row(chat, "医生您好") != null, 10000));
        // Going back finishes the chat. Page 1 of the work platform is then opened to reach the
        // accepted-patients list.
        Host.tap(chat.findViewById(R.id.tv_left_back));
        assertTrue(chat.isFinishing());
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_work_plat)).setCurrentItem(1);
        Host.pass(500);
        RecyclerView accepted = main.findViewById(R.id.rv_already_accept);
        assertTrue(Host.waitFor(() -> accepted.getChildCount() > 0 && Host.texts(main).contains("张三"), 10000));
        Host.tap(accepted.getChildAt(0));
        P2PChatActivity again = Host.next(main);
        // The reopened chat is given window focus by hand before its history is checked.
        again.onWindowFocusChanged(true); // its window gains focus, as the system reports it
        assertTrue(Host.waitFor(() -> row(again, "医生您好") != null, 10000));
        // Both the patient's earlier message and the doctor's greeting must come back in the
        // reopened chat.
        assertNotNull(row(again, "您好！我是王明医生，由我来为您接诊!"));
    }

    // ------------------------------------------------------------------ J42, J22

    @Test
    public void videoCallIsAnsweredFromTheCallBlockAndHangUpReturnsToTheChat() {
        P2PChatActivity chat = accept("O3002");
        // The call block is hidden at first and becomes visible only after about 1100 ms of passed
        // time.
        assertEquals(View.GONE, chat.findViewById(R.id.rl_call_block).getVisibility());
        Host.pass(1100);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_call_block).getVisibility());
        Host.tap(chat.findViewById(R.id.btn_call));
        assertEquals(View.GONE, chat.findViewById(R.id.rl_call_block).getVisibility());
        AVChatActivity call = Host.next(chat);
        assertEquals("正在接通…", ((TextView) call.findViewById(R.id.tv_avchat_state)).getText().toString());
        // The call screen shows the account of order O3002's patient.
        assertEquals("p_13900000002", ((TextView) call.findViewById(R.id.tv_avchat_account)).getText().toString());
        // minimised: the small window (101), then the video item brings the call back (102)
        Host.tap(call.findViewById(R.id.btn_avchat_minimize));
        Host.pass(400);
        // Minimising starts the floating-window service from the work-platform activity.
        assertEquals(com.jalvera.doctor.phone.avchat.floatshow.FloatWindowService.class.getName(),
                Shadows.shadowOf(main).getNextStartedService().getComponent().getClassName());
        function(chat, "视频通话");
        // started() only peeks, so getNextStartedActivity on the next line still finds the same
        // intent and reads its source extra.
        assertTrue(started(main, AVChatActivity.class));
        assertEquals(102, Shadows.shadowOf(main).getNextStartedActivity().getIntExtra("source", 0));
        Host.tap(call.findViewById(R.id.btn_avchat_hangup));
        assertTrue(call.isFinishing());
        // Hanging up closes only the call screen, not the chat.
        assertFalse(chat.isFinishing());
        // a new call from the video item once the first has ended
        function(chat, "视频通话");
        AVChatActivity again = Host.next(chat);
        // The second call shows a different state text from the first one, which had been answered
        // from the call block.
        assertEquals("正在呼叫…", ((TextView) again.findViewById(R.id.tv_avchat_state)).getText().toString());
    }

    // ------------------------------------------------------------------ J43

    @Test
    public void statusMenuShowsTheQueueAndPausesReceiving() {
        P2PChatActivity chat = accept("O3001");
        Host.tap(chat.findViewById(R.id.iv_action_more_menu));
        Dialog menu = dialog();
        // The waiting count is matched by pattern, since its number depends on the queue.
        assertTrue(((TextView) menu.findViewById(R.id.tv_current_number)).getText().toString().matches("当前候诊人数：\\d+人"));
        Host.tap(menu.findViewById(R.id.tv_pause_receiving));
        // The dialog opened by the pause item is answered through its tv_cancel_inquiry view.
        Host.tap(dialog().findViewById(R.id.tv_cancel_inquiry));
        // the server's status changes before the app has its answer (which closes the progress dialog)
        assertTrue(Host.waitFor(() -> "3".equals(state().doctorById("D1001").doctorStatus) && !Host.loading(), 10000));
        Host.tap(chat.findViewById(R.id.iv_action_more_menu));
        assertEquals(chat.getString(R.string.go_on_receiving_orders),
                ((TextView) dialog().findViewById(R.id.tv_pause_receiving)).getText().toString());
        Host.tap(dialog().findViewById(R.id.tv_cancel_inquiry));
        // In the menu, the cancel item opens the cancel screen.
        assertTrue(started(chat, CancelInquiryActivity.class));
    }

    // ------------------------------------------------------------------ J44

    @Test
    public void cancellingWithAReasonClosesTheOrderTellsThePatientAndClosesTheChat() {
        P2PChatActivity chat = accept("O3001");
        Host.pass(1500);
        Host.tap(chat.findViewById(R.id.iv_action_more_menu));
        Host.tap(dialog().findViewById(R.id.tv_cancel_inquiry));
        CancelInquiryActivity cancel = Host.next(chat);
        TextView reason = cancel.findViewById(R.id.et_reason);
        Host.tap(cancel.findViewById(R.id.btn_commit));
        // An empty reason and a one-character reason are rejected with two different string
        // resources. Only a longer reason goes through.
        assertEquals(cancel.getString(R.string.cancel_inquiry_reason), toast());
        reason.setText("药");
        Host.tap(cancel.findViewById(R.id.btn_commit));
        assertEquals(cancel.getString(R.string.input_cancel_inquiry_reason_remind), toast());
        reason.setText("需要线下检查");
        Host.tap(cancel.findViewById(R.id.btn_commit));
        assertTrue(Host.waitFor(cancel::isFinishing, 10000));
        assertEquals("取消接诊成功", toast());
        ServerState.Order order = state().order("O3001");
        // The order is closed with the typed reason, the chat also finishes, and the patient
        // receives the cancel tip.
        assertEquals(ServerState.CLOSED, order.orderStatus);
        assertEquals("需要线下检查", order.cancelReason);
        assertTrue(Host.waitFor(chat::isFinishing, 10000));
        assertTrue(patientReceived(PATIENT).contains("tip:{\"operateType\":\"cancel_inquiry\"}"));
    }

    // ------------------------------------------------------------------ J45

    @Test
    public void patientsCancelShowsItsDialogAndEndsTheChat() {
        P2PChatActivity chat = accept("O3001");
        Host.pass(1500);
        Host.imSend(PATIENT, "d_13800000000", "tip", "{\"operateType\":\"cancel_inquiry\"}");
        assertTrue(Host.waitFor(() -> dialog() != null, 10000));
        // The patient's cancel tip opens a confirm dialog. The chat stays open until the dialog's
        // OK is tapped.
        assertEquals("患者已取消问诊", ((TextView) dialog().findViewById(R.id.tv_confirm_message)).getText().toString());
        assertFalse(chat.isFinishing());
        Host.tap(dialog().findViewById(R.id.tv_confirm_ok));
        assertTrue(chat.isFinishing());
    }

    // ------------------------------------------------------------------ J46, J47

    @Test
    public void writeCaseOpensTheEditorAndFinishingThereClosesTheChat() {
        P2PChatActivity chat = accept("O3001");
        Host.pass(1500);
        function(chat, "病历处方");
        PrescribeActivity editor = Host.next(chat);
        // The case editor is opened with type 1.
        assertEquals(1, editor.getIntent().getIntExtra("type", 0));
        ((TextView) editor.findViewById(R.id.et_primary_diagnosis)).setText("急性支气管炎");
        Host.tap(editor.findViewById(R.id.tv_right_button));
        Host.tap(dialog().findViewById(R.id.tv_confirm_ok));
        // Saving asks for confirmation twice; each dialog() call finds the dialog currently shown.
        Host.tap(dialog().findViewById(R.id.tv_confirm_ok));
        assertTrue(Host.waitFor(chat::isFinishing, 10000));
        Host.pass(500);
        assertTrue(editor.isFinishing());
        // The patient receives the no-prescription finish tip, and the entered diagnosis appears
        // in what they received.
        assertTrue(Host.waitFor(() -> patientReceived(PATIENT).contains("over_inquiry_no_prescription"), 10000));
        assertTrue(patientReceived(PATIENT).contains("急性支气管炎"));
    }

    // ------------------------------------------------------------------ J48

    @Test
    public void unreadBadgeCountsOtherPatientsMessagesAndTheMenuIsInflated() {
        // Accepting O3003 first and going back means the second accept reuses the work platform
        // and only refreshes its list.
        P2PChatActivity first = accept("O3003");
        Host.pass(1500);
        Host.tap(first.findViewById(R.id.tv_left_back));
        P2PChatActivity chat = accept("O3001");
        Host.pass(1500);
        assertEquals(View.GONE, chat.findViewById(R.id.df_unread_number).getVisibility());
        // A message from another patient, not the one in this chat, must raise the badge to 1.
        Host.imSend("p_13900000003", "d_13800000000", "text", "医生，血压140/95");
        assertTrue(Host.waitFor(() -> chat.findViewById(R.id.df_unread_number).getVisibility() == View.VISIBLE, 10000));
        assertEquals("1", ((TextView) chat.findViewById(R.id.df_unread_number)).getText().toString());
        // the screen has no action bar; its options menu (menu_main) has no items
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(chat);
        // The menu is created without an action bar and must stay empty.
        assertTrue(chat.onCreateOptionsMenu(menu));
        assertEquals(0, menu.size());
    }

    // ------------------------------------------------------------------ J37 (enterType 12)

    @Test
    public void orderRecoveredAtLoginReopensItsChatAndShakesHands() {
        // The order is put directly into consultation with this doctor, with inquiryDate set 60000
        // ms in the past, so that login finds it already accepted.
        synchronized (state()) {
            state().doctorById("D1001").doctorStatus = "1";
            ServerState.Order o = state().order("O3001");
            o.doctorId = "D1001";
            o.orderStatus = ServerState.IN_CONSULTATION;
            o.inquiryDate = System.currentTimeMillis() - 60000;
        }
        main = Host.login("13800000000", "abc123");
        assertTrue(Host.waitFor(() -> { Host.pass(100); return Host.texts(main).contains("张三"); }, 10000));
        Host.tap(((RecyclerView) main.findViewById(R.id.rv_already_accept)).getChildAt(0));
        P2PChatActivity chat = Host.next(main);
        // A chat reopened from the accepted list is entered with enterType 12, not through accept.
        assertEquals(12, chat.getIntent().getIntExtra("enterType", 0));
        assertEquals("张三", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        Host.pass(600);
        // equals, not contains: the handshake request must be the only doctor-side message the
        // patient has received.
        assertTrue(Host.waitFor(() -> patientReceived(PATIENT).equals("tip:{\"operateType\":\"request_hand_shake\"}\n"), 10000));
    }
}
