/*
 * A drop-down list of drug search results, built once from the list passed in. Tapping a row
 * passes that row's bean to the OnDrugSelectedListener. The popup does not close itself; the
 * listener is expected to dismiss it. The listener must be set before any row is tapped.
 */
package com.jalvera.doctor.phone.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.adapter.DrugsAdapter;
import com.jalvera.doctor.phone.bean.DrugsBean;
import com.jalvera.doctor.phone.utils.ScreenUtils;

import java.util.List;

public class DrugListPopup extends PopupWindow {

    private Context context;
    private DrugsAdapter adapter;
    private OnDrugSelectedListener listener;


    public DrugListPopup(Context context, List<DrugsBean.DrugListBean> list) {
        super(context);
        this.context = context;
        setupList(list);
    }

    private void setupList(final List<DrugsBean.DrugListBean> list) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_window_layout, null);
        ListView listView = layout.findViewById(R.id.lv_drugs_name);
        // The adapter receives the same list that the click handler indexes, so a row's position
        // maps directly to its bean.
        adapter = new DrugsAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Does not dismiss the popup. DrugItemView.onSelected dismisses it.
                listener.onSelected(list.get(position));
            }
        });
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // Width is the screen width in pixels, and height is 200 dp.
        params.width = ScreenUtils.screenWidth;
        params.height = ScreenUtils.dpToPx(context, 200);
        listView.setLayoutParams(params);
        // The popup spans the full width and wraps its content height, so the list view's fixed
        // 200 dp height sets how tall it is.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Being non-focusable keeps the keyboard and the input focus on the field below while the
        // list is shown. Together with the outside-touchable flag and the background, a touch
        // outside the popup closes it.
        setFocusable(false);
        setOutsideTouchable(true);
        update();
    }

    public void setOnDrugSelectedListener(OnDrugSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDrugSelectedListener {
        void onSelected(DrugsBean.DrugListBean result);
    }
}
