/*
 * Delivers one vendor publication to each subscriber it is given. The two ids and the payload
 * captured at construction go, together with the subscriber, to a VendorExPublisher static helper
 * chosen by kind.
 */
package app.vendor;

import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.publications.vendor.VendorExPublisher;
import com.qualcomm.qti.gaiaclient.core.publications.vendor.VendorExSubscriber;

import java.io.Serializable;
import java.util.function.Consumer;

public final class VendorPublishAction implements Consumer {
    public final int kind;
    public final int firstId;
    public final Serializable payload;
    public final int secondId;

    /**
     * The constructor takes first id, second id, payload, then kind, so kind comes last here
     * although it is the first field.
     */
    public VendorPublishAction(int i6, int i7, Serializable serializable, int i8) {
        this.kind = i8;
        this.firstId = i6;
        this.secondId = i7;
        this.payload = serializable;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i6 = this.kind;
        Serializable serializable = this.payload;
        int i7 = this.firstId;
        int i8 = this.secondId;
        VendorExSubscriber vendorExSubscriber = (VendorExSubscriber) obj;
        // Kinds 0 and 1 both need a byte array payload and differ only in the helper, c or e; any
        // other kind needs a Reason for d, and a payload of the wrong type throws
        // ClassCastException.
        switch (i6) {
            case 0:
                VendorExPublisher.c(i7, i8, (byte[]) serializable, vendorExSubscriber);
                return;
            case 1:
                VendorExPublisher.e(i7, i8, (byte[]) serializable, vendorExSubscriber);
                return;
            default:
                VendorExPublisher.d(i7, i8, (Reason) serializable, vendorExSubscriber);
                return;
        }
    }
}
