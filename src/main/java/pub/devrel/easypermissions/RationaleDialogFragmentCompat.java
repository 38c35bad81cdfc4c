/*
 * newInstance packs every setting into the arguments Bundle and onCreateDialog rebuilds the alert
 * from it, so the dialog can be rebuilt when the fragment is recreated. The positive button looks
 * up its host and the matching PermissionHelper at click time, not at creation.
 */
package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import pub.devrel.easypermissions.host.PermissionHelper;

/**
 * 向用户说明申请权限的理由；确定后在宿主（有父 Fragment 时为它，否则为 Activity）上申请权限，取消只关闭
 */
public class RationaleDialogFragmentCompat extends DialogFragment {

    /**
     * Always create through this factory: onCreateDialog calls requireArguments, which throws
     * IllegalStateException when no arguments were set.
     */
    public static RationaleDialogFragmentCompat newInstance(String rationale, String positiveButton,
                                                            String negativeButton, int theme,
                                                            int requestCode, String... perms) {
        Bundle args = new Bundle();
        args.putString("rationale", rationale);
        args.putString("positiveButton", positiveButton);
        args.putString("negativeButton", negativeButton);
        args.putInt("theme", theme);
        args.putInt("requestCode", requestCode);
        args.putStringArray("perms", perms);
        RationaleDialogFragmentCompat fragment = new RationaleDialogFragmentCompat();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext(), args.getInt("theme"))
                .setMessage(args.getString("rationale"))
                .setPositiveButton(args.getString("positiveButton"), (dialog, which) -> {
                    // Fetched inside the click rather than stored earlier, so a recreated fragment
                    // still finds its current parent.
                    Fragment parent = getParentFragment();
                    PermissionHelper<?> helper = parent != null
                            ? PermissionHelper.forFragment(parent)
                            : PermissionHelper.forActivity(requireActivity());
                    // requestCode and perms come back from the Bundle exactly as newInstance
                    // stored them.
                    helper.requestPermissions(args.getInt("requestCode"), args.getStringArray("perms"));
                })
                .setNegativeButton(args.getString("negativeButton"), null)
                .create();
    }
}
