/*
 * Adapts several platform APIs and holds a small reactive base type. The companion's helpers are
 * independent of each other: Parcel marker read and write, a gRPC "unimplemented" reply,
 * suspending on a Play services Task, building a dynamic proxy, a global application Context, and
 * checking an owned-items Bundle from the billing service. Instances of the abstract class send
 * all subscriptions through subscribe, which calls subscribeActual and routes anything except
 * NullPointerException to BaseDispatcher and onError. appContext must be set before getAppContext
 * is called; MainActivity sets it when the Flutter engine is configured.
 */
package app.util

import base.BaseDispatcher
import billing.BillingResult
import billing.BillingResultBuilder
import billing.BillingResults
import purchases.PurchasesResult
import buffer.BufferSizes
import reactive.Subscriber
import errors.UndeliverableException
import ops.ObserveOn
import rx.Scheduler
import text.StringBuilderUtils
import tasks.ContinuationListener
import tasks.DirectExecutor
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.Task
import com.google.common.base.Preconditions
import io.grpc.MethodDescriptor
import io.grpc.Status
import io.grpc.stub.StreamObserver
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import output.MissingBackpressureException
import output.WrappedException

abstract class Flowable {

    companion object {
        /**
         * Global and mutable, with no synchronization; it stays null until some caller assigns it.
         */
        @JvmField
        var appContext: Context? = null

        /**
         * Reads the presence marker that writeParcelable writes first; any nonzero int counts as
         * present, so the two must be used as a pair on the same Parcel position.
         */
        fun readParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        fun sendUnimplemented(methodDescriptor: MethodDescriptor<*, *>, responseObserver: StreamObserver<*>) {
            Preconditions.checkNotNull<MethodDescriptor<*, *>>(methodDescriptor, "methodDescriptor")
            Preconditions.checkNotNull<StreamObserver<*>>(responseObserver, "responseObserver")
            // The observer only receives the UNIMPLEMENTED error, and the text names the full
            // method, so a client can see which call was rejected.
            responseObserver.onError(
                Status.UNIMPLEMENTED.withDescription("Method " + methodDescriptor.fullMethodName + " is unimplemented")
                    .asRuntimeException()
            )
        }

        suspend fun awaitTask(task : Task<Any?>): Any? {
            // Fast path: a completed task is settled without suspending. A stored exception is
            // checked before cancellation, so a failed task rethrows its own exception rather than
            // a CancellationException.
            if (task.isComplete) {
                val exception = task.exception
                if (exception != null) {
                    throw exception
                } else {
                    return if (task.isCanceled) {
                        throw CancellationException("Task " + task + " was cancelled normally.")
                    } else {
                        task.result
                    }
                }
            } else {
                // The continuation is handed to a ContinuationListener that is attached as the
                // task's completion listener, which resumes the coroutine once the task finishes.
                return suspendCancellableCoroutine<Any?> { cont ->
                    task.addOnCompleteListener(DirectExecutor, ContinuationListener(cont))
                }
            }
        }

        /**
         * A null handler returns null without building a proxy. java.lang.reflect.Proxy accepts
         * only interfaces, so c1 must be an interface that Flowable's class loader can see, or
         * newProxyInstance throws IllegalArgumentException.
         */
        fun createProxy(c1: Class<*>, handler: InvocationHandler?): Any? {
            if(handler == null) return null
            return c1.cast(
                Proxy.newProxyInstance(
                    Flowable::class.java.getClassLoader(),
                    arrayOf(c1),
                    handler
                )
            )
        }

        fun getAppContext(): Context {
            return appContext
                ?: throw IllegalStateException("ContextHelper not initialized. Call init() first.")
        }

        /**
         * True once appContext has been set, so getAppContext no longer throws.
         */
        fun isInitialized(): Boolean = appContext != null

        /**
         * Writes 1 and then the object's own fields, or 0 alone for null, so readParcelable can
         * tell the two cases apart.
         */
        fun writeParcelable(parcel: Parcel, parcelable: Parcelable?, i: Int) {
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, i)
                return
            }
            parcel.writeInt(0)
        }

        /**
         * Only checks the Bundle. The three lists are fetched but not returned, and every exit
         * sends back a PurchasesResult with its own second argument. For example, a Bundle with
         * response code 0 and all three keys, but a null signatures list, ends with INTERNAL_ERROR
         * and 58.
         */
        fun parseOwnedItems(bundle: Bundle?, str: String): PurchasesResult {
            var i: Int
            var i2: PurchasesResult
            val billingResultCode = BillingResults.INTERNAL_ERROR
            if (bundle == null) {
                zze.zzl("BillingClient", str + " got null owned items list")
                return PurchasesResult(billingResultCode, 54)
            }
            // When the response code is nonzero, the returned BillingResult carries that code and
            // the Bundle's debug message instead of INTERNAL_ERROR.
            i = zze.zzb(bundle, "BillingClient")
            val zzh: String? = zze.zzh(bundle, "BillingClient")
            val newBuilder: BillingResultBuilder = BillingResult.newBuilder()
            newBuilder.responseCode = i
            newBuilder.debugMessage = zzh
            val build: BillingResult = newBuilder.build()
            if (i != 0) {
                zze.zzl(
                    "BillingClient",
                    str + " failed. Response code: " + i
                )
                return PurchasesResult(build, 23)
            } else if (!bundle.containsKey("INAPP_PURCHASE_ITEM_LIST") || !bundle.containsKey("INAPP_PURCHASE_DATA_LIST") || !bundle.containsKey(
                    "INAPP_DATA_SIGNATURE_LIST"
                )
            ) {
                zze.zzl(
                    "BillingClient",
                    "Bundle returned from $str doesn't contain required fields."
                )
                return PurchasesResult(billingResultCode, 55)
            } else {
                val integerArrayList: ArrayList<String>? =
                    bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")
                val integerArrayList2: ArrayList<String>? =
                    bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST")
                val integerArrayList3: ArrayList<String>? =
                    bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST")
                // The null checks run in a fixed order (SKUs, purchases, signatures), so only the
                // first null list is reported.
                if (integerArrayList == null) {
                    zze.zzl(
                        "BillingClient",
                        "Bundle returned from $str contains null SKUs list."
                    )
                    i2 = PurchasesResult(billingResultCode, 56)
                } else if (integerArrayList2 == null) {
                    zze.zzl(
                        "BillingClient",
                        "Bundle returned from $str contains null purchases list."
                    )
                    i2 = PurchasesResult(billingResultCode, 57)
                } else if (integerArrayList3 == null) {
                    zze.zzl(
                        "BillingClient",
                        "Bundle returned from $str contains null signatures list."
                    )
                    i2 = PurchasesResult(billingResultCode, 58)
                } else {
                    i2 = PurchasesResult(BillingResults.OK, 1)
                }
                return i2
            }
        }

        /**
         * A null argument is replaced by a NullPointerException. The listed types pass through as
         * they are, and anything else is wrapped in UndeliverableException, which keeps the
         * original as its cause and in its message.
         */
        fun onError(e1: Throwable?) {
            var e1: Throwable? = e1

            if (e1 == null) {
                e1 = NullPointerException(
                    "onError called with null. Null values are generally not allowed in 2.x operators and sources."
                )
            } else {
                if (e1 !is WrappedException && (e1 !is IllegalStateException && (e1 !is NullPointerException && (e1 !is IllegalArgumentException && e1 !is MissingBackpressureException)))) {

                    e1 = UndeliverableException(
                        "The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with. Further reading: https://github.com/ReactiveX/RxJava/wiki/What's-different-in-2.0#error-handling | $e1",
                        e1
                    )
                }
            }
            e1.printStackTrace()
            val thread: Thread = Thread.currentThread()
            val handler = thread.getUncaughtExceptionHandler()
            // The error ends at the current thread's uncaught-exception handler rather than being
            // returned, so the effect depends on what handler that thread has installed.
            handler.uncaughtException(thread, e1)
        }
    }

    /**
     * Subclasses deliver to the subscriber here. Callers should go through subscribe so that
     * failures are routed as below.
     */
    abstract fun subscribeActual(subscriber: Subscriber)

    fun observeOn(scheduler: Scheduler): ObserveOn {

        // The size is a constant, so the check below only fails if DEFAULT_BUFFER_SIZE is 0 or
        // negative.
        val bufferSize = BufferSizes.DEFAULT_BUFFER_SIZE
        if (bufferSize > 0) {
            return ObserveOn(this, scheduler, bufferSize)
        }
        throw IllegalArgumentException(StringBuilderUtils.concat(bufferSize, "bufferSize > 0 required but it was "))
    }


    fun subscribe(subscriber: Subscriber) {

        try {
            subscribeActual(subscriber)
        } catch (e1: NullPointerException) {
            // A NullPointerException escapes unchanged, without being reported or passed to
            // onError.
            throw e1
        } catch (e1: Throwable) {
            // Any other failure is reported and sent to onError first. It is then rethrown as a
            // NullPointerException with the original as its cause, so subscribe never throws any
            // other type.
            BaseDispatcher.report(e1)
            onError(e1)
            val e2 = NullPointerException(
                "Actually not, but can't throw other exceptions due to RS"
            )
            e2.initCause(e1)
            throw e2
        } }

}
