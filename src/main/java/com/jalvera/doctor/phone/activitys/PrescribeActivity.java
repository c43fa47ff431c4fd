/*
 * Runs the screen where a doctor fills in a patient's case record and a prescription of up to five
 * drugs, then ends the inquiry (type 1) or submits the prescription for audit (types 2 and 3).
 * onCreate reads the intent to pick the mode, then builds, restores or downloads a PatientCaseBean
 * and copies it into the views. On submit, the view text is copied back into patientCase and the
 * drug rows are turned into drugListJson. Network calls then run in sequence: order status, order
 * over or audit submit, a signing-password dialog, and the sign request. The activity ends by
 * posting an AvChatEvent on EventBus and closing after a delay; it stays registered on EventBus
 * from onCreate to onDestroy for cancel and unread-message events.
 */
package com.jalvera.doctor.phone.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.avchat.event.AvChatCommand;
import com.jalvera.doctor.phone.avchat.event.AvChatEvent;
import com.jalvera.doctor.phone.avchat.event.NewMessageEvent;
import com.jalvera.doctor.phone.bean.DetailsBean;
import com.jalvera.doctor.phone.bean.Drug;
import com.jalvera.doctor.phone.bean.DrugsBean;
import com.jalvera.doctor.phone.bean.InquiryOrderInfo;
import com.jalvera.doctor.phone.bean.PatientCaseBean;
import com.jalvera.doctor.phone.bean.PrescribeDetailBean;
import com.jalvera.doctor.phone.bean.QueueDataBean;
import com.jalvera.doctor.phone.consult.ChatSessionManager;
import com.jalvera.doctor.phone.consult.DialogHelper;
import com.jalvera.doctor.phone.consult.DoctorPrefs;
import com.jalvera.doctor.phone.consult.InquiryCallback;
import com.jalvera.doctor.phone.consult.InquiryRepository;
import com.jalvera.doctor.phone.consult.OrderStatusChecker;
import com.jalvera.doctor.phone.dialog.PatientInfoDialog;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.JsonUtils;
import com.jalvera.doctor.phone.http.ProgressCallback;
import com.jalvera.doctor.phone.http.RequestBuilder;
import com.jalvera.doctor.phone.http.ResponseCallback;
import com.jalvera.doctor.phone.status.DoctorStatusManager;
import com.jalvera.doctor.phone.utils.ScreenUtils;
import com.jalvera.doctor.phone.utils.KeyboardUtils;
import com.jalvera.doctor.phone.utils.TextNormalizer;
import com.jalvera.doctor.phone.utils.crypto.PasswordEncoder;
import com.jalvera.doctor.phone.utils.text.TextChecker;
import com.jalvera.doctor.phone.widgets.DrugItemView;
import com.jalvera.doctor.phone.widgets.RelevanceEditText;
import com.jalvera.doctor.phone.widgets.ToastUtil;
import com.jalvera.doctor.phone.widgets.dialog.ConfirmDialog;
import com.jalvera.doctor.phone.widgets.dialog.SignPasswordDialog;
import com.jalvera.doctor.phone.widgets.drop.DropFake;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class PrescribeActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnTouchListener {

    @BindView(R.id.tv_left_back)
    TextView tvLeftBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_button)
    TextView tvRightButton;
    @BindView(R.id.et_chief_complaint)
    EditText etChiefComplaint;
    @BindView(R.id.et_history_disease)
    EditText etHistoryDisease;
    @BindView(R.id.et_primary_diagnosis)
    RelevanceEditText etPrimaryDiagnosis;
    @BindView(R.id.et_treat_advise)
    EditText etTreatAdvise;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.tv_description_length)
    TextView tvDescriptionLength;
    @BindView(R.id.tv_add_drugs)
    TextView tvAddDrugs;
    @BindView(R.id.ll_add_drugs)
    LinearLayout drugsLayout;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_remark_length)
    TextView tvRemarkLength;
    @BindView(R.id.df_unread_number)
    DropFake dfUnreadNumber;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.fl_reason)
    FrameLayout flReason;
    @BindView(R.id.tvPatientSketch)
    TextView tvPatientSketch;
    @BindView(R.id.ll_patient_prescribe)
    LinearLayout llPatientPrescribe;
    @BindView(R.id.tvUseDrug)
    TextView tvUseDrug;
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.tvPatientAge)
    TextView tvPatientAge;
    @BindView(R.id.tvPatientGender)
    TextView tvPatientGender;
    @BindView(R.id.tvModity)
    TextView tvModity;
    @BindView(R.id.patient_cbzd_text)
    TextView patientCbzdText;
    @BindView(R.id.patient_cf_text)
    TextView patientCfText;
    @BindView(R.id.sv_root)
    ScrollView svRoot;

    /**
     * Holds the latest signing dialog so onResume can move focus back to its input; showSignDialog
     * replaces it with a new instance on each call.
     */
    private SignPasswordDialog signDialog;

    /**
     * The shared case record. For type 1 it is set before the views are filled; for types 2 and 3
     * it stays null until the detail response arrives, which is why fillViews and onViewClicked
     * check for null.
     */
    private PatientCaseBean patientCase;
    //页面类型
    private int consultType;
    //订单信息
    private InquiryOrderInfo inquiryOrder;
    //订单号
    private String orderNo;

    /**
     * Output of the last prepareDrugJson call; finishOrder and submitAudit send it as the "list"
     * parameter without rebuilding it.
     */
    private String drugListJson;

    /**
     * Mirrors the DrugItemView children of drugsLayout in the same order. Each row receives this
     * list, the layout and the add button in its constructor.
     */
    private List<DrugItemView> drugItemViews = new ArrayList<>();

    //未读条数
    private int unreadCount = 0;

    /**
     * Refilled by buildDrugJson on each pass; fillDrugsIntoCase reads it right after a successful
     * prepareDrugJson.
     */
    private List<DrugsBean.DrugListBean> drugBeans = new ArrayList<>();

    /**
     * Created in initStatusController; its callback only redraws the left title button, and that
     * button's click handlers call pause or start through it.
     */
    private InquiryRepository statusController;

    /**
     * Always returns true, so the "consultation too short" branch in onClick is never taken.
     */
    private boolean isConsultDurationValid() {
        return true;
    }


    /**
     * Shows a toast for the first blank required field (chief complaint, then primary diagnosis,
     * checked after trim) and returns false. Only when both are filled does it copy every view
     * into patientCase, so a true result also means patientCase is up to date.
     */
    private boolean validateRequiredFields() {
        boolean isOk = true;
        if (TextUtils.isEmpty(etChiefComplaint.getText().toString().trim())) {
            ToastUtil.show("主诉/现病史未填写");
            isOk = false;
        }
        else if (TextUtils.isEmpty(etPrimaryDiagnosis.getText().toString().trim())) {
            ToastUtil.show("初步诊断未填写");
            isOk = false;
        }

        else if (TextUtils.isEmpty(etChiefComplaint.getText().toString().trim())) {
            ToastUtil.show("患者主诉未填写");
            isOk = false;

        }else if (TextUtils.isEmpty(etPrimaryDiagnosis.getText().toString().trim())) {
            ToastUtil.show("初步诊断未填写");
            isOk = false;

        }else {

            fillCaseFromViews();
        }

        return isOk;
    }


    /**
     * True when there are no rows or every row reports isAllEmpty; the first row with any content
     * stops the loop with false. Example: rows [empty, filled] give i=0 → true, then i=1 → false
     * and break, so the result is false.
     */
    private boolean noDrugEntered() {
        boolean noDrug = false;
        if (drugItemViews != null && drugItemViews.size() > 0) {
            for (int i = 0; i < drugItemViews.size(); i++) {
                if (!drugItemViews.get(i).isAllEmpty()) {
                    noDrug = false;
                    break;
                } else {
                    noDrug = true;
                }
            }
        } else {
            noDrug = true;
        }
        return noDrug;
    }


    /**
     * Only status 2 goes on to finishOrder. Status 5, status 9 and any other value each show their
     * own one-button dialog, and confirming any of them ends the chat unsigned through
     * notifyAvChatEnd(false).
     */
    private void checkOrderStatus() {
        OrderStatusChecker.queryOrderStatus(this, orderNo, new OrderStatusChecker.OrderStatusListener() {
            @Override
            public void onOrderStatus(int status) {
                if (status == 2) {
                    finishOrder();
                } else if (status == 5) {
                    //订单完成的状态
                    showConfirmDialog("该问诊单已完成，请重新接诊。");
                } else if (status == 9) {
                    //订单关闭的状态
                    showConfirmDialog("该问诊单已关闭，请重新接诊。");
                } else {
                    showConfirmDialog("该问诊单异常，请重新接诊。");
                }
            }
        });
    }


    //获取处方详情
    private void loadPrescriptionDetail() {
        String url = "https://api.clinic.example:8081/app/inner/v1/prescription/detail";
        HttpRequest.get(url).tag(this).param("orderNo", orderNo).execute(new ProgressCallback(this) {
            @Override
            public void onSuccess(String response) {
                PrescribeDetailBean.PrescribeDetailData data = JsonUtils.ResponseParser.parseData(response, PrescribeDetailBean.PrescribeDetailData.class);
                if (data != null) {
                    patientCase = new PatientCaseBean();
                    patientCase.setPatientName(data.getPatientName());
                    patientCase.setMobileNo(data.getPatientMobileNo());
                    patientCase.setAge(data.getPatientAge());
                    patientCase.setSex(data.getPatientSex());
                    patientCase.setChiefComplaint(data.getChiefComplaint());
                    patientCase.setDoctorAdvice(data.getDoctorAdvice());
                    patientCase.setPastHistory(data.getPastHistory());
                    patientCase.setPreliminaryDiagnosis(data.getPreliminaryDiagnosis());
                    patientCase.setRxRemark(data.getRxRemark());
                    fillViews();
                    bindPrescribeDetail(data);
                }
            }
        });
    }


    //问诊结束
    private void finishOrder() {

        String sessionId = "";
        if ("2".equals(inquiryOrder.getInquiryTypeName())) {
            //音视频聊天ID
            sessionId = ChatSessionManager.getInstance().getOrderInfo(inquiryOrder.getImId()).getChatIds();
        }

        String prescriptionFlag;
        // The flag is "1" when at least one drug row has content. It decides below whether the
        // doctor must sign.
        if (noDrugEntered()) {
            prescriptionFlag = "0";
        } else {
            prescriptionFlag = "1";
        }

        String url = "https://api.clinic.example:8081/app/inner/v1/order/over";
        HttpRequest.get(url).param("orderNo", patientCase.getOrderNo()).
                param("prescriptionFlag", prescriptionFlag).
                param("isReceiveAdvice", "true").
                param("doctorId", patientCase.getDoctorId()).
                param("patientId", patientCase.getPatientId()).
                param("patientName", patientCase.getPatientName()).
                param("chiefComplaint", patientCase.getChiefComplaint()).
                param("pastHistory", patientCase.getPastHistory()).
                param("preliminaryDiagnosis", patientCase.getPreliminaryDiagnosis()).
                param("doctorAdvice", patientCase.getDoctorAdvice()).
                param("patientAge", patientCase.getAge()).
                param("patientSex", patientCase.getSex()).
                param("mobileNo", patientCase.getMobileNo()).
                param("avChannelId", sessionId). //音视频聊天ID
                        param("list", drugListJson).
                param("description", etDescription.getText().toString()).
                param("rxRemark", etRemark.getText().toString()).
                execute(new ProgressCallback(this) {
                    @Override
                    public void onSuccess(String json) {
                        // A null parse result counts as failure, and this callback then does
                        // nothing.
                        boolean success = JsonUtils.ResponseParser.parseResult(json) != null;
                        if (success) {
                            //判断是否需要加签
                            if (prescriptionFlag.equals("1")) {
                                showSignDialog();
                            } else {
                                //发送结束问诊事件
                                notifyAvChatEnd(false);
                            }
                        }
                    }
                });
    }

    /**
     * POSTs the audit request for modes 2 and 3. The description comes from patientCase, filled by
     * validateRequiredFields, while the remark is read straight from the view. drugListJson must
     * already have been built by submitAuditIfValid's stock-checked prepareDrugJson(true).
     */
    private void submitAudit() {
        String url = "https://api.clinic.example:8081/app/inner/v2/prescription/audit/submit";
        RequestBuilder request = HttpRequest.post(url);
        request.param("orderNo", orderNo).
                param("description", patientCase.getDescription()).
                param("list", drugListJson).
                param("chiefComplaint", patientCase.getChiefComplaint()).
                param("preliminaryDiagnosis", patientCase.getPreliminaryDiagnosis()).
                param("pastHistory", patientCase.getPastHistory()).
                param("doctorAdvice", patientCase.getDoctorAdvice()).
                param("patientName", patientCase.getPatientName()).
                param("mobileNo", patientCase.getMobileNo()).
                param("age", patientCase.getAge()).
                param("sex", patientCase.getSex()).
                param("rxRemark", etRemark.getText().toString());
        request.execute(new ProgressCallback(this) {
            @Override
            public void onSuccess(String json) {
                boolean success = JsonUtils.ResponseParser.parseResult(json) != null;
                if (success) {
                    showSignDialog();
                }
            }
        });
    }

    /**
     * Opens a fresh signing dialog. An empty password only shows a toast and leaves the dialog
     * open; a non-empty one hides the keyboard and goes to signPrescription.
     */
    private void showSignDialog() {
        signDialog = new SignPasswordDialog(this);
        signDialog.setListener(new SignPasswordDialog.SignPasswordListener() {

            @Override
            public void onConfirm(String signPassword) {

                KeyboardUtils.hideKeyboard(PrescribeActivity.this);
                if (!TextUtils.isEmpty(signPassword)) {
                    signPrescription(signPassword);
                } else {
                    ToastUtil.show("请输入加签密码");
                }

            }
        });


        signDialog.show();
        // The input focus is requested 500 ms after show, the same delay onResume uses when the
        // dialog is still showing.
        tvRightButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                signDialog.requestInputFocus();
            }
        }, 500);

    }

    /**
     * Called on back press in mode 1. Attaching the case to inquiryOrder lets buildPatientCase
     * restore these edits the next time the screen opens for the same order object.
     */
    private void saveCase() {
        fillCaseFromViews();
        fillDrugsIntoCase();
        inquiryOrder.setCaseBean(patientCase);
    }

    /**
     * 从控件中拿去数据填充病例
     */
    private void fillCaseFromViews() {
        patientCase.setPatientName(TextNormalizer.normalize(tvPatientName.getText().toString().trim()));
        patientCase.setAge(TextNormalizer.normalize(tvPatientAge.getText().toString().trim()));
        patientCase.setChiefComplaint(TextNormalizer.normalize(etChiefComplaint.getText().toString().trim()));
        patientCase.setPastHistory(TextNormalizer.normalize(etHistoryDisease.getText().toString().trim()));
        patientCase.setPreliminaryDiagnosis(TextNormalizer.normalize(etPrimaryDiagnosis.getText().toString().trim()));
        patientCase.setDoctorAdvice(TextNormalizer.normalize(etTreatAdvise.getText().toString().trim()));
        patientCase.setDescription(TextNormalizer.normalize(etDescription.getText().toString().trim()));
        patientCase.setRxRemark(TextNormalizer.normalize(etRemark.getText().toString().trim()));
    }

    /**
     * Reuses the case's existing list after clearing it, or starts a new one. It uses
     * prepareDrugJson(false), so no stock check is done and rows with no drug are skipped. If any
     * collected drug lacks an id, the JSON build returns null and the saved list stays empty. As a
     * side effect, drugListJson is overwritten.
     */
    private void fillDrugsIntoCase() {
        List<Drug> drugList = patientCase.getPrescriptionDrugList();

        if (drugList == null)
            drugList = new ArrayList<>();
        else
            drugList.clear();

        if (prepareDrugJson(false)) {
            for (DrugsBean.DrugListBean drug : drugBeans) {
                Drug item = new Drug();
                item.setDrugId(drug.getDrugId());
                item.setDrugName(drug.getGenericName());
                item.setSpecifications(drug.getSpecifications());
                item.setUsage(drug.getUsage());
                item.setFrequency(drug.getMedicaFrequency());
                item.setUnitDose(drug.getSingleDose());
                item.setUnitDoseUnits(drug.getSingleDoseUnit());
                item.setNumber(drug.getTotallAmount());
                item.setNumberUnits(drug.getTotallUnit());
                drugList.add(item);
            }
        }

        patientCase.setPrescriptionDrugList(drugList);
    }

    /**
     * Marks the doctor status as changed before the delayed finish(), so other screens can see the
     * change after this one closes.
     */
    private void closeAndFinish() {
        DoctorStatusManager.getInstance().setStatusChanged(true);
        //延时退出
        tvRightButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }


    /**
     * Puts only "orderInfo" and "type" into the intent.
     */
    public static void start(Context context, int type, InquiryOrderInfo inquiryOrder) {
        Intent intent = new Intent(context, PrescribeActivity.class);
        intent.putExtra("orderInfo", inquiryOrder);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The limit is five rows. Example: with 4 rows the check passes; after adding, the count is 5,
     * so the add button is hidden, and a sixth call only shows the limit toast. The second half of
     * the count test is always true.
     */
    private void addDrugItem(Drug drug) {
        if (drugsLayout.getChildCount() < 5 && drugsLayout.getChildCount() >= 0) {
            DrugItemView itemView = new DrugItemView(this, drugItemViews, drugsLayout, tvAddDrugs, orderNo, svRoot);
            if (drug != null) {
                itemView.fillFromDrug(drug);
            }
            drugsLayout.addView(itemView);
            drugItemViews.add(itemView);

            // Delete buttons are shown only when there are two or more rows, so the last remaining
            // row can't be removed.
            if (drugsLayout.getChildCount() >= 2) {
                for (int i = 0; i < drugItemViews.size(); i++) {
                    drugItemViews.get(i).setDeleteBtnVisibility(View.VISIBLE);
                }
            }
            if (drugsLayout.getChildCount() == 1) {
                for (int i = 0; i < drugItemViews.size(); i++) {
                    drugItemViews.get(i).setDeleteBtnVisibility(View.GONE);
                }
            }
            if (drugsLayout.getChildCount() < 5 && drugsLayout.getChildCount() >= 0) {
                tvAddDrugs.setVisibility(View.VISIBLE);
            } else {
                tvAddDrugs.setVisibility(View.GONE);
            }
            // 修改标题
            for (int i = 0; i < drugItemViews.size(); i++) {
                drugItemViews.get(i).setDrugIndex("药品" + (i + 1));
            }

        } else {
            ToastUtil.show("药品数量超出限制");
        }
    }

    /**
     * The counters use the same "n/70" and "n/300" formats as the TextWatchers in
     * bindTextCounters. An empty description or remark leaves its field as it is.
     */
    private void bindPrescribeDetail(PrescribeDetailBean.PrescribeDetailData data) {
        addDrugItems(data.getPrescriptionDrugList());

        if (!TextUtils.isEmpty(data.getDescription())) {
            etDescription.setText(data.getDescription());
            int descLength = data.getDescription().length();
            tvDescriptionLength.setText(String.format(Locale.CHINA, "%d/70", descLength));
        }

        if (!TextUtils.isEmpty(data.getRxRemark())) {
            etRemark.setText(data.getRxRemark());
            int remarkLength = data.getRxRemark().length();
            tvRemarkLength.setText(String.format(Locale.CHINA, "%d/300", remarkLength));
        }
    }

    /**
     * POSTs the edited name, sex and age with the patient id and mobile number taken from
     * inquiryOrder, and an empty idNo. The local case and labels have already been changed by the
     * caller, whatever the server answers.
     */
    private void updatePatientInfo(String name, String sex, String age) {
        String url = "https://api.clinic.example:8081/app/inner/v1/patient/detail/update";
        HttpRequest.post(url).param("name", name).
                param("sex", sex).
                param("age", age).
                param("idNo", "").
                param("patientId", inquiryOrder.getPatientId()).
                param("patientMobile", inquiryOrder.getPatientMobileNo()).
                execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        boolean success = JsonUtils.ResponseParser.parseResult(response) != null;
                        if (success) {
                            ToastUtil.show("修改成功");
                        }
                        else {
                            ToastUtil.show("修改失败");
                        }
                    }
                });
    }

    /**
     * Each entry goes through addDrugItem, so any entry past the fifth row only produces a limit
     * toast.
     */
    private void addDrugItems(List<Drug> drugList) {
        for (int i = 0; i < drugList.size(); i++) {
            addDrugItem(drugList.get(i));
        }
    }

    /**
     * Status "3" makes the button resume taking orders; "1" and "2" make it pause. Any other value
     * leaves the text and listener as they were. Both actions pass the doctor's customer id.
     */
    private void setLeftButtonByStatus(String doctorStatus) {
        switch (doctorStatus) {
            case "3":
                tvLeftBack.setText(R.string.go_on_receiving_orders);
                tvLeftBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusController.startInquiry(PrescribeActivity.this, DoctorPrefs.getInstance().getCustomerId());
                    }
                });
                break;
            case "2":
            case "1":
                tvLeftBack.setText(R.string.pause_interrogation);
                tvLeftBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusController.pauseInquiry(PrescribeActivity.this, DoctorPrefs.getInstance().getCustomerId());
                    }
                });
                break;
        }
    }

    /**
     * 获取处方药品信息
     */
    private boolean prepareDrugJson(boolean checkDrugStock) {
        drugListJson = buildDrugJson(checkDrugStock);
        return !TextUtils.isEmpty(drugListJson) && !drugListJson.equals("[]");
    }

    /**
     * Returns "" when there are no rows. With checkDrugStock, the first row returning null aborts
     * with null; without it, such rows are skipped.
     */
    private String buildDrugJson(boolean checkDrugStock) {

        String result = "";
        //拼接药品JSON串
        if (drugItemViews == null || drugItemViews.size() <= 0) {
            return result;
        }
        drugBeans.clear();
        for (int i = 0; i < drugItemViews.size(); i++) {
            DrugsBean.DrugListBean drugsBean = drugItemViews.get(i).collectDrug(checkDrugStock);
            if (drugsBean != null) {
                drugBeans.add(drugsBean);
            } else if (checkDrugStock) {
                return null;
            }
        }

        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < drugBeans.size(); i++) {

                // A drug without an id always aborts the build with null, but the toast is shown
                // only in the stock-checking pass. Its 1-based number is the position in
                // drugBeans, which matches the row number only when no row was skipped.
                if (TextChecker.isMissing(drugBeans.get(i).getDrugId())) {
                    if (checkDrugStock) {
                        ToastUtil.show(String.format(Locale.CHINA, "患者所在的药店没有药品%d，请选择其他药品", (i + 1)));
                    }
                    return null;
                }
                JSONObject jsonObject = new JSONObject();
                // The approval number is sent as "serialNo" and the total amount as "amount"; the
                // server-side names differ from the bean getters.
                jsonObject.put("serialNo", drugBeans.get(i).getApprovalNo());
                jsonObject.put("drugId", drugBeans.get(i).getDrugId());
                jsonObject.put("drugName", drugBeans.get(i).getGenericName());
                jsonObject.put("specifications", drugBeans.get(i).getSpecifications());
                jsonObject.put("usage", drugBeans.get(i).getUsage());
                jsonObject.put("frequency", drugBeans.get(i).getMedicaFrequency());
                jsonObject.put("unitDose", drugBeans.get(i).getSingleDose());
                jsonObject.put("unitDoseUnits", drugBeans.get(i).getSingleDoseUnit());
                jsonObject.put("amount", drugBeans.get(i).getTotallAmount());
                jsonObject.put("numberUnits", drugBeans.get(i).getTotallUnit());
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        result = jsonArray.toString();
        return result;
    }

    /**
     * A one-button dialog; confirming ends the chat without signing.
     */
    private void showConfirmDialog(String msg) {
        DialogHelper.getInstance().showConfirmDialogWithHint(this,msg,"确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAvChatEnd(false);
            }
        });
    }

    /**
     * The password is passed through PasswordEncoder before it is sent. If signing succeeds, the
     * chat is closed as signed. If it fails, showSignDialog opens a new dialog so the doctor can
     * try again.
     */
    private void signPrescription(String signPassword) {
        String url = "https://api.clinic.example:8081/app/inner/v2/doctor/sign";
        HttpRequest.post(url).tag(this).
                param("signPassword", PasswordEncoder.encode(signPassword)).
                param("orderNo", orderNo).
                execute(new ProgressCallback(this, getString(R.string.prescription_sign_loading)) {
                    @Override
                    public void onSuccess(String json) {
                        if (JsonUtils.ResponseParser.parseResult(json) != null) {
                            //加签成功
                            ToastUtil.show(getString(R.string.sign_success));
                            notifyAvChatEnd(true);
                        }
                        else {
                            showSignDialog();
                        }
                    }
                });
    }

    /**
     *
     * @param signed 是否已加签
     */
    private void notifyAvChatEnd(boolean signed) {
        // Code 109 is posted for a signed end and 110 for an unsigned one; either way the case
        // record travels with the event.
        AvChatEvent event = new AvChatEvent(signed ? 109 : 110);
        event.setData(patientCase);
        EventBus.getDefault().post(event);
        closeAndFinish();
    }

    /**
     * Must run before any left-button listener can fire, since those listeners call
     * statusController. Only onStatusChanged has a body; every other callback is empty.
     */
    private void initStatusController() {
        statusController = new InquiryRepository();
        statusController.setCallback(new InquiryCallback() {
            @Override
            public void onDetailsLoaded(DetailsBean bean) {
            }

            @Override
            public void onOrderAccepted(InquiryOrderInfo info) {
            }

            @Override
            public void onQueueLoaded(boolean success, QueueDataBean bean) {
            }

            @Override
            public void onStatusChanged(String doctorStatus) {
                setLeftButtonByStatus(doctorStatus);
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onAcceptFailed() {
            }
        });
    }

    private void initHeaderTexts() {
        // The two required fields get a colored asterisk through Html.fromHtml.
        patientCfText.setText(Html.fromHtml("<font color='#09CACD'>*</font><font color='#666666'>主诉/现病史</font>"));
        patientCbzdText.setText(Html.fromHtml("<font color='#09CACD'>*</font><font color='#666666'>初步诊断</font>"));
        // Runs after initTitleBar, so for remote inquiries it overrides the title and the right
        // button text and hides the prescription section.
        if (inquiryOrder != null && isRemoteInquiry()) {
            tvRightButton.setText(R.string.over_remote_inquiry);
            llPatientPrescribe.setVisibility(View.GONE);
            tvTitle.setText("病历");
        }
        KeyboardUtils.bindView(etChiefComplaint);
        KeyboardUtils.bindEditText(etChiefComplaint);
        // Lets the multi-line remark field scroll inside svRoot; see onTouch.
        etRemark.setOnTouchListener(this);
    }

    /**
     * The counters show the current length against 70 and 300; nothing here enforces those limits.
     */
    private void bindTextCounters() {
        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                tvDescriptionLength.setText(String.format(Locale.CHINA, "%d/70", length));
            }
        });

        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                tvRemarkLength.setText(String.format(Locale.CHINA, "%d/300", length));
            }
        });
    }

    /**
     * Mode 1 builds or restores the case and shows its saved drugs, or one empty row. Mode 2
     * clears the status-changed flag and loads the detail asynchronously. Any other type sets
     * nothing, leaving inquiryOrder and orderNo null.
     */
    private void readIntentExtras() {
        consultType = getIntent().getIntExtra("type", 0);
        switch (consultType) {
            case 1:

                inquiryOrder = (InquiryOrderInfo) getIntent().getSerializableExtra("orderInfo");
                orderNo = inquiryOrder.getOrderNo();

                buildPatientCase();

                if (patientCase.getPrescriptionDrugList() != null && !patientCase.getPrescriptionDrugList().isEmpty()) {
                    addDrugItems(patientCase.getPrescriptionDrugList());
                } else {
                    addDrugItem(null);
                }
                break;
            case 2:
                DoctorStatusManager.getInstance().setStatusChanged(false);
                inquiryOrder = (InquiryOrderInfo) getIntent().getSerializableExtra("orderInfo");
                orderNo = inquiryOrder.getOrderNo();
                loadPrescriptionDetail();
                break;
            case 3:
                // start() only puts "orderInfo" and "type", so type 3 needs a caller that supplies
                // "orderNo" itself. inquiryOrder stays null in this mode, so the patient edit that
                // needs it is not offered.
                orderNo = getIntent().getStringExtra("orderNo");
                tvLeftBack.setVisibility(View.GONE);
                tvModity.setVisibility(View.GONE);
                loadPrescriptionDetail();
                break;
        }
    }

    /**
     * Restores a case saved earlier by saveCase, otherwise starts one from the order. The
     * patient's number goes to patientPhone, while mobileNo gets the doctor's phone from
     * DoctorPrefs, and finishOrder sends that value as "mobileNo".
     */
    private void buildPatientCase() {
        if (inquiryOrder.getCaseBean() == null) {
            this.patientCase = new PatientCaseBean();
            //病例主诉
            patientCase.setChiefComplaint(inquiryOrder.getPatientDesc());
            //病人姓名
            patientCase.setPatientName(inquiryOrder.getPatientName());
            //病人电话号码
            patientCase.setPatientPhone(inquiryOrder.getPatientMobileNo());
            //病人性别
            patientCase.setSex(inquiryOrder.getSex());
            //病人年龄
            patientCase.setAge(inquiryOrder.getAge());
            //订单号
            patientCase.setOrderNo(inquiryOrder.getOrderNo());
            //医生id
            patientCase.setDoctorId(DoctorPrefs.getInstance().getCustomerId());
            patientCase.setMobileNo(DoctorPrefs.getInstance().getPhone());
            //病人id
            patientCase.setPatientId(inquiryOrder.getPatientId());
        } else {
            this.patientCase = inquiryOrder.getCaseBean();
        }
    }

    /**
     * In mode 2 the back arrow is removed and the button is padded 15 dp by 8 dp, so it shows
     * status-dependent text instead. Other modes keep the arrow and route it to onBackPressed.
     */
    private void initTitleBar() {
        tvTitle.setText("病历处方");
        tvRightButton.setText("提交审核");
        tvRightButton.setVisibility(View.VISIBLE);
        if (consultType == 2) {
            String doctorStatus = DoctorStatusManager.getInstance().getDoctorStatus();
            tvLeftBack.setCompoundDrawables(null, null, null, null);
            int padding = ScreenUtils.dpToPx(this, 15);
            int paddingV = ScreenUtils.dpToPx(this, 8);
            tvLeftBack.setPadding(padding, paddingV, padding, paddingV);
            setLeftButtonByStatus(doctorStatus);
        } else {
            //非预览模式
            tvLeftBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Called from onCreate, where only mode 1 has a case yet, and again from
     * loadPrescriptionDetail once the case has been downloaded.
     */
    private void fillViews() {
        if (patientCase != null) {
            fillPatientInfo();
            fillFieldsFromCase();
        }
    }

    /**
     * The rejection banner appears only when the order carries a non-empty reason. The focus
     * listeners are attached here, so they exist only after a case has been shown.
     */
    private void fillFieldsFromCase() {
        //填充控件
        etChiefComplaint.setText(patientCase.getChiefComplaint());
        etHistoryDisease.setText(patientCase.getPastHistory());
        etPrimaryDiagnosis.setText(patientCase.getPreliminaryDiagnosis());
        etTreatAdvise.setText(patientCase.getDoctorAdvice());
        etDescription.setText(patientCase.getDescription());
        etRemark.setText(patientCase.getRxRemark());

        if (this.inquiryOrder != null && !TextUtils.isEmpty(this.inquiryOrder.getReason())) {
            flReason.setVisibility(View.VISIBLE);
            tvReason.setText(String.format("审核未通过！原因：%s", this.inquiryOrder.getReason()));
        }
        if (inquiryOrder != null) {
            tvPatientSketch.setText(inquiryOrder.getPatientDiseaseInfo());
        }

        etChiefComplaint.setOnFocusChangeListener(this);
        etHistoryDisease.setOnFocusChangeListener(this);
        etPrimaryDiagnosis.setOnFocusChangeListener(this);
        etTreatAdvise.setOnFocusChangeListener(this);
    }

    /**
     * Sex "1" is shown as male; any other value is shown as female.
     */
    private void fillPatientInfo() {
        if (patientCase.getSex().equals("1")) {
            tvPatientGender.setText("男");
        } else {
            tvPatientGender.setText("女");
        }
        tvPatientAge.setText(String.format("%s", patientCase.getAge()));
        tvPatientName.setText(patientCase.getPatientName());
    }

    /**
     * Modes 2 and 3 require at least one drug. If the stock-checked JSON build fails, nothing is
     * submitted, and any message comes from the drug rows or buildDrugJson.
     */
    private void submitAuditIfValid() {
        if (noDrugEntered()) {
            ToastUtil.show("请填写处方药品");
        } else if (prepareDrugJson(true)) {
            submitAudit();
        }
    }

    private void confirmSubmit() {
        if (!isRemoteInquiry()) {
            showFirstConfirm();
        } else {
            showRemoteConfirm();
        }
    }

    /**
     * With drugs entered, the stock-checked JSON must build before the order status is checked;
     * with no drugs, the doctor has to confirm a second time.
     */
    private void showFirstConfirm() {
        DialogHelper.getInstance().showStopInquiryDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!noDrugEntered()) {
                    if (prepareDrugJson(true)) {
                        checkOrderStatus();
                    }
                } else {
                    showNoDrugConfirm();
                }
            }
        }, null);
    }

    /**
     * Remote inquiries skip all drug checks and go straight to the order status check.
     */
    private void showRemoteConfirm() {
        DialogHelper.getInstance().showEndRemoteDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOrderStatus();
            }
        }, null);
    }

    private void showNoDrugConfirm() {
        // Confirming here leads through checkOrderStatus to finishOrder with prescriptionFlag "0",
        // so no signing is needed.
        ConfirmDialog noDrug = DialogHelper.getInstance().showTwoButtonDialog(this, "处方中没有药品，仍要完成诊断？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOrderStatus();
            }
        }, null);
        noDrug.setConfirmText("完成诊断");
        noDrug.setCancelText("填写药品");
    }

    /**
     * An order whose prescriptionIsNeed is "0" is treated as remote. inquiryOrder must not be
     * null.
     */
    private boolean isRemoteInquiry() {
        return "0".equals(inquiryOrder.getPrescriptionIsNeed());
    }

    /**
     * Only action 119 is handled. Confirming the dialog posts command 112 with the chat id and
     * event 118, then closes with the status flag set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(AvChatEvent event) {
        switch (event.getAction()) {
            case 119:
                //取消问诊
                DialogHelper.getInstance().showConfirmDialogWithHint(PrescribeActivity.this, "患者已取消问诊", "继续接诊", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AvChatCommand command = new AvChatCommand(112);
                        command.setImId(inquiryOrder.getImId());
                        EventBus.getDefault().post(command);
                        EventBus.getDefault().post(new AvChatEvent(118));

                        closeAndFinish();
                    }
                });
                break;
        }
    }

    /**
     * Modes 2 and 3 only show a not-completed dialog and stay open. Otherwise the edits are saved
     * into inquiryOrder, which is posted as event 115 and stored in ChatSessionManager under its
     * chat id before the activity finishes at once, without closeAndFinish's delay.
     */
    @Override
    public void onBackPressed() {
        if (consultType == 2 || consultType == 3) {//预览模式，禁止点击返回
            DialogHelper.getInstance().showNotCompletedDialog(this, null);
        } else {//其他模式进入
            KeyboardUtils.hideKeyboard(this);
            saveCase();

            AvChatEvent event = new AvChatEvent(115);
            event.setData(inquiryOrder);
            EventBus.getDefault().post(event);
            ChatSessionManager.getInstance().putOrderInfo(inquiryOrder.getImId(), inquiryOrder);

            finish();
        }
    }

    @OnClick({R.id.tv_right_button, R.id.tv_add_drugs})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_drugs: {
                addDrugItem(null);
                break;
            }
            case R.id.tv_right_button: {
                KeyboardUtils.hideSoftInput(tvRightButton);
                // Mode 3 skips the duration check. Required fields are checked next, and mode 1
                // then takes the end-inquiry path while modes 2 and 3 take the audit path.
                if (consultType != 3 && !isConsultDurationValid()) {
                    ToastUtil.show("接诊时间过短");
                    break;
                }
                if (validateRequiredFields()) {
                    if (consultType == 1) {
                        confirmSubmit();
                    } else if (consultType == 2 || consultType == 3) {
                        submitAuditIfValid();
                    }
                }
                break;
            }
        }
    }

    /**
     * initStatusController comes first because the left-button listeners use statusController.
     * readIntentExtras precedes initTitleBar and initHeaderTexts because both read consultType and
     * inquiryOrder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_case);
        ButterKnife.bind(this);

        initStatusController();

        readIntentExtras();

        initTitleBar();

        initHeaderTexts();

        bindTextCounters();

        fillViews();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On losing focus, each field's text is set again from its plain string, which drops any spans
     * in the Editable. Leaving the chief complaint field also binds the keyboard helper to the
     * primary diagnosis field.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.et_chief_complaint: {
                    etChiefComplaint.setText(etChiefComplaint.getText().toString());
                    KeyboardUtils.bindEditText(etPrimaryDiagnosis);
                    break;
                }
                case R.id.et_history_disease:
                    etHistoryDisease.setText(etHistoryDisease.getText().toString());
                    break;
                case R.id.et_primary_diagnosis:
                    etPrimaryDiagnosis.setText(etPrimaryDiagnosis.getText().toString());
                    break;
                case R.id.et_treat_advise:
                    etTreatAdvise.setText(etTreatAdvise.getText().toString());
                    break;
            }
        }
    }

    /**
     * Only action 114 counts. The badge count grows by one for each event and nothing in this
     * screen resets it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewMessageEvent message) {
        if (message.getAction() == 114) {
            //有未读消息
            unreadCount++;
            dfUnreadNumber.setVisibility(View.VISIBLE);
            dfUnreadNumber.setText(String.valueOf(unreadCount));
        }
    }

    /**
     * Coming back with the signing dialog still open gives its input focus again after the same
     * 500 ms delay.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (signDialog != null && signDialog.isShowing()) {
            tvRightButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    signDialog.requestInputFocus();
                }
            }, 500);
        }
    }

    /**
     * While a finger is on the remark field, the parent chain is asked not to intercept, and this
     * is released on ACTION_UP, so svRoot doesn't take the field's own scrolling. Returning false
     * lets the EditText still handle the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_remark:
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
        }
        return false;
    }

    /**
     * The dialog opens with the current values. On confirm, the case and the labels are updated
     * locally first, then updatePatientInfo sends them to the server.
     */
    @OnClick(R.id.tvModity)
    public void onViewClicked() {
        if (patientCase != null) {
            //修改信息dialog
            PatientInfoDialog dialog = new PatientInfoDialog(this, patientCase.getPatientName(), patientCase.getSex(), patientCase.getAge(), new PatientInfoDialog.PatientInfoListener() {
                @Override
                public void onConfirm(String name, String sex, String age) {
                    patientCase.setPatientName(name);
                    patientCase.setSex(sex);
                    patientCase.setAge(age);

                    tvPatientName.setText(name);
                    tvPatientAge.setText(age);

                    if (sex.equals("1")) {
                        tvPatientGender.setText("男");
                    } else {
                        tvPatientGender.setText("女");
                    }

                    updatePatientInfo(name, sex, age);
                }
            });
            dialog.show();
        }

    }
}
