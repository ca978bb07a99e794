/*
 * Builds the domestic stock search top screen as a tree of flex-laid-out views and fills the four
 * sections it overrides: a price-down ranking carousel, a price-up ranking carousel, the stock
 * browsing history list and a shareholder perks link. Each widget is built the same way. It is
 * created on its parent's context, layout-enabled through ViewStyler, styled by rules and class
 * strings, and then attached with ViewBuilder.addView. Visibility, list contents, change-rate text
 * and colour, and chart data all come from observables on the view model or the cell models. Each
 * subscription is stored in a CompositeDisposable so it can be disposed later. Taps go to the
 * presenter, and the toolbar is coloured from the view model's current action type.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic

import io.reactivex.rxkotlin.addTo
import android.view.ViewManager

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import app.chartdata.LineDataWithCount

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.github.mikephil.charting.charts.LineChart

import io.reactivex.disposables.CompositeDisposable

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.enums.StockRankingType
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.horizontalCardScrollView
import jp.ne.alravel.sasanqua.view.components.iconListView
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.applyBaseStyle
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.RankingDetailStockCardModel
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.formatChangeRate
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.formatRank
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.formatStockLabel
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.getNameOrDefault
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.getRankColor
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.getRankTextColor
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.isTopThree
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base.BaseNavSearchTopFragmentUI
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.StockSearchActionType
import jp.ne.alravel.sasanqua.view.style.cardBackground

import kc.LgView
import kc.ViewStyler

import simplex.laguna.core.rx.negate
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setFlexHeight
import simplex.laguna.ui.extensions.setFlexWidth
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.lgDynamicLayout

import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * ナビ型検索Topページ（国内）のUI。
 *
 * 値下がり・値上がりランキング、銘柄参照履歴、株主優待検索リンクを構築する。
 */
class NavSearchTopFragmentUI(
    private val vm: NavSearchTopViewModel,
    private val presenter: NavSearchTopPresenter,
) : BaseNavSearchTopFragmentUI<NavSearchTopViewModel>(vm, presenter) {
    // ===================== View Construction =====================

    override fun ViewManager.addSearchBody() {
        // ヘッダー行：タイトル + もっと見る
        val headerRow = FlexRowView(ViewBuilder.getContext(this))
        // Every view here is layout-enabled through ViewStyler first, then given its style rule,
        // then its style classes, and only then added to its parent. A new widget should keep that
        // same order.
        ViewStyler.of(headerRow).setLayoutEnabled(true)
        headerRow.applyStyleRule(null)
        headerRow.applyStyleClasses("mt-md mb-sm items-center")
        // The title and the "ranking" word are two separate text views side by side. Only the
        // title gets the price-down colour merged in below, so the second label keeps the base
        // text colour.
        val titleRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(titleLabel).setLayoutEnabled(true)
        titleLabel.applyStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.search_top_ranking_value_down)
        titleLabel.applyStyleClasses("ml-md text-2xs font-text-bold")
        titleLabel.mergeStyle {
            colorAttr = R.attr.lg_color_value_down
        }
        ViewBuilder.addView(headerRow, titleLabel)
        val rankingRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val rankingLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(rankingLabel).setLayoutEnabled(true)
        rankingLabel.applyStyleRule(rankingRule)
        rankingLabel.isHorizontalScrollBarEnabled = false
        rankingLabel.isVerticalScrollBarEnabled = false
        rankingLabel.setText(R.string.search_top_ranking)
        rankingLabel.applyStyleClasses("text-2xs font-text-bold")
        ViewBuilder.addView(headerRow, rankingLabel)
        val spacer = LgView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(spacer).setLayoutEnabled(true)
        spacer.applyStyleRule(null)
        // The flex-grow spacer takes all the free width in the header row. This pushes the "more"
        // button to the right edge, where its mr-md margin keeps it off the border.
        spacer.setFlexGrow()
        ViewBuilder.addView(headerRow, spacer)
        // もっと見る → 値下がりランキング詳細
        val moreButton = MaskedRippleFrameLayout(ViewBuilder.getContext(headerRow))
        // This ripple frame is the tappable "more" link. It holds a link-styled label followed by
        // a chevron icon label, both in text-primary, and a tap opens the price-down ranking
        // detail through the presenter.
        ViewStyler.of(moreButton).setLayoutEnabled(true)
        moreButton.applyStyleRule(null)
        moreButton.applyStyleClasses("mr-md flex-row")
        val moreText = moreButton.context.getString(R.string.search_top_more_history)
        val linkRule = combineRules(LabelStyle.link, null)
        val moreRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, linkRule)
        val moreLabel = AppCompatTextView(ViewBuilder.getContext(moreButton))
        ViewStyler.of(moreLabel).setLayoutEnabled(true)
        moreLabel.applyStyleRule(moreRule)
        moreLabel.isHorizontalScrollBarEnabled = false
        moreLabel.isVerticalScrollBarEnabled = false
        moreLabel.text = moreText
        moreLabel.applyStyleClasses("text-primary")
        ViewBuilder.addView(moreButton, moreLabel)
        val chevronRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val chevronLabel = AppCompatTextView(ViewBuilder.getContext(moreButton))
        ViewStyler.of(chevronLabel).setLayoutEnabled(true)
        chevronLabel.applyStyleRule(chevronRule)
        chevronLabel.isHorizontalScrollBarEnabled = false
        chevronLabel.isVerticalScrollBarEnabled = false
        chevronLabel.applyStyleClasses("text-primary")
        ViewBuilder.addView(moreButton, chevronLabel)
        chevronLabel.setIconicsText(ICON_CHEVRON)
        moreButton.setExclusiveOnClick {
            presenter.openRankingDetail(StockRankingType.PRICE_DOWN)
        }
        ViewBuilder.addView(headerRow, moreButton)
        ViewBuilder.addView(this, headerRow)

        // ランキングが空の場合のメッセージ
        val emptyView = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(emptyView).setLayoutEnabled(true)
        emptyView.applyStyleRule(null)
        // The empty message and the card container below are both fixed at 116dp. Because of this,
        // the section keeps the same height whichever of the two is visible.
        emptyView.setFlexHeight(emptyView.context.dip(116))
        // This flag drives the empty message directly and drives the card container through
        // negate(). When it emits true, only the message shows; when it emits false, only the
        // cards show. The subscription lives in the screen-wide compositeDisposable, not in a
        // per-list one.
        vm.enableValueDownRankingEmpty.subscribe(emptyView.yogaVisibility()).addTo(compositeDisposable)
        emptyView.applyStyleClasses("justify-center")
        // The message text comes from StringResources.getMessage rather than a plain getString.
        // The price-up section uses the same message id.
        val emptyMessage = StringResources.getMessage(emptyView.context, R.string.M0082)
        val emptyRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val emptyLabel = AppCompatTextView(ViewBuilder.getContext(emptyView))
        ViewStyler.of(emptyLabel).setLayoutEnabled(true)
        emptyLabel.applyStyleRule(emptyRule)
        emptyLabel.isHorizontalScrollBarEnabled = false
        emptyLabel.isVerticalScrollBarEnabled = false
        emptyLabel.text = emptyMessage
        emptyLabel.applyStyleClasses("text-2xs self-center text-align-center")
        ViewBuilder.addView(emptyView, emptyLabel)
        ViewBuilder.addView(this, emptyView)

        // ランキングカード横スクロールエリア
        val cardContainer = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(cardContainer).setLayoutEnabled(true)
        cardContainer.applyStyleRule(null)
        cardContainer.setFlexHeight(cardContainer.context.dip(116))
        cardContainer.applyStyleClasses("mb-md")
        vm.enableValueDownRankingEmpty.negate().subscribe(cardContainer.yogaVisibility()).addTo(compositeDisposable)
        // The lambda receives a list and a disposable from horizontalCardScrollView and adds one
        // rankingCellLayout card per entry. Each card's subscriptions are registered in that
        // handed-in disposable rather than in compositeDisposable. The returned view gets an id
        // that is distinct from the price-up carousel's id, so the two scroll views can be told
        // apart.
        cardContainer.horizontalCardScrollView(vm.rankingValueDownList, {}, compositeDisposable) { list, disposable ->
            list.forEach { cell ->
                this.rankingCellLayout(cell, disposable)
            }
        }.id = R.id.ranking_detail_down_stock_card_mode_horizontal_scroll_view
        ViewBuilder.addView(this, cardContainer)
    }

    /**
     * Builds the price-up ranking section with the same structure as the price-down one. It has a
     * header with a coloured title and a "more" link, a 116dp empty message, and a 116dp card
     * carousel, and the message and carousel are switched by enableValueUpRankingEmpty. It differs
     * in the title string and colour, the PRICE_UP type sent to the presenter, the scroll view id,
     * the mt-xl top margin, and the card container, which has no mb-md class.
     */
    override fun ViewManager.addSearchContent() {
        // ヘッダー行：タイトル + もっと見る
        val headerRow = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.of(headerRow).setLayoutEnabled(true)
        headerRow.applyStyleRule(null)
        headerRow.applyStyleClasses("mt-xl mb-sm items-center")
        val titleRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(titleLabel).setLayoutEnabled(true)
        titleLabel.applyStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.search_top_ranking_value_up)
        titleLabel.applyStyleClasses("ml-md text-2xs font-text-bold")
        titleLabel.mergeStyle {
            colorAttr = R.attr.lg_color_value_up
        }
        ViewBuilder.addView(headerRow, titleLabel)
        val rankingRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val rankingLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(rankingLabel).setLayoutEnabled(true)
        rankingLabel.applyStyleRule(rankingRule)
        rankingLabel.isHorizontalScrollBarEnabled = false
        rankingLabel.isVerticalScrollBarEnabled = false
        rankingLabel.setText(R.string.search_top_ranking)
        rankingLabel.applyStyleClasses("text-2xs font-text-bold")
        ViewBuilder.addView(headerRow, rankingLabel)
        val spacer = LgView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(spacer).setLayoutEnabled(true)
        spacer.applyStyleRule(null)
        spacer.setFlexGrow()
        ViewBuilder.addView(headerRow, spacer)
        // もっと見る → 値上がりランキング詳細
        val moreButton = MaskedRippleFrameLayout(ViewBuilder.getContext(headerRow))
        ViewStyler.of(moreButton).setLayoutEnabled(true)
        moreButton.applyStyleRule(null)
        moreButton.applyStyleClasses("mr-md flex-row")
        val moreText = moreButton.context.getString(R.string.search_top_more_history)
        val linkRule = combineRules(LabelStyle.link, null)
        val moreRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, linkRule)
        val moreLabel = AppCompatTextView(ViewBuilder.getContext(moreButton))
        ViewStyler.of(moreLabel).setLayoutEnabled(true)
        moreLabel.applyStyleRule(moreRule)
        moreLabel.isHorizontalScrollBarEnabled = false
        moreLabel.isVerticalScrollBarEnabled = false
        moreLabel.text = moreText
        moreLabel.applyStyleClasses("text-primary")
        ViewBuilder.addView(moreButton, moreLabel)
        val chevronRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val chevronLabel = AppCompatTextView(ViewBuilder.getContext(moreButton))
        ViewStyler.of(chevronLabel).setLayoutEnabled(true)
        chevronLabel.applyStyleRule(chevronRule)
        chevronLabel.isHorizontalScrollBarEnabled = false
        chevronLabel.isVerticalScrollBarEnabled = false
        chevronLabel.applyStyleClasses("text-primary")
        ViewBuilder.addView(moreButton, chevronLabel)
        chevronLabel.setIconicsText(ICON_CHEVRON)
        moreButton.setExclusiveOnClick {
            presenter.openRankingDetail(StockRankingType.PRICE_UP)
        }
        ViewBuilder.addView(headerRow, moreButton)
        ViewBuilder.addView(this, headerRow)

        // ランキングが空の場合のメッセージ
        val emptyView = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(emptyView).setLayoutEnabled(true)
        emptyView.applyStyleRule(null)
        emptyView.setFlexHeight(emptyView.context.dip(116))
        vm.enableValueUpRankingEmpty.subscribe(emptyView.yogaVisibility()).addTo(compositeDisposable)
        emptyView.applyStyleClasses("justify-center")
        val emptyMessage = StringResources.getMessage(emptyView.context, R.string.M0082)
        val emptyRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val emptyLabel = AppCompatTextView(ViewBuilder.getContext(emptyView))
        ViewStyler.of(emptyLabel).setLayoutEnabled(true)
        emptyLabel.applyStyleRule(emptyRule)
        emptyLabel.isHorizontalScrollBarEnabled = false
        emptyLabel.isVerticalScrollBarEnabled = false
        emptyLabel.text = emptyMessage
        emptyLabel.applyStyleClasses("text-2xs self-center text-align-center")
        ViewBuilder.addView(emptyView, emptyLabel)
        ViewBuilder.addView(this, emptyView)

        // ランキングカード横スクロールエリア
        val cardContainer = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(cardContainer).setLayoutEnabled(true)
        cardContainer.applyStyleRule(null)
        cardContainer.setFlexHeight(cardContainer.context.dip(116))
        // As in the price-down section, only one of the empty message and this carousel is visible
        // at a time, because the carousel follows the negated flag.
        vm.enableValueUpRankingEmpty.negate().subscribe(cardContainer.yogaVisibility()).addTo(compositeDisposable)
        cardContainer.horizontalCardScrollView(vm.rankingValueUpList, {}, compositeDisposable) { list, disposable ->
            list.forEach { cell ->
                this.rankingCellLayout(cell, disposable)
            }
        }.id = R.id.ranking_detail_stock_card_horizontal_scroll_view
        ViewBuilder.addView(this, cardContainer)
    }

    /**
     * Builds the browsing history section: a header with a "more" link to the full history, the
     * list of history cells, and an empty-state text. Unlike the ranking sections, the list and
     * the empty text follow two separate flags, showStockBrowsingHistory and
     * showStockBrowsingHistoryEmpty. Whether both, one or neither of them is shown therefore
     * depends entirely on what the view model emits.
     */
    override fun ViewManager.addSearchHeader() {
        // 参照履歴ヘッダー行
        val headerRow = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.of(headerRow).setLayoutEnabled(true)
        headerRow.applyStyleRule(null)
        headerRow.applyStyleClasses("mt-xl mb-xs items-center")
        val historyTitle = headerRow.context.getString(R.string.search_top_stock_history)
        val titleRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(titleLabel).setLayoutEnabled(true)
        titleLabel.applyStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = historyTitle
        titleLabel.applyStyleClasses("ml-md text-2xs font-text-bold")
        ViewBuilder.addView(headerRow, titleLabel)
        val spacer = LgView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(spacer).setLayoutEnabled(true)
        spacer.applyStyleRule(null)
        spacer.setFlexGrow()
        ViewBuilder.addView(headerRow, spacer)
        // もっと見る → 参照履歴一覧
        val moreButton = MaskedRippleFrameLayout(ViewBuilder.getContext(headerRow))
        ViewStyler.of(moreButton).setLayoutEnabled(true)
        moreButton.applyStyleRule(null)
        moreButton.applyStyleClasses("mr-md flex-row")
        val moreText = moreButton.context.getString(R.string.search_top_more_history)
        val linkRule = combineRules(LabelStyle.link, null)
        val moreRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, linkRule)
        val moreLabel = AppCompatTextView(ViewBuilder.getContext(moreButton))
        ViewStyler.of(moreLabel).setLayoutEnabled(true)
        moreLabel.applyStyleRule(moreRule)
        moreLabel.isHorizontalScrollBarEnabled = false
        moreLabel.isVerticalScrollBarEnabled = false
        moreLabel.text = moreText
        moreLabel.applyStyleClasses("text-primary")
        ViewBuilder.addView(moreButton, moreLabel)
        val chevronRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val chevronLabel = AppCompatTextView(ViewBuilder.getContext(moreButton))
        ViewStyler.of(chevronLabel).setLayoutEnabled(true)
        chevronLabel.applyStyleRule(chevronRule)
        chevronLabel.isHorizontalScrollBarEnabled = false
        chevronLabel.isVerticalScrollBarEnabled = false
        chevronLabel.applyStyleClasses("text-primary")
        ViewBuilder.addView(moreButton, chevronLabel)
        chevronLabel.setIconicsText(ICON_CHEVRON)
        moreButton.setExclusiveOnClick {
            presenter.openBrowsingHistory()
        }
        // The "more" link has its own visibility flag, showMoreHistory, which is separate from the
        // flag that shows the history list.
        vm.showMoreHistory.subscribe(moreButton.yogaVisibility()).addTo(compositeDisposable)
        ViewBuilder.addView(headerRow, moreButton)
        ViewBuilder.addView(this, headerRow)

        // 銘柄参照履歴
        val historyView = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(historyView).setLayoutEnabled(true)
        historyView.applyStyleRule(null)
        vm.showStockBrowsingHistory.subscribe(historyView.yogaVisibility()).addTo(compositeDisposable)
        // Every item in the received list is cast to NavSearchTopCellModel, so a list holding any
        // other type fails with a ClassCastException. A separator is requested for every cell
        // except the first: with three items, cells 1 and 2 get a top border and cell 0 does not.
        // The layout's own disposable joins compositeDisposable, while the per-cell subscriptions
        // go to the disposable passed into the lambda.
        historyView.lgDynamicLayout(vm.navSearchTopCellModelList) { list, disposable ->
                list.forEachIndexed { index, cell ->
                    this.cellModelLayout(cell as NavSearchTopCellModel, index != 0, disposable)
                }
            }
            .addTo(compositeDisposable)
        ViewBuilder.addView(this, historyView)

        // 参照履歴なしテキスト
        val emptyView = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(emptyView).setLayoutEnabled(true)
        emptyView.applyStyleRule(null)
        emptyView.applyStyleClasses("pt-md items-center justify-center")
        // The empty-state text is centred by its container's items-center and justify-center
        // classes. The pt-md padding keeps it off the header row.
        vm.showStockBrowsingHistoryEmpty.subscribe(emptyView.yogaVisibility()).addTo(compositeDisposable)
        val emptyRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val emptyLabel = AppCompatTextView(ViewBuilder.getContext(emptyView))
        ViewStyler.of(emptyLabel).setLayoutEnabled(true)
        emptyLabel.applyStyleRule(emptyRule)
        emptyLabel.isHorizontalScrollBarEnabled = false
        emptyLabel.isVerticalScrollBarEnabled = false
        emptyLabel.setText(R.string.search_top_stock_history_empty)
        emptyLabel.applyStyleClasses("text-xs")
        ViewBuilder.addView(emptyView, emptyLabel)
        ViewBuilder.addView(this, emptyView)
    }

    /**
     * Builds the footer: the shareholder perks row sits between an mt-lg spacer and an mt-xl
     * spacer. The spacers carry only margins, so they set the gap above and below the row.
     */
    override fun ViewManager.addSearchFooter() {
        val topSpace = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(topSpace).setLayoutEnabled(true)
        topSpace.applyStyleRule(null)
        topSpace.applyStyleClasses("mt-lg")
        ViewBuilder.addView(this, topSpace)
        // iconListView draws the row with the "SS_LINK" icon and the primary text colour. A tap
        // calls presenter.onShareholderPerksClicked with no arguments.
        iconListView(
            R.string.search_top_search_shareholder_perks,
            "SS_LINK",
            textRule = styleOf {
                colorAttr = R.attr.lg_color_primary_text
            },
        ) {
            presenter.onShareholderPerksClicked()
        }
        val bottomSpace = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(bottomSpace).setLayoutEnabled(true)
        bottomSpace.applyStyleRule(null)
        bottomSpace.applyStyleClasses("mt-xl")
        ViewBuilder.addView(this, bottomSpace)
    }

    // ===================== Toolbar =====================

    override fun setupToolbar(
        toolbar: Toolbar,
        owner: Fragment,
    ) {
        // Only a DefaultNavigationToolbar is recoloured or given an icon here. Any other toolbar
        // is returned exactly as it came in.
        if (toolbar !is DefaultNavigationToolbar) return
        // The action type is read once, from the subject's current value, at the moment the
        // toolbar is set up. A later emission on the subject does not change the toolbar through
        // this method.
        val actionType = vm.actionTypeSubject.requireValue()
        // Cash buy and margin open buy get the buy colour, and margin open sell gets the sell
        // colour. All three trade cases also make the toolbar closable through the fragment.
        // Detail, favourite and price alert only show the navigation icon. Any other action type
        // matches no branch and leaves the toolbar untouched, because this when has no else.
        when {
            actionType is StockSearchActionType.TradeStockBuy || actionType is StockSearchActionType.TradeMarginOpenBuy -> {
                toolbar.applyToolbarColors(
                    R.attr.lg_color_order_navigetion_bar_text,
                    R.attr.lg_color_buy,
                )
                owner.customizeToolbarForClosableModel(toolbar)
            }
            actionType is StockSearchActionType.TradeMarginOpenSell -> {
                toolbar.applyToolbarColors(
                    R.attr.lg_color_order_navigetion_bar_text,
                    R.attr.lg_color_sell,
                )
                owner.customizeToolbarForClosableModel(toolbar)
            }
            actionType is StockSearchActionType.Detail || actionType is StockSearchActionType.Favorite ||
                actionType is StockSearchActionType.PriceAlert
            -> {
                toolbar.showNavigationIcon()
            }
        }
    }

    /**
     * 銘柄参照履歴のセル。
     *
     * 銘柄名・コード・市場と、価格変化率を表示する。
     */
    private fun ViewManager.cellModelLayout(
        navSearchTopCellModel: NavSearchTopCellModel,
        showSeparator: Boolean,
        disposables: CompositeDisposable,
    ) {
        // Builds one history row. A ripple frame with the default background wraps a container
        // with left padding. Inside it, a row holds the name, code and market on the left and the
        // change-rate label on the right.
        val touchableView = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.of(touchableView).setLayoutEnabled(true)
        touchableView.applyStyleRule(null)
        touchableView.applyStyleClasses("bg-default")
        val containerView = LgView(ViewBuilder.getContext(touchableView))
        ViewStyler.of(containerView).setLayoutEnabled(true)
        containerView.applyStyleRule(null)
        containerView.applyStyleClasses("pl-md items-center justify-center")
        containerView.mergeStyle {
            alignItems = YogaAlign.STRETCH
        }
        val rowView = FlexRowView(ViewBuilder.getContext(containerView))
        ViewStyler.of(rowView).setLayoutEnabled(true)
        rowView.applyStyleRule(null)
        // The top border is the separator between rows. Because it is drawn on the row inside the
        // container's pl-md padding, the line starts indented from the left edge but runs on to
        // the right edge.
        if (showSeparator) {
            rowView.applyStyleClasses("flex-grow py-md pr-md border-t-0.5 border-light")
        } else {
            rowView.applyStyleClasses("flex-grow py-md pr-md")
        }
        val textRow = FlexRowView(ViewBuilder.getContext(rowView))
        ViewStyler.of(textRow).setLayoutEnabled(true)
        textRow.applyStyleRule(null)
        // The text group is a growing, shrinkable flex item. Each label in it may also shrink and
        // has auto resize turned on, so long names are squeezed next to the change-rate label on
        // the right.
        textRow.applyStyleClasses("flex-grow-2 flex-shrink")
        val name = navSearchTopCellModel.name
        val nameRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(textRow))
        ViewStyler.of(nameLabel).setLayoutEnabled(true)
        nameLabel.applyStyleRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.text = name
        nameLabel.applyStyleClasses("text-xs text-align-left font-text-bold flex-shrink")
        nameLabel.applyAutoResize(true)
        ViewBuilder.addView(textRow, nameLabel)
        val stockCode = navSearchTopCellModel.stockCode
        val codeRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val codeLabel = AppCompatTextView(ViewBuilder.getContext(textRow))
        ViewStyler.of(codeLabel).setLayoutEnabled(true)
        codeLabel.applyStyleRule(codeRule)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.text = stockCode
        codeLabel.applyStyleClasses("text-xs text-align-left ml-xs text-dark-gray flex-shrink")
        codeLabel.applyAutoResize(true)
        ViewBuilder.addView(textRow, codeLabel)
        val exchangeLabelText = navSearchTopCellModel.getExchangeLabel(textRow.context)
        val exchangeRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val exchangeLabel = AppCompatTextView(ViewBuilder.getContext(textRow))
        ViewStyler.of(exchangeLabel).setLayoutEnabled(true)
        exchangeLabel.applyStyleRule(exchangeRule)
        exchangeLabel.isHorizontalScrollBarEnabled = false
        exchangeLabel.isVerticalScrollBarEnabled = false
        exchangeLabel.text = exchangeLabelText
        exchangeLabel.applyStyleClasses("text-xs text-align-left ml-xs text-dark-gray flex-shrink")
        exchangeLabel.applyAutoResize(true)
        ViewBuilder.addView(textRow, exchangeLabel)
        // The spacer fills whatever width is left after the name, code and market labels, which
        // keeps those three labels packed against the left.
        val spacer = LgView(ViewBuilder.getContext(textRow))
        ViewStyler.of(spacer).setLayoutEnabled(true)
        spacer.applyStyleRule(null)
        spacer.setFlexGrow()
        ViewBuilder.addView(textRow, spacer)
        ViewBuilder.addView(rowView, textRow)
        // 価格変化率（テキストと色を購読）
        val numberFontRule = LabelStyle.numberFont.merge(null)
        val numberRule = combineRules(LabelStyle.numberText, numberFontRule)
        val priceRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, numberRule)
        val priceLabel = AppCompatTextView(ViewBuilder.getContext(rowView))
        ViewStyler.of(priceLabel).setLayoutEnabled(true)
        priceLabel.applyStyleRule(priceRule)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        priceLabel.applyStyleClasses("flex-shrink self-center")
        priceLabel.applyAutoResize(true)
        // Both subscriptions go into the disposables passed in for this list, not into
        // compositeDisposable. They are therefore disposed with that container rather than with
        // the screen-wide one.
        navSearchTopCellModel.getPriceChangeRatioText(priceLabel.context).subscribe(priceLabel.textWithLayout())
            .addTo(disposables)
        navSearchTopCellModel.getPriceChangeRatioColor(priceLabel.context).subscribe(RxTextView.color(priceLabel))
            .addTo(disposables)
        ViewBuilder.addView(rowView, priceLabel)
        ViewBuilder.addView(containerView, rowView)
        ViewBuilder.addView(touchableView, containerView)
        // A tap hands the row's context and its cell model to presenter.onSearchCellClicked.
        touchableView.setExclusiveOnClick {
            presenter.onSearchCellClicked(touchableView.context, navSearchTopCellModel)
        }
        ViewBuilder.addView(this, touchableView)
    }

    /**
     * ランキングカード。
     *
     * 銘柄名・変化率・コード・市場・ミニチャートと、順位バッジを表示する。
     */
    private fun ViewManager.rankingCellLayout(
        cell: RankingDetailStockCardModel,
        disposables: CompositeDisposable,
    ) {
        // Builds one ranking card inside a fixed 242x116dp tap area. The card's margins of 23dp
        // left and 8dp right leave it 211dp of width (242 - 23 - 8). Its 25dp left padding starts
        // the content 48dp from the tap area's left edge, which leaves room for the rank badge
        // drawn over that edge.
        val touchableView = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.of(touchableView).setLayoutEnabled(true)
        touchableView.applyStyleRule(null)
        touchableView.setFlexHeight(touchableView.context.dip(116))
        touchableView.setFlexWidth(touchableView.context.dip(242))
        val cardView = LgView(ViewBuilder.getContext(touchableView))
        ViewStyler.of(cardView).setLayoutEnabled(true)
        cardView.applyStyleRule(null)
        cardView.applyStyleRule(ViewStyle.cardBackground())
        // The left margin (23dp) is much larger than the right margin (8dp) so that the card
        // begins partway under the absolutely placed badge, and the larger left padding (25dp)
        // keeps text clear of it.
        cardView.mergeStyle {
            marginLeft = cardView.context.dip(23)
            marginRight = cardView.context.dip(8)
            marginBottom = cardView.context.dip(12)
            paddingLeft = cardView.context.dip(25)
            paddingRight = cardView.context.dip(16)
            paddingTop = cardView.context.dip(16)
            paddingBottom = cardView.context.dip(16)
        }
        cardView.applyStyleClasses("flex-grow flex-basis-0")
        // 上部Row：名前 + 変化率
        val headerRow = FlexRowView(ViewBuilder.getContext(cardView))
        ViewStyler.of(headerRow).setLayoutEnabled(true)
        headerRow.applyStyleRule(null)
        // The top row puts the name and the change rate side by side. Both have flex-grow with a
        // zero basis, so they split the row width equally whatever the text lengths.
        headerRow.applyStyleClasses("items-center justify-center")
        val displayName = cell.getNameOrDefault(headerRow.context)
        val nameRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(nameLabel).setLayoutEnabled(true)
        nameLabel.applyStyleRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.text = displayName
        nameLabel.applyStyleClasses("flex-grow flex-basis-0 text-xs font-text-bold")
        nameLabel.applyAutoResize(true)
        ViewBuilder.addView(headerRow, nameLabel)
        val changeRateRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val changeRateLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(changeRateLabel).setLayoutEnabled(true)
        changeRateLabel.applyStyleRule(changeRateRule)
        changeRateLabel.isHorizontalScrollBarEnabled = false
        changeRateLabel.isVerticalScrollBarEnabled = false
        changeRateLabel.applyStyleClasses("flex-grow flex-basis-0 text-md text-align-right font-number-default")
        // The change rate is set once from formatChangeRate and is not observed. History rows, by
        // contrast, subscribe to their change-rate text and colour.
        changeRateLabel.text = cell.formatChangeRate(changeRateLabel.context)
        changeRateLabel.applyAutoResize(true)
        ViewBuilder.addView(headerRow, changeRateLabel)
        ViewBuilder.addView(cardView, headerRow)
        // 下部Row：銘柄コード / 市場 + ミニグラフ
        val bottomRow = FlexRowView(ViewBuilder.getContext(cardView))
        ViewStyler.of(bottomRow).setLayoutEnabled(true)
        bottomRow.applyStyleRule(null)
        // The bottom row splits into the info column, which grows with a zero basis and takes the
        // free width, and the chart box, which is fixed at 92dp wide.
        bottomRow.applyStyleClasses("flex-grow flex-basis-0")
        // 左側：銘柄情報（コード / 市場）
        val infoColumn = LgView(ViewBuilder.getContext(bottomRow))
        ViewStyler.of(infoColumn).setLayoutEnabled(true)
        infoColumn.applyStyleRule(null)
        infoColumn.applyStyleClasses("flex-grow flex-basis-0")
        val code = cell.code
        val codeRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val codeLabel = AppCompatTextView(ViewBuilder.getContext(infoColumn))
        ViewStyler.of(codeLabel).setLayoutEnabled(true)
        codeLabel.applyStyleRule(codeRule)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.text = code
        codeLabel.applyStyleClasses("text-2xs text-dark-gray")
        // The code label and the market label are each fixed at 14dp high, so the info column's
        // text stack is 28dp tall.
        codeLabel.setFlexHeight(codeLabel.context.dip(14))
        codeLabel.applyAutoResize(true)
        ViewBuilder.addView(infoColumn, codeLabel)
        val stockLabelText = cell.formatStockLabel(infoColumn.context)
        val stockRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val stockLabel = AppCompatTextView(ViewBuilder.getContext(infoColumn))
        ViewStyler.of(stockLabel).setLayoutEnabled(true)
        stockLabel.applyStyleRule(stockRule)
        stockLabel.isHorizontalScrollBarEnabled = false
        stockLabel.isVerticalScrollBarEnabled = false
        stockLabel.text = stockLabelText
        stockLabel.applyStyleClasses("text-2xs text-dark-gray")
        stockLabel.setFlexHeight(stockLabel.context.dip(14))
        stockLabel.applyAutoResize(true)
        ViewBuilder.addView(infoColumn, stockLabel)
        ViewBuilder.addView(bottomRow, infoColumn)
        // 右側：ミニグラフ
        val chartContainer = LgView(ViewBuilder.getContext(bottomRow))
        ViewStyler.of(chartContainer).setLayoutEnabled(true)
        chartContainer.applyStyleRule(null)
        // The chart box reserves 92x35dp in the layout. The chart inside it is positioned
        // absolutely and is larger, so it does not affect the row's size.
        chartContainer.setFlexWidth(chartContainer.context.dip(92))
        chartContainer.setFlexHeight(chartContainer.context.dip(35))
        val chart = LineChart(ViewBuilder.getContext(chartContainer))
        ViewStyler.of(chart).setLayoutEnabled(true)
        chart.applyStyleRule(null)
        // The chart is 108x55dp and placed at -8, -10 inside the 92x35dp box. It overhangs by 8dp
        // on both the left and right (108 - 92 - 8 = 8) and by 10dp on both the top and bottom (55
        // - 35 - 10 = 10), so it is centred over the box.
        chart.mergeStyle {
            positionType = YogaPositionType.ABSOLUTE
            left = -it.dip(8)
            top = -it.dip(10)
            width = chart.context.dip(108)
            height = chart.context.dip(55)
        }
        chart.applyBaseStyle()
        // Dragging and touch are turned off, the left axis draws no grid lines or labels, and the
        // x axis is disabled. None of these gestures or axis elements appear on the mini chart.
        chart.setDragEnabled(false)
        chart.axisLeft.setDrawGridLines(false)
        chart.axisLeft.setDrawLabels(false)
        chart.xAxis.isEnabled = false
        chart.setTouchEnabled(false)
        // Each emission of chartData redraws the chart. The subscription goes into the list's
        // disposables, so it ends with that container and not with the screen.
        cell.chartData.subscribe { data: LineDataWithCount ->
                // データが空の場合はチャートをクリアする
                if (data.data.entryCount == 0) {
                    // An empty data set clears the chart instead of setting a range, so a card
                    // whose data becomes empty shows no leftover line.
                    chart.clear()
                } else {
                    // The x range spans at least firstViewCount slots, with half a unit of margin
                    // on each side. Example: with firstViewCount 20 and count 12, maxXAxis is
                    // max(19, 11) = 19, so the axis runs from -0.5 to 19.5 and the 20-wide window
                    // covers it exactly. With count 30, maxXAxis is 29, so the axis runs from -0.5
                    // to 29.5 and only 20 units fit in view. Setting the visible minimum and
                    // maximum to the same value fixes the window width.
                    val maxXAxis: Float = maxOf(data.firstViewCount - 1f, data.count - 1f)
                    chart.xAxis.axisMinimum = -0.5f
                    chart.xAxis.axisMaximum = maxXAxis + 0.5f
                    chart.setVisibleXRangeMinimum(data.firstViewCount.toFloat())
                    chart.setVisibleXRangeMaximum(data.firstViewCount.toFloat())
                    // The styling is applied to the data before setData. notifyDataSetChanged and
                    // invalidate then make the chart recompute with the new range and redraw.
                    data.data.applyStyleToAll(chart.context)
                    chart.setData(data.data)
                    chart.notifyDataSetChanged()
                    chart.invalidate()
                }
            }
            .addTo(disposables)
        ViewBuilder.addView(chartContainer, chart)
        ViewBuilder.addView(bottomRow, chartContainer)
        ViewBuilder.addView(cardView, bottomRow)
        ViewBuilder.addView(touchableView, cardView)
        // 順位バッジ
        val rankView = LgView(ViewBuilder.getContext(touchableView))
        ViewStyler.of(rankView).setLayoutEnabled(true)
        rankView.applyStyleRule(null)
        // The badge is placed absolutely at left 8dp and top 16dp. It is 32dp square with a 16dp
        // corner radius, which makes it a circle spanning 8dp to 40dp horizontally. It overlaps
        // the card's left edge at 23dp and ends 8dp before the card content at 48dp. Top-three
        // entries get a 1dp light border, and the fill colour comes from getRankColor.
        rankView.mergeStyle {
            positionType = YogaPositionType.ABSOLUTE
            top = it.dip(16)
            left = it.dip(8)
            width = it.dip(32)
            height = it.dip(32)
            cornerRadius = it.dip(16).toFloat()
            justifyContent = YogaJustify.CENTER
            if (cell.isTopThree()) {
                borderWidth = it.dip(1)
                borderColorAttr = R.attr.lg_color_border_light
            }
            backgroundColor = cell.getRankColor(it)
        }
        // The badge's z of 5dp raises it above the card, so the card background, added to the same
        // parent just before it, is drawn beneath it.
        rankView.z = rankView.context.dip(5).toFloat()
        val rankText = cell.formatRank()
        val rankRule = combineRules(LabelStyle.base, LabelStyle.textBase, LabelStyle.fontBase, null)
        val rankLabel = AppCompatTextView(ViewBuilder.getContext(rankView))
        ViewStyler.of(rankLabel).setLayoutEnabled(true)
        rankLabel.applyStyleRule(rankRule)
        rankLabel.isHorizontalScrollBarEnabled = false
        rankLabel.isVerticalScrollBarEnabled = false
        rankLabel.text = rankText
        rankLabel.applyStyleClasses("text-xs text-align-center font-number-default")
        // The rank text colour comes from the cell through getRankTextColor, so it is chosen
        // together with the badge's fill colour.
        rankLabel.setTextColor(cell.getRankTextColor(rankLabel.context))
        rankLabel.applyAutoResize(true)
        ViewBuilder.addView(rankView, rankLabel)
        ViewBuilder.addView(touchableView, rankView)
        // A tap anywhere in the 242x116dp area, badge included, sends the context and the card
        // model to presenter.onRankingCellClicked.
        touchableView.setExclusiveOnClick {
            presenter.onRankingCellClicked(touchableView.context, cell)
        }
        ViewBuilder.addView(this, touchableView)
    }

    // ===================== Util =====================

    companion object {
        /**
         * This is the iconics text placed in the chevron label after each "more" link. All three
         * section headers use it.
         */
        private const val ICON_CHEVRON = "{SS_CHEVRON}"
    }
}
