/*
 * Builds a horizontal stock header: on the left, the stock name above a row holding the code, the
 * exchange type and a regulation view; the center and right areas are left to subclasses.
 * createView creates the root row, fills its three areas in left, center, right order, then
 * attaches it to the Anko context. Every label is fed from a stream on the view model, and each
 * subscription is added to the shared disposable, so disposing it stops all updates.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.DimensionUtils
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.yogaNode as viewStyler
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.extensions.setPaddingBottom
import simplex.laguna.ui.extensions.setPaddingTop
import simplex.laguna.ui.rx.DisposableOwner
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView

open class StockInfoUI(val vm: StockInfoViewModel,
                  private val showRegulation: Boolean,
                  val onTapRegulation: ((View)-> Unit)): AnkoComponent<BaseRelativeView>, DisposableOwner {

    /**
     * Shared by createView and every layout helper; disposing it ends the name, code, exchange and
     * regulation subscriptions together.
     */
    override val disposable: CompositeDisposable = CompositeDisposable()

    override fun createView(ui: AnkoContext<BaseRelativeView>): View {
        val root = FlexRowView(AnkoInternals.getContext(ui))
        // Each view built here gets this call and applyStyleRule before any style is merged into
        // it.
        root.viewStyler().enabled = true
        root.applyStyleRule(null)
        root.mergeStyle {
            // DimensionUtils.dip converts the 16 dp side padding into pixels using the receiver's
            // context.
            paddingRight = DimensionUtils.dip(it, 16)
            paddingLeft = DimensionUtils.dip(it, 16)
        }
        root.setMarginBottom()
        root.setPaddingTop(30)
        root.setPaddingBottom(16)

        // Children are added to the root row in call order, so this order sets their left-to-right
        // placement.
        root.layoutLeftCell()

        root.layoutCenterArea()

        root.layoutRightArea()

        AnkoInternals.addView(ui, root)
        return root
    }

    private fun ViewManager.layoutLeftCell() {
        // ------ 銘柄名余地 -------
        val cell = LgView(AnkoInternals.getContext(this))
        cell.viewStyler().enabled = true
        cell.applyStyleRule(null)
        cell.mergeStyle {
            // With a zero basis, the cell's width comes only from its grow share; if it were the
            // only growing child it would take all the row's spare width.
            flexBasis = 0f
            flexGrow = 1f
        }

        // 銘柄名表示行
        val nameRow = LgView(AnkoInternals.getContext(cell))
        nameRow.viewStyler().enabled = true
        nameRow.applyStyleRule(null)
        nameRow.mergeStyle {
            // Puts the name label in a row and centers it on the cross axis.
            alignItems = YogaAlign.CENTER
            flexDirection = YogaFlexDirection.ROW
        }

        val nameRule = combineRules(LabelStyle.size5, LabelStyle.fontNormal, LabelStyle.defaultText, combineRules(LabelStyle.size6, LabelStyle.fontBold))
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(nameRow))
        nameLabel.viewStyler().enabled = true
        nameLabel.applyStyleRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.mergeStyle {
            nameLabel.applyAutoResize(true)
        }
        // stockNameWithDefault takes the label's context; the label follows each value until the
        // disposable is cleared.
        vm.stockNameWithDefault(nameLabel.context).subscribe(nameLabel.textWithLayout()).addTo(disposable)
        nameLabel.setMarginRight(2)
        AnkoInternals.addView(nameRow, nameLabel)

        AnkoInternals.addView(cell, nameRow)

        // Added after nameRow, so the symbol area comes after the name in the cell's child order.
        cell.layoutSymbolAreaLower()

        // In createView the receiver is root, so the finished cell becomes root's first child.
        AnkoInternals.addView(this, cell)
    }

    /**
     * The base version throws NullPointerException, so createView only completes when a subclass
     * overrides this and layoutRightArea.
     */
    open fun ViewManager.layoutCenterArea() {
        throw NullPointerException()
    }

    open fun ViewManager.layoutRightArea() {
        throw NullPointerException()
    }

    private fun ViewManager.layoutSymbolAreaLower() {
        val area = LgView(AnkoInternals.getContext(this))
        area.viewStyler().enabled = true
        area.applyStyleRule(null)
        area.mergeStyle {
            // Gives the code, exchange and regulation block a fixed 40 dp height.
            height = DimensionUtils.dip(it, 40)
        }

        val row = FlexRowView(AnkoInternals.getContext(area))
        row.viewStyler().enabled = true
        row.applyStyleRule(null)

        // 銘柄コード
        val codeRule = combineRules(LabelStyle.size5, LabelStyle.fontNormal, LabelStyle.defaultText, combineRules(LabelStyle.size8, null))
        val codeLabel = AppCompatTextView(AnkoInternals.getContext(row))
        codeLabel.viewStyler().enabled = true
        codeLabel.applyStyleRule(codeRule)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.mergeStyle {
            colorAttr = R.attr.lg_color_dark_gray
        }
        vm.code.subscribe(codeLabel.textWithLayout()).addTo(disposable)
        AnkoInternals.addView(row, codeLabel)

        val exchangeRule = combineRules(LabelStyle.size5, LabelStyle.fontNormal, LabelStyle.defaultText, combineRules(LabelStyle.size8, null))
        val exchangeLabel = AppCompatTextView(AnkoInternals.getContext(row))
        exchangeLabel.viewStyler().enabled = true
        exchangeLabel.applyStyleRule(exchangeRule)
        exchangeLabel.isHorizontalScrollBarEnabled = false
        exchangeLabel.isVerticalScrollBarEnabled = false
        exchangeLabel.mergeStyle {
            colorAttr = R.attr.lg_color_dark_gray
        }
        vm.exchangeType.subscribe(exchangeLabel.textWithLayout()).addTo(disposable)
        // The 8 dp left margin keeps the exchange type apart from the code before it.
        exchangeLabel.setMarginLeft(DimensionUtils.dip(exchangeLabel.context, 8))
        AnkoInternals.addView(row, exchangeLabel)

        AnkoInternals.addView(area, row)

        // Passes the flag, the regulated stream and the shared disposable; a tap hands the
        // lambda's receiver View to onTapRegulation.
        area.regulationView(showRegulation, vm.regulated, disposable) { onTapRegulation(this) }

        // The area is added to the left cell only after its row and regulation view are in place.
        AnkoInternals.addView(this, area)
    }
}
