package com.dcloud.android.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the uni-app host's alert dialog: an AlertDialog whose theme -998 is light and -999
 * dark.
 */
public class DCloudAlertDialog extends AlertDialog {

    public DCloudAlertDialog(Context context, int theme, boolean hostStyle) {
        super(context, theme == -999 ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }
}
