/*
 * Drives the doctor app under Robolectric against a server whose ServerState the assertions read
 * back and sometimes change beforehand. It covers the case and prescription editor, signing, the
 * pending-review list and the prescription detail. Most tests reach the editor the same way: log
 * in, start receiving, accept an order through InquiryRepository, open the chat, then tap the
 * chat's last more-function action. The helpers find popups, dialogs and views by walking view
 * trees inside Host.waitFor polls. The fields main and chat carry the current screens from one
 * helper to the next.
 */
package com.jalvera.doctor.phone;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvera.doctor.phone.activitys.PrescribeActivity;
import com.jalvera.doctor.phone.bean.DetailsBean;
import com.jalvera.doctor.phone.bean.InquiryOrderInfo;
import com.jalvera.doctor.phone.bean.QueueDataBean;
import com.jalvera.doctor.phone.chat.P2PChatActivity;
import com.jalvera.doctor.phone.consult.ChatSessionManager;
import com.jalvera.doctor.phone.consult.InquiryCallback;
import com.jalvera.doctor.phone.consult.InquiryRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.Predicate;

import server.ServerState;

import static org.junit.Assert.*;

/** Jobs J49-J60, J63-J65: the case and prescription editor, signing, the pending-review list and the detail. */
@RunWith(RobolectricTestRunner.class)
public class PrescribeJobsTest {

    /**
     * The logged-in home screen, set by receiving or pendingReview. editor logs in only while this
     * is null, so a second editor call in the same test reuses the session.
     */
    private Activity main;
    /**
     * The chat opened by the latest editor call; writeCase taps inside it, and tests expect it to
     * finish together with the editor.
     */
    private Activity chat;

    /**
     * Fetched through Host on every call rather than cached in a field.
     */
    private static ServerState state() {
        return Host.server().state();
    }

    /** Logs in and starts receiving patients from the work platform. */
    private void receiving() {
        main = Host.login("13800000000", "abc123");
        // The work platform's empty-state button is the control that starts receiving; the poll
        // then needs both the server-side status of D1001 to read "1" and Host to report no
        // loading.
        Host.tap(main.findViewById(R.id.btn_empty));
        assertTrue(Host.waitFor(() -> "1".equals(state().doctorById("D1001").doctorStatus) && !Host.loading(), 10000));
    }

    /** Receiving patients, takes the waiting patient of orderNo, opens the chat and its write-case action. */
    private PrescribeActivity editor(String orderNo) {
        if (main == null) {
            receiving();
        }
        // A fresh repository whose callback ignores every outcome except acceptance, so
        // acceptOrder leads on to the chat only when the server accepts.
        InquiryRepository repository = new InquiryRepository();
        repository.setCallback(new InquiryCallback() {
            public void onQueueLoaded(boolean success, QueueDataBean bean) { }
            public void onDetailsLoaded(DetailsBean bean) { }
            public void onStatusChanged(String status) { }
            public void onError(String error) { }
            public void onAcceptFailed() { }
            public void onOrderAccepted(InquiryOrderInfo info) {
                // as the to-treat list does when a patient is taken
                ChatSessionManager.getInstance().putOrderInfo(info.getImId(), info);
                P2PChatActivity.start(main, info.getImId(), 10);
            }
        });
        repository.acceptOrder(main, orderNo);
        // Taken from the intents started by main; next discards any other activity queued ahead of
        // the chat.
        chat = next(main, P2PChatActivity.class);
        return writeCase();
    }

    /** The activity of that type that {@code from} starts next; the login screen's permission request may come first. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Polls the head of the started-intent queue. An intent for another class is consumed and
        // the poll tries again; the poll reports true once the head matches. For example, with a
        // permission screen queued before P2PChatActivity, the first poll drops the permission
        // intent and a later one finds the chat.
        assertTrue("did not start " + type.getSimpleName(), Host.waitFor(() -> {
            android.content.Intent next = Shadows.shadowOf(from).peekNextStartedActivity();
            if (next != null && !type.getName().equals(next.getComponent().getClassName())) {
                Shadows.shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        }, 10000));
        // Only reached once the matching intent is at the head, so Host.next receives that intent.
        return Host.next(from);
    }

    /** The chat's "more" panel, then its last action (write the case). */
    private PrescribeActivity writeCase() {
        Host.tap(chat.findViewById(R.id.iv_more_function));
        ViewGroup actions = chat.findViewById(R.id.rv_more_function);
        // The more-function list fills in asynchronously; this waits at most 20 passes of 100 ms,
        // about 2 s, stopping as soon as a first child exists.
        for (int i = 0; i < 20 && actions.getChildCount() == 0; i++) {
            Host.pass(100);
        }
        Host.tap(actions.getChildAt(actions.getChildCount() - 1));
        return next(chat, PrescribeActivity.class);
    }

    /**
     * Depth-first pre-order search that tests the root before its children and returns the first
     * match, or null when no view in the tree matches.
     */
    private static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * findViewById returns null for an id absent from the tree, so shown on a missing id fails
     * with a NullPointerException rather than an assertion.
     */
    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    private static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String shown(View root, int id) {
        return text(root, id).getText().toString();
    }

    private static String shown(Activity activity, int id) {
        return text(activity, id).getText().toString();
    }

    /**
     * The index-th child of the drug-row container, or null past the last row;
     * rejectedPrescriptionIsFixedAndSignedAgain polls on that null until rows load.
     */
    private static View row(Activity editor, int index) {
        return ((ViewGroup) editor.findViewById(R.id.ll_add_drugs)).getChildAt(index);
    }

    /** The list of the drop-down popup showing over the activity, waiting for it. */
    private static ListView popup(Activity activity) {
        // A one-element array, because the lambda may only capture effectively final locals yet
        // must hand the match back.
        ListView[] list = new ListView[1];
        assertTrue("no popup", Host.waitFor(() -> {
            // Windows are scanned newest first, and only a visible lv_drugs_name list counts.
            // Every pick field here reaches its list through this same id, so the newest shown
            // popup is the one just opened.
            List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
            for (int i = views.size() - 1; i >= 0 && list[0] == null; i--) {
                list[0] = (ListView) find(views.get(i), v -> v.getId() == R.id.lv_drugs_name && v.isShown());
            }
            return list[0] != null;
        }, 10000));
        return list[0];
    }

    private static void pick(ListView list, int position) {
        // Builds the row view from the adapter and clicks it directly, so the item listener runs
        // even if the popup's list has not laid out. The position is also passed as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.pass(10);
    }

    /** Taps a drug row field that opens a pick list and picks its entry. */
    private static void pick(Activity editor, View row, int id, int position) {
        // Tapping the field opens its popup, which popup then waits for.
        Host.tap(row.findViewById(id));
        pick(popup(editor), position);
    }

    /** Fills one drug row: the drug searched by name and picked from the pharmacy's list, then the pick lists. */
    private static void drug(Activity editor, int index, String name, String dose, String amount) {
        View row = row(editor, index);
        // Setting the name starts the pharmacy search, and the first result is taken. The pick
        // positions that follow produce the usage, frequency and units that
        // prescriptionIsSignedStoredAndTheConsultationEnds reads back from the server.
        text(row, R.id.et_drugs_name).setText(name);
        pick(popup(editor), 0);
        pick(editor, row, R.id.et_usage, 0);
        pick(editor, row, R.id.et_medication_frequency, 2);
        text(row, R.id.et_single_medicament_num).setText(dose);
        pick(editor, row, R.id.et_single_medicament_unit, 1);
        text(row, R.id.et_dosage_num).setText(amount);
        pick(editor, row, R.id.et_dosage_unit, 0);
    }

    /** The showing dialog with a view showing the text, waiting for it. */
    private static Dialog dialog(String shown) {
        // contentEquals compares the CharSequence directly, so a styled text still matches.
        return dialog(v -> v instanceof TextView && shown.contentEquals(((TextView) v).getText()));
    }

    private static Dialog dialog(Predicate<View> holding) {
        Dialog[] found = new Dialog[1];
        assertTrue("no dialog", Host.waitFor(() -> {
            // Shown dialogs are scanned newest first. A dialog counts only while it is still
            // showing and its decor view holds a matching view, so dismissed dialogs with the same
            // text are passed over.
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
                Dialog d = dialogs.get(i);
                if (d.isShowing() && find(d.getWindow().getDecorView(), holding) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    private static void tapIn(Dialog dialog, int id) {
        Host.tap(dialog.findViewById(id));
    }

    /** Answers the sign password dialog the editor shows. */
    private static void sign(String password) {
        // Located by its password field rather than by a text, because several dialogs in these
        // tests share button ids.
        Dialog dialog = dialog(v -> v.getId() == R.id.et_sign_password);
        text(dialog.getWindow().getDecorView(), R.id.et_sign_password).setText(password);
        tapIn(dialog, R.id.tv_sign_confirm);
    }

    /** Fills the diagnosis and submits, answering "是" to ending the consultation. */
    private static void submit(Activity editor, String confirm) {
        // The diagnosis must be set before the right button is tapped: missingCaseFieldsAreNamed
        // shows an empty diagnosis stops the submit before any confirm dialog appears. The confirm
        // argument is the question text used to locate the dialog.
        text(editor, R.id.et_primary_diagnosis).setText("急性支气管炎");
        Host.tap(editor.findViewById(R.id.tv_right_button));
        tapIn(dialog(confirm), R.id.tv_confirm_ok);
    }

    /** Sends over the IM relay as the patient. */
    private static void patientSays(String type, String content) {
        // The patient and doctor IM accounts of order O3001; type is passed through, for example
        // "tip" for control messages and "text" for chat.
        Host.imSend("p_13900000001", "d_13800000000", type, content);
    }

    /** What the patient received over the relay. */
    private static String sentToPatient() {
        // Reads the relay's message list while holding the state's monitor. Each message addressed
        // to the patient is appended as one line, and callers search the result for an operation
        // keyword.
        synchronized (state()) {
            StringBuilder sent = new StringBuilder();
            for (com.google.gson.JsonObject msg : state().messages) {
                if ("p_13900000001".equals(msg.get("to").getAsString())) {
                    sent.append(msg).append('\n');
                }
            }
            return sent.toString();
        }
    }

    /**
     * The lookup runs under the monitor, but callers read the returned order's fields after the
     * lock is released.
     */
    private static ServerState.Order order(String orderNo) {
        synchronized (state()) {
            return state().order(orderNo);
        }
    }

    /** Whether the activity finishes while the app answers and its clock runs on (it closes 500 ms after). */
    private static boolean closes(Activity activity) {
        // Each poll advances the clock by 100 ms, so a finish delayed 500 ms is reached after
        // about five polls.
        return Host.waitFor(() -> {
            Host.pass(100);
            return activity.isFinishing();
        }, 10000);
    }

    private static String toast() {
        // Only the most recent toast is returned. A test that expects a toast from a server reply
        // therefore polls, since an older toast stays "latest" until the new one arrives.
        return ShadowToast.getTextOfLatestToast();
    }

    // ------------------------------------------------------------------ J49

    @Test
    public void caseFormIsPrefilledFromTheOrder() {
        // O3001 is the waiting order whose patient and complaint the editor shows prefilled.
        PrescribeActivity editor = editor("O3001");
        assertEquals("病历处方", shown(editor, R.id.tv_title));
        assertEquals("张三", shown(editor, R.id.tvPatientName));
        assertEquals("男", shown(editor, R.id.tvPatientGender));
        assertEquals("35", shown(editor, R.id.tvPatientAge));
        assertEquals("咳嗽三天，夜间加重", shown(editor, R.id.et_chief_complaint));
        assertEquals("无药物过敏史，无慢性病", shown(editor, R.id.tvPatientSketch));
        text(editor, R.id.et_description).setText("夜间咳嗽为主");
        text(editor, R.id.et_remark).setText("饭后服用");
        // Each counter reads typed length over limit: the description's six characters against 70,
        // and the remark's four against 300.
        assertEquals("6/70", shown(editor, R.id.tv_description_length));
        assertEquals("4/300", shown(editor, R.id.tv_remark_length));
    }

    // ------------------------------------------------------------------ J50

    @Test
    public void drugRowsAddUpToFiveAndRenumberOnDelete() {
        PrescribeActivity editor = editor("O3001");
        View add = editor.findViewById(R.id.tv_add_drugs);
        // The first row has no delete control. Four taps on add bring the count to five, at which
        // point the add control is hidden.
        assertEquals(View.GONE, row(editor, 0).findViewById(R.id.iv_item_add_drug_delete).getVisibility());
        for (int i = 0; i < 4; i++) {
            Host.tap(add);
        }
        assertEquals(5, ((ViewGroup) editor.findViewById(R.id.ll_add_drugs)).getChildCount());
        assertEquals(View.GONE, add.getVisibility());
        assertEquals("药品5", shown(row(editor, 4), R.id.tv_drugs_index));
        // Deleting the second row leaves four rows, renumbers them so the last one shows index 4,
        // and brings the add control back.
        Host.tap(row(editor, 1).findViewById(R.id.iv_item_add_drug_delete));
        assertEquals(4, ((ViewGroup) editor.findViewById(R.id.ll_add_drugs)).getChildCount());
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals("药品4", shown(row(editor, 3), R.id.tv_drugs_index));
    }

    // ------------------------------------------------------------------ J51

    @Test
    public void drugIsSearchedInThePharmacyAndUsagePickedFromLists() {
        PrescribeActivity editor = editor("O3001");
        View row = row(editor, 0);
        // The search text matches two drugs in the patient's pharmacy; picking position 1 fills
        // both the name and the specification of the row.
        text(row, R.id.et_drugs_name).setText("胶囊");
        ListView found = popup(editor);
        assertEquals(2, found.getAdapter().getCount());
        pick(found, 1);
        assertEquals("布洛芬缓释胶囊", shown(row, R.id.et_drugs_name));
        assertEquals("0.3g*20粒", shown(row, R.id.et_specifications));
        pick(editor, row, R.id.et_usage, 0);
        // Position 1 here, where drug() uses 2; the asserted text shows which frequency each
        // position gives.
        pick(editor, row, R.id.et_medication_frequency, 1);
        pick(editor, row, R.id.et_single_medicament_unit, 1);
        pick(editor, row, R.id.et_dosage_unit, 0);
        assertEquals("口服", shown(row, R.id.et_usage));
        assertEquals("每日2次", shown(row, R.id.et_medication_frequency));
        assertEquals("粒", shown(row, R.id.et_single_medicament_unit));
        assertEquals("盒", shown(row, R.id.et_dosage_unit));
    }

    // ------------------------------------------------------------------ J52

    @Test
    public void diagnosisSuggestionsDropDownWhileTyping() {
        PrescribeActivity editor = editor("O3001");
        Host.pass(2000);
        text(editor, R.id.et_primary_diagnosis).setText("急性");
        ListView found = popup(editor);
        // Three diagnosis suggestions match the two typed characters.
        assertEquals(3, found.getAdapter().getCount());
        pick(found, 1);
        assertEquals("急性支气管炎", shown(editor, R.id.et_primary_diagnosis));
        // a symbol typed inside the name is taken out, and nothing else
        ((android.widget.EditText) text(editor, R.id.et_primary_diagnosis)).getText().insert(2, "\ud83d\ude00");
        assertEquals("急性支气管炎", shown(editor, R.id.et_primary_diagnosis));
        assertEquals("暂不支持输入表情符号", toast());
    }

    // ------------------------------------------------------------------ J53

    @Test
    public void patientInfoEditIsSavedAtTheServer() {
        PrescribeActivity editor = editor("O3001");
        // tvModity opens the patient dialog, which is located by the current patient name it
        // shows.
        Host.tap(editor.findViewById(R.id.tvModity));
        Dialog info = dialog("张三");
        text(info.getWindow().getDecorView(), R.id.et_dialog_patient_name).setText("张珊");
        text(info.getWindow().getDecorView(), R.id.et_dialog_patient_age).setText("36");
        info.findViewById(R.id.rb_dialog_sex_female).performClick();
        tapIn(info, R.id.tv_dialog_patient_confirm);
        assertTrue(Host.waitFor(() -> "修改成功".equals(toast()), 10000));
        assertEquals("张珊", shown(editor, R.id.tvPatientName));
        assertEquals("女", shown(editor, R.id.tvPatientGender));
        ServerState.Patient patient = state().patient("P2001");
        // Female is stored as sex "0" on P2001, the patient of order O3001, and the new name and
        // age are saved with it.
        assertEquals("张珊/0/36", patient.name + "/" + patient.sex + "/" + patient.age);
    }

    // ------------------------------------------------------------------ J54

    @Test
    public void prescriptionIsSignedStoredAndTheConsultationEnds() {
        PrescribeActivity editor = editor("O3001");
        text(editor, R.id.et_history_disease).setText("无");
        // The history field is optional for submit; drug() picks amoxicillin with a dose of 2 and
        // an amount of 1.
        drug(editor, 0, "阿莫西林", "2", "1");
        submit(editor, "是否结束当前问诊");
        sign("123456");
        // The sign toast arrives with the server reply, hence the poll; the editor then closes on
        // its delayed finish and takes the chat with it.
        assertTrue(Host.waitFor(() -> "加签成功".equals(toast()), 10000));
        assertTrue(closes(editor));
        assertTrue(chat.isFinishing());
        assertEquals(ServerState.COMPLETED, order("O3001").orderStatus);
        assertEquals("急性支气管炎", order("O3001").preliminaryDiagnosis);
        ServerState.Prescription rx = state().prescription("O3001");
        assertEquals("1", rx.prescriptionStatus);
        // Joins the stored fields of the first drug so that one assertion checks the drug id,
        // usage, frequency, dose with unit and amount with unit.
        assertEquals("DR01 口服 每日3次 2粒 1盒", rx.drugs.get(0).drugId + " " + rx.drugs.get(0).usage + " "
                + rx.drugs.get(0).frequency + " " + rx.drugs.get(0).unitDose + rx.drugs.get(0).unitDoseUnits + " "
                + rx.drugs.get(0).amount + rx.drugs.get(0).numberUnits);
        // After one box is prescribed, the first seed drug's stock reads 99.
        assertEquals(99, state().drugs.get(0).stock);
        assertTrue(Host.waitFor(() -> sentToPatient().contains("over_inquiry_has_prescription"), 10000));
    }

    // ------------------------------------------------------------------ J55

    @Test
    public void consultationEndsWithoutDrugsAndRemoteInquiryEnds() {
        PrescribeActivity editor = editor("O3001");
        submit(editor, "是否结束当前问诊");
        // With no drug rows filled, a second confirmation, found by its own text, must be accepted
        // before the consultation ends.
        tapIn(dialog("完成诊断"), R.id.tv_confirm_ok);
        assertTrue(closes(editor));
        assertTrue(chat.isFinishing());
        assertEquals("0", order("O3001").prescriptionFlag);
        assertTrue(Host.waitFor(() -> sentToPatient().contains("over_inquiry_no_prescription"), 10000));
        // A drug-free ending leaves prescriptionFlag at "0" and creates no prescription record.
        assertNull(state().prescription("O3001"));

        synchronized (state()) {
            // Set under the monitor before O3003's editor opens. With prescriptionIsNeed "0" the
            // editor shows the case-only title and button, and it hides the prescription block.
            order("O3003").prescriptionIsNeed = "0";
        }
        // main is already set here, so editor skips login and only accepts O3003, replacing the
        // chat field with the new chat.
        PrescribeActivity remote = editor("O3003");
        assertEquals("病历", shown(remote, R.id.tv_title));
        assertEquals("结束远程诊疗", shown(remote, R.id.tv_right_button));
        assertEquals(View.GONE, remote.findViewById(R.id.ll_patient_prescribe).getVisibility());
        submit(remote, "是否结束当前远程诊疗");
        assertTrue(closes(remote));
        assertEquals(ServerState.COMPLETED, order("O3003").orderStatus);
        assertTrue(chat.isFinishing());
    }

    // ------------------------------------------------------------------ J56 and its error path

    @Test
    public void wrongSignPasswordShowsTheServerMessageAndAsksAgain() {
        PrescribeActivity editor = editor("O3001");
        drug(editor, 0, "阿莫西林", "2", "1");
        submit(editor, "是否结束当前问诊");
        Dialog signing = dialog(v -> v.getId() == R.id.et_sign_password);
        // The order is already over when signing is asked, so back must not dismiss the dialog,
        // and the dialog offers no cancel text.
        signing.onBackPressed();
        assertTrue("the order is over: only signing leaves the dialog", signing.isShowing());
        assertNull(find(signing.getWindow().getDecorView(), v -> v instanceof TextView && "取消".contentEquals(((TextView) v).getText())));
        // An empty password is refused in the app, so its toast is checked at once; the wrong
        // password's toast comes from the server and is polled for.
        sign("");
        assertEquals("请输入加签密码", toast());
        sign("654321");
        assertTrue(Host.waitFor(() -> "签名密码错误".equals(toast()), 10000));
        assertFalse(editor.isFinishing());
        sign("123456");
        assertTrue(Host.waitFor(() -> "加签成功".equals(toast()), 10000));
        assertEquals("1", state().prescription("O3001").prescriptionStatus);
    }

    // ------------------------------------------------------------------ error paths of J54

    @Test
    public void missingCaseFieldsAreNamed() {
        PrescribeActivity editor = editor("O3001");
        // Each submit stops at the first missing field, in this order: chief complaint, then
        // diagnosis, then each drug row's usage.
        text(editor, R.id.et_chief_complaint).setText("");
        Host.tap(editor.findViewById(R.id.tv_right_button));
        assertEquals("主诉/现病史未填写", toast());
        text(editor, R.id.et_chief_complaint).setText("咳嗽");
        Host.tap(editor.findViewById(R.id.tv_right_button));
        assertEquals("初步诊断未填写", toast());
        drug(editor, 0, "阿莫西林", "2", "1");
        // Usage is cleared after picking, so the row's usage length check fails, with the message
        // naming row 1.
        text(row(editor, 0), R.id.et_usage).setText("");
        submit(editor, "是否结束当前问诊");
        assertEquals("药品1的用法不能少于2个字", toast());
        // Refused submits leave the order in consultation.
        assertEquals(ServerState.IN_CONSULTATION, order("O3001").orderStatus);
    }

    @Test
    public void outOfStockDrugIsRefused() {
        PrescribeActivity editor = editor("O3001");
        View row = row(editor, 0);
        // not in the patient's pharmacy: typed by hand, the search offers nothing
        text(row, R.id.et_drugs_name).setText("复方甘草片");
        text(row, R.id.et_specifications).setText("100片");
        text(row, R.id.et_usage).setText("口服");
        text(row, R.id.et_medication_frequency).setText("每日3次");
        text(row, R.id.et_single_medicament_num).setText("3");
        text(row, R.id.et_single_medicament_unit).setText("片");
        text(row, R.id.et_dosage_num).setText("1");
        text(row, R.id.et_dosage_unit).setText("瓶");
        submit(editor, "是否结束当前问诊");
        // The pharmacy check names the offending row by its number.
        assertEquals("患者所在的药店没有药品1，请选择其他药品", toast());
        // in the pharmacy, but fewer in stock than prescribed
        text(row, R.id.et_drugs_name).setText("氯雷他定");
        pick(popup(editor), 0);
        // Three boxes against a stock of 2; the server refuses, and the stock is left at 2, so
        // nothing is deducted on refusal.
        text(row, R.id.et_dosage_num).setText("3");
        submit(editor, "是否结束当前问诊");
        assertTrue(Host.waitFor(() -> "药品氯雷他定片库存不足".equals(toast()), 10000));
        assertFalse(editor.isFinishing());
        assertEquals(ServerState.IN_CONSULTATION, order("O3001").orderStatus);
        assertEquals(2, state().drugs.get(3).stock);
    }

    // ------------------------------------------------------------------ J57

    @Test
    public void backKeepsTheDraftForTheChat() {
        PrescribeActivity editor = editor("O3001");
        text(editor, R.id.et_primary_diagnosis).setText("急性支气管炎");
        drug(editor, 0, "阿莫西林", "2", "1");
        // The title bar's back closes only the editor. Reopening from the same chat through
        // writeCase shows the diagnosis and the drug row as they were left.
        Host.tap(editor.findViewById(R.id.tv_left_back));
        assertTrue(editor.isFinishing());
        assertFalse(chat.isFinishing());
        PrescribeActivity again = writeCase();
        assertEquals("急性支气管炎", shown(again, R.id.et_primary_diagnosis));
        assertEquals("阿莫西林胶囊", shown(row(again, 0), R.id.et_drugs_name));
        assertEquals("每日3次", shown(row(again, 0), R.id.et_medication_frequency));
    }

    // ------------------------------------------------------------------ J59

    @Test
    public void patientCancelClosesEditorAndChat() {
        PrescribeActivity editor = editor("O3001");
        // A tip whose operateType is cancel_inquiry; after its dialog is confirmed, both the
        // editor and the chat close.
        patientSays("tip", "{\"operateType\":\"cancel_inquiry\"}");
        tapIn(dialog("继续接诊"), R.id.tv_confirm_ok);
        assertTrue(closes(editor));
        assertTrue(chat.isFinishing());
    }

    // ------------------------------------------------------------------ J60

    @Test
    public void unreadBadgeCountsPatientMessages() {
        PrescribeActivity editor = editor("O3001");
        TextView badge = editor.findViewById(R.id.df_unread_number);
        // The badge starts hidden, then counts each patient text message while the editor is open.
        assertNotEquals(View.VISIBLE, badge.getVisibility());
        patientSays("text", "医生，还需要注意什么？");
        assertTrue(Host.waitFor(() -> "1".contentEquals(badge.getText()), 10000));
        patientSays("text", "药什么时候吃？");
        assertTrue(Host.waitFor(() -> "2".contentEquals(badge.getText()), 10000));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    // ------------------------------------------------------------------ J58

    @Test
    public void rejectedPrescriptionIsFixedAndSignedAgain() {
        // Starts from the work platform without accepting an order. The rejected prescription's
        // btn_to_treat, shown on main, opens the editor directly.
        receiving();
        View[] modify = new View[1];
        // The match is stored into the array from inside the lambda, so the poll both tests for
        // the button and hands it over.
        assertTrue(Host.waitFor(() -> (modify[0] = find(main.getWindow().getDecorView(),
                v -> v.getId() == R.id.btn_to_treat && v.isShown())) != null, 5000));
        Host.tap(modify[0]);
        PrescribeActivity editor = next(main, PrescribeActivity.class);
        // Rows of a stored prescription load after the editor opens, so the first row is polled
        // for before any field is read.
        assertTrue(Host.waitFor(() -> row(editor, 0) != null, 10000));
        assertEquals("审核未通过！原因：用量超出常规剂量，请核对后重新提交", shown(editor, R.id.tv_reason));
        // When editing a rejected prescription, the left button carries another label and the
        // stored reason is shown.
        assertEquals("暂停接单", shown(editor, R.id.tv_left_back));
        assertEquals("急性咽炎", shown(editor, R.id.et_primary_diagnosis));
        assertEquals("4", shown(row(editor, 0), R.id.et_single_medicament_num));
        text(row(editor, 0), R.id.et_single_medicament_num).setText("2");
        text(row(editor, 0), R.id.et_dosage_num).setText("1");
        // No end-consultation confirm appears on this path: the right button leads straight to the
        // sign dialog.
        Host.tap(editor.findViewById(R.id.tv_right_button));
        sign("123456");
        assertTrue(Host.waitFor(() -> "加签成功".equals(toast()), 10000));
        assertTrue(closes(editor));
        // The resubmitted O2003 prescription is pending again, with the lowered dose and amount.
        ServerState.Prescription rx = state().prescription("O2003");
        assertEquals("1 DR01 2 1", rx.prescriptionStatus + " " + rx.drugs.get(0).drugId + " "
                + rx.drugs.get(0).unitDose + " " + rx.drugs.get(0).amount);
    }

    // ------------------------------------------------------------------ J63

    /** The pending-review list, opened from the home tab. */
    private Activity pendingReview() {
        // Adds two pending prescriptions before login, under the monitor. Their drugs field points
        // at the same list object as O2001's.
        synchronized (state()) {
            // two more awaiting review, older than the seed's: more rows than the screen holds
            for (String orderNo : new String[] {"O2004", "O2005"}) {
                ServerState.Prescription rx = new ServerState.Prescription();
                rx.orderNo = orderNo;
                rx.doctorId = "D1001";
                rx.prescriptionStatus = "1";
                rx.drugs = state().prescription("O2001").drugs;
                state().prescriptions.add(rx);
            }
        }
        // Logs in again and replaces main; the home tab is clicked because the pending-review
        // entry sits on that tab.
        main = Host.login("13800000000", "abc123");
        main.findViewById(R.id.rb_home_page).performClick();
        Host.pass(10);
        Host.tap(main.findViewById(R.id.rl_waiting_examine_prescription));
        Activity list = next(main, com.jalvera.doctor.phone.activitys.WaitExaminePrescriptionActivity.class);
        ViewGroup rows = list.findViewById(R.id.rv_wait_examine_prescription);
        // At least three rows must be laid out before tests tap rows by index.
        assertTrue(Host.waitFor(() -> rows.getChildCount() >= 3, 10000));
        return list;
    }

    @Test
    public void pendingReviewListRefreshesAndHasNoMorePages() {
        Activity list = pendingReview();
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.rv_wait_examine_prescription);
        // The adapter holds five prescriptions, which is more than the visible rows.
        assertEquals(5, rows.getAdapter().getItemCount());
        String shown = Host.texts(list);
        assertTrue(shown, shown.contains("赵丽　女　41\n未审核\n阿莫西林胶囊 (0.25g*24粒)\n布洛芬缓释胶囊 (0.3g*20粒)"));
        assertTrue(shown, shown.contains("刘洋　男　30\n审核不通过\n阿莫西林胶囊 (0.25g*24粒)"));
        // a prescription signed meanwhile, now of six drugs, shows its first five after a pull from the top
        synchronized (state()) {
            ServerState.Prescription rx = state().prescription("O2002");
            // Status "4" shows as not passing review. The drugs are copied into a new ArrayList
            // first, so the additions change only O2002's list and not any list it shares.
            rx.prescriptionStatus = "4";
            rx.drugs = new java.util.ArrayList<>(rx.drugs);
            for (int i = 0; i < 5; i++) {
                // Adds O2001's first and second drugs alternately, five in all; with the original
                // drug that makes six, and the expected text lists the first five.
                rx.drugs.add(state().prescription("O2001").drugs.get(i % 2));
            }
        }
        pullDown(rows);
        assertTrue(Host.waitFor(() -> Host.texts(list).contains("陈刚　男　60\n审核不通过\n硝苯地平控释片 (30mg*7片)\n"
                + "阿莫西林胶囊 (0.25g*24粒)\n布洛芬缓释胶囊 (0.3g*20粒)\n阿莫西林胶囊 (0.25g*24粒)\n布洛芬缓释胶囊 (0.3g*20粒)\n"), 10000));
        // Scrolling to the last item asks for a next page; after 2 s of clock the toast reports
        // there are no more.
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        Host.pass(2000);
        assertEquals("没有更多数据!", toast());
        // all of them reviewed meanwhile: the list empties
        synchronized (state()) {
            // Status "3" for every prescription, so a refresh from the top returns none and the
            // empty view shows.
            state().prescriptions.forEach(rx -> rx.prescriptionStatus = "3");
        }
        rows.scrollToPosition(0);
        Host.pass(100);
        pullDown(rows);
        assertTrue(Host.waitFor(() -> rows.getAdapter().getItemCount() == 0, 10000));
        assertTrue(list.findViewById(R.id.tv_data_empty).isShown());
    }

    private static void pullDown(View list) {
        // A down at y 50 and an up at y 450 200 ms later, with no move events between, dispatched
        // straight to the list as a pull from the top.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 50, 450, 0));
    }

    // ------------------------------------------------------------------ J64

    @Test
    public void prescriptionDetailShowsItsDrugs() {
        Activity list = pendingReview();
        // Row 0 is a prescription not yet reviewed, whose detail hides the modify button.
        Host.tap(((ViewGroup) list.findViewById(R.id.rv_wait_examine_prescription)).getChildAt(0));
        Activity detail = next(list, com.jalvera.doctor.phone.activitys.PrescribeDetailActivity.class);
        assertTrue(Host.waitFor(() -> shown(detail, R.id.tv_prescribe_detail_status).contains("未审核"), 10000));
        assertEquals("赵丽　女　41岁", shown(detail, R.id.tv_prescribe_detail_patient_info));
        assertEquals("急性上呼吸道感染", shown(detail, R.id.tv_prescribe_detail_pd));
        assertEquals("布洛芬缓释胶囊0.3g*20粒\n用法：布洛芬缓释胶囊，一次1粒一日两次，用药1盒",
                shown(detail, R.id.tv_prescribe_detail_drugs_two));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_alter_prescribe).getVisibility());
    }

    // ------------------------------------------------------------------ J65

    @Test
    public void detailModifyOpensTheEditorOnThatPrescription() {
        Activity list = pendingReview();
        // Row 2 is the rejected prescription; its detail shows the modify button once loaded, and
        // the editor opens on that prescription.
        Host.tap(((ViewGroup) list.findViewById(R.id.rv_wait_examine_prescription)).getChildAt(2));
        Activity detail = next(list, com.jalvera.doctor.phone.activitys.PrescribeDetailActivity.class);
        assertTrue(Host.waitFor(() -> detail.findViewById(R.id.btn_alter_prescribe).getVisibility() == View.VISIBLE, 10000));
        Host.tap(detail.findViewById(R.id.btn_alter_prescribe));
        PrescribeActivity editor = next(detail, PrescribeActivity.class);
        assertTrue(Host.waitFor(() -> row(editor, 0) != null, 10000));
        assertEquals("刘洋", shown(editor, R.id.tvPatientName));
        assertEquals("咽痛两天", shown(editor, R.id.et_chief_complaint));
        assertEquals("阿莫西林胶囊", shown(row(editor, 0), R.id.et_drugs_name));
        // Opened from the detail rather than from an order, the editor hides the patient edit
        // control.
        assertEquals("no patient edit without the order's patient", View.GONE, editor.findViewById(R.id.tvModity).getVisibility());
        editor.onBackPressed();
        // Back is refused while the prescription is unsubmitted; the refusal dialog appears and
        // the editor stays open.
        dialog("抱歉，您的处方未完成提交，暂不能返回。");
        assertFalse(editor.isFinishing());
    }
}
