/*
 * Builds a bottom sheet of related-stock cards in a Yoga flex layout. layoutSheetView pins an
 * outer view to the bottom edge and stacks three children in it: a gradient shadow strip, the
 * sheet body and a loading indicator. The sheet body holds the header from layoutHeaderView above
 * a scroll view filled by layoutContentView. Each built piece is handed to the
 * RelatedStockSheetAdapter, which also attaches its swipe gesture to the header. The view model's
 * streams drive what is shown, and most subscriptions are added to the caller's
 * CompositeDisposable, so disposing it stops those updates.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock

import io.reactivex.rxkotlin.addTo
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.loadingAny
import jp.ne.alravel.sasanqua.view.extensions.lgViewWithAppTheme
import kc.LgView
import kc.yogaNode
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.flexHeight
import simplex.laguna.ui.extensions.flexWidth
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout
import io.reactivex.Observable
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.DimensionUtils

/**
 * The adapter's headerView, contentView, scrollView and sheetView fields are each assigned only
 * after the matching view has been built. The onTapCard callback is passed through to every card,
 * and ui.owner decides whether the loading indicator gets bound.
 */
fun ViewManager.layoutSheetView(vm: RelatedStockSheetViewModel, adapter: RelatedStockSheetAdapter, compositeDisposable: CompositeDisposable, ui: AnkoContext<Any>, onTapCard: (RelatedStockCardViewModel) -> Unit): LgView {
    return lgViewWithAppTheme(R.style.VRWhiteTheme) {
        // make shadow effect on the top of stock cards
        val upperShadow = LgView(AnkoInternals.getContext(this))
        upperShadow.yogaNode.setLayoutEnabled(true)
        upperShadow.applyStyle(null)
        upperShadow.flexHeight(DimensionUtils.dip(upperShadow.context, 10))
        // The gradient runs from dark gray at the bottom to clear at the top, so the 10dp strip
        // darkens toward the edge of the stock list beneath it.
        upperShadow.background = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(
                upperShadow.context.getColorFromTheme(R.attr.lg_color_dark_gray),
                upperShadow.context.getColorFromTheme(R.attr.lg_color_clear)
            )
        )
        upperShadow.alpha = 0.3f
        AnkoInternals.addView(this, upperShadow)
        // The whole sheet, shadow included, is shown or hidden by vm.showSheet through Yoga
        // visibility.
        vm.showSheet.subscribe(yogaVisibility()).addTo(compositeDisposable)
        // Absolute position with bottom, left and right set to 0 anchors the sheet to the parent's
        // bottom at full width. Content height then comes from the children.
        mergeStyle {
            position = YogaPositionType.ABSOLUTE
            bottom = 0
            left = 0
            right = 0
        }

        val stocklist = LgView(AnkoInternals.getContext(this))
        stocklist.yogaNode.setLayoutEnabled(true)
        stocklist.applyStyle(null)
        stocklist.styleClasses("bg-default")
        // The starting height is taken from the adapter's config for the sheet state that
        // someValue reads from vm.sheetState.
        stocklist.flexHeight(adapter.getConfigFor(vm.sheetState.someValue).height)
        val header = stocklist.layoutHeaderView(vm.swipeBarImage)
        // The swipe gesture is attached to the header, so dragging the header is what moves the
        // sheet.
        adapter.setSwipeGesture(header)
        adapter.headerView = header
        val scrollView = ObservableScrollView(AnkoInternals.getContext(stocklist))
        scrollView.yogaNode.setLayoutEnabled(true)
        scrollView.applyStyle(null)
        scrollView.yogaNode.setLayoutEnabled(true)
        scrollView.flexGrow()
        // flexGrow combined with a zero base height makes the scroll view fill whatever height is
        // left below the 58dp header. For example, a 300dp sheet leaves 242dp of scrollable area.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.id = R.id.market_overview_scroll
        // The trailing lambda becomes onTapAddition, so tapping the show-more row calls
        // vm.refreshDisplayedCards.
        adapter.contentView = scrollView.layoutContentView(
            vm.displayCardViewModels,
            vm.isMoreShowLabel,
            compositeDisposable,
            { onTapCard(it) }
        ) { vm.refreshDisplayedCards() }
        AnkoInternals.addView(stocklist, scrollView)
        adapter.scrollView = scrollView
        AnkoInternals.addView(this, stocklist)
        adapter.sheetView = stocklist

        // loading indicator
        val loadingView = LoadingView(AnkoInternals.getContext(this), LoadingViewUI())
        loadingView.yogaNode.setLayoutEnabled(true)
        loadingView.applyStyle(null)
        // The loading indicator is driven only when the owner implements ApiLoadingHost. Otherwise
        // it is still added to the layout, but nothing updates its visibility.
        val apiMixinAware = ui.owner as? ApiLoadingHost
        if (apiMixinAware != null) {
            // The loading state for this one key is pushed into loadingView.loadingVisible as it
            // changes.
            apiMixinAware.loadingAny(listOf("RelatedStockSheetAdapter.loadingStockDetailKey"))
                    .subscribe(loadingView.loadingVisible::onNext)
                .addTo(compositeDisposable)
        }
        // The loading view is added last, after the shadow and the sheet body.
        AnkoInternals.addView(this, loadingView)
    }
}

/**
 * The title container and the spacer both use flex-basis 0 with grow, so they split the free width
 * equally. This keeps the 40dp swipe bar centered in the row.
 */
fun ViewManager.layoutHeaderView(swipeBarImage: Observable<Int>): LgView {
    val headerView = FlexRowView(AnkoInternals.getContext(this))
    headerView.yogaNode.setLayoutEnabled(true)
    headerView.applyStyle(null)
    headerView.styleClasses("justify-between")
    headerView.flexHeight(DimensionUtils.dip(headerView.context, 58))

    val titleContainer = LgView(AnkoInternals.getContext(headerView))
    titleContainer.yogaNode.setLayoutEnabled(true)
    titleContainer.applyStyle(null)
    titleContainer.styleClasses("justify-end flex-basis-0 flex-grow")
    val textStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.size8, null))
    val titleLabel = AppCompatTextView(AnkoInternals.getContext(titleContainer))
    titleLabel.yogaNode.setLayoutEnabled(true)
    titleLabel.applyStyle(textStyle)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.setText(R.string.related_stock_label_stock)
    titleLabel.styleClasses("ml-md mb-sm font-text-bold")
    AnkoInternals.addView(titleContainer, titleLabel)
    AnkoInternals.addView(headerView, titleContainer)

    val scaleType = ImageView.ScaleType.FIT_CENTER
    val swipeBarVm = ImageViewModel()
    val swipeBar = ImageViewWrapper(AnkoInternals.getContext(headerView), swipeBarVm, scaleType)
    swipeBar.yogaNode.setLayoutEnabled(true)
    swipeBar.applyStyle(null)
    swipeBar.flexWidth(DimensionUtils.dip(swipeBar.context, 40))
    swipeBar.flexHeight(DimensionUtils.dip(swipeBar.context, 30))
    // Each emitted resource Int is wrapped in RxOptional and fed to the swipe bar's imageResource.
    swipeBarImage.map { RxOptional(it) }.subscribe(swipeBar.vm.imageResource)
    AnkoInternals.addView(headerView, swipeBar)

    val spacer = LgView(AnkoInternals.getContext(headerView))
    spacer.yogaNode.setLayoutEnabled(true)
    spacer.applyStyle(null)
    spacer.styleClasses("flex-basis-0 flex-grow")
    AnkoInternals.addView(headerView, spacer)
    // The header is added to the receiver and also returned, so the caller can attach gestures to
    // it.
    AnkoInternals.addView(this, headerView)
    return headerView
}

/**
 * Lays out the cards two per row, followed by a show-more row. The whole layout is rebuilt
 * whenever cardVm emits a new list.
 */
fun ViewManager.layoutContentView(cardVm: BehaviorSubject<List<RelatedStockCardViewModel>>, isVisibleMoreShowLabel: Observable<Boolean>, compositeDisposable: CompositeDisposable,
                                  onTapCard: (RelatedStockCardViewModel) -> Unit,
                                  onTapAddition: (View) -> Unit): LgView {
    val contentView = LgView(AnkoInternals.getContext(this))
    contentView.yogaNode.setLayoutEnabled(true)
    contentView.applyStyle(null)
    contentView.styleClasses("pb-xl")
    contentView.mergeStyle {
        paddingHorizontal = DimensionUtils.dip(contentView.context, 8)
    }
    // The builder runs once per emitted list. Its disposable parameter ties the show-more
    // visibility subscription to that build. For example, 5 cards give rows for indices 0–1 and
    // 2–3, then index 4 alongside a dummy card. An empty list produces only the show-more row.
    contentView.lgDynamicLayout(cardVm) { list, disposable ->
        repeat(list.size / 2) { i ->
            val row = FlexRowView(AnkoInternals.getContext(this))
            row.yogaNode.setLayoutEnabled(true)
            row.applyStyle(null)
            // The click lambda captures the list and i, so each tap reports the view model of the
            // card in that exact slot.
            row.addRelatedStockCard(list[i * 2], compositeDisposable) { onTapCard(list[i * 2]) }
            row.addRelatedStockCard(list[i * 2 + 1], compositeDisposable) { onTapCard(list[i * 2 + 1]) }
            AnkoInternals.addView(this, row)
        }

        // the last card of an odd count shares its row with a dummy card
        if (list.size % 2 == 1) {
            val row = FlexRowView(AnkoInternals.getContext(this))
            row.yogaNode.setLayoutEnabled(true)
            row.applyStyle(null)
            row.addRelatedStockCard(list[list.size - 1], compositeDisposable) { onTapCard(list[list.size - 1]) }
            row.addRelatedStockDummyCard()
            AnkoInternals.addView(this, row)
        }

        val showMoreView = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
        showMoreView.yogaNode.setLayoutEnabled(true)
        showMoreView.applyStyle(null)
        // setExclusiveOnClick forwards the clicked view to onTapAddition.
        showMoreView.setExclusiveOnClick { onTapAddition(it) }
        // The show-more row appears or disappears as isVisibleMoreShowLabel emits, and this is
        // bound to the per-build disposable.
        isVisibleMoreShowLabel.subscribe(showMoreView.yogaVisibility()).addTo(disposable)
        val moreShowStr = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val showMoreLabel = AppCompatTextView(AnkoInternals.getContext(showMoreView))
        showMoreLabel.yogaNode.setLayoutEnabled(true)
        showMoreLabel.applyStyle(moreShowStr)
        showMoreLabel.isHorizontalScrollBarEnabled = false
        showMoreLabel.isVerticalScrollBarEnabled = false
        showMoreLabel.setText(R.string.related_stock_label_show_more)
        showMoreLabel.styleClasses("text-xs text-primary flex-grow mt-xs text-align-center")
        AnkoInternals.addView(showMoreView, showMoreLabel)
        AnkoInternals.addView(this, showMoreView)
    }.addTo(compositeDisposable)
    // The content view is added inside the receiver scroll view and returned, which is how the
    // caller stores it as adapter.contentView.
    AnkoInternals.addView(this, contentView)
    return contentView
}
