/*
 * Declares an empty abstract type with no fields or methods.
 */
package app.device;

public abstract class ReasonSwitchMap {
}
