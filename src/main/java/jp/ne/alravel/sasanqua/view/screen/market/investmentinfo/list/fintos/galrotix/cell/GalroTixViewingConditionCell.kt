/*
 * Builds a list row with a thin left divider and a tappable ripple area that holds the
 * viewing-condition title and a chevron icon. A tap sends a cell event keyed by the companion's
 * viewingStatusKey. Other code can read that key through getViewingStatusKey to recognize the
 * event. No model data is bound; the title comes from a string resource.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent

class GalroTixViewingConditionCell(context: Context) :
        BindingListCell<GalroTixViewingConditionCellModel>(context), DelegateOwner {

    companion object {
        private const val reportTagKey ="ReportShowViewingCondition"
        private const val viewingStatusKey = "showViewingStatus"

        /**
         * Public accessor for the private key, letting code outside the cell match incoming event
         * keys against the one this cell sends.
         */
        fun getViewingStatusKey(): String = viewingStatusKey
    }

    /**
     * Starts null and is assigned from outside the cell.
     */
    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: AnkoContext<out View>): StyledFrameLayout {
        val rootRule = ViewStyle.defaultRule()
        val container = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyleRule(rootRule)
        // Row direction lays the divider and the tap area out side by side.
        container.setStyleClasses("flex-row border-x-0.5 border-light")
        val divider = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(divider).setEnabled(true)
        divider.applyStyleRule(null)
        divider.setStyleClasses("border-l border-light my-sm")
        // A width of 1 plus the left border gives a vertical rule. The explicit vertical margin of
        // 6 is merged in after the my-sm class has been set.
        divider.setWidth2(1)
        divider.mergeStyle {
            setMarginVertical(6)
        }
        AnkoInternals.addView(container, divider)
        val touchable = MaskedRippleFrameLayout(AnkoInternals.getContext(container))
        ViewStyler.of(touchable).setEnabled(true)
        touchable.applyStyleRule(null)
        // flex-grow with flex-basis-0 lets the tap area take all the width the divider leaves, so
        // the rest of the row is tappable.
        touchable.setStyleClasses("flex-grow flex-row flex-basis-0 items-center mx-sm justify-start")
        val reportTitle = touchable.context.getString(R.string.fintos_report_viewing_condition_title)
        val titleSizeRule = combineRules(LabelStyle.sizeS(), null)
        val titleRule = combineRules(LabelStyle.labelBase(), LabelStyle.labelFont(), LabelStyle.labelColor(), titleSizeRule)
        val title = AppCompatTextView(AnkoInternals.getContext(touchable))
        ViewStyler.of(title).setEnabled(true)
        title.applyStyleRule(titleRule)
        title.setHorizontalScrollBarEnabled(false)
        title.setVerticalScrollBarEnabled(false)
        title.setText(reportTitle)
        title.setStyleClasses("text-primary flex-shrink")
        // Only the title is marked to shrink and auto-resize; the chevron added next has no such
        // class.
        title.applyAutoResize(true)
        AnkoInternals.addView(touchable, title)
        val chevronRule = combineRules(LabelStyle.labelBase(), LabelStyle.labelFont(), LabelStyle.labelColor(), null)
        val chevron = AppCompatTextView(AnkoInternals.getContext(touchable))
        ViewStyler.of(chevron).setEnabled(true)
        chevron.applyStyleRule(chevronRule)
        chevron.setHorizontalScrollBarEnabled(false)
        chevron.setVerticalScrollBarEnabled(false)
        chevron.setStyleClasses("text-primary")
        AnkoInternals.addView(touchable, chevron)
        // The brace token names an icon for setIconicsText rather than being shown as literal
        // text. It is set after the chevron has been attached.
        chevron.setIconicsText("{SS_CHEVRON}")
        touchable.setExclusiveOnClick {
            // Sends the event under the viewingStatusKey string rather than through notifySelected
            // as the more cell does, so a receiver can tell this tap apart by its key.
            notifyCellEvent(getViewingStatusKey())
        }
        AnkoInternals.addView(container, touchable)
        AnkoInternals.addView(uiCtx, container)
        return container
    }
}
