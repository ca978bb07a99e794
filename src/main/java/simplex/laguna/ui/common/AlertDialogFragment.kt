/*
 * Shows a platform AlertDialog whose title, message and three button labels come from an
 * AlertDialogState, and turns each button press into a DialogActionType on actionResult.
 * onCreateDialog runs the base setup, which calls the createDialog override here, then installs a
 * fresh deferred. When the model has a dialogId, it also publishes that id with this fragment to
 * DialogManager.dialogSubject.
 */
package simplex.laguna.ui.common

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.anko.AnkoContext as UiContext
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.views.createLayout
import kc.StyledFrameLayout

open class AlertDialogFragment : LGDialogFragment<AlertDialogState>() {
    override fun createModel(): AlertDialogState {
        return AlertDialogState()
    }

    /**
     * Null when the model has no dialogId; then onCreateDialog publishes nothing to DialogManager.
     */
    val dialogKey: String?
        get() = model.dialogId

    val message: String?
        get() = model.message

    override fun createView(ui: UiContext<out Context>): StyledFrameLayout = createLayout(ui)

    /**
     * This replaces the base dialog, so the base window setup and createView are not used
     * here. Each button reports its own action type.
     */
    override fun createDialog(themeResId: Int): Dialog {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(model.title)
        builder.setMessage(model.message)
        builder.setNegativeButton(model.cancelButtonTitle) { _, _ ->
            dispatchDialogAction(DialogActionType.CANCEL)
        }
        builder.setPositiveButton(model.defaultButtonTitle) { _, _ ->
            dispatchDialogAction(DialogActionType.OK)
        }
        builder.setNeutralButton(model.neutralButtonTitle) { _, _ ->
            dispatchDialogAction(DialogActionType.NEUTRAL)
        }

        val dialog: AlertDialog = builder.create()

        return dialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Each dialog creation gets a new deferred, because a completed CompletableDeferred
        // ignores any later complete call.
        actionResult = CompletableDeferred()

        model.dialogId?.let {
            DialogManager.dialogSubject.onNext(Pair(it, this))
        }

        return dialog
    }
}
