/*
 * Builds the first-instruction screen as a view tree. A styled frame holds a column, and the
 * column holds a header, a row with a check box and agreement text with links, and a notice
 * message; a footer row with an agree button follows the column. Data comes from vm: its header
 * state drives the check box and its agreementButtonEnable stream sets whether the button is
 * enabled. Taps on links and on the button go to presenter. The one stream subscription is added
 * to the disposables inherited from LifecycleDisposables.
 */
package jp.ne.alravel.sasanqua.view.screen.firstinstruction

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import simplex.laguna.core.rx.DisposableExtensions
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyMergedStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.CheckBoxContainer
import simplex.laguna.ui.views.FlexRowView

class FirstInstructionUI(
    private val vm: FirstInstructionView,
    private val presenter: FirstInstructionPresenter,
) : LifecycleDisposables() {
    /**
     * Fills the container column first and adds it to the frame, then adds the footer row, so the
     * footer is the frame's last child. The frame is attached to ui only after all its children
     * exist, and that same frame is returned.
     */
    override fun createView(ui: UiContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val frame = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(frame).setEnabled(true)
        frame.applyStyle(rule)
        frame.applyClasses("bg-secondary")

        val container = LgView(ViewBuilder.getContext(frame))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        // flex-grow lets the column take the frame's free height, which keeps the footer row at
        // the bottom.
        container.applyClasses("mx-md flex-grow")

        // Header
        layoutHeader(container, container.context)
        // Check area
        layoutCheckArea(container, container.context)
        // Label
        layoutLabel(container, container.context)
        // Adding the container before calling layoutAgreeButton is what places the footer after
        // the column in the frame.
        ViewBuilder.addView(frame, container)

        // Agree button
        layoutAgreeButton(frame, frame.context)
        ViewBuilder.addView(ui, frame)
        return frame
    }

    /**
     * Builds the footer row and its single button, then adds the row to manager, which is the
     * frame.
     */
    private fun layoutAgreeButton(
        manager: ViewManager,
        context: Context,
    ) {
        val row = FlexRowView(ViewBuilder.getContext(manager))
        ViewStyler.of(row).setEnabled(true)
        row.applyStyle(null)
        row.applyStyle(ProjectViewStyle.footerViewStyle)

        val title = context.getString(R.string.firstIntrodution_content_footer_button_title)
        // Layers primaryStyle and a flexGrow of 1 on the footer button style, so the button
        // stretches over the row's free width.
        val style = ProjectButtonStyle.footerButtonPrimary.andThen {
            applyRule(ProjectButtonStyle.primaryStyle, it)
            flexGrow = 1F
        }
        val button = Button(ViewBuilder.getContext(row))
        ViewStyler.of(button).setEnabled(true)
        button.applyStyle(null)
        button.setPadding(0, 0, 0, 0)
        // Merges the default and medium button rules with the footer style into one rule for the
        // button.
        button.applyMergedStyle(mergeRules(ButtonStyle.defaultButton,
            ButtonStyle.sizeMedium,
            style))
        // A null transformation method shows the title as written, with no all-caps transform from
        // the theme.
        button.transformationMethod = null
        button.text = title
        // Each tap calls presenter.agree(); enabling the button is left to the subscription below.
        button.setExclusiveOnClick { presenter.agree() }
        // Every value from vm.agreementButtonEnable goes to button.setEnabled. The subscription is
        // added to disposables, so it lasts as long as that collection does.
        val disposable = vm.agreementButtonEnable.subscribe(button::setEnabled)
        DisposableExtensions.addTo(disposable, disposables)
        ViewBuilder.addView(row, button)
        ViewBuilder.addView(manager, row)
    }

    /**
     * Builds the rounded row with the check box and the agreement text, and adds it to the column.
     */
    private fun layoutCheckArea(
        manager: ViewManager,
        context: Context,
    ) {
        val row = FlexRowView(ViewBuilder.getContext(manager))
        ViewStyler.of(row).setEnabled(true)
        row.applyStyle(null)
        row.applyClasses("mt-xl bg-default items-center")
        // The style lambda receives a context as it, which is used to turn 16 dp into pixels for
        // the corner radius.
        row.mergeStyle {
            cornerRadius = DimensionUtils.dip(it, 16).toFloat()
        }

        // The check box gets vm.headerView as its state, so the check box and vm share that state.
        val checkState = vm.headerView
        val checkedIconColor = R.attr.lg_color_primary_text
        val uncheckedIconColor = R.attr.lg_color_check_box_normal
        // Gives the check box icon a fixed width of 40 dp.
        val iconStyle = styleRule {
            width = DimensionUtils.dip(it, 40)
        }
        val checkedFontStyle = LabelStyle.size3.extend(styleRule {
            width = DimensionUtils.dimen(it, R.dimen.lg_font_size_3)
        })
        val uncheckedFontStyle = LabelStyle.size3.extend(styleRule {
            width = DimensionUtils.dimen(it, R.dimen.lg_font_size_3)
        })
        val checkBox: View = CheckBoxContainer(
            ViewBuilder.getContext(row),
            checkState,
            true,
            "SS_CHECK_SELECTED",
            "SS_CHECK_SELECTED_2",
            checkedIconColor,
            uncheckedIconColor,
            iconStyle,
            checkedFontStyle,
            uncheckedFontStyle,
        )
        ViewStyler.of(checkBox).setEnabled(true)
        checkBox.applyStyle(null)
        checkBox.setMarginLeft(DimensionUtils.dip(checkBox.context, 4))
        checkBox.applyClasses("ml-md")
        // Centers the check box on the row's cross axis, whatever the label's height.
        checkBox.mergeStyle {
            alignSelf = YogaAlign.CENTER
        }
        ViewBuilder.addView(row, checkBox)

        val textStyle = mergeRules(LabelStyle.size7, null)
        val labelStyle = mergeRules(LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            textStyle)
        val label = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        // flex-shrink lets the label give up width in the row, so long agreement text wraps next
        // to the check box.
        label.applyClasses("flex-shrink mr-md my-md")

        // vm builds the text and receives three presenter method references as callbacks, one for
        // each link in it.
        label.text = vm.buildAgreementText(context, presenter::openPolicyModal,
            presenter::openPrivacyPolicy, presenter::openServicePolicy)
        // Without LinkMovementMethod the clickable spans in the text would show but not react to
        // taps.
        label.movementMethod = LinkMovementMethod.getInstance()
        ViewBuilder.addView(row, label)
        ViewBuilder.addView(manager, row)
    }

    /**
     * Adds one line of notice text, built from a string resource, under the check row.
     */
    private fun layoutLabel(
        manager: ViewManager,
        context: Context,
    ) {
        val message = StringResources.formatMessage(context, R.string.M0049)
        val textStyle = mergeRules(LabelStyle.size8, null)
        val labelStyle = mergeRules(LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            textStyle)
        val label = AppCompatTextView(ViewBuilder.getContext(manager))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = message
        label.applyClasses("mt-md mx-2xs text-3xs")
        ViewBuilder.addView(manager, label)
    }

    /**
     * Adds the title label at the top of the column; its text comes from vm.buildHeaderTitle.
     */
    private fun layoutHeader(
        manager: ViewManager,
        context: Context,
    ) {
        val labelStyle = mergeRules(LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null)
        val label = AppCompatTextView(ViewBuilder.getContext(manager))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClasses("mt-xl bg-secondary text-xs")
        label.resetTextLayout()

        label.text = vm.buildHeaderTitle(context)
        ViewBuilder.addView(manager, label)
    }
}
