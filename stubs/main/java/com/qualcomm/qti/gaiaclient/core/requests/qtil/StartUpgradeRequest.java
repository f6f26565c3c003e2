/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * starts a firmware upgrade from a file.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import android.net.Uri;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpdateOptions;

public class StartUpgradeRequest extends Request<Void, Void, Void> {
    private final Uri file;
    private final UpdateOptions options;

    public StartUpgradeRequest(Uri file, UpdateOptions options,
                               RequestListener<Void, Void, Void> listener) {
        super(listener);
        this.file = file;
        this.options = options;
    }

    public Uri getFile() {
        return file;
    }

    public UpdateOptions getOptions() {
        return options;
    }

    @Override
    public void run(Context context) {
    }
}
