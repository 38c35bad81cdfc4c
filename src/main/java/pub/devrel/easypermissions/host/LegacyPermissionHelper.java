/*
 * Serves hosts below API 23, where permissions are granted at install. It never reports a need for
 * a rationale, and both requesting and showing a rationale throw.
 */
package pub.devrel.easypermissions.host;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

class LegacyPermissionHelper<T> extends PermissionHelper<T> {

    public LegacyPermissionHelper(T host) {
        super(host);
    }

    @Override
    public Context getContext() {
        // An Activity is itself a Context; any host that is neither an Activity nor a Fragment
        // falls through to the exception.
        if (getHost() instanceof Activity) {
            return (Activity) getHost();
        } else if (getHost() instanceof Fragment) {
            return ((Fragment) getHost()).getContext();
        }

        throw new IllegalStateException("Unknown host: " + getHost());
    }

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public boolean hasPermission(String perm) {
        // Because this is always false, requestOrShowRationale goes to requestPermissions, which
        // throws.
        return false;
    }

    @Override
    public void showRationale(String rationale, String positiveButton, String negativeButton,
                              int theme, int requestCode, String... perms) {
        // Matches requestPermissions, so no dialog is ever shown on these APIs.
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

}
