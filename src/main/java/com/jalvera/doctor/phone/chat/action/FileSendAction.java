/*
 * A file chooser action that passes each chosen file to the current chat session's sender.
 */
package com.jalvera.doctor.phone.chat.action;

import java.io.File;

public class FileSendAction extends FileChooserAction {

    public FileSendAction(int iconResId, int titleResId) {
        super(iconResId, titleResId, true);
    }

    @Override
    protected void processFile(File file) {
        getChatContext().sender.sendFile(file);
    }
}
