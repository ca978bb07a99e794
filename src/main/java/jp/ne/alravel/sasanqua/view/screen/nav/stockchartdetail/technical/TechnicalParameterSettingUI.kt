/*
 * Builds the screen for editing a technical indicator's parameters: a rounded card with a title
 * header, a body with an interval segment control above a scrolling list of parameter rows, and a
 * footer with cancel and save buttons. createView makes the root and card, then calls
 * layoutHeader, layoutBody and layoutFooter on the card in that order, and each appends its
 * section, so the call order is the top-to-bottom order on screen. Every label, segment, check box
 * and slider reads its content from vm. Taps on help, cancel and save go to presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical

import android.view.Gravity
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewInternals
import org.jetbrains.anko.dip
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.utils.getDialogWidth
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.helpIcon
import jp.ne.alravel.sasanqua.view.extensions.getFragmentActivity
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setWidthPx
import simplex.laguna.ui.extensions.setWidthValue
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.merge
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setClasses
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.CheckBoxContainer
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.SliderPickerPresenter
import simplex.laguna.ui.views.select.SliderPickerUI

/**
 * Holds the view model that supplies content and the presenter that receives user actions; the
 * view-building methods below read both.
 */
class TechnicalParameterSettingUI(
    private val vm: TechnicalParameterSettingViewModel,
    internal val presenter: TechnicalParameterSettingPresenter
) :LifecycleDisposables() {

    /**
     * Returns the root frame after adding it to ui, with the card as its only child.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.default
        val root = StyledFrameLayout(ViewInternals.getContext(ui))
        root.yogaNode.setFlexible(true)
        root.applyStyle(rule)
        root.mergeStyle { setBackgroundColorAttr(R.attr.lg_color_dialog_background) }
        // In landscape the root centres the card and the card gets the dialog width, while in
        // portrait the card stretches across the root through flex-grow and its margins.
        if (OrientationHelper.isLandscape(ui.getFragmentActivity())) root.setClasses("flex-grow justify-center items-center")
        else root.setClasses("flex-grow")

        val card = LgView(ViewInternals.getContext(root))
        card.yogaNode.setFlexible(true)
        card.applyStyle(null)
        if (OrientationHelper.isLandscape(ui.getFragmentActivity())) {
            // A fixed width is set only in landscape, so in portrait the card width comes from the
            // root minus the mx-md margins.
            card.setWidthValue(getDialogWidth(ui, ui.getFragmentActivity()))
        }
        // flex-grow with flex-basis-0 makes the card's height come from the space left in the root
        // rather than from its content.
        card.setClasses("flex-grow flex-basis-0 mx-md my-xl bg-default")
        card.mergeStyle { setCornerRadius(dip(it, 16).toFloat()) }
        // Each of these adds its section to the card as it is built, so swapping two calls swaps
        // those sections on screen.
        card.layoutHeader()
        card.layoutBody()
        card.layoutFooter()
        ViewInternals.addView(root, card)
        ViewInternals.addView(ui, root)
        return root
    }

    /**
     * Lays out a centred title row between a 16dp spacer and a 16-by-16 help icon, so the title
     * stays centred between two items of equal width.
     */
    private fun ViewManager.layoutHeader() {
        val header = LgView(ViewInternals.getContext(this))
        header.yogaNode.setFlexible(true)
        header.applyStyle(null)
        header.setClasses("flex-row items-center justify-center px-sm py-md border-b-0.5 border-light")

        val spacer = LgView(ViewInternals.getContext(header))
        spacer.yogaNode.setFlexible(true)
        spacer.applyStyle(null)
        spacer.setWidthPx(dip(spacer.context, 16))
        ViewInternals.addView(header, spacer)

        // The title text comes from vm and uses the header's context to resolve it.
        val title = vm.indicatorTypeLabel(header.context)
        val labelRule = merge(LabelStyle.base, LabelStyle.size5, LabelStyle.textColor, null)
        val label = AppCompatTextView(ViewInternals.getContext(header))
        label.yogaNode.setFlexible(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = title
        label.setClasses("text-sm font-text-bold text-primary text-align-center")
        ViewInternals.addView(header, label)

        // The icon is added last, after the label, so it sits at the right end of the row, and
        // tapping it calls presenter.showHelp.
        header.helpIcon(16, 16) { presenter.showHelp() }
        ViewInternals.addView(this, header)
    }

    /**
     * Stacks the interval segment control above a scroll view that fills the rest of the body
     * height.
     */
    private fun ViewManager.layoutBody() {
        val body = LgView(ViewInternals.getContext(this))
        body.yogaNode.setFlexible(true)
        body.applyStyle(null)
        body.setClasses("flex-grow pt-md px-md")

        val segmentViewModel = vm.intervalTypeSegmentVM
        val segment = SegmentPresenter(ViewInternals.getContext(body), SegmentUI(segmentViewModel))
        segment.yogaNode.setFlexible(true)
        segment.applyStyle(null)
        ViewInternals.addView(body, segment)

        val scrollView = ObservableScrollView(ViewInternals.getContext(body))
        scrollView.yogaNode.setFlexible(true)
        scrollView.applyStyle(null)
        // Let the list take the remaining height and scroll its rows
        scrollView.yogaNode.setFlexible(true)
        scrollView.setFlexBasis()
        // With a zero base height, the scroll view's height comes from the leftover body space
        // rather than from its rows, so a long parameter list scrolls inside the card instead of
        // pushing the footer down.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

        scrollView.setClasses("mt-md")

        val rows = LgView(ViewInternals.getContext(scrollView))
        rows.yogaNode.setFlexible(true)
        rows.applyStyle(null)
        rows.setClasses("px-md")
        // One row is built per parameter in the order vm lists them, and an empty list leaves the
        // scroll view blank.
        for (parameter in vm.technicalParameters) {
            rows.layoutRow(parameter)
        }
        ViewInternals.addView(scrollView, rows)
        ViewInternals.addView(body, scrollView)
        ViewInternals.addView(this, body)
    }

    /**
     * Builds a row of two buttons that split the footer width equally, because both use flex-grow
     * with flex-basis-0.
     */
    private fun ViewManager.layoutFooter() {
        val footer = FlexRowView(ViewInternals.getContext(this))
        footer.yogaNode.setFlexible(true)
        footer.applyStyle(null)
        footer.setClasses("border-t-0.5 border-light")
        footer.applyStyle(ProjectViewStyle.footerViewStyle)

        val cancelRule = ProjectButtonStyle.grayStyle
        val cancelButton = Button(ViewInternals.getContext(footer))
        cancelButton.yogaNode.setFlexible(true)
        cancelButton.applyStyle(null)
        cancelButton.setPadding(0, 0, 0, 0)
        cancelButton.setStyle(merge(ButtonStyle.base, ButtonStyle.sizeMedium, cancelRule))
        // Clearing the transformation method shows the label text exactly as given, without any
        // all-caps transformation the theme would apply.
        cancelButton.transformationMethod = null
        cancelButton.setText(R.string.lg_ui_common_cancel)
        cancelButton.setClasses("flex-grow flex-basis-0")
        // Cancel only closes through the presenter and does not call saveSettings.
        cancelButton.setExclusiveOnClick { presenter.close() }
        ViewInternals.addView(footer, cancelButton)

        val saveRule = ProjectButtonStyle.primaryStyle
        val saveButton = Button(ViewInternals.getContext(footer))
        saveButton.yogaNode.setFlexible(true)
        saveButton.applyStyle(null)
        saveButton.setPadding(0, 0, 0, 0)
        saveButton.setStyle(merge(ButtonStyle.base, ButtonStyle.sizeMedium, saveRule))
        saveButton.transformationMethod = null
        saveButton.setText(R.string.chart_detail_setting_technical_setting_parameter_save)
        saveButton.setClasses("ml-sm flex-grow flex-basis-0")
        // saveSettings runs before close, so the save happens while the presenter is still open.
        saveButton.setExclusiveOnClick {
            presenter.saveSettings()
            presenter.close()
        }
        ViewInternals.addView(footer, saveButton)
        ViewInternals.addView(this, footer)
    }

    /**
     * Each row has a title part and an optional slider part: a check box when the parameter has a
     * toggle, otherwise a plain label, then a slider line only when the parameter has a number.
     */
    private fun ViewManager.layoutRow(parameter: TechnicalParameter) {
        val row = LgView(ViewInternals.getContext(this))
        row.yogaNode.setFlexible(true)
        row.applyStyle(null)
        row.setClasses("mb-lg")

        val toggle = parameter.toggle
        if (toggle != null) {
            val checkBoxViewModel = toggle.state
            val name = parameter.name
            val selectedColor = R.attr.lg_color_primary
            val normalColor = R.attr.lg_color_check_box_normal
            val textRule = styleOf { setHeight(dip(it, 20)) }
            val labelRule = LabelStyle.size8
            // The parameter name becomes the check box title
            if (name != null) {
                checkBoxViewModel.title.onNextOptional(name)
            }
            val checkBox = CheckBoxContainer(
                ViewInternals.getContext(row),
                checkBoxViewModel,
                true,
                "SS_CHECK_SELECTED",
                "SS_CHECK_NORMAL",
                selectedColor,
                normalColor,
                textRule,
                null,
                labelRule
            )
            checkBox.yogaNode.setFlexible(true)
            checkBox.applyStyle(null)
            ViewInternals.addView(row, checkBox)
        } else {
            // Without a toggle the name is shown as a small label, and a null name gives an empty
            // label.
            val name = parameter.name
            val labelRule = merge(LabelStyle.base, LabelStyle.size5, LabelStyle.textColor, null)
            val label = AppCompatTextView(ViewInternals.getContext(row))
            label.yogaNode.setFlexible(true)
            label.applyStyle(labelRule)
            label.isHorizontalScrollBarEnabled = false
            label.isVerticalScrollBarEnabled = false
            label.text = name
            label.setClasses("text-2xs")
            ViewInternals.addView(row, label)
        }

        val number = parameter.number
        // A parameter with no number gets no slider line, so its row holds only the title part.
        if (number != null) {
            val sliderRow = FlexRowView(ViewInternals.getContext(row))
            sliderRow.yogaNode.setFlexible(true)
            sliderRow.applyStyle(null)
            sliderRow.setClasses("items-center")

            val spacer = LgView(ViewInternals.getContext(sliderRow))
            spacer.yogaNode.setFlexible(true)
            spacer.applyStyle(null)
            // This spacer grows with weight 1 against the slider's 4, so the slider sits at the
            // right and takes about four fifths of the free width.
            spacer.setClasses("flex-grow flex-basis-0")
            ViewInternals.addView(sliderRow, spacer)

            val sliderViewModel = number.viewModel
            // The value field uses the medium edit-text rule with its height set to 25dp.
            val valueRule = EditTextStyle.sizeMediumRule.merged { setHeight(dip(it, 25)) }
            val slider = SliderPickerPresenter(
                ViewInternals.getContext(sliderRow),
                SliderPickerUI(sliderViewModel, true, valueRule, sliderButtonStyle, sliderButtonStyle)
            )
            slider.yogaNode.setFlexible(true)
            slider.applyStyle(null)
            slider.setFlexGrow(4f)
            ViewInternals.addView(sliderRow, slider)
            ViewInternals.addView(row, sliderRow)
        }
        ViewInternals.addView(this, row)
    }

    companion object {
        /**
         * A single 35dp square, centred, 3dp-rounded style is passed for both slider buttons, and
         * the companion object builds it once per class.
         */
        private val sliderButtonStyle = styleOf { ctx ->
            applyRule(ButtonStyle.sizeMedium, ctx)
            setWidth(dip(ctx, 35))
            setHeight(dip(ctx, 35))
            setGravity(Gravity.CENTER)
            setCornerRadius(dip(ctx, 3).toFloat())
            setStateStyleList(
                StateStyleList().apply {
                    // The negated state_enabled attribute matches the disabled state, which keeps
                    // the enabled colour and border but draws at half alpha.
                    addState(
                        intArrayOf(-android.R.attr.state_enabled),
                        styleOf {
                            val color = R.attr.lg_color_primary_text
                            setColorAttr(color)
                            val border = Border.builder(it)
                            border.setColorAttr(color)
                            setBorder(border.build())
                            setAlpha(0.5f)
                        }
                    )
                    // The enabled state uses the primary text colour for both the text and the
                    // border.
                    addState(
                        intArrayOf(android.R.attr.state_enabled),
                        styleOf {
                            val color = R.attr.lg_color_primary_text
                            setColorAttr(color)
                            val border = Border.builder(it)
                            border.setColorAttr(color)
                            setBorder(border.build())
                        }
                    )
                }
            )
        }
    }
}
