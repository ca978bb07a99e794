/*
 * Links an APITaskManager to a fragment's loading UI. The mixin is the manager's listener: its
 * debug and info callbacks acquire and release a screen blocker by task id, and raise and lower a
 * per-key loading count that loadingObservable exposes. Errors go first to the task's own handler,
 * then to the shared onApiError, and pausing disposes all tasks.
 */
package simplex.laguna.application.mixin

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import android.util.Log as AppLog
import tuple.StyleRegistry as Registry
import io.reactivex.subjects.BehaviorSubject
import app.fragment.BaseLifecycleDelegate
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.utils.BlockScreenManager
import simplex.laguna.ui.utils.lgBlockScreenManager as findBlockScreenManager
import simplex.laguna.ui.views.KeyedRefCounter
import simplex.laguna.util.api.APITaskManager
import simplex.laguna.util.api.Logger
import simplex.laguna.ui.extensions.showToast

class APIMixin(
    fragment: Fragment
) : BaseLifecycleDelegate(fragment), Logger {

    // ===== Constructor =====

    init {
        // Let a hosting fragment keep a reference to this mixin
        if (fragment is ApiLoadingHost) {
            // Kotlin runs this block before the property initializers below it, so taskManager is
            // still unset while attachMixin runs, and the host should only store the reference
            // here.
            fragment.attachMixin(this)
        }
    }

    // ===== API Loading =====

    private val taskManager = APITaskManager().apply {
        listener = this@APIMixin
    }

    private val loadingStates = KeyedRefCounter()

    /**
     * Kept from the last successful acquire so info can release by the same id; if no manager was
     * found, the release is skipped.
     */
    private var blockScreenManager: BlockScreenManager? = null

    private val extras = mutableMapOf<String, Any?>()

    // ===== Lifecycle =====

    override fun onPause() {
        fragmentRef.get()?.lifecycleScope?.launchWhenResumed {
            taskManager.awaitIdle()
        }
        taskManager.disposeAll()
    }

    // ===== Logger =====

    override fun debug(id: String, key: String, o: Any?) {
        val options = o as? LoadingOptions
        if (options?.blockScreen == true) {
            val fragment = fragmentRef.get()
            fragment?.let {
                val manager = it.findBlockScreenManager()
                manager?.let {
                    blockScreenManager = it
                    it.acquire(id)
                }
            }
        }
        if (options?.blockView == true) {
            loadingStates.increment(key)
        }
    }

    override fun info(id: String, key: String, o: Any?) {
        val options = o as? LoadingOptions
        if (options?.blockScreen == true) {
            blockScreenManager?.release(id)
        }
        if (options?.blockView == true) {
            loadingStates.decrement(key)
        }
    }

    override fun error(id: String, key: String, error: Exception, o: Any?) {
        val options = o as? LoadingOptions
        val fragment = fragmentRef.get()
        if (fragment == null) {
            AppLog.e("APIMixin", "Error", error)
            return
        }
        // A handler that returns true marks the error as handled; a missing handler counts as
        // unhandled, so onApiError runs.
        val handled = options?.errorHandler?.invoke(error) ?: false
        if (!handled) {
            onApiError.invoke(error, fragment)
        }
    }

    // ===== Accessors =====

    fun loadingObservable(key: String?): BehaviorSubject<Boolean> =
        loadingStates.subjectFor(key ?: "key_common")

    fun taskManager(): APITaskManager = taskManager

    // ===== Companion Object (global error handler) =====

    companion object {
        init {
            Registry.register(this)
        }

        /**
         * Shared by every APIMixin, so reassigning it changes error handling for every fragment;
         * the default toasts the message, or "Error" when the message is null.
         */
        var onApiError: (Exception, Fragment) -> Unit =
            { e, fragment -> fragment.context?.let { showToast(it, e.message ?: "Error") } }
    }
}
