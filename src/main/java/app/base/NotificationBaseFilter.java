/*
 * An empty final subclass that adds nothing to what BaseDispatcher provides.
 */
package app.base;

import app.dispatch.BaseDispatcher;

public final class NotificationBaseFilter extends BaseDispatcher {
}
