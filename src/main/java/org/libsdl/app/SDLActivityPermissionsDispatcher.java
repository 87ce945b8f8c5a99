/*
 * Runs SDLActivity.recordAsk only once the RECORD_AUDIO runtime permission is held.
 * recordAskWithPermissionCheck runs it at once if granted; otherwise it shows the activity's
 * rationale or asks the system directly. The system's answer must be passed to
 * onRequestPermissionsResult, which matches request code 0 and then either runs recordAsk or
 * reports the denial.
 */
package org.libsdl.app;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SDLActivityPermissionsDispatcher {
  private static final int REQUEST_RECORDASK = 0;

  private static final String[] PERMISSION_RECORDASK = new String[] {"android.permission.RECORD_AUDIO"};

  private SDLActivityPermissionsDispatcher() {
  }

  static void recordAskWithPermissionCheck(SDLActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_RECORDASK)) {
      target.recordAsk();
    } else {
      // On the rationale path, the activity gets a request object and decides whether to proceed
      // with the request or cancel it.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_RECORDASK)) {
        target.showRationaleForMicrophone(new SDLActivityRecordAskPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_RECORDASK, REQUEST_RECORDASK);
      }
    }
  }

  static void onRequestPermissionsResult(SDLActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_RECORDASK:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.recordAsk();
      } else {
        // After a denial, having no rationale to show is treated as never-ask-again; otherwise it
        // is reported as a plain denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_RECORDASK)) {
          target.showNeverAskForMicrophone();
        } else {
          target.showDeniedForMicrophone();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class SDLActivityRecordAskPermissionRequest implements PermissionRequest {
    /**
     * The reference is weak so a pending request does not keep the activity alive, and proceed and
     * cancel do nothing once it is collected.
     */
    private final WeakReference<SDLActivity> weakTarget;

    private SDLActivityRecordAskPermissionRequest(SDLActivity target) {
      this.weakTarget = new WeakReference<SDLActivity>(target);
    }

    @Override
    public void proceed() {
      SDLActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_RECORDASK, REQUEST_RECORDASK);
    }

    @Override
    public void cancel() {
      SDLActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForMicrophone();
    }
  }
}
