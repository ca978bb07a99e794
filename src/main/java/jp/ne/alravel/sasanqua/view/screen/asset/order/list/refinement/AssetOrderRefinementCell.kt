/*
 * Builds the list cell for the order-list refinement row: a frame holding a tappable 40dp ripple
 * row and a 10dp divider beneath it. The row lays out an icon and a one-line label, both kept in
 * sync with the bound model through subscriptions on `vm` that are added to `disposable`. The icon
 * key and label text come from the model's extension functions `toRefinementKey` and
 * `refinementLabel`. Tapping the row does not act locally; it raises a named cell event for
 * whoever handles cell events.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.refinement

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textConsumer
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler

class AssetOrderRefinementCell(context: Context) : BindingListCell<AssetOrderRefinementCellModel>(context),
    DelegateOwner {

    /**
     * Required by DelegateOwner, and starts out null until something assigns it.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Nests the views as frame > ripple > flex row > (icon, label), then adds the divider to the
     * same frame. The frame is attached to `uiCtx` and also returned as the cell's content view.
     */
    override fun createContentView(uiCtx: UiContext<out View>): View {
        val containerRule: StyleRule = ViewStyle.instance.fragmentContainer()
        val frameLayout = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        ViewStyler.of(frameLayout).setStyled(true)
        frameLayout.applyStyle(containerRule)

        val rippleLayout = MaskedRippleFrameLayout(ViewBuilder.getContext(frameLayout))
        ViewStyler.of(rippleLayout).setStyled(true)
        rippleLayout.applyStyle(null)
        // The fixed 40dp height keeps the row the same size whatever the label holds.
        rippleLayout.setHeight2(rippleLayout.context.dip(40))
        rippleLayout.mergeStyle { backgroundColorAttr(R.attr.lg_color_filter_background) }

        val flexRow = FlexRowView(ViewBuilder.getContext(rippleLayout))
        ViewStyler.of(flexRow).setStyled(true)
        flexRow.applyStyle(null)
        flexRow.setStyleClasses("flex-grow items-center justify-center px-md")

        val labelStyle = LabelStyle.instance
        // Passing null as the last rule adds nothing to the combined rule.
        val iconRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val iconView = AppCompatTextView(ViewBuilder.getContext(flexRow))
        ViewStyler.of(iconView).setStyled(true)
        iconView.applyStyle(iconRule)
        iconView.isHorizontalScrollBarEnabled = false
        iconView.isVerticalScrollBarEnabled = false
        iconView.mergeStyle {
            fontSize(it.dip(18))
            marginEnd(it.dip(4))
            textColorAttr(R.attr.lg_color_primary_text)
        }
        // The icon reflects whether a refinement is currently applied
        vm.map { it.toRefinementKey() }
            .subscribe {
                // The braces mark the key as an icon token, so "SS_REFINEMENT" is rendered from
                // "{SS_REFINEMENT}".
                iconView.setIconicsText("{$it}")
            }.addTo(disposable)
        ViewBuilder.addView(flexRow, iconView)
        // Puts the unrefined icon in place as the starting glyph, using the same key string that
        // `toRefinementKey` returns for a default condition.
        iconView.setIconicsText("{SS_NON_REFINEMENT}")

        val labelRule = combineRules(
            labelStyle.fontNormal,
            labelStyle.size5,
            labelStyle.defaultText,
            combineRules(labelStyle.size8, null)
        )
        val labelView = AppCompatTextView(ViewBuilder.getContext(flexRow))
        ViewStyler.of(labelView).setStyled(true)
        labelView.applyStyle(labelRule)
        labelView.isHorizontalScrollBarEnabled = false
        labelView.isVerticalScrollBarEnabled = false
        labelView.setStyleClasses("text-primary flex-shrink")
        // A single line with an end ellipsis keeps a long list of conditions from growing past the
        // fixed row height.
        labelView.maxLines = 1
        labelView.ellipsize = TextUtils.TruncateAt.END
        // The label is recomputed from the model on every emission, using the label view's own
        // context for string lookup.
        vm.map { it.refinementLabel(labelView.context) }.subscribe(labelView.textConsumer()).addTo(disposable)
        ViewBuilder.addView(flexRow, labelView)
        ViewBuilder.addView(rippleLayout, flexRow)

        // The event name is the only payload, so the tap's effect depends entirely on how the
        // receiver of this event handles it.
        rippleLayout.setExclusiveOnClick { notifyCellEvent("AssetOrderShowModalRefinement") }
        ViewBuilder.addView(frameLayout, rippleLayout)

        val divider = LgView(ViewBuilder.getContext(frameLayout))
        ViewStyler.of(divider).setStyled(true)
        divider.applyStyle(null)
        divider.setStyleClasses("bg-secondary")
        // The bg-secondary band, 10dp high, visually separates the refinement row from the list
        // content.
        divider.setHeight2(divider.context.dip(10))
        ViewBuilder.addView(frameLayout, divider)

        ViewBuilder.addView(uiCtx, frameLayout)
        return frameLayout
    }
}
