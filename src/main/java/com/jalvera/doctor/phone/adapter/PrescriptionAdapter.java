/*
 * Lists prescriptions in a RecyclerView, one card per prescription with patient name, sex and age,
 * status, up to five drugs, submit time, and a click that reports the order number.
 * onBindViewHolder hands the holder to bindPrescription, which fills the patient and status fields
 * and delegates the drug lines to bindDrugs. Each PrescriptionViewHolder owns one
 * OrderClickListener whose order number is reset on every bind, and clicks go to the listener set
 * through setOnOrderNoClickListener, which is read at click time.
 */
package com.jalvera.doctor.phone.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.bean.Drug;
import com.jalvera.doctor.phone.bean.PrescriptionBean;
import com.jalvera.doctor.phone.utils.DateUtils;

import java.util.List;

public class PrescriptionAdapter extends RecyclerView.Adapter {

    /**
     * Shared by every row's OrderClickListener; while null, clicks do nothing.
     */
    private OnOrderNoClickListener listener;
    private List<PrescriptionBean.Prescription> prescriptions;

    public PrescriptionAdapter(List<PrescriptionBean.Prescription> prescriptions) {
        this.prescriptions = prescriptions;
    }

    @Override
    public PrescriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wait_examine_prescription,parent,false);
        return new PrescriptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only PrescriptionViewHolder instances.
        bindPrescription((PrescriptionViewHolder) holder, position);
    }

    /**
     * Fills five fixed drug slots from the list: for n drugs, slots 1 to n show "name
     * (specifications)" and the rest are set to GONE. Each branch sets all five visibilities
     * because holders are recycled, so a row that earlier showed more drugs must hide its extra
     * slots.
     */
    private void bindDrugs(PrescriptionViewHolder holder, List<Drug> drugs) {

        // A null or empty list hides all five slots and skips the size branches below.
        if (drugs == null || drugs.size() <= 0) {
            holder.drugOneView.setVisibility(View.GONE);
            holder.drugTwoView.setVisibility(View.GONE);
            holder.drugThreeView.setVisibility(View.GONE);
            holder.drugFourView.setVisibility(View.GONE);
            holder.drugFiveView.setVisibility(View.GONE);
            return;
        }

        // The size checks are separate ifs but their conditions do not overlap, so exactly one
        // branch runs for any list of one or more drugs.
        if (drugs.size() == 1) {
            holder.drugOneView.setVisibility(View.VISIBLE);

            holder.drugTwoView.setVisibility(View.GONE);
            holder.drugThreeView.setVisibility(View.GONE);
            holder.drugFourView.setVisibility(View.GONE);
            holder.drugFiveView.setVisibility(View.GONE);

            // For example, a drug named X with specifications 10mg shows as "X (10mg)".
            holder.drugOneView.setText(drugs.get(0).getDrugName() + " (" + drugs.get(0).getSpecifications() + ")");
        }

        if (drugs.size() == 2) {
            holder.drugOneView.setVisibility(View.VISIBLE);
            holder.drugTwoView.setVisibility(View.VISIBLE);

            holder.drugThreeView.setVisibility(View.GONE);
            holder.drugFourView.setVisibility(View.GONE);
            holder.drugFiveView.setVisibility(View.GONE);

            holder.drugOneView.setText(drugs.get(0).getDrugName() + " (" + drugs.get(0).getSpecifications() + ")");
            holder.drugTwoView.setText(drugs.get(1).getDrugName() + " (" + drugs.get(1).getSpecifications() + ")");
        }

        if (drugs.size() == 3) {
            holder.drugOneView.setVisibility(View.VISIBLE);
            holder.drugTwoView.setVisibility(View.VISIBLE);
            holder.drugThreeView.setVisibility(View.VISIBLE);

            holder.drugFourView.setVisibility(View.GONE);
            holder.drugFiveView.setVisibility(View.GONE);

            holder.drugOneView.setText(drugs.get(0).getDrugName() + " (" + drugs.get(0).getSpecifications() + ")");
            holder.drugTwoView.setText(drugs.get(1).getDrugName() + " (" + drugs.get(1).getSpecifications() + ")");
            holder.drugThreeView.setText(drugs.get(2).getDrugName() + " (" + drugs.get(2).getSpecifications() + ")");
        }

        if (drugs.size() == 4) {
            holder.drugOneView.setVisibility(View.VISIBLE);
            holder.drugTwoView.setVisibility(View.VISIBLE);
            holder.drugThreeView.setVisibility(View.VISIBLE);
            holder.drugFourView.setVisibility(View.VISIBLE);

            holder.drugFiveView.setVisibility(View.GONE);

            holder.drugOneView.setText(drugs.get(0).getDrugName() + " (" + drugs.get(0).getSpecifications() + ")");
            holder.drugTwoView.setText(drugs.get(1).getDrugName() + " (" + drugs.get(1).getSpecifications() + ")");
            holder.drugThreeView.setText(drugs.get(2).getDrugName() + " (" + drugs.get(2).getSpecifications() + ")");
            holder.drugFourView.setText(drugs.get(3).getDrugName() + " (" + drugs.get(3).getSpecifications() + ")");
        }

        // A longer list shows its first five drugs.
        if (drugs.size() >= 5) {
            holder.drugOneView.setVisibility(View.VISIBLE);
            holder.drugTwoView.setVisibility(View.VISIBLE);
            holder.drugThreeView.setVisibility(View.VISIBLE);
            holder.drugFourView.setVisibility(View.VISIBLE);
            holder.drugFiveView.setVisibility(View.VISIBLE);

            holder.drugOneView.setText(drugs.get(0).getDrugName() + " (" + drugs.get(0).getSpecifications() + ")");
            holder.drugTwoView.setText(drugs.get(1).getDrugName() + " (" + drugs.get(1).getSpecifications() + ")");
            holder.drugThreeView.setText(drugs.get(2).getDrugName() + " (" + drugs.get(2).getSpecifications() + ")");
            holder.drugFourView.setText(drugs.get(3).getDrugName() + " (" + drugs.get(3).getSpecifications() + ")");
            holder.drugFiveView.setText(drugs.get(4).getDrugName() + " (" + drugs.get(4).getSpecifications() + ")");
        }
    }

    public void bindPrescription(PrescriptionViewHolder holder, int position) {
        PrescriptionBean.Prescription prescription = prescriptions.get(position);
        if (prescription.getSex().equals("0")) {
            holder.patientNameView.setText(prescription.getPatientName() + "　女　" + prescription.getAge());
        } else {
            holder.patientNameView.setText(prescription.getPatientName() + "　男　" + prescription.getAge());
        }
        holder.statusView.setText(prescription.getRxStatusDesc());
        bindDrugs(holder,prescription.getDrugList());
        // The submit date is a numeric string parsed as a long and formatted as "yyyy-MM-dd
        // HH:mm"; when it is empty the time view is not touched, unlike the drug slots, which are
        // reset on every bind.
        if (!TextUtils.isEmpty(prescription.getSubmitDate())) {
            long time = Long.parseLong(prescription.getSubmitDate());
            holder.timeView.setText(DateUtils.formatDate(time, "yyyy-MM-dd HH:mm"));
        }

        // The order number is the only value a click reports; it is stored on the holder's
        // existing listener, so no new listener is created per bind.
        String orderNo = prescription.getOrderNo();
        holder.clickListener.setOrderNo(orderNo);
        holder.itemView.setOnClickListener(holder.clickListener);
    }

    public void setOnOrderNoClickListener(OnOrderNoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so a missing list shows no rows.
        return prescriptions != null && prescriptions.size() > 0 ? prescriptions.size() : 0;
    }

    public interface OnOrderNoClickListener {
        public void onOrderNoClick(String orderNo);
    }

    /**
     * Bound to one holder for its lifetime; the outer listener field is read on each click, so
     * replacing it later redirects clicks from rows already shown.
     */
    public class OrderClickListener implements View.OnClickListener {

        private String orderNo;

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onOrderNoClick(orderNo);
            }
        }
    }

    public class PrescriptionViewHolder extends RecyclerView.ViewHolder {

        TextView patientNameView;
        TextView statusView;
        TextView drugOneView;
        TextView drugTwoView;
        TextView drugThreeView;
        TextView drugFourView;
        TextView drugFiveView;
        TextView timeView;
        OrderClickListener clickListener;

        public PrescriptionViewHolder(View itemView) {
            super(itemView);

            patientNameView = itemView.findViewById(R.id.tv_item_wep_name_sex_age);
            statusView = itemView.findViewById(R.id.tv_item_examine_status);
            drugOneView = itemView.findViewById(R.id.tv_item_drugs_one);
            drugTwoView = itemView.findViewById(R.id.tv_item_drugs_two);
            drugThreeView = itemView.findViewById(R.id.tv_item_drugs_three);
            drugFourView = itemView.findViewById(R.id.tv_item_drugs_four);
            drugFiveView = itemView.findViewById(R.id.tv_item_drugs_five);
            timeView = itemView.findViewById(R.id.tv_item_time);

            // Created once per holder; bindPrescription reuses it by resetting its order number.
            clickListener = new OrderClickListener();
        }
    }
}
