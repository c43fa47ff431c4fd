/*
 * Feeds an AdapterView with one row per drug, showing its generic name and specifications. getView
 * reuses a recycled row when given one and otherwise inflates a new one, caching its two text
 * views in a ViewHolder stored as the row's tag so later binds skip the lookups.
 */
package com.jalvera.doctor.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.bean.DrugsBean;
import com.jalvera.doctor.phone.utils.ScreenUtils;

import java.util.List;

public class DrugsAdapter extends BaseAdapter {

    private Context context;
    private List<DrugsBean.DrugListBean> drugList;

    public DrugsAdapter(Context context,List<DrugsBean.DrugListBean> drugList) {
        this.context = context;
        this.drugList = drugList;
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null or empty, so a missing list simply shows no rows.
        return drugList != null && drugList.size() > 0 ? drugList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return drugList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with no parent, so the layout's own root layout params are
            // dropped; the next line sets width to ScreenUtils.screenWidth and height to wrap
            // content instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drugs_name,null);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.genericNameView = convertView.findViewById(R.id.tv_item_drugs_name);
            holder.specificationsView = convertView.findViewById(R.id.tv_item_drugs_specifications);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was attached when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is set on every call, new row or recycled, so a reused row never keeps the previous
        // drug's text.
        holder.genericNameView.setText(drugList.get(position).getGenericName());
        holder.specificationsView.setText(drugList.get(position).getSpecifications());

        return convertView;
    }

    public class ViewHolder {
        TextView genericNameView;
        TextView specificationsView;
    }
}
