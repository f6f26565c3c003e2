/*
 * Stand-in for the library leftover's stream observer type that DeviceHelper implements: an event,
 * each message, and the end of the stream.
 */
package io.grpc.stub

import app.events.Event
import com.google.protobuf.MessageLite

interface p_2 {
    fun onEvent(event: Event?)

    fun onMessage(messageLite: MessageLite?)

    fun onCompleted()
}
