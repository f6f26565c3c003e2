/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * receives the progress, chunk sizes and failures of a firmware upgrade.
 */
package com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers;

import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.ChunkSizeType;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeProgress;

public interface UpgradeSubscriber extends Subscriber {
    void onProgress(UpgradeProgress progress);

    void onChunkSize(ChunkSizeType type, int size);

    void onError(UpgradeFail fail);
}
