/*
 * Builds one row of a ranking-detail list as a stock card. The left side shows the stock name over
 * a subtitle from formatNameWithExchange. The right side shows a ranking-type label and a trading
 * value, and a round rank badge floats over the card's top-left corner. The view tree is built
 * once in createContentView, and each text, color and badge style is mapped from the inherited vm
 * stream, so a newly bound model updates the views in place. Every subscription is added to
 * disposable, and tapping the card reports selection through notifySelected.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.widget.RxTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setClassNames
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected

class RankingTradingPriceDetailCell(context: Context) :
    BindingListCell<RankingDetailStockCardModel>(context), DelegateOwner {

    /**
     * Starts as null. The card's click handler calls notifySelected on this cell, which, as a
     * DelegateOwner, exposes this property.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Builds root > card > ripple > row > (name column, value row), plus a rank badge that is a
     * second child of card. Children are added to each parent after they are configured, and root
     * is attached to uiCtx last before it is returned.
     */
    override fun createContentView(uiCtx: UiContext<out View>): View {
        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.wrapContext(uiCtx))
        // Every view below enables styling first, then merges a style rule and sets class names,
        // in that order.
        ViewStyler.of(root).setStyleEnabled(true)
        root.mergeStyle(rootRule)
        // Layers a theme-attribute background over the fragmentContainer rule already merged on
        // root.
        root.mergeStyle { setBackgroundColorAttr(R.attr.lg_color_background_secondary) }

        val card = LgView(ViewBuilder.wrapContext(root))
        ViewStyler.of(card).setStyleEnabled(true)
        // No base rule is merged here; the spacing comes entirely from the class names on the next
        // line.
        card.mergeStyle(null)
        card.setClassNames("mt-xs mb-3xs")

        // クリックイベント対応
        val ripple = MaskedRippleFrameLayout(ViewBuilder.wrapContext(card))
        ViewStyler.of(ripple).setStyleEnabled(true)
        ripple.mergeStyle(null)
        // The qualified this makes the cell, not the ripple, the receiver of notifySelected inside
        // the lambda.
        ripple.setExclusiveOnClick { this@RankingTradingPriceDetailCell.notifySelected() }
        ripple.setClassNames("py-md mb-md mt-3xs mx-md")
        // The card background goes on the ripple, so the tappable area and the visible card are
        // the same rectangle, while the rank badge sits outside it on card.
        ripple.mergeStyle(ViewStyle.cardBackground())

        val row = FlexRowView(ViewBuilder.wrapContext(ripple))
        ViewStyler.of(row).setStyleEnabled(true)
        row.mergeStyle(null)
        row.setClassNames("ml-xl mr-md items-center")

        val nameColumn = LgView(ViewBuilder.wrapContext(row))
        ViewStyler.of(nameColumn).setStyleEnabled(true)
        nameColumn.mergeStyle(null)
        // A zero basis with grow lets the name column take whatever row width the fixed 180dp
        // value row leaves.
        nameColumn.setClassNames("flex-basis-0 flex-grow")

        val nameRule = combineRules(LabelStyle.base, LabelStyle.typography, LabelStyle.layout, null)
        val nameLabel = AppCompatTextView(ViewBuilder.wrapContext(nameColumn))
        ViewStyler.of(nameLabel).setStyleEnabled(true)
        nameLabel.mergeStyle(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.setClassNames("text-xs font-text-bold text-align-left flex-grow")
        // Each emitted model is turned into text using the label's own context for resources, and
        // pushed into the label.
        vm.map { it.getNameOrDefault(nameLabel.context) }
            .subscribe(RxTextView.text(nameLabel))
            .addTo(disposable)
        nameLabel.applyAutoResize(true)
        ViewBuilder.addView(nameColumn, nameLabel)

        val subRule = combineRules(LabelStyle.base, LabelStyle.typography, LabelStyle.layout, null)
        val subLabel = AppCompatTextView(ViewBuilder.wrapContext(nameColumn))
        ViewStyler.of(subLabel).setStyleEnabled(true)
        subLabel.mergeStyle(subRule)
        subLabel.isHorizontalScrollBarEnabled = false
        subLabel.isVerticalScrollBarEnabled = false
        subLabel.setClassNames("text-3xs text-dark-gray flex-grow")
        vm.map { it.formatNameWithExchange(subLabel.context) }
            .subscribe(RxTextView.text(subLabel))
            .addTo(disposable)
        subLabel.applyAutoResize(true)
        ViewBuilder.addView(nameColumn, subLabel)
        ViewBuilder.addView(row, nameColumn)

        val valueRow = FlexRowView(ViewBuilder.wrapContext(row))
        ViewStyler.of(valueRow).setStyleEnabled(true)
        valueRow.mergeStyle(null)
        valueRow.setClassNames("items-center")
        // Fixes the value area at 180dp, converted to pixels for the current screen density.
        valueRow.setWidth2(valueRow.context.dip(180))

        val typeRule = combineRules(LabelStyle.base, LabelStyle.typography, LabelStyle.layout, null)
        val typeLabel = AppCompatTextView(ViewBuilder.wrapContext(valueRow))
        ViewStyler.of(typeLabel).setStyleEnabled(true)
        typeLabel.mergeStyle(typeRule)
        typeLabel.isHorizontalScrollBarEnabled = false
        typeLabel.isVerticalScrollBarEnabled = false
        typeLabel.setClassNames("text-align-center text-3xs text-dark-gray mx-xs")
        // Two fixed lines at a fixed 50dp width keep the type label the same size whatever text it
        // gets, so the value label's space stays stable.
        typeLabel.setLines(2)
        typeLabel.setWidth2(typeLabel.context.dip(50))
        vm.map { it.getRankingTypeLabel(typeLabel.context) }
            .subscribe(RxTextView.text(typeLabel))
            .addTo(disposable)
        ViewBuilder.addView(valueRow, typeLabel)

        val valueRule = combineRules(LabelStyle.base, LabelStyle.typography, LabelStyle.layout, null)
        val valueLabel = AppCompatTextView(ViewBuilder.wrapContext(valueRow))
        ViewStyler.of(valueLabel).setStyleEnabled(true)
        valueLabel.mergeStyle(valueRule)
        valueLabel.isHorizontalScrollBarEnabled = false
        valueLabel.isVerticalScrollBarEnabled = false
        // Zero basis plus grow lets the value take the 180dp left after the 50dp type label and
        // its mx-xs margins, right-aligned.
        valueLabel.setClassNames("text-sm text-align-right font-number-default flex-basis-0 flex-grow")
        valueLabel.mergeStyle { setColorAttr(R.attr.lg_color_primary) }
        vm.map { data -> data.formatTradingValue(valueLabel.context) }
            .subscribe(RxTextView.text(valueLabel))
            .addTo(disposable)
        valueLabel.applyAutoResize(true)
        ViewBuilder.addView(valueRow, valueLabel)
        ViewBuilder.addView(row, valueRow)
        ViewBuilder.addView(ripple, row)
        ViewBuilder.addView(card, ripple)

        // 順位
        val rankView = LgView(ViewBuilder.wrapContext(card))
        ViewStyler.of(rankView).setStyleEnabled(true)
        rankView.mergeStyle(null)
        // The badge is absolutely positioned at 8dp left and 20dp top as a 32dp square, so it
        // overlaps the card instead of taking part in the row layout.
        rankView.mergeStyle { styleContext ->
            setPosition(YogaPositionType.ABSOLUTE)
            setTop(rankView.context.dip(20))
            setLeft(styleContext.dip(8))
            setWidth(rankView.context.dip(32))
            setHeight(rankView.context.dip(32))
            setJustifyContent(YogaJustify.CENTER)
            // the rank badge style follows the bound model
            vm.map { cellModel ->
                styleOf {
                    setBackgroundColor(cellModel.getRankColor(rankView.context))
                    // A 16dp radius is half of the 32dp side, which turns the square into a
                    // circle.
                    setCornerRadius(rankView.context.dip(16).toFloat())
                    // Only top-three items get a 1dp border with the light border color. For the
                    // others, null is passed for both border width and border color.
                    setBorderWidth(if (cellModel.isTopThree()) rankView.context.dip(1) else null)
                    setBorderColorAttr(if (cellModel.isTopThree()) R.attr.lg_color_border_light else null)
                }
            }.subscribe(rankView::mergeStyle).addTo(disposable)
        }
        // Elevation of 5dp draws the badge above other children of card, such as the ripple
        // holding the card background.
        rankView.z = rankView.context.dip(5).toFloat()

        val rankRule = combineRules(LabelStyle.base, LabelStyle.typography, LabelStyle.layout, null)
        val rankLabel = AppCompatTextView(ViewBuilder.wrapContext(rankView))
        ViewStyler.of(rankLabel).setStyleEnabled(true)
        rankLabel.mergeStyle(rankRule)
        rankLabel.isHorizontalScrollBarEnabled = false
        rankLabel.isVerticalScrollBarEnabled = false
        rankLabel.setClassNames("text-xs text-align-center font-number-default")
        // Rank text and rank text color are bound separately, so both follow each newly emitted
        // model.
        vm.map { it.formatRank() }
            .subscribe(RxTextView.text(rankLabel))
            .addTo(disposable)
        vm.map { data -> data.getRankTextColor(rankLabel.context) }
            .subscribe(RxTextView.color(rankLabel))
            .addTo(disposable)
        rankLabel.applyAutoResize(true)
        ViewBuilder.addView(rankView, rankLabel)
        // The badge is added to card after the ripple, so it is the last child drawn in the card.
        ViewBuilder.addView(card, rankView)
        ViewBuilder.addView(root, card)
        ViewBuilder.addView(uiCtx, root)
        return root
    }
}
