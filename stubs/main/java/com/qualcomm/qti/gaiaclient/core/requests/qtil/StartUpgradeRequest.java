/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * starts a firmware upgrade from a file: reads it and hands it to the UpgradePlugin. The listener
 * hears onError when the upgrade cannot start (no link, the file cannot be read or is empty, or
 * an upgrade already runs), else onComplete.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import android.net.Uri;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpdateOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
        GaiaManager manager = GaiaClientService.getGaiaManager();
        byte[] data = read(context);
        if (manager != null && data != null && manager.getUpgradePlugin().start(data, options)) {
            onComplete(null);
        } else {
            onError(null);
        }
    }

    private byte[] read(Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(file)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
