package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView as m0_2
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.dip as c
import org.jetbrains.anko.internals.AnkoInternals as d_2
import org.jetbrains.anko.AnkoContext as k_2
import jp.ne.alravel.sasanqua.R
import kc.LgView as c_2
import kc.ViewStyler as e_2
import kc.StyledFrameLayout as f_2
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
        private val iconStyle: StyleRule = styleOf {
            setColorAttr(R.attr.lg_color_primary)
            setFontSize(it.c(16))
            setGravity(Gravity.CENTER)
        }
    }

    override var delegate: CellEventDelegate? = null
    private val cellHeight = context.c(72)

    /**
     * The bound model is wrapped as optional, so the conditions formatters and the card see an
     * unbound cell as absent.
     */
    private val cellModel = vm.asRxOptional { it }

    /**
     * Extension on ViewManager, so the area is attached to whichever parent calls it, here the
     * detail slot of the stock card.
     */
    private fun ViewManager.layoutOpenDetailArea() {
        val area = c_2(d_2.c(this))
        e_2.a(area).g(true)
        area.applyStyle(null)
        area.applyClass("items-center pr-md py-xs")

        val row = FlexRowView(d_2.c(area))
        e_2.a(row).g(true)
        row.applyStyle(null)
        row.applyClass("justify-end")

        val titleRule = combineRules(LabelStyle.size8, null)
        val titleStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, titleRule)
        val title = m0_2(d_2.c(row))
        e_2.a(title).g(true)
        title.applyStyle(titleStyle)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.applyClass("text-primary")
        cellModel.openDetailLabel()
            .subscribe(title.textWithLayout())
            .addTo(disposable)
        d_2.b(row, title)

        val iconRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, iconStyle)
        val icon = m0_2(d_2.c(row))
        e_2.a(icon).g(true)
        icon.applyStyle(iconRule)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        // The icon follows detailOpened: the close glyph while details are open, the open glyph
        // otherwise.
        vm.map {
            if (it.detailOpened) "{SS_CLOSE}" else "{SS_OPEN}"
        }.subscribe {
            icon.setIconicsText(it)
        }.addTo(disposable)
        d_2.b(row, icon)
        icon.setIconicsText("{}")

        d_2.b(area, row)
        area.setExclusiveOnClick {
            // Inside this extension, plain this is the ViewManager, so the cell must be named to
            // send the event through its delegate.
            this@CyveTraCell.notifyCellEvent("AssetHolingOpenDetail")
        }
        d_2.b(this, area)
    }

    override fun createContentView(uiCtx: k_2<out View>): View {
        val rule = ViewStyle.fragmentContainer
        val frame = f_2(d_2.c(uiCtx))
        e_2.a(frame).g(true)
        frame.applyStyle(rule)
        // Applied after the container style, so only the background colour is replaced.
        frame.mergeStyle { setBackgroundColorAttr(R.attr.lg_color_clear) }

        val content = c_2(d_2.c(frame))
        e_2.a(content).g(true)
        content.applyStyle(null)
        // The detail area and the selection tap are handed over as callbacks. Where and when they
        // run is decided by layoutStockInfoCard.
        content.layoutStockInfoCard(
            cellHeight,
            cellModel,
            disposables = disposable,
            detailListener = {
                layoutOpenDetailArea()
            },
            selectionListener = {
                setExclusiveOnClick {
                    // Qualified so selection is reported for the cell, not for the view that owns
                    // the click.
                    this@CyveTraCell.notifySelected()
                }
            }
        )
        d_2.b(frame, content)
        d_2.b(uiCtx, frame)

        return frame
    }
}
