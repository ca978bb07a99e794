/*
 * Carries an alert dialog's texts and cancel flag through a Bundle: toBundle writes them together
 * with the identity fields, and restoreFromBundle reads the same keys back after the base class
 * has restored its own.
 */
package simplex.laguna.ui.common

import android.os.Bundle

class AlertDialogState : BaseDialogState() {

    var title: String? = null
    var message: String? = null
    var defaultButtonTitle: String? = null
    var cancelButtonTitle: String? = null
    var neutralButtonTitle: String? = null
    private var cancelable: Boolean = true

    override fun restoreFromBundle(bundle: Bundle) {
        super.restoreFromBundle(bundle)
        title = bundle.getString("title")
        message = bundle.getString("message")
        defaultButtonTitle = bundle.getString("defaultButtonTitle")
        cancelButtonTitle = bundle.getString("cancelButtonTitle")
        neutralButtonTitle = bundle.getString("neutralButtonTitle")
        // If the bundle has no "isCancelable" entry, this yields false rather than keeping the
        // field's true default.
        cancelable = bundle.getBoolean("isCancelable")
    }

    /**
     * Texts are stored as char sequences under exactly the keys that restoreFromBundle reads back
     * with getString.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putCharSequence("identifier", identifier)
        putCharSequence("dialogId", dialogId)
        putCharSequence("title", title)
        putCharSequence("message", message)
        putCharSequence("defaultButtonTitle", defaultButtonTitle)
        putCharSequence("cancelButtonTitle", cancelButtonTitle)
        putCharSequence("neutralButtonTitle", neutralButtonTitle)
        putBoolean("isCancelable", cancelable)
    }
    companion object
}
