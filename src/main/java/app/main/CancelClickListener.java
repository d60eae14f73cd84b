package app.main;

import android.content.DialogInterface;

import sj.awesomeimages.MainActivity;

// No button of the exit dialog: dismisses the dialog and stays on the main activity.
public class CancelClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog goes away; the main activity keeps running.
        dialog.dismiss();
    }
}
