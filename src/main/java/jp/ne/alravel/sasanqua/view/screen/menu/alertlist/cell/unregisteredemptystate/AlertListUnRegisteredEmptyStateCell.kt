/*
 * Builds the list cell that appears in place of alerts: a styled frame holding a 200dp-high
 * container with a message label and a fixed-size primary button. createContentView creates the
 * frame, fills it through layoutUnregisteredEmptyState, then attaches it to the cell's UI context.
 * The model carries no data, so every text comes from string resources. Button taps leave the cell
 * as a named cell event sent through the delegate field.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.unregisteredemptystate

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewInternals
import org.jetbrains.anko.dip as dp

/**
 * Binding cell typed on the empty-state model; implementing DelegateOwner lets notifyCellEvent be
 * called on the cell itself.
 */
class AlertListUnRegisteredEmptyStateCell(context: Context) :
    BindingListCell<AlertListUnRegisteredEmptyStateCellModel>(context),
    DelegateOwner{

    companion object {}

    /**
     * Starts null; the receiver of CLICK_STOCK_SEARCH events is whatever gets assigned here.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Steps run in order: the frame is styled with fragmentContainer, filled with its children,
     * then added to uiCtx, and that same frame is returned.
     */
    override fun createContentView(uiCtx: UiContext<out View>): View {
        val rule = ViewStyle.fragmentContainer
        val frameLayout = StyledFrameLayout(ViewInternals.getContext(uiCtx))
        // Each view in this cell has styling switched on through ViewStyler before any rule or
        // class names are applied to it.
        ViewStyler.of(frameLayout).setStylingEnabled(true)
        frameLayout.applyStyle(rule)
        frameLayout.layoutUnregisteredEmptyState()
        ViewInternals.addView(uiCtx, frameLayout)
        return frameLayout
    }

    // Message label and a button that emits the stock search event
    private fun ViewManager.layoutUnregisteredEmptyState() {
        val container = LgView(ViewInternals.getContext(this))
        ViewStyler.of(container).setStylingEnabled(true)
        container.applyStyle(null)
        container.applyClassNames("flex-grow bg-default items-center")
        // The height is converted from dp using the container's context, so at density 2.0 the
        // container is 400 px high.
        container.setHeight2(container.context.dp(200))

        val content = LgView(ViewInternals.getContext(container))
        ViewStyler.of(content).setStylingEnabled(true)
        content.applyStyle(null)

        // The message is read with the content view's context, so it follows that view's
        // resources.
        val langMessage = StringResources.getString(content.context, R.string.M0203)
        val labelRule = combineRules(LabelStyle.size5, LabelStyle.fontNormal, LabelStyle.defaultText, null)
        val label = AppCompatTextView(ViewInternals.getContext(content))
        ViewStyler.of(label).setStylingEnabled(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = langMessage
        // The class names are applied after the label rule, adding a top margin, centered
        // alignment and a text size class.
        label.applyClassNames("mt-2xl text-align-center text-2xs")
        ViewInternals.addView(content, label)

        val buttonText = StringResources.getString(content.context, R.string.M0206)
        val buttonStyle = ButtonStyle.primaryButton
        val button = Button(ViewInternals.getContext(content))
        ViewStyler.of(button).setStylingEnabled(true)
        button.applyStyle(null)
        // Padding is cleared before the combined rule applies the default, medium-size and primary
        // button styles.
        button.setPadding(0, 0, 0, 0)
        button.applyStyleRule(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, buttonStyle))
        // Clearing the transformation shows the text as written, not passed through a transform
        // such as the all-caps one some button themes apply.
        button.transformationMethod = null
        button.text = buttonText
        button.applyClassNames("mt-xl font-text-bold text-xs")
        // Merged last, so these sizes follow the class names; a 20dp radius on a 40dp height makes
        // the ends fully round.
        button.mergeStyle {
            cornerRadius = it.dp(20).toFloat()
            height = it.dp(40)
            width = it.dp(240)
        }
        // The cell is named with this@ because, inside this ViewManager extension, plain this
        // would refer to the frame, not the cell.
        button.setExclusiveOnClick { _ ->
            this@AlertListUnRegisteredEmptyStateCell.notifyCellEvent(AlertListUnRegisteredEmptyStateCellModel.CLICK_STOCK_SEARCH)
        }
        ViewInternals.addView(content, button)

        // Views are attached bottom-up: the label and button go into content, content into
        // container, and container into the receiving frame.
        ViewInternals.addView(container, content)
        ViewInternals.addView(this, container)
    }
}
