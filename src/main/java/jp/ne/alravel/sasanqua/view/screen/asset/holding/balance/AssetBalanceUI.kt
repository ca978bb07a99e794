/*
 * Builds the cash and buying-power screen in code: a styled frame holding a pull-to-refresh scroll
 * column of five titled sections, with a loading overlay added after it. Every text, colour, list
 * and visibility binding subscribes to streams on the holder and is added to disposables.
 * bindLifecycle therefore has to run before createView, because calling it afterwards disposes all
 * of those bindings. The nested function classes capture a BuyingPowerItem or a label, so
 * PowerRowsLayout can hand them to mergeStyle and layoutUnit for the stock buying-power rows.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.addStyleClasses
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.DimensionUtils
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.extensions.loadingAny
import jp.ne.alravel.sasanqua.view.components.layoutForeignStockPowerHeader
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resolveColor
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.addScrollableContainer
import simplex.laguna.ui.views.bindDynamicLayout

/**
 * The cash and balances screen ("main/asset/holding/asset_balance"): deposits, NISA quota, stock,
 * margin and foreign-currency buying powers, each in its own section, under pull to refresh.
 *
 * The nested function-object classes bind a BuyingPowerItem (or a label) so they can be passed
 * wherever a style or layout lambda is expected.
 */
class AssetBalanceUI<T>(
    private val vm: AssetBalanceHolder,
    private val presenter: AssetBalancePresenter
) : AnkoComponent<T> {

    /** Disposed with the view; replaced by bindLifecycle. */
    private var disposables = CompositeDisposable()

    /**
     * Disposes the current bag, which ends every subscription added to it so far, then swaps in
     * the bag that lifecycle.disposeOnDestroy returns; the views built by createView keep updating
     * only if this runs first.
     */
    fun bindLifecycle(lifecycle: Lifecycle) {
        disposables.dispose()
        disposables = lifecycle.disposeOnDestroy()
    }

    /**
     * Creates each container first and attaches children to parents near the end: content into
     * scroll, then refresh into frame, then the loading view, so the overlay follows the refresh
     * layout in the frame's child order. The frame is added to ui and also returned.
     */
    override fun createView(ui: AnkoContext<T>): View {
        val frame = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(frame).setEnabled(true)
        frame.applyStyle(ViewStyle.fragmentContainer)

        val refresh = SwipeRefreshLayout(AnkoInternals.getContext(frame))
        ViewStyler.of(refresh).setEnabled(true)
        refresh.applyStyle(null)
        // The spinner colour is the theme's lg_color_default, resolved through the refresh
        // layout's own context.
        refresh.setColorSchemeColors(refresh.context.resolveColor(simplex.laguna.ui.R.attr.lg_color_default))
        refresh.addStyleClasses("flex-grow")
        // Each pull calls presenter.reloadAsync with the receiver that onRefreshWithTask gives its
        // block.
        refresh.onRefreshWithTask { presenter.reloadAsync(this) }

        val scroll = refresh.addScrollableContainer()
        val content = ColumnView(AnkoInternals.getContext(scroll))
        ViewStyler.of(content).setEnabled(true)
        content.setStyleRule(null)
        content.addStyleClasses("bg-default")
        // 56 dp in pixels, computed once and shared by the deposit, stock and margin row layouts;
        // at a density of 3 this is 168 px.
        val rowHeight = DimensionUtils.dip(content.context, 56)

        // 預り金
        content.layoutSection(R.string.asset_balance_deposit_title, Observable.just(vm.isBalanceEnabled)) { section ->
            val totalRow = FlexRowView(AnkoInternals.getContext(section))
            // This section's visibility is Observable.just(vm.isBalanceEnabled), so the flag is
            // read once here, when the view is built.
            ViewStyler.of(totalRow).setEnabled(true)
            totalRow.setStyleRule(null)
            totalRow.addStyleClasses("items-end ml-md pr-md py-sm")
            // The caption carries flex-grow, which leaves the numeric total and its yen unit at
            // the row's end.
            totalRow.addLabel(totalRow.context.getString(R.string.asset_balance_deposit_total), "flex-grow text-xs")
            // Starts without text and is filled by each emission of formattedTotalCurrentValue.
            val totalLabel = totalRow.addLabel(null, "text-md", LabelStyle.numeric)
            vm.balanceViewModel.formattedTotalCurrentValue().subscribe(totalLabel.textWithLayout()).addTo(disposables)
            // Each colour attribute emitted is turned into a colour by
            // DepositTotalValueNumberColor, built around this label, and applied with
            // setTextColor.
            vm.balanceViewModel.totalCurrentValueColorAttr().map(DepositTotalValueNumberColor(totalLabel))
                .subscribe(totalLabel::setTextColor).addTo(disposables)
            // The no-op binder leaves the yen unit with UnitStyle only, so it keeps the base label
            // colour instead of the total's colour.
            layoutUnitFor(totalRow, totalRow.context.getString(R.string.unit_yen)) {}
            AnkoInternals.addView(section, totalRow)

            val rows = LgView(AnkoInternals.getContext(section))
            ViewStyler.of(rows).setEnabled(true)
            rows.setStyleRule(null)
            // Each list that powersSubject emits is laid out by DepositRowsLayout with the shared
            // row height; the binding's disposable joins the same bag.
            rows.bindDynamicLayout(vm.balanceViewModel.powersSubject, DepositRowsLayout(rowHeight, this)).addTo(disposables)
            AnkoInternals.addView(section, rows)
        }

        // NISA
        content.layoutSection(R.string.home_assets_nisa_section_title, vm.nisaPowerViewModel.isNisaPowerVisible()) { section ->
            section.layoutNisaRow(vm.nisaPowerViewModel.nisaPowerTitle(section.context),
                vm.nisaPowerViewModel.nisaPowerValue(), vm.nisaPowerViewModel.isOldNisaRowVisible())
            // The current-year accumulated and growth rows share isNisaRowVisible, and the
            // next-year pair shares isNisaNextYearRowVisible, so each pair appears or hides
            // together; the first row follows isOldNisaRowVisible alone.
            section.layoutNisaRow(vm.nisaPowerViewModel.accumulatedInvestmentNisaPowerTitle(section.context),
                vm.nisaPowerViewModel.nisaAccumulatedInvestmentPowerValue(), vm.nisaPowerViewModel.isNisaRowVisible())
            section.layoutNisaRow(vm.nisaPowerViewModel.growthInvestmentNisaPowerTitle(section.context),
                vm.nisaPowerViewModel.nisaGrowthInvestmentPowerValue(), vm.nisaPowerViewModel.isNisaRowVisible())
            section.layoutNisaRow(vm.nisaPowerViewModel.accumulatedInvestmentNextYearNisaPowerTitle(section.context),
                vm.nisaPowerViewModel.nisaNextYearAccumulatedInvestmentPowerValue(), vm.nisaPowerViewModel.isNisaNextYearRowVisible())
            section.layoutNisaRow(vm.nisaPowerViewModel.growthInvestmentNextYearNisaPowerTitle(section.context),
                vm.nisaPowerViewModel.nisaNextYearGrowthInvestmentPowerValue(), vm.nisaPowerViewModel.isNisaNextYearRowVisible())
        }

        // 現物買付余力
        content.layoutSection(R.string.asset_balance_stock_power_title, Observable.just(vm.isBalanceEnabled)) { section ->
            val rows = LgView(AnkoInternals.getContext(section))
            ViewStyler.of(rows).setEnabled(true)
            rows.setStyleRule(null)
            // A null list value becomes an empty list, which PowerRowsLayout draws as one blank
            // row of rowHeight; a new PowerRowsLayout is made for each emission.
            rows.bindDynamicLayout(vm.buyingPowerState.items.map { it.value.orEmpty() }) { manager, items, bag ->
                PowerRowsLayout(rowHeight, this).invoke(manager, items, bag)
            }.addTo(disposables)
            AnkoInternals.addView(section, rows)
        }

        // 信用建余力
        content.layoutSection(R.string.asset_balance_margin_power_title,
            Observable.just(vm.isNotCorporateOrBrokerage() && vm.applicationPropertyRepository.isMarginOpen.value)) { section ->
            val rows = LgView(AnkoInternals.getContext(section))
            // Visibility is fixed at build: isNotCorporateOrBrokerage() and the isMarginOpen value
            // current at that moment must both be true.
            ViewStyler.of(rows).setEnabled(true)
            rows.setStyleRule(null)
            // As in the stock section, a null value is laid out as an empty list.
            rows.bindDynamicLayout(vm.balanceItemHolder.items.map { it.value.orEmpty() }, MarginPowerRowsLayout(rowHeight, this))
                .addTo(disposables)
            AnkoInternals.addView(section, rows)
        }

        // 外貨買付余力
        content.layoutSection(R.string.asset_balance_foreign_power_title,
            vm.foreignPowerViewModel.showForeignBalanceSection.map { it && vm.isPowerEnabled && vm.isPropertyFlag }) { section ->
            section.layoutForeignStockPowerHeader()
            // This visibility follows showForeignBalanceSection, and isPowerEnabled and
            // isPropertyFlag are read again on each of its emissions; either flag being false
            // hides the section even when the stream emits true.
            val rows = LgView(AnkoInternals.getContext(section))
            ViewStyler.of(rows).setEnabled(true)
            rows.setStyleRule(null)
            // ForeignStockPowerRowsLayout itself is passed as the layout, with no row height.
            rows.bindDynamicLayout(vm.foreignPowerViewModel.foreignPowerList, ForeignStockPowerRowsLayout).addTo(disposables)
            AnkoInternals.addView(section, rows)
        }

        AnkoInternals.addView(scroll, content)
        AnkoInternals.addView(frame, refresh)

        // The overlay is bound only when the AnkoContext owner is an ApiLoadingHost. In that case
        // the stream that loadingAny builds from LOADING_KEYS is pushed into
        // loadingView.loadingVisible through SubjectOnNext; otherwise no subscription is made.
        val loadingView = LoadingView(AnkoInternals.getContext(frame), LoadingViewUI())
        ViewStyler.of(loadingView).setEnabled(true)
        loadingView.applyStyle(null)
        (ui.owner as? ApiLoadingHost)?.loadingAny(LOADING_KEYS)
            ?.subscribe(SubjectOnNext(loadingView.loadingVisible))
            ?.addTo(disposables)
        AnkoInternals.addView(frame, loadingView)
        AnkoInternals.addView(ui, frame)
        return frame
    }

    /** A titled section, shown while [visible] says so; [body] adds its rows under the title. */
    private fun ViewManager.layoutSection(titleRes: Int, visible: Observable<Boolean>, body: (ViewGroup) -> Unit) {
        // The header is added before body runs, so the body's rows come below the title; the
        // section joins its parent only after its visibility subscription exists.
        val section = ColumnView(AnkoInternals.getContext(this))
        ViewStyler.of(section).setEnabled(true)
        section.setStyleRule(null)
        val header = FlexRowView(AnkoInternals.getContext(section))
        ViewStyler.of(header).setEnabled(true)
        header.setStyleRule(null)
        // SectionHeaderStyle is merged before the spacing classes and the fixed 32 dp height are
        // applied.
        header.mergeStyle(SectionHeaderStyle)
        header.addStyleClasses("items-center px-md")
        header.setHeight2(DimensionUtils.dip(header.context, 32))
        header.addLabel(header.context.getString(titleRes), "text-xs")
        AnkoInternals.addView(section, header)
        body(section)
        // Observable.just emits its one value on subscribe, so a section built with it keeps that
        // visibility from here on.
        visible.subscribe(section.yogaVisibility()).addTo(disposables)
        AnkoInternals.addView(this, section)
    }

    /** One NISA quota row: its title and its amount in yen, shown while [visible] says so. */
    private fun ViewManager.layoutNisaRow(title: Observable<String>, value: Observable<String>, visible: Observable<Boolean>) {
        val row = FlexRowView(AnkoInternals.getContext(this))
        ViewStyler.of(row).setEnabled(true)
        row.setStyleRule(null)
        // Each NISA row has a thin bottom border; only the amount label takes the numeric style.
        row.addStyleClasses("items-end ml-md pr-md py-sm border-b-0.5 border-light")
        // The title gives way to the amount and its unit, so a long one leaves them their room.
        val titleLabel = row.addLabel(null, "flex-grow flex-shrink text-2xs")
        title.subscribe(titleLabel.textWithLayout()).addTo(disposables)
        val valueLabel = row.addLabel(null, "text-xs", LabelStyle.numeric)
        // NisaAmountRowStyle is merged on top of the numeric rule given at creation.
        valueLabel.mergeStyle(NisaAmountRowStyle)
        value.subscribe(valueLabel.textWithLayout()).addTo(disposables)
        layoutUnitFor(row, row.context.getString(R.string.unit_yen)) {}
        // Each row hides on its own stream, inside the section's own visibility.
        visible.subscribe(row.yogaVisibility()).addTo(disposables)
        AnkoInternals.addView(this, row)
    }

    /** A label styled by [rule] and [classes] before it sizes itself: auto-resize keeps the size it finds as its largest and its one line's height, and ignores a size set later. */
    private fun ViewManager.addLabel(text: String?, classes: String, rule: StyleRule? = null): TextView {
        val label = AppCompatTextView(AnkoInternals.getContext(this))
        ViewStyler.of(label).setEnabled(true)
        // With rule null, styleRuleOf receives only the three base label parts; a caller's rule
        // comes after them.
        label.setStyleRule(styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, rule))
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        // Bound labels pass null here and get their text later from a stream.
        label.text = text
        label.addStyleClasses(classes)
        label.applyAutoResize(true)
        AnkoInternals.addView(this, label)
        return label
    }

    /** A small unit label ("円", "%") after an amount; [binder] styles it like the amount. */
    fun ViewManager.layoutUnit(unit: String, binder: (TextView) -> Unit) {
        // The unit label is text-2xs, with UnitStyle's margins merged before binder runs, so a
        // binder such as QuantityUnitLayout adds its colour on top of them.
        val label = addLabel(unit, "text-2xs")
        label.mergeStyle(UnitStyle)
        binder(label)
    }

    /**
     * Lets a caller name the parent as an argument instead of as the receiver.
     */
    fun layoutUnitFor(parent: ViewManager, unit: String, binder: (TextView) -> Unit) = parent.layoutUnit(unit, binder)

    /** The date label of a buying-power row. */
    class LeftLabelStyle(private val label: TextView) : (StyleBuilder, Context) -> Unit {
        override fun invoke(mergeStyle: StyleBuilder, context: Context) {
            mergeStyle.setColorAttr(R.attr.lg_color_text)
        }
    }

    /** The T+ label under the date, in the muted colour. */
    class RightLabelStyle(private val label: TextView) : (StyleBuilder, Context) -> Unit {
        override fun invoke(mergeStyle: StyleBuilder, context: Context) {
            mergeStyle.setColorAttr(R.attr.lg_color_dark_gray)
        }
    }

    /** The purchasable amount of a buying-power row, coloured like its unit. */
    class PowerAmountStyle(private val power: BuyingPowerItem) : (StyleBuilder, Context) -> Unit {
        /**
         * A fresh QuantityColorStyle is built for each merge, so the amount takes
         * assetQuantityColorAttr, the same attribute that QuantityUnitLayout gives its unit.
         */
        override fun invoke(mergeStyle: StyleBuilder, context: Context) = QuantityColorStyle(power).invoke(mergeStyle, context)
    }

    companion object {
        /**
         * One key for each of the five sections' loads, all handed to loadingAny together in
         * createView.
         */
        private val LOADING_KEYS = listOf(
            "AssetBalancePresenter:loadingAssetBalanceDepositKey",
            "AssetBalancePresenter:loadingAssetBalancePowerKey",
            "AssetBalancePresenter:loadingAssetBalanceNisaPowerKey",
            "AssetBalancePresenter:loadingAssetBalanceMarginPowerKey",
            "AssetBalancePresenter:loadingAssetBalanceForeignStockBuyingPowerKey"
        )
    }

    /**
     * Colours a stock row's purchasable amount by merging the item's assetQuantityColorAttr.
     */
    class QuantityColorStyle(private val power: BuyingPowerItem)
        : (StyleBuilder, Context) -> Unit {

        override fun invoke(
            mergeStyle: StyleBuilder, context: Context) {
            mergeStyle.setColorAttr(power.assetQuantityColorAttr())
        }
    }

    /**
     * Binder for layoutUnit that gives the yen unit after a purchasable amount the same colour
     * style as the amount.
     */
    class QuantityUnitLayout(private val power: BuyingPowerItem)
        : (TextView) -> Unit {

        override fun invoke(view: TextView) {
            view.mergeStyle(QuantityColorStyle(power))
        }
    }

    /**
     * Colour of a stock row's withdrawal amount, taken from valuationColorAttr.
     */
    class ValuationColorStyle(private val power: BuyingPowerItem)
        : (StyleBuilder, Context) -> Unit {

        override fun invoke(
            mergeStyle: StyleBuilder, context: Context) {
            mergeStyle.setColorAttr(power.valuationColorAttr())
        }
    }

    /**
     * Margins for every unit label, 1 dp to the left and 4 dp below, converted with the merge's
     * context; at density 2 that is 2 px and 8 px.
     */
    object UnitStyle : (StyleBuilder, Context) -> Unit {

        override fun invoke(
            mergeStyle: StyleBuilder, context: Context) {
            mergeStyle.setMarginLeft(
                DimensionUtils.dip(context, 1))
            mergeStyle.setMarginBottom(
                DimensionUtils.dip(context, 4))
        }
    }

    /**
     * Uses the same colour attribute as ValuationColorStyle and is reached through
     * ValuationUnitLayout, for the yen unit beside the withdrawal amount.
     */
    class ValuationColorStyle2(private val power: BuyingPowerItem)
        : (StyleBuilder, Context) -> Unit {

        override fun invoke(
            mergeStyle: StyleBuilder, context: Context) {
            mergeStyle.setColorAttr(power.valuationColorAttr())
        }
    }

    /**
     * Binder for layoutUnit that colours a withdrawal amount's unit like the amount.
     */
    class ValuationUnitLayout(private val power: BuyingPowerItem)
        : (TextView) -> Unit {

        override fun invoke(view: TextView) {
            view.mergeStyle(ValuationColorStyle2(power))
        }
    }

    /**
     * Sets an 18 dp margin on every side, converted with the label's context rather than the
     * context the merge passes in.
     */
    class UnauthorizedTitleStyle(private val label: TextView)
        : (StyleBuilder, Context) -> Unit {

        override fun invoke(
            mergeStyle: StyleBuilder, context: Context) {
            mergeStyle.setMarginAll(
                DimensionUtils.dip(label.context, 18))
        }
    }

    /**
     * Adapts a BehaviorSubject into a plain (Boolean) -> Unit; each value goes to onNext, so the
     * subject also hands the latest value to any later subscriber.
     */
    class PowerSubjectConsumer(private val subject: BehaviorSubject<Boolean>)
        : (Boolean) -> Unit {

        override fun invoke(value: Boolean) {
            subject.onNext(value)
        }
    }

    /**
     * Builds the stock buying-power rows for bindDynamicLayout: one row of rowHeight per
     * BuyingPowerItem, with the date and T+ label on the left, the purchasable amount in the
     * centre and the withdrawal amount on the right. Each amount is followed by a yen unit. ui is
     * held because layoutUnit is an extension declared inside AssetBalanceUI.
     */
    class PowerRowsLayout(private val rowHeight: Int,
                          private val ui: AssetBalanceUI<*>)
        : (ViewManager, List<BuyingPowerItem>, CompositeDisposable) -> Unit {

        override fun invoke(container: ViewManager,
                            powerItems: List<BuyingPowerItem>,
                            onDispose: CompositeDisposable) {

            // @formatter:off

            if (powerItems.isEmpty()) {
                // An empty list still gets one blank view of rowHeight, so the section shows a
                // row's height under its header instead of the title alone.
                AnkoInternals.addView(container, LgView(AnkoInternals.getContext(container)).apply {
                    ViewStyler.of(this).setEnabled(true)
                    setStyleRule(null)
                    setLayoutHeight(rowHeight)
                })
            }

            powerItems.forEachIndexed { index, power ->

                AnkoInternals.addView(container,
                    FlexRowView(AnkoInternals.getContext(container)).apply {
                        ViewStyler.of(this).setEnabled(true)
                        setStyleRule(null)
                        addStyleClasses(
                            "items-center ml-md pr-md")

                        // Borders go above every row except the first, so they fall between rows:
                        // with three items, the second and third each get one.
                        if (index > 0) {
                            addStyleClasses("border-t-0.5 border-light")
                        }

                        // Each row is exactly rowHeight, the same height as the blank view used
                        // for an empty list.
                        setLayoutHeight(rowHeight)

                        // left column

                        AnkoInternals.addView(this, ColumnView(AnkoInternals.getContext(this)).apply {
                            ViewStyler.of(this).setEnabled(true)
                            setStyleRule(null)
                            // All three columns carry flex-grow and flex-basis-0, so their widths
                            // come from the grow classes rather than from their content.
                            addStyleClasses("flex-grow flex-basis-0 my-sm")

                            // The date and the T+ text below it are both formatted with this
                            // column's context.
                            val dateText = power.formatDate(context)
                            val dateRule = styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, null)
                            AnkoInternals.addView(this, AppCompatTextView(AnkoInternals.getContext(this)).apply {
                                ViewStyler.of(this).setEnabled(true)
                                setStyleRule(dateRule)
                                isHorizontalScrollBarEnabled = false
                                isVerticalScrollBarEnabled = false
                                text = dateText
                                addStyleClasses("text-2xs")
                                // The colour is merged before applyAutoResize, in the same order
                                // addLabel uses.
                                mergeStyle(LeftLabelStyle(this))
                                applyAutoResize(true)
                            })

                            val tPlusText = power.marginPowerTPlusLabelForAsset(context)
                            val tPlusRule = styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, null)
                            AnkoInternals.addView(this, AppCompatTextView(AnkoInternals.getContext(this)).apply {
                                ViewStyler.of(this).setEnabled(true)
                                setStyleRule(tPlusRule)
                                isHorizontalScrollBarEnabled = false
                                isVerticalScrollBarEnabled = false
                                text = tPlusText
                                addStyleClasses("text-2xs")
                                mergeStyle(RightLabelStyle(this))
                                applyAutoResize(true)
                            })
                        })

                        // center column

                        AnkoInternals.addView(this, ColumnView(AnkoInternals.getContext(this)).apply {
                            ViewStyler.of(this).setEnabled(true)
                            setStyleRule(null)
                            addStyleClasses("flex-grow flex-basis-0")

                            AnkoInternals.addView(this, FlexRowView(AnkoInternals.getContext(this)).apply {
                                ViewStyler.of(this).setEnabled(true)
                                setStyleRule(null)
                                addStyleClasses("items-end")

                                // numberText extended with nothing fills the extra-rule slot, the
                                // place where addLabel puts its rule.
                                val numberRule = LabelStyle.numberText.extend(null)
                                val amountRule = styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, numberRule)
                                AnkoInternals.addView(this, AppCompatTextView(AnkoInternals.getContext(this)).apply {
                                    ViewStyler.of(this).setEnabled(true)
                                    setStyleRule(amountRule)
                                    isHorizontalScrollBarEnabled = false
                                    isVerticalScrollBarEnabled = false
                                    addStyleClasses("flex-grow flex-basis-0 text-xs")
                                    // PowerAmountStyle colours the amount; the text is set only
                                    // after auto-resize is switched on.
                                    mergeStyle(PowerAmountStyle(power))
                                    applyAutoResize(true)
                                    text = power.formatQuantity(context)
                                })

                                val unit = context.getString(R.string.unit_yen)
                                // layoutUnit can only be called inside with(ui); this@apply makes
                                // the amount's inner row the receiver, so the unit lands next to
                                // the amount and not under it in the column.
                                with(ui) { this@apply.layoutUnit(unit, QuantityUnitLayout(power)) }
                            })
                        })

                        // right column

                        AnkoInternals.addView(this, ColumnView(AnkoInternals.getContext(this)).apply {
                            ViewStyler.of(this).setEnabled(true)
                            setStyleRule(null)
                            addStyleClasses("flex-grow flex-basis-0")

                            AnkoInternals.addView(this, FlexRowView(AnkoInternals.getContext(this)).apply {
                                ViewStyler.of(this).setEnabled(true)
                                setStyleRule(null)
                                addStyleClasses("items-end")

                                val numberRule = LabelStyle.numberText.extend(null)
                                val amountRule = styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, numberRule)
                                AnkoInternals.addView(this, AppCompatTextView(AnkoInternals.getContext(this)).apply {
                                    ViewStyler.of(this).setEnabled(true)
                                    setStyleRule(amountRule)
                                    isHorizontalScrollBarEnabled = false
                                    isVerticalScrollBarEnabled = false
                                    addStyleClasses("flex-grow flex-basis-0 text-xs")
                                    // The withdrawal amount is coloured by valuationColorAttr, and
                                    // its unit gets the same colour through ValuationUnitLayout.
                                    mergeStyle(ValuationColorStyle(power))
                                    applyAutoResize(true)
                                    text = power.formatWithdrawalAmount(context)
                                })

                                val unit = context.getString(R.string.unit_yen)
                                with(ui) { this@apply.layoutUnit(unit, ValuationUnitLayout(power)) }
                            })
                        })
                    })
            }

            // @formatter:on
        }
    }
}
