/*
 * Builds an AlertDialog for the calling activity from one of three int ids. Each id inflates its
 * own layout as the dialog's whole content. The hint and statistics dialogs can be cancelled; the
 * end-of-level dialog cannot.
 */
package ru.callatia.mathexample;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class DialogScreen {

    public static final int IDD_HINT_DIALOG = 1;
    public static final int IDD_STATISTICS = 2;
    public static final int IDD_FINAL_LVL_DIALOG = 3;

    /**
     * Any ID other than the three constants matches no case, so the method returns null.
     */
    public static AlertDialog getDialog(Activity activity, int ID) {
        AlertDialog dialog = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        switch (ID) {
            case IDD_HINT_DIALOG:
                View hintView = activity.getLayoutInflater().inflate(R.layout.achievement_hint, null);
                builder.setView(hintView);

                builder.setCancelable(true);

                dialog = builder.create();
                break;
            case IDD_STATISTICS:
                View statisticsView = activity.getLayoutInflater().inflate(R.layout.statistics_layout, null);
                builder.setView(statisticsView);

                builder.setCancelable(true);

                dialog = builder.create();
                break;
            case IDD_FINAL_LVL_DIALOG:
                View view = activity.getLayoutInflater().inflate(R.layout.end_lvl_layout, null);
                builder.setView(view);

                // With cancelable false, back presses and taps outside leave this dialog open, so
                // closing it is left to code that calls dismiss or acts on its view.
                builder.setCancelable(false);

                dialog = builder.create();
                break;
        }
        return dialog;
    }
}
