/*
 * Builds the list cell for choosing a holding to sell as a card with three stacked parts: a header
 * (name, code, deposit type, current value, profit/loss), a two-row detail grid (holding amount
 * with pending order amount, acquisition cost, acquisition price, current price with day change),
 * and a navigation line. createContentView builds the view tree once. Each value label subscribes
 * to a stream derived from cellModel, so new model values change only text, colour or visibility
 * and do not rebuild views. Every subscription goes into disposable, either directly or through
 * the disposables argument the header helpers receive. A tap anywhere on the card calls
 * notifySelected.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection.list

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.acquisitionCost
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.acquisitionPrice
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.currentPrice
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.currentValue
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.hasOrderAmount
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.name
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.orderAmount
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.positionAmountValue
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.holdingAmountLabel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.priceDayDifference
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.priceDayDifferenceColor
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.profitLoss
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import app.util.getLocalizedName
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.withDefault
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyBaseStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.lgTitleLabel
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected

/**
 * 売却銘柄選択時のリストセル View.
 *
 * @param [context] コンテキスト
 */
class SingleStockSellSelectionCell(
    context: Context,
    override var delegate: CellEventDelegate? = null
) : BindingListCell<CyveTraCellModel>(context), DelegateOwner {

  /**
   * Model
   */
  private val cellModel = vm.asRxOptionalMapped { it }

  /** カードの高さ */
  private val cardHeight = context.dip(72)

  /** 詳細表示エリアの高さ */
  private val detailHeight = context.dip(52)

  /**
   * 上部レイアウト
   */
  private fun ViewManager.layoutCardHeaderUpper(
      cardHeight: Int,
      cellModel: Observable<RxOptional<CyveTraCellModel>>,
      disposables: CompositeDisposable
  ) {
    // Every helper here uses the same steps: create a view from its parent's context, enable
    // ViewStyler, apply base rule, classes and merged style, bind streams, and only then addView
    // it to its parent. A view that is never passed to addView does not appear.
    val row = LgView(AnkoInternals.getContext(this))
    ViewStyler.of(row).setEnabled(true)
    row.applyBaseStyle(null)
    // flex-row places name, code and deposit type side by side, and items-center centres them
    // vertically within the row.
    row.applyStyleClasses("flex-row items-center")

    // 銘柄名
    val nameSizeRule = combineStyleRules(LabelStyle.sizeXS(), null)
    // Each label combines font, colour and spacing with a size rule. Only that last part differs
    // between labels: XS for the name, XXS for code and deposit type.
    val nameRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(), nameSizeRule)
    val nameLabel = AppCompatTextView(AnkoInternals.getContext(row))
    ViewStyler.of(nameLabel).setEnabled(true)
    nameLabel.applyBaseStyle(nameRule)
    nameLabel.isHorizontalScrollBarEnabled = false
    nameLabel.isVerticalScrollBarEnabled = false
    nameLabel.applyStyleClasses("font-text-bold mr-xs")
    nameLabel.mergeStyle {
      gravity = Gravity.START or Gravity.CENTER_VERTICAL
      // Each header slot is one third of cardHeight, for example 72dip / 3 = 24dip. This row plus
      // the value and profit rows of layoutCardHeaderLower fill the cardHeight set on headerBody.
      height = cardHeight / 3
    }
    // addTo ties the binding to the container passed in, which layoutCardHeader gives as the
    // cell's disposable.
    cellModel.name().subscribe(nameLabel.textWithLayout()).addTo(disposables)
    AnkoInternals.addView(row, nameLabel)

    // 銘柄コード
    val codeSizeRule = combineStyleRules(LabelStyle.sizeXXS(), null)
    val codeRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(), codeSizeRule)
    val codeLabel = AppCompatTextView(AnkoInternals.getContext(row))
    ViewStyler.of(codeLabel).setEnabled(true)
    codeLabel.applyBaseStyle(codeRule)
    codeLabel.isHorizontalScrollBarEnabled = false
    codeLabel.isVerticalScrollBarEnabled = false
    codeLabel.applyStyleClasses("mr-xs")
    codeLabel.mergeStyle {
      // The code is drawn in dark gray so it reads as secondary to the bold name next to it.
      textColorAttr = R.attr.lg_color_dark_gray
      gravity = Gravity.START or Gravity.CENTER_VERTICAL
      height = cardHeight / 3
    }
    // The safe-call chain yields null when the model, its data or the code is absent. withDefault
    // is applied to that optional before the text reaches the label.
    cellModel.mapOptional { it?.data?.code }
        .withDefault()
        .subscribe(codeLabel.textWithLayout())
        .addTo(disposables)
    AnkoInternals.addView(row, codeLabel)

    // 預り区分
    val depositSizeRule = combineStyleRules(LabelStyle.sizeXXS(), null)
    val depositRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(), depositSizeRule)
    val depositLabel = AppCompatTextView(AnkoInternals.getContext(row))
    ViewStyler.of(depositLabel).setEnabled(true)
    depositLabel.applyBaseStyle(depositRule)
    depositLabel.isHorizontalScrollBarEnabled = false
    depositLabel.isVerticalScrollBarEnabled = false
    // flex-basis-0 with flex-grow lets the deposit label take whatever width the name and code
    // leave in the row.
    depositLabel.applyStyleClasses("flex-basis-0 flex-grow font-text-bold")
    depositLabel.mergeStyle {
      textColorAttr = R.attr.lg_color_primary
      gravity = Gravity.START or Gravity.CENTER_VERTICAL
      height = cardHeight / 3
    }
    depositLabel.applyAutoResize(true)
    // getLocalizedName gets the label's own context, so the name is resolved from that context
    // each time the model emits.
    val depositTypeName = cellModel.mapOptional { model ->
      model?.data?.depositType?.getLocalizedName(depositLabel.context)
    }.withDefault()
    depositTypeName.subscribe(depositLabel.text()).addTo(disposables)
    AnkoInternals.addView(row, depositLabel)

    // The row is attached to the receiver only after all three labels are in it.
    AnkoInternals.addView(this, row)
  }

  /**
   * 下部レイアウト
   */
  private fun ViewManager.layoutCardHeaderLower(
      cardHeight: Int,
      cellModel: Observable<RxOptional<CyveTraCellModel>>,
      disposables: CompositeDisposable
  ) {
    // The column stacks the value row above the profit row in the order they are added below.
    val column = LgView(AnkoInternals.getContext(this))
    ViewStyler.of(column).setEnabled(true)
    column.applyBaseStyle(null)

    val valueRow = FlexRowView(AnkoInternals.getContext(column))
    ViewStyler.of(valueRow).setEnabled(true)
    valueRow.applyBaseStyle(null)
    // Unlike the bound values, this title is a fixed string resource set once at build time.
    val valueTitle = valueRow.context.getString(R.string.stock_asset_card_label_asset_value)
    val valueTitleRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(), null)
    val valueTitleLabel = AppCompatTextView(AnkoInternals.getContext(valueRow))
    ViewStyler.of(valueTitleLabel).setEnabled(true)
    valueTitleLabel.applyBaseStyle(valueTitleRule)
    valueTitleLabel.isHorizontalScrollBarEnabled = false
    valueTitleLabel.isVerticalScrollBarEnabled = false
    valueTitleLabel.text = valueTitle
    valueTitleLabel.applyStyleClasses("text-2xs text-dark-gray")
    valueTitleLabel.mergeStyle {
      // The title is pushed to the bottom of its 24dip slot (for a 72dip card) so it sits on the
      // same baseline area as the larger value text beside it.
      gravity = Gravity.BOTTOM
      height = cardHeight / 3
    }
    AnkoInternals.addView(valueRow, valueTitleLabel)

    // The number style is merged with no extra rule, then combined like the other labels.
    val valueNumberRule = LabelStyle.number().merged(null)
    val valueRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(), valueNumberRule)
    val valueLabel = AppCompatTextView(AnkoInternals.getContext(valueRow))
    ViewStyler.of(valueLabel).setEnabled(true)
    valueLabel.applyBaseStyle(valueRule)
    valueLabel.isHorizontalScrollBarEnabled = false
    valueLabel.isVerticalScrollBarEnabled = false
    // flex-grow and flex-shrink let the value take the spare width between title and yen unit and
    // give it back when the text is long.
    valueLabel.applyStyleClasses("text-md mr-3xs flex-grow flex-shrink")
    valueLabel.applyAutoResize(true)
    // currentValue needs no context, unlike profitLoss below.
    cellModel.currentValue().subscribe(valueLabel.text()).addTo(disposables)
    AnkoInternals.addView(valueRow, valueLabel)

    // The yen unit is a fixed resource placed after the value, so the bound text carries only the
    // number.
    val yenUnit = valueRow.context.getString(R.string.unit_yen)
    val yenRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(), null)
    val yenLabel = AppCompatTextView(AnkoInternals.getContext(valueRow))
    ViewStyler.of(yenLabel).setEnabled(true)
    yenLabel.applyBaseStyle(yenRule)
    yenLabel.isHorizontalScrollBarEnabled = false
    yenLabel.isVerticalScrollBarEnabled = false
    yenLabel.text = yenUnit
    yenLabel.applyStyleClasses("text-2xs")
    yenLabel.mergeStyle {
      gravity = Gravity.BOTTOM
      // Bottom gravity plus 4dip bottom padding keeps the small unit near the baseline of the
      // larger value.
      paddingBottom = yenLabel.context.dip(4)
    }
    AnkoInternals.addView(valueRow, yenLabel)
    AnkoInternals.addView(column, valueRow)

    val profitRow = FlexRowView(AnkoInternals.getContext(column))
    ViewStyler.of(profitRow).setEnabled(true)
    profitRow.applyBaseStyle(null)
    profitRow.mergeStyle {
      // The negative 4dip margin pulls the profit row up against the value row. Its height is
      // still one third of cardHeight, for example 24dip.
      marginTop = profitRow.context.dip(-4)
      height = cardHeight / 3
    }
    val profitTitle = profitRow.context.getString(R.string.stock_asset_card_label_asset_profit)
    val profitTitleRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(), null)
    val profitTitleLabel = AppCompatTextView(AnkoInternals.getContext(profitRow))
    ViewStyler.of(profitTitleLabel).setEnabled(true)
    profitTitleLabel.applyBaseStyle(profitTitleRule)
    profitTitleLabel.isHorizontalScrollBarEnabled = false
    profitTitleLabel.isVerticalScrollBarEnabled = false
    profitTitleLabel.text = profitTitle
    profitTitleLabel.applyStyleClasses("text-2xs text-dark-gray")
    AnkoInternals.addView(profitRow, profitTitleLabel)

    val profitRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(), null)
    val profitLabel = AppCompatTextView(AnkoInternals.getContext(profitRow))
    ViewStyler.of(profitLabel).setEnabled(true)
    profitLabel.applyBaseStyle(profitRule)
    profitLabel.isHorizontalScrollBarEnabled = false
    profitLabel.isVerticalScrollBarEnabled = false
    // flex-grow with zero basis fills the rest of the row, and text-align-right puts the
    // profit/loss at the right edge.
    profitLabel.applyStyleClasses("text-xs flex-grow flex-basis-0 text-align-right")
    profitLabel.applyAutoResize(true)
    // profitLoss gets the label's context, unlike currentValue above.
    cellModel.profitLoss(profitLabel.context).subscribe(profitLabel.text()).addTo(disposables)
    AnkoInternals.addView(profitRow, profitLabel)
    AnkoInternals.addView(column, profitRow)

    // The column is attached after both rows have been filled.
    AnkoInternals.addView(this, column)
  }

  /**
   * 詳細表示エリア
   */
  private fun ViewManager.layoutDetailArea() {
    // The detail area holds two grid rows, each detailHeight tall. For example 52dip + 52dip =
    // 104dip before borders.
    val detailArea = LgView(AnkoInternals.getContext(this))
    ViewStyler.of(detailArea).setEnabled(true)
    detailArea.applyBaseStyle(null)

    // 1 段目: 保有数量 / 取得金額
    val primaryRow = FlexRowView(AnkoInternals.getContext(detailArea))
    ViewStyler.of(primaryRow).setEnabled(true)
    primaryRow.applyBaseStyle(null)
    primaryRow.mergeStyle {
      height = detailHeight
      // `it` is the argument the mergeStyle block receives, and the primary border is built from
      // it.
      border = Border.forContext(it).primary().build()
    }

    val amountColumn = ColumnView(AnkoInternals.getContext(primaryRow))
    ViewStyler.of(amountColumn).setEnabled(true)
    amountColumn.applyBaseStyle(null)
    // border-r border-light draws the divider between the amount and cost columns. justify-between
    // keeps the title at the top and the value row at the bottom of the 52dip cell.
    amountColumn.applyStyleClasses("px-md py-xs justify-between border-r border-light")
    val amountTitleColorRule = styleOf { textColorAttr = R.attr.lg_color_dark_gray }
    val amountTitleSizeRule = combineStyleRules(LabelStyle.sizeXXS(), amountTitleColorRule)
    val amountTitleRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(),
        amountTitleSizeRule)
    val amountTitleLabel = AppCompatTextView(AnkoInternals.getContext(amountColumn))
    ViewStyler.of(amountTitleLabel).setEnabled(true)
    amountTitleLabel.applyBaseStyle(amountTitleRule)
    amountTitleLabel.isHorizontalScrollBarEnabled = false
    amountTitleLabel.isVerticalScrollBarEnabled = false
    // This title comes from the model through holdingAmountLabel, unlike the other titles, which
    // are fixed string resources.
    cellModel.holdingAmountLabel(amountTitleLabel.context)
        .subscribe(amountTitleLabel.textWithLayout())
        .addTo(disposable)
    AnkoInternals.addView(amountColumn, amountTitleLabel)

    val amountRow = FlexRowView(AnkoInternals.getContext(amountColumn))
    ViewStyler.of(amountRow).setEnabled(true)
    amountRow.applyBaseStyle(null)
    // justify-end packs amount, spacer and order label toward the right edge of the column.
    amountRow.applyStyleClasses("justify-end item-center")

    val amountNumberRule = LabelStyle.number().merged(null)
    val amountSizeRule = combineStyleRules(LabelStyle.sizeXXS(), amountNumberRule)
    val amountRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(), amountSizeRule)
    val amountLabel = AppCompatTextView(AnkoInternals.getContext(amountRow))
    ViewStyler.of(amountLabel).setEnabled(true)
    amountLabel.applyBaseStyle(amountRule)
    amountLabel.isHorizontalScrollBarEnabled = false
    amountLabel.isVerticalScrollBarEnabled = false
    // With zero basis, spare width is split 3:2 with the order label. For example, 104dip of row
    // width minus the 4dip spacer leaves 100dip, giving 60dip to the amount and 40dip to the
    // order.
    amountLabel.applyStyleClasses("flex-basis-0 flex-grow-3")
    amountLabel.mergeStyle { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
    amountLabel.applyAutoResize(true)
    // positionAmountValue needs no context, unlike holdingAmountLabel and orderAmount.
    cellModel.positionAmountValue().subscribe(amountLabel.textWithLayout()).addTo(disposable)
    AnkoInternals.addView(amountRow, amountLabel)

    val amountSpacer = LgView(AnkoInternals.getContext(amountRow))
    ViewStyler.of(amountSpacer).setEnabled(true)
    amountSpacer.applyBaseStyle(null)
    // The fixed 4dip spacer keeps the amount and the order amount apart and does not take part in
    // the grow split.
    amountSpacer.setWidth2(amountSpacer.context.dip(4))
    AnkoInternals.addView(amountRow, amountSpacer)

    // 注文中数量 (注文がある場合のみ表示)
    val orderNumberRule = LabelStyle.number().merged(null)
    val orderSizeRule = combineStyleRules(LabelStyle.sizeXXS(), orderNumberRule)
    val orderRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(), orderSizeRule)
    val orderLabel = AppCompatTextView(AnkoInternals.getContext(amountRow))
    ViewStyler.of(orderLabel).setEnabled(true)
    orderLabel.applyBaseStyle(orderRule)
    orderLabel.isHorizontalScrollBarEnabled = false
    orderLabel.isVerticalScrollBarEnabled = false
    // text-primary colours the pending order amount so it stands out from the held amount.
    orderLabel.applyStyleClasses("flex-basis-0 flex-grow-2 text-primary")
    orderLabel.mergeStyle { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
    orderLabel.applyAutoResize(true)
    cellModel.orderAmount(orderLabel.context).subscribe(orderLabel.textWithLayout()).addTo(disposable)
    // Visibility has its own stream from hasOrderAmount, separate from the text stream above, so
    // the two update independently on each model emission.
    cellModel.hasOrderAmount().subscribe(orderLabel.yogaVisibility()).addTo(disposable)
    AnkoInternals.addView(amountRow, orderLabel)
    AnkoInternals.addView(amountColumn, amountRow)
    // Nested views are attached inside-out: the row into its column, then the column into
    // primaryRow.
    AnkoInternals.addView(primaryRow, amountColumn)

    val costColumn = ColumnView(AnkoInternals.getContext(primaryRow))
    ViewStyler.of(costColumn).setEnabled(true)
    costColumn.applyBaseStyle(null)
    costColumn.applyStyleClasses("px-md py-xs justify-between")
    // lgTitleLabel adds a fixed resource title in dark gray. The amount column instead builds its
    // title by hand because it is bound to the model.
    costColumn.lgTitleLabel(
        costColumn.context.getString(R.string.stock_asset_card_label_acquisition_cost),
        styleOf { textColorAttr = R.attr.lg_color_dark_gray })

    val costBox = LgView(AnkoInternals.getContext(costColumn))
    ViewStyler.of(costBox).setEnabled(true)
    costBox.applyBaseStyle(null)
    // The value box is fixed at 20dip, so the label inside must fit that height.
    costBox.setHeight2(costBox.context.dip(20))
    val costNumberRule = LabelStyle.number().merged(null)
    val costSizeRule = combineStyleRules(LabelStyle.sizeXXS(), costNumberRule)
    val costRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(), costSizeRule)
    val costLabel = AppCompatTextView(AnkoInternals.getContext(costBox))
    ViewStyler.of(costLabel).setEnabled(true)
    costLabel.applyBaseStyle(costRule)
    costLabel.isHorizontalScrollBarEnabled = false
    costLabel.isVerticalScrollBarEnabled = false
    // flex-shrink lets the cost text give up width inside the fixed box rather than overflow it.
    costLabel.applyStyleClasses("flex-shrink")
    costLabel.applyAutoResize(true)
    cellModel.acquisitionCost(costLabel.context).subscribe(costLabel.textWithLayout()).addTo(disposable)
    AnkoInternals.addView(costBox, costLabel)
    AnkoInternals.addView(costColumn, costBox)
    AnkoInternals.addView(primaryRow, costColumn)
    // primaryRow is attached before secondaryRow is built, so it sits first in the detail area.
    AnkoInternals.addView(detailArea, primaryRow)

    // 2 段目: 取得単価 / 現在値
    val secondaryRow = FlexRowView(AnkoInternals.getContext(detailArea))
    ViewStyler.of(secondaryRow).setEnabled(true)
    secondaryRow.applyBaseStyle(null)
    secondaryRow.mergeStyle {
      height = detailHeight
      // Only a light top edge is drawn, which separates this row from the primary row above it.
      border = Border.forContext(it).topEdge().withNormalWidth().useLightColor().build()
    }

    val acquisitionPriceColumn = ColumnView(AnkoInternals.getContext(secondaryRow))
    ViewStyler.of(acquisitionPriceColumn).setEnabled(true)
    acquisitionPriceColumn.applyBaseStyle(null)
    // The same padding, spacing and divider classes as the amount column keep the two grid rows
    // aligned.
    acquisitionPriceColumn.applyStyleClasses("px-md py-xs justify-between border-r border-light")
    acquisitionPriceColumn.lgTitleLabel(
        acquisitionPriceColumn.context.getString(R.string.stock_asset_card_label_acquisition_price),
        styleOf { textColorAttr = R.attr.lg_color_dark_gray })

    val acquisitionPriceBox = LgView(AnkoInternals.getContext(acquisitionPriceColumn))
    ViewStyler.of(acquisitionPriceBox).setEnabled(true)
    acquisitionPriceBox.applyBaseStyle(null)
    // Like costBox, this box is fixed at 20dip.
    acquisitionPriceBox.setHeight2(acquisitionPriceBox.context.dip(20))
    val acquisitionPriceNumberRule = LabelStyle.number().merged(null)
    val acquisitionPriceSizeRule = combineStyleRules(LabelStyle.sizeXXS(), acquisitionPriceNumberRule)
    val acquisitionPriceRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(),
        acquisitionPriceSizeRule)
    val acquisitionPriceLabel = AppCompatTextView(AnkoInternals.getContext(acquisitionPriceBox))
    ViewStyler.of(acquisitionPriceLabel).setEnabled(true)
    acquisitionPriceLabel.applyBaseStyle(acquisitionPriceRule)
    acquisitionPriceLabel.isHorizontalScrollBarEnabled = false
    acquisitionPriceLabel.isVerticalScrollBarEnabled = false
    acquisitionPriceLabel.applyStyleClasses("flex-shrink")
    acquisitionPriceLabel.applyAutoResize(true)
    // acquisitionPrice gets the label's context, like the other formatted values in the grid.
    cellModel.acquisitionPrice(acquisitionPriceLabel.context)
        .subscribe(acquisitionPriceLabel.textWithLayout())
        .addTo(disposable)
    AnkoInternals.addView(acquisitionPriceBox, acquisitionPriceLabel)
    AnkoInternals.addView(acquisitionPriceColumn, acquisitionPriceBox)
    AnkoInternals.addView(secondaryRow, acquisitionPriceColumn)

    val priceColumn = ColumnView(AnkoInternals.getContext(secondaryRow))
    ViewStyler.of(priceColumn).setEnabled(true)
    priceColumn.applyBaseStyle(null)
    priceColumn.applyStyleClasses("px-md py-xs justify-between")
    priceColumn.lgTitleLabel(
        priceColumn.context.getString(R.string.stock_asset_card_label_price),
        styleOf { textColorAttr = R.attr.lg_color_dark_gray })

    // priceRow follows the same arrangement as amountRow: a main value, a 4dip spacer, then a
    // secondary value.
    val priceRow = FlexRowView(AnkoInternals.getContext(priceColumn))
    ViewStyler.of(priceRow).setEnabled(true)
    priceRow.applyBaseStyle(null)
    priceRow.applyStyleClasses("justify-end item-center")

    val currentPriceNumberRule = LabelStyle.number().merged(null)
    val currentPriceSizeRule = combineStyleRules(LabelStyle.sizeXXS(), currentPriceNumberRule)
    val currentPriceRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(),
        currentPriceSizeRule)
    val currentPriceLabel = AppCompatTextView(AnkoInternals.getContext(priceRow))
    ViewStyler.of(currentPriceLabel).setEnabled(true)
    currentPriceLabel.applyBaseStyle(currentPriceRule)
    currentPriceLabel.isHorizontalScrollBarEnabled = false
    currentPriceLabel.isVerticalScrollBarEnabled = false
    // Current price grows 2 against the day difference's 1. For example, 90dip of spare width
    // gives 60dip and 30dip.
    currentPriceLabel.applyStyleClasses("flex-basis-0 flex-grow-2")
    currentPriceLabel.mergeStyle { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
    currentPriceLabel.applyAutoResize(true)
    cellModel.currentPrice(currentPriceLabel.context)
        .subscribe(currentPriceLabel.textWithLayout())
        .addTo(disposable)
    AnkoInternals.addView(priceRow, currentPriceLabel)

    val priceSpacer = LgView(AnkoInternals.getContext(priceRow))
    ViewStyler.of(priceSpacer).setEnabled(true)
    priceSpacer.applyBaseStyle(null)
    // 4dip gap between the current price and the day difference.
    priceSpacer.setWidth2(priceSpacer.context.dip(4))
    AnkoInternals.addView(priceRow, priceSpacer)

    // 前日比 (文字色も前日比に応じて変える)
    val differenceNumberRule = LabelStyle.number().merged(null)
    val differenceSizeRule = combineStyleRules(LabelStyle.sizeXXS(), differenceNumberRule)
    val differenceRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(),
        differenceSizeRule)
    val differenceLabel = AppCompatTextView(AnkoInternals.getContext(priceRow))
    ViewStyler.of(differenceLabel).setEnabled(true)
    differenceLabel.applyBaseStyle(differenceRule)
    differenceLabel.isHorizontalScrollBarEnabled = false
    differenceLabel.isVerticalScrollBarEnabled = false
    // flex-grow of 1 is the smaller share of the 2:1 split with the current price.
    differenceLabel.applyStyleClasses("flex-basis-0 flex-grow")
    differenceLabel.mergeStyle { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
    differenceLabel.applyAutoResize(true)
    cellModel.priceDayDifference(differenceLabel.context)
        .subscribe(differenceLabel.textWithLayout())
        .addTo(disposable)
    // The colour comes from its own stream on the same cellModel, so each model emission updates
    // the difference's text and colour separately.
    cellModel.priceDayDifferenceColor(differenceLabel.context)
        .subscribe(differenceLabel.color())
        .addTo(disposable)
    AnkoInternals.addView(priceRow, differenceLabel)
    AnkoInternals.addView(priceColumn, priceRow)
    AnkoInternals.addView(secondaryRow, priceColumn)
    AnkoInternals.addView(detailArea, secondaryRow)

    // The detail area goes into the receiver after both rows are complete.
    AnkoInternals.addView(this, detailArea)
  }

  /**
   * ナビゲーション
   */
  private fun ViewManager.layoutNavigation() {
    val navigation = LgView(AnkoInternals.getContext(this))
    ViewStyler.of(navigation).setEnabled(true)
    navigation.applyBaseStyle(null)
    // items-center centres the description horizontally within the navigation block, and py-md
    // gives it vertical padding.
    navigation.applyStyleClasses("items-center py-md")

    val row = FlexRowView(AnkoInternals.getContext(navigation))
    ViewStyler.of(row).setEnabled(true)
    row.applyBaseStyle(null)
    // justify-center centres the single description label within its row.
    row.applyStyleClasses("justify-center")

    val descriptionSizeRule = combineStyleRules(LabelStyle.sizeXXS(), null)
    val descriptionRule = combineStyleRules(LabelStyle.font(), LabelStyle.color(), LabelStyle.spacing(),
        descriptionSizeRule)
    val descriptionLabel = AppCompatTextView(AnkoInternals.getContext(row))
    ViewStyler.of(descriptionLabel).setEnabled(true)
    descriptionLabel.applyBaseStyle(descriptionRule)
    descriptionLabel.isHorizontalScrollBarEnabled = false
    descriptionLabel.isVerticalScrollBarEnabled = false
    descriptionLabel.applyStyleClasses("text-primary")
    // The description text is bound from cellModel with the label's context and drawn in the
    // primary colour.
    cellModel.navigationDescription(descriptionLabel.context)
        .subscribe(descriptionLabel.textWithLayout())
        .addTo(disposable)
    AnkoInternals.addView(row, descriptionLabel)
    AnkoInternals.addView(navigation, row)

    // The navigation block is attached last of the three parts that createContentView adds to the
    // card.
    AnkoInternals.addView(this, navigation)
  }

  /**
   * カードヘッダーレイアウト
   */
  private fun ViewManager.layoutCardHeader() {
    val header = LgView(AnkoInternals.getContext(this))
    ViewStyler.of(header).setEnabled(true)
    header.applyBaseStyle(null)
    // The padding surrounds headerBody, so the header's full height is cardHeight plus pt-md and
    // pb-sm.
    header.applyStyleClasses("px-md pt-md pb-sm")

    val headerBody = LgView(AnkoInternals.getContext(header))
    ViewStyler.of(headerBody).setEnabled(true)
    headerBody.applyBaseStyle(null)
    // headerBody is fixed at cardHeight, which the one-third slots of the two header helpers
    // divide between them.
    headerBody.setHeight2(cardHeight)
    // Upper is added before lower, so the name row sits above the value and profit rows. Both
    // receive this cell's disposable, so header bindings share a lifetime with the detail
    // bindings.
    headerBody.layoutCardHeaderUpper(cardHeight, cellModel, disposable)
    headerBody.layoutCardHeaderLower(cardHeight, cellModel, disposable)
    AnkoInternals.addView(header, headerBody)

    AnkoInternals.addView(this, header)
  }

  /**
   * Cellのコンテンツビューを作成し、uiCtx に追加して返します。
   */
  override fun createContentView(uiCtx: AnkoContext<View>): View {
    // Only the container gets ViewStyle.base() as its base rule. Every inner view uses a null base
    // rule and relies on classes and merged styles.
    val containerRule = ViewStyle.base()
    val container = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
    ViewStyler.of(container).setEnabled(true)
    container.applyBaseStyle(containerRule)
    // bg-secondary fills the area that the card's mx-md my-xs margins leave visible around it.
    container.applyStyleClasses("bg-secondary")

    val card = MaskedRippleFrameLayout(AnkoInternals.getContext(container))
    ViewStyler.of(card).setEnabled(true)
    card.applyBaseStyle(null)
    card.applyStyleClasses("mx-md my-xs")
    card.mergeStyle {
      // The card background rule is merged with the card's context, on top of the base and class
      // styling applied above.
      mergeRule(ViewStyle.cardBackground(), card.context)
    }
    // The three calls set the card's child order from top to bottom: header, detail area,
    // navigation.
    card.layoutCardHeader()
    card.layoutDetailArea()
    card.layoutNavigation()
    // The click handler is set on the whole card after its children are built, so a tap anywhere
    // on it calls notifySelected.
    card.setExclusiveOnClick {
      notifySelected()
    }
    AnkoInternals.addView(container, card)

    AnkoInternals.addView(uiCtx, container)
    // The container, not the card, is returned, so the outer background and margins are part of
    // the cell's view.
    return container
  }

}
