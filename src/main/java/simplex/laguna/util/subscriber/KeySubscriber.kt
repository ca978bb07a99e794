package simplex.laguna.util.subscriber

import io.reactivex.rxkotlin.addTo
import android.text.format.DateUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import simplex.laguna.core.coroutine.launchWithSupervisorScope
import tuple.currentTime
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext

/**
 * A subscriber that manages multiple subscriptions and corresponding disposables.
 * It allows for subscribing, removing, and cleaning up subscriptions based on a timeout.
 *
 * @param K The type of the key used to identify subscriptions.
 * @param V The type of the value emitted by the subscriptions.
 */
abstract class KeySubscriber<K : Any, V> {

    companion object {
    }
    /**
     * One entry per key, shared by every subscription id that listens to that key.
     */
    val subjectMap = ConcurrentHashMap<K, KeyEntry>()

    private var idCounter = 0
    private var cleanupJob: Job? = null

    /**
     * The timeout for cleaning up unused subscriptions.
     */
    var timeoutMillis = 3 * DateUtils.SECOND_IN_MILLIS

    /**
     * Creates a map of disposables for the given keys.
     *
     * @param keys The list of keys for which disposables are to be created.
     * @return A map of keys to their corresponding disposables.
     */
    protected abstract fun createDisposables(keys: List<K>): Map<K, Disposable>

    /**
     * Called when keys are removed from the subscriber.
     *
     * @param keys The list of keys that have been removed.
     */
    protected abstract fun onKeysRemoved(keys: List<K>)

    open val context: CoroutineContext
        get() {
            return Dispatchers.Main
        }

    open fun isNetworkAvailable(): Boolean {
        return NetworkAvailability.isAvailable()
    }

    /**
     * Gets the next unique ID for a subscription.
     *
     * @return The next unique ID as a String.
     */
    private fun getNextId(): String {
        // Ids start at "1" and are unique within this instance.
        return synchronized(this) { (++idCounter).toString() }
    }

    /**
     * Cleans up unused subscriptions based on the timeout.
     *
     * @param force If true, forces cleanup of all entries.
     */
    open fun cleanup(force: Boolean = false) {
        // Cancels any pending rerun, so at most one scheduled cleanup exists.
        cleanupJob?.let {
            it.cancel()
            cleanupJob = null
        }

        val deleteEntries = mutableListOf<KeyEntry>()
        for (entry in subjectMap.values) {
            // The first idle check only records a start time. Removal needs a later call after the
            // timeout, unless force is set. Force also removes entries that still have
            // subscribers.
            if (entry.isIdle(timeoutMillis) || force) {
                entry.clearDisposable()
                deleteEntries.add(entry)
            }
        }
        // Removal happens after the scan, so the loop never walks a map it is shrinking.
        for (entry in deleteEntries) {
            subjectMap.remove(entry.key)
        }

        if (deleteEntries.isNotEmpty()) {
            onKeysRemoved(deleteEntries.map { it.key })
        }

        val remainingIdleEntries = subjectMap.values.count {
            it.hasNoSubscribers()
        }
        // Reruns only while idle entries remain. A timeout of 0 never reschedules, because such
        // entries are already removed on the first pass.
        if (remainingIdleEntries > 0 && timeoutMillis > 0L) {
            cleanupJob = launchWithSupervisorScope(context, ignoreError = true) {
                // The extra 100 ms lets the strict since + timeout < now check pass on the rerun.
                delay(timeoutMillis + 100)
                // Cleared first so the nested cleanup doesn't cancel the job it is running in.
                cleanupJob = null
                cleanup()
            }
        }
    }

    /**
     * Clears all subscriptions and disposables.
     */
    fun clearAll() {
        // Ends every subscription on every key, then forces removal of all entries.
        for (entry in subjectMap.values) {
            entry.disposeAll()
        }
        cleanup(true)
    }

    /**
     * Returns the keys that currently have at least one subscriber.
     */
    val activeKeys: List<K>
        get() = getSubscribedKeys()

    fun getSubscribedKeys(): List<K> {
        return subjectMap.mapNotNull { (key, entry) ->
            if (entry.hasNoSubscribers()) null else key
        }
    }

    /**
     * Represents an entry in the subscriber map that holds the key, its subjects, and disposables.
     */
    inner class KeyEntry(val key: K) {

        val subjects = ConcurrentHashMap<String, PublishSubject<Pair<K, V>>>()
        val disposables = ConcurrentHashMap<String, Disposable>()
        private var disposable: Disposable? = null
        private var idleSince: Long? = null

        /**
         * Checks if the entry has no subscribers.
         *
         * @return True if there are no subscribers, false otherwise.
         */
        fun hasNoSubscribers(): Boolean {
            return subjects.isEmpty()
        }

        /**
         * Checks if the entry is idle based on the provided time interval.
         *
         * @param timeInterval The time interval to check for idleness in milliseconds.
         * @return True if the entry is idle, false otherwise.
         */
        fun isIdle(timeInterval: Long): Boolean {
            if (!hasNoSubscribers()) {
                idleSince = null
                return false
            }

            // A non-positive interval treats an entry as idle as soon as it has no subscribers.
            if (timeInterval <= 0) return true

            val now = currentTime()

            var result = false
            val since = idleSince
            if (since != null) {
                result = since + timeInterval < now
            } else {
                idleSince = now
            }

            return result
        }

        /**
         * Disposes all disposables associated with this entry and clears the map.
         */
        fun disposeAll() {
            for (disposable in disposables.values) {
                disposable.dispose()
            }
            disposables.clear()
        }

        /**
         * Removes a subscriber by its ID from the entry.
         *
         * @param id The ID of the subscriber to remove.
         */
        fun removeSubscriber(id: String) {
            subjects.remove(id)
            disposables.remove(id)
            // The idle clock restarts from the last removal.
            idleSince = null
        }

        /**
         * Emits a value to all subjects associated with this entry.
         *
         * @param value The value to emit.
         */
        fun emit(value: V) {
            for (subject in subjects.values) {
                subject.onNext(key to value)
            }
        }

        /**
         * Sets the disposable for this entry.
         *
         * @param disposable The disposable to set.
         */
        fun setDisposable(disposable: Disposable) {
            this.disposable = disposable
        }

        /**
         * Clears the current disposable for this entry.
         */
        fun clearDisposable() {
            disposable?.dispose()
            disposable = null
        }
    }

    /**
     * Removes a subscriber by its ID from all entries in the subscriber map.
     *
     * @param id The ID of the subscriber to remove.
     */
    private fun removeSubscriber(id: String) {
        for (entry in subjectMap.values) {
            entry.removeSubscriber(id)
        }
        cleanup()
    }

    /**
     * Notifies subscribers of a new value for the given key.
     *
     * @param key The key associated with the subscription.
     * @param value The value to emit.
     */
    fun onNext(key: K, value: V) {
        // Emits later on context, which is Main by default. emitValue emits on the caller's thread
        // instead.
        launchWithSupervisorScope(context, ignoreError = true) {
            subjectMap[key]?.emit(value)
        }
    }

    /**
     * Emits a value to the subscribers of the given key immediately.
     *
     * @param key The key associated with the subscription.
     * @param value The value to emit.
     */
    fun emitValue(key: K, value: V) {
        subjectMap[key]?.emit(value)
    }

    /**
     * Subscribes to a list of keys and returns a disposable to manage the subscription.
     *
     * @param keys The list of keys to subscribe to.
     * @param observer An observer to observe the emitted values.
     * @return A disposable to manage the subscription.
     */
    fun subscribe(keys: List<K>, observer: (Pair<K, V>) -> Unit): Disposable {
        val subject = PublishSubject.create<Pair<K, V>>()
        val disposables = CompositeDisposable()

        val removedList = mutableListOf<K>()

        val id = getNextId()
        for (key in keys) {
            // putIfAbsent keeps an entry that another thread inserted first. removedList holds
            // only the keys created in this call.
            val subjectEntry = subjectMap[key] ?: KeyEntry(key).also {
                removedList.add(key)
            }.let { subjectMap.putIfAbsent(key, it) ?: it }

            // The same subject and composite are stored under one id for every key, so one dispose
            // detaches all of them.
            subjectEntry.subjects[id] = subject
            subjectEntry.disposables[id] = disposables
        }

        if (removedList.isNotEmpty()) {
            // createDisposables gets all new keys in one call. Results for keys no longer in the
            // map are dropped.
            for ((key, disposable) in createDisposables(removedList)) {
                subjectMap[key]?.setDisposable(disposable)
            }
        }

        subject.subscribe(observer).apply {
            this.addTo(disposables)
        }

        disposables.add(Disposables.fromAction {
            // With network available, removal runs on the disposing thread. Otherwise it is posted
            // to context.
            if (isNetworkAvailable()) {
                removeSubscriber(id)
            } else {
                launchWithSupervisorScope(context, ignoreError = true) {
                    removeSubscriber(id)
                }
            }
        })

        // Starts idle timers for entries that may have lost their last subscriber.
        cleanup()
        return disposables
    }
}
