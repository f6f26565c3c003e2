/*
 * Stand-in for a minified Kotlin standard-library helper that TtsProgressListener names as
 * kotlin.text.N (no code outside the standard library may declare in package kotlin): it tests a
 * string's prefix, as String.startsWith does.
 */
package leftover

fun String.N(prefix: String): Boolean = startsWith(prefix)
