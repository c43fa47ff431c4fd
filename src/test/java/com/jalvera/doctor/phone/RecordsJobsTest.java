/*
 * Robolectric tests for the doctor's consultation records (paging, refresh, tab switch, empty
 * state), the read-only record detail, the personal tab's counts and links, the profile screen,
 * applying for the signing certificate, resetting the sign password with an SMS code, the
 * first-accept chat guide and the patient-info editor. Helpers seed extra ended orders into the
 * server's state, wait on RecyclerView adapter changes and fake gestures such as a fling to the
 * end or a downward pull. The tests read server-side results (stored MD5 hashes, certificate
 * status, SMS codes) from ServerState under its lock, and read UI results from views, toasts,
 * dialogs and started intents.
 */
package com.jalvera.doctor.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvera.doctor.phone.activitys.CertificateApplyActivity;
import com.jalvera.doctor.phone.activitys.CertificateManagerActivity;
import com.jalvera.doctor.phone.activitys.GuideChatActivity;
import com.jalvera.doctor.phone.activitys.InquiryHistoryDetailActivity;
import com.jalvera.doctor.phone.chat.P2PChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.ServerState;

/** Records, record detail, the personal tab, profile, certificate and sign password, patient info. */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobsTest {

    /** Logs the doctor in and opens the personal tab of the main screen. */
    private static Activity personalTab(String phone) {
        Activity main = Host.login(phone, "abc123");
        main.findViewById(R.id.rb_personal).performClick();
        // The condition is never true, so this is a fixed 300 ms wait that lets the tab's requests
        // settle.
        Host.waitFor(() -> false, 300);
        return main;
    }

    /** The rows the records list holds, once at least {@code expected} of them or after 5 s. */
    private static int rows(Activity records, int expected) {
        RecyclerView list = records.findViewById(R.id.rv_inquiry_history);
        // The wait is not asserted: after at least expected rows or 10 s, a further 300 ms lets
        // late pages land, and the real count is returned for the caller to check.
        Host.waitFor(() -> list.getAdapter().getItemCount() >= expected, 10000);
        Host.waitFor(() -> false, 300);
        return list.getAdapter().getItemCount();
    }

    /** Does what a user does and waits until the list takes the server's reply; returns the rows it then holds. */
    private static int reload(Activity records, Runnable action) {
        RecyclerView list = records.findViewById(R.id.rv_inquiry_history);
        // A one-element array, because the anonymous observer can only capture effectively final
        // locals.
        boolean[] changed = {false};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        };
        // The observer is registered before the action runs, so a fast reply is not missed; it
        // catches only onChanged, so the adapter must report a full data change.
        list.getAdapter().registerAdapterDataObserver(observer);
        action.run();
        assertTrue(Host.waitFor(() -> changed[0], 10000));
        list.getAdapter().unregisterAdapterDataObserver(observer);
        return list.getAdapter().getItemCount();
    }

    /** A fling of the list to its end, as a user scrolls for more. */
    private static void scrollToEnd(Activity records) {
        RecyclerView list = records.findViewById(R.id.rv_inquiry_history);
        // Scrolling to the last row triggers load-more; 2 s lets the scroll finish and the request
        // go out.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.pass(2000);
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(RecyclerView view) {
        // The pull counts as a refresh only from the top of the list.
        view.scrollToPosition(0);
        Host.pass(100);
        long t = SystemClock.uptimeMillis();
        // All three events share down time t; the finger moves 200 px and then another 200 px
        // down, and pass(0) runs what the release queued.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 450, 0));
        Host.pass(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ServerState.Doctor doctor(String phone) {
        ServerState state = Host.server().state();
        synchronized (state) {
            return state.doctorByPhone(phone);
        }
    }

    /** Six more consultations of doctor D1001 that ended just now, and O2001 ending now too: 7 today, 11 in all. */
    private static void endSevenToday() {
        ServerState state = Host.server().state();
        synchronized (state) {
            ServerState.Order seed = state.order("O2001");
            seed.endDate = System.currentTimeMillis();
            for (int i = 1; i <= 6; i++) {
                // A Gson round trip deep-copies O2001, so each copy keeps its doctor, patient and
                // contents but gets its own number (O2101 to O2106) and ends i seconds before the
                // seed, all within today.
                ServerState.Order o = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(seed), ServerState.Order.class);
                o.orderNo = "O210" + i;
                o.endDate = seed.endDate - i * 1000L;
                state.orders.add(o);
            }
        }
    }

    /** Today's records of a doctor with 7 of them today and 11 in all, 5 rows shown. */
    private static Activity todaysRecords() {
        Host.server();
        endSevenToday();
        Activity main = personalTab("13800000000");
        Host.tap(main.findViewById(R.id.ll_today_inquiry));
        Activity records = Host.next(main);
        // The first page of today's 7 records holds 5 rows.
        assertEquals(5, rows(records, 5));
        return records;
    }

    @Test
    public void j61_recordsListByTabPageByPageWithRefreshAndLoadMore() {
        Activity records = todaysRecords();
        assertTrue(Host.texts(records).contains("赵丽　女　41岁\n已完成\n患者主诉：发热两天，最高38.5度\n初步诊断：急性上呼吸道感染"));

        scrollToEnd(records);
        // The second page adds the last 2 of today's records: 5 + 2 = 7.
        assertEquals(7, rows(records, 7));
        scrollToEnd(records);
        // A third scroll finds no more pages and says so with a toast.
        assertEquals("已经全部加载完毕!", ShadowToast.getTextOfLatestToast());
        assertEquals(7, rows(records, 7));

        // A pull-down reloads from the first page, back to 5 rows.
        assertEquals(5, reload(records, () -> pullDown(records.findViewById(R.id.rv_inquiry_history))));
        // The all tab starts again at page one; its second page brings 10 of the 11 records.
        assertEquals(5, reload(records, () -> records.findViewById(R.id.rb_all_inquiry_history).performClick()));
        scrollToEnd(records);
        assertEquals(10, rows(records, 10));
        assertEquals(View.GONE, records.findViewById(R.id.tv_data_empty).getVisibility());
    }

    @Test
    public void j61_aPageThatFailedToLoadIsLoadedByTheNextScroll() {
        Activity records = todaysRecords();
        Host.offline(true);
        // The failed page is not counted as loaded.
        scrollToEnd(records);
        assertTrue(Host.answered(10000));
        Host.offline(false);
        ((RecyclerView) records.findViewById(R.id.rv_inquiry_history)).scrollToPosition(0);
        Host.pass(100);
        scrollToEnd(records);
        assertEquals(7, rows(records, 7));
    }

    @Test
    public void j61_aTabSwitchDropsTheOtherTabsPendingPage() {
        Activity records = todaysRecords();
        RecyclerView list = records.findViewById(R.id.rv_inquiry_history);
        boolean[] rest = {false};
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                rest[0] |= state == RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        // Resting on row 4, the first page's last row, schedules the next today page.
        list.smoothScrollToPosition(4);
        // at rest at the end: the next page of today's records is due in 500 ms
        assertTrue(Host.waitFor(() -> { Host.pass(16); return rest[0]; }, 5000));
        // Switching to the all tab before that page arrives resets the list to the all tab's first
        // 5 rows.
        assertEquals(5, reload(records, () -> records.findViewById(R.id.rb_all_inquiry_history).performClick()));
        Host.pass(1000);
        assertTrue(Host.answered(10000));
        // The late today page was not appended, so the count stays 5.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void j62_recordDetailShowsTheTranscriptReadOnlyWithStatusAndDuration() {
        Activity main = personalTab("13800000000");
        Host.tap(main.findViewById(R.id.ll_history_inquiry));
        Activity records = Host.next(main);
        rows(records, 5);
        // Child 0 is the first record on screen, the same record as in the other tests (赵丽).
        Host.tap(((RecyclerView) records.findViewById(R.id.rv_inquiry_history)).getChildAt(0));
        InquiryHistoryDetailActivity detail = Host.next(records);
        assertTrue(Host.waitFor(() -> Host.texts(detail).contains("本次问诊已结束"), 10000));

        String shown = Host.texts(detail);
        assertTrue(shown, shown.startsWith("赵丽\n"));
        assertEquals("已完成", text(detail, R.id.tv_inquiry_status));
        // The consultation's duration shown as minutes and seconds.
        assertEquals("20:00", text(detail, R.id.ct_inquiry_time));
        assertTrue(shown, shown.contains("38.5度左右，有一点咳嗽\n"));
        assertTrue(shown, shown.contains("考虑上呼吸道感染，我给您开点药，注意多喝水休息。\n"));
        // A read-only transcript leaves no visible input box in the window.
        assertNull("read-only", firstEditText(detail.getWindow().getDecorView()));
    }

    /**
     * Depth-first search for the first EditText that isShown, which requires every ancestor to be
     * visible too.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void j66_personalTabShowsTheDoctorAndTodayAndTotalCounts() {
        Host.server();
        endSevenToday();
        Activity main = personalTab("13800000000");
        // Waits until the today count is filled in; if it never is, the asserts below report it.
        Host.waitFor(() -> "7".equals(text(main, R.id.tv_today_number)), 10000);

        assertEquals("王明", text(main, R.id.tv_personal_doctor_name));
        assertEquals("主治医师", text(main, R.id.tv_doctor_occupation));
        assertEquals("医生号：D1001", text(main, R.id.tv_doctor_id));
        assertEquals("7", text(main, R.id.tv_today_number));
        // 7 ended today plus the 4 earlier records of this doctor make 11.
        assertEquals("11", text(main, R.id.tv_history_number));
    }

    @Test
    public void j67_personalTabLinksOpenTodaysAndAllRecords() {
        Activity main = personalTab("13800000000");
        Host.tap(main.findViewById(R.id.ll_history_inquiry));
        Activity all = Host.next(main);
        // The history link opens the records screen on the all tab.
        assertTrue(((CompoundButton) all.findViewById(R.id.rb_all_inquiry_history)).isChecked());
        assertEquals(5, rows(all, 5));
        assertTrue(Host.texts(all).startsWith("接诊记录\n"));

        // The main screen is still there behind the records screen, so its today link can be
        // tapped again.
        Host.tap(main.findViewById(R.id.ll_today_inquiry));
        Activity today = Host.next(main);
        assertTrue(((CompoundButton) today.findViewById(R.id.rb_today_inquiry_history)).isChecked());
    }

    @Test
    public void emptyRecordsShowTheEmptyText() {
        ServerState state = Host.server().state();
        synchronized (state) {
            // Removes every order of D1001, so both tabs are empty.
            state.orders.removeIf(o -> "D1001".equals(o.doctorId));
        }
        Activity main = personalTab("13800000000");
        Host.tap(main.findViewById(R.id.ll_today_inquiry));
        Activity records = Host.next(main);
        assertEquals(0, reload(records, () -> records.findViewById(R.id.rb_all_inquiry_history).performClick()));
        // An empty answer shows the empty text while the no-network view stays hidden, so empty is
        // told apart from a failed load.
        assertTrue(records.findViewById(R.id.tv_data_empty).isShown());
        assertEquals(View.GONE, records.findViewById(R.id.ll_no_internet).getVisibility());
    }

    @Test
    public void j68_profileScreenAndCallServiceDial() {
        Activity main = personalTab("13800000000");
        Host.tap(main.findViewById(R.id.rl_person_info));
        Activity profile = Host.next(main);

        assertTrue(Host.texts(profile), Host.texts(profile).contains(
                "姓名\n王明\n性别\n男\n医院\n示例人民医院\n科室\n全科\n职称\n主治医师\n擅长\n呼吸道感染、高血压等常见病\n简介\n从事全科临床工作十余年。\n"));
        Host.tap(profile.findViewById(R.id.ly_customer_service));
        Intent dial = Shadows.shadowOf(profile).getNextStartedActivity();
        // The customer-service row starts a dial intent, which only fills the dialer; it places no
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());
    }

    /** The uncertified doctor is sent from the main screen to the certificate form. */
    private static CertificateApplyActivity certificateForm(Activity main, String password, String confirm) {
        // Login sends the uncertified doctor's main screen on to the certificate form, which is
        // the next started activity.
        CertificateApplyActivity form = Host.next(main);
        ((EditText) form.findViewById(R.id.et_password)).setText(password);
        ((EditText) form.findViewById(R.id.et_confirm_password)).setText(confirm);
        Host.tap(form.findViewById(R.id.btn_confirm));
        return form;
    }

    private static boolean reloaded() {
        // The main screen's reload is seen through its progress dialog and that message;
        // String.valueOf guards a null message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog
                    && "系统正在初始化中".equals(String.valueOf(Shadows.shadowOf((ProgressDialog) dialog).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void j69_applyForTheSigningCertificate() {
        Activity main = personalTab("13800000001");
        // No reload has happened before the certificate is applied for.
        assertFalse(reloaded());
        CertificateApplyActivity form = certificateForm(main, "135790", "135790");
        assertTrue(Host.waitFor(() -> "申请证书成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        assertEquals("1", doctor("13800000001").certificateStatus);
        // The server stores the sign password as its MD5 hex digest, so the test compares hashes.
        assertEquals(BackendServer.hex("MD5", "135790"), doctor("13800000001").signPassword);
        Host.pass(500);
        assertTrue(form.isFinishing());
        // A successful application closes the form and reloads the main screen, after which the
        // certificate row opens the manager.
        assertTrue("main screen reloads", Host.waitFor(RecordsJobsTest::reloaded, 10000));
        Host.tap(main.findViewById(R.id.rl_certificate_manager));
        assertTrue(Host.next(main) instanceof CertificateManagerActivity);
    }

    @Test
    public void certificateRefusesMismatchedPasswords() {
        Activity main = personalTab("13800000001");
        CertificateApplyActivity form = certificateForm(main, "135790", "135791");
        // Mismatched passwords are refused locally with a toast; no request changes the server's
        // certificate status or password.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        Host.waitFor(() -> false, 500);
        assertFalse(form.isFinishing());
        assertEquals("0", doctor("13800000001").certificateStatus);
        assertNull(doctor("13800000001").signPassword);
    }

    /** Opens the sign-password reset from the personal tab and asks for an SMS code; returns the code sent. */
    private static String resetForm(Activity main, Activity[] out) {
        Host.tap(main.findViewById(R.id.rl_certificate_manager));
        Activity form = Host.next(main);
        out[0] = form;
        assertEquals("13800000000", text(form, R.id.tv_phone_number));
        Host.tap(form.findViewById(R.id.tv_get_certificate));
        Host.waitFor(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // After sending, the button turns into a countdown ending in "s后重发".
        assertTrue(text(form, R.id.tv_get_certificate).endsWith("s后重发"));
        ServerState state = Host.server().state();
        synchronized (state) {
            // The code is read from the server's store under the phone number and "|8" instead of
            // from an SMS.
            return state.smsCodes.get("13800000000|8").code;
        }
    }

    @Test
    public void j70_resetTheSignPasswordWithAnSmsCode() {
        Activity main = personalTab("13800000000");
        Activity[] form = new Activity[1];
        String code = resetForm(main, form);
        ((EditText) form[0].findViewById(R.id.et_vcode)).setText(code);
        ((EditText) form[0].findViewById(R.id.et_new_password)).setText("246810");
        Host.tap(form[0].findViewById(R.id.btn_apply_certificate));
        Host.waitFor(() -> "重置密码成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // The new password is saved as its MD5 hex.
        assertEquals(BackendServer.hex("MD5", "246810"), doctor("13800000000").signPassword);
        Host.pass(500);
        assertTrue(form[0].isFinishing());
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessageAndKeepsThePassword() {
        Activity main = personalTab("13800000000");
        Activity[] form = new Activity[1];
        String code = resetForm(main, form);
        ((EditText) form[0].findViewById(R.id.et_vcode)).setText(code.equals("1111") ? "2222" : "1111");
        ((EditText) form[0].findViewById(R.id.et_new_password)).setText("246810");
        Host.tap(form[0].findViewById(R.id.btn_apply_certificate));
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The password stays the seeded one, the MD5 of "123456".
        assertEquals(BackendServer.hex("MD5", "123456"), doctor("13800000000").signPassword);
        assertFalse(form[0].isFinishing());
    }

    /**
     * J73: the first inquiry the doctor accepts opens the chat guide (nothing else reads is_first_enter_inquiry); a tap
     * on it hands the same intent on to the chat.
     */
    @Test
    public void j73_firstAcceptedInquiryShowsTheChatGuideThenTheChat() {
        ServerState state = Host.server().state();
        synchronized (state) {
            // The doctor is set to receiving and the prescriptions in status "4" are removed
            // before login.
            state.doctorById("D1001").doctorStatus = "1";
            state.prescriptions.removeIf(p -> "4".equals(p.prescriptionStatus));
        }
        Activity main = Host.login("13800000000", "abc123");
        View[] accept = new View[1]; // the first row's button, once the queue shows
        // Captures the first btn_to_treat once the queue has bound a row, through the array.
        assertTrue(Host.waitFor(() -> (accept[0] = main.findViewById(R.id.btn_to_treat)) != null, 10000));
        Host.tap(accept[0]);
        assertTrue(Host.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null, 10000));
        Activity guide = Host.next(main);
        assertTrue(String.valueOf(guide), guide instanceof GuideChatActivity);

        Host.tap(guide.findViewById(R.id.ll_guide_chat));
        // The guide finishes itself as it hands on the intent.
        assertTrue(guide.isFinishing());
        Activity chat = Host.next(guide);
        assertTrue(String.valueOf(chat), chat instanceof P2PChatActivity);
        assertEquals("p_13900000001", chat.getIntent().getStringExtra("imAcount"));
        // The chat gets the same extras as a direct accept: the patient's account and entry type
        // 10.
        assertEquals(10, chat.getIntent().getIntExtra("enterType", 0));
        assertFalse(chat.isFinishing());
    }

    /** J72: the patient-info screen, started for a result as a caller would, checks the name and returns the edit. */
    @Test
    public void j72_patientInfoRefusesABadNameAndReturnsTheEdit() {
        com.jalvera.doctor.phone.bean.PatientInfo info = new com.jalvera.doctor.phone.bean.PatientInfo();
        // A one-letter name, which the screen refuses.
        info.setPatientName("A");
        info.setPatientSex("1");
        info.setPatientAge("30");
        info.setPatientPhone("13900000001");
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.jalvera.doctor.phone.activitys.PatientInfoActivity.class).putExtra("patient_info", info);
        // The screen is started directly with the bean as its extra, as a caller's
        // startActivityForResult would start it.
        Activity screen = org.robolectric.Robolectric.buildActivity(com.jalvera.doctor.phone.activitys.PatientInfoActivity.class, start).setup().get();
        Host.tap(screen.findViewById(R.id.tv_right_button));
        assertEquals("姓名输入有误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_patient_name)).setText("李明");
        Host.tap(screen.findViewById(R.id.tv_right_button));
        // A valid name finishes the screen with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        com.jalvera.doctor.phone.bean.PatientInfo edited = (com.jalvera.doctor.phone.bean.PatientInfo)
                Shadows.shadowOf(screen).getResultIntent().getSerializableExtra("patient_info");
        // The returned bean carries the new name, with sex and age unchanged.
        assertEquals("李明/1/30", edited.getPatientName() + "/" + edited.getPatientSex() + "/" + edited.getPatientAge());
    }
}
