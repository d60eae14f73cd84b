/*
 * Routes the app's launch to MainActivity, first asking for external storage read and write
 * permissions on versions before Android 10. From Android 10 on, or when both permissions are
 * already granted, it starts MainActivity and finishes at once. Otherwise a non-cancelable dialog
 * offers Grant, which runs the Permissions library check and continues only on success, or Exit,
 * which closes the screen.
 */
package sj.awesomeimages;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        // Android 10 and later skip the storage permissions; ImagesActivity reads the Downloads
        // collection there instead of a folder path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            startActivity(intent);
            // finish() removes the splash from the back stack, so back from MainActivity does not
            // return here.
            finish();
        } else {
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Either permission missing triggers the request dialog.
            if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                builder.setView(this.getLayoutInflater().inflate(R.layout.permission_dia, null));
                // Non-cancelable, so the user must choose Grant or Exit.
                builder.setCancelable(false);
                DialogInterface.OnClickListener grantClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] array_permission = permissions.toArray(new String[0]);
                        Permissions.check(SplashScreenActivity.this, array_permission, null, null, new PermissionHandler() {

                            @Override
                            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                // A denial runs the library's default handling, shows a toast and
                                // finishes without starting MainActivity.
                                super.onDenied(context, deniedPermissions);
                                Toast.makeText(context, "Please grant permission", Toast.LENGTH_SHORT).show();
                                SplashScreenActivity.this.finish();
                            }

                            @Override
                            public void onGranted() {
                                // Only a full grant of both permissions reaches MainActivity.
                                Intent newintent = new Intent(SplashScreenActivity.this, MainActivity.class);
                                SplashScreenActivity.this.startActivity(newintent);
                                SplashScreenActivity.this.finish();
                            }
                        });
                    }
                };
                builder.setPositiveButton("Grant", grantClickListener);
                DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SplashScreenActivity.this.finish();
                    }
                };
                builder.setNegativeButton("Exit", exitClickListener);
                builder.show();
            }
            else {
                intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }

    }

}
