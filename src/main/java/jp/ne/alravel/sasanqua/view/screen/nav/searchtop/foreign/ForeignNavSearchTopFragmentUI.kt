/*
 * Builds the foreign-stock search top screen: a browsing-history header row with a "more" button,
 * a list of history cells, an empty-state message, and a toolbar that changes with the current
 * action type. Views are created imperatively through ViewBuilder and styled by enabling
 * ViewStyler, setting a style rule and then applying utility style classes. The visibility of the
 * more button, the history list and the empty state each follow a separate view model stream, and
 * every subscription is added to `disposables` so it is released with the UI. Taps on the more
 * button and on cells go to the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base.BaseNavSearchTopFragmentUI
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign.ForeignStockCellModel as ForeignNavSearchTopCellModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.ForeignStockSearchActionType
import kc.LgView
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClass
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.lgDynamicLayout
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

/**
 * Fills the hooks of BaseNavSearchTopFragmentUI. The view model supplies the data and visibility
 * streams, and the presenter receives navigation and cell taps.
 */
class ForeignNavSearchTopFragmentUI(
    private val vm: ForeignNavSearchTopViewModel,
    private val presenter: ForeignNavSearchTopPresenter
) : BaseNavSearchTopFragmentUI<ForeignNavSearchTopViewModel>(vm, presenter) {

    /**
     * Adds three children to the receiver in order: the header row, the history list and the empty
     * state. The order of the addView calls at the end of each block sets their vertical order.
     */
    override fun ViewManager.addSearchHeader() {
        // Stock History View
        val headerRow = FlexRowView(ViewBuilder.getContext(this))
        // Each view here follows the same sequence: enable styling, set a rule (null when the
        // classes alone are used), then add style classes.
        ViewStyler.of(headerRow).setStyleEnabled(true)
        headerRow.setStyleRule(null)
        headerRow.setStyleClass("mt-xl mb-xs items-center")

        val historyTitle = headerRow.context.getString(R.string.search_top_stock_history)
        // The last argument of styleRuleOf is null here and for most labels. The more label
        // instead passes a size rule in that place.
        val titleRule = styleRuleOf(LabelStyle.FONT_NORMAL, LabelStyle.FONT_SIZE_5, LabelStyle.DEFAULT_TEXT, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(titleLabel).setStyleEnabled(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = historyTitle
        titleLabel.setStyleClass("ml-md text-2xs font-text-bold")
        ViewBuilder.addView(headerRow, titleLabel)

        // Spacer pushing the more button to the end of the row
        val spacer = LgView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(spacer).setStyleEnabled(true)
        spacer.setStyleRule(null)
        // The spacer takes the free width of the row, so the title stays at the start and the more
        // button is pushed to the end.
        spacer.setFlexGrow2()
        ViewBuilder.addView(headerRow, spacer)

        // More Button
        val moreButton = MaskedRippleFrameLayout(ViewBuilder.getContext(headerRow))
        ViewStyler.of(moreButton).setStyleEnabled(true)
        moreButton.setStyleRule(null)
        moreButton.setStyleClass("mr-md flex-row")

        val moreText = moreButton.context.getString(R.string.search_top_more_history)
        val moreTextSizeRule = styleRuleOf(LabelStyle.FONT_SIZE_6, null)
        val moreTextRule = styleRuleOf(
            LabelStyle.FONT_NORMAL, LabelStyle.FONT_SIZE_5, LabelStyle.DEFAULT_TEXT, moreTextSizeRule)
        val moreLabel = AppCompatTextView(ViewBuilder.getContext(moreButton))
        ViewStyler.of(moreLabel).setStyleEnabled(true)
        moreLabel.setStyleRule(moreTextRule)
        moreLabel.isHorizontalScrollBarEnabled = false
        moreLabel.isVerticalScrollBarEnabled = false
        moreLabel.text = moreText
        moreLabel.setStyleClass("text-primary")
        ViewBuilder.addView(moreButton, moreLabel)

        val chevronRule = styleRuleOf(LabelStyle.FONT_NORMAL, LabelStyle.FONT_SIZE_5, LabelStyle.DEFAULT_TEXT, null)
        val chevronLabel = AppCompatTextView(ViewBuilder.getContext(moreButton))
        ViewStyler.of(chevronLabel).setStyleEnabled(true)
        chevronLabel.setStyleRule(chevronRule)
        chevronLabel.isHorizontalScrollBarEnabled = false
        chevronLabel.isVerticalScrollBarEnabled = false
        chevronLabel.setStyleClass("text-primary")
        ViewBuilder.addView(moreButton, chevronLabel)
        // The chevron's text is an iconics token rather than plain text. It is set after the label
        // has been added to the button.
        chevronLabel.setIconicsText("{SS_CHEVRON}")

        moreButton.setExclusiveOnClick {
            presenter.openBrowsingHistoryList()
        }
        // The more button is shown or hidden as showMoreHistory emits. The subscription is held in
        // `disposables` so it ends together with the other UI subscriptions.
        vm.showMoreHistory.subscribe(moreButton.yogaVisibility()).addTo(disposables)
        ViewBuilder.addView(headerRow, moreButton)
        ViewBuilder.addView(this, headerRow)

        // Browsing history cells, rebuilt whenever the model list changes
        val historyList = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(historyList).setStyleEnabled(true)
        historyList.setStyleRule(null)
        vm.showStockBrowsingHistory.subscribe(historyList.yogaVisibility()).addTo(disposables)
        // lgDynamicLayout rebuilds the cells for each emission of navSearchTopCellModelList and
        // passes a disposable for that build. index != 0 gives every cell except the first a top
        // separator: with three models, only the second and third get a border. Each element is
        // cast to the cell model type, so an element of another type throws ClassCastException.
        historyList.lgDynamicLayout(vm.navSearchTopCellModelList) { list, disposable ->
            for ((index, model) in list.withIndex()) {
                cellModelLayout(model as ForeignNavSearchTopCellModel, index != 0, disposable)
            }
        }.addTo(disposables)
        ViewBuilder.addView(this, historyList)

        // Empty state
        val emptyState = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(emptyState).setStyleEnabled(true)
        emptyState.setStyleRule(null)
        emptyState.setStyleClass("pt-md items-center justify-center")
        // This visibility comes from its own stream, showStockBrowsingHistoryEmpty. Whether it and
        // the list show at the same time depends only on the view model.
        vm.showStockBrowsingHistoryEmpty.subscribe(emptyState.yogaVisibility()).addTo(disposables)

        val emptyRule = styleRuleOf(LabelStyle.FONT_NORMAL, LabelStyle.FONT_SIZE_5, LabelStyle.DEFAULT_TEXT, null)
        val emptyLabel = AppCompatTextView(ViewBuilder.getContext(emptyState))
        ViewStyler.of(emptyLabel).setStyleEnabled(true)
        emptyLabel.setStyleRule(emptyRule)
        emptyLabel.isHorizontalScrollBarEnabled = false
        emptyLabel.isVerticalScrollBarEnabled = false
        emptyLabel.setText(R.string.search_top_stock_history_empty)
        emptyLabel.setStyleClass("text-xs")
        ViewBuilder.addView(emptyState, emptyLabel)
        ViewBuilder.addView(this, emptyState)
    }

    /**
     * Only a DefaultNavigationToolbar is customised. Any other toolbar is returned untouched.
     */
    override fun setupToolbar(toolbar: Toolbar, owner: Fragment) {
        if (toolbar !is DefaultNavigationToolbar) {
            return
        }

        // Detail and Favorite only show the navigation icon. TradeStockBuy applies the order text
        // colour and the buy colour, then the closable-modal setup on the owner. Every other
        // action type leaves the toolbar as it is.
        when (vm.actionTypeSubject.requireValue()) {
            is ForeignStockSearchActionType.Detail,
            is ForeignStockSearchActionType.Favorite -> {
                toolbar.showNavigationIcon()
            }
            is ForeignStockSearchActionType.TradeStockBuy -> {
                toolbar.applyToolbarColors(
                    R.attr.lg_color_order_navigetion_bar_text,
                    R.attr.lg_color_buy)
                owner.customizeToolbarForClosableModel(toolbar)
            }
            else -> {
            }
        }
    }

    /**
     * Builds one tappable history cell: a ripple frame holding a container, which holds a row with
     * the name and description labels. hasLine decides whether the row draws a thin top border.
     */
    private fun ViewManager.cellModelLayout(
        navSearchTopCellModel: ForeignNavSearchTopCellModel,
        hasLine: Boolean,
        owner: CompositeDisposable
    ) {
        val cellView = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.of(cellView).setStyleEnabled(true)
        cellView.setStyleRule(null)
        cellView.setStyleClass("bg-default")

        val cellContainer = LgView(ViewBuilder.getContext(cellView))
        ViewStyler.of(cellContainer).setStyleEnabled(true)
        cellContainer.setStyleRule(null)
        cellContainer.setStyleClass("pl-md items-center justify-center")
        // The container's classes include items-center, and alignItems is then set to STRETCH
        // through mergeStyle. This lets the content row span the container's width.
        cellContainer.mergeStyle {
            alignItems = YogaAlign.STRETCH
        }

        val contentRow = FlexRowView(ViewBuilder.getContext(cellContainer))
        ViewStyler.of(contentRow).setStyleEnabled(true)
        contentRow.setStyleRule(null)
        // The 0.5 top border in the light colour separates this cell from the one above. Both
        // branches otherwise share the same grow and padding classes.
        if (hasLine) {
            contentRow.setStyleClass("flex-grow py-md pr-md border-t-0.5 border-light")
        } else {
            contentRow.setStyleClass("flex-grow py-md pr-md")
        }

        val name = navSearchTopCellModel.name
        val nameRule = styleRuleOf(LabelStyle.FONT_NORMAL, LabelStyle.FONT_SIZE_5, LabelStyle.DEFAULT_TEXT, null)
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(contentRow))
        ViewStyler.of(nameLabel).setStyleEnabled(true)
        nameLabel.setStyleRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.text = name
        nameLabel.setStyleClass("text-xs text-align-left font-text-bold flex-shrink")
        nameLabel.applyAutoResize(true)
        // Long names are auto-resized and limited to two lines, and flex-shrink lets the name give
        // up width to the description.
        nameLabel.maxLines = 2
        ViewBuilder.addView(contentRow, nameLabel)

        // The description text comes from the model's describe, which is given the row's context.
        val description = navSearchTopCellModel.describe(contentRow.context)
        val descriptionRule = styleRuleOf(LabelStyle.FONT_NORMAL, LabelStyle.FONT_SIZE_5, LabelStyle.DEFAULT_TEXT, null)
        val descriptionLabel = AppCompatTextView(ViewBuilder.getContext(contentRow))
        ViewStyler.of(descriptionLabel).setStyleEnabled(true)
        descriptionLabel.setStyleRule(descriptionRule)
        descriptionLabel.isHorizontalScrollBarEnabled = false
        descriptionLabel.isVerticalScrollBarEnabled = false
        descriptionLabel.text = description
        descriptionLabel.setStyleClass("text-xs text-align-left ml-xs text-dark-gray flex-shrink")
        // Centred gravity, shrinking and auto-resize keep the description beside the name inside
        // the row.
        descriptionLabel.gravity = Gravity.CENTER
        descriptionLabel.applyAutoResize(true)
        ViewBuilder.addView(contentRow, descriptionLabel)

        ViewBuilder.addView(cellContainer, contentRow)
        ViewBuilder.addView(cellView, cellContainer)
        // The tap passes the cell's context and its own model to the presenter, so each cell
        // reports the model it was built from.
        cellView.setExclusiveOnClick {
            presenter.onCellClicked(cellView.context, navSearchTopCellModel)
        }
        ViewBuilder.addView(this, cellView)
    }
}
