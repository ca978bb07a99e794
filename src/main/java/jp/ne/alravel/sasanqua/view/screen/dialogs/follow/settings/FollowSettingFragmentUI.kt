/*
 * Builds the follow-settings screen in code as one scrolling list. The list holds a
 * push-notification notice, then a domestic stock section and a domestic investment trust section.
 * Each section row shows a title, a live summary from a view-model stream and a chevron, and a tap
 * hands a FollowType to the presenter. Each view is created, styled through ViewStyler,
 * applyStyle, applyClassNames and mergeStyle, filled with its children, and only then attached to
 * its parent. Stream subscriptions are added to disposables so that they last as long as that
 * container, and bindToolbar gives the host fragment's toolbar a close icon.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.settings

import android.graphics.Typeface
import android.view.View
import android.view.ViewManager
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaOverflow
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.menu.SpacedLayout
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import io.reactivex.Observable
import simplex.laguna.core.rx.DisposableExtensions
import simplex.laguna.core.rx.negate
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.applyTruncation
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleRuleFrom
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

/**
 * The view model supplies the summary streams and the flag that drives the notice, and the
 * presenter handles every tap; both are also passed to SpacedLayout.
 */
class FollowSettingFragmentUI(private val vm: FollowSettingSummaryViewModel, private val presenter: FollowSettingPresenter):
        SpacedLayout(vm, presenter), NavigationToolbarListener {

    /**
     * Appends one tappable 48dp row to the receiver, with a ripple frame wrapping a flex row of
     * title, value and chevron. When customAction is null, tapping the row does nothing. Unlike
     * the other builders here, this extension is public.
     */
    fun ViewManager.iconListViewWithFollow(@StringRes titleResId: Int, status: Observable<String>, hasBorderBottom: Boolean, customAction: (() -> Unit)?) {
        val touchable = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.node(touchable).setEnabled(true)
        touchable.applyStyle(null)
        touchable.mergeStyle {
            backgroundColorC(R.attr.lg_color_background)
        }

        val row = FlexRowView(ViewBuilder.getContext(touchable))
        ViewStyler.node(row).setEnabled(true)
        row.applyStyle(null)
        row.applyClassNames("flex-row items-center px-md bg-default")
        // The 48dp height is converted to pixels using the row's context, so the row keeps the
        // same physical height on any screen density.
        row.setHeight2(DimensionUtils.dip(row.context, 48))
        row.mergeStyle {
            // Every section passes true except for its last row, so separators fall only between
            // rows. The 16dp left inset matches the row's px-md padding, so the line starts under
            // the text rather than at the screen edge.
            if (hasBorderBottom) {
                border = Border.builder(it)
                        .withThinWidth()
                        .useLightColor()
                        .bottomEdge()
                        .insetLeft(DimensionUtils.dip(row.context, 16))
                        .build()
            }
        }

        val titleLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.node(titleLabel).setEnabled(true)
        titleLabel.applyStyle(styleRuleFrom(LabelStyle.baseFont, LabelStyle.baseColor, LabelStyle.baseSize, null))
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(titleResId)
        titleLabel.applyClassNames("text-xs")
        titleLabel.mergeStyle {
            // maxLines is set inside the merge block, so the style merge cannot undo it, and
            // applyTruncation then cuts a long title to one line.
            titleLabel.maxLines = 1
        }
        titleLabel.applyTruncation(true)
        ViewBuilder.addView(row, titleLabel)

        val valueLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.node(valueLabel).setEnabled(true)
        valueLabel.applyStyle(styleRuleFrom(LabelStyle.baseFont, LabelStyle.baseColor, LabelStyle.baseSize, null))
        valueLabel.isHorizontalScrollBarEnabled = false
        valueLabel.isVerticalScrollBarEnabled = false
        // Setting flex-grow together with flex-basis-0 makes the value label take all width left
        // over by the title and chevron. The text is right-aligned inside that space, which keeps
        // the chevron pinned to the row's right edge.
        valueLabel.applyClassNames("text-xs flex-grow flex-basis-0 text-align-right mr-xs text-dark-gray")
        valueLabel.mergeStyle {
            valueLabel.maxLines = 1
            valueLabel.applyTruncation(true)
        }
        // The subscription is kept in the lifecycle disposables, so the label keeps following the
        // status stream for as long as that container lives. The touchable wrapper is handed to
        // textWithLayout along with the label.
        DisposableExtensions.addTo(status.subscribe(valueLabel.textWithLayout(touchable)), disposables)
        ViewBuilder.addView(row, valueLabel)

        // The extra rule is layered after the base font, colour and size, so only the chevron's
        // colour changes to the primary text colour.
        val chevronStyle = styleOf {
            colorC(R.attr.lg_color_primary_text)
        }
        val chevronLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.node(chevronLabel).setEnabled(true)
        chevronLabel.applyStyle(styleRuleFrom(LabelStyle.baseFont, LabelStyle.baseColor, LabelStyle.baseSize, chevronStyle))
        chevronLabel.isHorizontalScrollBarEnabled = false
        chevronLabel.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(row, chevronLabel)
        // The braced token is passed to setIconicsText, which draws it as an icon glyph instead of
        // literal text.
        chevronLabel.setIconicsText("{SS_CHEVRON}")

        ViewBuilder.addView(touchable, row)
        // The action is read when the row is tapped, not when it is built, and a null action makes
        // the tap a no-op.
        touchable.setExclusiveOnClick {
            customAction?.invoke()
        }
        // The row's whole subtree is finished before it is attached to the receiver, and the same
        // build-then-attach order is used in every builder in this class.
        ViewBuilder.addView(this, touchable)
    }

    /**
     * Builds a notice block with a formatted message and a link right-aligned with self-end. The
     * block's visibility follows the inverse of summaryEnabledSubject: an emitted true hides it
     * and an emitted false shows it.
     */
    private fun ViewManager.layoutEnablePushNotificationView() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.node(container).setEnabled(true)
        container.applyStyle(null)
        container.mergeStyle {
            backgroundColorC(R.attr.lg_color_background)
        }
        container.applyClassNames("px-md py-sm")

        // The message text is formatted once, when the view is built, and not updated afterwards.
        val message = StringResources.formatMessage(container.context, R.string.M2003)
        val messageLabel = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.node(messageLabel).setEnabled(true)
        messageLabel.applyStyle(styleRuleFrom(LabelStyle.baseFont, LabelStyle.baseColor, LabelStyle.baseSize, null))
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.text = message
        messageLabel.applyClassNames("text-2xs flex-grow")
        ViewBuilder.addView(container, messageLabel)

        val touchable = MaskedRippleFrameLayout(ViewBuilder.getContext(container))
        ViewStyler.node(touchable).setEnabled(true)
        touchable.applyStyle(null)
        touchable.applyClassNames("self-end")
        val linkLabel = AppCompatTextView(ViewBuilder.getContext(touchable))
        ViewStyler.node(linkLabel).setEnabled(true)
        linkLabel.applyStyle(styleRuleFrom(LabelStyle.baseFont, LabelStyle.baseColor, LabelStyle.baseSize, null))
        linkLabel.isHorizontalScrollBarEnabled = false
        linkLabel.isVerticalScrollBarEnabled = false
        linkLabel.setText(R.string.alert_list_open_device_setting)
        linkLabel.applyClassNames("text-2xs text-primary")
        ViewBuilder.addView(touchable, linkLabel)
        touchable.setExclusiveOnClick {
            presenter.dismissModal()
        }
        ViewBuilder.addView(container, touchable)

        // Visible only while push notifications are not available
        DisposableExtensions.addTo(
                vm.summaryEnabledSubject.negate().subscribe(container.yogaVisibility()),
                disposables)
        ViewBuilder.addView(this, container)
    }

    /**
     * Adds a section title bar with 16dp horizontal padding, 32dp above the text and 12dp below.
     * Its secondary background matches the scroll view's, so headers blend with the gaps between
     * sections.
     */
    private fun ViewManager.layoutSectionHeader(@StringRes titleResId: Int) {
        val header = LgView(ViewBuilder.getContext(this))
        ViewStyler.node(header).setEnabled(true)
        header.applyStyle(null)
        header.mergeStyle {
            flexDirection = YogaFlexDirection.ROW
            paddingHorizontal = DimensionUtils.dipFloat(it, 16f)
            backgroundColorC(R.attr.lg_color_background_secondary)
            paddingTop = DimensionUtils.dip(it, 32)
            paddingBottom = DimensionUtils.dip(it, 12)
        }

        // The sectionTitle rule is passed as the extra rule, so it overrides the base label style.
        // The merge below then forces dark gray and bold on top of it.
        val headerRule = styleRuleFrom(LabelStyle.sectionTitle, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(header))
        ViewStyler.node(titleLabel).setEnabled(true)
        titleLabel.applyStyle(styleRuleFrom(LabelStyle.baseFont, LabelStyle.baseColor, LabelStyle.baseSize, headerRule))
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(titleResId)
        titleLabel.mergeStyle {
            colorC(R.attr.lg_color_dark_gray)
            typeFace = Typeface.DEFAULT_BOLD
        }
        ViewBuilder.addView(header, titleLabel)
        ViewBuilder.addView(this, header)
    }

    /**
     * This section has a single row, and that row passes false because it is the last one.
     */
    private fun ViewManager._domesticInvestmentTrustFllowSetting() {
        layoutSectionHeader(R.string.follow_setting_domestic_investment_trust_follow_label)
        iconListViewWithFollow(
                R.string.follow_setting_investment_trust_dividend_title,
                vm.investmentTrustDividendSummary,
                false) {
            presenter.openEachSetting(FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND)
        }
    }

    /**
     * Seven rows are built in call order, and that order sets their top-to-bottom order on screen.
     * Each row pairs a title resource, a summary stream and the FollowType that is sent when it is
     * tapped.
     */
    private fun ViewManager._domesticStockFollowSetting() {
        layoutSectionHeader(R.string.follow_setting_domestic_stock_follow_label)
        iconListViewWithFollow(
                R.string.follow_setting_stock_price_change_title,
                vm.stockPriceChangeSummary,
                true) {
            presenter.openEachSetting(FollowType.DOMESTIC_STOCK_PRICE_CHANGE)
        }
        iconListViewWithFollow(
                R.string.follow_setting_stock_settlement_announce_title,
                vm.settlementAnnounceSummary,
                true) {
            presenter.openEachSetting(FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE)
        }
        iconListViewWithFollow(
                R.string.follow_setting_stock_settlement_point_title,
                vm.settlementPointSummary,
                true) {
            presenter.openEachSetting(FollowType.DOMESTIC_STOCK_SETTLEMENT_POINT)
        }
        iconListViewWithFollow(
                R.string.follow_setting_stock_cross_title,
                vm.stockCrossSummary,
                true
        ) {
            presenter.openEachSetting(FollowType.DOMESTIC_STOCK_CROSS)
        }
        iconListViewWithFollow(
                R.string.follow_setting_domestic_stock_analyst_report_title,
                vm.galroTixSummary,
                true) {
            presenter.openEachSetting(FollowType.DOMESTIC_STOCK_ANALYST_REPORT)
        }
        iconListViewWithFollow(
                R.string.follow_setting_domestic_stock_trade_decision_article_title,
                vm.tradeDecisionArticleSummary,
                true) {
            presenter.openEachSetting(FollowType.DOMESTIC_STOCK_TRADE_DECISION_ARTICLE)
        }
        // This is the last row of the section, so it draws no bottom border.
        iconListViewWithFollow(
                R.string.follow_setting_index_price_change_title,
                vm.indexPriceChangeSummary,
                false) {
            presenter.openEachSetting(FollowType.DOMESTIC_INDEX_PRICE_CHANGE)
        }
    }

    /**
     * Nests root, then content, then a scroll view, then the list. The list gets the notice, the
     * stock section and the investment trust section, in that order.
     */
    override fun createView(ui: UiContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.node(root).setEnabled(true)
        root.applyStyle(rule)
        root.mergeStyle {
            backgroundColorC(R.attr.lg_color_clear)
        }

        val content = LgView(ViewBuilder.getContext(root))
        ViewStyler.node(content).setEnabled(true)
        content.applyStyle(null)
        // Content grows to fill the root, which gives the scroll view below a bounded area to
        // fill.
        content.setFlexGrow2()

        val scrollView = ObservableScrollView(ViewBuilder.getContext(content))
        ViewStyler.node(scrollView).setEnabled(true)
        scrollView.applyStyle(null)
        ViewStyler.node(scrollView).setEnabled(true)
        scrollView.setFlexGrow2()
        // With height 0 and flex-grow, the scroll view's height comes from the space left in
        // content, not from the list's own height. A list taller than the screen therefore scrolls
        // instead of stretching the layout.
        ViewStyler.node(scrollView).setHeight(0f)
        // Scroll overflow lets children extend past the node's bounds, which the scroll view needs
        // in order to scroll.
        ViewStyler.node(scrollView).setOverflow(YogaOverflow.SCROLL)
        scrollView.setFlexGrow2()
        scrollView.mergeStyle {
            backgroundColorC(R.attr.lg_color_background_secondary)
        }

        val list = LgView(ViewBuilder.getContext(scrollView))
        ViewStyler.node(list).setEnabled(true)
        list.applyStyle(null)
        // Each builder appends to the list, so these three calls fix the screen order from top to
        // bottom.
        list.layoutEnablePushNotificationView()
        list._domesticStockFollowSetting()
        list._domesticInvestmentTrustFllowSetting()

        ViewBuilder.addView(scrollView, list)
        ViewBuilder.addView(content, scrollView)
        ViewBuilder.addView(root, content)
        // Attaching the root to the UI context comes last, so the tree is complete before it joins
        // the hierarchy, and the root is then returned as the screen's view.
        ViewBuilder.addView(ui, root)
        return root
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // The owner fragment sets up the toolbar with a close icon, using
        // customizeToolbarForClosableModel.
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
    }
}
