/*
 * Builds an ID-and-password prompt as a platform AlertDialog whose title, message and button
 * labels come from a PasswordPromptState model. createDialog assembles the dialog, and both
 * buttons only forward CANCEL or OK to dispatchDialogAction. createView stacks two single-line
 * EditTexts in a styled frame, binding each to a subject on the model. onCreateDialog then sets a
 * fresh CompletableDeferred as actionResult and, when the model has a dialog ID, publishes the ID
 * and this fragment on DialogManager.dialogSubject. The entered values are read back from the same
 * subjects by getIdPasswordPair.
 */
package jp.ne.alravel.sasanqua.view.components.dialog.password

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import jp.ne.alravel.sasanqua.R
import kotlinx.coroutines.CompletableDeferred
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.LGDialogFragment
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.rx.bindTwoWayText
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRules
import simplex.laguna.ui.style.mergeRules as merged
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.ViewStyle
import kc.StyledFrameLayout
import simplex.laguna.ui.extensions.fitSizeToBoundHeight
import kc.ViewStyler
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

class IDPasswordPromptDialogFragment : LGDialogFragment<PasswordPromptState>() {
    protected override fun createModel(): PasswordPromptState {
        return PasswordPromptState()
    }

    /**
     * Null title, message or button labels from the model go to the builder unchanged; no default
     * text is supplied here.
     */
    protected override fun createDialog(themeResId: Int): Dialog {
        val fragment: IDPasswordPromptDialogFragment = this
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        val maybeTitle: String? = model.title
        alertDialogBuilder.setTitle(maybeTitle)
        val maybeMessage: String? = model.message
        alertDialogBuilder.setMessage(maybeMessage)
        val onCancel: Function2<DialogInterface, Int, Unit> = { _, _ ->
            fragment.dispatchDialogAction(DialogActionType.CANCEL)
        }
        val onOk: Function2<DialogInterface, Int, Unit> = { _, _ ->
            fragment.dispatchDialogAction(DialogActionType.OK)
        }
        // The content view is inflated with the builder's own context, so its resources and
        // attributes resolve against the dialog's theme.
        val builderContext: Context = alertDialogBuilder.getContext()
        val ownerContext: UiContext<Context> = UiContext.create(builderContext)
        alertDialogBuilder.setView(createView(ownerContext))
        val cancelButtonTitle: String? = model.cancelButtonTitle
        val listener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { p1, p2 ->
            onCancel(p1, p2)
        }
        alertDialogBuilder.setNegativeButton(cancelButtonTitle, listener)
        val positiveListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { p1, p2 ->
            onOk(p1, p2)
        }
        val defaultButtonTitle: String? = model.defaultButtonTitle
        alertDialogBuilder.setPositiveButton(defaultButtonTitle, positiveListener)
        val dialog: AlertDialog = alertDialogBuilder.create()
        return dialog
    }

    /**
     * Both fields get the same merged rules: the text and medium-size rules, then
     * textEditStyleRule, whose focus states switch the border colour.
     */
    override fun createView(ui: UiContext<Context>): View {
        val contentStyleRule: StyleRule = ViewStyle.fragmentContainer
        val context: Context = ViewBuilder.contextOf(ui)
        val frameLayout: StyledFrameLayout = StyledFrameLayout(context)
        val viewStyler = ViewStyler.of(frameLayout)
        viewStyler.setEnabled(true)
        applyStyle(frameLayout, contentStyleRule)
        applyClassNames(frameLayout, "px-md")
        // fitSizeToBoundHeight is turned off so the frame is not resized to fit its bound height.
        frameLayout.fitSizeToBoundHeight = false
        val editTextStyleRule: StyleRule = textEditStyleRule
        val context2: Context = ViewBuilder.contextOf(frameLayout)
        val idEditView: EditText = EditText(context2)
        val viewStyler2 = ViewStyler.of(idEditView)
        viewStyler2.setEnabled(true)
        val style2: StyleRule? = null
        applyStyle(idEditView, style2)
        idEditView.setSingleLine(true)
        val editTextStyle: EditTextStyle = EditTextStyle
        val rules: Array<StyleRule> = arrayOf(editTextStyle.textRule, editTextStyle.sizeMediumRule, editTextStyleRule)
        val mergedStyle = merged(*rules)
        applyStyleRules(idEditView, mergedStyle)
        // TYPE_CLASS_TEXT
        idEditView.setInputType(1)
        val context3: Context = idEditView.getContext()
        val prompt_id: String = context3.getString(R.string.dialog_id_password_prompt_id)
        idEditView.setHint(prompt_id)
        val idInput = model.getIdSubject()
        // After this binding the ID subject holds what the user types, and getIdPasswordPair reads
        // it from there.
        bindTwoWayText(idEditView, idInput)
        ViewBuilder.addView(frameLayout, idEditView)
        val context4: Context = ViewBuilder.contextOf(frameLayout)
        val passwordEditView: EditText = EditText(context4)
        val viewStyler3 = ViewStyler.of(passwordEditView)
        viewStyler3.setEnabled(true)
        val style3: StyleRule? = null
        applyStyle(passwordEditView, style3)
        passwordEditView.setSingleLine(true)
        val editTextStyle2: EditTextStyle = EditTextStyle
        val rules2: Array<StyleRule> = arrayOf(editTextStyle2.textRule, editTextStyle2.sizeMediumRule, editTextStyleRule)
        val mergedStyle2 = merged(*rules2)
        applyStyleRules(passwordEditView, mergedStyle2)
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
        passwordEditView.setInputType(129)
        val context5: Context = passwordEditView.getContext()
        val prompt_password: String = context5.getString(R.string.dialog_id_password_prompt_password)
        passwordEditView.setHint(prompt_password)
        val passwordInput = model.getPasswordSubject()
        bindTwoWayText(passwordEditView, passwordInput)
        ViewBuilder.addView(frameLayout, passwordEditView)
        // The frame is added to the owner context and also returned, and createDialog passes it to
        // setView.
        ViewBuilder.addView(ui, frameLayout)
        return frameLayout
    }

    /**
     * A new CompletableDeferred is set on each dialog creation, so any earlier deferred is
     * replaced rather than reused.
     */
    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        val result: CompletableDeferred<DialogActionType> = CompletableDeferred()
        actionResult = result
        val maybeDialogId: String? = model.dialogId
        // With no dialog ID the fragment is not announced on DialogManager.dialogSubject.
        if (maybeDialogId != null) {
            val subscriber = DialogManager.dialogSubject
            val pair: Pair<String, IDPasswordPromptDialogFragment> = maybeDialogId to this
            subscriber.onNext(pair)
        }
        return dialog
    }

    /**
     * Returns the current ID first and the password second, read through requireValue from the
     * model's subjects rather than from the EditTexts.
     */
    public fun getIdPasswordPair(): Pair<String, String> {
        val id: String = requireValue(model.getIdSubject())
        val password: String = requireValue(model.getPasswordSubject())
        val pair: Pair<String, String> = id to password
        return pair
    }

    companion object {
        private val focusedEditTextStyleRule: StyleRule
        private val notFocusedEditTextStyleRule: StyleRule
        /**
         * This block must stay above the one that builds textEditStyleRule, because
         * applyTextEditStyle reads both rules set here.
         */
        init {
            // Both rules start from the small-size rule and differ only in border colour: primary
            // when focused, the border colour otherwise.
            val rule: StyleRule = EditTextStyle.getSizeSmallRule().merged(IDPasswordPromptDialogFragment.Companion::applyFocusedEditTextStyle)
            focusedEditTextStyleRule = rule
            val rule2: StyleRule = EditTextStyle.getSizeSmallRule().merged(IDPasswordPromptDialogFragment.Companion::applyNotFocusedEditTextStyle)
            notFocusedEditTextStyleRule = rule2
        }

        private val textEditStyleRule: StyleRule

        init {
            val rule: StyleRule = styleOf(IDPasswordPromptDialogFragment.Companion::applyTextEditStyle)
            textEditStyleRule = rule
        }

        private fun applyTextEditStyle(sb: StyleBuilder, c: Context) {
            sb.applyClassName("text-2xs my-2xs", c)
            val states: StateStyleList = StateStyleList()
            val allStates: IntArray = intArrayOf(android.R.attr.state_focused)
            states.addState(allStates, focusedEditTextStyleRule)
            // A negated state attribute in Android state lists means the state is absent, so this
            // entry applies to a field without focus.
            val notFocus: Int = -android.R.attr.state_focused
            val notFocusStates: IntArray = intArrayOf(notFocus)
            states.addState(notFocusStates, notFocusedEditTextStyleRule)
            sb.setStateStyleList(states)
        }

        private fun applyFocusedEditTextStyle(sb: StyleBuilder, c: Context) {
            // Corner radius is zeroed in both variants so the border stays square whether focused
            // or not.
            sb.setCornerRadius(0F)
            sb.setBorder(Border.from(c).withColorAttr(R.attr.lg_color_primary).build())
        }

        private fun applyNotFocusedEditTextStyle(sb: StyleBuilder, c: Context) {
            sb.setCornerRadius(0F)
            sb.setBorder(Border.from(c).withColorAttr(R.attr.lg_color_border).build())
        }
    }
}
