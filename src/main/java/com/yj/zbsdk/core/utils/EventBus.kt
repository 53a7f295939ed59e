package com.yj.zbsdk.core.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * In-process bus keyed by name: post(key, value) calls every callback registered for that key on
 * the main thread. A subscription bound to an activity or fragment is dropped when it is destroyed.
 */
class EventBus private constructor() {

    /** A callback object for register; a plain lambda works as well. */
    abstract class Callback<T> : (T) -> Unit

    /**
     * Inner class, so a bound subscription can remove itself from this bus.
     */
    inner class Subscription internal constructor(
        val key: String,
        private val callback: (Any?) -> Unit
    ) {
        /**
         * Set only by bind; unregister matches it by identity.
         */
        internal var owner: Any? = null

        /** Ties the subscription to owner's lifecycle: it is removed on ON_DESTROY. */
        fun bind(owner: LifecycleOwner): Subscription {
            this.owner = owner
            // The observer removes itself on destroy so it does not outlive the subscription.
            owner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        remove(this@Subscription)
                    }
                }
            })
            return this
        }

        internal fun deliver(value: Any?) = callback(value)
    }

    private val subscriptions = mutableListOf<Subscription>()
    private val main = Handler(Looper.getMainLooper())

    @Suppress("UNCHECKED_CAST")
    fun <T> register(key: String, sample: T, callback: (T) -> Unit): Subscription {
        // The cast is unchecked: a value of another type posted to this key fails inside the
        // callback at delivery.
        val subscription = Subscription(key) { value -> callback(value as T) }
        synchronized(subscriptions) { subscriptions.add(subscription) }
        return subscription
    }

    fun post(key: String, value: Any?) {
        // On the main thread, callbacks run before post returns; from other threads they are
        // queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(key, value)
        } else {
            main.post { dispatch(key, value) }
        }
    }

    private fun dispatch(key: String, value: Any?) {
        // Callbacks run on a copy, outside the lock, so they may register or remove subscriptions.
        val targets = synchronized(subscriptions) { subscriptions.filter { it.key == key } }
        targets.forEach { it.deliver(value) }
    }

    /** Removes every subscription bound to owner. */
    fun unregister(owner: Any) {
        synchronized(subscriptions) { subscriptions.removeAll { it.owner === owner } }
    }

    internal fun remove(subscription: Subscription) {
        synchronized(subscriptions) { subscriptions.remove(subscription) }
    }

    companion object {
        /**
         * One bus per process.
         */
        private val INSTANCE = EventBus()

        @JvmStatic
        fun get(): EventBus = INSTANCE
    }
}
