/*
 * Builds the browsing-history screen as a flex layout in code: a fixed header with two column
 * titles sits above a scroll area of stock rows. The row container is rebuilt from the view
 * model's cells subject through lgDynamicLayout. Each emitted list produces one touchable row per
 * cell model. Each row's price-change text and color are bound to observables held in the
 * disposable set passed in for that rebuild. The view model's actionType, read at tap time and
 * when the toolbar is configured, decides both what a tap opens and how the toolbar is colored.
 * The subscription that drives the list goes into the disposables inherited from
 * LifecycleDisposables.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic.browsinghistorylist

import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.color
import kc.LgView as FlexLayout
import kc.StyledFrameLayout as FlexRootLayout
import kc.yogaNode as flexNode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic.NavSearchTopCellModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.StockSearchActionType
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getColorResFromTheme
import simplex.laguna.ui.extensions.singleLine
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.FlexScrollView
import simplex.laguna.ui.views.TouchableView
import simplex.laguna.ui.views.lgDynamicLayout

/**
 * Holds the view model and presenter. createView reads the view model's cells, while taps and
 * configureToolbar read its actionType and route to the presenter.
 */
class BrowsingHistoryListFragmentUI(
        private val vm: BrowsingHistoryListViewModel,
        private val presenter: BrowsingHistoryListPresenter) : LifecycleDisposables() {
    /**
     * Builds one history row and adds it to the receiver as its last child. The two price
     * subscriptions go into disposableState, which createView takes from lgDynamicLayout for each
     * rebuild, so they belong to that rebuild.
     */
    private fun ViewManager.stockHistoryCellLayout(cellModel: NavSearchTopCellModel, spaceEnabled: Boolean, disposableState: CompositeDisposable) {
        val touchable = TouchableView(AnkoInternals.getContext(this))
        touchable.flexNode.setFlexEnabled(true)
        touchable.setStyleRule(null)
        touchable.applyClasses("bg-default")

        val column = FlexLayout(AnkoInternals.getContext(touchable))
        column.flexNode.setFlexEnabled(true)
        column.setStyleRule(null)
        column.applyClasses("pl-md items-center justify-center")
        column.mergeStyle {
            // Stretching the column makes the row span the full width of the touchable, not just
            // the width of its content.
            alignSelf(YogaAlign.STRETCH)
        }

        // The row sits inside the column's left padding, so its top border is inset on the left by
        // pl-md but runs to the right edge.
        val row = FlexRowView(AnkoInternals.getContext(column))
        row.flexNode.setFlexEnabled(true)
        row.setStyleRule(null)
        // every row after the first is separated by a top border
        if (spaceEnabled) {
            row.applyClasses("flex-grow py-md pr-md border-t-0.5 border-light")
        } else {
            row.applyClasses("flex-grow py-md pr-md")
        }

        val textRow = FlexRowView(AnkoInternals.getContext(row))
        textRow.flexNode.setFlexEnabled(true)
        textRow.setStyleRule(null)
        // Growing and shrinking lets the name, code and exchange take the width the price label
        // leaves, and shrink when space is short.
        textRow.applyClasses("flex-grow-2 flex-shrink")

        val nameText = cellModel.name
        val nameRule = combineRules(LabelStyle.defaultFont(), LabelStyle.defaultSize(), LabelStyle.defaultColor(), null)
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(textRow))
        nameLabel.flexNode.setFlexEnabled(true)
        nameLabel.setStyleRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.text = nameText
        nameLabel.applyClasses("text-xs text-align-left font-text-bold flex-shrink")
        nameLabel.singleLine(true)
        AnkoInternals.addView(textRow, nameLabel)

        val codeText = cellModel.stockCode
        val codeRule = combineRules(LabelStyle.defaultFont(), LabelStyle.defaultSize(), LabelStyle.defaultColor(), null)
        val codeLabel = AppCompatTextView(AnkoInternals.getContext(textRow))
        codeLabel.flexNode.setFlexEnabled(true)
        codeLabel.setStyleRule(codeRule)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.text = codeText
        codeLabel.applyClasses("text-xs text-align-left ml-xs text-dark-gray flex-shrink")
        codeLabel.singleLine(true)
        AnkoInternals.addView(textRow, codeLabel)

        // Unlike name and code, the exchange text is resolved from the context, so it depends on
        // the app's resources.
        val exchangeText = cellModel.getExchangeLabel(textRow.context)
        val exchangeRule = combineRules(LabelStyle.defaultFont(), LabelStyle.defaultSize(), LabelStyle.defaultColor(), null)
        val exchangeLabel = AppCompatTextView(AnkoInternals.getContext(textRow))
        exchangeLabel.flexNode.setFlexEnabled(true)
        exchangeLabel.setStyleRule(exchangeRule)
        exchangeLabel.isHorizontalScrollBarEnabled = false
        exchangeLabel.isVerticalScrollBarEnabled = false
        exchangeLabel.text = exchangeText
        exchangeLabel.applyClasses("text-xs text-align-left ml-xs text-dark-gray flex-shrink")
        exchangeLabel.singleLine(true)
        AnkoInternals.addView(textRow, exchangeLabel)

        // The grow-only spacer takes the leftover width in textRow, which keeps the three labels
        // packed to the left.
        val spacer = FlexLayout(AnkoInternals.getContext(textRow))
        spacer.flexNode.setFlexEnabled(true)
        spacer.setStyleRule(null)
        spacer.flexGrow()
        AnkoInternals.addView(textRow, spacer)
        AnkoInternals.addView(row, textRow)

        val priceEmphasisRule = LabelStyle.emphasized().merge(null)
        val priceStyleRule = combineRules(LabelStyle.numeric(), priceEmphasisRule)
        // Numeric and emphasized styles are layered over the same defaults the other labels use.
        val priceRule = combineRules(LabelStyle.defaultFont(), LabelStyle.defaultSize(), LabelStyle.defaultColor(), priceStyleRule)
        val priceLabel = AppCompatTextView(AnkoInternals.getContext(row))
        priceLabel.flexNode.setFlexEnabled(true)
        priceLabel.setStyleRule(priceRule)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        // self-center keeps the price vertically centered when the text column is taller than the
        // price label.
        priceLabel.applyClasses("flex-shrink self-center")
        priceLabel.singleLine(true)
        // Text and color arrive as streams instead of being set once, so the price label follows
        // later emissions until the rebuild's disposable set is disposed.
        cellModel.getPriceChangeRatioText(priceLabel.context).subscribe(priceLabel.textWithLayout()).addTo(disposableState)
        cellModel.getPriceChangeRatioColor(priceLabel.context).subscribe(priceLabel.color()).addTo(disposableState)
        AnkoInternals.addView(row, priceLabel)

        AnkoInternals.addView(column, row)
        AnkoInternals.addView(touchable, column)

        // actionType is read when the row is tapped, not when it is built, so a change after
        // layout still decides the tap. Favorite and PriceAlert do nothing. TradeStockBuy passes
        // the whole cell model and a context, while the margin entries get only the stock code.
        touchable.setExclusiveOnClick {
            when (vm.actionType.requireValue()) {
                is StockSearchActionType.Favorite -> {
                    // ignore
                }
                is StockSearchActionType.Detail -> {
                    presenter.openStockDetail(cellModel)
                }
                is StockSearchActionType.PriceAlert -> {
                    // ignore
                }
                is StockSearchActionType.TradeStockBuy -> {
                    presenter.openStockBuyEntry(cellModel, touchable.context)
                }
                is StockSearchActionType.TradeMarginOpenBuy -> {
                    presenter.showMarginOrderBuyEntry(cellModel.stockCode)
                }
                is StockSearchActionType.TradeMarginOpenSell -> {
                    presenter.showMarginOrderSellEntry(cellModel.stockCode)
                }
            }
        }
        // The row is attached only after its whole subtree and click handler are in place.
        AnkoInternals.addView(this, touchable)
    }

    /**
     * Lays out a header over a scroll area that fills the rest of the root. Rows are added to the
     * scroll area's container as the view model emits lists.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        val rootRule = ViewStyle.fill()
        val root = FlexRootLayout(AnkoInternals.getContext(ui))
        root.flexNode.setFlexEnabled(true)
        root.setStyleRule(rootRule)
        // The secondary background shows around the rows, which use bg-default.
        root.applyClasses("bg-secondary")

        val header = FlexLayout(AnkoInternals.getContext(root))
        header.flexNode.setFlexEnabled(true)
        header.setStyleRule(null)
        header.applyClasses("mt-lg mb-xs")

        val headerRow = FlexRowView(AnkoInternals.getContext(header))
        headerRow.flexNode.setFlexEnabled(true)
        headerRow.setStyleRule(null)
        headerRow.applyClasses("items-center")

        val fullNameRule = combineRules(LabelStyle.defaultFont(), LabelStyle.defaultSize(), LabelStyle.defaultColor(), null)
        val fullNameLabel = AppCompatTextView(AnkoInternals.getContext(headerRow))
        fullNameLabel.flexNode.setFlexEnabled(true)
        fullNameLabel.setStyleRule(fullNameRule)
        fullNameLabel.isHorizontalScrollBarEnabled = false
        fullNameLabel.isVerticalScrollBarEnabled = false
        fullNameLabel.setText(R.string.browsing_history_label_stock_full_name)
        // ml-md lines this title up with the left padding of the rows' column, so it sits over the
        // stock names.
        fullNameLabel.applyClasses("ml-md text-2xs")
        AnkoInternals.addView(headerRow, fullNameLabel)

        val spacer = FlexLayout(AnkoInternals.getContext(headerRow))
        spacer.flexNode.setFlexEnabled(true)
        spacer.setStyleRule(null)
        spacer.flexGrow()
        AnkoInternals.addView(headerRow, spacer)

        val changeRule = combineRules(LabelStyle.defaultFont(), LabelStyle.defaultSize(), LabelStyle.defaultColor(), null)
        val changeLabel = AppCompatTextView(AnkoInternals.getContext(headerRow))
        changeLabel.flexNode.setFlexEnabled(true)
        changeLabel.setStyleRule(changeRule)
        changeLabel.isHorizontalScrollBarEnabled = false
        changeLabel.isVerticalScrollBarEnabled = false
        changeLabel.setText(R.string.browsing_history_label_stock_change)
        // The right margin places this title over the price-change column at the end of each row.
        changeLabel.applyClasses("mr-lg text-2xs")
        AnkoInternals.addView(headerRow, changeLabel)

        AnkoInternals.addView(header, headerRow)
        AnkoInternals.addView(root, header)

        val scrollView = FlexScrollView(AnkoInternals.getContext(root))
        scrollView.flexNode.setFlexEnabled(true)
        scrollView.setStyleRule(null)
        scrollView.flexNode.setFlexEnabled(true)
        scrollView.flexGrow()
        // A zero height with flex-grow makes the scroll view take the space left below the header,
        // instead of sizing to its content. SCROLL overflow then lets the rows run past that
        // height.
        scrollView.flexNode.setHeight(0f)
        scrollView.flexNode.setOverflow(YogaOverflow.SCROLL)

        val cellContainer = FlexLayout(AnkoInternals.getContext(scrollView))
        cellContainer.flexNode.setFlexEnabled(true)
        cellContainer.setStyleRule(null)
        // Each emission lays out the whole list again. With i > 0, only the first row lacks a top
        // border; for three cells, rows two and three are separated by borders. The disposable
        // returned here goes into the inherited disposables.
        cellContainer.lgDynamicLayout(vm.cells) { cells, childDispoableState ->
            cells.forEachIndexed { i, cellModel ->
                stockHistoryCellLayout(cellModel, i > 0, childDispoableState)
            }
        }.addTo(disposables)
        AnkoInternals.addView(scrollView, cellContainer)
        AnkoInternals.addView(root, scrollView)
        // The root is attached to the Anko context and also returned as the fragment's view.
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * Does nothing unless the toolbar is a DefaultNavigationToolbar. actionType is read once per
     * call, so a later change is applied only if this is called again.
     */
    fun configureToolbar(toolbar: Toolbar, owner: Fragment) {
        (toolbar as? DefaultNavigationToolbar)?.run {
            // Chaining .let makes this when an expression, so the compiler requires every action
            // type to have a branch.
            when (vm.actionType.requireValue()) {
                is StockSearchActionType.Favorite -> {
                    // ignore
                }
                is StockSearchActionType.Detail -> {
                    // Detail shows the back icon in the default colours. Favorite and PriceAlert
                    // leave the toolbar exactly as it is.
                    showNavigationIcon()
                }
                is StockSearchActionType.PriceAlert -> {
                    // ignore
                }
                is StockSearchActionType.TradeStockBuy -> {
                    // Both buy actions share the buy background. Only TradeMarginOpenSell uses the
                    // sell color.
                    changeToolbarColor(R.attr.lg_color_order_navigetion_bar_text, R.attr.lg_color_buy)
                }
                is StockSearchActionType.TradeMarginOpenBuy -> {
                    changeToolbarColor(R.attr.lg_color_order_navigetion_bar_text, R.attr.lg_color_buy)
                }
                is StockSearchActionType.TradeMarginOpenSell -> {
                    changeToolbarColor(R.attr.lg_color_order_navigetion_bar_text, R.attr.lg_color_sell)
                }
            }.let { /* no-op */ }
        }

    }

    /**
     * Both arguments are theme attributes resolved against the toolbar's context. The first
     * becomes the icon and title color, and the second becomes the background. Setting the right
     * button area's background to 0, which is transparent, lets the new toolbar color show behind
     * it.
     */
    private fun DefaultNavigationToolbar.changeToolbarColor(titlteRes: Int, backgroundRes: Int) {
        setBackgroundColor(context.getColorResFromTheme(backgroundRes))
        context.getColorResFromTheme(titlteRes).also {
            iconColor = it
            setTitleTextColor(it)
        }
        rightButtonArea.mergeStyle {
            backgroundColor(0)
        }
    }
}
