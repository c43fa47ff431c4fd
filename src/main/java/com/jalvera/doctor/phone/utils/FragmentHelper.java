package com.jalvera.doctor.phone.utils;

import android.support.v4.a.h;
import android.support.v4.a.s;
import android.support.v7.app.c;

import com.jalvera.doctor.phone.BaseFragment;

public class FragmentHelper {

    /**
     * This overload always passes false for addToBackStack.
     */
    public static h replaceFragment(c activity, int frameId, h fragment) {
        return replaceFragment(activity, frameId, fragment, false);
    }

    public static h replaceFragment(c activity, int frameId, h fragment, boolean addToBackStack) {
        s transaction = activity.f().a();
        transaction.b(frameId, fragment);
        if (addToBackStack) {
            transaction.a((String) null);
        }
        // Any exception from the commit is swallowed, so the fragment is returned whether or not
        // the commit took effect.
        try {
            transaction.d();
        } catch (Exception e) {
            // 提交失败时忽略异常
        }
        return fragment;
    }

    public static BaseFragment replaceBaseFragment(c activity, BaseFragment fragment) {
        return replaceBaseFragment(activity, fragment, false);
    }

    /**
     * The container id comes from fragment.getPosition(), so every BaseFragment must report the
     * frame it belongs in.
     */
    protected static BaseFragment replaceBaseFragment(c activity, BaseFragment fragment, boolean addToBackStack) {
        s transaction = activity.f().a();
        transaction.b(fragment.getPosition(), fragment);
        if (addToBackStack) {
            transaction.a((String) null);
        }
        try {
            transaction.d();
        } catch (Exception e) {
            // 提交失败时忽略异常
        }
        return fragment;
    }
}
