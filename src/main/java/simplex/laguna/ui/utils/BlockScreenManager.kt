package simplex.laguna.ui.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.fragments.LoadingDialog
import tuple.Logger

/**
 * Manager responsible for controlling the global blocking loading dialog
 * (a.k.a. "block screen") using a set of requester ids.
 *
 * This design allows multiple independent operations or components
 * to request the loading state, while ensuring that the dialog
 * will only be dismissed once **all** requesters have released their lock.
 *
 * Behavior:
 * - Each [acquire] call registers a unique id and ensures the dialog is shown.
 * - Each [release] call removes one id.
 * - When no ids remain, a delayed job dismisses the dialog after [hideDelayMs].
 *
 * Notes:
 * - This class is not thread-safe (expected to be used from the UI thread).
 * - The internal set prevents duplicate ids.
 */
class BlockScreenManager(
    private val fragmentManager: FragmentManager,
) {
    companion object {
        private const val TAG = "lg_block_screen"
    }

    /**
     * A set, so acquiring the same id twice holds one entry and a single release frees it.
     */
    private val pendingIds: MutableSet<String> = LinkedHashSet()
    private var hideJob: Job? = null
    var hideDelayMs: Long = 200
        private set

    private var dialogShown = false

    /**
     * Internal helper to cancel any scheduled hide operation.
     */
    private fun cancelHideJob() {
        hideJob?.cancel()
        hideJob = null
    }

    /**
     * Shows the loading dialog if it is not already visible.
     */
    fun showDialog() {
        // Keeps repeated acquires from adding more than one dialog under the same tag.
        if (dialogShown) return
        LoadingDialog().show(fragmentManager, TAG)
        dialogShown = true
    }

    /**
     * Indicates that the calling component requires the loading dialog.
     *
     * @param id A unique identifier for the requester.
     */
    fun acquire(id: String) {
        // A new acquire within the hide delay cancels the pending dismissal, so the dialog stays
        // up instead of flickering.
        cancelHideJob()
        showDialog()
        pendingIds.add(id)
    }

    /**
     * Releases a previously acquired id.
     *
     * If this was the last active requester, schedules a delayed dialog dismissal.
     *
     * @param id The id acquired previously.
     */
    fun release(id: String) {
        // Releasing an unknown id leaves the set unchanged, but a hide is still scheduled if the
        // set is empty.
        pendingIds -= (id)
        if (pendingIds.isEmpty()) {
            // Only the latest scheduled hide survives.
            cancelHideJob()
            hideJob = launchOnMain(
                ignoreError = true
            ) {
                delay(hideDelayMs)
                dismissDialog()
            }
        }
    }

    /**
     * Dismisses the loading dialog if a hide operation has been scheduled.
     */
    fun dismissDialog() {
        // Without a scheduled hide, nothing is dismissed; acquire clears the job, so a direct call
        // after acquire does nothing.
        val hideJob: Job = this.hideJob ?: return
        try {
            // Cleared before the lookup, so showDialog can show again even if dismissal fails.
            dialogShown = false
            val fragment: Fragment? = fragmentManager.findFragmentByTag(TAG)
            (fragment as? LoadingDialog)?.dismissAllowingStateLoss()
        } catch (ex: Exception) {
            // Errors are logged and not rethrown.
            Logger.error("BlockScreenManager", "error on dismiss ${ex.message}")
        }
    }
}
