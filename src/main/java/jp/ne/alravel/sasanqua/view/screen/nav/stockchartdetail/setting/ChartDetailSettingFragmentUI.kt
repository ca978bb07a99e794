/*
 * Builds a chart detail settings screen as a scrollable column inside a frame. The column has a
 * technical section with four indicator picker rows, a switch row and a row that opens the
 * technical setting list, followed by an operation section with one more switch row. Each picker
 * row shows its view model's selected text, and on tap it asks the presenter to open a setting
 * modal, passing along the paired row's current value. Each switch row binds a view model
 * BehaviorSubject to a SwitchCompat in both directions. Every subscription is added to the
 * inherited disposables, so it ends when LifecycleDisposables disposes them.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting

import io.reactivex.rxkotlin.addTo
import android.view.ViewManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaOverflow

import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.utils.getDialogWidth
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getFragmentActivity
import jp.ne.alravel.sasanqua.view.style.ProjectSwitchStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons

import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler

import simplex.laguna.core.rx.bindTwoWayConsumer
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setFlexHeight
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.extensions.setFlexWidth
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.withStyleClasses
import simplex.laguna.ui.style.withStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.TouchableView
import simplex.laguna.ui.views.recycleViews

import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * All views are built inside createView. The row helpers are ViewManager extensions so they can be
 * called on the column, and each one attaches its finished row to the receiver as its last step.
 */
class ChartDetailSettingFragmentUI(
    private val viewModel: IndicatorSettingsViewModel,
    private val presenter: ChartDetailSettingPresenter
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Wraps a 48dp flex row in a container with the default background, then adds a growing title
     * label and a switch. Both call sites in createView pass false for showDivider, so neither
     * switch row draws a bottom border.
     */
    private fun ViewManager.addChartSwitchSettingRow(
        title: String,
        source: BehaviorSubject<Boolean>,
        showDivider: Boolean
    ) {
        val container = LgView(ViewBuilder.contextOf(this))
        ViewStyler.layoutOf(container).setEnabled(true)
        container.withStyleRule(null)
        container.withStyleClasses("bg-default")
        val row = FlexRowView(ViewBuilder.contextOf(container))
        ViewStyler.layoutOf(row).setEnabled(true)
        row.withStyleRule(null)
        if (showDivider) {
            // Draws the half-width light bottom divider only when showDivider is true, before the
            // shared margin and alignment classes are added.
            row.withStyleClasses("border-b-0.5 border-light")
        }
        row.withStyleClasses("ml-md items-center")
        row.mergeStyle {
            height = DimensionUtils.dip(it, 48)
        }
        val labelRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(ViewBuilder.contextOf(row))
        ViewStyler.layoutOf(titleLabel).setEnabled(true)
        titleLabel.withStyleRule(labelRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        // flex-grow makes the title take all leftover width, which pushes the switch to the row's
        // right edge.
        titleLabel.withStyleClasses("flex-grow text-xs")
        ViewBuilder.addView(row, titleLabel)
        val switchRule = ProjectSwitchStyle.switchStyle
        val switchView = SwitchCompat(ViewBuilder.contextOf(row))
        ViewStyler.layoutOf(switchView).setEnabled(true)
        switchView.withStyleRule(null)
        // The switch starts unchecked, and any value that the binding below delivers from the
        // subject overrides this.
        switchView.isChecked = false
        switchView.applyStyleRule(styleRuleOf(SwitchStyle.base, switchRule))
        switchView.withStyleClasses("mx-md")
        // checked is the consumer that writes to the switch, and checkedChanges is the RxBinding
        // stream of the switch's state, which starts with its current value.
        val checked = RxCompoundButton.checked(switchView)
        val checkedChanges = RxCompoundButton.checkedChanges(switchView)
        // Keeps the subject and the switch state in sync in both directions
        source.bindTwoWayConsumer(checked, checkedChanges).addTo(disposables)
        ViewBuilder.addView(row, switchView)
        ViewBuilder.addView(container, row)
        ViewBuilder.addView(this, container)
    }

    /**
     * Builds a 48dp touchable row with a title, a right-aligned value label and a chevron. isMain
     * and sortOrder are not used for layout; they go unchanged to the presenter when the row is
     * tapped. exclusiveSelected may be null, which yields an empty list on tap.
     */
    private fun ViewManager.addIndicatorSelectRow(
        title: String,
        isMain: Boolean,
        sortOrder: Int,
        selectedViewModel: EnumSelectViewModel<IndicatorType>,
        exclusiveSelected: EnumSelectViewModel<IndicatorType>?,
        showBorder: Boolean
    ) {
        val row = TouchableView(ViewBuilder.contextOf(this))
        ViewStyler.layoutOf(row).setEnabled(true)
        row.withStyleRule(null)
        row.withStyleClasses("flex-row items-center px-md bg-default")
        row.setFlexHeight(DimensionUtils.dip(row.context, 48))
        val titleRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(ViewBuilder.contextOf(row))
        ViewStyler.layoutOf(titleLabel).setEnabled(true)
        titleLabel.withStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.withStyleClasses("text-xs")
        ViewBuilder.addView(row, titleLabel)
        val valueRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val valueLabel = AppCompatTextView(ViewBuilder.contextOf(row))
        ViewStyler.layoutOf(valueLabel).setEnabled(true)
        valueLabel.withStyleRule(valueRule)
        valueLabel.isHorizontalScrollBarEnabled = false
        valueLabel.isVerticalScrollBarEnabled = false
        // flex-grow with a zero flex basis lets the value label fill the space between the title
        // and the chevron, with its text aligned right against the chevron.
        valueLabel.withStyleClasses("text-xs flex-grow flex-basis-0 text-align-right mr-xs text-dark-gray")
        valueLabel.applyAutoResize(true)
        // Re-renders the label each time the selection's text emits, using the label's context to
        // resolve text; the subscription lives until disposables is cleared.
        selectedViewModel.selectedText(valueLabel.context)
                .subscribe(RxTextView.text(valueLabel))
            .addTo(disposables)
        ViewBuilder.addView(row, valueLabel)
        val chevronRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val chevronLabel = AppCompatTextView(ViewBuilder.contextOf(row))
        ViewStyler.layoutOf(chevronLabel).setEnabled(true)
        chevronLabel.withStyleRule(chevronRule)
        chevronLabel.isHorizontalScrollBarEnabled = false
        chevronLabel.isVerticalScrollBarEnabled = false
        chevronLabel.withStyleClasses("text-primary")
        ViewBuilder.addView(row, chevronLabel)
        chevronLabel.setIconicsText("{SS_CHEVRON}")
        row.mergeStyle {
            // The bottom border is inset 16dp from the left so it starts under the text rather
            // than at the screen edge. Every call in createView passes true.
            if (showBorder) {
                border = Border.of(it).bottom().thinWidth().useLightColor()
                    .insetLeft(DimensionUtils.dip(row.context, 16)).build()
            }
        }
        // Values are read when the row is tapped, not when it is built. The peer's current item is
        // taken synchronously with blockingFirst and wrapped in a one-element list. A null peer,
        // item or value sends an empty list. For example, tapping Main chart 1 while mainSecond
        // holds item X sends listOf(X.value).
        row.setExclusiveOnClick {
            presenter.requestSettingModal(
                title,
                sortOrder,
                selectedViewModel.selectedIndex.requireValue(),
                exclusiveSelected?.selectedItem?.blockingFirst()?.value?.let { listOf(it) } ?: emptyList(),
                isMain
            )
        }
        ViewBuilder.addView(this, row)
    }

    /**
     * Adds a bold title row on the secondary background color, with 16dp horizontal padding, 32dp
     * above and 12dp below, which visually separates the sections.
     */
    private fun ViewManager.addSectionHeader(title: String) {
        val header = LgView(ViewBuilder.contextOf(this))
        ViewStyler.layoutOf(header).setEnabled(true)
        header.withStyleRule(null)
        header.mergeStyle {
            flexDirection = YogaFlexDirection.ROW
            paddingHorizontal = DimensionUtils.dip(it, 16)
            color = R.attr.lg_color_background_secondary
            paddingTop = DimensionUtils.dip(it, 32)
            paddingBottom = DimensionUtils.dip(it, 12)
        }
        val headerRule = styleRuleOf(LabelStyle.size8, null)
        // The title rule is built on top of headerRule, so the section label combines the normal
        // label styles with LabelStyle.size8.
        val titleRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, headerRule)
        val titleLabel = AppCompatTextView(ViewBuilder.contextOf(header))
        ViewStyler.layoutOf(titleLabel).setEnabled(true)
        titleLabel.withStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.withStyleClasses("font-text-bold")
        titleLabel.mergeStyle {
            flexGrow = 1f
        }
        ViewBuilder.addView(header, titleLabel)
        ViewBuilder.addView(this, header)
    }

    /**
     * Nests the views as frame, then scroll view, then column, and fills the column top to bottom
     * in display order. The frame is returned and also added to ui.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val containerRule = ViewStyle.fragmentContainer
        val frameLayout = StyledFrameLayout(ViewBuilder.contextOf(ui))
        ViewStyler.layoutOf(frameLayout).setEnabled(true)
        frameLayout.withStyleRule(containerRule)
        frameLayout.withStyleClasses("bg-secondary justify-center items-center")
        val scrollView = ObservableScrollView(ViewBuilder.contextOf(frameLayout))
        ViewStyler.layoutOf(scrollView).setEnabled(true)
        scrollView.withStyleRule(null)
        ViewStyler.layoutOf(scrollView).setEnabled(true)
        scrollView.setFlexShrink()
        ViewStyler.layoutOf(scrollView).setHeight(0f)
        ViewStyler.layoutOf(scrollView).setOverflow(YogaOverflow.SCROLL)
        // The scroll view's width comes from getDialogWidth for this ui and its fragment activity,
        // and the frame centers it.
        scrollView.setFlexWidth(getDialogWidth(ui, ui.getFragmentActivity()))
        val column = LgView(ViewBuilder.contextOf(scrollView))
        ViewStyler.layoutOf(column).setEnabled(true)
        column.withStyleRule(null)
        val technicalHeader = column.context.getString(R.string.chart_detail_setting_technical_section_header)
        column.addSectionHeader(technicalHeader)
        val mainChart1 = column.context.getString(R.string.chart_detail_setting_main_chart_1)
        // Each main row passes the other main row's model as its exclusive peer, and the two sub
        // rows do the same. sortOrder 1 or 2 marks the position within the pair, and isMain
        // separates main charts from sub charts.
        column.addIndicatorSelectRow(mainChart1, true, 1, viewModel.mainFirst, viewModel.mainSecond, true)
        val mainChart2 = column.context.getString(R.string.chart_detail_setting_main_chart_2)
        column.addIndicatorSelectRow(mainChart2, true, 2, viewModel.mainSecond, viewModel.mainFirst, true)
        val subChart1 = column.context.getString(R.string.chart_detail_setting_sub_chart_1)
        column.addIndicatorSelectRow(subChart1, false, 1, viewModel.subFirst, viewModel.subSecond, true)
        val subChart2 = column.context.getString(R.string.chart_detail_setting_sub_chart_2)
        column.addIndicatorSelectRow(subChart2, false, 2, viewModel.subSecond, viewModel.subFirst, true)
        val vap = column.context.getString(R.string.chart_detail_setting_vap)
        // The VAP switch is bound to secondToggleSubject, while the y-axis switch further down is
        // bound to firstToggleSubject.
        column.addChartSwitchSettingRow(vap, viewModel.secondToggleSubject, false)
        val technicalSettingRow = TouchableView(ViewBuilder.contextOf(column))
        ViewStyler.layoutOf(technicalSettingRow).setEnabled(true)
        technicalSettingRow.withStyleRule(null)
        // mt-md adds a gap above this row, which sets it apart from the switch row above.
        technicalSettingRow.withStyleClasses("flex-row items-center mt-md px-md bg-default")
        technicalSettingRow.setFlexHeight(DimensionUtils.dip(technicalSettingRow.context, 48))
        val labelRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val settingLabel = AppCompatTextView(ViewBuilder.contextOf(technicalSettingRow))
        ViewStyler.layoutOf(settingLabel).setEnabled(true)
        settingLabel.withStyleRule(labelRule)
        settingLabel.isHorizontalScrollBarEnabled = false
        settingLabel.isVerticalScrollBarEnabled = false
        settingLabel.setText(R.string.chart_detail_setting_technical_setting)
        settingLabel.withStyleClasses("text-xs flex-grow flex-basis-0")
        ViewBuilder.addView(technicalSettingRow, settingLabel)
        val chevronRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val chevronLabel = AppCompatTextView(ViewBuilder.contextOf(technicalSettingRow))
        ViewStyler.layoutOf(chevronLabel).setEnabled(true)
        chevronLabel.withStyleRule(chevronRule)
        chevronLabel.isHorizontalScrollBarEnabled = false
        chevronLabel.isVerticalScrollBarEnabled = false
        chevronLabel.withStyleClasses("text-primary")
        ViewBuilder.addView(technicalSettingRow, chevronLabel)
        chevronLabel.setIconicsText("{SS_CHEVRON}")
        // Unlike the picker rows, this row passes nothing; it only asks the presenter to open the
        // technical setting list.
        technicalSettingRow.setExclusiveOnClick {
            presenter.openTechnicalSettingList()
        }
        ViewBuilder.addView(column, technicalSettingRow)
        val operationHeader =
            column.context.getString(R.string.chart_detail_setting_chart_operation_section_header)
        column.addSectionHeader(operationHeader)
        val yAxis = column.context.getString(R.string.chart_detail_setting_y_axis)
        // Only the y-axis switch sits under the operation header, and it also draws no divider.
        column.addChartSwitchSettingRow(yAxis, viewModel.firstToggleSubject, false)
        column.recycleViews()
        ViewBuilder.addView(scrollView, column)
        ViewBuilder.addView(frameLayout, scrollView)
        // Each child is attached to its parent only after being filled: column into scroll view,
        // scroll view into frame, frame into ui.
        ViewBuilder.addView(ui, frameLayout)
        return frameLayout
    }

    /**
     * Replaces the toolbar's navigation icon with the close icon through
     * customizeToolbarForClosableModel on the owning fragment.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
    }
}
