/*
 * Maps each UserAction, by ordinal, to the case DeviceBasicListener turns into a ButtonAction:
 * 1 ESCAPE (a double click), 2 HOLD, 3 RELEASE, 4 PLAYPAUSE (a single click); 0 for a gesture that
 * means nothing to the app.
 */
package app.device;

public final class UserActionSwitchMap {
    public static final int[] $SwitchMap$app$device$UserAction = new int[UserAction.values().length];

    static {
        $SwitchMap$app$device$UserAction[UserAction.GAIA_NAIN_USER_CLICK_DOUBLE.ordinal()] = 1;
        $SwitchMap$app$device$UserAction[UserAction.GAIA_NAIN_USER_HELD.ordinal()] = 2;
        $SwitchMap$app$device$UserAction[UserAction.GAIA_NAIN_USER_RELEASE.ordinal()] = 3;
        $SwitchMap$app$device$UserAction[UserAction.GAIA_NAIN_USER_CLICK_SINGLE.ordinal()] = 4;
    }

    private UserActionSwitchMap() {
    }
}
