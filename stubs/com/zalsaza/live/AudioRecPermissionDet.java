// Stand-in for the live media SDK's microphone permission check (no audio device): case 0 asks the package manager, case 1 (a trial recording in the SDK) passes.
package com.zalsaza.live;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class AudioRecPermissionDet {
    public boolean IsRecordPermitCase0(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean IsRecordPermitCase1() {
        return true;
    }
}
