/*
 * An observable value. get, value and current read it; set and update change it at once, post
 * changes it on the main thread. A write of the value already held changes nothing and tells
 * nobody; release puts back the initial value. observe and subscribe hand the value to a
 * callback now and after every change, always on the main thread and never while it is null;
 * the subscription goes into the given bag, when there is one, so it can be cancelled with it.
 */
package store

import android.os.Handler
import android.os.Looper
import app.observer.ObservableTarget
import java.util.concurrent.CopyOnWriteArrayList
import reactive.Subscription
import rx.DisposableBag

class ValueStore<T>(private val initial: T) {
    @Volatile
    private var value: T = initial
    private val observers = CopyOnWriteArrayList<Observer>()

    fun get(): T = value

    fun value(): T = value

    fun current(): T = value

    fun set(newValue: T) {
        synchronized(this) {
            if (value == newValue) {
                return
            }
            value = newValue
        }
        for (observer in observers) {
            observer.deliver(newValue)
        }
    }

    fun update(newValue: T) = set(newValue)

    fun post(newValue: T) {
        mainHandler.post { set(newValue) }
    }

    fun release() = set(initial)

    fun observe(bag: DisposableBag?, callback: (Any?) -> Unit) {
        subscribe(bag, object : ObservableTarget {
            override fun accept(value: Any?) {
                callback(value)
            }
        })
    }

    fun subscribe(bag: DisposableBag?, consumer: ObservableTarget): Subscription {
        val observer = Observer(consumer)
        observers.add(observer)
        bag?.add(observer)
        observer.deliver(value)
        return observer
    }

    private inner class Observer(private val consumer: ObservableTarget) : Subscription {
        fun deliver(current: T) {
            if (current == null) {
                return
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                consumer.accept(current)
            } else {
                mainHandler.post { if (observers.contains(this)) consumer.accept(current) }
            }
        }

        override fun cancel() {
            observers.remove(this)
        }

        override fun request(n: Long) {
        }
    }

    private companion object {
        val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    }
}
