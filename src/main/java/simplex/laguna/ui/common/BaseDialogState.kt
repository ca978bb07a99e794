/*
 * Holds the identity fields shared by dialog states and reloads them from a Bundle; subclasses
 * call this restore first, and a missing canceledOnTouchOutside key keeps the current value.
 */
package simplex.laguna.ui.common

import android.os.Bundle

open class BaseDialogState {

    var identifier: String? = null
    var dialogId: String? = null
    var canceledOnTouchOutside: Boolean = false
        private set

    open fun restoreFromBundle(bundle: Bundle) {
        identifier = bundle.getString("identifier")
        dialogId = bundle.getString("dialogId")
        canceledOnTouchOutside = bundle.getBoolean("canceledOnTouchOutside", canceledOnTouchOutside)
    }
    companion object
}
