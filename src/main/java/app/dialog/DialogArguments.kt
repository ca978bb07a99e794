/*
 * Holds a dialog's texts, cancelable flag and a serializable payload, and moves them to and from a
 * Bundle. toBundle writes under the same keys that restoreFromBundle reads, so a round trip keeps
 * each value.
 */
package app.dialog

import android.os.Build
import android.os.Bundle
import java.io.Serializable
import simplex.laguna.ui.common.BaseDialogState

internal class DialogArguments : BaseDialogState() {
    var title: String? = null

    var message: String? = null

    var defaultButtonTitle: String? = null

    var cancelButtonTitle: String? = null

    var neutralButtonTitle: String? = null

    /**
     * Starts as true, and only restoreFromBundle changes it.
     */
    private var cancelable: Boolean = true

    var payload: Serializable? = null

    override fun restoreFromBundle(bundle: Bundle) {
        super.restoreFromBundle(bundle)
        bundle.run {
            title = getString("title")
            message = getString("message")
            defaultButtonTitle = getString("defaultButtonTitle")
            cancelButtonTitle = getString("cancelButtonTitle")
            neutralButtonTitle = getString("neutralButtonTitle")
            // Bundle.getBoolean returns false when the key is absent, so a bundle written without
            // "isCancelable" makes the dialog non-cancelable.
            cancelable = getBoolean("isCancelable")
            // The class-typed getSerializable exists only from API 33, so older devices use the
            // untyped call.
            payload =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("payload", Serializable::class.java)
            } else {
                bundle.getSerializable("payload")
            }
        }
    }

    /**
     * identifier and dialogId are not declared in this class, so they come from BaseDialogState.
     * Texts are stored as CharSequence, which getString in restoreFromBundle reads back as String.
     */
    fun toBundle(): Bundle = Bundle().also {
        it.putCharSequence("identifier", identifier)
        it.putCharSequence("dialogId", dialogId)
        it.putCharSequence("title", title)
        it.putCharSequence("message", message)
        it.putCharSequence("defaultButtonTitle", defaultButtonTitle)
        it.putCharSequence("cancelButtonTitle", cancelButtonTitle)
        it.putCharSequence("neutralButtonTitle", neutralButtonTitle)
        it.putBoolean("isCancelable", cancelable)
        it.putSerializable("payload", payload)
    }

    companion object
}
