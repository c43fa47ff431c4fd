/*
 * Robolectric tests that log the doctor in against an in-process test server and drive the work
 * platform's to-treat queue and accepted list. The tests change the server's ServerState while
 * holding its lock, reach screens through Host, and check bound RecyclerView rows, tab titles,
 * toasts, started intents and the server state the app wrote back. The chat singleton
 * ChatSessionManager keeps living after a test ends, so receiving() resets it before each test.
 * started() walks past the permission and chat-guide screens to the activity a tap actually
 * opened.
 */
package com.jalvera.doctor.phone;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.jalvera.doctor.phone.activitys.GuideChatActivity;
import com.jalvera.doctor.phone.activitys.PrescribeActivity;
import com.jalvera.doctor.phone.chat.P2PChatActivity;
import com.jalvera.doctor.phone.consult.ChatSessionManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.ServerState;

import static org.junit.Assert.*;

/** The work platform's two lists: the to-treat queue (J32-J34) and the accepted list (J35-J36). */
@RunWith(RobolectricTestRunner.class)
public class QueueJobsTest {

    /**
     * The server's store, fetched again before each test; the tests change it inside synchronized
     * (state), and holding that monitor also holds back the server's answers, which
     * theQueuesAnswerAfterTheMainScreenIsLeftIsDropped relies on.
     */
    private ServerState state;

    @Before
    public void receiving() {
        // the app's singletons outlive one test's activities; each test starts with no open orders
        ChatSessionManager.getInstance().getOrderInfoMap().clear();
        ChatSessionManager.getInstance().setAccounts(null);
        ChatSessionManager.getInstance().setRecentObserving(false);
        state = Host.server().state();
        // D1001 starts each test in receiving status "1";
        // aRestingDoctorsRecoveredOrderShowsWhenReceivingStarts overrides this with "0" before its
        // login.
        state.doctorById("D1001").doctorStatus = "1";
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private static int rows(Activity a, int id) {
        // Gives -1 while the list is not inflated, so "not there yet" differs from an empty list
        // (0); it counts the BaseQuickAdapter's data items, not header or footer views.
        return list(a, id) == null ? -1 : ((BaseQuickAdapter<?, ?>) list(a, id).getAdapter()).getData().size();
    }

    private static View row(Activity a, int id, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not bound yet, so
        // callers poll until a row appears.
        RecyclerView.ViewHolder holder = list(a, id) == null ? null : list(a, id).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String tab(Activity main, int position) {
        // Position 0 is the to-treat tab ("待接诊 n") and position 1 the accepted tab ("已接诊 n"); the
        // number comes from the title text, not from the rows.
        return ((com.flyco.tablayout.SlidingTabLayout) main.findViewById(R.id.stl_treat)).getTitleView(position).getText().toString();
    }

    private static Activity queueShown(Activity main) {
        // Needs both a bound first row and data so that later row(...) calls find views; it fails
        // after 10 s.
        assertTrue(Host.waitFor(() -> row(main, R.id.rv_to_treat, 0) != null && rows(main, R.id.rv_to_treat) > 0, 10000));
        return main;
    }

    /** The activity the screen started last, past the one-time chat guide (a tap anywhere goes on). */
    private static Activity started(Activity from) {
        assertTrue(Host.waitFor(() -> {
            Intent intent = Shadows.shadowOf(from).peekNextStartedActivity();
            // The login screen's permission request arrives first; it is consumed and the wait
            // goes on, so the helper returns the screen the tap actually opened.
            if (intent != null && intent.getComponent().getClassName().endsWith("PermissionActivity")) {
                Shadows.shadowOf(from).getNextStartedActivity(); // the login screen's storage request
                return false;
            }
            return intent != null;
        }, 10000));
        Activity next = Host.next(from);
        // The guide appears only for the first accepted inquiry; tapping its root passes the same
        // intent on, and Host.next then takes the chat.
        if (next instanceof GuideChatActivity) {
            Host.tap(next.findViewById(R.id.ll_guide_chat));
            next = Host.next(next);
        }
        return next;
    }

    private void rejectedFixed() {
        synchronized (state) {
            // Moves O2003's prescription off the rejected state that otherwise heads the queue, so
            // that 张三's inquiry comes first and its button accepts.
            state.prescription("O2003").prescriptionStatus = "1";
        }
    }

    private void inConsultation(String orderNo) {
        synchronized (state) {
            // Makes the order an open consultation of this doctor, which login recovers into the
            // accepted list.
            state.order(orderNo).doctorId = "D1001";
            state.order(orderNo).orderStatus = ServerState.IN_CONSULTATION;
        }
    }

    private static void patientSays(String from, String text) throws Exception {
        // Plays the patient's side through the server's /im/send endpoint, at the base URL the
        // test system property supplies.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.baseUrl") + "/im/send").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            // The JSON is built by concatenation, so from and text must not contain quotes or
            // backslashes.
            out.write(("{\"msg\":{\"from\":\"" + from + "\",\"to\":\"d_13800000000\",\"type\":\"text\",\"content\":\"" + text + "\"}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** Twenty more patients waiting: 24 rows in the queue, 20 on its first page. */
    private void twentyMoreWaiting() {
        synchronized (state) {
            for (int i = 0; i < 20; i++) {
                ServerState.Order o = new ServerState.Order();
                // Order numbers O410 to O4119; each createDate is a minute ago plus i ms, so every
                // one differs and the 20 sort in a fixed order.
                o.orderNo = "O41" + i;
                o.patientId = "P2005";
                o.inquiryType = "1";
                o.orderStatus = ServerState.WAITING;
                o.patientDesc = "复诊" + i;
                o.createDate = System.currentTimeMillis() - 60000L + i;
                state.orders.add(o);
            }
        }
    }

    @Test
    public void toTreatQueueLoadsPagesRefreshesAndPostsCounts() {
        twentyMoreWaiting();
        Activity main = queueShown(Host.login("13800000000", "abc123"));
        View first = row(main, R.id.rv_to_treat, 0);
        assertEquals(20, rows(main, R.id.rv_to_treat));
        assertEquals("刘洋", text(first, R.id.tv_to_treat_name));
        assertEquals("[处方审核不通过]用量超出常规剂量，请核对后重新提交", text(first, R.id.tv_to_treat_describe));
        assertEquals("修改", text(first, R.id.btn_to_treat));
        assertFalse(text(first, R.id.tv_to_treat_time).isEmpty());
        assertNotNull(((ImageView) first.findViewById(R.id.iv_to_treat_head)).getDrawable());
        assertEquals("[病情描述]咳嗽三天，夜间加重", text(row(main, R.id.rv_to_treat, 1), R.id.tv_to_treat_describe));
        // The tab shows the server's total of 24 (4 seeded plus 20 added) while only the first 20
        // rows are loaded.
        assertEquals("待接诊 24", tab(main, 0));

        SmartRefreshLayout srl = main.findViewById(R.id.srl_to_treat);
        assertTrue(srl.autoLoadMore());
        Host.pass(1000);
        // The second page holds the last 4 rows: 20 + 4 = 24.
        assertTrue(Host.waitFor(() -> rows(main, R.id.rv_to_treat) == 24, 10000));
        Host.pass(1000);
        // A page shorter than 20 ends paging, so the next load-more call is refused and the footer
        // shows the no-more text.
        assertFalse("a short page ends loading", srl.autoLoadMore());
        assertTrue(Host.texts(main).contains(main.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing)));

        synchronized (state) {
            state.order("O3003").orderStatus = ServerState.CLOSED;
        }
        // After O3003 closes, the refresh reloads only the first page: the tab drops to 23 but the
        // list goes back to 20 rows.
        assertTrue(srl.autoRefresh());
        Host.pass(1000);
        assertTrue(Host.waitFor(() -> "待接诊 23".equals(tab(main, 0)), 10000));
        assertEquals(20, rows(main, R.id.rv_to_treat));

        main.findViewById(R.id.rb_home_page).performClick();
        Host.pass(100);
        String home = Host.texts(main);
        // The home tab's waiting counts are read after that refresh.
        assertTrue(home, home.contains("21人\n图文问诊\n1人\n视频问诊"));
    }

    @Test
    public void aPageThatFailedToLoadIsLoadedByTheNextPull() {
        twentyMoreWaiting();
        Activity main = queueShown(Host.login("13800000000", "abc123"));
        SmartRefreshLayout srl = main.findViewById(R.id.srl_to_treat);
        // The load-more request fails offline; the list keeps its 20 rows and the page number does
        // not advance.
        Host.offline(true);
        assertTrue(srl.autoLoadMore());
        Host.pass(1000);
        assertTrue(Host.answered(10000));
        Host.pass(1000);
        Host.offline(false);
        assertEquals(20, rows(main, R.id.rv_to_treat));
        // Back online, the same page is asked for again and its 4 rows arrive, giving 24.
        assertTrue(srl.autoLoadMore());
        Host.pass(1000);
        assertTrue(Host.waitFor(() -> rows(main, R.id.rv_to_treat) == 24, 10000));
    }

    @Test
    public void theQueuesAnswerAfterTheMainScreenIsLeftIsDropped() {
        Activity main = queueShown(Host.login("13800000000", "abc123"));
        synchronized (state) { // the server answers the pull only once the screen is gone
            // The refresh is sent while this thread holds the lock; the server can answer only
            // after the main screen is left.
            assertTrue(((SmartRefreshLayout) main.findViewById(R.id.srl_to_treat)).autoRefresh());
            Host.pass(1000);
            Host.leave(main);
        }
        // The late answer comes back to a screen that is gone; the test passes if handling it
        // raises nothing.
        assertTrue(Host.answered(10000));
    }

    @Test
    public void emptyQueueShowsTheEmptyView() {
        synchronized (state) {
            state.prescriptions.clear();
            // With no prescriptions and no waiting orders, the queue has nothing to show.
            state.orders.removeIf(o -> o.orderStatus == ServerState.WAITING);
        }
        Activity main = Host.login("13800000000", "abc123");
        assertTrue(Host.answered(10000)); // the empty view shows before the queue's answer too
        assertTrue(Host.texts(main).contains("暂无待接诊患者"));
        assertEquals(0, rows(main, R.id.rv_to_treat));
        assertEquals("待接诊 0", tab(main, 0));
        // An empty first page also ends paging.
        assertFalse(((SmartRefreshLayout) main.findViewById(R.id.srl_to_treat)).autoLoadMore());
    }

    @Test
    public void acceptingTheFirstInquiryOpensItsChatWithTheGreeting() {
        rejectedFixed();
        Activity main = queueShown(Host.login("13800000000", "abc123"));
        assertEquals("张三", text(row(main, R.id.rv_to_treat, 0), R.id.tv_to_treat_name));
        // The first row's button accepts the inquiry directly, because rejectedFixed removed the
        // rejected prescription ahead of it.
        Host.tap(row(main, R.id.rv_to_treat, 0).findViewById(R.id.btn_to_treat));

        Activity chat = started(main);
        assertTrue(chat instanceof P2PChatActivity);
        assertEquals("p_13900000001", chat.getIntent().getStringExtra("imAcount"));
        // Entry type 10 marks a chat opened by accepting from the queue; a row of the accepted
        // list opens with 12.
        assertEquals(10, chat.getIntent().getIntExtra("enterType", 0));
        synchronized (state) {
            assertEquals("D1001", state.order("O3001").doctorId);
            assertEquals(ServerState.IN_CONSULTATION, state.order("O3001").orderStatus);
        }
        // The greeting is placed in the input box after a delay; 1.5 s lets it appear.
        Host.pass(1500);
        String greeting = "您好！我是王明医生，由我来为您接诊!";
        assertEquals(greeting, ((TextView) chat.findViewById(R.id.et_send_message)).getText().toString());
        Host.tap(chat.findViewById(R.id.btn_send_message));
        // Polls the messages the server received until the greeting, addressed to the patient, is
        // among them.
        assertTrue(Host.waitFor(() -> {
            synchronized (state) {
                for (JsonObject m : state.messages) {
                    if ("p_13900000001".equals(m.get("to").getAsString()) && greeting.equals(m.get("content").getAsString())) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000));
        assertTrue(Host.texts(chat).contains("张三\n接诊中"));
    }

    @Test
    public void acceptingOverTheQuotaIsRefused() {
        rejectedFixed();
        inConsultation("O3002"); // an open video inquiry, recovered at login; the dictionary allows one
        Activity main = queueShown(Host.login("13800000000", "abc123"));
        Host.tap(row(main, R.id.rv_to_treat, 0).findViewById(R.id.btn_to_treat));
        // The refusal happens before any accept request changes the server, so O3001 stays
        // waiting.
        assertEquals("可接诊患者已达到限制", ShadowToast.getTextOfLatestToast());
        synchronized (state) {
            assertEquals(ServerState.WAITING, state.order("O3001").orderStatus);
        }
    }

    @Test
    public void acceptingAnOrderAlreadyTakenShowsWhyAndReloads() {
        rejectedFixed();
        Activity main = queueShown(Host.login("13800000000", "abc123"));
        synchronized (state) {
            // Another doctor takes O3001 after the queue was shown, so the app's row is stale when
            // tapped.
            state.order("O3001").doctorId = "D1002";
            state.order("O3001").orderStatus = ServerState.IN_CONSULTATION;
        }
        Host.tap(row(main, R.id.rv_to_treat, 0).findViewById(R.id.btn_to_treat));
        // The app reloads after the refusal; 李梅 moves up to the first row and 2 rows remain.
        assertTrue(Host.waitFor(() -> "李梅".equals(text(row(main, R.id.rv_to_treat, 0), R.id.tv_to_treat_name)), 10000));
        assertTrue(ShadowToast.showedToast("该患者已被接诊或已取消"));
        assertEquals(2, rows(main, R.id.rv_to_treat));
        Intent next = Shadows.shadowOf(main).peekNextStartedActivity();
        // Either no intent was started or it was not a chat screen.
        assertTrue(String.valueOf(next), next == null || !next.getComponent().getClassName().contains("Chat"));
    }

    @Test
    public void modifyOnTheRejectedPrescriptionOpensTheEditorInFixMode() {
        Activity main = queueShown(Host.login("13800000000", "abc123"));
        Host.tap(row(main, R.id.rv_to_treat, 1).findViewById(R.id.btn_to_treat));
        // Row 1 is refused while the rejected prescription in row 0 remains.
        assertEquals("请优先修改审核不通过的处方", ShadowToast.getTextOfLatestToast());

        Host.tap(row(main, R.id.rv_to_treat, 0).findViewById(R.id.btn_to_treat));
        Activity editor = started(main);
        assertTrue(editor instanceof PrescribeActivity);
        // Type 2 opens the prescription editor in the mode for fixing a rejected prescription,
        // which shows the rejection reason.
        assertEquals(2, editor.getIntent().getIntExtra("type", 0));
        assertTrue(Host.texts(editor).contains("审核未通过！原因：用量超出常规剂量，请核对后重新提交"));
    }

    @Test
    public void acceptedListShowsRecoveredOrdersAndUnreadChats() throws Exception {
        inConsultation("O3002");
        Activity main = Host.login("13800000000", "abc123");
        // Waits for the recovered order to switch the screen to the accepted tab.
        Host.pass(600); // the recovered order turns to the accepted tab
        assertTrue(Host.waitFor(() -> rows(main, R.id.rv_already_accept) > 0 && row(main, R.id.rv_already_accept, 0) != null, 10000));
        assertEquals("李梅", text(row(main, R.id.rv_already_accept, 0), R.id.tv_already_accept_name));
        // The unread badge stays hidden until a message arrives.
        assertEquals(View.GONE, row(main, R.id.rv_already_accept, 0).findViewById(R.id.df_unread_number).getVisibility());
        assertEquals("已接诊 1", tab(main, 1));

        patientSays("p_13900000002", "医生，还是很痒");
        assertTrue(Host.waitFor(() -> row(main, R.id.rv_already_accept, 0) != null
                && "医生，还是很痒".equals(text(row(main, R.id.rv_already_accept, 0), R.id.tv_already_accept_describe)), 10000));
        View chatRow = row(main, R.id.rv_already_accept, 0);
        assertEquals("李梅", text(chatRow, R.id.tv_already_accept_name));
        assertEquals(View.VISIBLE, chatRow.findViewById(R.id.df_unread_number).getVisibility());
        assertEquals("1", text(chatRow, R.id.df_unread_number));
        // The message updates the existing row rather than adding another.
        assertEquals(1, rows(main, R.id.rv_already_accept));
    }

    @Test
    public void anAcceptedRowOpensItsChat() {
        inConsultation("O3002");
        Activity main = Host.login("13800000000", "abc123");
        Host.pass(600);
        assertTrue(Host.waitFor(() -> rows(main, R.id.rv_already_accept) > 0 && row(main, R.id.rv_already_accept, 0) != null, 10000));
        Host.tap(row(main, R.id.rv_already_accept, 0));

        Activity chat = started(main);
        assertTrue(chat instanceof P2PChatActivity);
        assertEquals("p_13900000002", chat.getIntent().getStringExtra("imAcount"));
        assertEquals(12, chat.getIntent().getIntExtra("enterType", 0));
        // The chat stays open, so the recovered order's session holds.
        assertFalse(chat.isFinishing());
        assertTrue(Host.texts(chat).contains("李梅\n接诊中"));
    }

    @Test
    public void aRestingDoctorsRecoveredOrderShowsWhenReceivingStarts() {
        inConsultation("O3002");
        // Overrides receiving() before login; the recovered order stays hidden until btn_empty is
        // tapped to start receiving.
        state.doctorById("D1001").doctorStatus = "0";
        Activity main = Host.login("13800000000", "abc123");
        Host.pass(600); // the recovered order turns to the accepted tab, still hidden while resting
        Host.tap(main.findViewById(R.id.btn_empty));
        // Each poll moves the clock 100 ms so the list can show the row.
        assertTrue(Host.waitFor(() -> { Host.pass(100); return row(main, R.id.rv_already_accept, 0) != null; }, 10000));
        assertEquals("李梅", text(row(main, R.id.rv_already_accept, 0), R.id.tv_already_accept_name));
    }

    @Test
    public void anEndedRecoveredOrderLeavesTheAcceptedList() {
        inConsultation("O3001");
        inConsultation("O3002");
        Activity main = Host.login("13800000000", "abc123");
        Host.pass(600);
        assertTrue(Host.waitFor(() -> rows(main, R.id.rv_already_accept) == 2, 10000));
        // A cancel_inquiry tip from the patient ends O3001, and the session manager drops its
        // entry.
        Host.imSend("p_13900000001", "d_13800000000", "tip", "{\"operateType\":\"cancel_inquiry\"}");
        assertTrue(Host.waitFor(() -> ChatSessionManager.getInstance().getOrderInfo("p_13900000001") == null, 10000));
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.vp_work_plat);
        // Leaving the accepted page and coming back reloads it from the session manager, leaving
        // only 李梅.
        pager.setCurrentItem(0);
        Host.pass(300);
        pager.setCurrentItem(1);
        assertTrue(Host.waitFor(() -> { Host.pass(100); return rows(main, R.id.rv_already_accept) == 1; }, 10000));
        assertEquals("李梅", text(row(main, R.id.rv_already_accept, 0), R.id.tv_already_accept_name));
    }
}
