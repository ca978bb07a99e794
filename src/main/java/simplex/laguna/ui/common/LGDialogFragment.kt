/*
 * Base DialogFragment that builds a titleless, full-width dialog from the Anko createView and
 * reports outcomes as DialogActionType values through actionResult. onCreate builds and restores
 * the model before onCreateDialog reads it. dispatchDialogAction completes the deferred on the
 * main thread, and button handlers, dismissal and forceClose all feed it.
 */
package simplex.laguna.ui.common

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.CompletableDeferred
import simplex.laguna.core.coroutine.launchOnMain
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import tuple.Logger

/**
 * model is set in onCreate, so it must not be read before then, including from createView.
 */
abstract class LGDialogFragment<MODEL: BaseDialogState> : DialogFragment(),
    DialogResponder, UiComponent<Context> {

    /**
     * Starts null, and this class never assigns it, so dispatches do nothing until something else
     * sets it.
     */
    override var actionResult: CompletableDeferred<DialogActionType>? = null

    protected lateinit var model: MODEL

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = createDialog()
        dialog.setCanceledOnTouchOutside(model.canceledOnTouchOutside)

        return dialog
    }

    open protected fun createDialog(themeResId: Int = 0): android.app.Dialog {
        val dialog = android.app.Dialog(requireActivity(), themeResId)
        val window = dialog.window!!

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // requestFeature has to come before setContentView; the platform rejects it once content
        // has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(   createView(UiContext.create(dialog.context)) )
        window.attributes = window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        return dialog
    }

    protected fun dispatchDialogAction(dialogActionType: DialogActionType) {
        // A CompletableDeferred keeps only its first completion, so later actions on the same
        // deferred are ignored.
        actionResult?.let {
            launchOnMain {
                Logger.log("LGDialogFragment", "dispatchDialogAction($dialogActionType)")
                it.complete(dialogActionType)
            }
        }
    }

    fun forceClose() {
        dispatchDialogAction(DialogActionType.FORCE_CLOSE)
        // dismiss leads to onDismiss, which dispatches CLOSE as well; the awaiting side sees
        // whichever completion runs first.
        super.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        dispatchDialogAction(DialogActionType.CLOSE)
        super.onDismiss(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = createModel()
        val bundle = arguments
        // The model is built fresh and filled from arguments before it is assigned, so it is
        // already restored when anything first reads it.
        bundle?.let { model.restoreFromBundle(it) }

        this.model = model
    }

    abstract protected fun createModel(): MODEL
}
