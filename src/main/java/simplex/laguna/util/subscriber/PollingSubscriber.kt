/*
 * Polls values for the active keys on a repeating coroutine loop and emits them through emitValue.
 * startPolling tags each loop with a random id. scheduleTask waits, drops keys whose own minimum
 * interval has not elapsed, fetches through fetchValues, and then schedules itself again until
 * stopPolling clears the id or cancels the job. When keys arrive mid-cycle, either a one-off
 * temporary fetch covers them or the loop restarts. Fetch errors go to errorSubject, which also
 * picks the wait between runs, and an optional per-key cache lets subclasses merge values and
 * suppress unchanged ones.
 */
package simplex.laguna.util.subscriber

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.coroutine.launchWithSupervisorScope
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.requireValue
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

abstract class PollingSubscriber<K : Any, V> : KeySubscriber<K, V>() {

  /**
   * Job of the recurring loop; startPolling only starts a loop when this is null.
   */
  private var pollingJob: Job? = null
  private var temporaryTaskJob = null as Job?
  private var pendingWaiter: CompletableDeferred<Unit>? = null
  private var secondaryWaiter: CompletableDeferred<Unit>? = null
  /**
   * Delay before the first run, used while nextScheduledTime is null.
   */
  private var initialDelay: Long = 0L

  private var recentlyUpdated = false
  private var paused = false
  private var currentTaskId: String? = null

  val hasError: Boolean get() = errorSubject.requireValue().value != null
  /**
   * With no stored error the wait is idleInterval (1000 ms by default), and after a failed fetch
   * it is activeInterval (3000 ms by default).
   */
  private val pollingInterval get() = if (!hasError) idleInterval else activeInterval
  protected open val isDifferentialUpdateEnabled: Boolean get() = false
  companion object {
    private const val MIN_DELAY = 100L
  }

  var idleInterval: Long = 1000L
  var activeInterval: Long = 3000L
  var recentWindow: Long = 3000L
  var customInterval: Long? = null

  // Start time of the most recent polling run
  var nextScheduledTime: Long? = null
    private set
  private var lastPollTime: Long? = null

  /**
   * Keys for which getMinInterval returns null have no entry and are fetched on every run.
   */
  private val minIntervalHolders = ConcurrentHashMap<K, MinIntervalHolder>()
  private val cacheForDifferentialUpdate = ConcurrentHashMap<K, V>()

  val errorSubject: BehaviorSubject<RxOptional<Exception>> = BehaviorSubject.createDefault(RxOptional(null))

  /**
   * Temporary fetch jobs under random ids, so stopPolling can cancel those still running.
   */
  private var taskJobs = ConcurrentHashMap<String, Job>()

  private fun scheduleTask(id: String) {
    val executionInterval = pollingInterval
    val now = System.currentTimeMillis()
    // The wait is measured from the previous run's start, with a floor of MIN_DELAY. For example,
    // with an interval of 1000 and a start 950 ms ago, 1000 - 950 = 50, which is raised to 100.
    val delayTime = nextScheduledTime?.let { max(MIN_DELAY, (executionInterval + it - now)) } ?: initialDelay

    pollingJob = launchWithSupervisorScope(context = context, ignoreError = true) {
      delay(delayTime)

      if (isDifferentialUpdateEnabled) {
        recentlyUpdated = nextScheduledTime?.let { System.currentTimeMillis() - it < recentWindow } ?: false
      }

      val currentTime = System.currentTimeMillis()
      nextScheduledTime = currentTime

      // Skip keys whose own minimum interval has not yet elapsed
      val filteredKeys = activeKeys.filter { key ->
        val holder = minIntervalHolders[key]
          ?: getMinInterval(key)?.let { minInterval -> minIntervalHolders.getOrPut(key) { MinIntervalHolder(minInterval, null) } }
        if (holder != null) {
          val lastExecTime = holder.lastExecTime
          if (lastExecTime != null) {
            val timeSinceLastExec = currentTime - lastExecTime
            // There is a 100 ms tolerance. With minInterval 5000, a key last run 4950 ms ago runs,
            // because 4950 > 4900.
            val shouldExec = timeSinceLastExec > (holder.minInterval - 100)
            if (shouldExec) {
              holder.lastExecTime = currentTime
            }
            shouldExec
          } else {
            holder.lastExecTime = currentTime
            true
          }
        } else {
          true
        }
      }

      executePollingTaskWithErrorHandling(filteredKeys, id, false)
      lastPollTime = System.currentTimeMillis()
      // A loop replaced or cancelled by stopPolling stops here instead of scheduling another run.
      if (isCurrentTaskStale(id)) {
        return@launchWithSupervisorScope
      }
      scheduleTask(id)
    }
  }

  /**
   * This fetch runs outside the loop with isTempTask set, so the stale-id check does not skip it.
   */
  private fun executeTemporaryTask(keys: List<K>) {
    if (paused) return
    temporaryTaskJob = launchWithSupervisorScope(context = context, ignoreError = true) {
      executePollingTaskWithErrorHandling(keys, "temporary", true)
    }
    temporaryTaskJob?.let { job ->
      val jobId = UUID.randomUUID().toString()
      taskJobs[jobId] = job
      job.invokeOnCompletion { taskJobs.remove(jobId) }
    }
  }

  protected fun startPolling() {
    if (pollingJob != null || paused || activeKeys.isEmpty()) return

    // A fresh id marks this loop, and runs from older loops compare against it to detect that they
    // are stale.
    val taskId = UUID.randomUUID().toString()
    currentTaskId = taskId
    scheduleTask(taskId)
  }

  protected fun stopPolling() {
    pollingJob?.let {
      currentTaskId = null
      it.cancel()
      pollingJob = null
      nextScheduledTime = null
    }

    temporaryTaskJob?.cancel()
    taskJobs.values.forEach { it.cancel() }

    failPendingWaiters(null)
    // Holders of keys that are still active are kept, so their last run time survives a restart.
    minIntervalHolders.keys.removeAll { !activeKeys.contains(it) }
    cacheForDifferentialUpdate.clear()
    recentlyUpdated = false
  }


  /**
   * After the base cleanup, this drops min-interval and cache entries for keys that are no longer
   * active.
   */
  override fun cleanup(force: Boolean) {
    super.cleanup(force)

    val mihKeysToRemove = minIntervalHolders.keys.filter { !activeKeys.contains(it) }
    mihKeysToRemove.forEach { minIntervalHolders.remove(it) }

    val cacheKeysToRemove = cacheForDifferentialUpdate.keys.filter { !activeKeys.contains(it) }
    cacheKeysToRemove.forEach { cacheForDifferentialUpdate.remove(it) }
  }

  /**
   * Each new key gets a fresh holder, so its first run is never skipped. No per-key disposables
   * are returned.
   */
  override fun createDisposables(keys: List<K>): Map<K, Disposable> {
    keys.forEach { key ->
      getMinInterval(key)?.let { minInterval ->
        minIntervalHolders[key] = MinIntervalHolder(minInterval, null)
      }
    }

    val nextTime = nextScheduledTime
    if (pollingJob == null) {
      startPolling()
    } else {
      // With a 1000 ms interval, a run that started 400 ms ago (400 <= 500) gets a temporary fetch
      // for the new keys. At 700 ms ago the loop restarts instead, and since stopPolling cleared
      // nextScheduledTime, the first run waits initialDelay.
      if (nextTime != null && System.currentTimeMillis() - nextTime <= pollingInterval / 2) {
        executeTemporaryTask(keys)
      } else {
        stopPolling()
        startPolling()
      }
    }
    return emptyMap()
  }

  override fun onKeysRemoved(keys: List<K>) {
    if (activeKeys.isEmpty()) {
      stopPolling()
    }
  }

  /**
   * A run is stale if its id is not current or if pollingJob is null or cancelled.
   */
  private fun isCurrentTaskStale(id: String) =
    id != currentTaskId || pollingJob?.isCancelled ?: true

  /**
   * A null exception cancels the waiters, and otherwise they fail with that exception.
   */
  private fun failPendingWaiters(exception: Exception?) {
    pendingWaiter?.let {
      if (exception == null) it.cancel()
      else it.completeExceptionally(exception)
      pendingWaiter = null
    }

    secondaryWaiter?.let {
      if (exception == null) it.cancel()
      else it.completeExceptionally(exception)
      secondaryWaiter = null
    }
  }

  private fun completePendingWaiters() {
    pendingWaiter?.let {
      it.complete(Unit)
      pendingWaiter = null
    }

    secondaryWaiter?.let {
      it.complete(Unit)
      secondaryWaiter = null
    }
  }

  /**
   * Returns key and value pairs for the given keys and runs inside a supervisorScope.
   */
  protected abstract fun CoroutineScope.fetchValues(keys: List<K>): Deferred<List<Pair<K, V>>>

  private suspend fun CoroutineScope.executePollingTaskWithErrorHandling(keys: List<K>, id: String, isTempTask: Boolean) =
    supervisorScope {
      try {
        if (!isTempTask && isCurrentTaskStale(id)) {
          return@supervisorScope
        }
        val newValues = fetchValues(keys).await()
        // A successful fetch clears the error, which also switches pollingInterval back to
        // idleInterval.
        errorSubject.onNext(RxOptional(null))
        newValues.forEach { (key, newValue) ->
          if (isDifferentialUpdateEnabled) {
            val oldValue = cacheForDifferentialUpdate[key]
            val mergedValue = mergeValue(key, oldValue, newValue)
            // A key with no cached value is always emitted. Otherwise shouldUpdateValue decides,
            // comparing the merged value with the cached one.
            if (oldValue == null || shouldUpdateValue(key, oldValue, mergedValue)) {
              // A stale run still emits but does not write to the cache.
              if (!isCurrentTaskStale(id)) {
                cacheForDifferentialUpdate[key] = mergedValue
              }
              emitValue(key, mergedValue)
            }
          } else {
            emitValue(key, newValue)
          }
        }
        completePendingWaiters()
      } catch (error: Exception) {
        // This rethrows only when this scope itself is cancelled. Any other CancellationException,
        // such as one from the fetch, is handled as an error.
        if (error is CancellationException && !isActive) throw error
        if (isTempTask || !isCurrentTaskStale(id)) {
          errorSubject.onNext(RxOptional(error))
        }
        // The temporary id "temporary" never equals a UUID string, so temporary fetches never fail
        // the waiters.
        if (id == currentTaskId) {
          failPendingWaiters(error)
        }
      }
    }

  /**
   * By default every value after the first is emitted.
   */
  protected open fun shouldUpdateValue(key: K, oldValue: V, newValue: V): Boolean {
    return true
  }

  /**
   * By default the new value replaces the cached one unchanged.
   */
  protected open fun mergeValue(key: K, oldValue: V?, newValue: V): V {
    return newValue
  }

  protected open fun getMinInterval(key: K): Long? {
    return null
  }

  /**
   * Does nothing while a loop is running, while paused, or while there are no active keys.
   */
  open fun resume() = startPolling()
  open fun stop() = stopPolling()

}
