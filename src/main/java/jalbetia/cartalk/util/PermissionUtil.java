/*
 * Checks runtime permissions and requests any that are missing, either through a fragment or
 * directly through the activity, with one shared request code. The activity forwards the result to
 * onRequestPermissionsResult. That method collects the denied permissions. If the rationale may
 * still be shown for any of them, a dialog offers to request just those again. The last fragment
 * passed in is kept in a static field so a repeated request goes through the same fragment.
 */
package jalbetia.cartalk.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * The result handler reacts only to results carrying this code.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 100;

    /**
     * Last fragment passed to checkAndRequestPermissions; null means requests go through the
     * activity.
     */
    public static Fragment mfragment;

    public static boolean checkAndRequestPermissions(Activity activity, Fragment fragment, String... permissions) {
        PermissionUtil.mfragment = fragment;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                // Storage write permission is requested only below API 33 (TIRAMISU); on newer
                // devices it is skipped even if denied.
                if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        listPermissionsNeeded.add(permission);
                    }
                } else {
                    listPermissionsNeeded.add(permission);
                }
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            if(fragment == null){
                activity.requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_PERMISSIONS);
            }
            else {
                PermissionUtil.mfragment.requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_PERMISSIONS);
            }
            // false means a request was started and its result arrives later through the callback;
            // true means every permission was already granted.
            return false;
        }
        return true;
    }


    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSIONS && grantResults.length > 0) {

            List<String> notGrantedPermissions = new ArrayList<>();

            // permissions and grantResults are index-aligned, so the entry at index i is paired
            // with result i.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    notGrantedPermissions.add(permissions[i]);
                }
            }


            if (!notGrantedPermissions.isEmpty()) {
                boolean somePermissionsForeverDenied = false;
                for (String permission : notGrantedPermissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        somePermissionsForeverDenied = true;
                        break;
                    }
                }
                // The dialog appears only when at least one denied permission may still show a
                // rationale. OK requests just the denied ones again, and Cancel does nothing.
                if (somePermissionsForeverDenied) {
                    showAlertDialog(activity, (dialogInterface, i) -> checkAndRequestPermissions(activity, mfragment, notGrantedPermissions.toArray(new String[notGrantedPermissions.size()])), (dialogInterface, i) -> {

                    });
                }
            }
        }
    }

    private static void showAlertDialog(Context context, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setMessage("Some permissions are not granted. Application may not work as expected. Do you want to grant them?")
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", cancelListener)
                .create()
                .show();
    }
}
