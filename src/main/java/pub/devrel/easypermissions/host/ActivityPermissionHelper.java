/*
 * Adapts a FragmentActivity to PermissionHelper. Permission requests go through ActivityCompat,
 * and rationale dialogs use the activity's support fragment manager.
 */
package pub.devrel.easypermissions.host;

import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 适配器模式的实现类
 */
class ActivityPermissionHelper extends BasePermissionHelper<FragmentActivity> {

    public ActivityPermissionHelper(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Context getContext() {
        return getHost();
    }

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public boolean hasPermission(String perm) {
        // True when the system says a rationale should be shown for perm; requestOrShowRationale
        // then shows the dialog instead of requesting.
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return getHost().getSupportFragmentManager();
    }
}
