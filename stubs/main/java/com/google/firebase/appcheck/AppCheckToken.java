/*
 * Stand-in for a Firebase App Check internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.appcheck;

public abstract class AppCheckToken {
}
