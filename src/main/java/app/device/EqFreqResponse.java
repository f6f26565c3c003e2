/*
 * Holds an immutable bank, band and frequency triple whose equality, hash and text form all cover
 * the three fields.
 */
package app.device;

public final class EqFreqResponse {
    public final int bank;
    public final int band;
    public final double freq;

    public EqFreqResponse(int bank, int band, double freq) {
        this.bank = bank;
        this.band = band;
        this.freq = freq;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EqFreqResponse)) {
            return false;
        }
        EqFreqResponse eqFreqResponse = (EqFreqResponse) obj;
        // Double.compare treats two NaN frequencies as equal and 0.0 and -0.0 as different, which
        // matches Double.hashCode, so equal objects hash alike.
        if (this.bank != eqFreqResponse.bank || this.band != eqFreqResponse.band || Double.compare(this.freq, eqFreqResponse.freq) != 0) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Double.hashCode(this.freq) + androidx.camera.core.impl.k_2.a(this.band, Integer.hashCode(this.bank) * 31, 31);
    }

    public final String toString() {
        return "EqFreqResponse(bank=" + this.bank + ", band=" + this.band + ", freq=" + this.freq + ")";
    }
}
