/*
 * Shows an AlertDialog whose title, message and three buttons come from a DialogArguments model.
 * Each button reports its DialogActionType through dispatchDialogAction. When the dialog is
 * created, the fragment also announces itself on DialogManager's subject, keyed by dialogId.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import kc.StyledFrameLayout
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.anko.AnkoContext
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.LGDialogFragment
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.views.createStyledFrameLayout

internal class SimpleDialogFragment : LGDialogFragment<DialogArguments>() {
    val payload
        get() = model.payload

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // A fresh deferred is made each time the dialog is created, so a recreated dialog
            // completes a new result rather than an already completed one.
            actionResult = CompletableDeferred()
            // The fragment is published only when the model has a dialogId.
            model.dialogId?.let { dialogId ->
                DialogManager.dialogSubject.onNext(dialogId to this)
            }
        }
    }

    override fun createModel(): DialogArguments = DialogArguments()

    override fun createDialog(themeResId: Int): Dialog {
        return AlertDialog.Builder(context).apply {
            setTitle(model.title)
            setMessage(model.message)
            // The negative button maps to CANCEL, the positive to OK and the neutral to NEUTRAL.
            setNegativeButton(model.cancelButtonTitle) { _, _ ->
                dispatchDialogAction(DialogActionType.CANCEL)
            }
            setPositiveButton(model.defaultButtonTitle) { _, _ ->
                dispatchDialogAction(DialogActionType.OK)
            }
            setNeutralButton(model.neutralButtonTitle) { _, _ ->
                dispatchDialogAction(DialogActionType.NEUTRAL)
            }
        }.create()
    }

    override fun createView(ui: AnkoContext<Context>): StyledFrameLayout =
            ui.createStyledFrameLayout()
}
