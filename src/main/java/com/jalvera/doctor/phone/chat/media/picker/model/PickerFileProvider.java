/*
 * Subclass of the support library's FileProvider that adds no behaviour, so all of its logic is
 * inherited.
 */
package com.jalvera.doctor.phone.chat.media.picker.model;

import android.support.v4.content.FileProvider;

public class PickerFileProvider extends FileProvider{

}
