/*
 * What a button gesture on the headset means to the app.
 */
package app.device

enum class ButtonAction {
    ESCAPE,
    HOLD,
    RELEASE,
    PLAYPAUSE,
}
