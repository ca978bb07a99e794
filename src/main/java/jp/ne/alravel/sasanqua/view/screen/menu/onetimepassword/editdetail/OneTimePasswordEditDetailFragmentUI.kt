/*
 * Builds the edit screen for one stored one-time password entry: a title, a single-line
 * display-name field, a save button and a tappable delete row. The field is two-way bound to the
 * view model's editingDisplayName, and the save button's enabled state follows canSave, so typing
 * drives the button. Taps go to the presenter: save writes the new name and then runs the
 * activity's back handling, while delete only opens a confirmation alert. Subscriptions are
 * attached to this LifecycleDisposables instance through addTo.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.editdetail

import simplex.laguna.ui.views.appCompatTextView
import simplex.laguna.ui.views.lgTouchableView
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.styledFrameLayout
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.button
import org.jetbrains.anko.dip as toPx
import org.jetbrains.anko.editText
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.getFragmentActivity
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import simplex.laguna.ui.extensions.handleBackPress
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.bindTwoWayText
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStateStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick

class OneTimePasswordEditDetailFragmentUI(
    private val vm: OneTimePasswordEditDetailViewModel,
    val presenter: OneTimePasswordEditDetailPresenter) : LifecycleDisposables() {

    override fun createView(ui: UiContext<Any>) = ui.styledFrameLayout(ViewStyle.fragmentContainer) {
        // header line
        lgView {
            setStyleClasses("border-t-0.5 border-light")
            // A 1dp-high strip whose visible line comes from the half-width top border class
            // rather than from a background.
            setHeight2(context.toPx(1))
        }
        // title
        appCompatTextView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)) {
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            setStyleClasses("mt-xl mx-md text-2xs")
            setText(R.string.one_time_password_code_display)
        }
        // display name edit
        editText {
            setStateStyle(combine(
                EditTextStyle.textRule,
                EditTextStyle.sizeMediumRule,
                null))
            setSingleLine(true)
            setStyleClasses("mx-md mt-sm")
            mergeStyle {
                setHeight(it.toPx(48))
                setCornerRadius(it.toPx(24).toFloat())
                // All three state entries map to the same displayNameEditStyle, so the gray
                // background and text color apply whether the field is focused, enabled or
                // disabled.
                val focusStyles = StateStyleList()
                val focusedStates = intArrayOf(android.R.attr.state_focused)
                focusStyles.addState(focusedStates, displayNameEditStyle)
                focusStyles.addState(intArrayOf(-android.R.attr.state_enabled), displayNameEditStyle)
                focusStyles.addState(intArrayOf(android.R.attr.state_enabled), displayNameEditStyle)
                setStateStyleList(focusStyles)
            }
            setPadding(context.toPx(16), 0, context.toPx(16), 0)
            // Keeps the text and editingDisplayName in step both ways, so every keystroke pushes a
            // new value that canSave evaluates again.
            bindTwoWayText(vm.editingDisplayName).addTo()
        }
        // save button
        button {
            setPadding(0, 0, 0, 0)
            setStateStyle(combine(
                ButtonStyle.defaultButton,
                ButtonStyle.sizeMedium,
                null))
            // Clearing the transformation method shows the label as written rather than letting
            // the button transform it, for example by capitalising it.
            transformationMethod = null
            setStyle(ProjectButtonStyle.footerButtonPrimary)
            setStyleClasses("mx-md mt-xl")
            setText(R.string.one_time_password_edit_detail_edit)
            // canSave emits only when editingDisplayName emits after selectedInfo has a value, so
            // the button keeps its default enabled state until then.
            vm.canSave.subscribe(this::setEnabled).addTo()
            // saveDisplayName can return without writing when nothing is selected or the entry is
            // missing from the stored list, yet back handling still runs, so the screen closes
            // either way; if no activity is found, the screen stays open.
            setExclusiveOnClick {
                presenter.saveDisplayName()
                ui.getFragmentActivity()?.handleBackPress()
            }
        }
        // delete button
        lgTouchableView {
            setStyleClasses("self-center mt-xl flex-row")
            // delete icon
            appCompatTextView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setStyleClasses("text-sm text-primary mr-2xs")
                setIconicsText("{SS_NAVIBAR_DELETE}")
            }
            // delete
            appCompatTextView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setText(StringResources.formatMessage(context, R.string.M0059))
                setStyleClasses("text-primary text-xs")
            }
            // The tap only asks for confirmation; the removal itself is
            // presenter.deleteOneTimePassword, which this screen does not call.
            setExclusiveOnClick {
                presenter.showDeleteConfirmDialog(this.getContext())
            }
        }
    }

    companion object {
        /**
         * The gray background and text color are resolved from theme attributes, so the field
         * follows the current theme.
         */
        val displayNameEditStyle = styleOf {
            setBackgroundColorAttr(R.attr.lg_color_gray)
            setColorAttr(R.attr.lg_color_text)
        }
    }
}
