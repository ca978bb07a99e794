/*
 * Builds the last-week letter screen in code as a tree of Yoga flex views, using Anko helpers to
 * create each view and attach it to its parent. createView sets up the close row, the scrolling
 * content, the footer and the overlay, and calls the private section builders in a fixed order.
 * Each builder is an extension on the parent it fills, so the order of the calls is the order on
 * screen. Text, visibility and card lists are bound to Observables from the view model and
 * presenter. Every resulting Disposable goes into the disposables inherited from
 * LifecycleDisposables.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.TradeOrderStateForTab
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.addIconLabel
import jp.ne.alravel.sasanqua.view.components.card.orderInquiry.layoutOrderInquiryCardTouchable
import jp.ne.alravel.sasanqua.view.components.closeIcon
import jp.ne.alravel.sasanqua.view.components.horizontalCardScrollView
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.DomesticOrderItem
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.RankingCardUI
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.top.lgDoLayoutWithAppTheme
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView as FlexLayout
import kc.yogaNode
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.flexFill
import simplex.laguna.ui.extensions.setFlexWidth
import simplex.laguna.ui.extensions.setIconText
import simplex.laguna.ui.extensions.setPaddingTop
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyButtonStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.classNames
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout
import simplex.laguna.ui.views.select.SegmentPresenter as SegmentView
import simplex.laguna.ui.views.select.SegmentUI
import java.lang.ref.WeakReference

/**
 * 先週のマーケットレター画面
 *
 * From top to bottom: a close row, then a scrolling column with the greeting header, the holdings
 * rankings, the favourite-stock rankings, the order and contract counts, the searched-stock
 * ranking and the active orders, and a footer with the back and next-week buttons. The first-view
 * overlay is added last, over everything; the presenter fades it out once the layout is done.
 *
 * deviceWidth sizes the ranking cards (85% of it each).
 */
class WeeklyLetterLastWeekFragmentUI(
    private val vm: WeeklyLetterLastWeekViewModel,
    internal val presenter: WeeklyLetterLastWeekPresenter,
    private val deviceWidth: Int
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Everything is built inside the app-theme wrapper, which takes the merged background style.
     * rootColumn is added to that wrapper first and the overlay after it, so the overlay, as a
     * later sibling, covers the whole root column.
     */
    override fun createView(ui: AnkoContext<Any>): View = ui.lgDoLayoutWithAppTheme(R.style.VRWhiteTheme) {
        mergeStyle(CreateViewBackgroundStyle)

        val rootColumn = FlexLayout(AnkoInternals.getContext(this))
        // Every hand-built view here repeats the same first steps: enable its Yoga node and apply
        // a null style, before any class names or merged styles are set. Do the same for any view
        // added later.
        rootColumn.yogaNode.setLayoutEnabled(true)
        rootColumn.applyStyle(null)
        rootColumn.flexFill()
        rootColumn.setPaddingTop(rootColumn.context.dip(24))

        val closeRow = FlexLayout(AnkoInternals.getContext(rootColumn))
        closeRow.yogaNode.setLayoutEnabled(true)
        closeRow.applyStyle(null)
        closeRow.classNames("px-sm pb-md")
        val closeContainer = FlexLayout(AnkoInternals.getContext(closeRow))
        closeContainer.yogaNode.setLayoutEnabled(true)
        closeContainer.applyStyle(null)
        closeContainer.classNames("flex-grow items-end")
        closeContainer.closeIcon(DismissCurrentClickListener(this@WeeklyLetterLastWeekFragmentUI))
        AnkoInternals.addView(closeRow, closeContainer)
        // closeRow is added to rootColumn before the scroll view and the footer, which makes it
        // the column's top child.
        AnkoInternals.addView(rootColumn, closeRow)

        val scroll = ObservableScrollView(AnkoInternals.getContext(rootColumn))
        scroll.yogaNode.setLayoutEnabled(true)
        scroll.applyStyle(null)
        scroll.flexFill()
        // A zero base height with flexFill leaves the scroll area only the space between the close
        // row and the footer, so the footer stays on screen.
        scroll.yogaNode.setHeight(0f)
        scroll.yogaNode.setOverflow(YogaOverflow.SCROLL)
        // The resource id lets this scroll view be found by id elsewhere.
        scroll.id = R.id.weekly_letter_last_week_fragment_scroll_view

        val content = FlexLayout(AnkoInternals.getContext(scroll))
        content.yogaNode.setLayoutEnabled(true)
        content.applyStyle(null)
        content.classNames("pb-xl")
        // Each call appends its section to content, so changing the order of these six lines
        // reorders the page.
        content.layoutHeaderArea()
        content.layoutHoldingsRanking(ui)
        content.layoutFavoriteStocksRanking(ui)
        content.layoutOrderAndContractCount()
        content.layoutSearchedStocksRanking()
        content.layoutActiveOrders(ui)
        AnkoInternals.addView(scroll, content)
        AnkoInternals.addView(rootColumn, scroll)

        // The footer is added to rootColumn after the scroll view, outside it, so it does not
        // scroll with the content.
        rootColumn.layoutFooterArea()
        AnkoInternals.addView(this, rootColumn)

        layoutAnimationView()
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // The host toolbar is hidden on this screen, and the close row built in createView takes
        // its place at the top.
        toolbar.visibility = View.GONE
    }

    // ---- small builders ----

    private fun ViewManager.column(classes: String? = null): FlexLayout {
        // Creates a flex column and applies the optional class string (null skips classNames). It
        // attaches the column to the receiver before returning it, so callers style a view that is
        // already in the tree.
        val view = FlexLayout(AnkoInternals.getContext(this))
        view.yogaNode.setLayoutEnabled(true)
        view.applyStyle(null)
        classes?.let { view.classNames(it) }
        AnkoInternals.addView(this, view)
        return view
    }

    private fun ViewManager.row(classes: String? = null): FlexRowView {
        // Same steps as column, but with a FlexRowView so that children line up side by side.
        val view = FlexRowView(AnkoInternals.getContext(this))
        view.yogaNode.setLayoutEnabled(true)
        view.applyStyle(null)
        classes?.let { view.classNames(it) }
        AnkoInternals.addView(this, view)
        return view
    }

    private fun ViewManager.label(
        text: CharSequence? = null,
        classes: String? = null,
        size: simplex.laguna.ui.style.StyleRule? = null
    ): AppCompatTextView {
        // The label style always combines font, text colour and text size, with the optional size
        // rule passed last. For example, a header label given LabelStyle.title gets that rule on
        // top of the base three.
        val style = combineStyles(LabelStyle.font, LabelStyle.textColor, LabelStyle.textSize, size)
        val view = AppCompatTextView(AnkoInternals.getContext(this))
        view.yogaNode.setLayoutEnabled(true)
        view.applyStyle(style)
        view.isHorizontalScrollBarEnabled = false
        view.isVerticalScrollBarEnabled = false
        // A null text leaves the label empty, so later bindings such as textWithLayout can fill
        // it.
        text?.let { view.text = it }
        classes?.let { view.classNames(it) }
        AnkoInternals.addView(this, view)
        return view
    }

    /** A question-mark icon that runs [onClick] when tapped. */
    private fun ViewManager.helpIcon(onClick: () -> Unit) {
        val touchable = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
        touchable.yogaNode.setLayoutEnabled(true)
        touchable.applyStyle(null)
        touchable.classNames("ml-xs p-3xs")
        val icon = touchable.label(classes = "text-primary text-md")
        icon.setIconText("{${SasanquaFontIcons.Icon.SS_HELP.name}}")
        // The tap is set on the padded touchable, not on the glyph, so the padding is part of the
        // tap target.
        touchable.setExclusiveOnClick { onClick() }
        AnkoInternals.addView(this, touchable)
    }

    private fun ViewManager.loadingView(ui: AnkoContext<Any>, key: String) {
        val loadingView = LoadingView(AnkoInternals.getContext(this), LoadingViewUI())
        loadingView.yogaNode.setLayoutEnabled(true)
        loadingView.applyStyle(null)
        // getBooleanFlag may yield null for the key. Then nothing is subscribed, and this loader's
        // loadingVisible never gets a value from here.
        ui.getBooleanFlag(key)
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposables)
        AnkoInternals.addView(this, loadingView)
    }

    // ---- sections ----

    private fun ViewManager.layoutHeaderArea() {
        // Stacks the date row, the header line formatted with vm.dateText, and the fixed last-week
        // message, in that order.
        val header = column("px-md pb-md")
        header.mergeStyle(HeaderAreaCenterAlignStyle)

        val dateRow = header.row()
        dateRow.mergeStyle(HeaderSubAreaCenterAlignStyle)
        // dateResult may be null. The null-safe access then hands null to formatMonthDayLabel, and
        // whatever it returns is shown.
        val monday = vm.formatMonthDayLabel(vm.dateResult?.lastMonday, dateRow.context)
        val friday = vm.formatMonthDayLabel(vm.dateResult?.lastFriday, dateRow.context)
        // Five labels make one line: the Monday date, a day mark, a range mark, the Friday date
        // and a day mark. Each gets its own merged style.
        dateRow.label(monday, size = LabelStyle.title).mergeStyle(HeaderAreaBoldTextStyle)
        dateRow.label("(\u6708)", size = LabelStyle.subtitle).mergeStyle(HeaderAreaBoldTextStyle2)
        dateRow.label("\u301c", size = LabelStyle.title).mergeStyle(HeaderAreaBoldTextStyle3)
        dateRow.label(friday, size = LabelStyle.title).mergeStyle(HeaderAreaBoldTextStyle4)
        dateRow.label("(\u91d1)", size = LabelStyle.subtitle).mergeStyle(HeaderAreaBoldTextStyle5)

        val headerText = header.context.getString(R.string.weeklyLetter_header, vm.dateText)
        header.label(headerText, "mt-xs", LabelStyle.title).mergeStyle(HeaderAreaBoldTextStyle6)

        val message = header.label(header.context.getString(R.string.weeklyLetter_message_lastWeek), "mt-sm", LabelStyle.body)
        message.mergeStyle(HeaderAreaGravityStyle)
    }

    /**
     * One ranking block: the heading built by [heading] (which also shows the empty message), the
     * cards in a horizontal scroller, and nothing else. The cards are rebuilt on every emission,
     * and each build's subscriptions go into the disposable handed to that build.
     */
    private fun ViewManager.rankingBlock(
        items: Observable<List<LastWeekStockItem>>,
        heading: (FlexLayout) -> ((ViewManager, List<LastWeekStockItem>, io.reactivex.disposables.CompositeDisposable) -> Unit),
        scrollStyle: (View) -> Unit,
        isGainer: Boolean,
        isCyveTra: Boolean
    ) {
        val block = column("mt-md")
        val headingColumn = block.column("px-md")
        // heading runs once, and its result is the layout function. lgDynamicLayout then calls
        // that function for every emitted list, with headingColumn as the parent and a disposable
        // for that build.
        val layout = heading(headingColumn)
        // The Disposable returned by lgDynamicLayout goes into this UI's disposables, so disposing
        // them stops the heading rebuilds.
        disposables.add(headingColumn.lgDynamicLayout(items) { list, disposable -> layout(this, list, disposable) })

        // The heading and this scroller subscribe to items separately. The scroller gets the style
        // callback and this UI's disposables, and its builder lambda receives each list with a
        // per-build disposable.
        block.horizontalCardScrollView(items, { scrollStyle(this) }, disposables) { list, disposable ->
            list.forEachIndexed { index, item ->
                val cardHolder = FlexLayout(AnkoInternals.getContext(this))
                cardHolder.yogaNode.setLayoutEnabled(true)
                cardHolder.applyStyle(null)
                cardHolder.classNames("mr-sm mt-sm")
                // index is the item's position in the emitted list, so the first card gets 0.
                // isGainer and isCyveTra pass through unchanged.
                val card = RankingCardUI<ViewGroup>(vm, index, item, isGainer, isCyveTra, presenter, deviceWidth)
                card.createView(AnkoContext.createDelegate(cardHolder))
                // Adding the card's disposables to the per-build disposable ties their lifetime to
                // that build of the list.
                disposable.add(card.getDisposables())
                AnkoInternals.addView(this, cardHolder)
            }
        }
    }

    private fun ViewManager.sectionHeader(icon: SasanquaFontIcons.Icon, titleRes: Int, help: (() -> Unit)?) {
        // The help argument decides whether a help icon follows the title. The searched-stocks and
        // active-orders sections pass null, so they have none.
        val headerRow = row("items-center mt-lg")
        headerRow.addIconLabel(icon, titleRes)
        help?.let { headerRow.helpIcon(it) }
    }

    private fun showRankingHelp(context: android.content.Context) {
        // Both ranking sections call this, so they show the same help title and message through
        // the presenter.
        presenter.showRankingHelp(
            context.getString(R.string.weeklyLetter_ranking_help_title),
            context.getString(R.string.weeklyLetter_ranking_help_message)
        )
    }

    private fun ViewManager.layoutHoldingsRanking(ui: AnkoContext<Any>) {
        // Holdings section: gainers, then losers, from overviewVM with isCyveTra true, then a
        // loader bound to the holdings key.
        val section = column()
        section.sectionHeader(SasanquaFontIcons.Icon.SS_ASSETS, R.string.weeklyLetter_sectionHeader_cyveTra) {
            showRankingHelp(section.context)
        }
        val overview = vm.overviewVM
        section.rankingBlock(
            overview.gainersSubject,
            { root -> GainersDynamicLayout(overview, root)::invoke },
            GainersScroll,
            isGainer = true,
            isCyveTra = true
        )
        section.rankingBlock(
            overview.losersSubject,
            { root -> LosersDynamicLayout(overview, root)::invoke },
            LosersScroll,
            isGainer = false,
            isCyveTra = true
        )
        section.loadingView(ui, WeeklyLetterLastWeekPresenter.LOAD_HOLDINGS_THEN_INFO_KEY)
    }

    private fun ViewManager.layoutFavoriteStocksRanking(ui: AnkoContext<Any>) {
        // Same shape as the holdings section, but the source is favoriteStocksVM, the heading
        // layouts differ, isCyveTra is false and the loader key differs.
        val section = column()
        section.sectionHeader(SasanquaFontIcons.Icon.SS_FAVORITE, R.string.weeklyLetter_sectionHeader_favoriteStocks) {
            showRankingHelp(section.context)
        }
        val favorites = vm.favoriteStocksVM
        section.rankingBlock(
            favorites.topGainersFavoriteStocks,
            { root -> GainersSectionLayout(favorites, root)::invoke },
            GainersScroll,
            isGainer = true,
            isCyveTra = false
        )
        section.rankingBlock(
            favorites.topLosersFavoriteStocks,
            { root -> LosersSectionLayout(favorites, root)::invoke },
            LosersScroll,
            isGainer = false,
            isCyveTra = false
        )
        section.loadingView(ui, WeeklyLetterLastWeekPresenter.LOAD_FAVORITE_STOCKS_THEN_INFO_KEY)
    }

    /**
     * A 32dp row with a label on the left and [value] on the right. [visible], when given, drives
     * the row's layout visibility.
     */
    private fun ViewManager.countRow(titleRes: Int, value: Observable<String>, visible: Observable<Boolean>? = null) {
        val countRow = row()
        countRow.mergeStyle(RowMergeStyle)
        countRow.label(countRow.context.getString(titleRes), "flex-grow")
        val valueLabel = countRow.label(classes = "font-text-bold")
        valueLabel.mergeStyle(RowContentStyle)
        // The value label's text follows value. textWithLayout is also given countRow.
        value.subscribe(valueLabel.textWithLayout(countRow)).addTo(disposables)
        // With no visible stream the row is never hidden by this code, because the null-safe call
        // skips the subscription.
        visible?.subscribe(countRow.yogaVisibility())?.addTo(disposables)
    }

    private fun ViewManager.layoutOrderAndContractCount() {
        // Two cards, order counts then contract counts. In each card the total row has no
        // visibility binding, while the cash and margin rows follow vm.loadingSubject.
        val counts = vm.orderAndContractCountVM

        val orderSection = column()
        orderSection.sectionHeader(SasanquaFontIcons.Icon.SS_ORDER, R.string.weeklyLetter_label_orderCount) {
            presenter.showOrderCountHelp()
        }
        val orderCard = orderSection.column("mt-sm")
        // Each count text comes from the counts view model, formatted with the card's context.
        orderCard.countRow(R.string.weeklyLetter_label_orderCount, counts.formattedOrderCount(orderCard.context))
        orderCard.countRow(R.string.weeklyLetter_label_cashTransaction, counts.formattedStockOrderCount(orderCard.context), vm.loadingSubject)
        orderCard.countRow(R.string.weeklyLetter_label_marginTransaction, counts.formattedMarginOrderCount(orderCard.context), vm.loadingSubject)

        val contractSection = column()
        contractSection.sectionHeader(SasanquaFontIcons.Icon.SS_ORDER, R.string.weeklyLetter_label_contractCount) {
            presenter.showContractCountHelp()
        }
        val contractCard = contractSection.column("mt-sm")
        contractCard.countRow(R.string.weeklyLetter_label_contractCount, counts.formattedContractCount(contractCard.context))
        contractCard.countRow(R.string.weeklyLetter_label_cashTransaction, counts.formattedStockContractCount(contractCard.context), vm.loadingSubject)
        contractCard.countRow(R.string.weeklyLetter_label_marginTransaction, counts.formattedMarginContractCount(contractCard.context), vm.loadingSubject)
    }

    private fun ViewManager.layoutSearchedStocksRanking() {
        val ranking = vm.searchedStocksRankingVM
        val section = column()
        section.sectionHeader(SasanquaFontIcons.Icon.SS_NAVIBAR_SEARCH, R.string.weeklyLetter_label_searchedStocks, null)
        // Hidden until a ranking with at least one entry has been loaded.
        ranking.showArea.subscribe(section.yogaVisibility()).addTo(disposables)

        val card = section.column("mt-sm")
        val gainerRow = card.row()
        gainerRow.mergeStyle(SearchedRankingRowMergeStyle)
        gainerRow.label(gainerRow.context.getString(R.string.weeklyLetter_label_topGainersInSearchedStocks), "flex-grow")
        val gainerName = gainerRow.label(classes = "font-text-bold")
        gainerName.mergeStyle(SearchedRankingRowStyle)
        // The top gainer's name takes the up colour style and the top loser's name the down colour
        // style. Both names are bound to text formatted with the row's context.
        gainerName.mergeStyle(CyveTraValueUpStyle)
        ranking.formattedTopGainersInSearchedStocks(gainerRow.context)
            .subscribe(gainerName.textWithLayout(gainerRow)).addTo(disposables)

        val loserRow = card.row()
        loserRow.mergeStyle(SearchedRankingRowMergeStyle)
        loserRow.label(loserRow.context.getString(R.string.weeklyLetter_label_topLosersInSearchedStocks), "flex-grow")
        val loserName = loserRow.label(classes = "font-text-bold")
        loserName.mergeStyle(SearchedRankingRowStyle)
        loserName.mergeStyle(DownColorStyle)
        ranking.formattedTopLosersInSearchedStocks(loserRow.context)
            .subscribe(loserName.textWithLayout(loserRow)).addTo(disposables)
    }

    private fun ViewManager.layoutActiveOrders(ui: AnkoContext<Any>) {
        val orders = vm.activeOrdersVM
        val section = column()
        section.sectionHeader(SasanquaFontIcons.Icon.SS_ORDER, R.string.weeklyLetter_label_validOrders, null)

        // The segment control is built on orders.tradeOrderTab.
        val segment = SegmentView(AnkoInternals.getContext(section), SegmentUI<TradeOrderStateForTab>(orders.tradeOrderTab))
        segment.yogaNode.setLayoutEnabled(true)
        segment.applyStyle(null)
        segment.classNames("mx-md mt-md")
        AnkoInternals.addView(section, segment)

        // The list of the selected tab: domestic stock orders or margin orders.
        val shownOrders: Observable<List<DomesticOrderItem>> = Observable.combineLatest(
            orders.domesticTabController,
            vm.weeklyDomesticOrderedList,
            vm.weeklyMarginOrderedList
        ) { isDomestic, domestic, margin -> if (isDomestic) domestic else margin }

        val list = section.column("mt-sm")
        list.mergeStyle(ActiveOrdersListStyle)
        // combineLatest emits only after all three sources have emitted once, so no cards are
        // built before that. Example: with 3 domestic and 2 margin orders, a true tab flag shows 3
        // cards; when the flag turns false the list is rebuilt with 2.
        disposables.add(list.lgDynamicLayout(shownOrders) { items, disposable ->
            for (item in items) {
                layoutOrderInquiryCardTouchable(
                    Observable.just(RxOptional(item.cardModel)),
                    disposable,
                    onClick = { presenter.openStockOrder(item.stockOrderState) }
                )
            }
        })

        val empty = section.label(
            section.context.getString(R.string.M0035),
            "mt-lg mb-lg",
            LabelStyle.note
        )
        empty.mergeStyle(CenterGravityStyle)
        // The empty message follows showEmptyState, not the size of the list shown above.
        orders.showEmptyState.subscribe(empty.yogaVisibility()).addTo(disposables)

        // Like the ranking sections, this section ends with a loader bound to its own presenter
        // key.
        section.loadingView(ui, WeeklyLetterLastWeekPresenter.LOAD_ACTIVE_ORDERS_KEY)
    }

    private fun ViewManager.layoutFooterArea() {
        val footer = column()
        footer.mergeStyle(FooterAreaBackgroundStyle)

        // The top border sets the footer apart from the scrolling content, and the project footer
        // style is applied on top of the class names.
        val buttonRow = footer.row("border-t-0.5 border-light")
        buttonRow.applyStyle(ProjectViewStyle.footerViewStyle)

        val backContainer = ColumnView(AnkoInternals.getContext(buttonRow))
        backContainer.yogaNode.setLayoutEnabled(true)
        backContainer.applyStyle(null)
        // The back and next containers take the two weight styles, with a fixed-width spacer
        // between them.
        backContainer.mergeStyle(FooterAreaWeightTwoStyle)
        val backButton = Button(AnkoInternals.getContext(backContainer))
        backButton.yogaNode.setLayoutEnabled(true)
        backButton.applyStyle(null)
        backButton.setPadding(0, 0, 0, 0)
        backButton.applyButtonStyle(combineStyles(ButtonStyle.base, ButtonStyle.noElevation, styleOf(FooterAreaPrimaryButtonStyle)))
        // Clearing transformationMethod stops Button's default all-caps transform, so the label
        // shows exactly as the string resource has it.
        backButton.transformationMethod = null
        backButton.text = backButton.context.getString(R.string.weeklyLetter_button_back)
        // Back to the letter's top page, the previous page of this navigation stack.
        backButton.setExclusiveOnClick { presenter.refresh() }
        AnkoInternals.addView(backContainer, backButton)
        AnkoInternals.addView(buttonRow, backContainer)

        val spacer = FlexLayout(AnkoInternals.getContext(buttonRow))
        spacer.yogaNode.setLayoutEnabled(true)
        spacer.applyStyle(null)
        spacer.setFlexWidth(spacer.context.dip(13))
        AnkoInternals.addView(buttonRow, spacer)

        val nextContainer = ColumnView(AnkoInternals.getContext(buttonRow))
        nextContainer.yogaNode.setLayoutEnabled(true)
        nextContainer.applyStyle(null)
        nextContainer.mergeStyle(FooterAreaWeightThreeStyle)
        val nextButton = Button(AnkoInternals.getContext(nextContainer))
        nextButton.yogaNode.setLayoutEnabled(true)
        nextButton.applyStyle(null)
        nextButton.setPadding(0, 0, 0, 0)
        nextButton.applyButtonStyle(combineStyles(ButtonStyle.base, ButtonStyle.noElevation, styleOf(FooterAreaWeightOneButtonStyle)))
        nextButton.transformationMethod = null
        nextButton.text = nextButton.context.getString(R.string.weeklyLetter_button_nextWeek)
        // The next-week button uses the same exclusive click wrapper as the back button and opens
        // the following week's letter through the presenter.
        nextButton.setExclusiveOnClick { presenter.openNextWeekLetter() }
        AnkoInternals.addView(nextContainer, nextButton)
        AnkoInternals.addView(buttonRow, nextContainer)
    }

    /**
     * The first-view overlay. It covers the page and takes its taps until the presenter's fade
     * ends, after which it is disabled and transparent.
     */
    private fun ViewManager.layoutAnimationView() {
        val overlay = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
        overlay.yogaNode.setLayoutEnabled(true)
        overlay.applyStyle(null)
        overlay.mergeStyle(AnimationViewStyle)
        // The overlay and its inner column share AnimationViewAlignStyle, and each also has its
        // own style.
        overlay.mergeStyle(AnimationViewAlignStyle)
        // Weak, so the view model never keeps the overlay alive after the view is gone.
        vm.viewReference = WeakReference(overlay)

        val inner = FlexLayout(AnkoInternals.getContext(overlay))
        inner.yogaNode.setLayoutEnabled(true)
        inner.applyStyle(null)
        inner.mergeStyle(AnimationViewInsetStyle)
        inner.mergeStyle(AnimationViewAlignStyle)

        val title = inner.label(inner.context.getString(R.string.weeklyLetter_label_lastWeekAnimationOverView), size = LabelStyle.title)
        title.mergeStyle(AnimationViewTextStyle)

        val dateRow = inner.row("mt-sm")
        dateRow.mergeStyle(AnimationViewCenterStyle)
        val monday = vm.formatMonthDayLabel(vm.dateResult?.lastMonday, dateRow.context)
        val friday = vm.formatMonthDayLabel(vm.dateResult?.lastFriday, dateRow.context)
        // Shows the same five date pieces as the header, here all in subtitle size and one style.
        listOf(monday, "(\u6708)", "\u301c", friday, "(\u91d1)").forEach {
            dateRow.label(it, size = LabelStyle.subtitle).mergeStyle(AnimationViewTextStyle)
        }
        AnkoInternals.addView(overlay, inner)

        // An empty listener makes the overlay consume taps while it is shown.
        overlay.setOnClickListener(FunctionClickListener { view -> view?.let(EmptyClickListener) })
        // Added to the outer wrapper rather than to rootColumn, so it lies over the close row, the
        // content and the footer alike.
        AnkoInternals.addView(this, overlay)
    }
}
