/*
 * Builds a stock-news detail screen in code: a scrolling column with the report title and date, an
 * HTML content view and an "about" link, plus a loading overlay and a bottom sheet of
 * related-stock cards drawn on top. The view model feeds labels, visibility, padding and the card
 * list through Rx subscriptions, and each subscription is tied to the inherited lifecycle
 * disposables or to a per-build disposable. The sheet is dragged by its header through
 * handleSwipeTouch, which resizes it directly and then snaps it to a small, medium or large height
 * with an animation. Every snap is published back to vm.relatedStockSheetState, which is also
 * where the sheet's starting height is read when the view is built. Several lateinit views are
 * assigned while the layout is built, so the build order in createView and layoutSheetView
 * matters.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.loadingAny
import jp.ne.alravel.sasanqua.extensions.toMonthDayHourMinuteString
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.FintosContentHeightWebView
import jp.ne.alravel.sasanqua.view.components.fintosContentView
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.lgViewWithAppTheme
import jp.ne.alravel.sasanqua.view.style.cardBackground
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator
import io.reactivex.rxkotlin.addTo
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.negate
import simplex.laguna.core.rx.renewComposite
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setYogaHeight
import simplex.laguna.ui.extensions.setYogaWidth
import simplex.laguna.ui.rx.styleRuleConsumer
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyBaseStyle
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler

/**
 * View builder and toolbar binder for the detail screen; it owns the sheet's drag and animation
 * state, so one instance should drive one built view.
 */
class FintosDetailFragmentUI(
    private val context: Context?,
    private val vm: FintosDetailViewModel,
    private val presenter: FintosDetailPresenter,
    private val urlOpenable: UrlOpener,
    private val deviceHeight: Int,
    private val proxyCredentialProvider: ProxyAuthenticator
) : LifecycleDisposables(), NavigationToolbarListener {
    /**
     * Holds the composite that bindToolbar creates for each toolbar binding.
     */
    private val serialDisposable = SerialDisposable()

    /**
     * Every lifecycle-bound subscription in this class goes into the disposables inherited from
     * LifecycleDisposables.
     */
    private fun lifecycleDisposables() = disposables

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // Each call to bindToolbar gets its composite from serialDisposable rather than adding its
        // subscription straight to the lifecycle set.
        val disposables = serialDisposable.renewComposite()
        vm.showModalHeader
            .subscribe { showModalHeader ->
                if (showModalHeader) {
                    // The toolbar is only customized when the flag emits true; a later false does
                    // not undo an earlier customization.
                    owner.customizeToolbarForClosableModel(toolbar)
                }
            }
            .addTo(disposables)
        // The composite is also added to the lifecycle disposables, so the toolbar subscription is
        // disposed with the lifecycle at the latest.
        disposables.addTo(lifecycleDisposables())
    }

    /**
     * Builds the root frame with three children: the content scroll view, a loading overlay and
     * the sheet. They are added in that order, so the sheet is the last child and draws above the
     * other two.
     */
    override fun createView(ui: UiContext<Any>): View {
        val rootStyle = ViewStyle.root
        val frameLayout = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.layoutNode(frameLayout).setEnabled(true)
        frameLayout.applyBaseStyle(rootStyle)

        val contentScrollView = ObservableScrollView(ViewBuilder.getContext(frameLayout))
        ViewStyler.layoutNode(contentScrollView).setEnabled(true)
        contentScrollView.applyBaseStyle(null)
        ViewStyler.layoutNode(contentScrollView).setEnabled(true)
        contentScrollView.setFlexGrow()
        // A zero height with flex-grow makes the scroll view fill whatever height the root leaves,
        // instead of growing to its content height.
        ViewStyler.layoutNode(contentScrollView).setHeight(0f)
        ViewStyler.layoutNode(contentScrollView).setOverflow(YogaOverflow.SCROLL)

        val container = LgView(ViewBuilder.getContext(contentScrollView))
        ViewStyler.layoutNode(container).setEnabled(true)
        container.applyBaseStyle(null)

        // content must run before aboutFintos and before the loading-view subscription below,
        // because it is what assigns detailContentView, which both of them read.
        layoutNewsReport(container)
        content(container)
        aboutFintos(container)

        // leave room below the content for the collapsed sheet
        vm.showRelatedStockSheet
            .map { showRelatedStockSheet ->
                if (showRelatedStockSheet) {
                    // With the sheet shown, the padding equals smallSheetConfig's height; a false
                    // emission puts the padding back to 0.
                    styleOf {
                        paddingBottom(smallSheetConfig.height)
                    }
                } else {
                    styleOf {
                        paddingBottom(0)
                    }
                }
            }
            .subscribe(container.styleRuleConsumer())
            .addTo(lifecycleDisposables())

        ViewBuilder.addView(contentScrollView, container)
        ViewBuilder.addView(frameLayout, contentScrollView)

        // On every touch event on the content, moves included, the sheet is sent back to the small
        // height. The event is then passed to the scroll view's own onTouchEvent, and that result
        // is returned, so scrolling keeps working.
        contentScrollView.setOnTouchListener { v, event ->
            moveSheetTo(smallSheetConfig, ShortDuration)
            v.onTouchEvent(event)
        }

        val loadingView = LoadingView(ViewBuilder.getContext(frameLayout), LoadingViewUI())
        ViewStyler.layoutNode(loadingView).setEnabled(true)
        loadingView.applyBaseStyle(null)

        // The overlay shows exactly when enableEmptyView emits false; aboutFintos binds the about
        // link to the same stream without negating it, so the two are never visible together.
        detailContentView.enableEmptyView
            .negate()
            .subscribe(loadingView.loadingVisible::onNext)
            .addTo(lifecycleDisposables())

        ViewBuilder.addView(frameLayout, loadingView)

        // The sheet is built from this frame's scope so that its lateinit fields exist before
        // createView returns.
        frameLayout.layoutSheetView(ui)
        ViewBuilder.addView(ui, frameLayout)
        return frameLayout
    }

    /**
     * Builds the absolutely positioned sheet container and assigns headerView, contentView,
     * scrollView and sheetView on the way.
     */
    private fun ViewManager.layoutSheetView(ui: UiContext<Any>): LgView = lgViewWithAppTheme(R.style.VRWhiteTheme) {
        // shadow above the sheet
        val shadowView = LgView(ViewBuilder.getContext(this))
        ViewStyler.layoutNode(shadowView).setEnabled(true)
        shadowView.applyBaseStyle(null)
        // The shadow is a 10dp strip whose gradient runs from dark gray at the bottom to clear at
        // the top, drawn at 30% opacity.
        shadowView.setYogaHeight(DimensionUtils.dip(shadowView.context, 10))
        shadowView.background = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(
                shadowView.context.getColorFromTheme(R.attr.lg_color_dark_gray),
                shadowView.context.getColorFromTheme(R.attr.lg_color_clear)
            )
        )
        shadowView.alpha = 0.3f
        ViewBuilder.addView(this, shadowView)

        // Visibility is bound on the outer themed container, so hiding the sheet hides its shadow
        // along with it.
        vm.showRelatedStockSheet
            .subscribe(yogaVisibility())
            .addTo(lifecycleDisposables())

        // The outer container is pinned to the bottom edge and stretched from start to end, so
        // only its height changes while it is dragged.
        mergeStyle {
            positionType(YogaPositionType.ABSOLUTE)
            bottom(0)
            start(0)
            end(0)
        }

        val sheet = LgView(ViewBuilder.getContext(this))
        ViewStyler.layoutNode(sheet).setEnabled(true)
        sheet.applyBaseStyle(null)
        sheet.mergeStyle {
            backgroundColorAttr(R.attr.lg_color_content_background)
        }

        // The starting height comes from the state held in vm.relatedStockSheetState, which
        // moveSheetTo updates on every snap.
        val state = vm.relatedStockSheetState.someValue
        sheet.setYogaHeight(sheetConfigForState(state).height)

        val header = sheet.layoutHeaderView()
        // Only the header carries the drag listener; the scroll view inside the sheet keeps its
        // normal scrolling.
        setSwipeGesture(header)
        headerView = header

        val sheetScrollView = ObservableScrollView(ViewBuilder.getContext(sheet))
        ViewStyler.layoutNode(sheetScrollView).setEnabled(true)
        sheetScrollView.applyBaseStyle(null)
        ViewStyler.layoutNode(sheetScrollView).setEnabled(true)
        sheetScrollView.setFlexGrow()
        ViewStyler.layoutNode(sheetScrollView).setHeight(0f)
        ViewStyler.layoutNode(sheetScrollView).setOverflow(YogaOverflow.SCROLL)
        sheetScrollView.id = R.id.fintos_detail_fragment
        // layoutContentView builds the card list inside the sheet's scroll view; its height later
        // feeds largeSheetConfig.
        contentView = sheetScrollView.layoutContentView()
        ViewBuilder.addView(sheet, sheetScrollView)
        scrollView = sheetScrollView

        ViewBuilder.addView(this, sheet)
        sheetView = sheet

        val loadingView = LoadingView(ViewBuilder.getContext(this), LoadingViewUI())
        ViewStyler.layoutNode(loadingView).setEnabled(true)
        loadingView.applyBaseStyle(null)

        // The sheet's own loading overlay is bound only when the owner implements ApiLoadingHost.
        // It shows while the named loading key is active; for any other owner it is added but
        // never subscribed.
        val apiMixinAware = ui.owner as? ApiLoadingHost
        if (apiMixinAware != null) {
            apiMixinAware.loadingAny(listOf("FintosDetailPresenter:loadingStockDetailKey"))
                .subscribe(loadingView.loadingVisible::onNext)
                .addTo(lifecycleDisposables())
        }
        ViewBuilder.addView(this, loadingView)
    }

    private fun setSwipeGesture(group: ViewGroup) {
        // The listener returns true so the header consumes ACTION_DOWN. Android only delivers the
        // rest of a gesture, moves and up, to a view that consumed its down event.
        group.setOnTouchListener { _, event ->
            handleSwipeTouch(event)
            true
        }
    }

    /**
     * Builds the 58dp header row: a title column, a 40x30dp swipe-bar image and a spacer. The
     * title column and spacer both use flex-basis 0 and flex-grow, so they take equal widths and
     * the swipe bar stays centered.
     */
    private fun ViewManager.layoutHeaderView(): LgView {
        val headerRow = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.layoutNode(headerRow).setEnabled(true)
        headerRow.applyBaseStyle(null)
        headerRow.applyClassNames("justify-between")
        headerRow.setYogaHeight(DimensionUtils.dip(headerRow.context, 58))

        val titleContainer = LgView(ViewBuilder.getContext(headerRow))
        ViewStyler.layoutNode(titleContainer).setEnabled(true)
        titleContainer.applyBaseStyle(null)
        // justify-end puts the title at the bottom of its column, next to the card list below it.
        titleContainer.applyClassNames("justify-end flex-basis-0 flex-grow")

        val relatedStockNoticeFontSize = combineRules(LabelStyle.size8, null)
        val labelStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, relatedStockNoticeFontSize)

        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleContainer))
        ViewStyler.layoutNode(titleLabel).setEnabled(true)
        titleLabel.applyBaseStyle(labelStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.fintosdetail_label_related_stock)
        titleLabel.applyClassNames("ml-md mb-sm font-text-bold")
        ViewBuilder.addView(titleContainer, titleLabel)
        ViewBuilder.addView(headerRow, titleContainer)

        val scaleType = ImageView.ScaleType.FIT_CENTER
        val imageViewModel = ImageViewModel()
        val swipeBar = ImageViewWrapper(ViewBuilder.getContext(headerRow), imageViewModel, scaleType)
        ViewStyler.layoutNode(swipeBar).setEnabled(true)
        swipeBar.applyBaseStyle(null)
        swipeBar.setYogaWidth(DimensionUtils.dip(swipeBar.context, 40))
        swipeBar.setYogaHeight(DimensionUtils.dip(swipeBar.context, 30))
        // Each resource id is wrapped in RxOptional before it reaches the image wrapper's
        // imageResource subject.
        vm.swipeBarImageRes
            .map { RxOptional(it) }
            .subscribe(swipeBar.vm.imageResource::onNext)
            .addTo(lifecycleDisposables())
        ViewBuilder.addView(headerRow, swipeBar)

        val spacer = LgView(ViewBuilder.getContext(headerRow))
        ViewStyler.layoutNode(spacer).setEnabled(true)
        spacer.applyBaseStyle(null)
        spacer.applyClassNames("flex-basis-0 flex-grow")
        ViewBuilder.addView(headerRow, spacer)

        ViewBuilder.addView(this, headerRow)
        return headerRow
    }

    /**
     * Builds the card grid, rows of two cards, plus the show-more button, inside an 8dp horizontal
     * padding. The grid is rebuilt by lgDynamicLayout from vm.relatedStockCardsSubject.
     */
    private fun ViewManager.layoutContentView(): LgView {
        val contentLayout = LgView(ViewBuilder.getContext(this))
        ViewStyler.layoutNode(contentLayout).setEnabled(true)
        contentLayout.applyBaseStyle(null)
        contentLayout.applyClassNames("pb-xl")
        contentLayout.mergeStyle {
            paddingHorizontal(DimensionUtils.dip(contentLayout.context, 8))
        }

        contentLayout.lgDynamicLayout(vm.relatedStockCardsSubject) { relatedStocks, disposable ->
            // construct RelatedStockContentView
            relatedStockCardDisposables = disposable
            // Integer division gives the number of full pairs. For 5 stocks it builds two rows,
            // holding indices 0 and 1, then 2 and 3.
            for (index in 0 until (relatedStocks.size / 2)) {
                val row = FlexRowView(ViewBuilder.getContext(this))
                ViewStyler.layoutNode(row).setEnabled(true)
                row.applyBaseStyle(null)

                layoutRelatedStockCardInRow(row, relatedStocks[index * 2])
                layoutRelatedStockCardInRow(row, relatedStocks[index * 2 + 1])
                ViewBuilder.addView(this, row)
            }

            // For an odd count the last stock gets a row of its own plus a dummy card. With 5
            // stocks, index 4 is paired with the dummy, so it keeps half the row's width.
            if (relatedStocks.size % 2 == 1) {
                val row = FlexRowView(ViewBuilder.getContext(this))
                ViewStyler.layoutNode(row).setEnabled(true)
                row.applyBaseStyle(null)

                layoutRelatedStockCardInRow(row, relatedStocks[relatedStocks.size - 1])
                layoutRelatedStockDummyCardInRow(row)
                ViewBuilder.addView(this, row)
            }

            val moreButton = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
            ViewStyler.layoutNode(moreButton).setEnabled(true)
            moreButton.applyBaseStyle(null)

            // The click only asks the view model to add more stocks; the new list arrives through
            // relatedStockCardsSubject, which rebuilds the grid.
            moreButton.setExclusiveOnClick { vm.appendMoreRelatedStocks() }

            // Button visibility is tied to this build's disposable, so it is released together
            // with the card bindings of the same build.
            vm.isMoreShowLabel
                .subscribe(moreButton.yogaVisibility())
                .addTo(disposable)

            val showMoreStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
            val showMoreLabel = AppCompatTextView(ViewBuilder.getContext(moreButton))
            ViewStyler.layoutNode(showMoreLabel).setEnabled(true)
            showMoreLabel.applyBaseStyle(showMoreStyle)
            showMoreLabel.isHorizontalScrollBarEnabled = false
            showMoreLabel.isVerticalScrollBarEnabled = false
            showMoreLabel.setText(R.string.market_overview_detail_show_more)
            showMoreLabel.applyClassNames("text-xs text-primary flex-grow mt-xs text-align-center")
            ViewBuilder.addView(moreButton, showMoreLabel)
            ViewBuilder.addView(this, moreButton)
        }.addTo(lifecycleDisposables())

        ViewBuilder.addView(this, contentLayout)
        return contentLayout
    }

    /**
     * Builds one tappable 112dp card with an 8dp margin. With flex-basis 0 and flex-grow, two
     * cards in a row split its width evenly. Lines, top to bottom: name; code, exchange and
     * market; current price; change ratio with a percent sign.
     */
    private fun layoutRelatedStockCardInRow(
        manager: ViewManager,
        cardVm: RelatedStockCardViewModel
    ) {
        val card = MaskedRippleFrameLayout(ViewBuilder.getContext(manager))
        ViewStyler.layoutNode(card).setEnabled(true)
        card.applyBaseStyle(null)

        // A tap hands this card's view model to the presenter for navigation.
        card.setExclusiveOnClick { presenter.navigateToStockDetail(cardVm) }
        card.applyClassNames("flex-basis-0 flex-grow px-md pt-sm")

        card.mergeStyle {
            addRule(ViewStyle.cardBackground, card.context)
            height(DimensionUtils.dip(card.context, 112))
            margin(DimensionUtils.dip(card.context, 8))
        }

        // STOCK LINE 1
        val nameRow = FlexRowView(ViewBuilder.getContext(card))
        ViewStyler.layoutNode(nameRow).setEnabled(true)
        nameRow.applyBaseStyle(null)

        val stockNameFontSize = combineRules(LabelStyle.primaryText, null)
        val stockNameFontStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, stockNameFontSize)

        val stockNameLabel = AppCompatTextView(ViewBuilder.getContext(nameRow))
        ViewStyler.layoutNode(stockNameLabel).setEnabled(true)
        stockNameLabel.applyBaseStyle(stockNameFontStyle)
        stockNameLabel.isHorizontalScrollBarEnabled = false
        stockNameLabel.isVerticalScrollBarEnabled = false
        stockNameLabel.applyClassNames("font-text-bold flex-basis-0 flex-grow")
        stockNameLabel.applyAutoResize(true)

        // Name, market, price and change ratio are bound reactively, while stock code and exchange
        // are read once when the card is built.
        cardVm.shortName
            .subscribe(RxTextView.text(stockNameLabel))
            .addTo(relatedStockCardDisposables)

        ViewBuilder.addView(nameRow, stockNameLabel)
        ViewBuilder.addView(card, nameRow)

        // STOCK LINE 2
        val codeRow = FlexRowView(ViewBuilder.getContext(card))
        ViewStyler.layoutNode(codeRow).setEnabled(true)
        codeRow.applyBaseStyle(null)
        codeRow.setMarginTop(DimensionUtils.dip(codeRow.context, 1))

        val stockCode = cardVm.stockCode
        val stockCodeFontSize = combineRules(LabelStyle.size8, null)
        val stockCodeFontStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, stockCodeFontSize)

        val stockCodeLabel = AppCompatTextView(ViewBuilder.getContext(codeRow))
        ViewStyler.layoutNode(stockCodeLabel).setEnabled(true)
        stockCodeLabel.applyBaseStyle(stockCodeFontStyle)
        stockCodeLabel.isHorizontalScrollBarEnabled = false
        stockCodeLabel.isVerticalScrollBarEnabled = false
        stockCodeLabel.text = stockCode
        stockCodeLabel.applyClassNames("text-dark-gray")
        ViewBuilder.addView(codeRow, stockCodeLabel)

        // formatExchange needs a Context, so the label text is computed from the row's context
        // when the card is built.
        val exchange = cardVm.formatExchange(codeRow.context)
        val exchangeFontSize = combineRules(LabelStyle.size8, null)
        val exchangeFontStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, exchangeFontSize)

        val exchangeLabel = AppCompatTextView(ViewBuilder.getContext(codeRow))
        ViewStyler.layoutNode(exchangeLabel).setEnabled(true)
        exchangeLabel.applyBaseStyle(exchangeFontStyle)
        exchangeLabel.isHorizontalScrollBarEnabled = false
        exchangeLabel.isVerticalScrollBarEnabled = false
        exchangeLabel.text = exchange
        exchangeLabel.applyClassNames("ml-2xs")
        exchangeLabel.applyClassNames("text-dark-gray")
        ViewBuilder.addView(codeRow, exchangeLabel)

        val marketFontSize = combineRules(LabelStyle.size8, null)
        val marketFontStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, marketFontSize)

        val marketLabel = AppCompatTextView(ViewBuilder.getContext(codeRow))
        ViewStyler.layoutNode(marketLabel).setEnabled(true)
        marketLabel.applyBaseStyle(marketFontStyle)
        marketLabel.isHorizontalScrollBarEnabled = false
        marketLabel.isVerticalScrollBarEnabled = false
        marketLabel.applyClassNames("text-dark-gray flex-basis-0 flex-grow")
        marketLabel.applyAutoResize(true)

        cardVm.market.subscribe(marketLabel.textWithLayout())
            .addTo(relatedStockCardDisposables)

        ViewBuilder.addView(codeRow, marketLabel)
        ViewBuilder.addView(card, codeRow)

        // STOCK LINE 3
        val priceRow = FlexRowView(ViewBuilder.getContext(card))
        ViewStyler.layoutNode(priceRow).setEnabled(true)
        priceRow.applyBaseStyle(null)
        priceRow.setMarginTop(DimensionUtils.dip(priceRow.context, 4))

        val priceTitleFontSize = combineRules(LabelStyle.size8, null)
        val priceTitleFont = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, priceTitleFontSize)

        val priceTitleLabel = AppCompatTextView(ViewBuilder.getContext(priceRow))
        ViewStyler.layoutNode(priceTitleLabel).setEnabled(true)
        priceTitleLabel.applyBaseStyle(priceTitleFont)
        priceTitleLabel.isHorizontalScrollBarEnabled = false
        priceTitleLabel.isVerticalScrollBarEnabled = false
        priceTitleLabel.setText(R.string.fintosdetail_label_current_price)
        priceTitleLabel.applyClassNames("text-dark-gray")
        ViewBuilder.addView(priceRow, priceTitleLabel)

        val priceNumberRule = LabelStyle.numberText.combine(null)
        val priceFontSize = combineRules(LabelStyle.primaryText, priceNumberRule)
        val priceFont = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, priceFontSize)

        val priceLabel = AppCompatTextView(ViewBuilder.getContext(priceRow))
        ViewStyler.layoutNode(priceLabel).setEnabled(true)
        priceLabel.applyBaseStyle(priceFont)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        priceLabel.applyClassNames("flex-basis-0 flex-grow")
        priceLabel.applyAutoResize(true)

        cardVm.price.subscribe(RxTextView.text(priceLabel))
            .addTo(relatedStockCardDisposables)

        ViewBuilder.addView(priceRow, priceLabel)
        ViewBuilder.addView(card, priceRow)

        val changeRow = FlexRowView(ViewBuilder.getContext(card))
        ViewStyler.layoutNode(changeRow).setEnabled(true)
        changeRow.applyBaseStyle(null)

        val changeTitleFontSize = combineRules(LabelStyle.size8, null)
        val changeTitleFont = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, changeTitleFontSize)

        val changeTitleLabel = AppCompatTextView(ViewBuilder.getContext(changeRow))
        ViewStyler.layoutNode(changeTitleLabel).setEnabled(true)
        changeTitleLabel.applyBaseStyle(changeTitleFont)
        changeTitleLabel.isHorizontalScrollBarEnabled = false
        changeTitleLabel.isVerticalScrollBarEnabled = false
        changeTitleLabel.setText(R.string.fintosdetail_label_price_change_ratio)
        changeTitleLabel.applyClassNames("text-dark-gray")
        ViewBuilder.addView(changeRow, changeTitleLabel)

        val changeValueRow = FlexRowView(ViewBuilder.getContext(changeRow))
        ViewStyler.layoutNode(changeValueRow).setEnabled(true)
        changeValueRow.applyBaseStyle(null)
        changeValueRow.applyClassNames("items-end flex-basis-0 flex-grow")

        val changePctNumberRule = LabelStyle.numberText.combine(null)
        val changePctFontSize = combineRules(LabelStyle.primaryText, changePctNumberRule)
        val changePctFont = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, changePctFontSize)

        val changeRatioLabel = AppCompatTextView(ViewBuilder.getContext(changeValueRow))
        ViewStyler.layoutNode(changeRatioLabel).setEnabled(true)
        changeRatioLabel.applyBaseStyle(changePctFont)
        changeRatioLabel.isHorizontalScrollBarEnabled = false
        changeRatioLabel.isVerticalScrollBarEnabled = false
        changeRatioLabel.applyClassNames("flex-basis-0 flex-grow")
        changeRatioLabel.applyAutoResize(true)

        cardVm.changeRatio.subscribe(RxTextView.text(changeRatioLabel))
            .addTo(relatedStockCardDisposables)

        // changeRatioColor emits a theme attribute, which is resolved to a color against the
        // label's context before it is applied.
        cardVm.changeRatioColor
            .map { color ->
                changeRatioLabel.context.getColorFromTheme(color)
            }
            .subscribe(RxTextView.color(changeRatioLabel))
            .addTo(relatedStockCardDisposables)

        ViewBuilder.addView(changeValueRow, changeRatioLabel)

        val percentageFontSize = combineRules(LabelStyle.size9, null)
        val percentageFont = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, percentageFontSize)

        val percentageLabel = AppCompatTextView(ViewBuilder.getContext(changeValueRow))
        ViewStyler.layoutNode(percentageLabel).setEnabled(true)
        percentageLabel.applyBaseStyle(percentageFont)
        percentageLabel.isHorizontalScrollBarEnabled = false
        percentageLabel.isVerticalScrollBarEnabled = false
        percentageLabel.setText(R.string.unit_percent)
        percentageLabel.setMarginBottom(DimensionUtils.dip(percentageLabel.context, 3))

        // The percent sign gets the same resolved color, so the number and its unit always match.
        cardVm.changeRatioColor
            .map { color ->
                percentageLabel.context.getColorFromTheme(color)
            }
            .subscribe(RxTextView.color(percentageLabel))
            .addTo(relatedStockCardDisposables)

        ViewBuilder.addView(changeValueRow, percentageLabel)
        ViewBuilder.addView(changeRow, changeValueRow)
        ViewBuilder.addView(card, changeRow)
        ViewBuilder.addView(manager, card)
    }

    /**
     * Adds a blank cell with the same flex, height and margin as a real card, but without
     * background, click handling or content, so a lone card keeps half the row's width.
     */
    private fun layoutRelatedStockDummyCardInRow(
        manager: ViewManager
    ) {
        val dummyCard = LgView(ViewBuilder.getContext(manager))
        ViewStyler.layoutNode(dummyCard).setEnabled(true)
        dummyCard.applyBaseStyle(null)
        dummyCard.applyClassNames("flex-basis-0 flex-grow px-md")

        dummyCard.mergeStyle {
            height(DimensionUtils.dip(dummyCard.context, 112))
            margin(DimensionUtils.dip(dummyCard.context, 8))
        }
        ViewBuilder.addView(manager, dummyCard)
    }

    /**
     * Adds the "about" link below the content; it calls presenter.showHelpModal and is visible
     * only while enableEmptyView emits true.
     */
    private fun aboutFintos(manager: ViewManager) {
        val aboutContainer = LgView(ViewBuilder.getContext(manager))
        ViewStyler.layoutNode(aboutContainer).setEnabled(true)
        aboutContainer.applyBaseStyle(null)
        aboutContainer.applyClassNames("mt-xl mb-lg ml-md")

        // detailContentView must already be assigned here, which is why createView calls content
        // first.
        detailContentView.enableEmptyView
            .subscribe(aboutContainer.yogaVisibility())
            .addTo(lifecycleDisposables())

        val aboutButton = MaskedRippleFrameLayout(ViewBuilder.getContext(aboutContainer))
        ViewStyler.layoutNode(aboutButton).setEnabled(true)
        aboutButton.applyBaseStyle(null)
        aboutButton.setYogaHeight(DimensionUtils.dip(aboutButton.context, 20))
        aboutButton.applyClassNames("justify-center")

        val labelFontSize = combineRules(LabelStyle.size8, null)
        val labelFont = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, labelFontSize)

        val aboutLabel = AppCompatTextView(ViewBuilder.getContext(aboutButton))
        ViewStyler.layoutNode(aboutLabel).setEnabled(true)
        aboutLabel.applyBaseStyle(labelFont)
        aboutLabel.isHorizontalScrollBarEnabled = false
        aboutLabel.isVerticalScrollBarEnabled = false
        aboutLabel.setText(R.string.fintoslist_label_about_fintos)
        aboutLabel.applyClassNames("text-primary")
        ViewBuilder.addView(aboutButton, aboutLabel)

        aboutButton.setExclusiveOnClick { presenter.showHelpModal() }

        ViewBuilder.addView(aboutContainer, aboutButton)
        ViewBuilder.addView(manager, aboutContainer)
    }

    /**
     * Creates the HTML content view inside a themed, bordered container and stores it in
     * detailContentView for the visibility bindings in createView and aboutFintos.
     */
    private fun content(manager: ViewManager) {
        manager.lgViewWithAppTheme(R.style.VRWhiteTheme) {
            applyClassNames("px-md pt-md bg-default border-t-0.5 border-light")

            val htmlContent = vm.htmlContent
            // A null vm.htmlContent is replaced before the view is created, so fintosContentView
            // always receives a non-null string.
            detailContentView = fintosContentView(
                htmlContent ?: "",
                urlOpenable,
                proxyCredentialProvider,
                presenter
            )
        }
    }

    /**
     * Adds the report title and its formatted date. Both are read once from vm.report, and a null
     * report leaves both labels with null text.
     */
    private fun layoutNewsReport(manager: ViewManager) {
        val reportContainer = LgView(ViewBuilder.getContext(manager))
        ViewStyler.layoutNode(reportContainer).setEnabled(true)
        reportContainer.applyBaseStyle(null)
        reportContainer.applyClassNames("p-md")

        val title = vm.report?.title
        val titleFontSize = combineRules(LabelStyle.primaryText, null)
        val titleFont = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, titleFontSize)

        val titleLabel = AppCompatTextView(ViewBuilder.getContext(reportContainer))
        ViewStyler.layoutNode(titleLabel).setEnabled(true)
        titleLabel.applyBaseStyle(titleFont)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.applyClassNames("font-text-bold")
        ViewBuilder.addView(reportContainer, titleLabel)

        val dateRow = FlexRowView(ViewBuilder.getContext(reportContainer))
        ViewStyler.layoutNode(dateRow).setEnabled(true)
        dateRow.applyBaseStyle(null)
        dateRow.setMarginTop(DimensionUtils.dip(dateRow.context, 8))

        // The date goes through toMonthDayHourMinuteString with the row's context; a missing
        // report or dateTime gives null text.
        val dateText = vm.report?.dateTime?.toMonthDayHourMinuteString(dateRow.context)
        val dateFontSize = combineRules(LabelStyle.size8, null)
        val dateFont = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, dateFontSize)

        val dateLabel = AppCompatTextView(ViewBuilder.getContext(dateRow))
        ViewStyler.layoutNode(dateLabel).setEnabled(true)
        dateLabel.applyBaseStyle(dateFont)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.text = dateText
        dateLabel.applyClassNames("text-dark-gray")
        ViewBuilder.addView(dateRow, dateLabel)
        ViewBuilder.addView(reportContainer, dateRow)
        ViewBuilder.addView(manager, reportContainer)
    }

    /**
     * The sheet container; its current height is the start value for drags and animations.
     */
    private lateinit var sheetView: LgView
    private lateinit var headerView: LgView

    /**
     * The scroll view inside the sheet; it is told not to intercept touches while the header is
     * dragged.
     */
    lateinit var scrollView: ObservableScrollView
    private lateinit var detailContentView: FintosContentHeightWebView
    private lateinit var contentView: LgView

    /**
     * Replaced on every card-grid build by the disposable lgDynamicLayout passes in; card bindings
     * are added to whichever instance is current.
     */
    private var relatedStockCardDisposables = CompositeDisposable()

    private val smallSheetConfig: SmallSheetHeight by lazy { SmallSheetHeight(context) }
    private val mediumSheetConfig: MediumSheetHeight by lazy { MediumSheetHeight(context) }
    /**
     * Lazy, so it is computed once, on first access, and keeps the contentView height from that
     * moment. contentView must already be assigned when that first access happens.
     */
    private val largeSheetConfig: LargeSheetHeight by lazy {
        // Candidate height is the 58dp header, the same value as in layoutHeaderView, plus the
        // measured card list; without a context the dp part counts as 0.
        val contentHeight = (if (context != null) DimensionUtils.dip(context, 58) else 0) + contentView.height
        // The cap is 65% of deviceHeight, plus 45dp when the modal header is shown. For example,
        // with deviceHeight 2000 and no modal header, that is 1300 px.
        val maxHeight = (deviceHeight * 0.65).toInt() +
            if (vm.showModalHeader.someValue) (if (context != null) DimensionUtils.dip(context, 45) else 0) else 0
        LargeSheetHeight(contentHeight, maxHeight)
    }

    /**
     * Drag bookkeeping: sheet height and rawY when the finger went down, plus the rawY of the
     * previous event.
     */
    private var actionStartSheetHeight: Int = 0
    private var lastRawY: Float = 0.0f

    private var actionStartRawY: Float = 0.0f
    /**
     * Direction of the most recent move only, not of the whole gesture; the snap decision in
     * pickSheetState uses it.
     */
    private var swipeDirection: SwipeDirection = SwipeDirection.NO_SWIPE
    /**
     * The running snap animation, if any; it is cancelled on a new touch and before each new
     * animation.
     */
    private var sheetAnimator: ValueAnimator? = null


    /**
     * rawY grows downward, so the finger's displacement is subtracted. Starting at height 300 and
     * rawY 1000, a finger at rawY 950 gives diff -50 and height 350. No limit is applied here.
     */
    private fun calculateSheetHeight(actionStartSheetHeight: Int, rawY: Float, actionStartRawY: Float): Int {
        val diff = (rawY - actionStartRawY).toInt()
        return actionStartSheetHeight - diff
    }

    /**
     * A positive delta means the finger moved down the screen. Two events at the same rawY give
     * NO_SWIPE, even in the middle of a drag.
     */
    private fun calculateSwipeDirection(rawY: Float, lastRawY: Float): SwipeDirection {
        val diff = rawY - lastRawY
        return when {
            diff > 0.0f -> SwipeDirection.DOWN
            diff == 0.0f -> SwipeDirection.NO_SWIPE
            else -> SwipeDirection.UP
        }
    }

    /**
     * Drives a header drag: down records the start, move resizes the sheet directly, and up or
     * cancel snaps it to a chosen height.
     */
    private fun handleSwipeTouch(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Cancelling first lets a finger catch a sheet in mid-animation; the drag then
                // starts from whatever height the sheet has at that instant.
                sheetAnimator?.cancel()
                swipeDirection = SwipeDirection.NO_SWIPE
                actionStartSheetHeight = sheetView.height
                actionStartRawY = event.rawY
                lastRawY = event.rawY
                // Keeps the parents from stealing the gesture while the header is dragged; the
                // request is cleared on up or cancel.
                scrollView.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                swipeDirection = calculateSwipeDirection(event.rawY, lastRawY)
                lastRawY = event.rawY
                val sheetHeight = calculateSheetHeight(actionStartSheetHeight, event.rawY, actionStartRawY)
                setSheetHeight(sheetHeight)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                scrollView.requestDisallowInterceptTouchEvent(false)
                // Only the last move's direction counts. A drag that goes up and then ends with a
                // small downward move is treated as DOWN.
                val snapTarget = pickSheetState(sheetView.height, swipeDirection)
                moveSheetTo(snapTarget)
            }
        }
    }

    /**
     * The new yoga height only takes effect after a layout pass, so the parent is asked for one; a
     * detached sheet with no parent is only resized.
     */
    private fun setSheetHeight(sheetHeight: Int) {
        sheetView.setYogaHeight(sheetHeight)
        sheetView.parent?.requestLayout()
    }

    /**
     * Chooses the snap target from the final height. Without a last move, only an exact match with
     * small or medium keeps that state, and anything else, such as a height stopped in
     * mid-animation, goes to large. Going up with small 100 and medium 300, a height of 250 snaps
     * to medium. Going down, it snaps to the next size at or below the height.
     */
    private fun pickSheetState(sheetHeight: Int, lastSwipeDirection: SwipeDirection): SheetHeightProvider {
        return when (lastSwipeDirection) {
            SwipeDirection.NO_SWIPE -> when {
                sheetHeight == smallSheetConfig.height -> smallSheetConfig
                sheetHeight == mediumSheetConfig.height -> mediumSheetConfig
                else -> largeSheetConfig
            }
            SwipeDirection.UP -> when {
                sheetHeight < smallSheetConfig.height -> smallSheetConfig
                sheetHeight < mediumSheetConfig.height -> mediumSheetConfig
                else -> largeSheetConfig
            }
            SwipeDirection.DOWN -> when {
                sheetHeight > largeSheetConfig.height -> largeSheetConfig
                sheetHeight > mediumSheetConfig.height -> mediumSheetConfig
                else -> smallSheetConfig
            }
        }
    }

    /**
     * Maps a published state back to its height provider; used for the sheet's starting height.
     */
    private fun sheetConfigForState(sheetState: SheetState): SheetHeightProvider = when(sheetState) {
        SheetState.LARGE_SHEET -> largeSheetConfig
        SheetState.MEDIUM_SHEET -> mediumSheetConfig
        SheetState.SMALL_SHEET -> smallSheetConfig
    }

    /**
     * Animates from the sheet's current height to the target. A cancelled animation still gets
     * onAnimationEnd, so the local flag stops a cancelled run from jumping to its old target after
     * a new drag or animation has taken over.
     */
    private fun animateSheet(target: SheetHeightProvider, duration: DurationProvider) {
        val start = sheetView.height
        val end = target.height
        sheetAnimator?.cancel()
        var cancelled = false
        sheetAnimator = ValueAnimator.ofInt(start, end).apply {
            setDuration(duration.duration)
            setInterpolator(AccelerateDecelerateInterpolator())
            // Every frame writes the height through setSheetHeight, so each frame also requests a
            // layout.
            addUpdateListener { animator -> setSheetHeight(animator.animatedValue as Int) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The final exact write ensures the target height is reached, whatever value
                    // the last animation frame produced.
                    if (!cancelled) setSheetHeight(end)
                }
                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }
                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * The state is published as soon as the animation starts, not when it ends, so observers see
     * the target before the sheet gets there.
     */
    private fun moveSheetTo(target: SheetHeightProvider, duration: DurationProvider = ShortDuration) {
        animateSheet(target, duration)
        publishSheetState(target)
    }

    private fun publishSheetState(target: SheetHeightProvider) {
        // The same subject is read in layoutSheetView for the starting height, so the last snap
        // decides the height of a newly built sheet.
        vm.relatedStockSheetState.onNext(target.state)
    }

    /**
     * NO_SWIPE covers both "no move yet" after ACTION_DOWN and a move with zero vertical delta.
     */
    enum class SwipeDirection {
        UP,
        DOWN,
        NO_SWIPE
    }

    companion object
}
