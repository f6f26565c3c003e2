/*
 * Stand-in for an internal of another library merged into the app's files that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package app.factory;

import app.inject.ComponentContainer;

public interface InstanceFactory {
    Object provide(ComponentContainer container);
}
