/*
 * Builds the trading regulation dialog: a full-screen root holding a centered, tappable backdrop
 * that closes the dialog, with a header, then either a scrollable grouped list or an empty
 * message, then a footer stacked inside. All pieces share one width, the device width minus 52dp,
 * so the header's rounded top and the footer's rounded bottom frame the body as one card. Content
 * comes from the groups the presenter placed in the shared view model, so those must be filled
 * before createView runs. Every close action goes through the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as layout
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.RegulationType
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.createHelpDialogHeaderView
import app.util.getLocalizedName
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView

class TradingRegulationUI(
    private val vm: TradingRegulationGroups,
    private val presenter: TradingRegulationPresenter,
    private val deviceWidth: Int,
    private val deviceHeight: Int
) : LifecycleDisposables() {

    /**
     * Lays out each group as a type title followed by its regulation rows inside a scroll view. It
     * also sums an estimated height for every row, which is used to cap how tall the scroll view
     * may grow.
     */
    private fun ViewManager.layoutContents(dialogWidth: Int) {
        val scrollView = ObservableScrollView(ViewBuilder.getContext(this))
        scrollView.layout().setEnabled(true)
        scrollView.setStyleRule(null)
        scrollView.layout().setEnabled(true)
        scrollView.setFlexGrow2()
        // A zero base height with flex grow lets the scroll view take the leftover space. The max
        // height set below keeps it no taller than its estimated content or 60% of the screen.
        scrollView.layout.setHeight(0f)
        scrollView.layout.setOverflow(YogaOverflow.SCROLL)
        scrollView.setStyleClasses("bg-default")
        scrollView.mergeStyle {
            width(dialogWidth)
        }

        val container = LgView(ViewBuilder.getContext(scrollView))
        container.layout().setEnabled(true)
        container.setStyleRule(null)
        container.setStyleClasses("bg-default")

        // Estimated height of all rows, used to cap the scroll view height
        var listHeight = 0

        vm.groups.forEach {
            container.layoutRegulationType(it.first)
            // Each type title counts as 55dp and each regulation row as 65dp; these are fixed
            // estimates, not measured heights.
            listHeight += DimensionUtils.dpToPx(container.context, 55)
            it.second.forEach { regulation ->
                container.layoutRegulation(regulation)
                listHeight += DimensionUtils.dpToPx(container.context, 65)
            }
        }

        // For example, one type with three regulations gives 55 + 3 × 65 = 250dp, converted to
        // pixels. On a 2000px-tall device the cap is 1200px, and the smaller of the two wins. A
        // long list is held at the cap, and the remaining rows are reached by scrolling.
        val maxHeightContent = minOf((deviceHeight * 0.6).toInt(), listHeight)
        scrollView.mergeStyle {
            maxHeight(maxHeightContent)
        }

        ViewBuilder.addView(scrollView, container)
        ViewBuilder.addView(this, scrollView)
    }

    /**
     * Shown instead of the list when there are no groups, so the card still has a body between
     * header and footer. The message is centered and padded 24dp above and below.
     */
    private fun ViewManager.layoutEmptyContent(dialogWidth: Int) {
        val container = LgView(ViewBuilder.getContext(this))
        container.layout().setEnabled(true)
        container.setStyleRule(null)
        container.setStyleClasses("bg-default")
        container.mergeStyle {
            width(dialogWidth)
            paddingVertical(DimensionUtils.dpToPx(container.context, 24))
        }

        // The placeholder rule is added after the base font, size and color rules.
        val extraStyle = combineRules(LabelStyle.placeholder, null)
        val labelStyle = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, extraStyle)
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        label.layout().setEnabled(true)
        label.setStyleRule(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.trading_regulation_emptyMessage)
        label.setStyleClasses("text-align-center")
        ViewBuilder.addView(container, label)

        ViewBuilder.addView(this, container)
    }

    /**
     * A blank 24dp strip with rounded bottom corners that closes the card shape below the body.
     */
    private fun ViewManager.layoutFooter(dialogWidth: Int) {
        val container = LgView(ViewBuilder.getContext(this))
        container.layout().setEnabled(true)
        container.setStyleRule(null)
        container.setStyleClasses("bg-default")
        container.mergeStyle {
            height(DimensionUtils.dpToPx(container.context, 24))
            width(dialogWidth)
            bottomLeftRadius = DimensionUtils.dpToPx(container.context, 16).toFloat()
            bottomRightRadius = DimensionUtils.dpToPx(container.context, 16).toFloat()
        }
        ViewBuilder.addView(this, container)
    }

    /**
     * Title bar with rounded top corners; its close action dismisses the dialog through the
     * presenter.
     */
    private fun ViewManager.layoutHeader(dialogWidth: Int) {
        val container = LgView(ViewBuilder.getContext(this))
        container.layout().setEnabled(true)
        container.setStyleRule(null)
        container.setStyleClasses("bg-default")
        container.mergeStyle {
            width(dialogWidth)
            borderTopLeftRadius(DimensionUtils.dpToPx(container.context, 16).toFloat())
            borderTopRightRadius(DimensionUtils.dpToPx(container.context, 16).toFloat())
        }

        container.createHelpDialogHeaderView(container.context.getString(R.string.trading_regulation_title)) {
            presenter.close()
        }

        // Returning true consumes every touch on the header. Taps there therefore never reach the
        // backdrop's click handler and do not close the dialog.
        container.setOnTouchListener(FunctionTouchListener { _, _ ->
            // Do nothing but don't propagate down
            true
        })

        ViewBuilder.addView(this, container)
    }

    /**
     * One regulation row: the content line, then the detail and supplementary text joined with no
     * separator, then a thin divider.
     */
    private fun ViewManager.layoutRegulation(regulation: TradingRegulation) {
        val container = LgView(ViewBuilder.getContext(this))
        container.layout().setEnabled(true)
        container.setStyleRule(null)
        container.setStyleClasses("px-md pt-xs")

        val content = regulation.content
        val contentStyle = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, null)
        val contentLabel = AppCompatTextView(ViewBuilder.getContext(container))
        contentLabel.layout().setEnabled(true)
        contentLabel.setStyleRule(contentStyle)
        contentLabel.isHorizontalScrollBarEnabled = false
        contentLabel.isVerticalScrollBarEnabled = false
        contentLabel.text = content
        contentLabel.setStyleClasses("text-2xs")
        contentLabel.applyAutoResize(true)
        ViewBuilder.addView(container, contentLabel)

        val detailText = regulation.contentDetail + regulation.supplementary
        val detailStyle = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, null)
        val detailLabel = AppCompatTextView(ViewBuilder.getContext(container))
        detailLabel.layout().setEnabled(true)
        detailLabel.setStyleRule(detailStyle)
        detailLabel.isHorizontalScrollBarEnabled = false
        detailLabel.isVerticalScrollBarEnabled = false
        detailLabel.text = detailText
        detailLabel.setStyleClasses("text-2xs mt-2xs")
        ViewBuilder.addView(container, detailLabel)

        // Divider below the regulation
        val divider = LgView(ViewBuilder.getContext(container))
        divider.layout().setEnabled(true)
        divider.setStyleRule(null)
        divider.setStyleClasses("pt-xs border-b-0.5 border-light")
        ViewBuilder.addView(container, divider)

        ViewBuilder.addView(this, container)
    }

    /**
     * Group title row showing the type's localized name, in bold, above a divider.
     */
    private fun ViewManager.layoutRegulationType(
        type: RegulationType
    ) {
        val container = LgView(ViewBuilder.getContext(this))
        container.layout().setEnabled(true)
        container.setStyleRule(null)
        container.setStyleClasses("ml-md pt-lg")

        val regulationTypeText = type.getLocalizedName(container.context)

        val labelStyle = combineRules(LabelStyle.baseFont, LabelStyle.baseSize, LabelStyle.baseColor, null)
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        label.layout().setEnabled(true)
        label.setStyleRule(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = regulationTypeText
        label.setStyleClasses("text-2xs font-text-bold mr-md")
        label.applyAutoResize(true)
        ViewBuilder.addView(container, label)

        // Divider below the type title
        val divider = LgView(ViewBuilder.getContext(container))
        divider.layout().setEnabled(true)
        divider.setStyleRule(null)
        divider.setStyleClasses("pt-sm border-b-0.5 border-light")
        ViewBuilder.addView(container, divider)

        ViewBuilder.addView(this, container)
    }

    /**
     * The root fills the fragment container with the dialog background color. The ripple layout
     * inside it centers the card and closes the dialog on any click that reaches it.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rootStyle = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        root.layout().setEnabled(true)
        root.setStyleRule(rootStyle)
        root.mergeStyle {
            backgroundColor(R.attr.lg_color_dialog_background)
        }

        val rippleLayout = MaskedRippleFrameLayout(root.context)
        ViewBuilder.getContext(root)
        rippleLayout.layout().setEnabled(true)
        rippleLayout.setStyleRule(null)
        rippleLayout.setExclusiveOnClick {
            presenter.close()
        }

        rippleLayout.setStyleClasses("flex-grow items-center justify-center")

        // The 52dp margin leaves a strip of backdrop at the sides. For example, a 1080px-wide
        // screen at 3x density gives 1080 − 156 = 924px.
        val maxWidth = deviceWidth - DimensionUtils.dpToPx(rippleLayout.context, 52)

        // The order of these calls sets the top-to-bottom order of the card pieces.
        rippleLayout.layoutHeader(maxWidth)

        // An empty group list selects the placeholder message instead of the scroll list.
        if (vm.groups.isEmpty()) {
            rippleLayout.layoutEmptyContent(maxWidth)
        } else {
            rippleLayout.layoutContents(maxWidth)
        }

        rippleLayout.layoutFooter(maxWidth)

        ViewBuilder.addView(root, rippleLayout)
        ViewBuilder.addView(ui, root)
        return root
    }
}
