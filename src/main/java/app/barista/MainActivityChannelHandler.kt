/*
 * Turns device and upgrade events into calls on the activity's channel. Each instance is fixed to
 * one caseIndex at construction, so one handler object serves one event kind, and invoke casts its
 * untyped value to the type that kind carries; a value of another type throws ClassCastException.
 * Upgrade cases usually write the new state into ComponentRegistry.upgrade.state before reporting
 * it through sendUpgradeState, keeping the stored state and the reported text in step. Any index
 * outside 0 to 16 is read as a BaristaUpgrade.State.
 */
package app.barista

import android.util.Log
import app.device.ComponentRegistry
import app.device.EqFreqResponse
import app.device.FirmwareVersion
import java.text.DecimalFormat
import jp.melvalia.Zeeny.MainActivity
import jp.melvalia.lib.baristacore.BaristaUpgrade
import kotlin.collections.listOf
import kotlin.collections.mapOf

/**
 * Implements Function1 so an instance can be passed wherever an (Any?) -> Unit callback is
 * expected, with caseIndex choosing the branch.
 */
class MainActivityChannelHandler(
    private val activity: MainActivity,
    private val caseIndex: Int
) : Function1<Any?, Unit> {
    override operator fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                // Expects a Pair of percentage and session count; both are read as Number, so
                // integer or floating values work.
                val result = value as Pair<*, *>
                val percentage = (result.first as Number).toFloat()
                val sessionCount = (result.second as Number).toInt()

                // A zero or negative percentage is dropped, so nothing is sent before progress
                // starts. The value is sent as text with exactly two fraction digits in the
                // default locale's format, e.g. 12.5 becomes 12.50 with a period separator; the
                // session count is only logged.
                if (percentage > 0f) {
                    val df = DecimalFormat()
                    df.maximumFractionDigits = 2
                    df.minimumFractionDigits = 2
                    val message = df.format(percentage)

                    Log.d("MainActivity", "updateTransferProgress: $message | $sessionCount ")
                    activity.channel.invokeMethod("updateTransferProgress", message)
                }
            }
            1 -> {
                Log.d("MainActivity", "onUpgradeCancel()")
                activity.channel.invokeMethod("onUpgradeCancel", true)
            }
            2 -> {
                Log.d("MainActivity", "didReceiveDeviceTapEvent")
                activity.channel.invokeMethod("didReceiveDeviceTapEvent", null)
            }
            3 -> {
                Log.d("MainActivity", "DeviceModel ACTION_CLIC_ON_DEMAND")
                activity.channel.invokeMethod("didTapOnDemand", "")
            }
            4 -> {
                val voiceId = value as String
                Log.d("MainActivity","Update voiceId: $voiceId")
                // An empty voice id is logged but not forwarded.
                if (voiceId != "") {
                    activity.channel.invokeMethod("UpdateVoiceID", voiceId)
                }
            }
            5 -> {
                val isOn = value as Boolean
                Log.d("MainActivity","Update ancState: $isOn")
                activity.channel.invokeMethod("updateANCStatus", isOn)
            }
            6 -> {
                val ancMode = value as Int
                Log.d("MainActivity","Update ancMode: $ancMode")
                activity.channel.invokeMethod("updateANCMode", ancMode)
            }
            7 -> {
                val gain = value as Int
                Log.d("MainActivity","Update ancGain: $gain")
                activity.channel.invokeMethod("updateANCStaticGain", gain)
            }
            8 -> {
                val status = value as Int
                Log.d("MainActivity","update EQ status: $status")
                // ignore 0 status
                if (status == -1 || status == 1) {
                    activity.channel.invokeMethod("updateEQStatus", status)
                }
            }
            9 -> {
                // A null response is forwarded as null; otherwise bank, band and freq go as a map
                // under those keys.
                val freqResponse = value as EqFreqResponse?
                activity.channel.invokeMethod(
                    "getEqFreq",
                    freqResponse?.let {
                        mapOf(
                            "bank" to it.bank,
                            "band" to it.band,
                            "freq" to it.freq
                        )
                    }
                )
            }
            10 -> {
                // Nullable, so a null bank is sent through unchanged.
                val bank = value as Int?
                activity.channel.invokeMethod("getEqBank", bank)
            }
            11 -> {
                val firmwareVersion = value as FirmwareVersion
                // The version goes as a three-element list in major, minor, patch order.
                val version = listOf(firmwareVersion.major, firmwareVersion.minor, firmwareVersion.patch)
                Log.d("MainActivity","applicationVersion: $version")
                activity.channel.invokeMethod("updateApplicationVersion", version)
            }
            12 -> {
                val productId = value as Int
                Log.d("MainActivity","productId: $productId")
                activity.channel.invokeMethod("updateProductId", productId)

                // After the product id, the current application version is read again from the
                // registry and resent, so the receiver gets both together even if case 11 fired
                // earlier; while no version is known yet, only the product id is sent.
                val firmwareVersion = ComponentRegistry.deviceInfo.applicationVersion.current() as FirmwareVersion? ?: return
                val version = listOf(firmwareVersion.major, firmwareVersion.minor, firmwareVersion.patch)
                activity.channel.invokeMethod("updateApplicationVersion", version)
            }
            13 -> {
                Log.d("MainActivity", "DeviceModel TTS DONE")
                activity.channel.invokeMethod("didFinishSpeaking","")
            }
            14 -> {
                Log.i("MainActivity", "updateUpgradeComplete(finish)")
                // Sends the fixed text 100% rather than a computed value, then resets the stored
                // upgrade state to NONE after reporting.
                activity.channel.invokeMethod("updateUpgradeFinished", "100%")
                ComponentRegistry.upgrade.upgradeStateValue.update(BaristaUpgrade.State.NONE)
            }
            15 -> {
                val confirmation = value as BaristaUpgrade.Confirmation
                // Only IN_PROGRESS, TRANSFER_COMPLETE and COMMIT change the stored state and are
                // reported; battery-low and file-different warnings are only logged, and any other
                // confirmation is ignored.
                when (confirmation) {
                    BaristaUpgrade.Confirmation.BATTERY_LOW_ON_DEVICE -> {
                        Log.d("MainActivity", "[BATTERY_LOW_ON_DEVICE]")
                    }
                    BaristaUpgrade.Confirmation.IN_PROGRESS -> {
                        ComponentRegistry.upgrade.upgradeStateValue.update(BaristaUpgrade.State.IN_PROGRESS)
                        activity.sendUpgradeState("IN_PROGRESS")
                        Log.d("MainActivity", "[IN_PROGRESS]更新開始待ち")
                    }
                    BaristaUpgrade.Confirmation.TRANSFER_COMPLETE -> {
                        ComponentRegistry.upgrade.upgradeStateValue.update(BaristaUpgrade.State.TRANSFER_COMPLETE)
                        activity.sendUpgradeState("TRANSFER_COMPLETE")
                        Log.d("MainActivity", "[COMPLETE]更新を完了するために、デバイスを再起動しています。")
                    }
                    BaristaUpgrade.Confirmation.WARNING_FILE_IS_DIFFERENT -> {
                        Log.d("MainActivity", "[WARNING_FILE_IS_DIFFERENT]")
                    }
                    BaristaUpgrade.Confirmation.COMMIT -> {
                        ComponentRegistry.upgrade.upgradeStateValue.update(BaristaUpgrade.State.COMMIT)
                        activity.sendUpgradeState("COMMIT")
                        Log.d("MainActivity", "[COMMIT]データのデバイスへの転送が完了しました。")
                    }
                    else -> {}
                }
            }
            16 -> {
                val result = value as Pair<*, *>
                val error = result.first as BaristaUpgrade.Error
                val errorCode = (result.second as Number).toInt()
                errorCode.let {
                    // Each known Error kind gets its own log line; an unknown kind is logged by
                    // its name.
                    when (error) {
                        BaristaUpgrade.Error.ERROR_BOARD_NOT_READY -> {
                            Log.e("MainActivity", "error ERROR_BOARD_NOT_READY")
                        }
                        BaristaUpgrade.Error.RECEIVED_ERROR_FROM_DEVICE -> {
                            Log.e("MainActivity", "error RECEIVED_ERROR_FROM_DEVICE")
                        }
                        BaristaUpgrade.Error.WRONG_DATA_PARAMETER -> {
                            Log.e("MainActivity", "error WRONG_DATA_PARAMETER")
                        }
                        BaristaUpgrade.Error.EXCEPTION -> {
                            Log.e("MainActivity", "error EXCEPTION")
                        }
                        BaristaUpgrade.Error.NO_DATA -> {
                            Log.e("MainActivity", "error NO_DATA")
                        }
                        else -> {
                            Log.e("MainActivity", "Not handled error: $error")
                        }
                    }
                }
                // ERROR is reported for every error kind, including unhandled ones.
                activity.sendUpgradeState("ERROR")
            }
            else -> {
                // Any caseIndex above 16 lands here, so its value must be a BaristaUpgrade.State.
                // DATA_TRANSFER and VALIDATION are stored and reported, ABORTING and ABORTED are
                // reported without touching the stored state, and other states are ignored.
                val state = value as BaristaUpgrade.State
                when (state) {
                    BaristaUpgrade.State.DATA_TRANSFER -> {
                        ComponentRegistry.upgrade.upgradeStateValue.update(BaristaUpgrade.State.DATA_TRANSFER)
                        activity.sendUpgradeState("DATA_TRANSFER")
                    }
                    BaristaUpgrade.State.VALIDATION -> {
                        ComponentRegistry.upgrade.upgradeStateValue.update(BaristaUpgrade.State.VALIDATION)
                        activity.sendUpgradeState("VALIDATION")
                    }
                    BaristaUpgrade.State.ABORTING -> {
                        activity.sendUpgradeState("ABORTING")
                    }
                    BaristaUpgrade.State.ABORTED -> {
                        activity.sendUpgradeState("ABORTED")
                    }
                    else -> {}
                }
            }
        }
    }
}
