/*
 * Defines the upgrade API: confirm a prompt, start from a firmware file, abort, and ask whether an
 * upgrade is running. It also holds three enums that translate between the upgrade library's types
 * and this module's codes. Error turns integer codes 0 to 7 into entries and sends every other
 * code to UNKNOWN_ERROR. Confirmation converts both ways with UpgradeConfirmation and can be
 * looked up by rawValue. State maps UpgradeState many-to-one, and its rawValue lookup falls back
 * to NONE.
 */
package jp.melvalia.lib.baristacore

import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeConfirmation
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeState

import java.io.File

interface BaristaUpgrade {

    /**
     * Apply confirm or cancel of upgrade [confirmation] one.
     *
     * @param confirmation Targeted [Confirmation] one.
     */
    fun confirm(confirmation: Confirmation)

    /**
     * Start upgrade and initiate data transfer with targeted [file].
     *
     * @param file Targeted [File] one to initiate the upgrade process
     */
    fun start(file: File)

    /**
     * Abort current upgrade state.
     */
    fun abort()

    /**
     * Check if current state is upgrading or not.
     *
     * @return true if upgrading, false otherwise
     */
    val isUpgrading: Boolean

    /**
     * Categorize error of upgrade into given [Error].
     *
     * @property UNKNOWN_ERROR given type is not a valid one
     * @property ERROR_BOARD_NOT_READY upgrade process is not ready to process
     * @property WRONG_DATA_PARAMETER given data has some wrong parameters
     * @property RECEIVED_ERROR_FROM_DEVICE given error is from device
     * @property EXCEPTION given exception is occurred
     * @property AN_UPGRADE_IS_ALREADY_PROCESSING an upgrade is already processing
     * @property NO_DATA given data has no firmware
     * @property UNKNOWN_PROTOCOL_VERSION given data has unknown protocol
     */
    enum class Error {
        /**
         * The codes accepted by from() are written out in its when branches, so reordering these
         * entries changes ordinal but not the mapping from integers.
         */
        UNKNOWN_ERROR,
        ERROR_BOARD_NOT_READY,
        WRONG_DATA_PARAMETER,
        RECEIVED_ERROR_FROM_DEVICE,
        EXCEPTION,
        AN_UPGRADE_IS_ALREADY_PROCESSING,
        NO_DATA,
        UNKNOWN_PROTOCOL_VERSION;

        companion object {

            /**
             * Factory method to create an instance of [Error] from [Int] type of [errorType] given one.
             *
             * @return Created [Error] instance
             */
            fun from(errorType: Int): Error {
                // Any code outside 0..7, including negatives, gives UNKNOWN_ERROR, so 0 and 42
                // both map to UNKNOWN_ERROR; onUpgradeError also passes rawCode, which keeps the
                // two apart.
                return when (errorType) {
                    0 -> UNKNOWN_ERROR

                    1 -> ERROR_BOARD_NOT_READY

                    2 -> WRONG_DATA_PARAMETER

                    3 -> RECEIVED_ERROR_FROM_DEVICE

                    4 -> EXCEPTION

                    5 -> AN_UPGRADE_IS_ALREADY_PROCESSING

                    6 -> NO_DATA

                    7 -> UNKNOWN_PROTOCOL_VERSION

                    else -> UNKNOWN_ERROR
                }
            }
        }
    }

    /**
     * Categorize confirmation of upgrade into given [Confirmation].
     *
     * @property BATTERY_LOW_ON_DEVICE device battery is too low to process
     * @property COMMIT confirmation is committing
     * @property IN_PROGRESS confirmation is still processing
     * @property TRANSFER_COMPLETE data transfer is completed
     * @property WARNING_FILE_IS_DIFFERENT given file is different (potentially downgrading firmware)
     */
    enum class Confirmation(val rawValue: Int) {
        /**
         * The rawValue numbers are unique and run from 0 to 4, so valueOf matches at most one
         * entry.
         */
        BATTERY_LOW_ON_DEVICE(0),
        COMMIT(1),
        IN_PROGRESS(2),
        TRANSFER_COMPLETE(3),
        WARNING_FILE_IS_DIFFERENT(4);

        /**
         * Convert to [UpgradeConfirmation] type
         *
         * @return Converted one.
         */
        fun to(): UpgradeConfirmation = when (this) {
            // This when has no else branch, so adding an entry fails to compile until it is mapped
            // here.
            BATTERY_LOW_ON_DEVICE -> UpgradeConfirmation.BATTERY_LOW_ON_DEVICE

            COMMIT -> UpgradeConfirmation.COMMIT

            IN_PROGRESS -> UpgradeConfirmation.IN_PROGRESS

            TRANSFER_COMPLETE -> UpgradeConfirmation.TRANSFER_COMPLETE

            WARNING_FILE_IS_DIFFERENT -> UpgradeConfirmation.WARNING_FILE_IS_DIFFERENT
        }

        companion object {
            /**
             * Factory method to create an instance of [Confirmation].
             *
             * @property confirmation [UpgradeConfirmation] type from dependencies
             *
             * @return Instance of create [Confirmation] type.
             */
            fun from(confirmation: UpgradeConfirmation) = when (confirmation) {
                // These branches are the exact inverse of to(), so from(c.to()) returns c for
                // every entry.
                UpgradeConfirmation.BATTERY_LOW_ON_DEVICE -> BATTERY_LOW_ON_DEVICE

                UpgradeConfirmation.COMMIT -> COMMIT

                UpgradeConfirmation.IN_PROGRESS -> IN_PROGRESS

                UpgradeConfirmation.TRANSFER_COMPLETE -> TRANSFER_COMPLETE

                UpgradeConfirmation.WARNING_FILE_IS_DIFFERENT -> WARNING_FILE_IS_DIFFERENT
            }

            /**
             * Factory method to create an instance of [Confirmation] from raw value.
             *
             * @return Instance of create [Confirmation] type if find one, null otherwise.
             */
            fun valueOf(rawValue: Int): Confirmation? {
                // This is a linear scan over all entries. For example, valueOf(3) returns
                // TRANSFER_COMPLETE, while valueOf(5) or valueOf(-1) returns null.
                for (confirmation in Confirmation.values()) {
                    if (confirmation.rawValue == rawValue) {
                        return confirmation
                    }
                }
                return null
            }
        }
    }

    /**
     * Categorize current state of upgrade into given [State].
     *
     * @property NONE nothing is initialized
     * @property DATA_TRANSFER data is transferring to device
     * @property VALIDATION data is validating
     * @property TRANSFER_COMPLETE data transfer is completed
     * @property IN_PROGRESS upgrade is still processing
     * @property COMMIT upgrade is committing (potentially reboot or glitch or unstable)
     * @property ABORTING upgrade is aborting
     * @property ABORTED upgrade is aborted
     * @property ERROR some error has occurred
     */
    enum class State(val rawValue: Int) {
        /**
         * ERROR uses -1, outside the 0..7 run. No UpgradeState maps to it in from(), so ERROR is
         * reached only through valueOf(-1) or direct use.
         */
        NONE(0),
        DATA_TRANSFER(1),
        VALIDATION(2),
        TRANSFER_COMPLETE(3),
        IN_PROGRESS(4),
        COMMIT(5),
        ABORTING(6),
        ABORTED(7),
        ERROR(-1);

        companion object {
            /**
             * Factory method to create an instance of [State].
             *
             * @property state [UpgradeState] type from dependencies
             *
             * @return Instance of create [State] type.
             */
            fun from(state: UpgradeState) = when (state) {
                // The mapping is many-to-one, so it cannot be reversed. INITIALISATION and END
                // both give NONE, and VALIDATION and REBOOT both give VALIDATION. VERIFICATION
                // becomes COMMIT, COMPLETE becomes TRANSFER_COMPLETE, RECONNECTING becomes
                // IN_PROGRESS, and any unlisted state becomes NONE.
                UpgradeState.INITIALISATION -> NONE

                UpgradeState.UPLOAD -> DATA_TRANSFER

                UpgradeState.VALIDATION -> VALIDATION

                UpgradeState.REBOOT -> VALIDATION

                UpgradeState.VERIFICATION -> COMMIT

                UpgradeState.COMPLETE -> TRANSFER_COMPLETE

                UpgradeState.END -> NONE

                UpgradeState.RECONNECTING -> IN_PROGRESS

                UpgradeState.ABORTING -> ABORTING

                UpgradeState.ABORTED -> ABORTED

                else -> NONE
            }

            /**
             * Factory method to create an instance of [State] from raw value.
             *
             * @return Instance of create [State] type if find one, none otherwise.
             */
            fun valueOf(rawValue: Int): State {
                // Unlike Confirmation.valueOf, an unmatched value returns NONE rather than null.
                // So valueOf(-1) gives ERROR but valueOf(8) gives NONE, and an unknown code looks
                // the same as a real NONE.
                for (state in State.values()) {
                    if (state.rawValue == rawValue) {
                        return state
                    }
                }
                return NONE
            }
        }
    }
}
