// Stand-in for Tencent Tinker's com.tencent.tinker.lib.service.DefaultTinkerResultService: an
// IntentService that hands the PatchResult sent in its intent (extra "result_extra") to onPatchResult.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

public class DefaultTinkerResultService extends IntentService {
    public static final String RESULT_EXTRA = "result_extra";

    public DefaultTinkerResultService() {
        super("DefaultTinkerResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onPatchResult(intent == null ? null : (PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
    }

    public void onPatchResult(PatchResult result) {
    }

    /** No patch is ever loaded here, so a new patch always needs the process restarted. */
    public boolean checkIfNeedKill(PatchResult result) {
        return true;
    }
}
