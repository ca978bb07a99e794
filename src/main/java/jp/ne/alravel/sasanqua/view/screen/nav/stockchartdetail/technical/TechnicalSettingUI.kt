/*
 * Builds the technical-setting dialog view in code. A root frame centers a fixed-width scroll
 * view, and the scroll view's content holds a main section and a sub section, each made of a
 * header followed by three tappable indicator rows. Tapping a row sends the presenter to that
 * indicator's parameter setting, and an optional help icon opens its help. Each view has its Yoga
 * node activated and is styled with class strings. Views are attached child-first, and createView
 * returns the root.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical

import android.content.Context
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewInternals
import org.jetbrains.anko.dip
import app.mapping.enums.isHelpPageAvailable
import app.util.getLocalizedName
import com.facebook.yoga.YogaOverflow
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.utils.getDialogWidth
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.helpIcon
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbar
import jp.ne.alravel.sasanqua.view.extensions.getFragmentActivity
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.setFixedHeight
import simplex.laguna.ui.extensions.setFixedWidth
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.classNames
import simplex.laguna.ui.style.mergeStyleRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lparams

class TechnicalSettingUI(
    val presenter: TechnicalIndicatorRouter
) : LifecycleDisposables(), NavigationToolbarListener {

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbar(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
    }

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.rootRule
        val root = StyledFrameLayout(ViewInternals.getContext(ui))
        root.yogaNode().setActive(true)
        root.applyStyle(rule)
        // Centers the scroll view on both axes inside the root, so the fixed-width dialog sits in
        // the middle of the secondary background.
        root.classNames = "bg-secondary justify-center items-center"

        // Fragment as dialog
        val scrollView = ObservableScrollView(ViewInternals.getContext(root))
        scrollView.yogaNode().setActive(true)
        scrollView.applyStyle(null)
        scrollView.yogaNode().setActive(true)
        scrollView.flexGrow()
        // A zero height combined with flexGrow makes the scroll view take the root's remaining
        // height instead of growing with its content, so a tall list scrolls rather than
        // overflowing the root.
        scrollView.yogaNode().setHeight(0.0f)
        scrollView.yogaNode().setOverflow(YogaOverflow.SCROLL)
        // The width comes from getDialogWidth for the current fragment activity, not from the
        // content.
        scrollView.setFixedWidth(getDialogWidth(ui, ui.getFragmentActivity()))

        val content = LgView(ViewInternals.getContext(scrollView))
        content.yogaNode().setActive(true)
        content.applyStyle(null)
        // Sections are added in this order, so the main section always appears above the sub
        // section.
        content.addMainSection(content.context)
        content.addSubSection(content.context)
        content.lparams()

        // Attaches inside-out: content into the scroll view, the scroll view into the root, then
        // the root into the Anko context before the root is returned.
        ViewInternals.addView(scrollView, content)
        ViewInternals.addView(root, scrollView)
        ViewInternals.addView(ui, root)
        return root
    }

    /**
     * Lists MA, BOLLINGER and ICHIMOKU under the main header. Only the last row passes
     * border=false, so it skips the bottom-border classes the earlier rows receive.
     */
    private fun ViewManager.addMainSection(context: Context) {
        val indicatorName = context.getString(R.string.chart_detail_setting_technical_setting_main)
        addHeader(indicatorName)

        addIndicatorRow(IndicatorType.MA, border=true)
        addIndicatorRow(IndicatorType.BOLLINGER, border=true)
        addIndicatorRow(IndicatorType.ICHIMOKU, border=false)
    }

    /**
     * Same layout for RSI, MACD and SLOW_STOCHASTICS. Together the two sections cover exactly the
     * six types that TechnicalParameterFactory.paramsFor builds lists for.
     */
    private fun ViewManager.addSubSection(context: Context) {
        val indicatorName = context.getString(R.string.chart_detail_setting_technical_setting_sub)
        addHeader(indicatorName)

        addIndicatorRow(IndicatorType.RSI, border=true)
        addIndicatorRow(IndicatorType.MACD, border=true)
        addIndicatorRow(IndicatorType.SLOW_STOCHASTICS, border=false)
    }

    private fun ViewManager.addHeader(text: String) {
        val header = LgView(ViewInternals.getContext(this))
        header.yogaNode().setActive(true)
        header.applyStyle(null)
        header.classNames = "flex-row px-md pt-xl pb-sm bg-secondary"

        val rule = mergeStyleRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, null)
        val label = AppCompatTextView(ViewInternals.getContext(header))
        label.yogaNode().setActive(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = text
        label.classNames = "flex-grow text-2xs font-text-bold"

        ViewInternals.addView(header, label)
        ViewInternals.addView(this, header)
    }

    /**
     * Builds one 48dp row: a ripple frame wrapping a flex row that holds a label container and a
     * trailing chevron. Tapping anywhere on the row calls presenter.showParameterSetting for this
     * type.
     */
    private fun ViewManager.addIndicatorRow(type: IndicatorType, border: Boolean) {
        val rippleLayout = MaskedRippleFrameLayout(ViewInternals.getContext(this))
        rippleLayout.yogaNode().setActive(true)
        rippleLayout.applyStyle(null)
        rippleLayout.classNames = "bg-default"

        val row = FlexRowView(ViewInternals.getContext(rippleLayout))
        row.yogaNode().setActive(true)
        row.applyStyle(null)
        row.classNames = "flex-row items-center ml-md pr-md"
        row.setFixedHeight(row.context.dip(48))

        if (border) {
            row.classNames = "border-b-0.5 border-light"
        }

        val labelContainer = LgView(ViewInternals.getContext(row))
        labelContainer.yogaNode().setActive(true)
        labelContainer.applyStyle(null)
        // flex-grow with a zero basis makes the label container take all the width the chevron
        // leaves, which pushes the chevron to the end of the row.
        labelContainer.classNames = "flex-row items-center flex-grow flex-basis-0"

        val name = type.getLocalizedName(labelContainer.context)
        val labelRule = mergeStyleRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, null)
        val label = AppCompatTextView(ViewInternals.getContext(labelContainer))
        label.yogaNode().setActive(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = name
        label.classNames = "text-xs"
        ViewInternals.addView(labelContainer, label)

        // The help icon is added only for types that report a help page, and it sits after the
        // name inside the label container.
        if (type.isHelpPageAvailable()) {
            labelContainer.helpIcon {
                presenter.showIndicatorHelp(type)
            }
        }
        ViewInternals.addView(row, labelContainer)

        val chevronRule = mergeStyleRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, null)
        val chevron = AppCompatTextView(ViewInternals.getContext(row))
        chevron.yogaNode().setActive(true)
        chevron.applyStyle(chevronRule)
        chevron.isHorizontalScrollBarEnabled = false
        chevron.isVerticalScrollBarEnabled = false
        chevron.classNames = "text-primary"
        ViewInternals.addView(row, chevron)
        chevron.setIconicsText("{SS_CHEVRON}")

        row.setExclusiveOnClick {
            presenter.showParameterSetting(type)
        }

        ViewInternals.addView(rippleLayout, row)
        ViewInternals.addView(this, rippleLayout)
    }
}
