/*
 * Checks and requests three runtime permissions for an Activity: camera, external storage writing
 * and fine location. All three methods use the same three-way branch. If the permission is already
 * granted, the method returns true without prompting. If the platform says a rationale should be
 * shown, it shows a short Snackbar on the window's decor view and issues no request. Otherwise it
 * starts the system request with the matching request code. Both of the last two paths return
 * false, and only a started request leads to a permission-result callback on the activity,
 * carrying that code.
 */
package com.zaldevex.literature.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityCompat;

public class PermissionUtils {

    /**
     * Request codes for the permission requests.
     */
    public static final int CAMERA = 0;
    /**
     * Each code is distinct, so a result callback can tell which of the three requests it answers.
     */
    public static final int ACCESS_FINE_LOCATION = 1;
    public static final int WRITE_EXTERNAL_STORAGE = 2;



    /**
     * A false result does not mean denial. It means either the Snackbar was shown or a request
     * with code CAMERA is now pending.
     */
    public static boolean requestCameraPermission(Activity activity) {
        boolean isPermission = false;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CAMERA)) {
                // No request is made on this path, so the user gets no system prompt until the
                // method is called again and takes the other branch.
                Snackbar.make(activity.getWindow().getDecorView(), "please give me the permission", Snackbar.LENGTH_SHORT)
                      .show();
            } else {
                // Request the permission directly.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA);
            }
        } else {
            isPermission = true;
        }
        return isPermission;
    }


    /**
     * Returns true only if writing to external storage is already granted. A false result means a
     * Snackbar was shown or a request with code WRITE_EXTERNAL_STORAGE is pending.
     */
    public static boolean requestStoragePermission(Activity activity) {
        boolean isPermission = false;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Snackbar.make(activity.getWindow().getDecorView(), "please give me the permission", Snackbar.LENGTH_SHORT)
                      .show();
            } else {
                // Request the permission directly.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
            }
        } else {
            isPermission = true;
        }
        return isPermission;
    }


    /**
     * Returns true only if fine location is already granted. A false result means a Snackbar was
     * shown or a request with code ACCESS_FINE_LOCATION is pending.
     */
    public static boolean requestLocationPermission(Activity activity) {
        boolean isPermission = false;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                Snackbar.make(activity.getWindow().getDecorView(), "please give me the permission", Snackbar.LENGTH_SHORT)
                      .show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION);
            }
        } else {
            isPermission = true;
        }
        return isPermission;
    }
}
