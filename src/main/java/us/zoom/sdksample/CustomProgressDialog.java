package us.zoom.sdksample;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time: showing another closes the one before.
 */
public class CustomProgressDialog {

    private static ProgressDialog dialog;

    public static void showLoading(Context context) {
        stopLoading();
        dialog = ProgressDialog.show(context, null, "加载中...");
    }

    public static void stopLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
