/*
 * Builds the header cell of a margin holdings list: total profit or loss, purchasable margin, the
 * deposit ratio as a compact row or as a larger block with a usage bar, shortage alerts, a detail
 * toggle, a holding-type segment, and refinement and sort pickers. createContentView registers a
 * binding step with initContentView that copies each model stream into a subject owned by the
 * cell, then builds the view tree once; every builder subscribes its views to those subjects or to
 * cellModel and adds the subscription to disposable. Taps change no state here and only raise
 * named events through notifyEvent. The segment selection is kept in sync with the model in both
 * directions, and which sort picker shows depends on it.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.view.components.FormComponentStyle
import jp.ne.alravel.sasanqua.view.components.helpIcon
import jp.ne.alravel.sasanqua.view.components.marginDepositRatioBar
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import app.util.getLocalizedName
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapToOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.orElse
import simplex.laguna.core.rx.orEmpty
import simplex.laguna.core.rx.rxBool
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.ui.extensions.autoFitText
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setPaddingLeft
import simplex.laguna.ui.extensions.setViewHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.addStyle
import simplex.laguna.ui.style.className
import simplex.laguna.ui.style.createStyleRule
import simplex.laguna.ui.style.customStyle
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.FlexRowLayout
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.label
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyEvent
import simplex.laguna.ui.views.select.PickerButtonStyle
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI

/**
 * The cell owns no data of its own: values arrive from the bound MarginInfoCellModel through the
 * relay subjects below, and user actions leave as string events to delegate.
 */
class MarginInfoCell(context: Context) : BindingListCell<MarginInfoCellModel>(context), DelegateOwner {
    /**
     * Receives the named events this cell raises with notifyEvent, such as
     * "MarginInfoClickPicker"; while it is null the cell has nobody to tell about taps.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Optional view of the bound model, so that "no model" is a value the builders can test.
     * marginAdditionalInfo, layoutAdditionalDeposit and layoutOpenDetailArea read fields straight
     * from it instead of going through a relay subject, and they handle the absent case with
     * orElse or a `?.` check.
     */
    private val cellModel = vm.mapToOptional { it }

    /**
     * Relay subjects filled in createContentView and read by the view builders. Because the views
     * subscribe to these and not to the model, the view tree is built once and a newly bound model
     * only pushes fresh values. BehaviorSubject replays its latest value, so a view that
     * subscribes after a value arrived still shows it.
     */
    private val formattedTotalProfitLoss = stringSubject()
    /**
     * Color int for the profit or loss figure, applied to both the number and its yen unit label
     * so the two always match.
     */
    private val formattedTotalProfitLossColor = intSubject()
    private val formattedMarginPurchasableAmount = stringSubject()
    /**
     * Styled form of the ratio, shown as the large centered label in the bar block. The plain
     * String form below feeds the compact ratio row, so the same ratio reaches the screen in two
     * formats depending on which block is visible.
     */
    private val attributedAdvancedDepositRatio = BehaviorSubject.create<Spanned>()
    private val formattedAdvanceDepositRatio = BehaviorSubject.create<String>()
    /**
     * Ratio value that drives the usage bar drawn by marginDepositRatioBar.
     */
    private val advanceDepositRatioBar = BehaviorSubject.create<BigDecimal>()
    /**
     * True selects the shortage alert in the bar block and hides the transfer link; false does the
     * opposite.
     */
    private val showAdditionalDeposit = booleanSubject()
    private val formattedRequiredDepositAmount = stringSubject()
    /**
     * Shows or hides the whole refinement-and-sort row built by layoutSortPicker.
     */
    private val showPicker = booleanSubject()

    /**
     * Selection model for the holding-type segment, covering every MarginHoldingType value. It
     * starts on MARGIN_HOLDING_SUMMARY, so before any model is bound the summary sort picker is
     * the visible one and the other picker is hidden.
     */
    val marginHoldingType = EnumSelectViewModel(
            MarginHoldingType.values()
    ).also {
        it.select(MarginHoldingType.MARGIN_HOLDING_SUMMARY)
    }
    /**
     * Public stream of the sort type for non-summary holdings; the picker title shows its
     * localized name. The summary variant below is private and only feeds the summary picker
     * title.
     */
    val sortTypePicker = BehaviorSubject.create<RxOptional<MarginSortType>>()
    private val sortSummaryTypePicker = BehaviorSubject.create<RxOptional<MarginSortType>>()
    private val formattedSearchCondition = stringSubject()
    /**
     * Picks which of the two refinement icons is visible: true shows the refinement icon, false
     * the non-refinement icon.
     */
    private val isFiltered = booleanSubject()
    private val showMarginHoldingTypeSegment = booleanSubject()
    /**
     * True shows the ratio bar block and the detail toggle and hides the compact ratio row; false
     * does the reverse.
     */
    private val showMarginDepositRatioBar = booleanSubject()
    /**
     * True shows the OTC copy of the shortage alert and hides the amount, notice and button area
     * inside every alert copy.
     */
    private val showAdditionalMarginForOtc = booleanSubject()

    /**
     * Runs in two phases. The lambda given to initContentView binds a model; the rest builds the
     * layout. The views depend only on the relay subjects and cellModel, so the build does not
     * need a model to exist yet.
     */
    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        // For a given model, subscribes each model stream to its relay subject and returns the
        // CompositeDisposable holding all of them. The holding type is synced both ways: model
        // values are selected in the segment, null values are skipped, and segment selections are
        // sent back to the model. distinctUntilChanged on each side keeps a value that echoes back
        // from the other side from being emitted again.
        initContentView { model ->
            val disposables = CompositeDisposable()
            // Formatting methods that take context need resources to build their strings or
            // colors; the rest take no arguments.
            model.formattedTotalProfitLoss()
                    .subscribe(formattedTotalProfitLoss::onNext)
                    .addTo(disposables)
            model.formattedTotalProfitLossColor(context)
                    .subscribe(formattedTotalProfitLossColor::onNext)
                    .addTo(disposables)
            model.formattedMarginPurchasableAmount()
                    .subscribe(formattedMarginPurchasableAmount::onNext)
                    .addTo(disposables)
            // This and the next relay format the same ratio twice, once as Spanned for the bar
            // block and once as a String for the compact row.
            model.formattedAdvanceDepositRatioText(context)
                    .subscribe(attributedAdvancedDepositRatio::onNext)
                    .addTo(disposables)
            model.formattedAdvanceDepositRatio(context)
                    .subscribe(formattedAdvanceDepositRatio::onNext)
                    .addTo(disposables)
            model.formattedAdvanceDepositRatioBar()
                    .subscribe(advanceDepositRatioBar::onNext)
                    .addTo(disposables)
            model.showAdditionalDeposit()
                    .subscribe(showAdditionalDeposit::onNext)
                    .addTo(disposables)
            model.formattedRequiredDepositAmount()
                    .subscribe(formattedRequiredDepositAmount::onNext)
                    .addTo(disposables)
            // model -> segment selection
            model.marginHoldingType.distinctUntilChanged()
                    .subscribe { selected ->
                        selected.value?.let { this@MarginInfoCell.marginHoldingType.select(it) }
                    }
                    .addTo(disposables)
            // segment selection -> model
            this@MarginInfoCell.marginHoldingType.selectedItem.distinctUntilChanged()
                    .subscribe(model.marginHoldingType::onNext)
                    .addTo(disposables)
            // Sort types are passed through as RxOptional, so "no sort type" reaches the picker
            // titles, where orEmpty replaces it.
            model.sortTypePicker
                    .subscribe(this@MarginInfoCell.sortTypePicker::onNext)
                    .addTo(disposables)
            model.sortSummaryTypePicker
                    .subscribe(sortSummaryTypePicker::onNext)
                    .addTo(disposables)
            model.showPicker
                    .subscribe(showPicker::onNext)
                    .addTo(disposables)
            model.formattedSearchCondition(context)
                    .subscribe(formattedSearchCondition::onNext)
                    .addTo(disposables)
            model.isFiltered
                    .subscribe(isFiltered::onNext)
                    .addTo(disposables)
            // These two model flags go through rxBool before they are relayed as boolean streams.
            rxBool(model.showMarginHoldingTypeSegment)
                    .subscribe(showMarginHoldingTypeSegment::onNext)
                    .addTo(disposables)
            rxBool(model.showMarginDepositRatioBar)
                    .subscribe(showMarginDepositRatioBar::onNext)
                    .addTo(disposables)
            model.showAdditionalMarginForOtc()
                    .subscribe(showAdditionalMarginForOtc::onNext)
                    .addTo(disposables)
            // Returned so initContentView holds every subscription made for this model.
            disposables
        }
        // Children are stacked in the order they are added: profit-and-loss rows, the ratio bar
        // block, the detail toggle, then a growing wrapper holding the segment and the sort row.
        // Reordering these calls reorders the screen.
        val rootRule = ViewStyle.root
        val root = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(root).setEnabled(true)
        root.initStyle(rootRule)
        root.marginProfitLoss()
        root.marginAdditionalInfo(uiCtx)
        // 建玉詳細
        val detailArea = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(detailArea).setEnabled(true)
        detailArea.initStyle(null)
        detailArea.className = "pb-sm"
        detailArea.layoutOpenDetailArea()
        AnkoInternals.addView(root, detailArea)
        // Flex grow of 1 lets this wrapper take whatever height remains below the header rows, so
        // the secondary background of content fills it.
        val contentWrapper = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(contentWrapper).setEnabled(true)
        contentWrapper.initStyle(null)
        contentWrapper.customStyle { it.setFlexGrow(1f) }
        val content = LgView(AnkoInternals.getContext(contentWrapper))
        ViewStyler.of(content).setEnabled(true)
        content.initStyle(null)
        content.className = "pb-3xl my-0 bg-secondary"
        // 建玉・建玉サマリ選択セグメント
        content.layoutHoldingTypeSegment()
        // ソート
        content.layoutSortPicker()
        AnkoInternals.addView(contentWrapper, content)
        AnkoInternals.addView(root, contentWrapper)
        // The root goes into the Anko context and is returned to the list machinery as the cell's
        // view.
        AnkoInternals.addView(uiCtx, root)
        return root
    }

    /**
     * Builds the top column of label and value rows: profit or loss, purchasable margin and the
     * compact ratio, each with a unit label, followed by the OTC shortage alert. Each row uses
     * space-between, so the title sits on the left and the value group fills the rest. Every
     * binding goes into disposable, which is shared with the other builders.
     */
    private fun ViewManager.marginProfitLoss() {
        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.initStyle(null)
        container.className = "mt-md mx-md"

        // 評価損益
        val profitLossRow = FlexRowLayout(AnkoInternals.getContext(container))
        ViewStyler.of(profitLossRow).setEnabled(true)
        profitLossRow.initStyle(null)
        profitLossRow.className = "items-center justify-between"
        val profitLossTitleRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val profitLossTitle = AppCompatTextView(AnkoInternals.getContext(profitLossRow))
        ViewStyler.of(profitLossTitle).setEnabled(true)
        profitLossTitle.initStyle(profitLossTitleRule)
        profitLossTitle.isHorizontalScrollBarEnabled = false
        profitLossTitle.isVerticalScrollBarEnabled = false
        profitLossTitle.setText(R.string.asset_margin_holding_profit_loss)
        profitLossTitle.className = "text-xs"
        AnkoInternals.addView(profitLossRow, profitLossTitle)
        val profitLossValueRow = FlexRowLayout(AnkoInternals.getContext(profitLossRow))
        ViewStyler.of(profitLossValueRow).setEnabled(true)
        profitLossValueRow.initStyle(null)
        profitLossValueRow.className = "flex-grow items-center"
        // Value labels add LabelStyle.numberText as the extra rule passed to createStyleRule;
        // title and unit labels pass null there, so only the figures get number styling.
        val profitLossNumberRule = LabelStyle.numberText.merge(null)
        val profitLossValueRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, profitLossNumberRule)
        val profitLossValue = AppCompatTextView(AnkoInternals.getContext(profitLossValueRow))
        ViewStyler.of(profitLossValue).setEnabled(true)
        profitLossValue.initStyle(profitLossValueRule)
        profitLossValue.isHorizontalScrollBarEnabled = false
        profitLossValue.isVerticalScrollBarEnabled = false
        // flex-grow with flex-basis 0 makes the value take all width left of the yen label, and
        // autoFitText is turned on for that space.
        profitLossValue.className = "flex-grow flex-basis-0 text-sm"
        profitLossValue.autoFitText(true)
        // Text and color come from separate subjects, so a model can change the sign color without
        // resending the text.
        formattedTotalProfitLoss
                .subscribe(profitLossValue.text())
                .addTo(disposable)
        formattedTotalProfitLossColor
                .subscribe(profitLossValue.color())
                .addTo(disposable)
        AnkoInternals.addView(profitLossValueRow, profitLossValue)
        val profitLossYenRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val profitLossYen = AppCompatTextView(AnkoInternals.getContext(profitLossValueRow))
        ViewStyler.of(profitLossYen).setEnabled(true)
        profitLossYen.initStyle(profitLossYenRule)
        profitLossYen.isHorizontalScrollBarEnabled = false
        profitLossYen.isVerticalScrollBarEnabled = false
        profitLossYen.setText(R.string.unit_yen)
        profitLossYen.className = "text-3xs ml-3xs"
        // The yen unit follows the same color stream as the figure; the purchasable row's unit has
        // no such binding and keeps its style color.
        formattedTotalProfitLossColor
                .subscribe(profitLossYen.color())
                .addTo(disposable)
        AnkoInternals.addView(profitLossValueRow, profitLossYen)
        AnkoInternals.addView(profitLossRow, profitLossValueRow)
        AnkoInternals.addView(container, profitLossRow)

        // 取引可能証拠金
        val purchasableRow = FlexRowLayout(AnkoInternals.getContext(container))
        ViewStyler.of(purchasableRow).setEnabled(true)
        purchasableRow.initStyle(null)
        purchasableRow.className = "mt-sm items-center justify-between"
        val purchasableTitleRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val purchasableTitle = AppCompatTextView(AnkoInternals.getContext(purchasableRow))
        ViewStyler.of(purchasableTitle).setEnabled(true)
        purchasableTitle.initStyle(purchasableTitleRule)
        purchasableTitle.isHorizontalScrollBarEnabled = false
        purchasableTitle.isVerticalScrollBarEnabled = false
        purchasableTitle.setText(R.string.asset_margin_holding_purchasable_margin)
        purchasableTitle.className = "text-xs"
        AnkoInternals.addView(purchasableRow, purchasableTitle)
        val purchasableValueRow = FlexRowLayout(AnkoInternals.getContext(purchasableRow))
        ViewStyler.of(purchasableValueRow).setEnabled(true)
        purchasableValueRow.initStyle(null)
        purchasableValueRow.className = "flex-grow items-center"
        val purchasableNumberRule = LabelStyle.numberText.merge(null)
        val purchasableValueRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, purchasableNumberRule)
        val purchasableValue = AppCompatTextView(AnkoInternals.getContext(purchasableValueRow))
        ViewStyler.of(purchasableValue).setEnabled(true)
        purchasableValue.initStyle(purchasableValueRule)
        purchasableValue.isHorizontalScrollBarEnabled = false
        purchasableValue.isVerticalScrollBarEnabled = false
        purchasableValue.className = "flex-grow flex-basis-0 text-sm"
        purchasableValue.autoFitText(true)
        formattedMarginPurchasableAmount
                .subscribe(purchasableValue.text())
                .addTo(disposable)
        AnkoInternals.addView(purchasableValueRow, purchasableValue)
        val purchasableYenRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val purchasableYen = AppCompatTextView(AnkoInternals.getContext(purchasableValueRow))
        ViewStyler.of(purchasableYen).setEnabled(true)
        purchasableYen.initStyle(purchasableYenRule)
        purchasableYen.isHorizontalScrollBarEnabled = false
        purchasableYen.isVerticalScrollBarEnabled = false
        purchasableYen.setText(R.string.unit_yen)
        purchasableYen.className = "text-3xs ml-3xs"
        AnkoInternals.addView(purchasableValueRow, purchasableYen)
        AnkoInternals.addView(purchasableRow, purchasableValueRow)
        AnkoInternals.addView(container, purchasableRow)

        // 委託保証金率 (shown while the ratio bar is hidden)
        val ratioRow = FlexRowLayout(AnkoInternals.getContext(container))
        ViewStyler.of(ratioRow).setEnabled(true)
        ratioRow.initStyle(null)
        ratioRow.className = "mt-sm items-center justify-between"
        val ratioTitleRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val ratioTitle = AppCompatTextView(AnkoInternals.getContext(ratioRow))
        ViewStyler.of(ratioTitle).setEnabled(true)
        ratioTitle.initStyle(ratioTitleRule)
        ratioTitle.isHorizontalScrollBarEnabled = false
        ratioTitle.isVerticalScrollBarEnabled = false
        ratioTitle.setText(R.string.asset_margin_holding_collateral_ratio)
        ratioTitle.className = "text-xs"
        AnkoInternals.addView(ratioRow, ratioTitle)
        // The 14 by 14 help icon raises "MarginInfoTapDepositRatioHelp", the same event as the
        // help icon in the bar block, so the listener handles both alike.
        ratioRow.helpIcon(14, 14) {
            this@MarginInfoCell.notifyEvent("MarginInfoTapDepositRatioHelp")
        }
        val ratioValueRow = FlexRowLayout(AnkoInternals.getContext(ratioRow))
        ViewStyler.of(ratioValueRow).setEnabled(true)
        ratioValueRow.initStyle(null)
        ratioValueRow.className = "flex-grow items-center"
        val ratioNumberRule = LabelStyle.numberText.merge(null)
        val ratioValueRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, ratioNumberRule)
        val ratioValue = AppCompatTextView(AnkoInternals.getContext(ratioValueRow))
        ViewStyler.of(ratioValue).setEnabled(true)
        ratioValue.initStyle(ratioValueRule)
        ratioValue.isHorizontalScrollBarEnabled = false
        ratioValue.isVerticalScrollBarEnabled = false
        ratioValue.className = "flex-grow flex-basis-0 text-sm"
        ratioValue.autoFitText(true)
        formattedAdvanceDepositRatio
                .subscribe(ratioValue.text())
                .addTo(disposable)
        AnkoInternals.addView(ratioValueRow, ratioValue)
        val percentRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val percentLabel = AppCompatTextView(AnkoInternals.getContext(ratioValueRow))
        ViewStyler.of(percentLabel).setEnabled(true)
        percentLabel.initStyle(percentRule)
        percentLabel.isHorizontalScrollBarEnabled = false
        percentLabel.isVerticalScrollBarEnabled = false
        percentLabel.setText(R.string.unit_percent)
        percentLabel.className = "text-3xs ml-3xs"
        AnkoInternals.addView(ratioValueRow, percentLabel)
        AnkoInternals.addView(ratioRow, ratioValueRow)
        // Negated flag: false in the model shows this row, true hides it.
        showMarginDepositRatioBar.not()
                .subscribe(ratioRow.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(container, ratioRow)

        // 証拠金不足時アラート
        val additionalDepositArea = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(additionalDepositArea).setEnabled(true)
        additionalDepositArea.initStyle(null)
        additionalDepositArea.layoutAdditionalDeposit()
        showAdditionalMarginForOtc
                .subscribe(additionalDepositArea.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(container, additionalDepositArea)
        AnkoInternals.addView(this, container)
    }

    /**
     * Builds the ratio bar block: title with help icon, large ratio text, usage bar, the transfer
     * link, and the non-OTC shortage alert. The whole block follows showMarginDepositRatioBar and
     * detailOpened read from the model directly, and it defaults to hidden while no model is bound.
     */
    private fun ViewManager.marginAdditionalInfo(ctx: AnkoContext<out View>) {
        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.initStyle(null)
        container.className = "mt-sm"

        // 委託保証金率 title with help icon
        val titleRow = FlexRowLayout(AnkoInternals.getContext(container))
        ViewStyler.of(titleRow).setEnabled(true)
        titleRow.initStyle(null)
        titleRow.className = "mx-md items-center justify-center"
        titleRow.customStyle { it.setAlignSelf(YogaAlign.CENTER) }
        val titleRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(titleRow))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.initStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.asset_margin_holding_collateral_ratio)
        titleLabel.className = "text-2xs"
        AnkoInternals.addView(titleRow, titleLabel)
        titleRow.helpIcon(14, 14) {
            this@MarginInfoCell.notifyEvent("MarginInfoTapDepositRatioHelp")
        }
        AnkoInternals.addView(container, titleRow)

        val ratioRow = FlexRowLayout(AnkoInternals.getContext(container))
        ViewStyler.of(ratioRow).setEnabled(true)
        ratioRow.initStyle(null)
        ratioRow.className = "mx-md mt-2xs justify-center items-center flex-grow"
        val ratioRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val ratioLabel = AppCompatTextView(AnkoInternals.getContext(ratioRow))
        ViewStyler.of(ratioLabel).setEnabled(true)
        ratioLabel.initStyle(ratioRule)
        ratioLabel.isHorizontalScrollBarEnabled = false
        ratioLabel.isVerticalScrollBarEnabled = false
        ratioLabel.className = "text-xl flex-grow text-align-center"
        attributedAdvancedDepositRatio
                .subscribe(ratioLabel.text())
                .addTo(disposable)
        AnkoInternals.addView(ratioRow, ratioLabel)
        AnkoInternals.addView(container, ratioRow)

        // 証拠金の使用状況グラフ
        val barArea = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(barArea).setEnabled(true)
        barArea.initStyle(null)
        barArea.className = "mx-md mt-md justify-center items-center"
        // Bar width is the screen width in pixels minus 32dp converted by dip. For example, a 1080
        // px wide screen at density 3 gives dip(32) = 96, so the bar is drawn 984 px wide. The bar
        // uses disposable too, so its subscription lives as long as the other view bindings.
        val displayMetrics = ctx.ctx.resources.displayMetrics
        val widthPixels = displayMetrics.widthPixels
        barArea.marginDepositRatioBar(
                widthPixels - barArea.context.dip(32),
                advanceDepositRatioBar,
                disposable
        )
        AnkoInternals.addView(container, barArea)

        // deposit transfer link
        val transferArea = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(transferArea).setEnabled(true)
        transferArea.initStyle(null)
        transferArea.className = "items-end"
        // Transfer link; the tap only raises "MarginInfoTapNavigateDepositTransfer" and leaves
        // navigation to the delegate.
        val transferButton = MaskedRippleFrameLayout(AnkoInternals.getContext(transferArea))
        ViewStyler.of(transferButton).setEnabled(true)
        transferButton.initStyle(null)
        transferButton.className = "pr-md pt-md pb-sm pl-xl flex-row justify-end items-center"
        val transferTextRule = createStyleRule(LabelStyle.accentText, null)
        val transferLabelRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, transferTextRule)
        val transferLabel = AppCompatTextView(AnkoInternals.getContext(transferButton))
        ViewStyler.of(transferLabel).setEnabled(true)
        transferLabel.initStyle(transferLabelRule)
        transferLabel.isHorizontalScrollBarEnabled = false
        transferLabel.isVerticalScrollBarEnabled = false
        transferLabel.setText(R.string.home_asset_transfer_deposit)
        transferLabel.className = "text-primary"
        AnkoInternals.addView(transferButton, transferLabel)
        val chevronRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val chevron = AppCompatTextView(AnkoInternals.getContext(transferButton))
        ViewStyler.of(chevron).setEnabled(true)
        chevron.initStyle(chevronRule)
        chevron.isHorizontalScrollBarEnabled = false
        chevron.isVerticalScrollBarEnabled = false
        chevron.className = "text-xs text-primary"
        AnkoInternals.addView(transferButton, chevron)
        // The chevron is set as an iconics token after the label is attached; the label has no
        // text binding, so nothing overwrites it.
        chevron.setIconicsText("{SS_CHEVRON}")
        transferButton.onExclusiveClick {
            this@MarginInfoCell.notifyEvent("MarginInfoTapNavigateDepositTransfer")
        }
        AnkoInternals.addView(transferArea, transferButton)
        // The link and the alert below subscribe to the same flag with opposite signs, so exactly
        // one of them is visible once a value arrives.
        showAdditionalDeposit.not()
                .subscribe(transferArea.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(container, transferArea)

        // 証拠金不足時アラート
        val additionalDepositArea = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(additionalDepositArea).setEnabled(true)
        additionalDepositArea.initStyle(null)
        // Second copy of the shortage alert, for the non-OTC case, with a bottom margin that
        // closes the bar block.
        additionalDepositArea.className = "mb-md"
        additionalDepositArea.layoutAdditionalDeposit()
        showAdditionalDeposit
                .subscribe(additionalDepositArea.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(container, additionalDepositArea)

        // Visible only when a model is bound, its showMarginDepositRatioBar is true and
        // DetailOpenedSelector(it) == true. A null model or a null flag gives null, which orElse
        // turns into false. Example: flag true and selector false gives false, so the block is
        // hidden.
        cellModel.mapOptional { it?.showMarginDepositRatioBar?.and(DetailOpenedSelector(it) == true) }
                .orElse(false)
                .subscribe(container.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(this, container)
    }

    /**
     * Shared alert builder called twice, once per alert copy; each call creates new views and new
     * subscriptions to the same subjects, so both copies always show the same amount and notice.
     * The outer box has a 1-unit border on all edges.
     */
    private fun ViewManager.layoutAdditionalDeposit() {
        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.initStyle(null)
        container.className = "mx-md mt-md p-md"
        container.customStyle { it.setBorder(YogaEdge.ALL, 1f) }

        // icon / label
        val titleRow = FlexRowLayout(AnkoInternals.getContext(container))
        ViewStyler.of(titleRow).setEnabled(true)
        titleRow.initStyle(null)
        titleRow.className = "justify-center items-center"
        val errorIconRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val errorIcon = AppCompatTextView(AnkoInternals.getContext(titleRow))
        ViewStyler.of(errorIcon).setEnabled(true)
        errorIcon.initStyle(errorIconRule)
        errorIcon.isHorizontalScrollBarEnabled = false
        errorIcon.isVerticalScrollBarEnabled = false
        // A 4dp right margin separates the error icon from the title label that label() adds after
        // it.
        errorIcon.customStyle { it.setMargin(YogaEdge.RIGHT, errorIcon.context.dip(4).toFloat()) }
        AnkoInternals.addView(titleRow, errorIcon)
        errorIcon.setIconicsText("{SS_ERROR}")
        titleRow.label(titleRow.context.getString(R.string.asset_margin_holding_additionalMargin))
        AnkoInternals.addView(container, titleRow)

        // Amount, notice and solve button live here so that one flag can hide them together; the
        // title row above stays visible.
        val detailArea = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(detailArea).setEnabled(true)
        detailArea.initStyle(null)

        // required amount
        val amountRow = FlexRowLayout(AnkoInternals.getContext(detailArea))
        ViewStyler.of(amountRow).setEnabled(true)
        amountRow.initStyle(null)
        amountRow.className = "mt-sm mb-md items-end"
        val amountTitleText = amountRow.context.getString(R.string.asset_margin_holding_additionalMarginAmount)
        val amountTitleRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val amountTitle = AppCompatTextView(AnkoInternals.getContext(amountRow))
        ViewStyler.of(amountTitle).setEnabled(true)
        amountTitle.initStyle(amountTitleRule)
        amountTitle.isHorizontalScrollBarEnabled = false
        amountTitle.isVerticalScrollBarEnabled = false
        amountTitle.text = amountTitleText
        amountTitle.className = "text-2xs"
        AnkoInternals.addView(amountRow, amountTitle)
        val amountNumberRule = LabelStyle.numberText.merge(null)
        val amountValueRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, amountNumberRule)
        val amountValue = AppCompatTextView(AnkoInternals.getContext(amountRow))
        ViewStyler.of(amountValue).setEnabled(true)
        amountValue.initStyle(amountValueRule)
        amountValue.isHorizontalScrollBarEnabled = false
        amountValue.isVerticalScrollBarEnabled = false
        // A negative left padding of 2dp pulls the amount text toward the title; at density 2,
        // dip(2) is 4, so the padding is -4 px.
        amountValue.setPaddingLeft(-amountValue.context.dip(2))
        amountValue.className = "text-sm font-number-bold"
        // textWithLayout is used here instead of text(), so new amounts that change the text width
        // go through that binding.
        formattedRequiredDepositAmount
                .subscribe(amountValue.textWithLayout())
                .addTo(disposable)
        AnkoInternals.addView(amountRow, amountValue)
        val yenText = amountRow.context.getString(R.string.unit_yen)
        val yenRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val yenLabel = AppCompatTextView(AnkoInternals.getContext(amountRow))
        ViewStyler.of(yenLabel).setEnabled(true)
        yenLabel.initStyle(yenRule)
        yenLabel.isHorizontalScrollBarEnabled = false
        yenLabel.isVerticalScrollBarEnabled = false
        yenLabel.text = yenText
        yenLabel.className = "text-2xs font-text-bold ml-3xs"
        AnkoInternals.addView(amountRow, yenLabel)
        AnkoInternals.addView(detailArea, amountRow)

        // notice text
        val noticeTextRule = createStyleRule(LabelStyle.accentText, null)
        val noticeRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, noticeTextRule)
        val noticeLabel = AppCompatTextView(AnkoInternals.getContext(detailArea))
        ViewStyler.of(noticeLabel).setEnabled(true)
        noticeLabel.initStyle(noticeRule)
        noticeLabel.isHorizontalScrollBarEnabled = false
        noticeLabel.isVerticalScrollBarEnabled = false
        // The default notice is set before any model arrives; the binding below replaces it for
        // each model.
        noticeLabel.setText(R.string.M0085)
        // Chooses M0320 when the bound model's isOnlyOptionReceipt is true, and M0085 otherwise,
        // including when no model is bound or the flag is null. Line spacing is reset to add 0,
        // multiplier 1 after each text change.
        cellModel
                .map { if (it.value?.isOnlyOptionReceipt == true) R.string.M0320 else R.string.M0085 }
                .subscribe { resId ->
                    noticeLabel.setText(resId)
                    noticeLabel.setLineSpacing(0f, 1f)
                }
                .addTo(disposable)
        noticeLabel.setLineSpacing(0f, 1f)
        AnkoInternals.addView(detailArea, noticeLabel)

        // The critical button style is merged with stretch alignment so the button spans the
        // detail area's width, less its horizontal margins.
        val solveButtonRule = ProjectButtonStyle.critical.merged { alignSelf = YogaAlign.STRETCH }
        val solveButton = Button(AnkoInternals.getContext(detailArea))
        ViewStyler.of(solveButton).setEnabled(true)
        solveButton.initStyle(null)
        // Default button padding is cleared before the style rules are applied, so spacing comes
        // only from those rules.
        solveButton.setPadding(0, 0, 0, 0)
        solveButton.addStyle(createStyleRule(ButtonStyle.base, ButtonStyle.defaultSize, solveButtonRule))
        // Removing the transformation method stops the Button from showing its text in all
        // capitals, so the string resource appears as written.
        solveButton.transformationMethod = null
        solveButton.setText(R.string.asset_margin_holding_additionalMarginSolve)
        solveButton.className = "mt-md mx-xl font-text-bold"
        // Raises "MarginInfoNavigateAdditionalMarginSolve"; both alert copies wire the same event.
        solveButton.onExclusiveClick {
            this@MarginInfoCell.notifyEvent("MarginInfoNavigateAdditionalMarginSolve")
        }
        AnkoInternals.addView(detailArea, solveButton)
        // Negated OTC flag: this area shows for regular shortages and hides in the OTC case.
        showAdditionalMarginForOtc.not()
                .subscribe(detailArea.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(container, detailArea)
        AnkoInternals.addView(this, container)
    }

    /**
     * Builds the tappable toggle under the header. Its label text and icon name both come from the
     * bound model through openDetailLabel and openDetailIcon on cellModel, and it is visible only
     * while the ratio bar mode is active.
     */
    private fun ViewManager.layoutOpenDetailArea() {
        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.initStyle(null)
        container.className = "items-center pr-md mt-sm"
        val row = FlexRowLayout(AnkoInternals.getContext(container))
        ViewStyler.of(row).setEnabled(true)
        row.initStyle(null)
        row.className = "justify-center items-center"
        val openLabelTextRule = createStyleRule(LabelStyle.accentText, null)
        val openLabelRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, openLabelTextRule)
        val openLabel = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(openLabel).setEnabled(true)
        openLabel.initStyle(openLabelRule)
        openLabel.isHorizontalScrollBarEnabled = false
        openLabel.isVerticalScrollBarEnabled = false
        openLabel.className = "text-primary"
        cellModel.openDetailLabel(openLabel.context)
                .subscribe(openLabel.textWithLayout())
                .addTo(disposable)
        AnkoInternals.addView(row, openLabel)
        val openIconRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val openIcon = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(openIcon).setEnabled(true)
        openIcon.initStyle(openIconRule)
        openIcon.isHorizontalScrollBarEnabled = false
        openIcon.isVerticalScrollBarEnabled = false
        // Each icon name is wrapped in braces to form the iconics token that setIconicsText
        // expects.
        cellModel.openDetailIcon()
                .subscribe { iconName -> openIcon.setIconicsText("{$iconName}") }
                .addTo(disposable)
        openIcon.className = "text-primary text-md ml-3xs"
        openIcon.customStyle { it.setAlignSelf(YogaAlign.CENTER) }
        AnkoInternals.addView(row, openIcon)
        openIcon.setIconicsText("{}")
        AnkoInternals.addView(container, row)
        // The whole container is the tap target, so both label and icon respond; the tap only
        // raises "MarginHoldingTypeOpenDetail", and whether the detail opens is decided outside
        // this cell.
        container.onExclusiveClick {
            this@MarginInfoCell.notifyEvent("MarginHoldingTypeOpenDetail")
        }
        showMarginDepositRatioBar
                .subscribe(container.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(this, container)
    }

    /**
     * The segment shows every holding type from marginHoldingType. A tap updates selectedItem,
     * which both decides which sort picker layoutSortPicker shows and is sent to the bound model
     * by the binding in createContentView.
     */
    private fun ViewManager.layoutHoldingTypeSegment() {
        val model = marginHoldingType
        val segment = SegmentPresenter(AnkoInternals.getContext(this), SegmentUI(model))
        ViewStyler.of(segment).setEnabled(true)
        segment.initStyle(null)
        segment.className = "mt-md mx-md"
        showMarginHoldingTypeSegment
                .subscribe(segment.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(this, segment)
    }

    /**
     * Builds a 40dp row split into a refinement button on the left and a sort area on the right.
     * Align-items stretch lets both halves take the full row height.
     */
    private fun ViewManager.layoutSortPicker() {
        val container = FlexRowLayout(AnkoInternals.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.initStyle(null)
        container.customStyle { it.setAlignItems(YogaAlign.STRETCH) }
        container.setViewHeight(container.context.dip(40))
        container.className = "my-md"

        // 絞り込み
        val refinementButton = MaskedRippleFrameLayout(AnkoInternals.getContext(container))
        ViewStyler.of(refinementButton).setEnabled(true)
        refinementButton.initStyle(null)
        // Both halves use flex-grow with basis 0, so they split the row width equally; on a 360dp
        // row each gets 180dp, whatever their text length.
        refinementButton.className = "flex-grow flex-basis-0"
        val refinementRow = FlexRowLayout(AnkoInternals.getContext(refinementButton))
        ViewStyler.of(refinementRow).setEnabled(true)
        refinementRow.initStyle(null)
        refinementRow.className = "flex-grow items-center justify-center mx-lg"
        val nonRefinementIconRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val nonRefinementIcon = AppCompatTextView(AnkoInternals.getContext(refinementRow))
        ViewStyler.of(nonRefinementIcon).setEnabled(true)
        nonRefinementIcon.initStyle(nonRefinementIconRule)
        nonRefinementIcon.isHorizontalScrollBarEnabled = false
        nonRefinementIcon.isVerticalScrollBarEnabled = false
        nonRefinementIcon.customStyle { it.setMargin(YogaEdge.RIGHT, 4f) }
        // The two icons subscribe to isFiltered with opposite signs, so exactly one of them is
        // visible once a value arrives.
        isFiltered.not()
                .subscribe(nonRefinementIcon.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(refinementRow, nonRefinementIcon)
        nonRefinementIcon.setIconicsText("{SS_NON_REFINEMENT}")
        val refinementIconRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val refinementIcon = AppCompatTextView(AnkoInternals.getContext(refinementRow))
        ViewStyler.of(refinementIcon).setEnabled(true)
        refinementIcon.initStyle(refinementIconRule)
        refinementIcon.isHorizontalScrollBarEnabled = false
        refinementIcon.isVerticalScrollBarEnabled = false
        refinementIcon.customStyle { it.setMargin(YogaEdge.RIGHT, 4f) }
        isFiltered
                .subscribe(refinementIcon.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(refinementRow, refinementIcon)
        refinementIcon.setIconicsText("{SS_REFINEMENT}")
        val conditionTextRule = createStyleRule(LabelStyle.accentText, null)
        val conditionRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, conditionTextRule)
        val conditionLabel = AppCompatTextView(AnkoInternals.getContext(refinementRow))
        ViewStyler.of(conditionLabel).setEnabled(true)
        conditionLabel.initStyle(conditionRule)
        conditionLabel.isHorizontalScrollBarEnabled = false
        conditionLabel.isVerticalScrollBarEnabled = false
        conditionLabel.className = "text-primary flex-shrink"
        // Single line with an end ellipsis plus flex-shrink lets a long search condition be cut
        // off instead of pushing the row wider.
        conditionLabel.maxLines = 1
        conditionLabel.ellipsize = TextUtils.TruncateAt.END
        formattedSearchCondition
                .subscribe(conditionLabel.textWithLayout())
                .addTo(disposable)
        AnkoInternals.addView(refinementRow, conditionLabel)
        AnkoInternals.addView(refinementButton, refinementRow)
        // Raises "MarginInfoShowModalRefinement"; the cell does not open the refinement modal
        // itself.
        refinementButton.onExclusiveClick {
            this@MarginInfoCell.notifyEvent("MarginInfoShowModalRefinement")
        }
        AnkoInternals.addView(container, refinementButton)

        // ソート
        val sortArea = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(sortArea).setEnabled(true)
        sortArea.initStyle(null)
        // A left border on the sort half draws the divider between the two halves.
        sortArea.className = "flex-grow flex-basis-0 border-l border-light"
        sortArea.customStyle { it.setPadding(YogaEdge.VERTICAL, sortArea.context.dip(8).toFloat()) }

        // summary sort picker (shown for the holding summary)
        val summaryPickerArea = LgView(AnkoInternals.getContext(sortArea))
        ViewStyler.of(summaryPickerArea).setEnabled(true)
        summaryPickerArea.initStyle(null)
        summaryPickerArea.className = "flex-grow items-center justify-center"
        summaryPickerArea.customStyle { it.setPadding(YogaEdge.HORIZONTAL, summaryPickerArea.context.dip(8).toFloat()) }
        val summaryPickerButton = MaskedRippleFrameLayout(AnkoInternals.getContext(summaryPickerArea))
        ViewStyler.of(summaryPickerButton).setEnabled(true)
        summaryPickerButton.initStyle(null)
        summaryPickerButton.customStyle { it.setMinHeight(summaryPickerButton.context.dip(32).toFloat()) }
        val summaryPickerRow = FlexRowLayout(AnkoInternals.getContext(summaryPickerButton))
        ViewStyler.of(summaryPickerRow).setEnabled(true)
        summaryPickerRow.initStyle(null)
        summaryPickerRow.className = "items-center m-xs"
        val summaryTitleContainerRule = PickerButtonStyle.TitleLabelContainer.rule
        val summaryTitleContainer = LgView(AnkoInternals.getContext(summaryPickerRow))
        ViewStyler.of(summaryTitleContainer).setEnabled(true)
        summaryTitleContainer.initStyle(summaryTitleContainerRule)
        // Caps the title container at 120dp so a long localized sort name cannot crowd out the
        // sort icon.
        summaryTitleContainer.customStyle { it.setMaxWidth(summaryTitleContainer.context.dip(120).toFloat()) }
        val summaryTitleTextRule = createStyleRule(LabelStyle.accentText, null)
        val summaryTitleRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, summaryTitleTextRule)
        val summaryTitle = AppCompatTextView(AnkoInternals.getContext(summaryTitleContainer))
        ViewStyler.of(summaryTitle).setEnabled(true)
        summaryTitle.initStyle(summaryTitleRule)
        summaryTitle.isHorizontalScrollBarEnabled = false
        summaryTitle.isVerticalScrollBarEnabled = false
        // Absent sort types are turned into text by orEmpty, so the title always receives a value
        // even before a sort is chosen.
        sortSummaryTypePicker
                .mapOptional { sortType -> sortType?.getLocalizedName(summaryTitle.context) }
                .orEmpty()
                .subscribe(summaryTitle.text())
                .addTo(disposable)
        summaryTitle.customStyle { it.setFlexShrink(1f) }
        summaryTitle.autoFitText(true)
        summaryTitle.maxLines = 1
        AnkoInternals.addView(summaryTitleContainer, summaryTitle)
        AnkoInternals.addView(summaryPickerRow, summaryTitleContainer)
        val summarySortIconBaseRule = FormComponentStyle.conditionAreaIcon
        val summarySortIconRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, summarySortIconBaseRule)
        val summarySortIcon = AppCompatTextView(AnkoInternals.getContext(summaryPickerRow))
        ViewStyler.of(summarySortIcon).setEnabled(true)
        summarySortIcon.initStyle(summarySortIconRule)
        summarySortIcon.isHorizontalScrollBarEnabled = false
        summarySortIcon.isVerticalScrollBarEnabled = false
        AnkoInternals.addView(summaryPickerRow, summarySortIcon)
        summarySortIcon.setIconicsText("{SS_SORT_BAR}")
        AnkoInternals.addView(summaryPickerButton, summaryPickerRow)
        summaryPickerButton.onExclusiveClick {
            this@MarginInfoCell.notifyEvent("MarginSummaryInfoClickPicker")
        }
        AnkoInternals.addView(summaryPickerArea, summaryPickerButton)
        // This check and the matching one for pickerArea read the same selectedItem with == and
        // !=, so exactly one picker is shown. If the selected value is null, the summary check is
        // false and the other is true, so the regular picker shows.
        marginHoldingType.selectedItem
                .map { it.value == MarginHoldingType.MARGIN_HOLDING_SUMMARY }
                .subscribe(summaryPickerArea.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(sortArea, summaryPickerArea)

        // sort picker (shown for the other holding types)
        val pickerArea = LgView(AnkoInternals.getContext(sortArea))
        ViewStyler.of(pickerArea).setEnabled(true)
        pickerArea.initStyle(null)
        pickerArea.className = "flex-grow items-center justify-center"
        pickerArea.customStyle { it.setPadding(YogaEdge.HORIZONTAL, pickerArea.context.dip(8).toFloat()) }
        val pickerButton = MaskedRippleFrameLayout(AnkoInternals.getContext(pickerArea))
        ViewStyler.of(pickerButton).setEnabled(true)
        pickerButton.initStyle(null)
        pickerButton.customStyle { it.setMinHeight(pickerButton.context.dip(32).toFloat()) }
        val pickerRow = FlexRowLayout(AnkoInternals.getContext(pickerButton))
        ViewStyler.of(pickerRow).setEnabled(true)
        pickerRow.initStyle(null)
        pickerRow.className = "items-center m-xs"
        val titleContainerRule = PickerButtonStyle.TitleLabelContainer.rule
        val titleContainer = LgView(AnkoInternals.getContext(pickerRow))
        ViewStyler.of(titleContainer).setEnabled(true)
        titleContainer.initStyle(titleContainerRule)
        titleContainer.customStyle { it.setMaxWidth(titleContainer.context.dip(120).toFloat()) }
        val titleTextRule = createStyleRule(LabelStyle.accentText, null)
        val titleRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, titleTextRule)
        val title = AppCompatTextView(AnkoInternals.getContext(titleContainer))
        ViewStyler.of(title).setEnabled(true)
        title.initStyle(titleRule)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        sortTypePicker
                .mapOptional { sortType -> sortType?.getLocalizedName(title.context) }
                .orEmpty()
                .subscribe(title.text())
                .addTo(disposable)
        title.customStyle { it.setFlexShrink(1f) }
        title.autoFitText(true)
        title.maxLines = 1
        AnkoInternals.addView(titleContainer, title)
        AnkoInternals.addView(pickerRow, titleContainer)
        val sortIconBaseRule = FormComponentStyle.conditionAreaIcon
        val sortIconRule = createStyleRule(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sortIconBaseRule)
        val sortIcon = AppCompatTextView(AnkoInternals.getContext(pickerRow))
        ViewStyler.of(sortIcon).setEnabled(true)
        sortIcon.initStyle(sortIconRule)
        sortIcon.isHorizontalScrollBarEnabled = false
        sortIcon.isVerticalScrollBarEnabled = false
        AnkoInternals.addView(pickerRow, sortIcon)
        sortIcon.setIconicsText("{SS_SORT_BAR}")
        AnkoInternals.addView(pickerButton, pickerRow)
        // Raises "MarginInfoClickPicker", distinct from the summary picker's
        // "MarginSummaryInfoClickPicker".
        pickerButton.onExclusiveClick {
            this@MarginInfoCell.notifyEvent("MarginInfoClickPicker")
        }
        AnkoInternals.addView(pickerArea, pickerButton)
        marginHoldingType.selectedItem
                .map { it.value != MarginHoldingType.MARGIN_HOLDING_SUMMARY }
                .subscribe(pickerArea.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(sortArea, pickerArea)
        AnkoInternals.addView(container, sortArea)
        // When showPicker is false, the refinement button and both sort pickers are hidden
        // together, since they all sit in this container.
        showPicker
                .subscribe(container.yogaVisibility())
                .addTo(disposable)
        AnkoInternals.addView(this, container)
    }

    companion object
}
