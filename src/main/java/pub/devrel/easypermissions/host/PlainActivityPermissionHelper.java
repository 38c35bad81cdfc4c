/*
 * Requests go straight to ActivityCompat on the host activity, and showRationale guards a single
 * static dialog: it checks the previous dialog's owner and visibility, builds a new alert whose
 * positive button calls requestPermissions, and clears the field when that alert is dismissed.
 * Because the field is static, the guard spans every instance and every activity.
 */
package pub.devrel.easypermissions.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import androidx.core.app.ActivityCompat;

/**
 * For an Activity that is not a FragmentActivity: it has no support fragment manager, so the
 * rationale is a plain dialog.
 */
class PlainActivityPermissionHelper extends PermissionHelper<Activity> {
    /**
     * The rationale dialog on screen, cleared when it closes, so a repeated call does not stack a
     * second one on a live activity. One whose activity is finishing or destroyed blocks nothing.
     */
    private static Dialog rationaleDialog;

    public PlainActivityPermissionHelper(Activity host) {
        super(host);
    }

    @Override
    public Context getContext() {
        return getHost();
    }

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        // The outcome is delivered to the host activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public boolean hasPermission(String perm) {
        // Reports whether a rationale applies, as the other helpers do.
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public void showRationale(String rationale, String positiveButton, String negativeButton,
                              int theme, int requestCode, String... perms) {
        Activity owner = rationaleDialog == null ? null : rationaleDialog.getOwnerActivity();
        if (owner != null && !owner.isFinishing() && !owner.isDestroyed() && rationaleDialog.isShowing()) {
            Log.d("PAPermissionsHelper", "Found existing dialog, not showing rationale.");
            return;
        }
        rationaleDialog = new AlertDialog.Builder(getHost(), theme)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, (dialog, which) -> requestPermissions(requestCode, perms))
                .setNegativeButton(negativeButton, null)
                .create();
        // Recording the owner is what lets the check above tell whether a stored dialog still
        // belongs to a live activity.
        rationaleDialog.setOwnerActivity(getHost());
        // Dismissal by either button or by cancelling clears the field, so the next call can show
        // a dialog again.
        rationaleDialog.setOnDismissListener(dialog -> rationaleDialog = null);
        rationaleDialog.show();
    }
}
