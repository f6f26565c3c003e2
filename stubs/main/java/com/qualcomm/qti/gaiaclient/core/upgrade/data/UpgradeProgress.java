/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * one upgrade progress report: a new state, a confirmation to ask for, the upload percentage, or
 * the end with its final state.
 */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

public class UpgradeProgress {
    private final UpgradeInfoType type;
    private final UpgradeState state;
    private final UpgradeConfirmation confirmation;
    private final double uploadProgress;

    private UpgradeProgress(UpgradeInfoType type, UpgradeState state,
                            UpgradeConfirmation confirmation, double uploadProgress) {
        this.type = type;
        this.state = state;
        this.confirmation = confirmation;
        this.uploadProgress = uploadProgress;
    }

    public static UpgradeProgress state(UpgradeState state) {
        return new UpgradeProgress(UpgradeInfoType.STATE, state, null, 0);
    }

    public static UpgradeProgress confirmation(UpgradeState state, UpgradeConfirmation confirmation) {
        return new UpgradeProgress(UpgradeInfoType.CONFIRMATION, state, confirmation, 0);
    }

    public static UpgradeProgress upload(double percentage) {
        return new UpgradeProgress(UpgradeInfoType.UPLOAD_PROGRESS, UpgradeState.UPLOAD, null,
                percentage);
    }

    public static UpgradeProgress end(UpgradeState state) {
        return new UpgradeProgress(UpgradeInfoType.END, state, null, 100);
    }

    public UpgradeInfoType getType() {
        return type;
    }

    public UpgradeState getState() {
        return state;
    }

    public UpgradeConfirmation getConfirmation() {
        return confirmation;
    }

    public double getUploadProgress() {
        return uploadProgress;
    }
}
