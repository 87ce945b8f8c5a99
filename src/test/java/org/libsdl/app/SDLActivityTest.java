/*
 * Runs SDLActivity under Robolectric through each permission outcome, setting the rationale flag
 * on the shadow package manager and reading shadow toasts and dialogs to see which callback ran.
 */
package org.libsdl.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SDLActivityTest {
  String mic = "android.permission.RECORD_AUDIO";
  SDLActivity activity;

  /**
   * The flag is set before launch because onCreate checks the permission during setup; each call
   * builds a new activity.
   */
  ShadowActivity start(boolean rationale) {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setShouldShowRequestPermissionRationale(mic, rationale);
    return shadowOf(activity = Robolectric.setupActivity(SDLActivity.class));
  }

  String answer(int requestCode, int result) {
    activity.onRequestPermissionsResult(requestCode, null, new int[] {result});
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void startAsksThenRecords() {
    assertEquals(0, start(false).getLastRequestedPermission().requestCode);
    shadowOf(activity).grantPermissions(mic);
    start(false);
    // 3 is AudioRecord.RECORDSTATE_RECORDING, so the second launch found the grant already in
    // place and recorded without asking.
    assertEquals(3, activity.recorder.getRecordingState());
  }

  @Test
  public void answerRecordsOrTellsDenial() {
    start(false);
    // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED; request code 1 is not the pending
    // request, so no toast appears.
    assertNull(answer(1, -1));
    assertEquals("Allow the microphone in Settings", answer(0, -1));
    start(true);
    assertEquals("Microphone denied", answer(0, -1));
    answer(0, 0);
    assertNotNull(activity.recorder);
  }

  @Test
  public void rationaleOkAsks() {
    start(true);
    // -1 is the positive OK button; once the looper idles, the request is made again with code 0.
    ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
  }
}
