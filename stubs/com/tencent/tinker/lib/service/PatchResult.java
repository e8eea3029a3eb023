// Stand-in for Tencent Tinker's com.tencent.tinker.lib.service.PatchResult: the outcome of one patch run.
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class PatchResult implements Serializable {
    public boolean isSuccess;
    public boolean isUpgradePatch;
    public String rawPatchFilePath;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", isUpgradePatch=" + isUpgradePatch
                + ", rawPatchFilePath=" + rawPatchFilePath + "}";
    }
}
