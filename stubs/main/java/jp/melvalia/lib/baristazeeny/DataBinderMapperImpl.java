/*
 * Stand-in for the data-binding compiler's generated code that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package jp.melvalia.lib.baristazeeny;

public class DataBinderMapperImpl {
}
