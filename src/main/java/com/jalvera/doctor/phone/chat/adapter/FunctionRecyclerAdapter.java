/*
 * Adapter for the chat function panel. Every item is cast to ChatAction, and its title and icon
 * are drawn on one TextView with the icon above the text.
 */
package com.jalvera.doctor.phone.chat.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.SRApplication;
import com.jalvera.doctor.phone.chat.action.ChatAction;

import java.util.List;

public class FunctionRecyclerAdapter extends BaseQuickAdapter {

    public FunctionRecyclerAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void bindFunctionItem(BaseViewHolder helper, ChatAction action) {
        TextView tv = helper.getView(R.id.tv_function);
        tv.setText(action.getTitleRes());

        Drawable iconDrawable = SRApplication.getInstance().getResources().getDrawable(action.getIconRes());
        // setCompoundDrawables draws a drawable within its bounds, so the bounds are set to its
        // minimum size first. Otherwise they stay empty and no icon appears.
        iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, iconDrawable, null, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFunctionItem(helper, (ChatAction) item);
    }
}
