/*
 * Builds the asset breakdown screen in code and binds it to the view model's Rx streams. A styled
 * frame holds a pull-to-refresh layout, whose content view holds a header row, four tappable asset
 * rows (domestic, margin, foreign and investment), a note and an empty-state view, with a loading
 * view beside the content. Each view is created, given its flex node and style rules, filled with
 * its own children, and only then attached to its parent through ViewBuilder.addView, so the tree
 * is assembled bottom-up. Every subscription is added to disposable, and user actions go to the
 * presenter: pulling calls reloadAsync and tapping a row calls that row's open method.
 */
package jp.ne.alravel.sasanqua.view.screen.home.assetbreakdown

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import com.facebook.yoga.YogaAlign
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen as dimension
import org.jetbrains.anko.dip as dpToPx
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as flexNode
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.emptyStateView
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.negate
import simplex.laguna.core.rx.rxString
import simplex.laguna.ui.extensions.applyTextStyle
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/**
 * Turns the view model's streams into views and forwards refresh and tap actions to the presenter;
 * it holds no state of its own beyond the subscriptions it adds to disposable.
 */
class AssetBreakdownFragmentUI(
    private val vm: AssetBreakdownViewModel,
    private val presenter: AssetBreakdownPresenter
) : LifecycleDisposables() {

    /**
     * Returns the root frame after also adding it to ui. Inside the swipe layout the content view
     * is added first and the loading view second, so the loading view is the later child of the
     * swipe layout.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val frame = StyledFrameLayout(ViewBuilder.getContext(ui))
        // Each created view turns on its flex node before its rules are applied; the same
        // three-step pattern (create, enable node, apply rule) repeats for every view below.
        flexNode(frame).setEnabled(true)
        frame.applyRule(rule)
        frame.applyClasses("flex-grow bg-secondary")

        // The list holds theme attributes, not colors. The line after the loop resolves each one
        // against the swipe layout's context, so one attribute gives one indicator color.
        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val swipe = SwipeRefreshLayout(ViewBuilder.getContext(frame))
        flexNode(swipe).setEnabled(true)
        swipe.applyRule(null)
        // The refresh indicator's own children are kept out of the flex layout
        for (child in swipe.childrenSequence()) {
            flexNode(child).setIncluded(false)
        }
        val swipeContext = swipe.context
        swipe.setColorSchemeColors(*IntArray(colorAttrs.size) { swipeContext.getColorFromTheme(colorAttrs[it]) })
        swipe.setFlexGrow2()

        // The receiver that onRefreshWithTask gives this lambda is passed straight to reloadAsync,
        // so ending the refresh depends on how the presenter uses it.
        swipe.onRefreshWithTask { presenter.reloadAsync(this) }

        val content = LgView(ViewBuilder.getContext(swipe))
        flexNode(content).setEnabled(true)
        content.applyRule(null)

        layoutCurrentAsset(content)
        // The empty-state view is bound to the negation of showAnyArea, so it shows exactly when
        // no asset area is to be shown, the opposite of the asset container's own binding in
        // layoutCurrentAsset.
        content.emptyStateView(content.context.getString(R.string.asset_breakdown_empty_message),
                vm.showAnyArea().negate(), disposable)

        // The whole content view's visibility follows hasAreaSubject, a different stream from
        // showAnyArea, which drives the inner asset container and the empty state.
        vm.hasAreaSubject.subscribe(content.yogaVisibility()).addTo(disposable)
        ViewBuilder.addView(swipe, content)

        layoutLoadingView(swipe, ui)
        ViewBuilder.addView(frame, swipe)
        ViewBuilder.addView(ui, frame)
        return frame
    }

    /**
     * Adds a loading view to manager, which in createView is the swipe layout, and drives its
     * visibility from a boolean flag read from ui.
     */
    private fun layoutLoadingView(manager: ViewManager, ui: UiContext<Any>) {
        val loadingView = LoadingView(ViewBuilder.getContext(manager), LoadingViewUI())
        flexNode(loadingView).setEnabled(true)
        loadingView.applyRule(null)

        // The key string must match the one the presenter uses for its load flag. If
        // getBooleanFlag returns null, no subscription is made and this code never feeds
        // loadingVisible.
        ui.getBooleanFlag("AssetBreakdownPresenter:loadAssetBreakdownKey")
                ?.subscribe(loadingView.loadingVisible::onNext)
                ?.addTo(disposable)

        ViewBuilder.addView(manager, loadingView)
    }

    /**
     * Stacks the header, the four asset rows in a fixed order and the note in one container with
     * the theme background color. Each row hides itself through its own visibility stream.
     */
    private fun layoutCurrentAsset(manager: ViewManager) {
        val container = LgView(ViewBuilder.getContext(manager))
        flexNode(container).setEnabled(true)
        container.applyRule(null)
        container.mergeStyle { backgroundColorAttr = R.attr.lg_color_background }

        layoutHeaderRow(container)
        // Each row gets a constant label wrapped as a stream by rxString, three streams the view
        // model formats with this context, the row's visibility stream and the presenter action
        // for its tap.
        layoutAssetRow(container,
                rxString(container.context.getString(R.string.asset_breakdown_label_domestic)),
                vm.displayDomesticCurrentValue(container.context),
                vm.displayDomesticProfitLoss(container.context),
                vm.displayDomesticProfitLossColor(container.context),
                vm.showDomesticArea()) { presenter.openStockHolding() }

        layoutAssetRow(container,
                rxString(container.context.getString(R.string.asset_breakdown_label_margin)),
                vm.displayMarginCurrentValue(container.context),
                vm.displayMarginProfitLoss(container.context),
                vm.displayMarginProfitLossColor(container.context),
                vm.showMarginArea()) { presenter.openMarginHolding() }

        layoutAssetRow(container,
                rxString(container.context.getString(R.string.asset_breakdown_label_foreign)),
                vm.displayForeignCurrentValue(container.context),
                vm.displayForeignProfitLoss(container.context),
                vm.displayForeignProfitLossColor(container.context),
                vm.showForeignArea()) { presenter.openForeignStockHolding() }

        layoutAssetRow(container,
                rxString(container.context.getString(R.string.asset_breakdown_label_investment)),
                vm.displayInvestmentCurrentValue(container.context),
                vm.displayInvestmentProfitLoss(container.context),
                vm.displayInvestmentProfitLossColor(container.context),
                vm.showInvestmentArea()) { presenter.openInvestment() }

        layoutMessage(container)

        // The container, header and note included, is hidden whenever showAnyArea emits false.
        vm.showAnyArea().subscribe(container.yogaVisibility()).addTo(disposable)
        ViewBuilder.addView(manager, container)
    }

    /**
     * Builds the column titles. Its grow weights (88, 90, 78) and spacer widths (6 and 14) match
     * those in layoutAssetRow, so titles line up above the values; change both together.
     */
    private fun layoutHeaderRow(manager: ViewManager) {
        val row = FlexRowView(ViewBuilder.getContext(manager))
        flexNode(row).setEnabled(true)
        row.applyRule(null)
        row.applyClasses("items-center py-sm px-md")
        // Fixed height of 48 dp converted to pixels; asset rows use the same value so all rows
        // share one height.
        row.setHeight2(row.context.dpToPx(48))
        row.mergeStyle { backgroundColorAttr = R.attr.lg_color_section_header }

        val categoryColumn = ColumnView(ViewBuilder.getContext(row))
        flexNode(categoryColumn).setEnabled(true)
        categoryColumn.applyRule(null)
        // Columns share the row's free space in the ratio 88:90:78. With 256 px free, the three
        // columns gain 88, 90 and 78 px on top of their own content widths.
        categoryColumn.mergeStyle { flexGrow = 88f }

        val categoryRule = combineRules(LabelStyle.baseFont, LabelStyle.size5, LabelStyle.baseColor,
                combineRules(LabelStyle.size8, null))
        val categoryLabel = AppCompatTextView(ViewBuilder.getContext(categoryColumn))
        flexNode(categoryLabel).setEnabled(true)
        categoryLabel.applyRule(categoryRule)
        categoryLabel.isHorizontalScrollBarEnabled = false
        categoryLabel.isVerticalScrollBarEnabled = false
        categoryLabel.setText(R.string.asset_breakdown_header_category)
        categoryLabel.applyTextStyle(true)
        ViewBuilder.addView(categoryColumn, categoryLabel)
        ViewBuilder.addView(row, categoryColumn)

        // Gap between the category and valuation columns; the size is non-null, so the spacer's
        // fallback margin is not used here.
        row.addSpacer(6)

        val valuationColumn = ColumnView(ViewBuilder.getContext(row))
        flexNode(valuationColumn).setEnabled(true)
        valuationColumn.applyRule(null)
        valuationColumn.mergeStyle {
            flexGrow = 90f
            // The header right-aligns its titles by aligning the column's items to the end. The
            // asset rows reach the same edge by stretching the number label and giving its text
            // end gravity.
            alignItems = YogaAlign.FLEX_END
        }

        val valuationRule = combineRules(LabelStyle.baseFont, LabelStyle.size5, LabelStyle.baseColor,
                combineRules(LabelStyle.size8, null))
        val valuationLabel = AppCompatTextView(ViewBuilder.getContext(valuationColumn))
        flexNode(valuationLabel).setEnabled(true)
        valuationLabel.applyRule(valuationRule)
        valuationLabel.isHorizontalScrollBarEnabled = false
        valuationLabel.isVerticalScrollBarEnabled = false
        valuationLabel.setText(R.string.asset_breakdown_header_valuation)
        valuationLabel.applyTextStyle(true)
        valuationLabel.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        ViewBuilder.addView(valuationColumn, valuationLabel)
        ViewBuilder.addView(row, valuationColumn)

        row.addSpacer(14)

        val profitLossColumn = ColumnView(ViewBuilder.getContext(row))
        flexNode(profitLossColumn).setEnabled(true)
        profitLossColumn.applyRule(null)
        profitLossColumn.mergeStyle {
            flexGrow = 78f
            alignItems = YogaAlign.FLEX_END
        }

        val profitLossRule = combineRules(LabelStyle.baseFont, LabelStyle.size5, LabelStyle.baseColor,
                combineRules(LabelStyle.size8, null))
        val profitLossLabel = AppCompatTextView(ViewBuilder.getContext(profitLossColumn))
        flexNode(profitLossLabel).setEnabled(true)
        profitLossLabel.applyRule(profitLossRule)
        profitLossLabel.isHorizontalScrollBarEnabled = false
        profitLossLabel.isVerticalScrollBarEnabled = false
        profitLossLabel.setText(R.string.asset_breakdown_header_profit_loss)
        profitLossLabel.applyTextStyle(true)
        profitLossLabel.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        ViewBuilder.addView(profitLossColumn, profitLossLabel)
        ViewBuilder.addView(row, profitLossColumn)

        ViewBuilder.addView(manager, row)
    }

    /**
     * Builds one asset row wrapped in a ripple frame that takes the tap. The values and the text
     * color come from the given streams, and the whole row is shown or hidden by showRowArea.
     */
    private fun layoutAssetRow(
        manager: ViewManager,
        category: Observable<String>,
        valuation: Observable<String>,
        profitLoss: Observable<String>,
        profitLossColor: Observable<Int>,
        showRowArea: Observable<Boolean>,
        onTap: () -> Unit
    ) {
        val touchable = MaskedRippleFrameLayout(ViewBuilder.getContext(manager))
        flexNode(touchable).setEnabled(true)
        touchable.applyRule(null)
        // The tap goes through setExclusiveOnClick, so the row's action runs only through that
        // helper's handling of clicks.
        touchable.setExclusiveOnClick { onTap() }

        val row = FlexRowView(ViewBuilder.getContext(touchable))
        flexNode(row).setEnabled(true)
        row.applyRule(null)
        row.applyClasses("items-center py-sm px-md")
        row.setHeight2(row.context.dpToPx(48))

        val categoryColumn = ColumnView(ViewBuilder.getContext(row))
        flexNode(categoryColumn).setEnabled(true)
        categoryColumn.applyRule(null)
        categoryColumn.mergeStyle { flexGrow = 88f }

        val categoryRule = combineRules(LabelStyle.baseFont, LabelStyle.size5, LabelStyle.baseColor,
                combineRules(LabelStyle.size8, null))
        val categoryLabel = AppCompatTextView(ViewBuilder.getContext(categoryColumn))
        flexNode(categoryLabel).setEnabled(true)
        categoryLabel.applyRule(categoryRule)
        categoryLabel.isHorizontalScrollBarEnabled = false
        categoryLabel.isVerticalScrollBarEnabled = false
        categoryLabel.applyTextStyle(true)

        // The category text is not set once; the label shows whatever category emits.
        category.subscribe(RxTextView.text(categoryLabel)).addTo(disposable)
        ViewBuilder.addView(categoryColumn, categoryLabel)
        ViewBuilder.addView(row, categoryColumn)

        row.addSpacer(6)

        val valuationColumn = ColumnView(ViewBuilder.getContext(row))
        flexNode(valuationColumn).setEnabled(true)
        valuationColumn.applyRule(null)
        valuationColumn.mergeStyle { flexGrow = 90f }

        val valuationRow = FlexRowView(ViewBuilder.getContext(valuationColumn))
        flexNode(valuationRow).setEnabled(true)
        valuationRow.applyRule(null)
        valuationRow.applyClasses("items-center")

        // The number labels also get the numbers style, which the header titles and the unit
        // labels leave out.
        val valuationRule = combineRules(LabelStyle.baseFont, LabelStyle.size5, LabelStyle.baseColor,
                combineRules(LabelStyle.size8, LabelStyle.numbers.withRules(null)))
        val valuationLabel = AppCompatTextView(ViewBuilder.getContext(valuationRow))
        flexNode(valuationLabel).setEnabled(true)
        valuationLabel.applyRule(valuationRule)
        valuationLabel.isHorizontalScrollBarEnabled = false
        valuationLabel.isVerticalScrollBarEnabled = false
        // With flex-grow and a zero basis the number label takes all width left after the unit
        // label. Its text is then pushed right by end gravity, so the digits end next to the yen
        // unit.
        valuationLabel.applyClasses("flex-grow flex-basis-0")
        valuationLabel.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        valuationLabel.applyTextStyle(true)

        valuation.subscribe(RxTextView.text(valuationLabel)).addTo(disposable)
        ViewBuilder.addView(valuationRow, valuationLabel)

        val valuationUnitRule = combineRules(LabelStyle.baseFont, LabelStyle.size5, LabelStyle.baseColor, null)
        val valuationUnitLabel = AppCompatTextView(ViewBuilder.getContext(valuationRow))
        flexNode(valuationUnitLabel).setEnabled(true)
        valuationUnitLabel.applyRule(valuationUnitRule)
        valuationUnitLabel.isHorizontalScrollBarEnabled = false
        valuationUnitLabel.isVerticalScrollBarEnabled = false
        valuationUnitLabel.setText(R.string.unit_yen)
        // The unit label gets a 1 dp gap from the number and a font size of 10 dp converted to
        // pixels, set after its base rule so these values are applied last.
        valuationUnitLabel.mergeStyle {
            marginLeft = valuationUnitLabel.context.dpToPx(1)
            fontSize = valuationUnitLabel.context.dpToPx(10)
        }
        ViewBuilder.addView(valuationRow, valuationUnitLabel)
        ViewBuilder.addView(valuationColumn, valuationRow)
        ViewBuilder.addView(row, valuationColumn)

        row.addSpacer(14)

        val profitLossColumn = ColumnView(ViewBuilder.getContext(row))
        flexNode(profitLossColumn).setEnabled(true)
        profitLossColumn.applyRule(null)
        profitLossColumn.mergeStyle { flexGrow = 78f }

        val profitLossRow = FlexRowView(ViewBuilder.getContext(profitLossColumn))
        flexNode(profitLossRow).setEnabled(true)
        profitLossRow.applyRule(null)
        // The class string starts with a space, unlike the matching call for the valuation row.
        profitLossRow.applyClasses(" items-center")

        val profitLossRule = combineRules(LabelStyle.baseFont, LabelStyle.size5, LabelStyle.baseColor,
                combineRules(LabelStyle.size8, LabelStyle.numbers.withRules(null)))
        val profitLossLabel = AppCompatTextView(ViewBuilder.getContext(profitLossRow))
        flexNode(profitLossLabel).setEnabled(true)
        profitLossLabel.applyRule(profitLossRule)
        profitLossLabel.isHorizontalScrollBarEnabled = false
        profitLossLabel.isVerticalScrollBarEnabled = false
        profitLossLabel.applyClasses("flex-grow flex-basis-0")
        profitLossLabel.applyTextStyle(true)
        profitLossLabel.gravity = Gravity.END or Gravity.CENTER_VERTICAL

        profitLoss.subscribe(RxTextView.text(profitLossLabel)).addTo(disposable)
        // profitLossColor is subscribed twice, here for the amount and below for its unit label,
        // so both share one color; each subscribe is a separate subscription to the stream.
        profitLossColor.subscribe(RxTextView.color(profitLossLabel))?.addTo(disposable)
        ViewBuilder.addView(profitLossRow, profitLossLabel)

        val profitLossUnitRule = combineRules(LabelStyle.baseFont, LabelStyle.size5, LabelStyle.baseColor, null)
        val profitLossUnitLabel = AppCompatTextView(ViewBuilder.getContext(profitLossRow))
        flexNode(profitLossUnitLabel).setEnabled(true)
        profitLossUnitLabel.applyRule(profitLossUnitRule)
        profitLossUnitLabel.isHorizontalScrollBarEnabled = false
        profitLossUnitLabel.isVerticalScrollBarEnabled = false
        profitLossUnitLabel.setText(R.string.unit_yen)
        profitLossUnitLabel.mergeStyle {
            marginLeft = profitLossUnitLabel.context.dpToPx(1)
            fontSize = profitLossUnitLabel.context.dpToPx(10)
        }

        profitLossColor.subscribe(RxTextView.color(profitLossUnitLabel))?.addTo(disposable)
        ViewBuilder.addView(profitLossRow, profitLossUnitLabel)
        ViewBuilder.addView(profitLossColumn, profitLossRow)
        ViewBuilder.addView(row, profitLossColumn)
        ViewBuilder.addView(touchable, row)

        // Each row gets a thin, light bottom border that starts 16 dp from the left edge, so the
        // separator lines do not reach the left side.
        touchable.mergeStyle {
            val borderBuilder = Border.createBorder(touchable.context).withThinWidth().useLightColor().bottomEdge()
            border = borderBuilder.insetLeft(touchable.context.dpToPx(16)).build()
        }
        // A hidden row is removed through yoga visibility, and the rows below move up.
        showRowArea.subscribe(touchable.yogaVisibility()).addTo(disposable)
        ViewBuilder.addView(manager, touchable)
    }

    /**
     * Adds the explanatory note on the secondary background below the asset rows. Its fixed text
     * is sent through rxString and textWithLayout rather than set directly.
     */
    private fun layoutMessage(manager: ViewManager) {
        val container = LgView(ViewBuilder.getContext(manager))
        flexNode(container).setEnabled(true)
        container.applyRule(null)
        container.applyClasses("p-md bg-secondary")

        val rule = combineRules(LabelStyle.baseFont, LabelStyle.size5, LabelStyle.baseColor, null)
        val messageLabel = AppCompatTextView(ViewBuilder.getContext(container))
        flexNode(messageLabel).setEnabled(true)
        messageLabel.applyRule(rule)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        // The text-2xs class is applied on top of the size5 rule in this label's rule.
        messageLabel.applyClasses("text-2xs")

        rxString(messageLabel.context.getString(R.string.asset_breakdown_message))
                .subscribe(messageLabel.textWithLayout()).addTo(disposable)
        ViewBuilder.addView(container, messageLabel)
        ViewBuilder.addView(manager, container)
    }

    // Horizontal gap; falls back to the large view margin when no size is given
    private fun ViewManager.addSpacer(space: Int?) {
        val spacer = LgView(ViewBuilder.getContext(this))
        flexNode(spacer).setEnabled(true)
        spacer.applyRule(null)
        val value = space ?: spacer.context.dimension(R.dimen.lg_view_margin_large)
        // The chosen value goes through dpToPx, so addSpacer(14) on a screen with density 2 gives
        // a spacer 28 px wide.
        spacer.setWidth2(spacer.context.dpToPx(value))
        ViewBuilder.addView(this, spacer)
    }
}
