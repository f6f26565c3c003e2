/*
 * Builds three int tables, one each for the BaristaUpgrade State, Error and Confirmation enums,
 * for use by switch statements on those enums. Each table maps a constant's ordinal to a fixed
 * case number starting at 1. Each table is sized by values().length, so an ordinal not assigned
 * below keeps 0, which matches no case. Every store has its own try, so a constant absent from the
 * loaded enum throws NoSuchFieldError, which is dropped, and the remaining entries still fill.
 */
package app.barista;

import jp.melvalia.lib.baristacore.BaristaUpgrade;

public abstract class UpgradeEnumSwitchMaps {
  public static final int[] $SwitchMap$jp$nain$lib$baristacore$BaristaUpgrade$State;
  public static final int[] $SwitchMap$jp$nain$lib$baristacore$BaristaUpgrade$Error;
  public static final int[] $SwitchMap$jp$nain$lib$baristacore$BaristaUpgrade$Confirmation;

  static {
    // Example: VALIDATION gets 3 whatever its ordinal is, so reordering the enum does not change
    // which case it reaches.
    int[] stateMap = new int[BaristaUpgrade.State.values().length];
    try {
      stateMap[BaristaUpgrade.State.NONE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      stateMap[BaristaUpgrade.State.DATA_TRANSFER.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      stateMap[BaristaUpgrade.State.VALIDATION.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      stateMap[BaristaUpgrade.State.TRANSFER_COMPLETE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      stateMap[BaristaUpgrade.State.COMMIT.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      stateMap[BaristaUpgrade.State.IN_PROGRESS.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      stateMap[BaristaUpgrade.State.ABORTING.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      stateMap[BaristaUpgrade.State.ABORTED.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      stateMap[BaristaUpgrade.State.ERROR.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$jp$nain$lib$baristacore$BaristaUpgrade$State = stateMap;
    // Numbering restarts at 1 for each table, so a case number means something only together with
    // its own table.
    int[] errorMap = new int[BaristaUpgrade.Error.values().length];
    try {
      errorMap[BaristaUpgrade.Error.ERROR_BOARD_NOT_READY.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      errorMap[BaristaUpgrade.Error.EXCEPTION.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      errorMap[BaristaUpgrade.Error.NO_DATA.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      errorMap[BaristaUpgrade.Error.RECEIVED_ERROR_FROM_DEVICE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      errorMap[BaristaUpgrade.Error.WRONG_DATA_PARAMETER.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$jp$nain$lib$baristacore$BaristaUpgrade$Error = errorMap;
    // Names shared with State get other numbers here: COMMIT is 5 in the state table but 1 in this
    // one, and TRANSFER_COMPLETE is 4 there versus 3 here.
    int[] confirmationMap = new int[BaristaUpgrade.Confirmation.values().length];
    try {
      confirmationMap[BaristaUpgrade.Confirmation.COMMIT.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      confirmationMap[BaristaUpgrade.Confirmation.IN_PROGRESS.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      confirmationMap[BaristaUpgrade.Confirmation.TRANSFER_COMPLETE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      confirmationMap[BaristaUpgrade.Confirmation.BATTERY_LOW_ON_DEVICE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      confirmationMap[BaristaUpgrade.Confirmation.WARNING_FILE_IS_DIFFERENT.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$jp$nain$lib$baristacore$BaristaUpgrade$Confirmation = confirmationMap;
  }
}
