/*
 * Builds the one-time-password code screen in code, with no layout file: a styled root holding two
 * labelled single-line text fields and a confirm button. The two fields are bound to the view
 * model's codeText and displayText streams. The same two streams are combined to drive whether the
 * button is enabled. A click asks the presenter to confirm and only navigates back when it reports
 * success. The one subscription made here is added to the inherited disposable container.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.code

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.getFragmentActivity
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import simplex.laguna.ui.extensions.handleBackPress
import simplex.laguna.ui.rx.bindTwoWayText
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.applyBaseStyle
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.Observable

/**
 * The view model supplies the text streams the fields bind to. The presenter performs the
 * confirmation when the button is pressed.
 */
class OneTimePasswordCodeFragmentUI(
    private val vm: OneTimePasswordCodeViewModel,
    private val presenter: OneTimePasswordCodePresenter
) : LifecycleDisposables() {
    /**
     * Builds the tree from the leaves up: each view takes its parent's context, is styled, and is
     * added to its parent. Only after every child is attached is the root added to ui and
     * returned.
     */
    override fun createView(ui: UiContext<Any>): View {
        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.contextOf(ui))
        // Every view here is marked managed through ViewStyler before any base style, merged style
        // or class names are applied; new views follow the same sequence.
        ViewStyler.of(root).setManaged(true)
        root.applyBaseStyle(rootRule)
        // Merging after applyBaseStyle layers the theme background attribute over the container
        // rule rather than replacing it.
        root.mergeStyle { backgroundColorAttr = R.attr.lg_color_background }

        val codeLabelContainer = FlexRowView(ViewBuilder.contextOf(root))
        ViewStyler.of(codeLabelContainer).setManaged(true)
        codeLabelContainer.applyBaseStyle(null)
        // Keeps the label at the start of its row instead of stretching or centring it.
        codeLabelContainer.mergeStyle { alignItems = YogaAlign.FLEX_START }
        val codeLabelRule = mergeRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.sizeRule, null)
        val codeLabel = AppCompatTextView(ViewBuilder.contextOf(codeLabelContainer))
        ViewStyler.of(codeLabel).setManaged(true)
        codeLabel.applyBaseStyle(codeLabelRule)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.setText(R.string.one_time_password_code_code)
        // Spacing and the small text size come from class names, on top of the merged label rule.
        codeLabel.applyClassNames("mt-xl ml-md text-2xs")
        ViewBuilder.addView(codeLabelContainer, codeLabel)
        ViewBuilder.addView(root, codeLabelContainer)

        val codeRow = FlexRowView(ViewBuilder.contextOf(root))
        ViewStyler.of(codeRow).setManaged(true)
        codeRow.applyBaseStyle(null)
        codeRow.applyClassNames("items-center ml-md mt-sm")
        val codeInput = EditText(ViewBuilder.contextOf(codeRow))
        ViewStyler.of(codeInput).setManaged(true)
        codeInput.applyBaseStyle(null)
        // Keeps the input to one line so it fits the fixed-height field below.
        codeInput.setSingleLine(true)
        codeInput.applyStyle(mergeRules(EditTextStyle.textRule, EditTextStyle.sizeMediumRule, null))
        codeInput.applyClassNames("flex-grow flex-shrink flex-basis-0 mr-md text-xs")
        codeInput.mergeStyle {
            // Entries cover the disabled state (negated attribute) and the enabled state; both
            // resolve to the same gray attribute, so the field looks alike either way.
            backgroundColorStateStyleList = StateStyleList().apply {
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleOf {
                        backgroundColorAttr = R.attr.lg_color_gray
                    }
                )
                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    styleOf {
                        backgroundColorAttr = R.attr.lg_color_gray
                    }
                )
            }
            height = DimensionUtils.dp(it, 52)
            // A radius of 26 is half the 52 height, so the ends are fully rounded; at a density of
            // 2 that is a 104 px tall field with a 52 px radius.
            cornerRadius = DimensionUtils.dp(it, 26).toFloat()
        }
        // The same codeText stream also feeds the button's enabled check below.
        codeInput.bindTwoWayText(vm.codeText)
        // Horizontal padding only, keeping text clear of the rounded ends; vertical padding is
        // zero because the height is fixed.
        codeInput.setPadding(DimensionUtils.dp(codeInput.context, 16), 0, DimensionUtils.dp(codeInput.context, 16), 0)
        ViewBuilder.addView(codeRow, codeInput)
        ViewBuilder.addView(root, codeRow)

        val displayLabelContainer = FlexRowView(ViewBuilder.contextOf(root))
        ViewStyler.of(displayLabelContainer).setManaged(true)
        displayLabelContainer.applyBaseStyle(null)
        displayLabelContainer.mergeStyle { alignItems = YogaAlign.FLEX_START }
        val displayLabelRule = mergeRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.sizeRule, null)
        val displayLabel = AppCompatTextView(ViewBuilder.contextOf(displayLabelContainer))
        ViewStyler.of(displayLabel).setManaged(true)
        displayLabel.applyBaseStyle(displayLabelRule)
        displayLabel.isHorizontalScrollBarEnabled = false
        displayLabel.isVerticalScrollBarEnabled = false
        displayLabel.setText(R.string.one_time_password_code_display)
        displayLabel.applyClassNames("mt-xl ml-md text-2xs")
        ViewBuilder.addView(displayLabelContainer, displayLabel)
        ViewBuilder.addView(root, displayLabelContainer)

        // Same structure and styling as the code field, bound to displayText instead.
        val displayRow = FlexRowView(ViewBuilder.contextOf(root))
        ViewStyler.of(displayRow).setManaged(true)
        displayRow.applyBaseStyle(null)
        displayRow.applyClassNames("items-center ml-md mt-sm")
        val displayInput = EditText(ViewBuilder.contextOf(displayRow))
        ViewStyler.of(displayInput).setManaged(true)
        displayInput.applyBaseStyle(null)
        displayInput.setSingleLine(true)
        displayInput.applyStyle(mergeRules(EditTextStyle.textRule, EditTextStyle.sizeMediumRule, null))
        displayInput.applyClassNames("flex-grow flex-shrink flex-basis-0 mr-md text-xs")
        displayInput.mergeStyle {
            backgroundColorStateStyleList = StateStyleList().apply {
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleOf {
                        backgroundColorAttr = R.attr.lg_color_gray
                    }
                )
                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    styleOf {
                        backgroundColorAttr = R.attr.lg_color_gray
                    }
                )
            }
            height = DimensionUtils.dp(it, 52)
            cornerRadius = DimensionUtils.dp(it, 26).toFloat()
        }
        // The same displayText stream also feeds the button's enabled check.
        displayInput.bindTwoWayText(vm.displayText)
        displayInput.setPadding(DimensionUtils.dp(displayInput.context, 16), 0, DimensionUtils.dp(displayInput.context, 16), 0)
        ViewBuilder.addView(displayRow, displayInput)
        ViewBuilder.addView(root, displayRow)

        val buttonRule = ProjectButtonStyle.footerButtonPrimary
        val button = Button(ViewBuilder.contextOf(root))
        ViewStyler.of(button).setManaged(true)
        button.applyBaseStyle(null)
        // Clears the widget's default padding before the merged button rules are applied.
        button.setPadding(0, 0, 0, 0)
        button.applyStyle(mergeRules(ButtonStyle.baseRule, ButtonStyle.textRule, buttonRule))
        // With no transformation method the label text is shown as written, not transformed (for
        // example, not forced to capitals).
        button.transformationMethod = null
        button.setText(R.string.M0057)
        button.applyClassNames("mt-2xl mb-xl self-stretch mx-md")
        // The button is enabled only while both fields are non-empty.
        val enabledSubscription = Observable.combineLatest(
            vm.codeText,
            vm.displayText,
            { code: String, display: String ->
                code.isNotEmpty() && display.isNotEmpty()
            }
        ).subscribe(button::setEnabled)
        // combineLatest emits only once both streams have produced a value; until then the button
        // keeps its default enabled state. Adding the subscription to the inherited disposable
        // ties its release to that container.
        enabledSubscription.addTo(disposable)
        // If confirmCode returns false, the click does nothing further and the screen stays open.
        button.setExclusiveOnClick {
            if (presenter.confirmCode()) {
                // The safe call means no back navigation happens when no fragment activity is
                // found.
                ui.getFragmentActivity()?.handleBackPress()
            }
        }
        ViewBuilder.addView(root, button)
        // The root is attached last, after all of its children have been added.
        ViewBuilder.addView(ui, root)
        return root
    }
}
