/*
 * Builds the landscape layout of the index chart detail screen: a frame that holds the shared
 * chart view, with a 72dp bottom bar below it for the quote and the chart controls. createView
 * lays out the chart area first and then calls layoutBottomAreaDetailLandscape, which adds the bar
 * to the same frame after the chart. Every text, color and visibility in the bar comes from a view
 * model stream. Each subscription is added to the inherited disposables container. Taps go to the
 * presenter, which switches the chart type, opens the settings or closes this landscape screen.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.indexchartdetail

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import jp.ne.alravel.sasanqua.models.extensions.getCountryName
import jp.ne.alravel.sasanqua.models.extensions.priceBlink
import jp.ne.alravel.sasanqua.models.quick.blinkTextByUpdateModel
import jp.ne.alravel.sasanqua.view.components.createSmallPickerPrimaryLabelButton
import jp.ne.alravel.sasanqua.view.extensions.getFragmentActivity
import jp.ne.alravel.sasanqua.view.extensions.registerShowPicker
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.rxString
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.toChangeColor
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.lgPicker

/**
 * Landscape variant of the chart detail UI. It uses the inherited chart view and disposables, and
 * it replaces the whole layout but leaves the toolbar unbound.
 */
class IndexChartDetailLandscapeFragmentUI(
    private val vm: IndexChartDetailViewModel,
    private val presenter: IndexChartDetailPresenter
) : IndexChartDetailFragmentUI(vm, presenter) {
    /**
     * Builds the bottom bar and attaches it to manager. Each child view is created with its
     * parent's context, styled, bound to its streams and added to the parent, so each subtree is
     * complete before it is attached.
     */
    private fun layoutBottomAreaDetailLandscape(manager: ViewManager, ui: AnkoContext<Any>) {
        // The bar has a fixed height of 72dp. Its only child in the flex flow is the row, because
        // the comment view is positioned absolutely.
        val bottomArea = LgView(AnkoInternals.getContext(manager))
        ViewStyler.from(bottomArea).setStyleEnabled(true)
        bottomArea.applyStyleRule(null)
        bottomArea.applyStyleClasses("px-md pt-xs mt-3xs border-t-0.5")
        bottomArea.setHeight2(bottomArea.dip(72))
        // The comment below sits in the padding, which must not clip it.
        bottomArea.clipToPadding = false

        // Exchange comment, pinned to the top right corner of the bottom area
        val commentFrame = LgView(AnkoInternals.getContext(bottomArea))
        // The same enable-then-apply-rule sequence appears before each view is styled further with
        // classes or mergeStyle.
        ViewStyler.from(commentFrame).setStyleEnabled(true)
        commentFrame.applyStyleRule(null)
        // Absolute positioning takes the comment out of the flex flow, so the row below lays out
        // as if it were absent; set 10 from the right and 3 from the top, it stays clear of the
        // name at the left.
        commentFrame.mergeStyle {
            positionType(YogaPositionType.ABSOLUTE)
            right(it.dip(10))
            top(it.dip(3))
        }
        // LabelStyle is read once and reused for every text rule below.
        val label = LabelStyle
        val commentRule = styleRuleOf(label.fontNormal, label.size5, label.defaultText, null)
        val commentTextView = AppCompatTextView(AnkoInternals.getContext(commentFrame))
        ViewStyler.from(commentTextView).setStyleEnabled(true)
        commentTextView.applyStyleRule(commentRule)
        commentTextView.isHorizontalScrollBarEnabled = false
        commentTextView.isVerticalScrollBarEnabled = false
        commentTextView.applyStyleClasses("text-dark-gray text-3xs")
        // The exchange comment is text that depends on the context, so the view model takes this
        // view's context to resolve it.
        vm.exchangeComment(commentTextView.context)
            .subscribe(commentTextView.text())
            .addTo(disposables)
        AnkoInternals.addView(commentFrame, commentTextView)
        AnkoInternals.addView(bottomArea, commentFrame)

        // "flex-grow" lets the row take the bar's height, and "items-center" centers each cell
        // vertically within it.
        val row = FlexRowView(AnkoInternals.getContext(bottomArea))
        ViewStyler.from(row).setStyleEnabled(true)
        row.applyStyleRule(null)
        row.applyStyleClasses("flex-grow items-center mb-md")

        // Name cell. Its basis is 0, so its width comes only from its grow weight of 5, up to
        // 105dp.
        val nameCell = LgView(AnkoInternals.getContext(row))
        ViewStyler.from(nameCell).setStyleEnabled(true)
        nameCell.applyStyleRule(null)
        // The last-price cell (weight 7, at most 150dp) and the change cell (weight 3, at most
        // 60dp) are set up the same way. Without the other growing children, 300dp of free space
        // would split 100/140/60, which fits under every cap. Once a cell reaches its cap, the
        // surplus goes to the remaining growing children, such as the spacer after the change
        // cell.
        nameCell.mergeStyle {
            flexGrow(5.0f)
            flexBasis(0.0f)
            maxWidth(nameCell.dip(105))
        }
        // This rule differs from the comment's rule only in its nested rule.
        val nameRule = styleRuleOf(label.fontNormal, label.size5, label.defaultText, styleRuleOf(label.size4, null))
        val nameTextView = AppCompatTextView(AnkoInternals.getContext(nameCell))
        ViewStyler.from(nameTextView).setStyleEnabled(true)
        nameTextView.applyStyleRule(nameRule)
        nameTextView.isHorizontalScrollBarEnabled = false
        nameTextView.isVerticalScrollBarEnabled = false
        nameTextView.applyStyleClasses("font-text-bold")
        // If the index has no name, the common_empty string is shown instead. The value is read
        // once and wrapped as a stream, so it is set once and does not follow later changes.
        rxString(
            vm.infoViewModel.index.name ?: nameTextView.context.getString(R.string.common_empty)
        ).subscribe(nameTextView.text()).addTo(disposables)
        nameTextView.applyAutoResize(true)
        AnkoInternals.addView(nameCell, nameTextView)

        // The country line sits under the name in the same cell, in dark gray with its own nested
        // size.
        val countryRule = styleRuleOf(label.fontNormal, label.size5, label.defaultText, styleRuleOf(label.size8, null))
        val countryTextView = AppCompatTextView(AnkoInternals.getContext(nameCell))
        ViewStyler.from(countryTextView).setStyleEnabled(true)
        countryTextView.applyStyleRule(countryRule)
        countryTextView.isHorizontalScrollBarEnabled = false
        countryTextView.isVerticalScrollBarEnabled = false
        countryTextView.applyStyleClasses("text-dark-gray")
        // getCountryName gives a string resource id or null, and null falls back to the
        // common_empty id. The id is resolved once here.
        rxString(
            countryTextView.context.getString(
                vm.infoViewModel.index.getCountryName() ?: R.string.common_empty
            )
        ).subscribe(countryTextView.text()).addTo(disposables)
        countryTextView.applyAutoResize(true)
        AnkoInternals.addView(nameCell, countryTextView)
        AnkoInternals.addView(row, nameCell)

        val lastCell = LgView(AnkoInternals.getContext(row))
        ViewStyler.from(lastCell).setStyleEnabled(true)
        lastCell.applyStyleRule(null)
        lastCell.mergeStyle {
            flexGrow(7.0f)
            flexBasis(0.0f)
            maxWidth(lastCell.dip(150))
        }
        // Numeric labels nest numberText in their rule. The last price and both change values
        // share this pattern with different sizes.
        val lastRule = styleRuleOf(
            label.fontNormal, label.size5, label.defaultText,
            styleRuleOf(label.size2, label.numberText.merge(null))
        )
        val lastTextView = AppCompatTextView(AnkoInternals.getContext(lastCell))
        ViewStyler.from(lastTextView).setStyleEnabled(true)
        lastTextView.applyStyleRule(lastRule)
        lastTextView.isHorizontalScrollBarEnabled = false
        lastTextView.isVerticalScrollBarEnabled = false
        lastTextView.applyStyleClasses("mr-xs")
        lastTextView.applyAutoResize(true)
        // Auto-resize is turned on before the price binding, so the first value is already fitted
        // to the cell.
        vm.infoViewModel.last
            .subscribe(lastTextView.text())
            .addTo(disposables)
        // Updates from updateSubject pass through priceBlink and make this label blink, separately
        // from the text binding above.
        vm.infoViewModel.updateSubject.priceBlink().subscribe(
            lastTextView.blinkTextByUpdateModel()
        ).addTo(disposables)
        AnkoInternals.addView(lastCell, lastTextView)
        AnkoInternals.addView(row, lastCell)

        // The change cell stacks the absolute change over the change ratio. It is centered
        // vertically and keeps a small right margin.
        val changeCell = LgView(AnkoInternals.getContext(row))
        ViewStyler.from(changeCell).setStyleEnabled(true)
        changeCell.applyStyleRule(null)
        changeCell.mergeStyle {
            flexGrow(3.0f)
            flexBasis(0.0f)
            maxWidth(changeCell.dip(60))
        }
        changeCell.applyStyleClasses("mr-xs justify-center")
        val changeRule = styleRuleOf(
            label.fontNormal, label.size5, label.defaultText,
            styleRuleOf(label.size7, label.numberText.merge(null))
        )
        val changeTextView = AppCompatTextView(AnkoInternals.getContext(changeCell))
        ViewStyler.from(changeTextView).setStyleEnabled(true)
        changeTextView.applyStyleRule(changeRule)
        changeTextView.isHorizontalScrollBarEnabled = false
        changeTextView.isVerticalScrollBarEnabled = false
        // The text and the color are separate streams. changeColor is turned into a real color
        // with this view's context.
        vm.infoViewModel.change.subscribe(
            changeTextView.text()
        ).addTo(
            disposables
        )
        vm.infoViewModel.changeColor.toChangeColor(changeTextView.context).subscribe(
            changeTextView.color()
        ).addTo(
            disposables
        )
        changeTextView.applyAutoResize(true)
        AnkoInternals.addView(changeCell, changeTextView)

        val changeRatioRule = styleRuleOf(
            label.fontNormal, label.size5, label.defaultText,
            styleRuleOf(label.size7, label.numberText.merge(null))
        )
        // The ratio has its own rule instance, built the same way as the change rule.
        val changeRatioTextView = AppCompatTextView(AnkoInternals.getContext(changeCell))
        ViewStyler.from(changeRatioTextView).setStyleEnabled(true)
        changeRatioTextView.applyStyleRule(changeRatioRule)
        changeRatioTextView.isHorizontalScrollBarEnabled = false
        changeRatioTextView.isVerticalScrollBarEnabled = false
        // putUnitPercent adds the percent unit to the ratio before it reaches the label.
        vm.infoViewModel.changeRatio.putUnitPercent(changeRatioTextView.context).subscribe(
            changeRatioTextView.text()
        ).addTo(
            disposables
        )
        vm.infoViewModel.changeRatioColor.toChangeColor(changeRatioTextView.context).subscribe(
            changeRatioTextView.color()
        ).addTo(
            disposables
        )
        // isShowRate controls Yoga visibility, so a hidden ratio can also drop out of the cell's
        // layout and leave the change alone.
        vm.infoViewModel.isShowRate(changeRatioTextView.context).subscribe(
            changeRatioTextView.yogaVisibility()
        ).addTo(
            disposables
        )
        changeRatioTextView.applyAutoResize(true)
        AnkoInternals.addView(changeCell, changeRatioTextView)
        AnkoInternals.addView(row, changeCell)

        // This spacer has a plain "flex-grow", so it takes free space that the capped cells cannot
        // use, and it pushes the controls to the right end.
        val flexSpacer = LgView(AnkoInternals.getContext(row))
        ViewStyler.from(flexSpacer).setStyleEnabled(true)
        flexSpacer.applyStyleRule(null)
        flexSpacer.applyStyleClasses("flex-grow")
        AnkoInternals.addView(row, flexSpacer)

        // Interval picker bound to vm.intervalSelect. Its button is made by
        // createSmallPickerPrimaryLabelButton and has a fixed width of 92dp.
        row.lgPicker(
            vm.intervalSelect,
            ::createSmallPickerPrimaryLabelButton
        ) {
            mergeStyle { width(it.dip(92)) }
            id = R.id.stock_chart_detail_landscape_interval_picker
            // registerShowPicker uses the id, so the id must be assigned in the line above first.
            registerShowPicker(ui, id)
        }

        // Each gap between controls grows with weight 1 from a basis of 0 and stops at 20dp, so on
        // narrow screens the gaps shrink before the controls do.
        val pickerSpacer = LgView(AnkoInternals.getContext(row))
        ViewStyler.from(pickerSpacer).setStyleEnabled(true)
        pickerSpacer.applyStyleRule(null)
        pickerSpacer.mergeStyle {
            flexGrow(1.0f)
            flexBasis(0.0f)
            maxWidth(pickerSpacer.dip(20))
        }
        AnkoInternals.addView(row, pickerSpacer)

        // Only one of the two chart type buttons is visible at a time
        val chartTypeArea = LgView(AnkoInternals.getContext(row))
        ViewStyler.from(chartTypeArea).setStyleEnabled(true)
        chartTypeArea.applyStyleRule(null)

        // Each icon button is a ripple frame wrapping one text view that draws an iconics glyph in
        // the primary color at size xl.
        val candleChartButton = MaskedRippleFrameLayout(AnkoInternals.getContext(chartTypeArea))
        ViewStyler.from(candleChartButton).setStyleEnabled(true)
        candleChartButton.applyStyleRule(null)
        val candleIconRule = styleRuleOf(label.fontNormal, label.size5, label.defaultText, null)
        val candleIconView = AppCompatTextView(AnkoInternals.getContext(candleChartButton))
        ViewStyler.from(candleIconView).setStyleEnabled(true)
        candleIconView.applyStyleRule(candleIconRule)
        candleIconView.isHorizontalScrollBarEnabled = false
        candleIconView.isVerticalScrollBarEnabled = false
        candleIconView.applyStyleClasses("text-xl text-primary")
        AnkoInternals.addView(candleChartButton, candleIconView)
        candleIconView.setIconicsText("{SS_CANDLESTICK}")
        // setExclusiveOnClick is used for every button in the bar. Each handler only calls the
        // presenter, and the presenter does the real work.
        candleChartButton.setExclusiveOnClick { presenter.setCandleChart() }
        // The candle button's visibility follows isLineChart, so it is offered while the line
        // chart is shown. The line button below mirrors this with isCandleChart.
        vm.isLineChart
            .subscribe(candleChartButton.yogaVisibility())
            .addTo(disposables)
        AnkoInternals.addView(chartTypeArea, candleChartButton)

        val lineChartButton = MaskedRippleFrameLayout(AnkoInternals.getContext(chartTypeArea))
        ViewStyler.from(lineChartButton).setStyleEnabled(true)
        lineChartButton.applyStyleRule(null)
        val lineIconRule = styleRuleOf(label.fontNormal, label.size5, label.defaultText, null)
        val lineIconView = AppCompatTextView(AnkoInternals.getContext(lineChartButton))
        ViewStyler.from(lineIconView).setStyleEnabled(true)
        lineIconView.applyStyleRule(lineIconRule)
        lineIconView.isHorizontalScrollBarEnabled = false
        lineIconView.isVerticalScrollBarEnabled = false
        lineIconView.applyStyleClasses("text-xl text-primary")
        AnkoInternals.addView(lineChartButton, lineIconView)
        lineIconView.setIconicsText("{SS_CHART}")
        lineChartButton.setExclusiveOnClick { presenter.setLineChart() }
        // If both flags were false, neither button would show and chartTypeArea would be empty.
        // Its gaps would still take up to 20dp each.
        vm.isCandleChart
            .subscribe(lineChartButton.yogaVisibility())
            .addTo(disposables)
        AnkoInternals.addView(chartTypeArea, lineChartButton)
        AnkoInternals.addView(row, chartTypeArea)

        // Spacer between the chart type toggle and the button that returns to vertical.
        val chartTypeSpacer = LgView(AnkoInternals.getContext(row))
        ViewStyler.from(chartTypeSpacer).setStyleEnabled(true)
        chartTypeSpacer.applyStyleRule(null)
        chartTypeSpacer.mergeStyle {
            flexGrow(1.0f)
            flexBasis(0.0f)
            maxWidth(chartTypeSpacer.dip(20))
        }
        AnkoInternals.addView(row, chartTypeSpacer)

        val verticalChangeButton = MaskedRippleFrameLayout(AnkoInternals.getContext(row))
        ViewStyler.from(verticalChangeButton).setStyleEnabled(true)
        verticalChangeButton.applyStyleRule(null)
        val verticalIconRule = styleRuleOf(label.fontNormal, label.size5, label.defaultText, null)
        val verticalIconView = AppCompatTextView(AnkoInternals.getContext(verticalChangeButton))
        ViewStyler.from(verticalIconView).setStyleEnabled(true)
        verticalIconView.applyStyleRule(verticalIconRule)
        verticalIconView.isHorizontalScrollBarEnabled = false
        verticalIconView.isVerticalScrollBarEnabled = false
        verticalIconView.applyStyleClasses("text-xl text-primary")
        AnkoInternals.addView(verticalChangeButton, verticalIconView)
        verticalIconView.setIconicsText("{SS_TO_VERTICAL}")
        // The click resolves the hosting activity from ui when it happens and passes it to
        // closeModal, which leaves the landscape screen.
        verticalChangeButton.setExclusiveOnClick {
            presenter.closeModal(getFragmentActivity(ui))
        }
        AnkoInternals.addView(row, verticalChangeButton)

        val verticalChangeSpacer = LgView(AnkoInternals.getContext(row))
        ViewStyler.from(verticalChangeSpacer).setStyleEnabled(true)
        verticalChangeSpacer.applyStyleRule(null)
        verticalChangeSpacer.mergeStyle {
            flexGrow(1.0f)
            flexBasis(0.0f)
            maxWidth(verticalChangeSpacer.dip(20))
        }
        AnkoInternals.addView(row, verticalChangeSpacer)

        // The settings button is always visible and has no trailing spacer, so it is the last
        // child of the row.
        val chartSettingButton = MaskedRippleFrameLayout(AnkoInternals.getContext(row))
        ViewStyler.from(chartSettingButton).setStyleEnabled(true)
        chartSettingButton.applyStyleRule(null)
        val settingIconRule = styleRuleOf(label.fontNormal, label.size5, label.defaultText, null)
        val settingIconView = AppCompatTextView(AnkoInternals.getContext(chartSettingButton))
        ViewStyler.from(settingIconView).setStyleEnabled(true)
        settingIconView.applyStyleRule(settingIconRule)
        settingIconView.isHorizontalScrollBarEnabled = false
        settingIconView.isVerticalScrollBarEnabled = false
        settingIconView.applyStyleClasses("text-xl text-primary")
        AnkoInternals.addView(chartSettingButton, settingIconView)
        settingIconView.setIconicsText("{SS_CHART_SETTING}")
        chartSettingButton.setExclusiveOnClick { presenter.showChartSettings() }
        AnkoInternals.addView(row, chartSettingButton)

        // The row is added after the comment frame. Because the comment is absolute, this order
        // only decides which of the two is drawn on top.
        AnkoInternals.addView(bottomArea, row)
        // The bar is attached to manager only after all its children and bindings are in place.
        AnkoInternals.addView(manager, bottomArea)
    }

    /**
     * Returns the root frame for this fragment, styled with ViewStyle.base. The root is added to
     * ui before it is returned.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.base
        val fragmentContainer = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.from(fragmentContainer).setStyleEnabled(true)
        fragmentContainer.applyStyleRule(rule)

        // The wrapper grows to take the height left over by the fixed 72dp bar, with a 2dp gap
        // above the chart.
        val relativeContent = LgView(AnkoInternals.getContext(fragmentContainer))
        ViewStyler.from(relativeContent).setStyleEnabled(true)
        relativeContent.applyStyleRule(null)
        relativeContent.applyStyleClasses("flex-grow")
        relativeContent.mergeStyle {
            paddingTop(relativeContent.dip(2))
        }
        // The inherited chart view is hosted in a UiContainerView. "flex-basis-0" with grow makes
        // its height come only from the free space, not from the chart's own measured size.
        val chartContainer = UiContainerView(AnkoInternals.getContext(relativeContent), chart)
        ViewStyler.from(chartContainer).setStyleEnabled(true)
        chartContainer.applyStyleClasses("flex-grow flex-basis-0")
        AnkoInternals.addView(relativeContent, chartContainer)
        AnkoInternals.addView(fragmentContainer, relativeContent)

        // The bottom area is built after the chart area, so it is added to fragmentContainer
        // second and follows the chart.
        layoutBottomAreaDetailLandscape(fragmentContainer, ui)
        AnkoInternals.addView(ui, fragmentContainer)
        return fragmentContainer
    }

    /**
     * Left empty on purpose: this layout puts nothing in the toolbar for the owner fragment.
     */
    override fun bindToolbar(
        toolbar: androidx.appcompat.widget.Toolbar,
        owner: Fragment
    ) {

    }
}
