/*
 * Base fragment that keeps a caller-assigned position index and a destroyed flag, which is cleared
 * when the host activity is created and set in onDestroy.
 */
package com.jalvera.doctor.phone;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {

    private static final Handler handler = new Handler();

    /**
     * Cleared in onActivityCreated and set in onDestroy.
     */
    private boolean destroyed;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * getView() is null before onCreateView returns and after onDestroyView, so calling this
     * outside that window throws.
     */
    protected <T extends View> T findView(int id) {
        return getView().findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

}
