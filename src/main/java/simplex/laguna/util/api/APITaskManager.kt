/*
 * Runs API requests as coroutines grouped by a string key and a loading or non-loading kind, and
 * publishes each key's request state through a BehaviorSubject. exec cancels and joins any earlier
 * task with the same key and kind, marks the key Loading, and starts the request with async on
 * dispatcher. It then records the task in tasks and, weakly, in the companion taskRefs under a
 * random UUID. A separate watcher coroutine awaits the task, writes the key's final state only if
 * the record is still in tasks, and then drops both records.
 */
package simplex.laguna.util.api

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.coroutine.launchWithSupervisorScope
import simplex.laguna.core.rx.someValue
import tuple.StyleRegistry

/**
 * API請求輔助類對所有API請求
 * 管理對API請求的操作(全部任務，一般任務及載入任務)
 */
@Suppress("unused")
open class APITaskManager {

    companion object {
        init {
            StyleRegistry.register(this)
        }

        // 事件總線
        private val eventSubject: PublishSubject<Any> = PublishSubject.create<Any>()

        /**
         * 透過請求ID進行對請求的記錄
         */
        private fun putWeakRef(key: String, task: TaskRecord) {
            // The map holds the record only weakly, and exec's watcher removes the entry in its
            // finally block.
            taskRefs[key] = WeakReference(task)
        }

        /**
         * 透過請求ID進行所建立請求的移除
         */
        private fun removeWeakRef(key: String) {
            taskRefs.remove(key)
        }

        // 請求紀錄
        val taskRefs = ConcurrentHashMap<String, WeakReference<TaskRecord>>()

        /**
         * 預先等待中的處理區塊
         */
        var defaultPreWaitingProcess: suspend CoroutineScope.() -> Unit = {}
    }

    // 請求紀錄
    val tasks: MutableList<TaskRecord> = ArrayList()

    /**
     * Only disposeAll touches this map, disposing each entry and then emptying it.
     */
    private val disposables: MutableMap<String, Disposable> = LinkedHashMap()

    // 全部請求的狀態
    private val requestStateMap = BehaviorSubject.createDefault<Map<String, ApiResult>>(mapOf())

    // 執行請求所用的CoroutineContext
    open val dispatcher: CoroutineContext
        get() = Dispatchers.Main

    /**
     * The logger is held weakly, so the manager does not keep it alive; listener returns null once
     * it has been collected.
     */
    private var listenerRef: WeakReference<Logger>? = null
    var listener: Logger?
        get() = listenerRef?.get()
        set(logger) {
            if (logger != null) {
                listenerRef = WeakReference(logger)
            } else {
                listenerRef?.clear()
                listenerRef = null
            }
        }

    /**
     * 根據請求不同的鍵值對應的請求做取消任務
     * default取消所有請求(一般請求與載入請求)
     */
    suspend fun cancelAllTask(key: String? = null) {
        // Loading tasks are cancelled before non-loading ones; a null key cancels every task of
        // both kinds.
        cancelTasks(key, true)
        cancelTasks(key, false)
    }

    /**
     * 透過鍵值進行請求的取消
     * @param key 請求的鍵值
     * @param isLoadingTask 是否為載入請求
     */
    suspend fun cancelTasks(key: String?, isLoadingTask: Boolean) {
        // A null key matches every task of the given kind; for example, key "a" with isLoadingTask
        // true matches only loading records whose key is "a".
        val needCancelTask = tasks.filter {
            if (key == null) {
                it.isLoadingTask == isLoadingTask
            } else {
                it.key == key && it.isLoadingTask == isLoadingTask
            }
        }
        if (needCancelTask.isNotEmpty()) {
            needCancelTask.forEach {
                if (it.task.isActive)
                    it.task.cancel()
            }
            // The keys are set to Success before their records leave tasks, and the watcher's
            // tasks.contains check then stops those cancelled tasks from overwriting that state.
            resetRequestStates(needCancelTask.map { it.key })
            tasks.removeAll(needCancelTask)
        }

        // Joining waits for each cancelled task to finish, so no matched task is still running
        // when this returns.
        needCancelTask.forEach {
            it.task.join()
        }
    }

    /**
     * 執行請求
     * @param scope CoroutineScope
     * @param isLoadingTask 是否為載入請求
     * @param key 請求的鍵值
     * @param preWaitingProcess 排程中的預處理程序
     * @param ignorePreWaitingProcessError 忽略預處理程序所產生的錯誤
     * @param options 請求所攜帶的資訊
     * @param block 執行請求的方法本體
     */
    suspend fun <T> exec(
            scope: CoroutineScope,
            isLoadingTask: Boolean,
            key: String?,
            options: Any?,
            preWaitingProcess: (suspend CoroutineScope.() -> Unit)?,
            ignorePreWaitingProcessError : Boolean,
            block: suspend CoroutineScope.() -> T): Deferred<T> {
        // Requests without a key share one fallback key per kind, so a new keyless request
        // replaces the previous keyless request of the same kind.
        val anyKey = key ?: if (isLoadingTask) "key_common" else "key_common_post"
        // For example, a new loading request for "user" cancels and awaits an earlier loading
        // "user" request but leaves a non-loading "user" request running.
        cancelTasks(anyKey, isLoadingTask)
        setRequestLoading(anyKey)
        val requestId = UUID.randomUUID().toString()
        listener?.debug(requestId, anyKey, options)
        val retTask = scope.async(dispatcher) {
            supervisorScope {
                try {
                    // Only the preWaitingProcess argument runs here, and a null argument skips
                    // this step. A failure is logged and block still runs when
                    // ignorePreWaitingProcessError is true; otherwise the exception is rethrown
                    // and fails the Deferred.
                    preWaitingProcess?.invoke(this)
                }catch (ex : Exception){
                    if(ignorePreWaitingProcessError){
                        tuple.Logger.error("APITaskManager", "PreWaitingProcessError:", ex)
                    }else{
                        throw ex
                    }
                }
            }
            block()
        }
        // TaskRecord compares by identity, so the later contains and remove calls match only this
        // exact record.
        val taskObject = TaskRecord(anyKey, retTask, isLoadingTask)
        tasks.add(taskObject)
        putWeakRef(requestId, taskObject)

        launchWithSupervisorScope(dispatcher) {
            try {
                retTask.await()
                // A normal finish sets the key to Empty, not Success.
                if (tasks.contains(taskObject)) this@APITaskManager.setRequestIdle(anyKey)
            } catch (ex: Exception) {
                when (ex) {
                    is ClosedReceiveChannelException, is CancellationException -> {
                        // Cancellation is reported as Success (done), not as a failure.
                        if (tasks.contains(taskObject)) this@APITaskManager.setRequestDone(anyKey)
                    }
                    else -> {
                        // Any other exception sets Failure and is reported to the listener,
                        // whether or not the record is still tracked.
                        if (tasks.contains(taskObject)) this@APITaskManager.setRequestError(anyKey, ex)
                        listener?.error(requestId, anyKey, ex, options)
                    }
                }
            } finally {
                // These steps run on every outcome, so each record is removed once its task ends.
                listener?.info(requestId, anyKey, options)
                tasks.remove(taskObject)
                removeWeakRef(requestId)
            }
        }
        return retTask
    }

    /**
     * 執行不需回傳資訊的請求
     * @param isLoadingTask 是否為載入請求
     * @param key 請求的鍵值
     * @param preWaitingProcess 排程中的預處理程序
     * @param ignorePreWaitingProcessError 忽略預處理程序所產生的錯誤
     * @param options 請求所攜帶的資訊
     * @param block 執行請求的方法本體
     */
    fun <T> execNoReturn(
            isLoadingTask: Boolean,
            key: String?,
            options: Any?,
            preWaitingProcess: (suspend CoroutineScope.() -> Unit)?,
            ignorePreWaitingProcessError : Boolean,
            block: suspend CoroutineScope.() -> T
                        ) {
        // Exceptions from await are swallowed here, but exec's watcher still records the key's
        // state and reports errors to the listener.
        launchWithSupervisorScope(dispatcher) {
            try {
                this@APITaskManager.exec(this, isLoadingTask, key, options, preWaitingProcess, ignorePreWaitingProcessError, block).await()
            } catch (ignoreEx: Exception) {
                //ignore
            }
        }
    }

    /**
     * 重置請求狀態與設置為成功狀態
     * @param keys 對應的鍵值(用以定位指定的請求)
     */
    // requestState reset
    fun resetRequestStates(keys: List<String>?) {
        // The update starts from the current map; a null keys argument resets every key already
        // present.
        val result = requestStateMap.someValue.toMutableMap()
        // 取得所有對應的鍵值
        val _keys = keys ?: requestStateMap.someValue.keys
        _keys.forEach {
            // 變更該查詢到的鍵的內容 - 成功
            result[it] = ApiResult.Success
        }
        // 告訴對requestStateMap 有訂閱的看者，它是變更後的狀態(狀態已重置)
        requestStateMap.onNext(result.toMap())
    }

    /**
     * 設置請求狀態為等待中
     * @param key 對應的鍵值(用以定位指定的請求)
     */
    fun setRequestIdle(key: String) {
        // Each setter emits a new map in which only the given key's entry is replaced.
        requestStateMap.onNext(
            requestStateMap.someValue + (key to ApiResult.Empty))
    }

    /**
     * 設置請求狀態為有錯誤資訊
     * @param key 鍵值
     * @param error 錯誤的資訊
     */
    fun setRequestError(key: String, error: Exception) {
        requestStateMap.onNext(
            requestStateMap.someValue + (key to ApiResult.Failure(error)))
    }

    /**
     * 設置執行請求中的狀態
     * @param key 鍵值
     */
    fun setRequestLoading(key: String) {
        requestStateMap.onNext(requestStateMap.someValue + (key to ApiResult.Loading))
    }

    /**
     * 設置成功請求的狀態
     * @param key 鍵值
     */
    fun setRequestDone(key: String) {
        requestStateMap.onNext(requestStateMap.someValue + (key to ApiResult.Success))
    }

    /**
     * Suspends until every task running now has finished.
     */
    suspend fun awaitIdle() {
        // Iterating over a copy lets the watchers remove records during the join; tasks started
        // after the copy is taken are not awaited.
        tasks.toList().forEach {
            it.task.join()
        }
    }

    fun disposeAll() {
        disposables.forEach {
            it.value.dispose()
        }
        disposables.clear()
    }

    class TaskRecord(val key: String, val task: Deferred<*>, val isLoadingTask: Boolean)
}
