/*
 * Progress, completion and failure callbacks for a long-running task.
 */
package com.jalvera.doctor.phone.chat.session;

public interface TaskCallback {
    void onProgress(int value);

    void onComplete();

    void onError(Throwable error);
}
