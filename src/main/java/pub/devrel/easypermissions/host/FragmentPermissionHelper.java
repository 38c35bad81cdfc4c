/*
 * Adapts a Fragment to PermissionHelper. Requests and rationale checks go through the fragment,
 * and its context is the hosting activity, which is null while the fragment is detached.
 */
package pub.devrel.easypermissions.host;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

class FragmentPermissionHelper extends BasePermissionHelper<Fragment> {

    public FragmentPermissionHelper(Fragment host) {
        super(host);
    }

    @Override
    public Context getContext() {
        return getHost().getActivity();
    }

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        getHost().requestPermissions(perms, requestCode);
    }

    @Override
    public boolean hasPermission(String perm) {
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public FragmentManager getFragmentManager() {
        // The child manager ties the rationale dialog to this fragment's lifecycle.
        return getHost().getChildFragmentManager();
    }
}
