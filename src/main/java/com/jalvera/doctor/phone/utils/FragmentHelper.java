/*
 * Replaces the fragment in one container of an activity in a single transaction, and can add it to
 * the back stack. The BaseFragment variants take the container id from the fragment's
 * getPosition().
 */
package com.jalvera.doctor.phone.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.jalvera.doctor.phone.BaseFragment;

public class FragmentHelper {

    public static Fragment replaceFragment(AppCompatActivity activity, int frameId, Fragment fragment) {
        return replaceFragment(activity, frameId, fragment, false);
    }

    public static Fragment replaceFragment(AppCompatActivity activity, int frameId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(frameId, fragment);
        if (addToBackStack) {
            // Back navigation then restores the fragment this one replaced.
            transaction.addToBackStack(null);
        }
        try {
            // commitAllowingStateLoss lets the swap happen even after the activity saved its
            // state. Any exception is swallowed, so the fragment is returned whether or not the
            // commit went through.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // 提交失败时忽略异常
        }
        return fragment;
    }

    public static BaseFragment replaceBaseFragment(AppCompatActivity activity, BaseFragment fragment) {
        return replaceBaseFragment(activity, fragment, false);
    }

    protected static BaseFragment replaceBaseFragment(AppCompatActivity activity, BaseFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // getPosition() must return the id of a container view in the activity's layout.
        transaction.replace(fragment.getPosition(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // 提交失败时忽略异常
        }
        return fragment;
    }
}
