/*
 * Builds the landscape layout of the foreign stock chart detail screen in code: a growing chart
 * area followed by a fixed-height bottom bar. The bar's labels take their text and colors from
 * streams on the view model's priceInfoSubject. Its buttons pass clicks to the presenter to switch
 * chart type, open chart settings or an order, or close the modal, and an interval picker is
 * registered with the AnkoContext. Each subscription is added to the inherited disposable, so all
 * of them stay active until that container is cleared. Views are built bottom-up: each child is
 * added to its parent before the parent is added to its own container.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.foreign

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.extensions.currentPriceFormat
import jp.ne.alravel.sasanqua.models.extensions.formattedName
import jp.ne.alravel.sasanqua.models.extensions.priceChangeColor
import jp.ne.alravel.sasanqua.models.extensions.priceChangeFormat
import jp.ne.alravel.sasanqua.models.extensions.priceChangeRatioColor
import jp.ne.alravel.sasanqua.models.extensions.priceChangeRatioFormat
import jp.ne.alravel.sasanqua.models.extensions.regionWithExchangeName
import jp.ne.alravel.sasanqua.models.extensions.tickerWithCode
import jp.ne.alravel.sasanqua.view.components.createSmallPickerPrimaryLabelButton
import jp.ne.alravel.sasanqua.view.extensions.getFragmentActivity
import jp.ne.alravel.sasanqua.view.extensions.registerShowPicker
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setTextLayout
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.addIntervalPicker

/**
 * Hands the same view model and presenter to the parent class, whose chartComponent and disposable
 * are used below.
 */
class ForeignStockChartDetailLandscapeFragmentUI(
    private val vm: ForeignStockChartDetailViewModel,
    private val presenter: ForeignStockChartDetailPresenter
) : ForeignStockChartDetailFragmentUI(vm, presenter) {

    /**
     * Returns the styled root after attaching it to ui. The chart container is added before the
     * bottom area, so the chart comes first among the root's children, and the root is added to ui
     * only once its whole tree is built.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.setStyleRule(rootRule)
        //Chart
        val chartContainer = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(chartContainer).setEnabled(true)
        chartContainer.setStyleRule(null)
        // flex-grow here, plus flex-grow with flex-basis-0 on the chart view, lets the chart take
        // whatever space the 72dp bottom area leaves rather than sizing from its own content.
        chartContainer.applyClasses("flex-grow")
        // Adds a 2dp top padding above the chart.
        chartContainer.mergeStyle { setPaddingTop(chartContainer.context.dip(2)) }
        val chartUI = chartComponent
        val chartView = UiContainerView(AnkoInternals.getContext(chartContainer), chartUI)
        ViewStyler.of(chartView).setEnabled(true)
        chartView.applyClasses("flex-grow flex-basis-0")
        AnkoInternals.addView(chartContainer, chartView)
        AnkoInternals.addView(root, chartContainer)
        //purchase view
        layoutBottomAreaDetailLandscape(root, ui)
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * 下部エリアを作成する
     */
    private fun layoutBottomAreaDetailLandscape(manager: ViewManager, ui: AnkoContext<Any>) {
        // manager receives the finished bar as its last step. ui is needed only to register the
        // interval picker and to find the activity when the close button is tapped.
        val bottomArea = LgView(AnkoInternals.getContext(manager))
        ViewStyler.of(bottomArea).setEnabled(true)
        bottomArea.setStyleRule(null)
        bottomArea.applyClasses("px-md pt-xs mt-3xs border-t-0.5 border-light")
        // Fixed at 72dp, so the bar's height does not depend on its labels. The row inside grows
        // to fill it, less its mb-md bottom margin.
        bottomArea.setHeight2(bottomArea.context.dip(72))
        //銘柄情報のレイアウト
        val row = FlexRowView(AnkoInternals.getContext(bottomArea))
        ViewStyler.of(row).setEnabled(true)
        row.setStyleRule(null)
        // Everything in the bar sits in this one horizontal row, centered vertically, in the order
        // the children are added below.
        row.applyClasses("flex-grow items-center mb-md")
        //銘柄名
        val nameRule = combineRules(LabelStyle.size4, null)
        val nameTextRule = combineRules(LabelStyle.fontBase, LabelStyle.fontNormal, LabelStyle.colorDefault, nameRule)
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(row)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(nameTextRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyClasses("flex-shrink font-text-bold mr-xs")
            // A fixed 100dp width, one line and end ellipsis keep a long name from pushing the
            // price and buttons aside. setTextLayout also receives an 11dp minimum text size.
            setWidth2(context.dip(100))
            setTextLayout(true, minTextSize = context.dip(11))
            mergeStyle { setGravity(Gravity.CENTER) }
            // The text is replaced each time formattedName emits, and the subscription is kept in
            // disposable so it ends together with the others.
            vm.priceInfoSubject.formattedName()
                .subscribe(text())
                .addTo(disposable)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        AnkoInternals.addView(row, nameLabel)
        //銘柄コード・リージョン名表示用のviewセクション
        val codeSection = LgView(AnkoInternals.getContext(row))
        ViewStyler.of(codeSection).setEnabled(true)
        codeSection.setStyleRule(null)
        codeSection.applyClasses("flex-shrink mr-xs")
        //銘柄コード
        val tickerRule = combineRules(LabelStyle.size8, null)
        val tickerTextRule = combineRules(LabelStyle.fontBase, LabelStyle.fontNormal, LabelStyle.colorDefault, tickerRule)
        val tickerLabel = AppCompatTextView(AnkoInternals.getContext(codeSection)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(tickerTextRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            setTextLayout(true)
            // tickerWithCode and regionWithExchangeName take a context, unlike formattedName and
            // currentPriceFormat.
            vm.priceInfoSubject.tickerWithCode(context)
                .subscribe(text())
                .addTo(disposable)
        }
        AnkoInternals.addView(codeSection, tickerLabel)
        //リージョン名
        val regionRule = combineRules(LabelStyle.size8, null)
        val regionTextRule = combineRules(LabelStyle.fontBase, LabelStyle.fontNormal, LabelStyle.colorDefault, regionRule)
        val regionLabel = AppCompatTextView(AnkoInternals.getContext(codeSection)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(regionTextRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            setTextLayout(true)
            vm.priceInfoSubject.regionWithExchangeName(context)
                .subscribe(text())
                .addTo(disposable)
        }
        AnkoInternals.addView(codeSection, regionLabel)
        AnkoInternals.addView(row, codeSection)
        //現在価格
        val currentPriceRule = LabelStyle.numberText.extend(null)
        val currentPriceTextRule = combineRules(LabelStyle.fontBase, LabelStyle.fontNormal, LabelStyle.colorDefault, currentPriceRule)
        val currentPriceLabel = AppCompatTextView(AnkoInternals.getContext(row)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(currentPriceTextRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyClasses("flex-shrink text-md mr-xs")
            setTextLayout(true)
            vm.priceInfoSubject.currentPriceFormat()
                .subscribe(text())
                .addTo(disposable)
        }
        AnkoInternals.addView(row, currentPriceLabel)
        //前日比価格・変化率価格表示用のレイアウト
        val changeSection = LgView(AnkoInternals.getContext(row))
        ViewStyler.of(changeSection).setEnabled(true)
        changeSection.setStyleRule(null)
        // A fixed 60dp width gives the change and ratio labels a stable column. Gravity.END
        // right-aligns both inside it, so their ends line up.
        changeSection.setWidth2(changeSection.context.dip(60))
        changeSection.applyClasses("flex-shrink mr-md")
        val changeNumberRule = LabelStyle.numberText.extend(null)
        val changeRule = combineRules(LabelStyle.size8, changeNumberRule)
        val changeTextRule = combineRules(LabelStyle.fontBase, LabelStyle.fontNormal, LabelStyle.colorDefault, changeRule)
        val priceChangeLabel = AppCompatTextView(AnkoInternals.getContext(changeSection)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(changeTextRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            mergeStyle { setGravity(Gravity.END) }
            vm.priceInfoSubject.priceChangeFormat().subscribe(text()).addTo(disposable)
            // Text and color come from separate streams on the same subject, so each updates on
            // its own emissions.
            vm.priceInfoSubject.priceChangeColor(context).subscribe(color()).addTo(disposable)
            setTextLayout(true)
        }
        AnkoInternals.addView(changeSection, priceChangeLabel)
        val ratioNumberRule = LabelStyle.numberText.extend(null)
        val ratioRule = combineRules(LabelStyle.size8, ratioNumberRule)
        val ratioTextRule = combineRules(LabelStyle.fontBase, LabelStyle.fontNormal, LabelStyle.colorDefault, ratioRule)
        val priceChangeRatioLabel = AppCompatTextView(AnkoInternals.getContext(changeSection)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(ratioTextRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            mergeStyle { setGravity(Gravity.END) }
            vm.priceInfoSubject.priceChangeRatioFormat(context).subscribe(text()).addTo(disposable)
            // Same pattern as the price change label: the ratio's text and its color are bound
            // independently.
            vm.priceInfoSubject.priceChangeRatioColor(context).subscribe(color()).addTo(disposable)
            setTextLayout(true)
        }
        AnkoInternals.addView(changeSection, priceChangeRatioLabel)
        AnkoInternals.addView(row, changeSection)
        // 余白
        val spacer = LgView(AnkoInternals.getContext(row))
        ViewStyler.of(spacer).setEnabled(true)
        spacer.setStyleRule(null)
        // The spacer grows to absorb the row's leftover width, which pushes the picker and every
        // button after it to the end of the row.
        spacer.applyClasses("flex-grow")
        AnkoInternals.addView(row, spacer)
        //Dropdown picker
        row.addIntervalPicker(vm.intervalSelectViewModel, factory = ::createSmallPickerPrimaryLabelButton) {
            mergeStyle { setWidth(it.dip(92)) }
            // The id has to be assigned before registerShowPicker, because that call receives this
            // id.
            id = R.id.stock_chart_detail_landscape_interval_picker
            registerShowPicker(ui, id)
        }
        val chartTypeSection = LgView(AnkoInternals.getContext(row))
        ViewStyler.of(chartTypeSection).setEnabled(true)
        chartTypeSection.setStyleRule(null)
        // Holds both chart-type buttons, each bound to its own visibility stream.
        chartTypeSection.applyClasses("ml-md")
        //LineChartチェックボタン
        val lineChartButton = MaskedRippleFrameLayout(AnkoInternals.getContext(chartTypeSection))
        ViewStyler.of(lineChartButton).setEnabled(true)
        lineChartButton.setStyleRule(null)
        val lineChartIconRule = combineRules(LabelStyle.fontBase, LabelStyle.fontNormal, LabelStyle.colorDefault, null)
        val lineChartIcon = AppCompatTextView(AnkoInternals.getContext(lineChartButton)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(lineChartIconRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyClasses("text-xl text-primary")
        }
        AnkoInternals.addView(lineChartButton, lineChartIcon)
        lineChartIcon.setIconicsText("{SS_CANDLESTICK}")
        // setExclusiveOnClick is used for every button in this bar.
        lineChartButton.setExclusiveOnClick { presenter.showCandleChart() }
        vm.isLineChart
            .subscribe(lineChartButton.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(chartTypeSection, lineChartButton)
        //CandleChartチェックボタン
        val candleChartButton = MaskedRippleFrameLayout(AnkoInternals.getContext(chartTypeSection))
        ViewStyler.of(candleChartButton).setEnabled(true)
        candleChartButton.setStyleRule(null)
        val candleChartIconRule = combineRules(LabelStyle.fontBase, LabelStyle.fontNormal, LabelStyle.colorDefault, null)
        val candleChartIcon = AppCompatTextView(AnkoInternals.getContext(candleChartButton)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(candleChartIconRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyClasses("text-xl text-primary")
        }
        AnkoInternals.addView(candleChartButton, candleChartIcon)
        candleChartIcon.setIconicsText("{SS_CHART}")
        candleChartButton.setExclusiveOnClick { presenter.showLineChart() }
        vm.isCandleChart
            .subscribe(candleChartButton.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(chartTypeSection, candleChartButton)
        AnkoInternals.addView(row, chartTypeSection)
        //iconボタン
        val toVerticalButton = MaskedRippleFrameLayout(AnkoInternals.getContext(row))
        ViewStyler.of(toVerticalButton).setEnabled(true)
        toVerticalButton.setStyleRule(null)
        toVerticalButton.applyClasses("ml-md")
        val toVerticalIconRule = combineRules(LabelStyle.fontBase, LabelStyle.fontNormal, LabelStyle.colorDefault, null)
        val toVerticalIcon = AppCompatTextView(AnkoInternals.getContext(toVerticalButton)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(toVerticalIconRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyClasses("text-xl text-primary")
        }
        AnkoInternals.addView(toVerticalButton, toVerticalIcon)
        toVerticalIcon.setIconicsText("{SS_TO_VERTICAL}")
        // getFragmentActivity is called inside the click handler, so the activity is looked up at
        // tap time rather than while building.
        toVerticalButton.setExclusiveOnClick { presenter.closeModal(ui.getFragmentActivity()) }
        AnkoInternals.addView(row, toVerticalButton)
        // Iconボタン
        val chartSettingButton = MaskedRippleFrameLayout(AnkoInternals.getContext(row))
        ViewStyler.of(chartSettingButton).setEnabled(true)
        chartSettingButton.setStyleRule(null)
        // The extra mr-xl end margin separates the settings icon from the order button that
        // follows.
        chartSettingButton.applyClasses("ml-md mr-xl")
        val chartSettingIconRule = combineRules(LabelStyle.fontBase, LabelStyle.fontNormal, LabelStyle.colorDefault, null)
        val chartSettingIcon = AppCompatTextView(AnkoInternals.getContext(chartSettingButton)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(chartSettingIconRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyClasses("text-xl text-primary")
        }
        AnkoInternals.addView(chartSettingButton, chartSettingIcon)
        chartSettingIcon.setIconicsText("{SS_CHART_SETTING}")
        // Opens chart settings through the presenter; this button has no visibility binding, so it
        // stays shown.
        chartSettingButton.setExclusiveOnClick { presenter.showChartSetting() }
        AnkoInternals.addView(row, chartSettingButton)
        //注文ボタン
        val orderButtonRule = ProjectButtonStyle.roundButtonChartDetail
        val orderButton = MaskedRippleFrameLayout(AnkoInternals.getContext(row))
        ViewStyler.of(orderButton).setEnabled(true)
        orderButton.setStyleRule(orderButtonRule)
        orderButton.applyClasses("items-center justify-center px-xl")
        val orderLabelRule = combineRules(LabelStyle.fontBase, LabelStyle.fontNormal, LabelStyle.colorDefault, null)
        val orderLabel = AppCompatTextView(AnkoInternals.getContext(orderButton)).apply {
            ViewStyler.of(this).setEnabled(true)
            setStyleRule(orderLabelRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            setText(R.string.stock_chart_detail_button_order)
            applyClasses("text-primary-invert text-2xs")
            setTextLayout(true)
            // A single line only, so the label cannot wrap inside the rounded button.
            maxLines = 1
        }
        AnkoInternals.addView(orderButton, orderLabel)
        orderButton.setExclusiveOnClick { presenter.openOrder() }
        // isTradingButtonEnable() is called once while building. The stream it returns controls
        // the button's visibility through yogaVisibility, not whether it is enabled.
        vm.isTradingButtonEnable()
            .subscribe(orderButton.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(row, orderButton)
        // The row goes into the bar, and the bar into manager, only after every control is in
        // place.
        AnkoInternals.addView(bottomArea, row)
        AnkoInternals.addView(manager, bottomArea)
    }

    /**
     * The empty body means the parent's bindToolbar logic is never run for this landscape layout.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {}

}
