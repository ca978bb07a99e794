/*
 * Draws the help row shown with the foreign order inquiry list. A styled container wraps a 40dp
 * row with padding and a secondary background. The row holds a ripple button that stretches across
 * it, with the help text and a help icon that does not take touches itself. Each view is built,
 * styled, and then attached to its parent, innermost first. The container goes into the Anko
 * context last and is returned as the cell's content. Taps on the button become a named cell
 * event, and nothing comes from the bound model.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.help

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.helpIconWithoutTouchable
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyViewStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent

class AssetForeignOrderInquiryHelpCell(context: Context) :
    BindingListCell<AssetForeignOrderInquiryHelpCellModel>(context),
    DelegateOwner {

    companion object {}

    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        val vs = ViewStyle.container
        val container = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(container).setStyleEnabled(true)
        container.applyViewStyle(vs)

        // 40dp high row, content aligned to the end
        val row = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(row).setStyleEnabled(true)
        row.applyViewStyle(null)
        row.applyStyleClasses("bg-secondary")
        // The row height is fixed in density-independent pixels, for example 40dp becomes 120px at
        // density 3.
        row.setHeight2(DimensionUtils.dip(row.context, 40))
        row.applyStyleClasses("items-end px-md")

        val button = MaskedRippleFrameLayout(AnkoInternals.getContext(row))
        ViewStyler.of(button).setStyleEnabled(true)
        button.applyViewStyle(null)
        // flex-basis-0 with flex-grow lets the button fill the row's leftover width, so the whole
        // strip is tappable.
        button.applyStyleClasses("flex-row flex-grow flex-basis-0 items-center")

        val baseRule = combineRules(LabelStyle.base, null)
        val labelRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, baseRule)
        val label = AppCompatTextView(AnkoInternals.getContext(button))
        ViewStyler.of(label).setStyleEnabled(true)
        // The combined rule sets normal weight, size 5 and the default text colour on top of the
        // base label style.
        label.applyViewStyle(labelRule)
        label.setHorizontalScrollBarEnabled(false)
        label.setVerticalScrollBarEnabled(false)
        label.setText(R.string.asset_order_inquiry_foreign_help_text)
        label.applyStyleClasses("text-primary")
        AnkoInternals.addView(button, label)

        // The icon is added after the label, so it follows the text within the button.
        button.helpIconWithoutTouchable()
        button.setExclusiveOnClick {
            // The handler for this help tap is picked by this exact event string.
            notifyCellEvent("onTapAssetForeignOrderInquiryHelp")
        }
        AnkoInternals.addView(row, button)
        AnkoInternals.addView(container, row)
        AnkoInternals.addView(uiCtx, container)
        return container
    }

}
