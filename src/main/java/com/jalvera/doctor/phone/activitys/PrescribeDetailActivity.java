/*
 * Shows one prescription's diagnosis and drugs, fetched from the server by the order number that
 * the launching intent carries under "prescription_detail". onCreate binds the views, sets the
 * toolbar and then calls loadDetailFromIntent, which starts loadDetail only when that number is
 * non-empty. The request's success callback decodes the JSON into prescribeDetail and hands its
 * data object to renderDetail. renderDetail fills the status, patient, complaint, diagnosis and
 * advice views and up to five drug rows, and it decides whether the alter button is visible. That
 * button's handler reads the same intent extra again and passes it to PrescribeActivity.
 */
package com.jalvera.doctor.phone.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.bean.Drug;
import com.jalvera.doctor.phone.bean.PrescribeDetailBean;
import com.jalvera.doctor.phone.http.ProgressCallback;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.RequestBuilder;
import com.jalvera.doctor.phone.http.json.ResponseParser;

import java.util.List;

public class PrescribeDetailActivity extends BaseActivity {

    @BindView(R.id.tv_prescribe_detail_status)
    TextView tvPrescribeDetailStatus;
    @BindView(R.id.tv_prescribe_detail_patient_info)
    TextView tvPrescribeDetailPatientInfo;
    @BindView(R.id.tv_prescribe_detail_pcc)
    TextView tvPrescribeDetailPcc;
    @BindView(R.id.tv_prescribe_detail_pd)
    TextView tvPrescribeDetailPd;
    @BindView(R.id.tv_prescribe_detail_opinion)
    TextView tvPrescribeDetailOpinion;
    @BindView(R.id.tv_prescribe_detail_drugs_one)
    TextView tvPrescribeDetailDrugsOne;
    @BindView(R.id.tv_prescribe_detail_drugs_two)
    TextView tvPrescribeDetailDrugsTwo;
    @BindView(R.id.tv_prescribe_detail_drugs_three)
    TextView tvPrescribeDetailDrugsThree;
    @BindView(R.id.tv_prescribe_detail_drugs_four)
    TextView tvPrescribeDetailDrugsFour;
    @BindView(R.id.tv_prescribe_detail_drugs_five)
    TextView tvPrescribeDetailDrugsFive;
    @BindView(R.id.btn_alter_prescribe)
    Button btnAlterPrescribe;

    /**
     * Holds the last decoded response and stays null until a request succeeds. A later body that
     * fails to parse leaves the earlier value in place, because the catch in onSuccess does not
     * reset it.
     */
    private PrescribeDetailBean prescribeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescribe_detail);
        // The content view must be set before binding, because binding looks up each annotated id
        // in that view hierarchy.
        ButterKnife.bind(this);

        setupToolbar("诊断与处方");

        // Loading starts last, after the views are bound, because renderDetail writes to them.
        loadDetailFromIntent();
    }

    /**
     * Copies one response onto the bound views and runs from the request callback. Each section
     * checks its own input, so a missing status or sex leaves that view at its layout default
     * instead of failing.
     */
    private void renderDetail(PrescribeDetailBean.PrescribeDetailData data) {
        // Codes "1" to "4" each get their own label. Any other non-empty value, such as "0" or
        // "5", falls to the last branch and shows the closed label. A null or empty status skips
        // the whole block, so both the status text and the button keep their layout state.
        String prescriptionStatus = data.getPrescriptionStatus();
        if (!TextUtils.isEmpty(prescriptionStatus)) {
            // only a rejected prescription can be altered
            if (prescriptionStatus.equals("1")) {
                tvPrescribeDetailStatus.setText(Html.fromHtml("<font color='#666666'>处理状态：</font><font color='#09cacd'>未审核</font>"));
                btnAlterPrescribe.setVisibility(View.GONE);
            } else if (prescriptionStatus.equals("2")) {
                tvPrescribeDetailStatus.setText(Html.fromHtml("<font color='#666666'>处理状态：</font><font color='#09cacd'>审核中</font>"));
                btnAlterPrescribe.setVisibility(View.GONE);
            } else if (prescriptionStatus.equals("3")) {
                tvPrescribeDetailStatus.setText(Html.fromHtml("<font color='#666666'>处理状态：</font><font color='#09cacd'>审核通过</font>"));
                btnAlterPrescribe.setVisibility(View.GONE);
            } else if (prescriptionStatus.equals("4")) {
                tvPrescribeDetailStatus.setText(Html.fromHtml("<font color='#666666'>处理状态：</font><font color='#09cacd'>审核不通过</font>"));
                btnAlterPrescribe.setVisibility(View.VISIBLE);
            } else {
                tvPrescribeDetailStatus.setText(Html.fromHtml("<font color='#666666'>处理状态：</font><font color='#09cacd'>关闭</font>"));
                btnAlterPrescribe.setVisibility(View.GONE);
            }
        }

        // Sex "0" selects the female label, and any other non-empty value selects the male one.
        // The text is the name, a full-width space, the sex, another full-width space, then the
        // age followed by 岁, so age 30 ends in "30岁".
        String patientSex = data.getPatientSex();
        if (!TextUtils.isEmpty(patientSex)) {
            if (patientSex.equals("0"))
                tvPrescribeDetailPatientInfo.setText(data.getPatientName() + "　女　" + data.getPatientAge() + "岁");
            else
                tvPrescribeDetailPatientInfo.setText(data.getPatientName() + "　男　" + data.getPatientAge() + "岁");
        }

        // These three are set without checks, and a null value leaves the TextView empty.
        tvPrescribeDetailPcc.setText(data.getChiefComplaint());
        tvPrescribeDetailPd.setText(data.getPreliminaryDiagnosis());
        tvPrescribeDetailOpinion.setText(data.getDoctorAdvice());

        // The layout has five fixed row views, so the list size picks a case that shows the first
        // n rows and hides the rest. A null or empty list skips the switch, and a list of six or
        // more reaches default. In both cases the rows keep whatever visibility and text they
        // already had.
        List<Drug> prescriptionDrugList = data.getPrescriptionDrugList();
        if (prescriptionDrugList != null && prescriptionDrugList.size() > 0)
            switch (prescriptionDrugList.size()) {

                case 1:
                    tvPrescribeDetailDrugsOne.setVisibility(View.VISIBLE);
                    tvPrescribeDetailDrugsTwo.setVisibility(View.GONE);
                    tvPrescribeDetailDrugsThree.setVisibility(View.GONE);
                    tvPrescribeDetailDrugsFour.setVisibility(View.GONE);
                    tvPrescribeDetailDrugsFive.setVisibility(View.GONE);

                    Drug drugOne = prescriptionDrugList.get(0);
                    // Each row has two lines: the name plus specification, then a usage line that
                    // repeats the name and adds the dose, dose unit, frequency, quantity and
                    // quantity unit. A dose of 2 with unit 片 gives "一次2片". A getter that returns
                    // null prints as "null" through string concatenation.
                    tvPrescribeDetailDrugsOne.setText(drugOne.getDrugName() + drugOne.getSpecifications()
                            + "\n用法：" + drugOne.getDrugName() + "，一次" + drugOne.getUnitDose()
                            + drugOne.getUnitDoseUnits() + drugOne.getFrequency() + "，用药"
                            + drugOne.getNumber() + drugOne.getNumberUnits());
                    break;

                // Same row format as case 1, with list element i filling row i+1.
                case 2:
                    tvPrescribeDetailDrugsOne.setVisibility(View.VISIBLE);
                    tvPrescribeDetailDrugsTwo.setVisibility(View.VISIBLE);
                    tvPrescribeDetailDrugsThree.setVisibility(View.GONE);
                    tvPrescribeDetailDrugsFour.setVisibility(View.GONE);
                    tvPrescribeDetailDrugsFive.setVisibility(View.GONE);

                    Drug drugOne0 = prescriptionDrugList.get(0);
                    Drug drugOne1 = prescriptionDrugList.get(1);

                    tvPrescribeDetailDrugsOne.setText(drugOne0.getDrugName() + drugOne0.getSpecifications()
                            + "\n用法：" + drugOne0.getDrugName() + "，一次" + drugOne0.getUnitDose()
                            + drugOne0.getUnitDoseUnits() + drugOne0.getFrequency() + "，用药"
                            + drugOne0.getNumber() + drugOne0.getNumberUnits());
                    tvPrescribeDetailDrugsTwo.setText(drugOne1.getDrugName() + drugOne1.getSpecifications()
                            + "\n用法：" + drugOne1.getDrugName() + "，一次" + drugOne1.getUnitDose()
                            + drugOne1.getUnitDoseUnits() + drugOne1.getFrequency() + "，用药"
                            + drugOne1.getNumber() + drugOne1.getNumberUnits());
                    break;

                case 3:
                    tvPrescribeDetailDrugsOne.setVisibility(View.VISIBLE);
                    tvPrescribeDetailDrugsTwo.setVisibility(View.VISIBLE);
                    tvPrescribeDetailDrugsThree.setVisibility(View.VISIBLE);
                    tvPrescribeDetailDrugsFour.setVisibility(View.GONE);
                    tvPrescribeDetailDrugsFive.setVisibility(View.GONE);

                    Drug drugTwo0 = prescriptionDrugList.get(0);
                    Drug drugTwo1 = prescriptionDrugList.get(1);
                    Drug drugTwo2 = prescriptionDrugList.get(2);

                    tvPrescribeDetailDrugsOne.setText(drugTwo0.getDrugName() + drugTwo0.getSpecifications()
                            + "\n用法：" + drugTwo0.getDrugName() + "，一次" + drugTwo0.getUnitDose()
                            + drugTwo0.getUnitDoseUnits() + drugTwo0.getFrequency() + "，用药"
                            + drugTwo0.getNumber() + drugTwo0.getNumberUnits());
                    tvPrescribeDetailDrugsTwo.setText(drugTwo1.getDrugName() + drugTwo1.getSpecifications()
                            + "\n用法：" + drugTwo1.getDrugName() + "，一次" + drugTwo1.getUnitDose()
                            + drugTwo1.getUnitDoseUnits() + drugTwo1.getFrequency() + "，用药"
                            + drugTwo1.getNumber() + drugTwo1.getNumberUnits());
                    tvPrescribeDetailDrugsThree.setText(drugTwo2.getDrugName() + drugTwo2.getSpecifications()
                            + "\n用法：" + drugTwo2.getDrugName() + "，一次" + drugTwo2.getUnitDose()
                            + drugTwo2.getUnitDoseUnits() + drugTwo2.getFrequency() + "，用药"
                            + drugTwo2.getNumber() + drugTwo2.getNumberUnits());
                    break;

                case 4:
                    tvPrescribeDetailDrugsOne.setVisibility(View.VISIBLE);
                    tvPrescribeDetailDrugsTwo.setVisibility(View.VISIBLE);
                    tvPrescribeDetailDrugsThree.setVisibility(View.VISIBLE);
                    tvPrescribeDetailDrugsFour.setVisibility(View.VISIBLE);
                    tvPrescribeDetailDrugsFive.setVisibility(View.GONE);


                    Drug drugThree0 = prescriptionDrugList.get(0);
                    Drug drugThree1 = prescriptionDrugList.get(1);
                    Drug drugThree2 = prescriptionDrugList.get(2);
                    Drug drugThree3 = prescriptionDrugList.get(3);

                    tvPrescribeDetailDrugsOne.setText(drugThree0.getDrugName() + drugThree0.getSpecifications()
                            + "\n用法：" + drugThree0.getDrugName() + "，一次" + drugThree0.getUnitDose()
                            + drugThree0.getUnitDoseUnits() + drugThree0.getFrequency() + "，用药"
                            + drugThree0.getNumber() + drugThree0.getNumberUnits());
                    tvPrescribeDetailDrugsTwo.setText(drugThree1.getDrugName() + drugThree1.getSpecifications()
                            + "\n用法：" + drugThree1.getDrugName() + "，一次" + drugThree1.getUnitDose()
                            + drugThree1.getUnitDoseUnits() + drugThree1.getFrequency() + "，用药"
                            + drugThree1.getNumber() + drugThree1.getNumberUnits());
                    tvPrescribeDetailDrugsThree.setText(drugThree2.getDrugName() + drugThree2.getSpecifications()
                            + "\n用法：" + drugThree2.getDrugName() + "，一次" + drugThree2.getUnitDose()
                            + drugThree2.getUnitDoseUnits() + drugThree2.getFrequency() + "，用药"
                            + drugThree2.getNumber() + drugThree2.getNumberUnits());
                    tvPrescribeDetailDrugsFour.setText(drugThree3.getDrugName() + drugThree3.getSpecifications()
                            + "\n用法：" + drugThree3.getDrugName() + "，一次" + drugThree3.getUnitDose()
                            + drugThree3.getUnitDoseUnits() + drugThree3.getFrequency() + "，用药"
                            + drugThree3.getNumber() + drugThree3.getNumberUnits());
                    break;

                // Five is the largest list the layout can show; every row is made visible.
                case 5:
                    tvPrescribeDetailDrugsOne.setVisibility(View.VISIBLE);
                    tvPrescribeDetailDrugsTwo.setVisibility(View.VISIBLE);
                    tvPrescribeDetailDrugsThree.setVisibility(View.VISIBLE);
                    tvPrescribeDetailDrugsFour.setVisibility(View.VISIBLE);
                    tvPrescribeDetailDrugsFive.setVisibility(View.VISIBLE);


                    Drug drugFour0 = prescriptionDrugList.get(0);
                    Drug drugFour1 = prescriptionDrugList.get(1);
                    Drug drugFour2 = prescriptionDrugList.get(2);
                    Drug drugFour3 = prescriptionDrugList.get(3);
                    Drug drugFour4 = prescriptionDrugList.get(4);

                    tvPrescribeDetailDrugsOne.setText(drugFour0.getDrugName() + drugFour0.getSpecifications()
                            + "\n用法：" + drugFour0.getDrugName() + "，一次" + drugFour0.getUnitDose()
                            + drugFour0.getUnitDoseUnits() + drugFour0.getFrequency() + "，用药"
                            + drugFour0.getNumber() + drugFour0.getNumberUnits());
                    tvPrescribeDetailDrugsTwo.setText(drugFour1.getDrugName() + drugFour1.getSpecifications()
                            + "\n用法：" + drugFour1.getDrugName() + "，一次" + drugFour1.getUnitDose()
                            + drugFour1.getUnitDoseUnits() + drugFour1.getFrequency() + "，用药"
                            + drugFour1.getNumber() + drugFour1.getNumberUnits());
                    tvPrescribeDetailDrugsThree.setText(drugFour2.getDrugName() + drugFour2.getSpecifications()
                            + "\n用法：" + drugFour2.getDrugName() + "，一次" + drugFour2.getUnitDose()
                            + drugFour2.getUnitDoseUnits() + drugFour2.getFrequency() + "，用药"
                            + drugFour2.getNumber() + drugFour2.getNumberUnits());
                    tvPrescribeDetailDrugsFour.setText(drugFour3.getDrugName() + drugFour3.getSpecifications()
                            + "\n用法：" + drugFour3.getDrugName() + "，一次" + drugFour3.getUnitDose()
                            + drugFour3.getUnitDoseUnits() + drugFour3.getFrequency() + "，用药"
                            + drugFour3.getNumber() + drugFour3.getNumberUnits());
                    tvPrescribeDetailDrugsFive.setText(drugFour4.getDrugName() + drugFour4.getSpecifications()
                            + "\n用法：" + drugFour4.getDrugName() + "，一次" + drugFour4.getUnitDose()
                            + drugFour4.getUnitDoseUnits() + drugFour4.getFrequency() + "，用药"
                            + drugFour4.getNumber() + drugFour4.getNumberUnits());
                    break;

                default:
                    break;
            }
    }

    /**
     * Sends the order number as parameter "orderNo" and renders the reply. Only onSuccess is
     * overridden here, so the handling of failed requests is left to ProgressCallback, which
     * receives this activity.
     */
    private void loadDetail(String orderNo) {
        RequestBuilder requestBuilder = HttpRequest.create("https://api.clinic.example:8081/app/inner/v1/prescription/detail");
        requestBuilder.addParam("orderNo", orderNo);
        requestBuilder.execute(new ProgressCallback(this) {

            @Override
            public void onSuccess(String result) {
                // The return value is discarded, and Gson decodes the same body again below.
                ResponseParser.parse(result);
                Gson gson = new Gson();
                try {
                    // Any parse exception is caught and printed, so a bad body leaves the screen
                    // unfilled instead of crashing the activity.
                    prescribeDetail = gson.fromJson(result, PrescribeDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The wrapper and its data object can each be null, so both are checked before
                // rendering.
                if (prescribeDetail != null) {
                    PrescribeDetailBean.PrescribeDetailData data = prescribeDetail.getData();
                    if (data != null)
                        renderDetail(data);
                }
            }
        });
    }

    /**
     * A missing or empty extra means that no request is made and every view keeps its layout
     * default.
     */
    private void loadDetailFromIntent() {

        String orderNo = getIntent().getStringExtra("prescription_detail");
        if (!TextUtils.isEmpty(orderNo))
            loadDetail(orderNo);

    }


    /**
     * Back finishes this screen directly instead of running the superclass's back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.btn_alter_prescribe)
    public void onClick() {
        // Opens PrescribeActivity in mode 3 on this screen's order. It is reachable only while the
        // button is visible, which is status "4".
        startActivity(new Intent(this, PrescribeActivity.class).putExtra("type", 3).putExtra("orderNo", getIntent().getStringExtra("prescription_detail")));
    }
}
