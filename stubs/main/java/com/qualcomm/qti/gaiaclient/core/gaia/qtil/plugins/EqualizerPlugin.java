/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the equalizer's parameter addresses and filter types. A parameter is addressed by bank, band
 * and parameter id: 0 filter type, 1 frequency, 2 gain, 3 Q; the master gain is parameter 1 of
 * band 0.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins;

public final class EqualizerPlugin {
    private EqualizerPlugin() {
    }

    /** Sent as their ordinal, in this order. */
    public enum GaiaFilterType {
        BYPASS, LPF1, HPF1, APF1, LS1, HS1, TILT1, LPF2, HPF2, APF2, LS2, HS2, TILT2, PEQ
    }

    public static class EQParamSet {
        private final int bank;
        private final int band;
        private final int param;

        public EQParamSet(int bank, int band, int param) {
            this.bank = bank;
            this.band = band;
            this.param = param;
        }

        public int getBank() {
            return bank;
        }

        public int getBand() {
            return band;
        }

        public int getParam() {
            return param;
        }

        public static EQParamSet getFilterTypeParam(int bank, int band) {
            return new EQParamSet(bank, band, 0);
        }

        public static EQParamSet getFrequencyParam(int bank, int band) {
            return new EQParamSet(bank, band, 1);
        }

        public static EQParamSet getGainParam(int bank, int band) {
            return new EQParamSet(bank, band, 2);
        }

        public static EQParamSet getQParam(int bank, int band) {
            return new EQParamSet(bank, band, 3);
        }

        public static EQParamSet getMasterGainParam(int bank) {
            return new EQParamSet(bank, 0, 1);
        }
    }
}
