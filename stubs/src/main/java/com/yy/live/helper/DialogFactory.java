// Stand-in for the host's DialogFactory.
package com.yy.live.helper;

import android.app.AlertDialog;
import android.content.Context;

public class DialogFactory {
    private final Context context;

    public DialogFactory(Context context) {
        this.context = context;
    }

    public void showOkCancelDialog(String message, String ok, String cancel, boolean cancelable,
                                   OkCancelDialogListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(ok, (dialog, which) -> listener.onOk())
                .setNegativeButton(cancel, (dialog, which) -> listener.onCancel())
                .show();
    }

    public interface OkCancelDialogListener {
        void onOk();

        void onCancel();
    }
}
