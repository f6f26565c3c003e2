/*
 * Ties an event stream's lifetime to owner.sink: onListen stores the sink and onCancel nulls it,
 * so senders that check for null stop emitting.
 */
package app.runner;

import io.flutter.plugin.common.EventChannel;

public final class EventSinkHandler implements EventChannel.StreamHandler {
	public final SinkHolder owner;

	public EventSinkHandler(SinkHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(Object obj) {
		owner.sink = null;
	}

	@Override
	public final void onListen(Object obj, EventChannel.EventSink eventSink) {
		owner.sink = eventSink;
	}
}
