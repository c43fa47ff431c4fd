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

    private Activity main;
    private Activity chat;

    private static ServerState state() {
        return Host.server().state();
    }

    /** Logs in, takes the waiting patient of orderNo, opens the chat and its write-case action. */
    private PrescribeActivity editor(String orderNo) {
        if (main == null) {
            main = Host.login("13800000000", "abc123");
        }
        synchronized (state()) {
            state().doctorById("D1001").doctorStatus = "1";
        }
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
        assertTrue(Host.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null, 5000));
        chat = Host.next(main);
        return writeCase();
    }

    /** The chat's "more" panel, then its last action (write the case). */
    private PrescribeActivity writeCase() {
        Host.tap(chat.findViewById(R.id.iv_more_function));
        ViewGroup actions = chat.findViewById(R.id.rv_more_function);
        for (int i = 0; i < 20 && actions.getChildCount() == 0; i++) {
            Host.pass(100);
        }
        Host.tap(actions.getChildAt(actions.getChildCount() - 1));
        return Host.next(chat);
    }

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

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    private static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static View row(Activity editor, int index) {
        return ((ViewGroup) editor.findViewById(R.id.ll_add_drugs)).getChildAt(index);
    }

    /** The list of the drop-down popup showing over the activity, waiting for it. */
    private static ListView popup(Activity activity) {
        ListView[] list = new ListView[1];
        assertTrue("no popup", Host.waitFor(() -> {
            List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
            for (int i = views.size() - 1; i >= 0 && list[0] == null; i--) {
                list[0] = (ListView) find(views.get(i), v -> v.getId() == R.id.lv_drugs_name && v.isShown());
            }
            return list[0] != null;
        }, 5000));
        return list[0];
    }

    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.pass(10);
    }

    /** Taps a drug row field that opens a pick list and picks its entry. */
    private static void pick(Activity editor, View row, int id, int position) {
        Host.tap(row.findViewById(id));
        pick(popup(editor), position);
    }

    /** Fills one drug row: the drug searched by name and picked from the pharmacy's list, then the pick lists. */
    private static void drug(Activity editor, int index, String name, String dose, String amount) {
        View row = row(editor, index);
        text(row, R.id.et_drugs_name).setText(name);
        pick(popup(editor), 0);
        pick(editor, row, R.id.et_usage, 0);
        pick(editor, row, R.id.et_medication_frequency, 2);
        text(row, R.id.et_single_medicament_num).setText(dose);
        pick(editor, row, R.id.et_single_medicament_unit, 1);
        text(row, R.id.et_dosage_num).setText(amount);
        pick(editor, row, R.id.et_dosage_unit, 0);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void tapIn(Dialog dialog, int id) {
        Host.tap(dialog.findViewById(id));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ------------------------------------------------------------------ J49

    @Test
    public void caseFormIsPrefilledFromTheOrder() {
        PrescribeActivity editor = editor("O3001");
        assertEquals("病历处方", text(editor, R.id.tv_title).getText().toString());
        assertEquals("张三", text(editor, R.id.tvPatientName).getText().toString());
        assertEquals("男", text(editor, R.id.tvPatientGender).getText().toString());
        assertEquals("35", text(editor, R.id.tvPatientAge).getText().toString());
        assertEquals("咳嗽三天，夜间加重", text(editor, R.id.et_chief_complaint).getText().toString());
        assertEquals("无药物过敏史，无慢性病", text(editor, R.id.tvPatientSketch).getText().toString());
        text(editor, R.id.et_description).setText("夜间咳嗽为主");
        text(editor, R.id.et_remark).setText("饭后服用");
        assertEquals("6/70", text(editor, R.id.tv_description_length).getText().toString());
        assertEquals("4/300", text(editor, R.id.tv_remark_length).getText().toString());
    }

    // ------------------------------------------------------------------ J50

    @Test
    public void drugRowsAddUpToFiveAndRenumberOnDelete() {
        PrescribeActivity editor = editor("O3001");
        View add = editor.findViewById(R.id.tv_add_drugs);
        assertEquals(View.GONE, row(editor, 0).findViewById(R.id.iv_item_add_drug_delete).getVisibility());
        for (int i = 0; i < 4; i++) {
            Host.tap(add);
        }
        assertEquals(5, ((ViewGroup) editor.findViewById(R.id.ll_add_drugs)).getChildCount());
        assertEquals(View.GONE, add.getVisibility());
        assertEquals("药品5", text(row(editor, 4), R.id.tv_drugs_index).getText().toString());
        Host.tap(row(editor, 1).findViewById(R.id.iv_item_add_drug_delete));
        assertEquals(4, ((ViewGroup) editor.findViewById(R.id.ll_add_drugs)).getChildCount());
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals("药品4", text(row(editor, 3), R.id.tv_drugs_index).getText().toString());
    }

    // ------------------------------------------------------------------ J51

    @Test
    public void drugIsSearchedInThePharmacyAndUsagePickedFromLists() {
        PrescribeActivity editor = editor("O3001");
        View row = row(editor, 0);
        text(row, R.id.et_drugs_name).setText("胶囊");
        ListView found = popup(editor);
        assertEquals(2, found.getAdapter().getCount());
        pick(found, 1);
        assertEquals("布洛芬缓释胶囊", text(row, R.id.et_drugs_name).getText().toString());
        assertEquals("0.3g*20粒", text(row, R.id.et_specifications).getText().toString());
        pick(editor, row, R.id.et_usage, 0);
        pick(editor, row, R.id.et_medication_frequency, 1);
        pick(editor, row, R.id.et_single_medicament_unit, 1);
        pick(editor, row, R.id.et_dosage_unit, 0);
        assertEquals("口服", text(row, R.id.et_usage).getText().toString());
        assertEquals("每日2次", text(row, R.id.et_medication_frequency).getText().toString());
        assertEquals("粒", text(row, R.id.et_single_medicament_unit).getText().toString());
        assertEquals("盒", text(row, R.id.et_dosage_unit).getText().toString());
    }

    // ------------------------------------------------------------------ J52

    @Test
    public void diagnosisSuggestionsDropDownWhileTyping() {
        PrescribeActivity editor = editor("O3001");
        Host.pass(2000);
        text(editor, R.id.et_primary_diagnosis).setText("急性");
        ListView found = popup(editor);
        assertEquals(3, found.getAdapter().getCount());
        pick(found, 1);
        assertEquals("急性支气管炎", text(editor, R.id.et_primary_diagnosis).getText().toString());
    }

    // ------------------------------------------------------------------ J53

    @Test
    public void patientInfoEditIsSavedAtTheServer() {
        PrescribeActivity editor = editor("O3001");
        Host.tap(editor.findViewById(R.id.tvModity));
        Dialog info = dialog();
        text(info.getWindow().getDecorView(), R.id.et_dialog_patient_name).setText("张珊");
        text(info.getWindow().getDecorView(), R.id.et_dialog_patient_age).setText("36");
        info.findViewById(R.id.rb_dialog_sex_female).performClick();
        tapIn(info, R.id.tv_dialog_patient_confirm);
        assertTrue(Host.waitFor(() -> "修改成功".equals(toast()), 5000));
        assertEquals("张珊", text(editor, R.id.tvPatientName).getText().toString());
        assertEquals("女", text(editor, R.id.tvPatientGender).getText().toString());
        ServerState.Patient patient = state().patient("P2001");
        assertEquals("张珊/0/36", patient.name + "/" + patient.sex + "/" + patient.age);
    }
}
