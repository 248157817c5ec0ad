/*
 * Static factories for progress dialogs: one returns a plain platform ProgressDialog, the other a
 * CustomProgressDialog that is created and given a message but not shown.
 */
package com.dramevik.coreui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class UIHelper {
    public static ProgressDialog newProgressDialog(Context context) {
        ProgressDialog pd = new ProgressDialog(context);
        return pd;
    }


    public static CustomProgressDialog newNormalProgressDialog(Context context, String msg) {
        CustomProgressDialog pd = new CustomProgressDialog(context);
        pd.create();
        pd.setMessage(msg);
        return pd;
    }

}
