/*
 * Builds one list row for a market index and keeps its labels fed from the bound cell model. The
 * view tree is a tappable ripple frame with two rows. The header row holds the name and the last
 * update time. The body row holds a flag plus country names, the price, and a column with the
 * change and change ratio. Most model streams are relayed into subjects owned by the cell, so the
 * labels subscribe once, at creation, and still follow whichever model is bound later. The name,
 * the country names, the ratio visibility and the flag bind to `vm` or their own binding block
 * instead.
 */
package jp.ne.alravel.sasanqua.view.screen.home.indexlist.list

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import kc.LgView as FlexLayout
import kc.yogaNode as layoutNode
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.models.MarketIndexPriceUpdateModel
import jp.ne.alravel.sasanqua.models.extensions.priceBlink
import jp.ne.alravel.sasanqua.models.quick.blinkTextByUpdateModel
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.extensions.setLayoutWidth
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setRule
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewInternals
import org.jetbrains.anko.dip as toPixels

class IndexListCell(context: Context) : BindingListCell<IndexListCellModel>(context), DelegateOwner {

  /**
   * Required by DelegateOwner; it starts null and is assigned from outside this class.
   */
  override var delegate: CellEventDelegate? = null

  /**
   * These subjects live as long as the cell. Each newly bound model pushes into them, so the label
   * subscriptions made below never need to be rebuilt.
   */
  private val formattedPrice = createStringSubject()
  private val formattedChange = createStringSubject()
  private val changeColor = createIntSubject()
  private val formattedChangeRatio = createStringSubject()
  private val changeRatioColor = createIntSubject()
  private val formattedLastTime = createStringSubject()
  /**
   * An optional subject, so an update model may be absent. The price blink effect is derived from
   * it.
   */
  private val priceUpdateModel = createOptionalSubject<MarketIndexPriceUpdateModel>()

  /**
   * Every child is added to its parent before that parent is added to its own container. The
   * ripple frame is added to `uiCtx` last and also returned.
   */
  override fun createContentView(uiCtx: UiContext<out View>): View {
    // Forward each stream of the bound model into the cell's subjects
    bindOnAttachedWithCellUpdate(this) { model ->
      CompositeDisposable().also { disposable ->
        model.formattedPrice.subscribe(formattedPrice::onNext).addTo(disposable)
        model.formattedChange.subscribe(formattedChange::onNext).addTo(disposable)
        // The colour and time streams take a Context from the model, while the price and change
        // text streams do not.
        model.changeColor(context).subscribe(changeColor::onNext).addTo(disposable)
        model.formattedChangeRatio(context).subscribe(formattedChangeRatio::onNext).addTo(disposable)
        model.changeRatioColor(context).subscribe(changeRatioColor::onNext).addTo(disposable)
        model.formattedLastTime(context).subscribe(formattedLastTime::onNext).addTo(disposable)
        model.priceUpdates.subscribe(priceUpdateModel::onNext).addTo(disposable)
      }
    }

    val rippleLayout = MaskedRippleFrameLayout(ViewInternals.contextOf(uiCtx))
    layoutNode(rippleLayout).setEnabled(true)
    rippleLayout.setRule(null)
    // A tap reports selection through notifySelected. The row has no other click handling.
    rippleLayout.setExclusiveOnClick { notifySelected() }
    rippleLayout.setStyleClasses("ml-md pr-md py-xs border-b-0.5 border-light")
    // The row height is fixed at 80 dp, converted to pixels. For example, at a density of 2.0 this
    // is 160 px.
    rippleLayout.setLayoutHeight(toPixels(rippleLayout.context, 80))

    val headerRow = FlexRowView(ViewInternals.contextOf(rippleLayout))
    layoutNode(headerRow).setEnabled(true)
    headerRow.setRule(null)
    // justify-between puts the name at the left edge and the time label at the right edge.
    headerRow.setStyleClasses("flex-grow justify-between items-center")

    // The fourth argument is null here. The price label passes its own price and size rule in that
    // slot instead.
    val nameRule = combineRules(LabelStyle.styleLabel, LabelStyle.styleNormal, LabelStyle.styleContent, null)
    val nameLabel = AppCompatTextView(ViewInternals.contextOf(headerRow))
    layoutNode(nameLabel).setEnabled(true)
    nameLabel.setRule(nameRule)
    nameLabel.isHorizontalScrollBarEnabled = false
    nameLabel.isVerticalScrollBarEnabled = false
    // flex-basis-0 with flex-grow lets the name take whatever width is left after the time label's
    // fixed 100 dp.
    nameLabel.setStyleClasses("font-text-bold text-xs flex-basis-0 flex-grow")
    nameLabel.applyAutoResize(true)
    // The name comes straight from `vm` and is not relayed through a cell subject like the other
    // text.
    vm.displayName(nameLabel.context).subscribe(RxTextView.text(nameLabel)).addTo(disposable)
    ViewInternals.addView(headerRow, nameLabel)

    val lastTimeRule = combineRules(LabelStyle.styleLabel, LabelStyle.styleNormal, LabelStyle.styleContent, null)
    val lastTimeLabel = AppCompatTextView(ViewInternals.contextOf(headerRow))
    layoutNode(lastTimeLabel).setEnabled(true)
    lastTimeLabel.setRule(lastTimeRule)
    lastTimeLabel.isHorizontalScrollBarEnabled = false
    lastTimeLabel.isVerticalScrollBarEnabled = false
    lastTimeLabel.setStyleClasses("text-dark-gray text-2xs ml-xs text-align-right")
    // This fixed width keeps the time column the same on every row, whatever the name's length.
    lastTimeLabel.setLayoutWidth(toPixels(lastTimeLabel.context, 100))
    lastTimeLabel.applyAutoResize(true)
    formattedLastTime.subscribe(RxTextView.text(lastTimeLabel)).addTo(disposable)
    ViewInternals.addView(headerRow, lastTimeLabel)
    ViewInternals.addView(rippleLayout, headerRow)

    val bodyRow = FlexRowView(ViewInternals.contextOf(rippleLayout))
    layoutNode(bodyRow).setEnabled(true)
    bodyRow.setRule(null)

    val countryColumn = FlexLayout(ViewInternals.contextOf(bodyRow))
    layoutNode(countryColumn).setEnabled(true)
    countryColumn.setRule(null)
    // This 100 dp width matches the change column's 100 dp, so the price label between them takes
    // the remaining width.
    countryColumn.setLayoutWidth(toPixels(countryColumn.context, 100))

    val countryRow = FlexRowView(ViewInternals.contextOf(countryColumn))
    layoutNode(countryRow).setEnabled(true)
    countryRow.setRule(null)
    countryRow.setStyleClasses("items-center")

    val imageModel = ImageViewModel()
    val scaleType = ImageView.ScaleType.FIT_CENTER
    val flagImage = ImageViewWrapper(ViewInternals.contextOf(countryRow), imageModel, scaleType)
    layoutNode(flagImage).setEnabled(true)
    flagImage.setRule(null)
    flagImage.setLayoutWidth(toPixels(flagImage.context, 14))
    // The flag binds in its own block, keyed on flagImage. Each model update pushes the country
    // flag into the wrapper's image resource.
    bindOnAttachedWithCellUpdate(flagImage) { model ->
      model.observeCountryFlag().bindTo(flagImage.vm.imageResource).addTo(disposable)
    }
    ViewInternals.addView(countryRow, flagImage)

    val countryRule = combineRules(LabelStyle.styleLabel, LabelStyle.styleNormal, LabelStyle.styleContent, null)
    val countryLabel = AppCompatTextView(ViewInternals.contextOf(countryRow))
    layoutNode(countryLabel).setEnabled(true)
    countryLabel.setRule(countryRule)
    countryLabel.isHorizontalScrollBarEnabled = false
    countryLabel.isVerticalScrollBarEnabled = false
    countryLabel.setStyleClasses("flex-basis-0 flex-grow text-dark-gray ml-xs text-2xs")
    countryLabel.applyAutoResize(true)
    // Country names go through textWithLayout, not RxTextView.text as the other labels do.
    vm.countryNames(countryLabel.context).subscribe(countryLabel.textWithLayout()).addTo(disposable)
    ViewInternals.addView(countryRow, countryLabel)
    ViewInternals.addView(countryColumn, countryRow)
    ViewInternals.addView(bodyRow, countryColumn)

    // The price style is built in layers. The large style is combined with the price text style,
    // and that result fills the final slot of the base label rule.
    val largeRule = LabelStyle.styleLarge.extend(null)
    val priceStyleRule = combineRules(LabelStyle.priceText, largeRule)
    val priceRule = combineRules(LabelStyle.styleLabel, LabelStyle.styleNormal, LabelStyle.styleContent, priceStyleRule)
    val priceLabel = AppCompatTextView(ViewInternals.contextOf(bodyRow))
    layoutNode(priceLabel).setEnabled(true)
    priceLabel.setRule(priceRule)
    priceLabel.isHorizontalScrollBarEnabled = false
    priceLabel.isVerticalScrollBarEnabled = false
    priceLabel.setStyleClasses("flex-basis-0 flex-grow justify-between")
    priceLabel.applyAutoResize(true)
    formattedPrice.subscribe(RxTextView.text(priceLabel)).addTo(disposable)
    // Price updates from the optional subject pass through priceBlink and drive the blink effect
    // on the price label.
    priceUpdateModel.priceBlink().subscribe(priceLabel.blinkTextByUpdateModel()).addTo(disposable)
    ViewInternals.addView(bodyRow, priceLabel)

    val changeColumn = FlexLayout(ViewInternals.contextOf(bodyRow))
    layoutNode(changeColumn).setEnabled(true)
    changeColumn.setRule(null)
    // This column gets its 100 dp width through mergeStyle, while the country column uses
    // setLayoutWidth for the same width.
    changeColumn.mergeStyle { width = toPixels(it, 100) }

    val changeSizeRule = combineRules(LabelStyle.styleXSmall, null)
    val changeRule = combineRules(LabelStyle.styleLabel, LabelStyle.styleNormal, LabelStyle.styleContent, changeSizeRule)
    val changeLabel = AppCompatTextView(ViewInternals.contextOf(changeColumn))
    layoutNode(changeLabel).setEnabled(true)
    changeLabel.setRule(changeRule)
    changeLabel.isHorizontalScrollBarEnabled = false
    changeLabel.isVerticalScrollBarEnabled = false
    changeLabel.setStyleClasses("text-align-right")
    changeLabel.applyAutoResize(true)
    formattedChange.subscribe(RxTextView.text(changeLabel)).addTo(disposable)
    // The label's text colour follows the model's change colour stream.
    changeColor.subscribe(RxTextView.color(changeLabel)).addTo(disposable)
    ViewInternals.addView(changeColumn, changeLabel)

    val changeRatioSizeRule = combineRules(LabelStyle.styleXSmall, null)
    val changeRatioRule = combineRules(LabelStyle.styleLabel, LabelStyle.styleNormal, LabelStyle.styleContent, changeRatioSizeRule)
    val changeRatioLabel = AppCompatTextView(ViewInternals.contextOf(changeColumn))
    layoutNode(changeRatioLabel).setEnabled(true)
    changeRatioLabel.setRule(changeRatioRule)
    changeRatioLabel.isHorizontalScrollBarEnabled = false
    changeRatioLabel.isVerticalScrollBarEnabled = false
    changeRatioLabel.setStyleClasses("text-align-right mt-2xs")
    changeRatioLabel.applyAutoResize(true)
    formattedChangeRatio.subscribe(RxTextView.text(changeRatioLabel)).addTo(disposable)
    changeRatioColor.subscribe(RxTextView.color(changeRatioLabel)).addTo(disposable)
    // isRateShown switches the ratio label's visibility through its layout node. When it is
    // hidden, only the change amount shows in this column.
    vm.isRateShown(changeRatioLabel.context).subscribe(changeRatioLabel.yogaVisibility()).addTo(disposable)
    ViewInternals.addView(changeColumn, changeRatioLabel)
    ViewInternals.addView(bodyRow, changeColumn)
    ViewInternals.addView(rippleLayout, bodyRow)
    // The finished tree goes into the Anko context and is returned as the cell's content view.
    ViewInternals.addView(uiCtx, rippleLayout)
    return rippleLayout
  }
}
