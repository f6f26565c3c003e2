/*
 * Stand-in for a Cloud Functions for Firebase internal that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.functions;

public class HttpsCallOptions {
}
