/*
 * Builds, in code, the screen that lists ranking cards, with an empty-data message,
 * pull-to-refresh and a loading overlay. createView assembles the view tree once and binds the
 * list stream, so each new list emission rebuilds every card through addCard. Each card has two
 * parts: layoutStockPriceInfo shows the rank, names, figures and chart, and layoutStockNews shows
 * a news header plus up to two info rows drawn by layoutInfoArea. Whole-screen subscriptions go to
 * compositeDisposable. Per-card subscriptions go to the disposable of the current rebuild, and
 * addCard must store that disposable in cardDisposable before any news or info binding runs.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base

import android.text.TextUtils
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.stockchart.TradingXAxisRenderer as ChartXAxisRenderer
import app.stockchart.DateAxisFormatter as ChartXAxisValueFormatter
import com.facebook.yoga.YogaOverflow
import com.github.mikephil.charting.charts.LineChart
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables as BaseUI
import jp.ne.alravel.sasanqua.view.extensions.applyBaseStyle as applyDefaultChartStyle
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingInfoViewModel
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.home.formattedDateTime
import jp.ne.alravel.sasanqua.view.screen.home.iconName
import jp.ne.alravel.sasanqua.view.screen.home.isHidden
import jp.ne.alravel.sasanqua.view.screen.home.message
import jp.ne.alravel.sasanqua.view.screen.home.showPdfIcon
import jp.ne.alravel.sasanqua.view.screen.home.title
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.CyveTraRankingPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.CyveTraRankingViewModel
import jp.ne.alravel.sasanqua.view.style.cardBackground
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setYogaFlexGrow
import simplex.laguna.ui.extensions.setYogaHeight
import simplex.laguna.ui.extensions.setYogaMarginLeft
import simplex.laguna.ui.extensions.setYogaMarginTop
import simplex.laguna.ui.extensions.setYogaWidth
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.applyStyleConsumer
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout
import kc.LgView as StyledColumnLayout
import kc.StyledFrameLayout
import kc.yogaNode

/**
 * 銘柄別保有数ランキングUI
 */
abstract class BaseNavCyveTraRankingUI(
    private val presenter: CyveTraRankingNavigator,
    val parentVM: CyveTraRankingViewModel,
    private val parentPresenter: CyveTraRankingPresenter,
    private val parentAPIMixin: APIMixin?
) : BaseUI() {
    /**
     * Holds the lifetime subscriptions of this UI, such as the list, empty message and loading bindings.
     * The per-build disposable from bindDynamicLayout is separate and receives the per-card
     * subscriptions of layoutStockPriceInfo, layoutStockNews and layoutInfoArea.
     */
    private val compositeDisposable: CompositeDisposable get() = disposables
    /** 作成中のカードの購読を保持する(リスト再構築ごとに破棄される) */
    private lateinit var cardDisposable: CompositeDisposable
    /** ニュースアイコンの高さ(dp) */
    private val horizontalInset = 20
    /** ニュースアイコンの幅(dp) */
    private val verticalInset = 20

    /**
     * Builds the tree from the bottom up: each child is added to its parent only after the child's
     * own children are in place. The finished root is added to the Anko context and also returned.
     * Runs once per UI, so the subscriptions made here last for the UI's lifetime rather than for
     * one list rebuild.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val containerRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        yogaNode(root).setManaged(true)
        root.applyRule(containerRule)
        root.applyClassNames("flex-grow bg-secondary")
        /** 更新インジケーターの色の指定 */
        val loadingColors = listOf(LagunaR.attr.lg_color_default)
        val swipeRefresh = SwipeRefreshLayout(AnkoInternals.getContext(root))
        yogaNode(swipeRefresh).setManaged(true)
        swipeRefresh.applyRule(null)
        // SwipeRefreshLayout内部の子ビューはレイアウト対象から外す
        for (child in swipeRefresh.childViews()) {
            // This loop runs before scrollView is added at the end of the method, so it reaches
            // only the views that SwipeRefreshLayout creates for itself; the scroll view keeps
            // taking part in Yoga layout.
            yogaNode(child).setIncluded(false)
        }
        val swipeContext = swipeRefresh.context
        // Resolves each theme attribute in loadingColors to a color in the swipe layout's context,
        // keeping the list order. With the single default attribute, this gives a one-element
        // array.
        val colors = IntArray(loadingColors.size) { swipeContext.colorFromAttr(loadingColors[it]) }
        swipeRefresh.setColorSchemeColors(*colors)
        swipeRefresh.setYogaFlexGrow()
        // A pull gesture asks the parent presenter to reload. The new data then reaches the screen
        // only through cyveTraRankingList and refreshSubject, not through this call.
        swipeRefresh.onRefreshWithTask { parentPresenter.reloadAsync(this) }

        val scrollView = ObservableScrollView(AnkoInternals.getContext(swipeRefresh))
        yogaNode(scrollView).setManaged(true)
        scrollView.applyRule(null)
        yogaNode(scrollView).setManaged(true)
        scrollView.setYogaFlexGrow()
        // A zero height combined with flex-grow makes the scroll view take the space left over in
        // its parent instead of growing to fit its content. The SCROLL overflow lets the content
        // column be taller than that space.
        yogaNode(scrollView).setHeight(0.0f)
        yogaNode(scrollView).setOverflow(YogaOverflow.SCROLL)
        val content = StyledColumnLayout(AnkoInternals.getContext(scrollView))
        yogaNode(content).setManaged(true)
        content.applyRule(null)
        // The empty message is the first child of the content column, so when it is visible it
        // sits above the place where the list would be. showEmptyMessage and showList never report
        // true at the same moment.
        content.emptyMessageLayout()
        /* ランキングのリストの表示 */
        val listColumn = StyledColumnLayout(AnkoInternals.getContext(content))
        yogaNode(listColumn).setManaged(true)
        listColumn.applyRule(null)
        // Each list emission rebuilds the column and hands the callback a fresh disposable for
        // that build. Each card gets the position mapped by the subclass's getCardModel, not the
        // raw index. The list's visibility is then bound to showList, so an empty list leaves only
        // the empty message showing.
        listColumn.lgDynamicLayout(cyveTraRankingList) { list, disposable ->
            list.forEachIndexed { index, cardModel ->
                addCard(getCardModel(index), cardModel, disposable)
            }
        }.addTo(compositeDisposable)
        /* ランキングリストの可視状態を管理 */
        showList().subscribe(listColumn.yogaVisibility()).addTo(compositeDisposable)
        // The list column goes in after the empty-message container, so the order of the content
        // column is: message, then list.
        AnkoInternals.addView(content, listColumn)
        AnkoInternals.addView(scrollView, content)
        // Android saves and restores view state only for views that have an id, so this id lets
        // the scroll view's state survive a restore.
        scrollView.id = R.id.lg_scrollable_asset_holding_ranking_list_view
        AnkoInternals.addView(swipeRefresh, scrollView)
        AnkoInternals.addView(root, swipeRefresh)

        /* Loading表示 */
        val loadingView = LoadingView(AnkoInternals.getContext(root), LoadingViewUI())
        yogaNode(loadingView).setManaged(true)
        loadingView.applyRule(null)
        // If parentAPIMixin is null, or it gives no observable for this key, nothing is bound and
        // the loading view stays in its initial state. Otherwise every emitted flag is forwarded
        // to the loading view for the rest of the UI's lifetime.
        parentAPIMixin?.loadingObservable("CyveTraRankingPresenter:loadRankingKey")?.let { loading ->
            val loadingVisible = loadingView.loadingVisible
            loading.subscribe { loadingVisible.onNext(it) }.addTo(compositeDisposable)
        }
        // The loading view is added after the swipe layout, so it is the last child of the root.
        AnkoInternals.addView(root, loadingView)
        AnkoInternals.addView(ui, root)
        return root
    }

    /** 空データの可視設定。カードリストが空の場合にメッセージを表示する */
    private fun showEmptyMessage(): Observable<Boolean> {
        // combineLatest emits nothing until both the list and refreshSubject have emitted at least
        // once. After that it recomputes on every new value from either source. For example, ([],
        // true) gives true, ([a], true) gives false, and ([], false) gives false.
        return Observable.combineLatest(
            cyveTraRankingList,
            parentVM.refreshSubject,
            BiFunction<List<CyveTraRankingCardViewModel>, Boolean, Boolean> { list, isEnabled ->
                list.isEmpty() && isEnabled
            }
        )
    }

    /** リストの可視設定。カードリストが空の場合にリストを非表示にする */
    private fun showList(): Observable<Boolean> {
        // Mirrors showEmptyMessage on the same two inputs. ([a], true) gives true, while ([],
        // true) and ([a], false) both give false. When refreshSubject is false, the list and the
        // empty message are both hidden.
        return Observable.combineLatest(
            cyveTraRankingList,
            parentVM.refreshSubject,
            BiFunction<List<CyveTraRankingCardViewModel>, Boolean, Boolean> { list, isEnabled ->
                isEnabled && list.isNotEmpty()
            }
        )
    }

    /** 空データメッセージ表示用のviewを作成する。 */
    private fun ViewManager.emptyMessageLayout() {
        // Built once from createView with the fixed text of string resource M0004. Only its
        // visibility changes, and that binding goes to the lifetime compositeDisposable rather
        // than to any per-build disposable.
        val container = StyledColumnLayout(AnkoInternals.getContext(this))
        yogaNode(container).setManaged(true)
        container.applyRule(null)
        container.applyClassNames("px-md py-xl")
        val message = StringResources.getString(container.context, R.string.M0004)
        val labelRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val messageLabel = AppCompatTextView(AnkoInternals.getContext(container))
        yogaNode(messageLabel).setManaged(true)
        messageLabel.applyRule(labelRule)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.text = message
        messageLabel.applyClassNames("text-2xs text-align-center")
        AnkoInternals.addView(container, messageLabel)
        showEmptyMessage().subscribe(container.yogaVisibility()).addTo(compositeDisposable)
        AnkoInternals.addView(this, container)
    }

    /** ランキングのカードを作成する。 */
    private fun ViewManager.addCard(index: Int, cardModel: CyveTraRankingCardViewModel, disposable: CompositeDisposable) {
        // Called once per list item during a rebuild, so every card in one build receives the same
        // disposable. The index here is already the value from getCardModel, and the card's rank
        // text and detail position are derived from it.
        val containerRule = ViewStyle.fragmentContainer
        val card = StyledFrameLayout(AnkoInternals.getContext(this))
        yogaNode(card).setManaged(true)
        card.applyRule(containerRule)
        /** cardのデザインを設定する */
        card.applyRule(ViewStyle.cardBackground())
        card.applyClassNames("mt-md py-md m-md")
        // The price part binds its streams directly to the disposable passed in, so it does not
        // need cardDisposable.
        card.layoutStockPriceInfo(index, cardModel, disposable)
        // Must run before layoutStockNews, which, like layoutInfoArea, adds its subscriptions to
        // cardDisposable. On the first card, reading the lateinit field before this assignment
        // would throw. Since every card in a build shares one disposable, the field points to the
        // current build's disposable for the whole build.
        cardDisposable = disposable
        card.layoutStockNews(cardModel)
        AnkoInternals.addView(this, card)
    }

    /** 一覧に表示するニュース見出し部分を作成する */
    private fun ViewManager.layoutNews() {
        // Builds the static news header: a news icon and a title on one row, then the fixed
        // message from string resource M0010 on the row below. None of it is bound to data.
        // layoutStockNews controls whether it is shown.
        val container = StyledColumnLayout(AnkoInternals.getContext(this))
        yogaNode(container).setManaged(true)
        container.applyRule(null)
        val titleRow = FlexRowView(AnkoInternals.getContext(container))
        yogaNode(titleRow).setManaged(true)
        titleRow.applyRule(null)
        titleRow.applyClassNames("flex-grow")
        val iconRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val iconLabel = AppCompatTextView(AnkoInternals.getContext(titleRow))
        yogaNode(iconLabel).setManaged(true)
        iconLabel.applyRule(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        // Sizes the icon 20dp by 20dp. horizontalInset supplies the height and verticalInset the
        // width. layoutInfoArea sizes its icon the same way, so the icons line up.
        iconLabel.setYogaHeight(iconLabel.context.dip(horizontalInset))
        iconLabel.setYogaWidth(iconLabel.context.dip(verticalInset))
        iconLabel.applyClassNames("text-default text-sm")
        AnkoInternals.addView(titleRow, iconLabel)
        // The icon glyph is set after the label has joined its row, using the same brace-wrapped
        // token form as the other icon labels.
        iconLabel.setIconicsText("{SS_MARK_NEWS}")
        val newsTitle = titleRow.context.getString(R.string.news_title)
        val titleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(titleRow))
        yogaNode(titleLabel).setManaged(true)
        titleLabel.applyRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = newsTitle
        titleLabel.applyClassNames("ml-3xs text-2xs")
        AnkoInternals.addView(titleRow, titleLabel)
        AnkoInternals.addView(container, titleRow)

        val messageRow = FlexRowView(AnkoInternals.getContext(container))
        yogaNode(messageRow).setManaged(true)
        messageRow.applyRule(null)
        val message = messageRow.context.getString(R.string.M0010)
        val messageRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val messageLabel = AppCompatTextView(AnkoInternals.getContext(messageRow))
        yogaNode(messageLabel).setManaged(true)
        messageLabel.applyRule(messageRule)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.text = message
        messageLabel.applyClassNames("mt-3xs text-2xs flex-grow")
        // The message is held to a fixed 40dp height. Text longer than the available lines is cut
        // off with an ellipsis at the end.
        messageLabel.setYogaHeight(messageLabel.context.dip(40))
        messageLabel.ellipsize = TextUtils.TruncateAt.END
        AnkoInternals.addView(messageRow, messageLabel)
        AnkoInternals.addView(container, messageRow)
        AnkoInternals.addView(this, container)
    }

    /** ランキング情報(アイコン、タイトル、日時、メッセージ)を表示する */
    private fun ViewManager.layoutInfoArea(viewModel: Observable<RxOptional<HomeRankingInfoViewModel>>) {
        // Binds five streams (icon, title, PDF flag, date and message) from a single optional info
        // model. All of them go to cardDisposable, so the caller must have set it for the current
        // build. The whole block is hidden when the model reports itself as hidden.
        val container = StyledColumnLayout(AnkoInternals.getContext(this))
        yogaNode(container).setManaged(true)
        container.applyRule(null)
        val headerRow = FlexRowView(AnkoInternals.getContext(container))
        yogaNode(headerRow).setManaged(true)
        headerRow.applyRule(null)
        headerRow.applyClassNames("flex-grow")

        val iconRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val iconLabel = AppCompatTextView(AnkoInternals.getContext(headerRow))
        yogaNode(iconLabel).setManaged(true)
        iconLabel.applyRule(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.applyClassNames("text-default text-sm")
        iconLabel.setYogaHeight(iconLabel.context.dip(horizontalInset))
        iconLabel.setYogaWidth(iconLabel.context.dip(verticalInset))
        // iconName already gives the token in braces, in the same form as the fixed SS_PDF token below.
        viewModel.iconName().subscribe { icon -> iconLabel.setIconicsText(icon) }.addTo(cardDisposable)
        AnkoInternals.addView(headerRow, iconLabel)

        val titleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(headerRow))
        yogaNode(titleLabel).setManaged(true)
        titleLabel.applyRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.applyClassNames("ml-3xs text-2xs")
        // The title is bound through textWithLayout with headerRow passed in, unlike the date and
        // message, which are bound through RxTextView.text.
        viewModel.title(titleLabel.context).subscribe(titleLabel.textWithLayout(headerRow)).addTo(cardDisposable)
        AnkoInternals.addView(headerRow, titleLabel)

        /* PDFアイコン */
        val pdfRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val pdfLabel = AppCompatTextView(AnkoInternals.getContext(headerRow))
        yogaNode(pdfLabel).setManaged(true)
        pdfLabel.applyRule(pdfRule)
        pdfLabel.isHorizontalScrollBarEnabled = false
        pdfLabel.isVerticalScrollBarEnabled = false
        pdfLabel.applyClassNames("text-primary text-2xl")
        pdfLabel.setYogaMarginLeft(pdfLabel.context.dip(8))
        // The negative top margin of 11dp pulls the large PDF glyph upward, and the 8dp left
        // margin separates it from the title.
        pdfLabel.setYogaMarginTop(-pdfLabel.context.dip(11))
        viewModel.showPdfIcon().subscribe(pdfLabel.yogaVisibility()).addTo(cardDisposable)
        AnkoInternals.addView(headerRow, pdfLabel)
        pdfLabel.setIconicsText("{SS_PDF}")

        val dateRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val dateLabel = AppCompatTextView(AnkoInternals.getContext(headerRow))
        yogaNode(dateLabel).setManaged(true)
        dateLabel.applyRule(dateRule)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.applyClassNames("flex-grow text-2xs text-dark-gray")
        // The date takes whatever width is left in the header row and is limited to a single line.
        dateLabel.applyStyleConsumer { it.maxLines = 1 }
        viewModel.formattedDateTime(dateLabel.context).subscribe(RxTextView.text(dateLabel)).addTo(cardDisposable)
        AnkoInternals.addView(headerRow, dateLabel)
        AnkoInternals.addView(container, headerRow)

        val messageRow = FlexRowView(AnkoInternals.getContext(container))
        yogaNode(messageRow).setManaged(true)
        messageRow.applyRule(null)
        // Adds size8 as an extra rule on top of the shared label rules, so this message uses that
        // size instead of the plain label size.
        val messageSize = combineRules(LabelStyle.size8, null)
        val messageRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, messageSize)
        val messageLabel = AppCompatTextView(AnkoInternals.getContext(messageRow))
        yogaNode(messageLabel).setManaged(true)
        messageLabel.applyRule(messageRule)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.applyClassNames("flex-grow")
        messageLabel.applyStyleConsumer { it.includeFontPadding = false }
        messageLabel.setYogaHeight(messageLabel.context.dip(40))
        // Exactly two lines within the fixed 40dp height, with font padding off so that both lines
        // fit. Longer text ends with an ellipsis.
        messageLabel.setLines(2)
        messageLabel.ellipsize = TextUtils.TruncateAt.END
        viewModel.message(messageLabel.context).subscribe(RxTextView.text(messageLabel)).addTo(cardDisposable)
        AnkoInternals.addView(messageRow, messageLabel)
        AnkoInternals.addView(container, messageRow)

        // Hides this inner container with Android visibility. Callers also hide the wrapper around
        // it through yogaVisibility, so a hidden item takes no space.
        viewModel.isHidden().not().subscribe(RxView.visibility(container)).addTo(cardDisposable)
        AnkoInternals.addView(this, container)
    }

    /** カードにニュースを設置する。*/
    private fun ViewManager.layoutStockNews(cardModel: HomeRankingViewModel) {
        // Lays out a news header and two tappable info rows for one card. Each slot reads its own
        // position in infoVMList: slot 0 for the first row and slot 1 for the second. Every
        // subscription goes to cardDisposable.
        val container = StyledColumnLayout(AnkoInternals.getContext(this))
        yogaNode(container).setManaged(true)
        container.applyRule(null)

        val newsHeader = StyledColumnLayout(AnkoInternals.getContext(container))
        yogaNode(newsHeader).setManaged(true)
        newsHeader.applyRule(null)
        newsHeader.applyClassNames("mt-sm px-md pt-sm border-t-0.5 border-light")
        newsHeader.layoutNews()
        // This binding has no not(), unlike the info rows. The header with its fixed message is
        // therefore shown in the opposite case to firstInfo. When item 0 is hidden, the header
        // appears in its place. Both use the same spacing and top border classes.
        cardModel.infoVMList
            .mapOptional { it?.getOrNull(0) }
            .isHidden()
            .subscribe(newsHeader.yogaVisibility())
            .addTo(cardDisposable)
        AnkoInternals.addView(container, newsHeader)

        val firstInfo = MaskedRippleFrameLayout(AnkoInternals.getContext(container))
        yogaNode(firstInfo).setManaged(true)
        firstInfo.applyRule(null)
        /** クリック項目 */
        firstInfo.setExclusiveOnClick { presenter.openInfo(cardModel, 0) }
        firstInfo.applyClassNames("mt-sm px-md pt-sm border-t-0.5 border-light")
        // getOrNull turns both a null list and an empty list into an empty optional instead of
        // throwing. For example, an empty list gives no value at position 0.
        val viewModel = cardModel.infoVMList.mapOptional { it?.getOrNull(0) }
        firstInfo.layoutInfoArea(viewModel)
        viewModel.isHidden().not().subscribe(firstInfo.yogaVisibility()).addTo(cardDisposable)
        AnkoInternals.addView(container, firstInfo)

        val secondInfo = MaskedRippleFrameLayout(AnkoInternals.getContext(container))
        yogaNode(secondInfo).setManaged(true)
        secondInfo.applyRule(null)
        // The position passed to openInfo matches the list position that this row reads, which is
        // 1 here and 0 for firstInfo.
        secondInfo.setExclusiveOnClick { presenter.openInfo(cardModel, 1) }
        secondInfo.applyClassNames("mt-sm ml-md pr-md pt-sm border-t-0.5 border-light")
        // With a one-element list, position 1 gives an empty optional, while firstInfo still reads
        // element 0. This row uses a left margin where firstInfo uses left padding, so its top
        // border starts indented.
        secondInfo.layoutInfoArea(cardModel.infoVMList.mapOptional { it?.getOrNull(1) })
        cardModel.infoVMList.mapOptional { it?.getOrNull(1) }.isHidden().not()
            .subscribe(secondInfo.yogaVisibility()).addTo(cardDisposable)
        AnkoInternals.addView(container, secondInfo)
        AnkoInternals.addView(this, container)
    }

    /** ランキングカード情報を作成する。 */
    private fun ViewManager.layoutStockPriceInfo(index: Int, cardModel: CyveTraRankingCardViewModel, disposable: CompositeDisposable) {
        // Builds the tappable upper part of a card. The top row holds the names on the left and
        // the change and value figures on the right. Below it, a chart sits next to the current
        // price, value change and rate. Apart from the exchange name and the chart data, every
        // value is read once at build time, and only those two streams are added to the given
        // disposable.
        val clickable = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
        yogaNode(clickable).setManaged(true)
        clickable.applyRule(null)
        // 銘柄詳細へ遷移する
        clickable.setExclusiveOnClick { presenter.openStockDetail(cardModel, index + 1) }

        /** 最上位部分 */
        val topRow = FlexRowView(AnkoInternals.getContext(clickable))
        yogaNode(topRow).setManaged(true)
        topRow.applyRule(null)
        topRow.applyClassNames("px-md border-b-0.5 border-light pb-sm")

        /** 左部分 */
        val nameColumn = ColumnView(AnkoInternals.getContext(topRow))
        yogaNode(nameColumn).setManaged(true)
        nameColumn.applyRule(null)
        // Lets the name column shrink when the row is too narrow. The figures column beside it
        // grows to fill any spare width.
        nameColumn.applyStyleConsumer { yogaNode(nameColumn).setFlexShrink(1.0f) }

        /** 名前、順位部分 */
        val nameRow = FlexRowView(AnkoInternals.getContext(nameColumn))
        yogaNode(nameRow).setManaged(true)
        nameRow.applyRule(null)
        // The icon's name is wrapped in braces below, giving the same token form as the fixed
        // "{SS_PDF}" and "{SS_MARK_NEWS}" texts.
        val iconName = cardModel.rankingIcon.name
        val iconRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val iconLabel = AppCompatTextView(AnkoInternals.getContext(nameRow))
        yogaNode(iconLabel).setManaged(true)
        iconLabel.applyRule(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        // The icon and the rank number both take their color from rankingColor, so they always
        // match.
        iconLabel.applyStyleConsumer { it.setTextColor(cardModel.rankingColor(it.context)) }
        AnkoInternals.addView(nameRow, iconLabel)
        iconLabel.setIconicsText("{$iconName}")

        // Ranks are one-based. If getCardModel returns the position unchanged, the first card
        // shows "1", and tapping it passes 1 to openStockDetail.
        val rankText = (index + 1).toString()
        val rankRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val rankLabel = AppCompatTextView(AnkoInternals.getContext(nameRow))
        yogaNode(rankLabel).setManaged(true)
        rankLabel.applyRule(rankRule)
        rankLabel.isHorizontalScrollBarEnabled = false
        rankLabel.isVerticalScrollBarEnabled = false
        rankLabel.text = rankText
        rankLabel.applyClassNames("text-xl font-text-bold")
        rankLabel.applyStyleConsumer { it.setTextColor(cardModel.rankingColor(it.context)) }
        AnkoInternals.addView(nameRow, rankLabel)

        val shortNameRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val shortNameLabel = AppCompatTextView(AnkoInternals.getContext(nameRow))
        yogaNode(shortNameLabel).setManaged(true)
        shortNameLabel.applyRule(shortNameRule)
        shortNameLabel.isHorizontalScrollBarEnabled = false
        shortNameLabel.isVerticalScrollBarEnabled = false
        // A zero flex basis with flex-grow sizes the short name from the width left in the row
        // rather than from its own text. It is then limited to one line and set to auto-resize.
        shortNameLabel.applyClassNames("flex-grow flex-basis-0 self-center ml-xs text-sm font-text-bold")
        shortNameLabel.applyStyleConsumer { it.maxLines = 1 }
        shortNameLabel.text = cardModel.formattedShortName(shortNameLabel.context)
        shortNameLabel.applyAutoResize(true)
        AnkoInternals.addView(nameRow, shortNameLabel)
        AnkoInternals.addView(nameColumn, nameRow)

        /** 取引所名部分 */
        val exchangeRow = FlexRowView(AnkoInternals.getContext(nameColumn))
        yogaNode(exchangeRow).setManaged(true)
        exchangeRow.applyRule(null)
        exchangeRow.applyClassNames("items-center")
        val nameRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(exchangeRow))
        yogaNode(nameLabel).setManaged(true)
        nameLabel.applyRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.applyClassNames("text-2xs text-dark-gray")
        nameLabel.text = cardModel.formattedName(nameLabel.context)
        AnkoInternals.addView(exchangeRow, nameLabel)

        val exchangeRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val exchangeLabel = AppCompatTextView(AnkoInternals.getContext(exchangeRow))
        yogaNode(exchangeLabel).setManaged(true)
        exchangeLabel.applyRule(exchangeRule)
        exchangeLabel.isHorizontalScrollBarEnabled = false
        exchangeLabel.isVerticalScrollBarEnabled = false
        exchangeLabel.applyClassNames("text-2xs text-dark-gray ml-2xs")
        // This is the only label in the top rows that updates after the build. Its subscription
        // lives only as long as the current build's disposable.
        cardModel.formattedExchange(exchangeLabel.context).subscribe(exchangeLabel.textWithLayout()).addTo(disposable)
        AnkoInternals.addView(exchangeRow, exchangeLabel)

        val depositRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val depositLabel = AppCompatTextView(AnkoInternals.getContext(exchangeRow))
        yogaNode(depositLabel).setManaged(true)
        depositLabel.applyRule(depositRule)
        depositLabel.isHorizontalScrollBarEnabled = false
        depositLabel.isVerticalScrollBarEnabled = false
        depositLabel.applyClassNames("text-2xs text-dark-gray ml-2xs")
        depositLabel.text = cardModel.formattedDepositType(depositLabel.context)
        AnkoInternals.addView(exchangeRow, depositLabel)
        AnkoInternals.addView(nameColumn, exchangeRow)
        AnkoInternals.addView(topRow, nameColumn)

        /* 損益変化量表示の設定 */
        val changeColumn = ColumnView(AnkoInternals.getContext(topRow))
        yogaNode(changeColumn).setManaged(true)
        changeColumn.applyRule(null)
        // Grows into the space the name column leaves, pushing the figures to the right side of
        // the card.
        changeColumn.applyClassNames("flex-grow")
        val changeTitleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val changeTitleLabel = AppCompatTextView(AnkoInternals.getContext(changeColumn))
        yogaNode(changeTitleLabel).setManaged(true)
        changeTitleLabel.applyRule(changeTitleRule)
        changeTitleLabel.isHorizontalScrollBarEnabled = false
        changeTitleLabel.isVerticalScrollBarEnabled = false
        changeTitleLabel.setText(R.string.home_asset_holding_card_profit_loss_change)
        changeTitleLabel.applyClassNames("text-dark-gray text-2xs mt-2xs")
        changeTitleLabel.applyAutoResize(true)
        AnkoInternals.addView(changeColumn, changeTitleLabel)

        val changeRow = FlexRowView(AnkoInternals.getContext(changeColumn))
        yogaNode(changeRow).setManaged(true)
        changeRow.applyRule(null)
        changeRow.applyClassNames("items-center justify-end")
        /* 値表示 */
        val changeNumberRule = LabelStyle.numberText.combine(null)
        val changeValueRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, changeNumberRule)
        val changeValueLabel = AppCompatTextView(AnkoInternals.getContext(changeRow))
        yogaNode(changeValueLabel).setManaged(true)
        changeValueLabel.applyRule(changeValueRule)
        changeValueLabel.isHorizontalScrollBarEnabled = false
        changeValueLabel.isVerticalScrollBarEnabled = false
        changeValueLabel.applyClassNames("flex-grow flex-basis-0 text-xl")
        // The change value and its yen unit both use changeColor, so the unit always matches the
        // sign color of the figure.
        changeValueLabel.applyStyleConsumer { it.setTextColor(cardModel.changeColor(it.context)) }
        changeValueLabel.text = cardModel.formattedPriceChange(changeValueLabel.context)
        changeValueLabel.applyAutoResize(true)
        AnkoInternals.addView(changeRow, changeValueLabel)

        /* 円表示 */
        val changeYenSize = combineRules(LabelStyle.size8, null)
        val changeYenRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, changeYenSize)
        val changeYenLabel = AppCompatTextView(AnkoInternals.getContext(changeRow))
        yogaNode(changeYenLabel).setManaged(true)
        changeYenLabel.applyRule(changeYenRule)
        changeYenLabel.isHorizontalScrollBarEnabled = false
        changeYenLabel.isVerticalScrollBarEnabled = false
        changeYenLabel.setText(R.string.unit_yen)
        changeYenLabel.applyClassNames("text-xs ml-3xs")
        // This unit uses the size8 rule plus the text-xs class. The evaluated value's unit below
        // uses text-3xs instead and is not colored.
        changeYenLabel.applyStyleConsumer { it.setTextColor(cardModel.changeColor(it.context)) }
        AnkoInternals.addView(changeRow, changeYenLabel)
        AnkoInternals.addView(changeColumn, changeRow)

        /** 評価額の設定 */
        val valueTitleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val valueTitleLabel = AppCompatTextView(AnkoInternals.getContext(changeColumn))
        yogaNode(valueTitleLabel).setManaged(true)
        valueTitleLabel.applyRule(valueTitleRule)
        valueTitleLabel.isHorizontalScrollBarEnabled = false
        valueTitleLabel.isVerticalScrollBarEnabled = false
        valueTitleLabel.setText(R.string.home_asset_holding_card_evaluated_value)
        valueTitleLabel.applyClassNames("text-dark-gray text-2xs mt-md")
        valueTitleLabel.applyAutoResize(true)
        AnkoInternals.addView(changeColumn, valueTitleLabel)

        val valueRow = FlexRowView(AnkoInternals.getContext(changeColumn))
        yogaNode(valueRow).setManaged(true)
        valueRow.applyRule(null)
        valueRow.applyClassNames("items-center justify-end")
        // Built like the change value row, but the evaluated value uses flex-shrink instead of
        // flex-grow with a zero basis. It therefore keeps its natural width unless the row runs
        // short of space.
        val valueNumberRule = LabelStyle.numberText.combine(null)
        val valueRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, valueNumberRule)
        val valueLabel = AppCompatTextView(AnkoInternals.getContext(valueRow))
        yogaNode(valueLabel).setManaged(true)
        valueLabel.applyRule(valueRule)
        valueLabel.isHorizontalScrollBarEnabled = false
        valueLabel.isVerticalScrollBarEnabled = false
        valueLabel.applyClassNames("text-sm flex-shrink")
        valueLabel.text = cardModel.formattedValue(valueLabel.context)
        valueLabel.applyAutoResize(true)
        AnkoInternals.addView(valueRow, valueLabel)

        val valueYenRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val valueYenLabel = AppCompatTextView(AnkoInternals.getContext(valueRow))
        yogaNode(valueYenLabel).setManaged(true)
        valueYenLabel.applyRule(valueYenRule)
        valueYenLabel.isHorizontalScrollBarEnabled = false
        valueYenLabel.isVerticalScrollBarEnabled = false
        valueYenLabel.setText(R.string.unit_yen)
        valueYenLabel.applyClassNames("text-3xs ml-3xs")
        // With font padding off, the small unit text sits closer to the baseline of the larger
        // value beside it.
        valueYenLabel.applyStyleConsumer { it.includeFontPadding = false }
        AnkoInternals.addView(valueRow, valueYenLabel)
        AnkoInternals.addView(changeColumn, valueRow)
        AnkoInternals.addView(topRow, changeColumn)
        AnkoInternals.addView(clickable, topRow)

        /** 下部分 チャートと価格情報 */
        val chartArea = FlexRowView(AnkoInternals.getContext(clickable))
        yogaNode(chartArea).setManaged(true)
        chartArea.applyRule(null)
        chartArea.applyClassNames("px-md")
        val chartRow = FlexRowView(AnkoInternals.getContext(chartArea))
        yogaNode(chartRow).setManaged(true)
        chartRow.applyRule(null)
        chartRow.applyClassNames("flex-grow flex-shrink")
        val chart = LineChart(AnkoInternals.getContext(chartRow))
        yogaNode(chart).setManaged(true)
        chart.applyRule(null)
        // The chart is 150dp wide where the card has room; on a narrower card it gives way to
        // detailRow's figures.
        chart.setYogaWidth(chart.context.dip(150))
        chart.applyClassNames("flex-shrink")
        chart.applyDefaultChartStyle()
        /* チャートのドラッグによるスクロールを無効に設定する */
        chart.setDragEnabled(false)
        chart.setExtraBottomOffset(0.0f)
        chart.axisLeft.setDrawGridLines(false)
        chart.axisLeft.setDrawLabels(false)
        // xAxis, formatterAxis and rendererAxis all refer to the same chart.xAxis object, so these
        // settings and the formatter and renderer below all apply to that one axis.
        chart.xAxis.textSize = 12.0f
        val xAxis = chart.xAxis
        xAxis.textColor = chart.context.colorFromAttr(R.attr.lg_color_dark_gray)
        chart.xAxis.yOffset = 1.0f
        val formatterAxis = chart.xAxis
        // The axis formatter and the axis renderer are both built from the same card model, so the
        // labels and how they are drawn come from the card's own data.
        formatterAxis.valueFormatter = ChartXAxisValueFormatter(chart.context, cardModel)
        val viewPortHandler = chart.viewPortHandler
        val rendererAxis = chart.xAxis
        // The renderer uses the transformer for the left axis's dependency, the same one whose
        // grid lines and labels were just turned off.
        val transformer = chart.getTransformer(chart.axisLeft.axisDependency)
        chart.setXAxisRenderer(ChartXAxisRenderer(cardModel, viewPortHandler, rendererAxis, transformer))
        /* チャートのタッチ操作を無効に設定する */
        chart.setTouchEnabled(false)
        // Each price emission replaces the chart's data and redraws it. With touch and drag off,
        // the chart only displays data and never responds to input.
        cardModel.priceChartPoints.subscribe { data ->
            chart.data = data
            chart.invalidate()
        }.addTo(disposable)
        // The value emitted here is not used. Each volume emission only makes the chart recompute
        // its current data and redraw.
        cardModel.volumeChartPoints.subscribe {
            chart.notifyDataSetChanged()
            chart.invalidate()
        }.addTo(disposable)
        AnkoInternals.addView(chartRow, chart)
        AnkoInternals.addView(chartArea, chartRow)

        val detailRow = FlexRowView(AnkoInternals.getContext(chartArea))
        yogaNode(detailRow).setManaged(true)
        detailRow.applyRule(null)
        // Neither growing nor shrinking, the detail row keeps the width of its figures; the chart
        // row takes what is left.

        /* 現在値部分 */
        val currentPriceColumn = ColumnView(AnkoInternals.getContext(detailRow))
        yogaNode(currentPriceColumn).setManaged(true)
        currentPriceColumn.applyRule(null)
        // The current price column and the value change column sit side by side in detailRow, each
        // with the same top padding.
        currentPriceColumn.applyClassNames("pt-sm")
        val currentPriceTitleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val currentPriceTitleLabel = AppCompatTextView(AnkoInternals.getContext(currentPriceColumn))
        yogaNode(currentPriceTitleLabel).setManaged(true)
        currentPriceTitleLabel.applyRule(currentPriceTitleRule)
        currentPriceTitleLabel.isHorizontalScrollBarEnabled = false
        currentPriceTitleLabel.isVerticalScrollBarEnabled = false
        currentPriceTitleLabel.setText(R.string.home_asset_holding_card_current_price)
        currentPriceTitleLabel.applyClassNames("text-dark-gray text-2xs")
        AnkoInternals.addView(currentPriceColumn, currentPriceTitleLabel)

        val currentPriceRow = FlexRowView(AnkoInternals.getContext(currentPriceColumn))
        yogaNode(currentPriceRow).setManaged(true)
        currentPriceRow.applyRule(null)
        currentPriceRow.applyClassNames("items-center")
        val currentPriceNumberRule = LabelStyle.numberText.combine(null)
        val currentPriceRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, currentPriceNumberRule)
        val currentPriceLabel = AppCompatTextView(AnkoInternals.getContext(currentPriceRow))
        yogaNode(currentPriceLabel).setManaged(true)
        currentPriceLabel.applyRule(currentPriceRule)
        currentPriceLabel.isHorizontalScrollBarEnabled = false
        currentPriceLabel.isVerticalScrollBarEnabled = false
        currentPriceLabel.applyClassNames("flex-grow flex-basis-0 text-md")
        // The current price is set once, when the card is built, and is not updated by any stream.
        currentPriceLabel.text = cardModel.formattedCurrentPrice(currentPriceLabel.context)
        currentPriceLabel.applyAutoResize(true)
        AnkoInternals.addView(currentPriceRow, currentPriceLabel)

        val currentPriceYenRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val currentPriceYenLabel = AppCompatTextView(AnkoInternals.getContext(currentPriceRow))
        yogaNode(currentPriceYenLabel).setManaged(true)
        currentPriceYenLabel.applyRule(currentPriceYenRule)
        currentPriceYenLabel.isHorizontalScrollBarEnabled = false
        currentPriceYenLabel.isVerticalScrollBarEnabled = false
        currentPriceYenLabel.setText(R.string.unit_yen)
        currentPriceYenLabel.applyClassNames("text-3xs ml-3xs")
        currentPriceYenLabel.applyStyleConsumer { it.includeFontPadding = false }
        AnkoInternals.addView(currentPriceRow, currentPriceYenLabel)
        AnkoInternals.addView(currentPriceColumn, currentPriceRow)
        AnkoInternals.addView(detailRow, currentPriceColumn)

        /* 評価額増減部分 */
        val valueChangeColumn = ColumnView(AnkoInternals.getContext(detailRow))
        yogaNode(valueChangeColumn).setManaged(true)
        valueChangeColumn.applyRule(null)
        valueChangeColumn.applyClassNames("pt-sm")
        // This column stacks two rows: the value change in yen, and below it the change rate with
        // a percent sign.
        val valueChangeRow = FlexRowView(AnkoInternals.getContext(valueChangeColumn))
        yogaNode(valueChangeRow).setManaged(true)
        valueChangeRow.applyRule(null)
        valueChangeRow.applyClassNames("items-center")
        val valueChangeNumberRule = LabelStyle.numberText.combine(null)
        val valueChangeRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, valueChangeNumberRule)
        val valueChangeLabel = AppCompatTextView(AnkoInternals.getContext(valueChangeRow))
        yogaNode(valueChangeLabel).setManaged(true)
        valueChangeLabel.applyRule(valueChangeRule)
        valueChangeLabel.isHorizontalScrollBarEnabled = false
        valueChangeLabel.isVerticalScrollBarEnabled = false
        valueChangeLabel.applyClassNames("flex-grow flex-basis-0 text-xs")
        // The value change, the rate and both of their units all use changeColor, as the figures
        // in the top row do.
        valueChangeLabel.applyStyleConsumer { it.setTextColor(cardModel.changeColor(it.context)) }
        valueChangeLabel.text = cardModel.formattedValueChange(valueChangeLabel.context)
        valueChangeLabel.applyAutoResize(true)
        AnkoInternals.addView(valueChangeRow, valueChangeLabel)

        val valueChangeYenRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val valueChangeYenLabel = AppCompatTextView(AnkoInternals.getContext(valueChangeRow))
        yogaNode(valueChangeYenLabel).setManaged(true)
        valueChangeYenLabel.applyRule(valueChangeYenRule)
        valueChangeYenLabel.isHorizontalScrollBarEnabled = false
        valueChangeYenLabel.isVerticalScrollBarEnabled = false
        valueChangeYenLabel.setText(R.string.unit_yen)
        valueChangeYenLabel.applyClassNames("text-3xs ml-3xs")
        valueChangeYenLabel.applyStyleConsumer { it.setTextColor(cardModel.changeColor(it.context)) }
        AnkoInternals.addView(valueChangeRow, valueChangeYenLabel)
        AnkoInternals.addView(valueChangeColumn, valueChangeRow)

        /* 評価額増減率部分 */
        val rateRow = FlexRowView(AnkoInternals.getContext(valueChangeColumn))
        yogaNode(rateRow).setManaged(true)
        rateRow.applyRule(null)
        rateRow.applyClassNames("items-center")
        val rateNumberRule = LabelStyle.numberText.combine(null)
        val rateRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, rateNumberRule)
        val rateLabel = AppCompatTextView(AnkoInternals.getContext(rateRow))
        yogaNode(rateLabel).setManaged(true)
        rateLabel.applyRule(rateRule)
        rateLabel.isHorizontalScrollBarEnabled = false
        rateLabel.isVerticalScrollBarEnabled = false
        rateLabel.applyClassNames("flex-grow flex-basis-0 text-xs")
        rateLabel.applyStyleConsumer { it.setTextColor(cardModel.changeColor(it.context)) }
        // The rate number fills the row's width through flex-grow with a zero basis, so the
        // percent sign lands at the row's end.
        rateLabel.text = cardModel.formattedValueChangeRate(rateLabel.context)
        rateLabel.applyAutoResize(true)
        AnkoInternals.addView(rateRow, rateLabel)

        val percentRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val percentLabel = AppCompatTextView(AnkoInternals.getContext(rateRow))
        yogaNode(percentLabel).setManaged(true)
        percentLabel.applyRule(percentRule)
        percentLabel.isHorizontalScrollBarEnabled = false
        percentLabel.isVerticalScrollBarEnabled = false
        percentLabel.setText(R.string.unit_percent)
        percentLabel.applyClassNames("text-2xs")
        percentLabel.applyStyleConsumer { it.setTextColor(cardModel.changeColor(it.context)) }
        AnkoInternals.addView(rateRow, percentLabel)
        AnkoInternals.addView(valueChangeColumn, rateRow)
        AnkoInternals.addView(detailRow, valueChangeColumn)
        AnkoInternals.addView(chartArea, detailRow)
        AnkoInternals.addView(clickable, chartArea)
        // The clickable frame is added to the card only after both of its rows are complete. A tap
        // anywhere on it opens the stock detail.
        AnkoInternals.addView(this, clickable)
    }

    /** 表示するランキングカードのリスト */
    abstract val cyveTraRankingList: Observable<List<CyveTraRankingCardViewModel>>

    /** リスト上の位置からカードに渡す位置を求める */
    abstract fun getCardModel(index: Int): Int
}
