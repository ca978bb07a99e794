/*
 * Builds the list cell for a held stock: a clear-background frame that wraps a stock info card fed
 * by the bound model stream. The card layout gets two receiver callbacks. The detail callback adds
 * a tappable row that raises an open-detail event, and the selection callback makes its view
 * notify selection on click. Every subscription made here is added to the cell's disposable.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyClass
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import simplex.laguna.ui.views.list.notifySelected

class CyveTraCell(context: Context) : BindingListCell<CyveTraCellModel>(context), DelegateOwner {
    companion object {
        /**
         * Lives in the companion, so all cells share one rule: primary color, 16dp, centered.
         */
        private val iconStyle: StyleRule = styleOf {
            setColorAttr(R.attr.lg_color_primary)
            setFontSize(it.dip(16))
            setGravity(Gravity.CENTER)
        }
    }

    /**
     * Set by the owning list as part of DelegateOwner.
     */
    override var delegate: CellEventDelegate? = null
    /**
     * The fixed card height of 72dp is converted to pixels for this context's density.
     */
    private val cellHeight = context.dip(72)

    /**
     * Exposes vm as an optional stream, the form that openDetailLabel and the card layout take.
     */
    private val cellModel = vm.asRxOptional { it }

    /**
     * Adds a padded area with a right-aligned row of label and icon to the receiver. Tapping it
     * raises the "AssetHolingOpenDetail" event, and the delegate must match that exact string.
     */
    private fun ViewManager.layoutOpenDetailArea() {
        val area = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(area).setEnabled(true)
        area.applyStyle(null)
        area.applyClass("items-center pr-md py-xs")

        val row = FlexRowView(AnkoInternals.getContext(area))
        ViewStyler.of(row).setEnabled(true)
        row.applyStyle(null)
        row.applyClass("justify-end")

        val titleRule = combineRules(LabelStyle.size8, null)
        val titleStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, titleRule)
        val title = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(title).setEnabled(true)
        title.applyStyle(titleStyle)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.applyClass("text-primary")
        cellModel.openDetailLabel()
            .subscribe(title.textWithLayout())
            .addTo(disposable)
        AnkoInternals.addView(row, title)

        val iconRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, iconStyle)
        val icon = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(icon).setEnabled(true)
        icon.applyStyle(iconRule)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        // The icon follows detailOpened: true shows the close glyph, false shows the open glyph.
        vm.map {
            if (it.detailOpened) "{SS_CLOSE}" else "{SS_OPEN}"
        }.subscribe {
            icon.setIconicsText(it)
        }.addTo(disposable)
        AnkoInternals.addView(row, icon)
        icon.setIconicsText("{}")

        AnkoInternals.addView(area, row)
        area.setExclusiveOnClick {
            this@CyveTraCell.notifyCellEvent("AssetHolingOpenDetail")
        }
        AnkoInternals.addView(this, area)
    }

    /**
     * The frame gets the fragment container style, and then the clear background is merged on top
     * of that base rule.
     */
    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        val rule = ViewStyle.fragmentContainer
        val frame = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(frame).setEnabled(true)
        frame.applyStyle(rule)
        frame.mergeStyle { setBackgroundColorAttr(R.attr.lg_color_clear) }

        val content = LgView(AnkoInternals.getContext(frame))
        ViewStyler.of(content).setEnabled(true)
        content.applyStyle(null)
        // Runs each listener with a view chosen by the card as receiver. The detail area therefore
        // goes into that view, and the selection click is set on it.
        content.layoutStockInfoCard(
            cellHeight,
            cellModel,
            disposables = disposable,
            detailListener = {
                layoutOpenDetailArea()
            },
            selectionListener = {
                setExclusiveOnClick {
                    this@CyveTraCell.notifySelected()
                }
            }
        )
        AnkoInternals.addView(frame, content)
        // The frame is both attached to uiCtx and returned as the cell's content view.
        AnkoInternals.addView(uiCtx, frame)

        return frame
    }
}
