package com.jalvera.doctor.phone.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers that work from an activity or from a view.
 */
public class KeyboardUtils {
    public static void hideKeyboard(Activity activity) {
        // When nothing has focus, a new unattached View is used so that the call below never
        // receives a null view.
        View focusView = activity.getCurrentFocus();
        if (focusView == null) {
            focusView = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    /**
     * The field kept in sight when the keyboard opens; see bindView and bindEditText.
     */
    private static EditText boundEditText;

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void hideKeyboardDelayed(final View view, int delayMillis) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard(view);
            }
        }, delayMillis);
    }

    /**
     * Focuses the field and opens the keyboard for it once the field is laid out.
     */
    public static void showKeyboard(final EditText editText) {
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Watches the keyboard in the window of the given view: when it opens while the bound field
     * has focus, the field is scrolled into sight above it.
     */
    public static void bindView(View view) {
        final View root = view.getRootView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardListener(root) {
            @Override
            void onKeyboardChanged(boolean shown) {
                EditText editText = boundEditText;
                if (shown && editText != null && editText.hasFocus()) {
                    editText.requestRectangleOnScreen(new Rect(0, 0, editText.getWidth(), editText.getHeight()));
                }
            }
        });
    }

    /**
     * Makes the given field the one kept in sight; it replaces the previous one.
     */
    public static void bindEditText(EditText editText) {
        boundEditText = editText;
    }

    /**
     * Watches the keyboard in the given layout: when it hides, the focused field inside the
     * layout loses its focus, so that touching it again is a new focus.
     */
    public static void observeKeyboard(final View root) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardListener(root) {
            @Override
            void onKeyboardChanged(boolean shown) {
                View focused = root.findFocus();
                if (!shown && focused != null) {
                    focused.clearFocus();
                }
            }
        });
    }

    /**
     * Lays the view out again, e.g. after a panel below it opened.
     */
    public static void updateLayout(View view) {
        view.requestLayout();
    }

    /**
     * Stops the view taking clicks for the given time.
     */
    public static void preventDoubleClick(final View view, long millis) {
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, millis);
    }

    /**
     * Reports a change when the visible height of the window drops below, or comes back above,
     * three quarters of the root's height: the keyboard opened or closed.
     */
    private abstract static class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View root;
        private boolean shown;

        KeyboardListener(View root) {
            this.root = root;
        }

        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = root.getRootView().getHeight();
            boolean nowShown = height > 0 && visible.height() < height * 3 / 4;
            if (nowShown != shown) {
                shown = nowShown;
                onKeyboardChanged(shown);
            }
        }

        abstract void onKeyboardChanged(boolean shown);
    }
}
