/*
 * Toolbar settings: default title id 0, no title string, and navigation shown with the
 * return-arrow icon.
 */
package com.jalvera.doctor.phone.chat.beans;

import com.jalvera.doctor.phone.R;

/**
 * toolbar相关配置
 */

public class ToolBarOptions {
    public int titleId=0;
    public String titleString;
    public int navigateId = R.drawable.icon_arrows_return;
    public boolean isNeedNavigate = true;

}
