/*
 * Builds the landscape layout of the stock chart detail screen: a content area that hosts the
 * chart from the parent UI, and a bottom bar with quote details and chart controls. Each text,
 * colour and visibility in the bar is set by subscribing to view-model streams, and each
 * subscription is added to the inherited disposables so all of them end together. Taps call the
 * presenter, which decides what happens next. createView builds the chart area first and the bar
 * second, so the bar sits below the chart.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.quick.blinkTextByUpdateModel
import jp.ne.alravel.sasanqua.models.quick.priceBlink
import jp.ne.alravel.sasanqua.view.components.createSmallPickerPrimaryLabelButton
import jp.ne.alravel.sasanqua.view.extensions.getFragmentActivity
import jp.ne.alravel.sasanqua.view.extensions.registerShowPicker
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.changeColorAttr
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.changeRatioColorAttr
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedChange
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedChangeRatio
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedCurrentPrice
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedCurrentPriceTime
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import kc.StyledFrameLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.ui.extensions.applyTextDefaults
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.flexRowView
import simplex.laguna.ui.views.lgPicker
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.maskedRippleFrameLayout
import simplex.laguna.ui.views.styledFrameLayout
import simplex.laguna.ui.views.textView
import simplex.laguna.ui.views.uiContainerView

/**
 * Landscape variant of the chart detail UI; it passes the view model and presenter to the parent
 * and keeps its own references for the bottom bar bindings.
 */
class StockChartDetailLandscapeFragmentUI(
        private val vm : StockChartDetailViewModel,  private val presenter : StockChartDetailPresenter):
        StockChartDetailFragmentUI(vm,  presenter) {

    // 下部操作エリア
    private fun ViewManager.layoutBottomAreaDetailLandscape(ui : AnkoContext<Any>) {
        // The bottom bar has a fixed 72dp height and a top border that separates it from the chart
        // above.
        lgView {
            applyClasses("px-md pt-xs mt-3xs border-t-0.5 border-light")
            setHeight2(context.dip(72))

            flexRowView{
                // The row grows to fill the bar and centres its children vertically, so tall
                // buttons and short labels line up.
                applyClasses("flex-grow items-center mb-md")

                // 銘柄名
                textView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combine(LabelStyle.size4, null))) {
                    // flex-shrink lets a long stock name give up width before the fixed-width
                    // price and change columns do.
                    applyClasses("flex-shrink font-text-bold mr-xs")
                    vm.headerTitle.mapDefault()
                            .subscribe(text())
                            .addTo(disposables)
                    applyTextDefaults(true)
                }

                // 取引所名/銘柄コード
                lgView{
                    // Code and exchange are stacked in one shrinkable column so that both fit
                    // beside the name.
                    applyClasses("flex-shrink mr-xs")
                    textView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combine(LabelStyle.size8, null))) {
                        // 銘柄コード取得
                        vm.codeSubject.mapDefault()
                                .subscribe(text())
                                .addTo(disposables)
                        applyTextDefaults(true)
                    }
                    textView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combine(LabelStyle.size8, null))) {
                        // Unlike the text bindings next to it, this binding gets the view itself
                        // through textWithLayout, and the stream is built with the context.
                        vm.exchangeWithPrimary(context).subscribe(textWithLayout(this)).addTo(disposables)
                        applyTextDefaults(true)
                    }
                }

                // 価格
                textView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, LabelStyle.numberText.merge(null))) {
                    applyClasses("flex-shrink text-md mr-xs")
                    // The fixed 90dp width keeps the columns to its right in place as the price
                    // text changes length.
                    setWidth2(context.dip(90))
                    vm.quoteViewModel.formattedCurrentPrice(context)
                            .subscribe(text())
                            .addTo(disposables)

                    // The same price view has a second subscription: update events from
                    // priceUpdateSource make the text blink, separately from the text stream
                    // above.
                    vm.quoteViewModel.priceUpdateSource.priceBlink()
                            .subscribe(blinkTextByUpdateModel())
                            .addTo(disposables)

                    applyTextDefaults(true)
                }

                // 変化率/時刻
                lgView{
                    // A fixed 60dp column stacks time, change and change ratio; each of them is
                    // right-aligned with Gravity.END so the numbers line up on their right edge.
                    setWidth2(context.dip(60))
                    applyClasses("flex-shrink mr-md")

                    // 変化時刻
                    textView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combine(LabelStyle.size9, null))) {
                        mergeStyle {
                            // The time is drawn in dark gray so that it stands apart from the
                            // coloured change values below it.
                            setColorAttr(R.attr.lg_color_dark_gray)
                            setGravity(Gravity.END)
                        }

                        vm.quoteViewModel.formattedCurrentPriceTime(context)
                                .subscribe(text())
                                .addTo(disposables)
                        applyTextDefaults(true)
                    }

                    // 変化幅
                    textView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combine(LabelStyle.size8, null))) {
                        mergeStyle {
                            setGravity(Gravity.END)
                        }

                        vm.quoteViewModel.formattedChange(context)
                                .subscribe(text())
                                .addTo(disposables)
                        // Text and colour come from two separate streams bound to the same view,
                        // so the colour can change without the text changing.
                        vm.quoteViewModel.changeColorAttr(context)
                                .subscribe(color())
                                .addTo(disposables)
                        applyTextDefaults(true)
                    }

                    // 変化率
                    textView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combine(LabelStyle.size8, null))) {
                        mergeStyle {
                            setGravity(Gravity.END)
                        }

                        // Bound like the change row: the ratio text and its colour come from two
                        // separate subscriptions.
                        vm.quoteViewModel.formattedChangeRatio(context)
                                .subscribe(text())
                                .addTo(disposables)
                        vm.quoteViewModel.changeRatioColorAttr(context)
                                .subscribe(color())
                                .addTo(disposables)
                        applyTextDefaults(true)
                    }
                }

                // Layout Expander
                lgView {
                    // This empty view takes up all the spare width, pushing the picker and buttons
                    // to the right end of the bar.
                    applyClasses("flex-grow")
                }

                // 間隔
                lgPicker(vm.intervalSelectViewModel, ::createSmallPickerPrimaryLabelButton) {
                    mergeStyle {
                        width = it.dip(92)
                    }

                    // The id must be set before registerShowPicker, because that call receives the
                    // id just assigned.
                    id = R.id.stock_chart_detail_landscape_interval_picker
                    registerShowPicker(ui, id)
                }

                // チャート切替ボタン
                lgView {
                    applyClasses("ml-md")
                    // The candlestick button is shown while isLineChart emits true, and tapping it
                    // asks the presenter for the candle chart.
                    maskedRippleFrameLayout {
                        textView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)) {
                            applyClasses("text-xl text-primary")
                        }.setIconicsText("{SS_CANDLESTICK}")
                        setExclusiveOnClick {
                            presenter.showCandleChart()
                        }
                        vm.isLineChart
                                .subscribe(yogaVisibility())
                                .addTo(disposables)
                    }

                    // The line-chart button mirrors the one above: it is shown while isCandleChart
                    // emits true, and tapping it asks for the line chart.
                    maskedRippleFrameLayout {
                        textView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)) {
                            applyClasses("text-xl text-primary")
                        }.setIconicsText("{SS_CHART}")
                        setExclusiveOnClick {
                            presenter.showLineChart()
                        }
                        vm.isCandleChart
                                .subscribe(yogaVisibility())
                                .addTo(disposables)

                    }
                }

                // 縦表示切替ボタン
                maskedRippleFrameLayout {
                    // This button returns to the vertical layout by closing the modal.
                    applyClasses("ml-md")

                    textView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)) {
                        applyClasses("text-xl text-primary")
                    }.setIconicsText("{SS_TO_VERTICAL}")

                    setExclusiveOnClick {
                        // closeModal needs the hosting activity; if getFragmentActivity yields
                        // null, the tap does nothing.
                        presenter.closeModal(ui.getFragmentActivity() ?: return@setExclusiveOnClick)
                    }
                }

                // チャート設定ボタン
                maskedRippleFrameLayout {
                    // The extra right margin spaces the settings button away from the order
                    // button.
                    applyClasses("ml-md mr-xl")

                    textView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)) {
                        applyClasses("text-xl text-primary")
                    }.setIconicsText("{SS_CHART_SETTING}")

                    setExclusiveOnClick {
                        presenter.showChartSetting()
                    }
                }

                // 注文ボタン
                maskedRippleFrameLayout(ProjectButtonStyle.roundButtonChartDetail) {
                    // The order button uses the rounded chart-detail style, with its label centred
                    // and horizontal padding.
                    applyClasses("items-center justify-center px-xl")

                    textView(combine(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)) {
                        setText(R.string.stock_chart_detail_button_order)
                        applyClasses("text-primary-invert text-2xs")
                        applyTextDefaults(true)

                        // Limiting the label to one line keeps the rounded button at its height
                        // whatever the string length.
                        maxLines = 1
                    }

                    setExclusiveOnClick {
                        presenter.showChartDetailAction()
                    }

                    // The whole order button's visibility follows showOrderButton, so the button
                    // and its tap target appear and disappear together.
                    vm.showOrderButton
                            .subscribe(yogaVisibility())
                            .addTo(disposables)
                }
            }
        }
    }

    /**
     * The root frame holds the chart area and then the bottom bar, in that order.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout = with(ui) {
        styledFrameLayout(ViewStyle.fragmentContainer) {

            // コンテンツエリアレイアウト
            lgView{
                applyClasses("flex-grow")
                // The 2dp top margin leaves a small gap above the chart.
                setMarginTop(context.dip(2))

                // The chart comes from the parent's getChart; flex-grow with a zero basis makes it
                // take all height left over after the fixed-height bar.
                uiContainerView(super.getChart())  {
                    applyClasses("flex-grow flex-basis-0")
                }
            }
            // The bar is added after the content area, so it is laid out below the chart.
            layoutBottomAreaDetailLandscape(ui)
        }
    }

    /**
     * Overrides the parent's toolbar binding with an empty body, so this layout does no toolbar
     * setup here.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
    }
}
