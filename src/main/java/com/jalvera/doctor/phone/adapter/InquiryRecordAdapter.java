/*
 * Lists consultation records in a RecyclerView, one card per record with patient name, sex and
 * age, status, chief complaint, preliminary diagnosis, date and duration, and consultation type.
 * onCreateViewHolder builds an InquiryViewHolder, and onBindViewHolder passes it to bindRecord,
 * which fills it from the record at that position. Each holder keeps one RecordClickListener that
 * bindRecord points at the current record, and a click forwards that record to the listener
 * registered through setOnRecordClickListener.
 */
package com.jalvera.doctor.phone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.bean.InquiryRecordBean;
import com.jalvera.doctor.phone.utils.DateUtils;

import java.util.List;

public class InquiryRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<InquiryRecordBean.InquiryRecord> records;
    /**
     * Read when a row is clicked, not when it is bound, so a listener set after rows are shown
     * still receives their clicks; while null, clicks do nothing.
     */
    private OnRecordClickListener onRecordClickListener;

    public InquiryRecordAdapter(Context context, List<InquiryRecordBean.InquiryRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public InquiryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the item layout's params are
        // kept and RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_interrogation_history,parent,false);
        return new InquiryViewHolder(itemView);
    }

    public void setOnRecordClickListener(OnRecordClickListener onRecordClickListener) {
        this.onRecordClickListener = onRecordClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only InquiryViewHolder instances.
        bindRecord((InquiryViewHolder) holder, position);
    }

    public void bindRecord(InquiryViewHolder holder, int position) {
        InquiryRecordBean.InquiryRecord record = records.get(position);

        if (record.getSex().equals("0")) {
            holder.patientNameView.setText(record.getPatientName() + "　女　" + record.getAge() + "岁");
        } else {
            holder.patientNameView.setText(record.getPatientName() + "　男　" + record.getAge() + "岁");
        }

        //设置状态
        holder.statusView.setText(record.getOrderStatusDesc());

        //设置主诉
        String chiefComplaint = "<font color='#999999'>患者主诉：</font><font color='#666666'>";
        // The label is light grey (#999999) and the value darker grey (#666666); an empty or null
        // complaint shows 无 ("none") as the value.
        if (!TextUtils.isEmpty(record.getChiefComplaint())) {
            chiefComplaint = chiefComplaint + record.getChiefComplaint() + "</font>";
            holder.chiefComplaintView.setText(Html.fromHtml(chiefComplaint));
        } else {
            chiefComplaint = chiefComplaint + "无" + "</font>";
            holder.chiefComplaintView.setText(Html.fromHtml(chiefComplaint));
        }

        //设置初步诊断
        String diagnosis = "<font color='#999999'>初步诊断：</font><font color='#666666'>";
        // Same two-color markup as the chief complaint, with 无 when the diagnosis is empty.
        if (!TextUtils.isEmpty(record.getPreliminaryDiagnosis())) {
            diagnosis = diagnosis + record.getPreliminaryDiagnosis() + "</font>";
            holder.diagnosisView.setText(Html.fromHtml(diagnosis));
        } else {
            diagnosis = diagnosis + "无" + "</font>";
            holder.diagnosisView.setText(Html.fromHtml(diagnosis));
        }

        //预约时间
        String startTime = "";
        // The inquiry date is a numeric string parsed as a long; when it is empty the start time
        // stays blank and the line shows only the separator space and the text from parseDuration.
        if (!TextUtils.isEmpty(record.getInquiryDate())) {
            long time = Long.parseLong(record.getInquiryDate());
            startTime = DateUtils.formatDate(time, "yyyy-MM-dd HH:mm");
        }
        holder.timeView.setText(startTime + "　" + record.parseDuration());

        // Type "1" is an image-and-text consultation; every other value is labeled as a video
        // consultation. Each case draws its icon to the left of the label.
        if (record.getInquiryType().equals("1")) {
            holder.inquiryTypeView.setText("图文问诊");
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_img_txt_inquiry);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.inquiryTypeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            holder.inquiryTypeView.setText("视频问诊");
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_video_inquiry);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.inquiryTypeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // The holder's single listener is repointed on every bind, so after recycling a click
        // reports the record now shown, not the one the holder first displayed.
        holder.clickListener.setRecord(record);
        holder.itemView.setOnClickListener(holder.clickListener);
    }

    @Override
    public int getItemCount() {
        return records != null && records.size() > 0 ? records.size() : 0;
    }

    public interface OnRecordClickListener {
        public void onRecordClick(InquiryRecordBean.InquiryRecord record);
    }

    public class RecordClickListener implements View.OnClickListener {

        private InquiryRecordBean.InquiryRecord record;

        public void setRecord(InquiryRecordBean.InquiryRecord record) {
            this.record = record;
        }

        @Override
        public void onClick(View v) {
            if (onRecordClickListener != null) {
                onRecordClickListener.onRecordClick(record);
            }
        }
    }

    public class InquiryViewHolder extends RecyclerView.ViewHolder {

        TextView patientNameView;
        TextView statusView;
        TextView chiefComplaintView;
        TextView diagnosisView;
        TextView timeView;
        TextView inquiryTypeView;
        RecordClickListener clickListener;

        public InquiryViewHolder(View itemView) {
            super(itemView);

            patientNameView = itemView.findViewById(R.id.tv_item_patient_name_sex_age);
            statusView = itemView.findViewById(R.id.tv_item_orders_status);
            chiefComplaintView = itemView.findViewById(R.id.tv_item_patient_chief_complaint);
            diagnosisView = itemView.findViewById(R.id.tv_item_preliminary_judgment);
            timeView = itemView.findViewById(R.id.tv_item_time);
            inquiryTypeView = itemView.findViewById(R.id.tv_item_inquiry_type);

            // Created once per holder and reused for every record the holder is bound to.
            clickListener = new RecordClickListener();
        }
    }
}
