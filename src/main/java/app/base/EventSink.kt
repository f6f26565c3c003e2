/*
 * Serves as a multi-role helper whose meaning comes from the constructor used: the untyped slots
 * extra and target hold different objects per role, and each method casts them to the types it
 * needs. The roles cover registering stream entries, merging attribute maps, cancelling a
 * scheduled task, validating headers, logging HTTP/2 frames, sending a Messenger message,
 * switching automaton states and sending Play Billing log protos. A method called on an instance
 * built for another role fails with a ClassCastException. Attribute use needs putAttribute calls
 * before build, and billing logging needs the transport built by the context constructor.
 */
package app.base

import app.device.listeners.NotificationPlayer
import app.network.SourceHolder
import app.util.DeviceHelper
import app.dispatch.BaseDispatcher
import billing.BillingEventLogger
import billing.BillingTransport
import bytes.Buffer
import bytes.ByteData
import common.HeadersBuilder
import common.StringBuilderUtils
import events.EventObserver
import frames.FrameLogger
import frames.SettingKey
import http2.FrameError
import http2.FrameSettings
import rpc.AttributeKey
import rpc.AttributeMap
import rpc.CallStatus
import rpc.MethodDefinition
import rpc.StateFlags
import store.EntryCallback
import store.EntryListener
import store.StreamRegistry
import store.StreamEntry
import urls.RequestUrl
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.cct.CCTDestination
import com.google.android.datatransport.runtime.TransportRuntime
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.internal.play_billing.zzjz
import com.google.android.gms.internal.play_billing.zzkd
import com.google.android.gms.internal.play_billing.zzks
import com.google.android.gms.internal.play_billing.zzku
import com.google.android.gms.internal.play_billing.zzlk
import com.google.android.gms.internal.play_billing.zzlq
import com.google.common.base.Preconditions
import java.util.ArrayList
import java.util.EnumMap
import java.util.HashMap
import java.util.IdentityHashMap
import java.util.Locale
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicLong
import java.util.logging.Level
import java.util.logging.Logger

/**
 * kind is fixed by the constructor and is read only by toString, while extra and target may be
 * replaced by build, setState and logEventWithCode.
 */
public final class EventSink(@JvmField public final val kind: Int, public var extra: Any?, public var target: Any?) : BillingEventLogger, EntryListener {
    /**
     * Each entry is keyed by its stream id, so a later entry with the same id replaces an earlier
     * one. The whole batch goes in under the map's own lock, so other code synchronizing on that
     * map never sees half of it.
     */
    public override fun registerStreams(streams: ArrayList<StreamEntry>) {
        val streamStore = this.extra as StreamRegistry
        synchronized(streamStore.entries as HashMap<Any?, Any?>) {
            for (entry in streams) {
                (streamStore.entries as HashMap<Any?, Any?>).put(entry.stream.id, entry)
            }
        }
        // Dispatch to the callback in target runs only after the lock is released.
        streamStore.dispatch(this.target as EntryCallback)
    }

    public constructor(status: CallStatus?, extra: Any?) : this(4, extra, Preconditions.checkNotNull(status, "status"))

    public fun addMethod(method: MethodDefinition?) {
        (this.extra as ArrayList<Any?>).add(Preconditions.checkNotNull(method, "method"))
    }

    /**
     * Pending overrides in extra are merged with the base map in target, and keys already pending
     * win: base {a=1, b=2} with pending {b=3} gives {a=1, b=3}. With nothing pending, target is
     * returned unchanged.
     */
    public fun build(): AttributeMap? {
        if ((this.extra as IdentityHashMap<*, *>?) != null) {
            val pending = this.extra as IdentityHashMap<Any?, Any?>
            for (entry in (this.target as AttributeMap).data.entries) {
                if (!pending.containsKey(entry.key)) {
                    pending.put(entry.key as AttributeKey?, entry.value)
                }
            }
            this.target = AttributeMap(pending)
            // The pending map now backs the new AttributeMap, so clearing extra makes the next
            // putAttribute start a fresh map instead of writing into the built one.
            this.extra = null
        }
        return this.target as AttributeMap?
    }

    /**
     * The cancelled flag is set before the future is cancelled, and false means a run already
     * under way is not interrupted.
     */
    public fun cancel() {
        (this.target as StateFlags).cancelled = true
        (this.extra as ScheduledFuture<*>).cancel(false)
    }

    /**
     * namesAndValues is a flat list of alternating names and values. A name must be non-empty and,
     * like the value, contain only codes 0x20 to 0x7e. The new pair replaces every existing pair
     * whose name matches case-insensitively.
     */
    public fun addHeader(name: String, value: String?) {
        val builder = this.extra as HeadersBuilder
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        var i = 0
        while (i < name.length) {
            val c = name[i]
            // Control characters and everything from DEL upward are rejected, so a tab (0x09) or
            // an 'é' (0xe9) throws, reported by %#04x as 0x09 or 0xe9 together with its index.
            if (c <= '\u001f' || c >= '\u007f') {
                throw IllegalArgumentException(
                    String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", c.code, i, name)
                )
            }
            i++
        }
        // A null value is checked only after the name, so a bad name is reported first.
        if (value == null) {
            throw IllegalArgumentException("value == null")
        }
        i = 0
        while (i < value.length) {
            val c = value[i]
            if (c <= '\u001f' || c >= '\u007f') {
                throw IllegalArgumentException(
                    String.format(Locale.US, "Unexpected char %#04x at %d in header value: %s", c.code, i, value)
                )
            }
            i++
        }
        // Drop every existing name/value pair for this header before adding the new one.
        var i2 = 0
        // Even indexes hold names. Two removals at i2 delete a name and its value, and the -2
        // cancels the +2 so the pair that shifts down is checked too: [A,1,a,2,B,3] with name "a"
        // removes A,1, then a,2, leaving [B,3].
        while (i2 < builder.namesAndValues.size) {
            if (name.equals(builder.namesAndValues.get(i2) as String?, ignoreCase = true)) {
                builder.namesAndValues.removeAt(i2)
                builder.namesAndValues.removeAt(i2)
                i2 += -2
            }
            i2 += 2
        }
        builder.namesAndValues.add(name)
        // Control characters were rejected above, so trimming here can only strip leading and
        // trailing spaces.
        builder.namesAndValues.add(value.trim { it <= ' ' })
    }

    /**
     * The level is in extra and the logger in target, which the kind 8 constructor sets to FINE on
     * the FrameLogger class logger.
     */
    public fun isLoggable(): Boolean {
        return (this.target as Logger).isLoggable(this.extra as Level?)
    }

    public fun logData(outbound: Int, streamId: Int, source: Buffer, byteCount: Int, endStream: Boolean) {
        // Every frame logger checks the level first, so no text or hex is built when FINE is off.
        if (this.isLoggable()) {
            (this.target as Logger).log(
                this.extra as Level?,
                StringBuilderUtils.direction(outbound) + " DATA: streamId=" + streamId + " endStream=" + endStream + " length=" + byteCount + " bytes=" + previewBuffer(
                    source
                )
            )
        }
    }

    public fun logGoAway(outbound: Int, lastGoodStreamId: Int, errorCode: FrameError?, debugData: ByteData) {
        if (this.isLoggable()) {
            val direction = StringBuilderUtils.direction(outbound)
            val errorText = errorCode.toString()
            val length = debugData.size()
            // The debug bytes are copied into a new Buffer because previewBuffer takes a Buffer
            // rather than ByteData.
            val buffer = Buffer()
            buffer.write(debugData)
            (this.target as Logger).log(
                this.extra as Level?,
                direction + " GO_AWAY: lastStreamId=" + lastGoodStreamId + " errorCode=" + errorText + " length=" + length + " bytes=" + previewBuffer(
                    buffer
                )
            )
        }
    }

    public fun logPing(outbound: Int, payload1: Long) {
        if (this.isLoggable()) {
            (this.target as Logger).log(
                this.extra as Level?,
                StringBuilderUtils.direction(outbound) + " PING: ack=false bytes=" + payload1
            )
        }
    }

    public fun logRstStream(outbound: Int, streamId: Int, errorCode: FrameError?) {
        if (this.isLoggable()) {
            (this.target as Logger).log(
                this.extra as Level?,
                StringBuilderUtils.direction(outbound) + " RST_STREAM: streamId=" + streamId + " errorCode=" + errorCode
            )
        }
    }

    public fun logSettings(outbound: Int, settings: FrameSettings) {
        if (this.isLoggable()) {
            val builder = StringBuilder().append(StringBuilderUtils.direction(outbound)).append(" SETTINGS: ack=false settings=")
            // Only settings that isSet reports appear, each value read at its id, and the EnumMap
            // prints them in enum declaration order.
            val map = EnumMap<SettingKey, Int>(SettingKey::class.java)
            for (setting in SettingKey.values()) {
                if (settings.isSet(setting.id)) {
                    map.put(setting, (settings.values as IntArray)[setting.id])
                }
            }
            (this.target as Logger).log(
                this.extra as Level?,
                builder.append(map.toString()).toString()
            )
        }
    }

    public fun logWindowUpdate(outbound: Int, streamId: Int, windowSizeIncrement: Long) {
        if (this.isLoggable()) {
            (this.target as Logger).log(
                this.extra as Level?,
                StringBuilderUtils.direction(outbound) + " WINDOW_UPDATE: streamId=" + streamId + " windowSizeIncrement=" + windowSizeIncrement
            )
        }
    }

    @Throws(RemoteException::class)
    public fun sendMessage(what: Int, bundle: Bundle?, replyTo: Messenger?) {
        // arg1 is always 1, and a RemoteException from the target Messenger goes to the caller.
        val msg = Message.obtain()
        msg.what = what
        msg.arg1 = 1
        msg.setData(bundle)
        msg.replyTo = replyTo
        (this.target as Messenger).send(msg)
    }

    /**
     * Keys are compared by identity, so two equal but distinct keys are both kept, while the same
     * key again replaces its value.
     */
    public fun putAttribute(key: AttributeKey?, value: Any?) {
        if ((this.extra as IdentityHashMap<*, *>?) == null) {
            this.extra = IdentityHashMap<Any?, Any?>(1)
        }
        (this.extra as IdentityHashMap<Any?, Any?>).put(key, value)
    }

    /**
     * Only target changes here. The new state's initialize is not called, so the caller must do
     * that.
     */
    public fun setState(value: BaseDispatcher) {
        val oldState = this.target as BaseDispatcher
        Log.i("NotificationPlayer", "Automaton: " + oldState.javaClass.simpleName + " -> " + value.javaClass.simpleName)
        this.target = value
    }

    /**
     * Each event is wrapped with the info in target and sent through the transport in extra. A
     * null event is ignored, and any Throwable is logged, never rethrown.
     */
    public fun logEvent(event: zzjz?) {
        if (event == null) {
            return
        }
        try {
            val builder = zzlk.zzc()
            builder.zzo(this.target as zzku?)
            builder.zza(event)
            (this.extra as BillingTransport).send(builder.zzf() as zzlk)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    public fun logEventWithCode(event: zzjz?, errorCode: Int) {
        try {
            // The error code is written into a rebuilt copy of target, and that copy is stored, so
            // every later event from this sink carries the code too.
            val targetValue = (this.target as zzku).zzn() as zzks
            targetValue.zza(errorCode)
            this.target = targetValue.zzf() as zzku
            logEvent(event)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    public fun logEventDetail(eventDetails: zzkd?) {
        if (eventDetails == null) {
            return
        }
        try {
            val builder = zzlk.zzc()
            builder.zzo(this.target as zzku?)
            builder.zzm(eventDetails)
            (this.extra as BillingTransport).send(builder.zzf() as zzlk)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Unlike the two methods above, eventType is passed on without a null check.
     */
    public fun logEventType(eventType: zzlq?) {
        try {
            val holder = this.extra as BillingTransport
            val builder = zzlk.zzc()
            builder.zzo(this.target as zzku?)
            builder.zzp(eventType)
            holder.send(builder.zzf() as zzlk)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Builds the kind 12 role: the method list goes in extra for addMethod to append to, and the
     * status goes in target.
     */
    public constructor(status: CallStatus?, methods: ArrayList<*>?) : this(12, methods, status)

    public constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * The archive and the entry that DeviceHelper.findNativeLib found, set on the kind 16 sink it
     * returns.
     */
    public var zipFile: java.util.zip.ZipFile? = null
    public var zipEntry: java.util.zip.ZipEntry? = null

    /**
     * Both the flags and the future are required non-null, because cancel uses both.
     */
    public constructor(runnable: StateFlags?, future: ScheduledFuture<*>?) : this(6, null, Preconditions.checkNotNull(runnable, "runnable")) {
        this.extra = Preconditions.checkNotNull(future, "future")
    }

    /**
     * Builds the automaton role: the player goes in extra, and the current state goes in target.
     */
    public constructor(initialState: NotificationBaseFilter, actions: NotificationPlayer, helper: DeviceHelper?) : this(17, actions, initialState)

    /**
     * Kind 8 gets a FINE frame logger, kind 13 gets two AtomicLong counters, and any other kind
     * gets two EventObservers.
     */
    public constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            8 -> {
                val fineLevel = Level.FINE
                val loggerFactory = Logger.getLogger(FrameLogger::class.java.name)
                this.extra = Preconditions.checkNotNull(fineLevel, "level")
                this.target = Preconditions.checkNotNull(loggerFactory, "logger")
            }

            13 -> {
                this.target = AtomicLong()
                this.extra = AtomicLong()
            }

            else -> {
                this.target = EventObserver()
                this.extra = EventObserver()
            }
        }
    }

    /**
     * The request URL is shared with the source, and the source's HeadersBuilder is wrapped in a
     * new SourceHolder.
     */
    public constructor(source: EventSink) : this(11, null, source.target as RequestUrl?) {
        this.extra = SourceHolder(source.extra as HeadersBuilder)
    }

    /**
     * As a node of the notification queue (built with the item and kind 1), value is the queued
     * item and next the node appended after this one, null at the tail.
     */
    @JvmField public val value: Any? = target

    @JvmField public var next: Any? = null

    public constructor(target: Any?, kind: Int) : this(kind, null, target)

    /**
     * The info in target is attached to every billing log, and extra holds the transport.
     */
    public constructor(context: Context?, info: zzku?) : this(15, newTransportHolder(context), info)

    public override fun toString(): String {
        when (this.kind) {
            11 -> return "Request{url=" + (this.target as RequestUrl?) + "}"
            else -> return super.toString()
        }
    }

    public companion object {
        /**
         * A failure while setting up the proto-encoded CCT transport only marks the holder
         * disabled, so building the sink never throws for it.
         */
        private fun newTransportHolder(context: Context?): BillingTransport {
            val result = BillingTransport()
            try {
                TransportRuntime.initialize(context)
                result.transport = TransportRuntime.getInstance().newFactory(
                    CCTDestination.INSTANCE
                ).getTransport(
                    "PLAY_BILLING_LIBRARY",
                    zzlk::class.java,
                    Encoding.of("proto"),
                    DeviceHelper(13)
                )
            } catch (e: Throwable) {
                result.disabled = true
            }
            return result
        }

        // Hex of the buffer, cut to its first 64 bytes.
        @JvmStatic
        public fun previewBuffer(buffer: Buffer): String {
            val size = buffer.size
            // For example, 64 bytes give 128 hex characters with no suffix, while 100 bytes give
            // the hex of the first 64 followed by "...".
            if (size <= 64L) {
                return buffer.readAll().hex()
            }
            return buffer.readPrefix(Math.min(size, 64L).toInt()).hex() + "..."
        }
    }
}
