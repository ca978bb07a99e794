/*
 * Builds the view for one foreign stock search result row and binds it to the row's item stream.
 * createContentView assembles a ripple frame holding a row: a text column with the name label over
 * the ticker label, then a fixed-width add-icon container at the end. Each child is created with
 * its parent's context, styled, then added, and the finished tree is added to the UI context and
 * returned. Label text and icon visibility follow the item stream through Rx subscriptions
 * collected in disposable. A tap anywhere on the ripple frame reports selection.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.list

import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import jp.ne.alravel.sasanqua.R

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein

import io.reactivex.rxkotlin.addTo

import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapOptionalString
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsLabel
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleRules
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected

import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

import kc.LgView
import kc.yogaNode as layoutNodeOf

class ForeignStockSearchResultCell(context: Context) : BindingListCell<ForeignStockSearchResult>(context), DelegateOwner, KodeinAware {
  /**
   * The Kodein container is found lazily from the nearest one reachable through this view's
   * context.
   */
  override val kodein: Kodein by closestKodein()

  /**
   * Stays null until something outside this cell assigns it.
   */
  override var delegate: CellEventDelegate? = null

  /**
   * Re-exposes vm as an optional stream, so the bindings below read fields with ?. and can handle
   * a missing item.
   */
  private val cellModel = vm.asRxOptionalMapped { it }

  override fun createContentView(uiCtx: UiContext<View>): View {
    val rippleLayout = MaskedRippleFrameLayout(ViewBuilder.contextOf(uiCtx))
    layoutNodeOf(rippleLayout).setFill(true)
    rippleLayout.applyStyleRule(null)
    rippleLayout.setFlexBasis()
    // The whole ripple area is the tap target. A tap calls notifySelected rather than acting
    // itself.
    rippleLayout.setExclusiveOnClick { notifySelected() }

    val row = FlexRowView(ViewBuilder.contextOf(rippleLayout))
    layoutNodeOf(row).setFill(true)
    row.applyStyleRule(null)
    row.applyStyleClasses("flex-grow items-center mx-md")

    val textRow = FlexRowView(ViewBuilder.contextOf(row))
    layoutNodeOf(textRow).setFill(true)
    textRow.applyStyleRule(null)
    textRow.applyStyleClasses("flex-basis-0 flex-grow justify-between")

    val column = ColumnView(ViewBuilder.contextOf(textRow))
    layoutNodeOf(column).setFill(true)
    column.applyStyleRule(null)
    column.applyStyleClasses("items-start justify-center")

    // This extra rule is passed last to the base label rules when building the name label's style.
    val nameStyle = mergeStyleRules(LabelStyle.size7, null)
    val nameLabelStyle = mergeStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, nameStyle)
    val nameLabel = AppCompatTextView(ViewBuilder.contextOf(column))
    layoutNodeOf(nameLabel).setFill(true)
    nameLabel.applyStyleRule(nameLabelStyle)
    nameLabel.isHorizontalScrollBarEnabled = false
    nameLabel.isVerticalScrollBarEnabled = false
    nameLabel.applyStyleClasses("font-text-bold flex-grow flex-shrink")
    nameLabel.applyAutoResize(true, 2)
    // A missing item gives a null name, which mapOptionalString turns into text before it is set
    // with relayout on the label.
    cellModel.mapOptional { it?.name }
        .mapOptionalString()
        .subscribe(nameLabel.textWithLayout())
        .addTo(disposable)
    nameLabel.mergeStyle { gravity = Gravity.CENTER_VERTICAL }
    // dip converts 30 density-independent pixels to real pixels for this screen, so the name label
    // keeps a fixed height.
    nameLabel.setHeight2(nameLabel.context.dip(30))
    ViewBuilder.addView(column, nameLabel)

    // Gives the ticker line the theme's dark gray color attribute on top of the shared label
    // rules.
    val tickerColor = styleOf { color = R.attr.lg_color_dark_gray }
    val tickerStyle = mergeStyleRules(LabelStyle.size8, tickerColor)
    val tickerLabelStyle = mergeStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, tickerStyle)
    val tickerLabel = AppCompatTextView(ViewBuilder.contextOf(column))
    layoutNodeOf(tickerLabel).setFill(true)
    tickerLabel.applyStyleRule(tickerLabelStyle)
    tickerLabel.isHorizontalScrollBarEnabled = false
    tickerLabel.isVerticalScrollBarEnabled = false
    tickerLabel.applyStyleClasses("mt-2xs flex-shrink")
    tickerLabel.applyAutoResize(true)
    // The ticker text comes from tickerWithRegion, built from the item stream with the label's
    // context.
    cellModel.tickerWithRegion(tickerLabel.context)
        .subscribe(tickerLabel.textWithLayout())
        .addTo(disposable)
    ViewBuilder.addView(column, tickerLabel)
    ViewBuilder.addView(textRow, column)
    ViewBuilder.addView(row, textRow)

    val iconContainer = LgView(ViewBuilder.contextOf(row))
    layoutNodeOf(iconContainer).setFill(true)
    iconContainer.applyStyleRule(null)
    iconContainer.applyStyleClasses("flex-row justify-end")

    val iconStyle = mergeStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
    val iconLabel = AppCompatTextView(ViewBuilder.contextOf(iconContainer))
    layoutNodeOf(iconLabel).setFill(true)
    iconLabel.applyStyleRule(iconStyle)
    iconLabel.isHorizontalScrollBarEnabled = false
    iconLabel.isVerticalScrollBarEnabled = false
    iconLabel.applyStyleClasses("text-primary text-md")
    ViewBuilder.addView(iconContainer, iconLabel)
    // The label shows an icon from an iconics token instead of plain text, so the container needs
    // no image view.
    iconLabel.setIconicsLabel("{SS_MARK_ADD}")

    // The icon area has a fixed 20 dip width so the text row can grow into the rest of the row.
    iconContainer.setWidth2(iconContainer.context.dip(20))
    // This uses vm directly, not cellModel, so each item's enableAddIcon flag shows or hides the
    // icon container through its layout node.
    vm.map { it.enableAddIcon }
        .subscribe(iconContainer.yogaVisibility())
        .addTo(disposable)
    ViewBuilder.addView(row, iconContainer)

    ViewBuilder.addView(rippleLayout, row)
    // Only the outermost view is attached to the UI context. Everything else was attached to its
    // parent above.
    ViewBuilder.addView(uiCtx, rippleLayout)
    return rippleLayout
  }
}
