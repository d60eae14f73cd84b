package app.main;

import android.content.DialogInterface;

import sj.awesomeimages.MainActivity;

// EXIT button of the exit dialog: finishes the main activity.
public class ExitClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, so this listener suits only the button it is set on.
        activity.finish();
    }
}
