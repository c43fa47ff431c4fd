package com.jalvera.doctor.phone;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.h;
import android.view.View;

public abstract class BaseFragment extends h {

    /**
     * One handler shared by every fragment instance.
     */
    private static final Handler handler = new Handler();

    /**
     * Cleared in h and set in s.
     */
    private boolean resumed;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    protected <T extends View> T findView(int id) {
        return m().findViewById(id);
    }

    @Override
    public void h(Bundle savedInstanceState) {
        super.h(savedInstanceState);
        resumed = false;
    }

    @Override
    public void s() {
        super.s();
        resumed = true;
    }

}
