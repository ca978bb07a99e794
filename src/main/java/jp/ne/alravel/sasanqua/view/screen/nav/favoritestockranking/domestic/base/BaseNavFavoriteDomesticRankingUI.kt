/*
 * Builds the scrollable list of favorite-stock ranking cards in code, along with an empty-state
 * panel and a loading indicator, for subclasses that supply the stock stream and the rank rule.
 * createView builds the fixed frame once. It binds the empty panel and the pull-to-refresh list to
 * two boolean streams that are exact complements, so once both sources have emitted, only one of
 * them is visible. Each list from favoriteStocks() goes through lgDynamicLayout, whose disposable
 * is stored in cardDisposable before layoutCard builds one card per element. Every card-level
 * binding made by layoutStockPriceInfo, layoutStockNews and layoutInfoArea is added to that
 * disposable. Taps on a card go to presenter for detail or news, and refresh and search go to
 * parentPresenter.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.text.TextUtils
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import com.github.mikephil.charting.charts.LineChart
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import io.reactivex.disposables.CompositeDisposable
import app.ranking.FavoriteStockRankingViewModel
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.applyBaseStyle as applyChartStyle
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingInfoViewModel
import jp.ne.alravel.sasanqua.view.screen.home.formattedDateTime
import jp.ne.alravel.sasanqua.view.screen.home.iconName
import jp.ne.alravel.sasanqua.view.screen.home.isHidden
import jp.ne.alravel.sasanqua.view.screen.home.message
import jp.ne.alravel.sasanqua.view.screen.home.showPdfIcon
import jp.ne.alravel.sasanqua.view.screen.home.title
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.FavoriteDomesticRankingPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.FavoriteDomesticRankingViewModel
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRules
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.setStyleCallback
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout
import io.reactivex.Observable
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import app.stockchart.TradingXAxisRenderer as ChartXAxisRenderer
import app.stockchart.DateAxisFormatter as XAxisDateFormatter

/**
 * Base for the favorite-stock ranking tabs. Subclasses supply the stock list and the rank shown
 * for each position. Screen-level subscriptions go into disposeBag, and per-card ones into
 * cardDisposable.
 */
abstract class BaseNavFavoriteDomesticRankingUI(
    private val presenter: RankingNavigator,
    val parentVM: FavoriteDomesticRankingViewModel,
    private val parentPresenter: FavoriteDomesticRankingPresenter,
    private val parentAPIMixin: APIMixin?
) : LifecycleDisposables() {

    /**
     * Side length in dp of the square icon labels in the news header rows. layoutNewsSummary and
     * layoutInfoArea pass it through dip(), so at a density of 2 it becomes 40 px.
     */
    private val heightDp = 20
    private val widthDp = 20

    /**
     * Screen-level subscriptions; they end with the view.
     */
    private val disposeBag: CompositeDisposable get() = disposables
    /** 作成中のカードの購読を保持する(リスト再構築ごとに破棄される) */
    private lateinit var cardDisposable: CompositeDisposable

    // The tab's navigator, for the news click handlers
    internal val navigator: RankingNavigator get() = presenter

    /**
     * Emits true only while the latest list is empty and the latest refreshSubject value is true.
     * For example, empty list with true gives true, one stock with true gives false, and empty
     * list with false gives false. Because it uses combineLatest, nothing is emitted until both
     * sources have emitted at least once. This drives the empty container's visibility in
     * layoutEmpty.
     */
    fun showEmptyView(): Observable<Boolean> = Observable.combineLatest(
        this.favoriteStocks(),
        parentVM.refreshSubject
    ) { list: List<FavoriteStockRankingViewModel>, isEnabled: Boolean -> list.isEmpty() && isEnabled }

    /**
     * Source of the cards. Every list it emits is laid out in full, one card per element, in list
     * order. favoriteStocks() is called separately here, in showList and in createView, so each
     * view has three independent subscriptions to it.
     */
    abstract fun favoriteStocks(): Observable<List<FavoriteStockRankingViewModel>>

    /**
     * Turns a zero-based list position into the number printed on the card and passed to
     * openStockDetail. For example, an implementation returning index + 1 labels the first card 1.
     */
    abstract fun displayRank(index: Int): Int

    /**
     * The exact logical complement of showEmptyView, because !(empty && enabled) equals !enabled
     * || notEmpty. The three cases are: empty with true gives false, one stock with true gives
     * true, and anything with false gives true. The swipe layout and the empty container therefore
     * never show together once both sources have emitted.
     */
    fun showList(): Observable<Boolean> = Observable.combineLatest(
        this.favoriteStocks(),
        parentVM.refreshSubject
    ) { list: List<FavoriteStockRankingViewModel>, isEnabled: Boolean -> !isEnabled || list.isNotEmpty() }

    /**
     * Builds root → content → [empty container, swipe layout → scroll view → scroll content → card
     * list, loading view] and returns root after adding it to ui. Screen-level bindings go to
     * disposeBag. The card list's dynamic layout hands each rebuild its own disposable, which the
     * card builders below rely on.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rootRule = ViewStyle.root
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        root.yogaNode.setInLayout(true)
        root.applyStyle(rootRule)

        // メインコンテンツ領域
        val content = LgView(ViewBuilder.getContext(root))
        content.yogaNode.setInLayout(true)
        content.applyStyle(null)
        content.applyClasses("flex-grow bg-secondary")
        // データが無い場合の表示
        content.layoutEmpty()

        // スワイプの円のアニメーションの色
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        // The swipe layout wraps the scroll view, so a pull gesture at the top of the list starts
        // a refresh. Its visibility follows showList, not the empty state.
        val swipeRefreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(content))
        swipeRefreshLayout.yogaNode.setInLayout(true)
        swipeRefreshLayout.applyStyle(null)
        // SwipeRefreshLayout's own children are kept out of the yoga layout
        for (child in swipeRefreshLayout.childrenSequence()) {
            child.yogaNode.setMeasured(false)
        }
        val swipeContext = swipeRefreshLayout.context
        // Resolves one color per theme attribute from the swipe layout's own context. With the
        // single attribute listed above, this yields a one-element array for the spinner.
        val colors = IntArray(colorAttrs.size) { swipeContext.getColorFromTheme(colorAttrs[it]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.setFlexGrow2()
        // A pull-to-refresh gesture asks the parent presenter to reload, passing this UI instance
        // as the argument.
        swipeRefreshLayout.onRefreshWithTask { parentPresenter.reloadAsync(this) }
        // Because showList is the complement of showEmptyView, hiding the whole swipe layout here
        // leaves the empty container as the only visible child of content, apart from the loading
        // view.
        showList().subscribe(swipeRefreshLayout.yogaVisibility()).addTo(disposeBag)

        // スクロールするエリア
        val scrollView = ObservableScrollView(ViewBuilder.getContext(swipeRefreshLayout))
        scrollView.yogaNode.setInLayout(true)
        scrollView.applyStyle(null)
        scrollView.yogaNode.setInLayout(true)
        scrollView.setFlexGrow2()
        // A zero base height combined with flex grow makes the parent decide the scroll view's
        // height instead of its content. SCROLL overflow then lets the card list grow past that
        // height without stretching the layout.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

        val scrollContent = LgView(ViewBuilder.getContext(scrollView))
        scrollContent.yogaNode.setInLayout(true)
        scrollContent.applyStyle(null)

        val cardList = LgView(ViewBuilder.getContext(scrollContent))
        cardList.yogaNode.setInLayout(true)
        cardList.applyStyle(null)
        // The lambda must store the supplied disposable in cardDisposable before any card is
        // built. The card builders add their subscriptions to cardDisposable, and it is lateinit,
        // so reading it unassigned would throw UninitializedPropertyAccessException.
        cardList.lgDynamicLayout(favoriteStocks()) { list, disposable ->
            cardDisposable = disposable
            // index is the position within the emitted list. displayRank converts it before
            // layoutCard is called, so each card receives its rank rather than its position.
            list.forEachIndexed { index, cardModel ->
                layoutCard(displayRank(index), cardModel)
            }
        }.addTo(disposeBag)
        // Views are attached inside out: card list into scroll content, that into the scroll view,
        // then into the swipe layout and finally content. As a result, the swipe layout's only
        // added child is the scroll view.
        ViewBuilder.addView(scrollContent, cardList)
        ViewBuilder.addView(scrollView, scrollContent)
        // Gives the scroll view a fixed resource id so this instance can be found by id.
        scrollView.id = R.id.lg_scrollable_favorite_domestic_ranking_view
        ViewBuilder.addView(swipeRefreshLayout, scrollView)
        ViewBuilder.addView(content, swipeRefreshLayout)

        // ローディングのインジケータ
        val loadingView = LoadingView(ViewBuilder.getContext(content), LoadingViewUI())
        // The loading view is always created. Only its visibility feed is optional below.
        loadingView.yogaNode.setInLayout(true)
        loadingView.applyStyle(null)
        // 対応したAPIが走っていなかった場合は、空なのでなにもしない
        parentAPIMixin?.loadingObservable("FavoriteDomesticRankingPresenter:loadFavoriteDomesticStockRankingKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposeBag)
        // Added after the empty container and the swipe layout, so the loading view is content's
        // last child. When parentAPIMixin is null, or returns no observable for the key, the safe
        // calls skip the subscription and nothing feeds loadingVisible.
        ViewBuilder.addView(content, loadingView)
        ViewBuilder.addView(root, content)
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Builds the empty-state panel (image, message and search button) and attaches it to the
     * receiver, which is content in createView. Its visibility subscription goes to disposeBag
     * because the panel lives as long as the screen, not as long as one card list.
     */
    private fun ViewManager.layoutEmpty() {
        val emptyContainer = LgView(ViewBuilder.getContext(this))
        emptyContainer.yogaNode.setInLayout(true)
        emptyContainer.applyStyle(null)
        emptyContainer.applyClasses("px-md items-center py-xl")
        // The panel shows only while showEmptyView emits true, meaning the list is empty and
        // refreshSubject holds true.
        showEmptyView().subscribe(emptyContainer.yogaVisibility()).addTo(disposeBag)

        val imageModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val emptyImage = ImageViewWrapper(ViewBuilder.getContext(emptyContainer), imageModel, scaleType)
        emptyImage.yogaNode.setInLayout(true)
        emptyImage.applyStyle(null)
        emptyImage.applyClasses("mb-xl")
        // The style callback makes the image non-clickable, so a tap on it triggers nothing.
        emptyImage.setStyleCallback { isClickable = false }
        // The drawable is pushed into the image model's stream rather than set on the view, and
        // the wrapper displays it from there.
        emptyImage.vm.imageResource.onNextOptional(R.drawable.ic_favorite_empty)
        ViewBuilder.addView(emptyContainer, emptyImage)

        val emptyMessage = emptyContainer.context.getString(R.string.M0009)
        val emptyTextRule = combineRules(LabelStyle.size8, null)
        val emptyTextRules = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.defaultText,
            LabelStyle.size5,
            emptyTextRule
        )
        val emptyText = AppCompatTextView(ViewBuilder.getContext(emptyContainer))
        emptyText.yogaNode.setInLayout(true)
        emptyText.applyStyle(emptyTextRules)
        emptyText.isHorizontalScrollBarEnabled = false
        emptyText.isVerticalScrollBarEnabled = false
        emptyText.text = emptyMessage
        // The message is centered within the panel, which centers its items through the
        // items-center class.
        emptyText.setStyleCallback { textAlignment = View.TEXT_ALIGNMENT_CENTER }
        ViewBuilder.addView(emptyContainer, emptyText)

        val searchButtonText = emptyContainer.context.getString(R.string.M0008)
        // 共通スタイルを取得
        val buttonCommonStyle = ProjectButtonStyle.commonStyle
        val searchButton = Button(ViewBuilder.getContext(emptyContainer))
        searchButton.yogaNode.setInLayout(true)
        searchButton.applyStyle(null)
        searchButton.setPadding(0, 0, 0, 0)
        searchButton.applyStyleRules(
            combineRules(
                ButtonStyle.defaultButton,
                ButtonStyle.sizeMedium,
                buttonCommonStyle
            )
        )
        // Clearing the transformation method makes the button show the string exactly as stored.
        // Without this, a theme that applies all-caps to buttons would change it.
        searchButton.transformationMethod = null
        searchButton.text = searchButtonText
        searchButton.applyClasses("mt-lg font-text-bold px-xl")
        // Tapping the button asks the parent presenter to open stock search, which lets the user
        // add favorites from the empty state.
        searchButton.setExclusiveOnClick {
            parentPresenter.openStockSearch()
        }
        ViewBuilder.addView(emptyContainer, searchButton)
        // The panel is attached last, after all three children are in place.
        ViewBuilder.addView(this, emptyContainer)
    }

    /**
     * Builds one card: a clickable price block on top and a news block below it. The parameter
     * named index holds the rank from displayRank, not the list position. Every subscription made
     * while building the card goes into the current cardDisposable.
     */
    private fun ViewManager.layoutCard(
        index: Int,
        cardModel: FavoriteStockRankingViewModel
    ) {
        val card = LgView(ViewBuilder.getContext(this))
        card.yogaNode.setInLayout(true)
        card.applyStyle(null)
        card.applyStyle(ViewStyle.cardBackground)
        card.applyClasses("mt-md py-md m-md")

        // 中身のアイテム
        card.layoutStockPriceInfo(index, cardModel)
        // The news block is attached after the price block, so it sits below it inside the card.
        card.layoutStockNews(cardModel)
        ViewBuilder.addView(this, card)
    }

    /**
     * Builds the tappable upper part of a card. The left column holds the ranking icon, rank,
     * short name, market and exchange labels, and a 60 dp line chart. The right column holds the
     * change ratio, price change and current price, each with a caption or unit. Only the chart is
     * fed by streams; every text is read once from cardModel when the card is built.
     */
    private fun ViewManager.layoutStockPriceInfo(index: Int, cardModel: FavoriteStockRankingViewModel) {
        // 上場金融の名前 + 値段
        // クリックすると詳細画面に遷移
        val clickArea = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        clickArea.yogaNode.setInLayout(true)
        clickArea.applyStyle(null)
        // The tap forwards the card model and its displayed rank, so the detail screen gets the
        // same number the card shows.
        clickArea.setExclusiveOnClick {
            presenter.openStockDetail(cardModel, index)
        }

        val priceRow = FlexRowView(ViewBuilder.getContext(clickArea))
        priceRow.yogaNode.setInLayout(true)
        priceRow.applyStyle(null)
        priceRow.applyClasses("px-md border-b-0.5 border-light pb-sm")

        val infoColumn = ColumnView(ViewBuilder.getContext(priceRow))
        infoColumn.yogaNode.setInLayout(true)
        infoColumn.applyStyle(null)
        // After styles are applied, the column requests a new layout pass so the changed styles
        // are measured.
        infoColumn.setStyleCallback { infoColumn.requestLayout() }

        // 上場金融アイコン+銘柄
        val nameRow = FlexRowView(ViewBuilder.getContext(infoColumn))
        nameRow.yogaNode.setInLayout(true)
        nameRow.applyStyle(null)

        // The enum constant's name becomes an iconics token of the form {NAME}, set on the label
        // once it has been added to the row.
        val rankingIconName = cardModel.rankingIcon.name
        val iconRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val iconLabel = AppCompatTextView(ViewBuilder.getContext(nameRow))
        iconLabel.yogaNode.setInLayout(true)
        iconLabel.applyStyle(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.applyClasses("justify-center")
        // Only the constant with ordinal 0, the first declared, marks the icon as selected. The
        // rank label uses the same test, so both switch to their selected style together.
        iconLabel.setStyleCallback { isSelected = cardModel.rankingIcon.ordinal == 0 }
        ViewBuilder.addView(nameRow, iconLabel)
        iconLabel.setIconicsText("{$rankingIconName}")

        // インデックス番号
        val rankText = index.toString()
        val rankRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val rankLabel = AppCompatTextView(ViewBuilder.getContext(nameRow))
        rankLabel.yogaNode.setInLayout(true)
        rankLabel.applyStyle(rankRule)
        rankLabel.isHorizontalScrollBarEnabled = false
        rankLabel.isVerticalScrollBarEnabled = false
        rankLabel.text = rankText
        rankLabel.applyClasses("text-xl font-text-bold justify-center")
        rankLabel.setStyleCallback { isSelected = cardModel.rankingIcon.ordinal == 0 }
        ViewBuilder.addView(nameRow, rankLabel)

        // 銘柄名
        val nameRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(nameRow))
        nameLabel.yogaNode.setInLayout(true)
        nameLabel.applyStyle(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.applyClasses("flex-grow flex-basis-0 justify-center self-center ml-xs text-sm font-text-bold")
        // One line only. With flex-grow and a zero flex basis, the name takes the space left after
        // the icon and rank, and auto-resize is switched on for it.
        nameLabel.setStyleCallback { maxLines = 1 }
        nameLabel.text = cardModel.getShortNameText(nameLabel.context)
        nameLabel.applyAutoResize(true)
        ViewBuilder.addView(nameRow, nameLabel)
        ViewBuilder.addView(infoColumn, nameRow)

        // 市場詳細表示
        val marketRow = FlexRowView(ViewBuilder.getContext(infoColumn))
        marketRow.yogaNode.setInLayout(true)
        marketRow.applyStyle(null)

        val marketNameRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val marketNameLabel = AppCompatTextView(ViewBuilder.getContext(marketRow))
        marketNameLabel.yogaNode.setInLayout(true)
        marketNameLabel.applyStyle(marketNameRule)
        marketNameLabel.isHorizontalScrollBarEnabled = false
        marketNameLabel.isVerticalScrollBarEnabled = false
        marketNameLabel.applyClasses("text-2xs text-dark-gray")
        marketNameLabel.text = cardModel.getNameLabel(marketNameLabel.context)
        ViewBuilder.addView(marketRow, marketNameLabel)

        val exchangeRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val exchangeLabel = AppCompatTextView(ViewBuilder.getContext(marketRow))
        exchangeLabel.yogaNode.setInLayout(true)
        exchangeLabel.applyStyle(exchangeRule)
        exchangeLabel.isHorizontalScrollBarEnabled = false
        exchangeLabel.isVerticalScrollBarEnabled = false
        exchangeLabel.applyClasses("text-2xs text-dark-gray ml-sm")
        exchangeLabel.text = cardModel.getExchangeLabel(exchangeLabel.context)
        ViewBuilder.addView(marketRow, exchangeLabel)
        ViewBuilder.addView(infoColumn, marketRow)

        // チャート表示
        val chart = LineChart(ViewBuilder.getContext(infoColumn))
        chart.yogaNode.setInLayout(true)
        chart.applyStyle(null)
        chart.applyClasses("mr-xs mt-2xs flex-grow")
        // The chart height is fixed at 60 dp, converted for the screen density, while flex-grow
        // lets it fill the column's width.
        chart.setHeight2(chart.context.dip(60))
        chart.applyChartStyle()
        chart.setDragEnabled(false)
        chart.extraBottomOffset = 0f
        chart.axisLeft.setDrawGridLines(false)
        chart.axisLeft.setDrawLabels(false)
        chart.xAxis.textSize = 12f
        chart.xAxis.textColor = chart.context.getColorFromTheme(R.attr.lg_color_dark_gray)
        chart.xAxis.yOffset = 1f
        // The x-axis formatter and the custom x-axis renderer are both built from this card's
        // model. The renderer also needs the chart's viewport handler, x axis, and the transformer
        // for the left axis's dependency.
        chart.xAxis.valueFormatter = XAxisDateFormatter(chart.context, cardModel)
        val viewPortHandler = chart.viewPortHandler
        val xAxis = chart.xAxis
        val transformer = chart.getTransformer(chart.axisLeft.axisDependency)
        chart.setXAxisRenderer(ChartXAxisRenderer(cardModel, viewPortHandler, xAxis, transformer))
        // With touch and drag off, the chart takes no gestures of its own.
        chart.setTouchEnabled(false)
        // Each chartData value is handed to BindChartDataAction for this chart, and each
        // closePrice value to AddPriceLimitLineAction. Both subscriptions end when the current
        // card disposable is disposed.
        cardModel.chartData.subscribe(BindChartDataAction(chart)).addTo(cardDisposable)
        cardModel.closePrice.subscribe(AddPriceLimitLineAction(chart)).addTo(cardDisposable)
        ViewBuilder.addView(infoColumn, chart)
        ViewBuilder.addView(priceRow, infoColumn)

        // 金額表示
        val amountColumn = ColumnView(ViewBuilder.getContext(priceRow))
        amountColumn.yogaNode.setInLayout(true)
        amountColumn.applyStyle(null)
        amountColumn.applyClasses("flex-grow flex-basis-0")

        val changeCaptionRule = combineRules(LabelStyle.size8, null)
        val changeCaptionRules = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.defaultText,
            LabelStyle.size5,
            changeCaptionRule
        )
        val changeCaption = AppCompatTextView(ViewBuilder.getContext(amountColumn))
        changeCaption.yogaNode.setInLayout(true)
        changeCaption.applyStyle(changeCaptionRules)
        changeCaption.isHorizontalScrollBarEnabled = false
        changeCaption.isVerticalScrollBarEnabled = false
        changeCaption.setText(R.string.favorite_stocks_card_fluction_price)
        changeCaption.applyClasses("text-dark-gray mt-2xs")
        changeCaption.applyAutoResize(true)
        ViewBuilder.addView(amountColumn, changeCaption)

        val changeRatioRow = FlexRowView(ViewBuilder.getContext(amountColumn))
        changeRatioRow.yogaNode.setInLayout(true)
        changeRatioRow.applyStyle(null)

        val changeRatioRule = LabelStyle.numberFont.withRules(null)
        val changeRatioRules = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.defaultText,
            LabelStyle.size5,
            changeRatioRule
        )
        val changeRatioLabel = AppCompatTextView(ViewBuilder.getContext(changeRatioRow))
        changeRatioLabel.yogaNode.setInLayout(true)
        changeRatioLabel.applyStyle(changeRatioRules)
        changeRatioLabel.isHorizontalScrollBarEnabled = false
        changeRatioLabel.isVerticalScrollBarEnabled = false
        changeRatioLabel.applyClasses("flex-grow flex-basis-0 text-xl")
        // The sign of percentageChanged picks the state: +1.5 sets selected, -0.3 sets activated,
        // and 0 or null (null is read as 0) sets neither. The % unit label below uses the same
        // rule so it matches the number.
        changeRatioLabel.setStyleCallback {
            val number = cardModel.percentageChanged ?: 0f
            isSelected = number > 0f
            isActivated = number < 0f
        }
        changeRatioLabel.text = cardModel.getPriceChangeRatioText(changeRatioLabel.context)
        changeRatioLabel.applyAutoResize(true)
        ViewBuilder.addView(changeRatioRow, changeRatioLabel)

        // 単位
        val percentUnitRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val percentUnitLabel = AppCompatTextView(ViewBuilder.getContext(changeRatioRow))
        percentUnitLabel.yogaNode.setInLayout(true)
        percentUnitLabel.applyStyle(percentUnitRule)
        percentUnitLabel.isHorizontalScrollBarEnabled = false
        percentUnitLabel.isVerticalScrollBarEnabled = false
        percentUnitLabel.setText(R.string.unit_percent)
        percentUnitLabel.applyClasses("text-sm")
        // Same sign rule as the ratio label, so the unit and the number always share a state.
        percentUnitLabel.setStyleCallback {
            val number = cardModel.percentageChanged ?: 0f
            isSelected = number > 0f
            isActivated = number < 0f
        }
        ViewBuilder.addView(changeRatioRow, percentUnitLabel)
        ViewBuilder.addView(amountColumn, changeRatioRow)

        val changeRow = FlexRowView(ViewBuilder.getContext(amountColumn))
        changeRow.yogaNode.setInLayout(true)
        changeRow.applyStyle(null)

        val changeRule = LabelStyle.numberFont.withRules(null)
        val changeRules = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.defaultText,
            LabelStyle.size5,
            changeRule
        )
        val changeLabel = AppCompatTextView(ViewBuilder.getContext(changeRow))
        changeLabel.yogaNode.setInLayout(true)
        changeLabel.applyStyle(changeRules)
        changeLabel.isHorizontalScrollBarEnabled = false
        changeLabel.isVerticalScrollBarEnabled = false
        changeLabel.applyClasses("flex-grow flex-basis-0 text-xs")
        // The same three-way rule, applied to priceChanged. For example, -20 sets activated and
        // leaves selected false.
        changeLabel.setStyleCallback {
            val number = cardModel.priceChanged ?: 0f
            isSelected = number > 0f
            isActivated = number < 0f
        }
        changeLabel.text = cardModel.getPriceChangeText(changeLabel.context)
        changeLabel.applyAutoResize(true)
        ViewBuilder.addView(changeRow, changeLabel)

        // 単位
        val changeUnitRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val changeUnitLabel = AppCompatTextView(ViewBuilder.getContext(changeRow))
        changeUnitLabel.yogaNode.setInLayout(true)
        changeUnitLabel.applyStyle(changeUnitRule)
        changeUnitLabel.isHorizontalScrollBarEnabled = false
        changeUnitLabel.isVerticalScrollBarEnabled = false
        changeUnitLabel.setText(R.string.unit_yen)
        changeUnitLabel.applyClasses("text-3xs ml-3xs")
        // Mirrors the price-change label so the yen unit matches its number's state.
        changeUnitLabel.setStyleCallback {
            val number = cardModel.priceChanged ?: 0f
            isSelected = number > 0f
            isActivated = number < 0f
        }
        ViewBuilder.addView(changeRow, changeUnitLabel)
        ViewBuilder.addView(amountColumn, changeRow)

        val priceCaptionRule = combineRules(LabelStyle.size8, null)
        val priceCaptionRules = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.defaultText,
            LabelStyle.size5,
            priceCaptionRule
        )
        val priceCaption = AppCompatTextView(ViewBuilder.getContext(amountColumn))
        priceCaption.yogaNode.setInLayout(true)
        priceCaption.applyStyle(priceCaptionRules)
        priceCaption.isHorizontalScrollBarEnabled = false
        priceCaption.isVerticalScrollBarEnabled = false
        priceCaption.setText(R.string.favorite_stocks_card_current_price)
        priceCaption.applyClasses("text-dark-gray mt-xs")
        priceCaption.applyAutoResize(true)
        ViewBuilder.addView(amountColumn, priceCaption)

        val currentPriceRow = FlexRowView(ViewBuilder.getContext(amountColumn))
        currentPriceRow.yogaNode.setInLayout(true)
        currentPriceRow.applyStyle(null)
        currentPriceRow.applyClasses("items-center")

        val priceRule = LabelStyle.numberFont.withRules(null)
        val priceRules = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.defaultText,
            LabelStyle.size5,
            priceRule
        )
        val priceLabel = AppCompatTextView(ViewBuilder.getContext(currentPriceRow))
        priceLabel.yogaNode.setInLayout(true)
        priceLabel.applyStyle(priceRules)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        priceLabel.applyClasses("flex-grow flex-basis-0 text-sm")
        // The current price has no sign-based state, unlike the two change rows above it.
        priceLabel.text = cardModel.getPriceText(priceLabel.context)
        priceLabel.applyAutoResize(true)
        ViewBuilder.addView(currentPriceRow, priceLabel)

        val priceUnitRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val priceUnitLabel = AppCompatTextView(ViewBuilder.getContext(currentPriceRow))
        priceUnitLabel.yogaNode.setInLayout(true)
        priceUnitLabel.applyStyle(priceUnitRule)
        priceUnitLabel.isHorizontalScrollBarEnabled = false
        priceUnitLabel.isVerticalScrollBarEnabled = false
        priceUnitLabel.setText(R.string.unit_yen)
        priceUnitLabel.applyClasses("text-3xs mt-3xs ml-3xs")
        ViewBuilder.addView(currentPriceRow, priceUnitLabel)
        ViewBuilder.addView(amountColumn, currentPriceRow)
        ViewBuilder.addView(priceRow, amountColumn)
        // The whole price block sits inside the ripple frame, so a tap anywhere on it opens the
        // detail screen.
        ViewBuilder.addView(clickArea, priceRow)
        ViewBuilder.addView(this, clickArea)
    }

    /**
     * Builds the lower part of a card from infoVMList. It contains a fixed summary placeholder, a
     * tappable area for item 0 and a tappable area for item 1. getOrNull returns null for a
     * missing list or an index beyond its end, so lists with zero or one element also go through
     * the same streams. Every binding goes to cardDisposable.
     */
    private fun ViewManager.layoutStockNews(cardModel: FavoriteStockRankingViewModel) {
        val newsContainer = LgView(ViewBuilder.getContext(this))
        newsContainer.yogaNode.setInLayout(true)
        newsContainer.applyStyle(null)

        val summaryArea = LgView(ViewBuilder.getContext(newsContainer))
        summaryArea.yogaNode.setInLayout(true)
        summaryArea.applyStyle(null)
        summaryArea.applyClasses("px-md pt-sm border-t-0.5 border-light")
        summaryArea.layoutNewsSummary()
        // The summary placeholder is visible when isHidden() on the first item emits true.
        cardModel.infoVMList
            .mapOptional { it?.getOrNull(0) }
            .isHidden()
            .subscribe(summaryArea.yogaVisibility())
            .addTo(cardDisposable)
        ViewBuilder.addView(newsContainer, summaryArea)

        val firstNewsArea = MaskedRippleFrameLayout(ViewBuilder.getContext(newsContainer))
        firstNewsArea.yogaNode.setInLayout(true)
        firstNewsArea.applyStyle(null)
        // The tap passes position 0, the same index that getOrNull(0) reads for this area's
        // content.
        firstNewsArea.setExclusiveOnClick { presenter.openStockNews(cardModel, 0) }
        firstNewsArea.applyClasses("px-md pt-sm border-t-0.5 border-light")
        // News情報
        val viewModel = cardModel.infoVMList.mapOptional { it?.getOrNull(0) }
        firstNewsArea.layoutInfoArea(viewModel)
        // The negated stream drives the first news area, so for each emission it is visible
        // exactly when the summary is not.
        viewModel.isHidden().not()
            .subscribe(firstNewsArea.yogaVisibility())
            .addTo(cardDisposable)
        ViewBuilder.addView(newsContainer, firstNewsArea)

        val secondNewsArea = MaskedRippleFrameLayout(ViewBuilder.getContext(newsContainer))
        secondNewsArea.yogaNode.setInLayout(true)
        secondNewsArea.applyStyle(null)
        // Position 1 matches getOrNull(1) used for the second area's content.
        secondNewsArea.setExclusiveOnClick { presenter.openStockNews(cardModel, 1) }
        secondNewsArea.applyClasses("mt-sm mb-md ml-md pr-md pt-sm border-t-0.5 border-light")
        // When there is no second item, both this frame and its inner info area are hidden, so the
        // frame's margins leave the layout too.
        val secondViewModel = cardModel.infoVMList.mapOptional { it?.getOrNull(1) }
        secondNewsArea.layoutInfoArea(secondViewModel)
        // Visible only when isHidden() on the second item emits false. The summary has no link to
        // this area, so it can be hidden while the summary is visible.
        secondViewModel.isHidden().not()
            .subscribe(secondNewsArea.yogaVisibility())
            .addTo(cardDisposable)
        ViewBuilder.addView(newsContainer, secondNewsArea)
        ViewBuilder.addView(this, newsContainer)
    }

    /**
     * Builds the static summary: a news mark, a heading from resources and a two-line message from
     * resources. None of it is bound to a stream, and its visibility is controlled by the caller's
     * container.
     */
    private fun ViewManager.layoutNewsSummary() {
        val summary = LgView(ViewBuilder.getContext(this))
        summary.yogaNode.setInLayout(true)
        summary.applyStyle(null)

        val titleRow = FlexRowView(ViewBuilder.getContext(summary))
        titleRow.yogaNode.setInLayout(true)
        titleRow.applyStyle(null)
        titleRow.applyClasses("flex-grow")

        val markRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val newsMark = AppCompatTextView(ViewBuilder.getContext(titleRow))
        newsMark.yogaNode.setInLayout(true)
        newsMark.applyStyle(markRule)
        newsMark.isHorizontalScrollBarEnabled = false
        newsMark.isVerticalScrollBarEnabled = false
        newsMark.applyClasses("text-default text-sm")
        // Both sizes come from heightDp and widthDp, so this mark lines up with the icons in
        // layoutInfoArea.
        newsMark.setHeight2(newsMark.context.dip(heightDp))
        newsMark.setWidth2(newsMark.context.dip(widthDp))
        ViewBuilder.addView(titleRow, newsMark)
        // The icon token is set after the label is added to the row, as with the other iconics
        // labels in this class.
        newsMark.setIconicsText("{SS_MARK_NEWS}")

        val newsTitle = titleRow.context.getString(R.string.news_title)
        val newsTitleRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val newsTitleLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
        newsTitleLabel.yogaNode.setInLayout(true)
        newsTitleLabel.applyStyle(newsTitleRule)
        newsTitleLabel.isHorizontalScrollBarEnabled = false
        newsTitleLabel.isVerticalScrollBarEnabled = false
        newsTitleLabel.text = newsTitle
        newsTitleLabel.applyClasses("ml-3xs text-2xs")
        ViewBuilder.addView(titleRow, newsTitleLabel)
        ViewBuilder.addView(summary, titleRow)

        val messageRow = FlexRowView(ViewBuilder.getContext(summary))
        messageRow.yogaNode.setInLayout(true)
        messageRow.applyStyle(null)

        val summaryMessage = messageRow.context.getString(R.string.M0010)
        val messageRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val messageLabel = AppCompatTextView(ViewBuilder.getContext(messageRow))
        messageLabel.yogaNode.setInLayout(true)
        messageLabel.applyStyle(messageRule)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.text = summaryMessage
        messageLabel.applyClasses("text-2xs flex-grow")
        // Exactly two lines, ending with an ellipsis when the message is longer.
        messageLabel.setLines(2)
        messageLabel.ellipsize = TextUtils.TruncateAt.END
        ViewBuilder.addView(messageRow, messageLabel)
        ViewBuilder.addView(summary, messageRow)
        ViewBuilder.addView(this, summary)
    }

    /**
     * Builds one news row bound to a single optional info item. The icon, title, PDF mark
     * visibility, date and message each come from a derived stream of vm. All subscriptions go to
     * cardDisposable, so this must only run while a card is being built, after cardDisposable has
     * been assigned.
     */
    private fun ViewManager.layoutInfoArea(
        vm: Observable<RxOptional<HomeRankingInfoViewModel>>) {
        val infoArea = LgView(ViewBuilder.getContext(this))
        infoArea.yogaNode.setInLayout(true)
        infoArea.applyStyle(null)

        val headerRow = FlexRowView(ViewBuilder.getContext(infoArea))
        headerRow.yogaNode.setInLayout(true)
        headerRow.applyStyle(null)
        headerRow.applyClasses("flex-grow")

        val iconRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val iconLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        iconLabel.yogaNode.setInLayout(true)
        iconLabel.applyStyle(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.applyClasses("text-default text-sm")
        iconLabel.setHeight2(iconLabel.context.dip(heightDp))
        iconLabel.setWidth2(iconLabel.context.dip(widthDp))
        // Every emitted icon name replaces the label's iconics text, so the icon changes along
        // with the item.
        vm.iconName()
            .subscribe { iconLabel.setIconicsText(it) }
            .addTo(cardDisposable)
        ViewBuilder.addView(headerRow, iconLabel)

        val titleRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        titleLabel.yogaNode.setInLayout(true)
        titleLabel.applyStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.applyClasses("ml-3xs text-2xs")
        vm.title(titleLabel.context)
            .subscribe(titleLabel.textWithLayout(headerRow))
            .addTo(cardDisposable)
        ViewBuilder.addView(headerRow, titleLabel)

        val pdfRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val pdfIcon = AppCompatTextView(ViewBuilder.getContext(headerRow))
        pdfIcon.yogaNode.setInLayout(true)
        pdfIcon.applyStyle(pdfRule)
        pdfIcon.isHorizontalScrollBarEnabled = false
        pdfIcon.isVerticalScrollBarEnabled = false
        pdfIcon.applyClasses("text-primary text-2xl")
        pdfIcon.setMarginLeft(pdfIcon.context.dip(8))
        // The PDF mark sits 8 dp to the right of the title and 11 dp higher, using a negative top
        // margin.
        pdfIcon.setMarginTop(-pdfIcon.context.dip(11))
        // The PDF mark is shown or removed from the yoga layout according to showPdfIcon.
        vm.showPdfIcon()
            .subscribe(pdfIcon.yogaVisibility())
            .addTo(cardDisposable)
        ViewBuilder.addView(headerRow, pdfIcon)
        pdfIcon.setIconicsText("{SS_PDF}")

        val dateRule = combineRules(LabelStyle.fontNormal, LabelStyle.defaultText, LabelStyle.size5, null)
        val dateLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        dateLabel.yogaNode.setInLayout(true)
        dateLabel.applyStyle(dateRule)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.applyClasses("flex-grow text-2xs text-dark-gray")
        // With flex-grow, the date label takes the remaining row width. Aligning its text to the
        // view's end pushes the date to the trailing edge.
        dateLabel.setStyleCallback { textAlignment = View.TEXT_ALIGNMENT_VIEW_END }
        vm.formattedDateTime(dateLabel.context)
            .subscribe(RxTextView.text(dateLabel))
            .addTo(cardDisposable)
        ViewBuilder.addView(headerRow, dateLabel)
        ViewBuilder.addView(infoArea, headerRow)

        val messageRow = FlexRowView(ViewBuilder.getContext(infoArea))
        messageRow.yogaNode.setInLayout(true)
        messageRow.applyStyle(null)

        val messageSizeRule = combineRules(LabelStyle.size8, null)
        val messageRule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.defaultText,
            LabelStyle.size5,
            messageSizeRule
        )
        val messageLabel = AppCompatTextView(ViewBuilder.getContext(messageRow))
        messageLabel.yogaNode.setInLayout(true)
        messageLabel.applyStyle(messageRule)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.applyClasses("flex-grow")
        messageLabel.setStyleCallback { includeFontPadding = false }
        // A fixed 40 dp height with two lines and no font padding keeps every news row the same
        // height, however long the message is. Longer text is cut with an ellipsis.
        messageLabel.setHeight2(messageLabel.context.dip(40))
        messageLabel.setLines(2)
        messageLabel.ellipsize = TextUtils.TruncateAt.END
        vm.message(messageLabel.context)
            .subscribe(RxTextView.text(messageLabel))
            .addTo(cardDisposable)
        ViewBuilder.addView(messageRow, messageLabel)
        ViewBuilder.addView(infoArea, messageRow)

        // This uses Android view visibility through RxBinding rather than yoga visibility.
        // RxBinding hides the view as GONE when false is emitted. The outer frames in
        // layoutStockNews hide themselves separately.
        vm.isHidden().not()
            .subscribe(RxView.visibility(infoArea))
            .addTo(cardDisposable)
        ViewBuilder.addView(this, infoArea)
    }
}
