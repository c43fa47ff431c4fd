/*
 * A drop-down list of plain strings, built once from the array passed in. Tapping a row closes the
 * popup and then passes that row's string to the OnSuggestionSelectedListener, which must be set
 * before the first tap. Callers create a new instance for each list rather than updating an
 * existing one.
 */
package com.jalvera.doctor.phone.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.utils.ScreenUtils;

public class SuggestionPopup extends PopupWindow {

    private Context context;
    private OnSuggestionSelectedListener listener;


    public SuggestionPopup(Context context, String[] list) {
        super(context);
        this.context = context;
        setupList(list);


    }

    /**
     * The layout and list id are shared with DrugListPopup, but the rows here use a simple string
     * adapter.
     */
    private void setupList(final String[] list) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_window_layout, null);
        ListView listView = layout.findViewById(R.id.lv_drugs_name);

        // Each string is shown in the tv_item_content text view of item_popup_window. The popup
        // indexes the same array when a row is tapped.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.item_popup_window, R.id.tv_item_content, list);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup dismisses itself before calling the listener, so the listener receives
                // the choice with the popup already closed.
                SuggestionPopup.this.dismiss();
                listener.onSelected(list[position]);
            }
        });
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // The list is 250 dp by 200 dp, and the popup wraps it, so that is the popup's size.
        params.width = ScreenUtils.dpToPx(context, 250);
        params.height = ScreenUtils.dpToPx(context, 200);
        listView.setLayoutParams(params);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Being non-focusable keeps the keyboard and the focus on the anchor field. With the
        // transparent background, a touch outside the popup closes it.
        setFocusable(false);
        setOutsideTouchable(true);
        update();
    }


    public void setOnSuggestionSelectedListener(OnSuggestionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSuggestionSelectedListener {
        void onSelected(String suggestion);
    }

}
