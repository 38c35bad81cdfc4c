/*
 * For hosts that have a FragmentManager, shows the rationale as a dialog fragment under a fixed
 * tag. If a dialog with that tag already exists, it is not shown again, so repeated calls don't
 * stack dialogs.
 */
package pub.devrel.easypermissions.host;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public abstract class BasePermissionHelper<T> extends PermissionHelper<T> {

    public BasePermissionHelper(T host) {
        super(host);
    }

    @Override
    public void showRationale(String rationale, String positiveButton, String negativeButton,
                              int theme, int requestCode, String... perms) {
        FragmentManager fm = getFragmentManager();

        // Check if fragment is already showing
        Fragment frag = fm.findFragmentByTag("RationaleDialogFragmentCompat");
        // instanceof is false for null, so when no tagged fragment exists the dialog is shown.
        if (frag instanceof RationaleDialogFragmentCompat) {
            Log.d("BSPermissionsHelper", "Found existing fragment, not showing rationale.");
            return;
        }

        // The same tag string is used for lookup and show; changing only one would let duplicate
        // dialogs appear.
        RationaleDialogFragmentCompat
                .newInstance(rationale, positiveButton, negativeButton, theme, requestCode, perms)
                .show(fm, "RationaleDialogFragmentCompat");
    }

    /**
     * Each host returns the manager that will own the rationale dialog.
     */
    public abstract FragmentManager getFragmentManager();

}
