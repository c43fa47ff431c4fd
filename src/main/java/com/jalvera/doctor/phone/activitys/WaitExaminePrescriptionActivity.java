/*
 * Shows the logged-in doctor's prescriptions awaiting review in a pull-to-refresh list, with an
 * empty-state text. onCreate binds the views, sets the toolbar and calls setupRecycler.
 * setupRecycler reads the doctor id, attaches the adapter and this listener, and calls refresh()
 * to start the first load through the same path as a pull. loadPrescriptions sends the doctor id,
 * parses the reply with Gson and replaces the contents of the list the adapter was built on.
 * Tapping an order number opens PrescribeDetailActivity.
 */
package com.jalvera.doctor.phone.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.adapter.PrescriptionAdapter;
import com.jalvera.doctor.phone.bean.PrescriptionBean;
import com.jalvera.doctor.phone.consult.DoctorPrefs;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.JsonUtils;
import com.jalvera.doctor.phone.http.RequestBuilder;
import com.jalvera.doctor.phone.http.ResponseCallback;
import com.jalvera.doctor.phone.widgets.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 待审处方界面
 */
public class WaitExaminePrescriptionActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    /**
     * Package-private so the binding class can assign it after setContentView.
     */
    @BindView(R.id.rv_wait_examine_prescription)
    XRecyclerView rvWaitExaminePrescription;
    @BindView(R.id.tv_data_empty)
    TextView tvDataEmpty;
    private PrescriptionAdapter adapter;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<PrescriptionBean.Prescription> prescriptions = new ArrayList<>();
    private String doctorId;
    private PrescriptionBean prescriptionBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_examine_prescription);
        ButterKnife.bind(this);
        setupToolbar("待审处方");
        setupRecycler();
    }

    private void setupRecycler() {
        // Read once here; every later refresh sends this same id.
        doctorId = DoctorPrefs.getInstance().getCustomerId();
        adapter = new PrescriptionAdapter(prescriptions);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWaitExaminePrescription.setLayoutManager(layoutManager);
        rvWaitExaminePrescription.setRefreshProgressStyle(22);
        rvWaitExaminePrescription.setLoadingMoreProgressStyle(7);
        rvWaitExaminePrescription.setArrowImageView(R.drawable.icon_arrow_down);
        // Set before refresh() below, so the first load reaches onRefresh.
        rvWaitExaminePrescription.setLoadingListener(this);

        rvWaitExaminePrescription.setAdapter(adapter);
        rvWaitExaminePrescription.refresh();

        adapter.setOnOrderNoClickListener(new PrescriptionAdapter.OnOrderNoClickListener() {
            @Override
            public void onOrderNoClick(String orderNo) {
                Intent intent = new Intent(WaitExaminePrescriptionActivity.this, PrescribeDetailActivity.class);
                // The order number travels under the key "prescription_detail".
                intent.putExtra("prescription_detail", orderNo);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRefresh() {
        // Each pull reloads the whole list from scratch.
        loadPrescriptions();
    }

    /**
     * No request is made here: this always reports that there is no more data and calls loadMoreComplete().
     */
    @Override
    public void onLoadMore() {
        ToastUtil.show("没有更多数据!");
        rvWaitExaminePrescription.loadMoreComplete();
    }

    private void loadPrescriptions() {
        String url = "https://api.example:8081/app/inner/inquiry/prescriptionList";
        RequestBuilder builder = HttpRequest.newRequest(url);
        builder.addParam("doctorId", doctorId);

        builder.execute(new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                // The return value is not used, so parsing goes on whatever check finds.
                JsonUtils.ResponseParser.check(body);
                Gson gson = new Gson();
                try {
                    // A parse error stops both indicators and returns early, leaving the previous
                    // rows shown.
                    prescriptionBean = gson.fromJson(body, PrescriptionBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    rvWaitExaminePrescription.refreshComplete();
                    rvWaitExaminePrescription.loadMoreComplete();
                    return;
                }
                // Gson yields null for an empty body. In that case the old rows also stay.
                if (prescriptionBean == null) {
                    rvWaitExaminePrescription.refreshComplete();
                    rvWaitExaminePrescription.loadMoreComplete();
                } else {
                    PrescriptionBean.PrescriptionData data = prescriptionBean.getData();
                    // A reply without a data object ends the loading the same way, without
                    // touching the list.
                    if (data == null) {
                        rvWaitExaminePrescription.refreshComplete();
                        rvWaitExaminePrescription.loadMoreComplete();
                    } else {
                        List<PrescriptionBean.Prescription> prescriptionList = data.getPrescriptionList();
                        // A non-empty list replaces the shown rows. A null or empty list shows
                        // the empty text and clears the earlier rows.
                        if (prescriptionList != null && prescriptionList.size() > 0) {
                            // With rows present, the empty text is hidden.
                            tvDataEmpty.setVisibility(View.GONE);
                            prescriptions.clear();
                            prescriptions.addAll(prescriptionList);
                            adapter.notifyDataSetChanged();
                        } else {
                            tvDataEmpty.setVisibility(View.VISIBLE);
                            prescriptions.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // Every outcome, including failure, calls both loadMoreComplete() and refreshComplete().
                        rvWaitExaminePrescription.loadMoreComplete();
                        rvWaitExaminePrescription.refreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(Response response, Exception e) {
                super.onFailure(response, e);
                // On failure the previous rows stay. Stopping the indicators lets the user pull
                // again.
                rvWaitExaminePrescription.refreshComplete();
                rvWaitExaminePrescription.loadMoreComplete();
            }
        });


    }

}
