/*
 * Starts microphone recording only once the runtime permission is settled: onCreate and the
 * system's answer both go through the generated PermissionsDispatcher helper, which calls
 * recordAsk or one of the rationale, denial and never-ask callbacks below.
 */
package org.libsdl.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.AudioRecord;
import android.os.Bundle;
import android.widget.Toast;

import permissions.dispatcher.PermissionRequest;

public class SDLActivity extends Activity {
  /**
   * Stays null until recordAsk runs; the tests read it to see whether recording began.
   */
  AudioRecord recorder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SDLActivityPermissionsDispatcher.recordAskWithPermissionCheck(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Permission names are not passed on, so only the request code and grant results reach the
    // dispatcher.
    SDLActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  void recordAsk() {
    recorder = new AudioRecord.Builder().build();
    recorder.startRecording();
  }

  void showRationaleForMicrophone(PermissionRequest request) {
    // OK lets the dispatcher make the real permission request; Cancel takes the denial path
    // instead.
    new AlertDialog.Builder(this)
        .setMessage("Recording needs the microphone.")
        .setPositiveButton("OK", (dialog, which) -> request.proceed())
        .setNegativeButton("Cancel", (dialog, which) -> request.cancel())
        .show();
  }

  void showDeniedForMicrophone() {
    Toast.makeText(this, "Microphone denied", Toast.LENGTH_SHORT).show();
  }

  void showNeverAskForMicrophone() {
    Toast.makeText(this, "Allow the microphone in Settings", Toast.LENGTH_LONG).show();
  }
}
