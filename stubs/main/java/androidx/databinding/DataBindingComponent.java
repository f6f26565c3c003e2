/*
 * Stand-in for an Android data-binding runtime internal that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
