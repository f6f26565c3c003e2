/*
 * Stand-in for an internal of a Flutter calendar plugin that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package com.builttoroam.devicecalendar;

import io.flutter.plugin.common.MethodChannel;
import java.util.List;
import kotlin.jvm.internal.Ref;

public class CalendarDelegate {
    public static void b(CalendarDelegate delegate, List ids, MethodChannel.Result result) {
    }

    public static void c(CalendarDelegate delegate, Ref.ObjectRef holder, MethodChannel.Result result) {
    }
}
