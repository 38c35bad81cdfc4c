/*
 * Chooses a helper by API level and host type and offers requestOrShowRationale. If any requested
 * permission needs a rationale, the subclass shows one; otherwise it asks the system directly. The
 * host is kept for the helper's lifetime and reached by subclasses through getHost.
 */
package pub.devrel.easypermissions.host;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * 适配器就是将一个类的接口转成用户所能接受的另一个接口
 * 分下面几部分
 * 目标类：客户端期望接口类，可以是具体类、抽象类或接口，比如这里是PermissionHelper
 * 适配者：现有需要适配的类，比如【这里是 ActivityCompat】
 * 适配器：通过包装一个需要适配的对象，把原接口转变成目标接口【这里是ActivityPermissionHelper】
 */
public abstract class PermissionHelper<T> {
    private T host;

    public PermissionHelper(T host) {
        this.host = host;
    }

    /**
     * Below API 23 the legacy helper is used; otherwise a FragmentActivity gets
     * ActivityPermissionHelper and any other activity gets PlainActivityPermissionHelper.
     */
    public static PermissionHelper<? extends Activity> forActivity(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //适配低版本
            return new LegacyPermissionHelper<>(activity);
        } else if (activity instanceof FragmentActivity) {
            return new ActivityPermissionHelper((FragmentActivity) activity);
        } else {
            return new PlainActivityPermissionHelper(activity);
        }
    }

    /**
     * Fragments choose only by API level: legacy below 23, FragmentPermissionHelper otherwise.
     */
    public static PermissionHelper<Fragment> forFragment(Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LegacyPermissionHelper<>(fragment);
        } else {
            return new FragmentPermissionHelper(fragment);
        }
    }

    public abstract void requestPermissions(int requestCode, String... perms);

    //当权限被拒绝后但是没有询问了，return false,然后会去requestPermissions
    public abstract boolean hasPermission(String perm);

    public T getHost() {
        return host;
    }

    /**
     * 是否有任一权限需要先向用户说明理由
     */
    private boolean hasPermissions(String... perms) {
        // Stops at the first permission needing a rationale; empty perms returns false, so the
        // request goes straight to the system.
        for (String perm : perms) {
            if (hasPermission(perm)) {
                return true;
            }
        }
        return false;
    }

    public void requestOrShowRationale(String rationale, String positiveButton, String negativeButton,
                                       int theme, int requestCode, String... perms) {
        // One permission is enough: with perms CAMERA and LOCATION and only CAMERA needing a
        // rationale, the dialog is shown for both.
        if (hasPermissions(perms)) {
            showRationale(rationale, positiveButton, negativeButton, theme, requestCode, perms);
        } else {
            requestPermissions(requestCode, perms);
        }
    }

    public abstract void showRationale(String rationale, String positiveButton,
                                       String negativeButton, int theme, int requestCode,
                                       String... perms);

    public abstract Context getContext();

}
