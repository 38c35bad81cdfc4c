/*
 * Checks PermissionHelper.requestOrShowRationale for each host it accepts: a FragmentActivity, a
 * plain Activity and a support Fragment. requestThenRationale runs one sequence for every host. It
 * makes a direct request when no rationale is due, shows a rationale dialog once RECORD_AUDIO
 * wants one, shows no second dialog while one is up, and makes the request from the positive
 * button. Each host supplies its own way to read back the request code, because a fragment's code
 * reaches the activity changed and only comes back through the result callback. Looper work is run
 * by hand through idle().
 */
package pub.devrel.easypermissions;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.function.IntSupplier;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pub.devrel.easypermissions.host.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
  private static final String[] PERMS = {CAMERA, RECORD_AUDIO};

  /** Records the request code that a fragment's permission result comes back with. */
  public static class RecordingFragment extends Fragment {
    /**
     * This stays -1 until a result is delivered.
     */
    int resultCode = -1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      resultCode = requestCode;
    }
  }

  @Test
  public void fragmentActivityRequestsOrShowsRationale() {
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    requestThenRationale(activity, () -> PermissionHelper.forActivity(activity),
        () -> shadowOf(activity).getLastRequestedPermission().requestCode);
  }

  @Test
  public void plainActivityRequestsOrShowsRationale() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    requestThenRationale(activity, () -> PermissionHelper.forActivity(activity),
        () -> shadowOf(activity).getLastRequestedPermission().requestCode);
  }

  @Test
  public void aPlainActivityDestroyedWithItsRationaleUpDoesNotBlockTheNextOnesRationale() {
    ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
    // Only RECORD_AUDIO wants a rationale, and that is enough for the whole request to show the
    // dialog.
    shadowOf(gone.get().getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
    PermissionHelper.forActivity(gone.get()).requestOrShowRationale("needed for calls", "Allow", "Later", 0, 8, PERMS);
    idle();
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    gone.pause().stop().destroy();

    Activity next = Robolectric.setupActivity(Activity.class);
    PermissionHelper.forActivity(next).requestOrShowRationale("needed for calls", "Allow", "Later", 0, 9, PERMS);
    idle();
    // The new activity shows a dialog of its own instead of treating the destroyed activity's
    // dialog as already up, so two dialogs show in all.
    assertEquals(2, ShadowDialog.getShownDialogs().size());
    // The latest dialog belongs to the new activity, so its button makes the request there with
    // code 9.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertArrayEquals(PERMS, shadowOf(next).getLastRequestedPermission().requestedPermissions);
    assertEquals(9, shadowOf(next).getLastRequestedPermission().requestCode);
  }

  @Test
  public void fragmentRequestsOrShowsRationaleAndGetsItsResult() {
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    RecordingFragment fragment = new RecordingFragment();
    activity.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
    requestThenRationale(activity, () -> PermissionHelper.forFragment(fragment), () -> {
      // The request reaches the activity under the result registry's code; its result is
      // delivered back to the fragment under the code that the fragment asked with.
      ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
      // A grant result of 0 is PackageManager.PERMISSION_GRANTED, given here for both permissions.
      activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
      return fragment.resultCode;
    });
  }

  private void requestThenRationale(Activity activity, Supplier<PermissionHelper<?>> helper, IntSupplier requestCode) {
    // With no rationale due, the permissions are requested at once under code 7 and no dialog
    // shows.
    helper.get().requestOrShowRationale("needed for calls", "Allow", "Later", 0, 7, PERMS);
    idle();
    assertArrayEquals(PERMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    assertEquals(7, requestCode.getAsInt());
    assertTrue(ShadowDialog.getShownDialogs().isEmpty());

    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
    helper.get().requestOrShowRationale("needed for calls", "Allow", "Later", 0, 8, PERMS);
    idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals("needed for calls", shadowOf(dialog).getMessage().toString());
    assertEquals("Allow", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

    // A second call while the rationale is up adds no dialog, even through a helper obtained anew
    // from the supplier.
    helper.get().requestOrShowRationale("needed for calls", "Allow", "Later", 0, 8, PERMS);
    idle();
    assertEquals(1, ShadowDialog.getShownDialogs().size());

    // Only the positive click makes the request, and it uses the code given with the rationale, 8.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertArrayEquals(PERMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    assertEquals(8, requestCode.getAsInt());
  }

  private static void idle() {
    // Runs every task queued on the main looper, so anything the helper or the dialog posted has
    // happened before the next assertion.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
