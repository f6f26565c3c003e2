/*
 * Where the speech of one text stands: none yet, engine starting, speaking, done, or failed.
 */
package app.speech

enum class UtteranceState {
    NONE,
    INIT,
    START,
    DONE,
    ERROR,
}
