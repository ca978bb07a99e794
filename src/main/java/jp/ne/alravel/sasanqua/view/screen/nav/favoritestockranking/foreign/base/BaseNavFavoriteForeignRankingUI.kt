/*
 * Builds the screen for a ranked list of favorite foreign stocks as a tree of Yoga-managed views.
 * The root holds, in order, an empty-state message, a pull-to-refresh scrolling list of stock
 * cards, and a loading view. Subclasses supply the item stream and the rank shown for each
 * position, and the base class turns each item into a card. Visibility and text follow
 * parentVM.emptyState, parentVM.enabled and the item stream. Every subscription is added to the
 * inherited disposable, and refresh and card taps are passed on to the two presenters.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.base

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import app.binding.favorite.FavoriteForeignStockItem
import app.binding.favorite.UiMessage
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.FavoriteForeignRankingPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.FavoriteForeignRankingViewModel
import jp.ne.alravel.sasanqua.view.style.cardStyle
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.autoResize
import simplex.laguna.ui.extensions.children
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resolveColor
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleRules
import simplex.laguna.ui.style.styleClass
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
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R as AppR

/**
 * presenter only receives card taps; parentPresenter only receives pull-to-refresh reloads;
 * parentVM supplies emptyState and enabled. When parentAPIMixin is null, the loading view is still
 * added but nothing ever feeds its loadingVisible.
 */
abstract class BaseNavFavoriteForeignRankingUI(
    private val presenter: BaseNavFavoriteForeignRankingPresenter,
    val parentVM: FavoriteForeignRankingViewModel,
    private val parentPresenter: FavoriteForeignRankingPresenter,
    private val parentAPIMixin: APIMixin?
) :
    LifecycleDisposables() {
    /**
     * Called twice per createView: once to fill the card list and once inside showList. Both calls
     * should yield the same items, or the list's visibility can disagree with the cards it holds.
     */
    abstract fun favoriteStockList(): Observable<List<FavoriteForeignStockItem>>
    /**
     * Maps a zero-based list position to the rank shown on the card, which is also passed to
     * onItemClick. For example, if rankAt(0) returns 1, the first card shows "1" and a tap on it
     * reports 1.
     */
    abstract fun rankAt(index: Int): Int

    /**
     * Builds the tree bottom-up: each child is created with its parent's context, configured, and
     * then attached with ViewBuilder.addView. Nothing is added to ui until root is complete. The
     * root's children end up as the empty layout, then swipeRefresh, then loadingView.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rootStyle = ViewStyle.rootStyle()
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        root.yogaNode.setManaged(true)
        root.applyStyle(rootStyle)
        root.styleClass("flex-grow bg-secondary")
        // Runs with root as the receiver, so the empty-state layout becomes root's first child,
        // placed ahead of the list.
        root.layoutEmpty()

        // 引っ張って更新
        val colorAttrs = listOf(R.attr.lg_color_default)
        val swipeRefresh = SwipeRefreshLayout(ViewBuilder.getContext(root))
        swipeRefresh.yogaNode.setManaged(true)
        swipeRefresh.applyStyle(null)
        // 内部のビューはレイアウトの対象外
        for (child in swipeRefresh.children) {
            child.yogaNode.setIncludedInLayout(false)
        }
        val context = swipeRefresh.context
        swipeRefresh.setColorSchemeColors(*IntArray(colorAttrs.size) { i -> context.resolveColor(colorAttrs[i]) })
        swipeRefresh.flexGrow()
        // The lambda's receiver is passed straight to reloadAsync, so the parent presenter drives
        // the refresh task.
        swipeRefresh.onRefreshWithTask {
            parentPresenter.reloadAsync(this)
        }

        // データがからの時は隠す
        showList().subscribe(swipeRefresh.yogaVisibility()).addTo(disposable)

        val scrollView = ObservableScrollView(ViewBuilder.getContext(swipeRefresh))
        scrollView.yogaNode.setManaged(true)
        scrollView.applyStyle(null)
        scrollView.yogaNode.setManaged(true)
        scrollView.flexGrow()
        // A zero height combined with flexGrow makes the scroll view take the space left over in
        // its parent instead of growing to fit its content. SCROLL overflow then lets the cards
        // extend beyond that height.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)

        val outerLayout = LgView(ViewBuilder.getContext(scrollView))
        outerLayout.yogaNode.setManaged(true)
        outerLayout.applyStyle(null)

        val listLayout = LgView(ViewBuilder.getContext(outerLayout))
        listLayout.yogaNode.setManaged(true)
        listLayout.applyStyle(null)
        // For each emitted list, the block adds one card per item. The zero-based position goes
        // through rankAt before it reaches the card, so the card never sees the raw position.
        listLayout.lgDynamicLayout(favoriteStockList()) { list, _ ->
            list.forEachIndexed { rank, item ->
                homeFavoriteForeignStockCardViewController(rankAt(rank), item)
            }
        }
        ViewBuilder.addView(outerLayout, listLayout)
        ViewBuilder.addView(scrollView, outerLayout)
        // Fixed id on the scroll view so it can be looked up by id elsewhere.
        scrollView.id = AppR.id.lg_scrollable_favorite_foreign_ranking_view
        ViewBuilder.addView(swipeRefresh, scrollView)
        ViewBuilder.addView(root, swipeRefresh)

        val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
        loadingView.yogaNode.setManaged(true)
        loadingView.applyStyle(null)
        // The string key selects which loading state to follow. Each emission is forwarded to
        // loadingVisible. With a null mixin, the safe-call chain stops here and no subscription is
        // made.
        parentAPIMixin?.loadingObservable("FavoriteForeignRankingPresenter:loadFavoriteForeignStockRankingKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposable)
        ViewBuilder.addView(root, loadingView)
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Adds a padded layout holding one centered label. Its text comes from emptyMessage and its
     * visibility from showEmptyMessage, and both follow each emission of parentVM.emptyState.
     */
    private fun ViewManager.layoutEmpty() {
        val layout = LgView(ViewBuilder.getContext(this))
        layout.yogaNode.setManaged(true)
        layout.applyStyle(null)
        layout.styleClass("px-md py-xl")
        val labelRule = mergeStyleRules(LabelStyle.baseRule(), LabelStyle.colorRule(), LabelStyle.fontRule(), null)
        val label = AppCompatTextView(ViewBuilder.getContext(layout))
        label.yogaNode.setManaged(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.styleClass("text-2xs text-align-center")
        // For NoneMessage and EmptyMessage the optional holds null, and a TextView given null
        // shows empty text.
        emptyMessage(label.context).subscribe { label.text = it.value }.addTo(disposable)
        ViewBuilder.addView(layout, label)
        showEmptyMessage().subscribe(layout.yogaVisibility()).addTo(disposable)
        ViewBuilder.addView(this, layout)
    }

    /**
     * Builds one tappable card. index is the rank already produced by rankAt, not the list
     * position. The card holds a row with a fixed-width left column (icon, rank and name, then
     * title) and a flexible right column (change caption, ratio with a percent sign, price change,
     * price caption, price).
     */
    private fun ViewManager.homeFavoriteForeignStockCardViewController(index: Int, cardModel: FavoriteForeignStockItem) {
        val card = LgView(ViewBuilder.getContext(this))
        card.yogaNode.setManaged(true)
        card.applyStyle(null)
        card.applyStyle(ViewStyle.cardStyle())
        card.styleClass("mt-md py-md m-md")

        val touchable = MaskedRippleFrameLayout(ViewBuilder.getContext(card))
        touchable.yogaNode.setManaged(true)
        touchable.applyStyle(null)
        // A tap hands the item, its displayed rank and the view's context to the presenter.
        touchable.setExclusiveOnClick {
            presenter.onItemClick(cardModel, index, touchable.context)
        }

        val contentRow = FlexRowView(ViewBuilder.getContext(touchable))
        contentRow.yogaNode.setManaged(true)
        contentRow.applyStyle(null)
        contentRow.styleClass("px-md")

        val leftColumn = ColumnView(ViewBuilder.getContext(contentRow))
        leftColumn.yogaNode.setManaged(true)
        leftColumn.applyStyle(null)
        leftColumn.mergeStyle {
            // The left column is fixed at 144 dp. The right column's flex-grow with a zero basis
            // then takes the remaining width of contentRow.
            width = leftColumn.context.dip(144)
        }

        val rankRow = FlexRowView(ViewBuilder.getContext(leftColumn))
        rankRow.yogaNode.setManaged(true)
        rankRow.applyStyle(null)

        // The icon name is wrapped in braces below, which is the icon-token form that
        // setIconicsText parses.
        val iconName = cardModel.rankingIcon().name
        val iconRule = mergeStyleRules(LabelStyle.baseRule(), LabelStyle.colorRule(), LabelStyle.fontRule(), null)
        val iconLabel = AppCompatTextView(ViewBuilder.getContext(rankRow))
        iconLabel.yogaNode.setManaged(true)
        iconLabel.applyStyle(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.styleClass("justify-center")
        // The icon and the rank number both take their text color from rankColorAttr, so they
        // share one color per card.
        iconLabel.mergeStyle {
            gravity = Gravity.CENTER_VERTICAL
            textColor = cardModel.rankColorAttr()
        }
        ViewBuilder.addView(rankRow, iconLabel)
        iconLabel.setIconicsText("{$iconName}")

        val rankText = index.toString()
        val rankRule = mergeStyleRules(LabelStyle.baseRule(), LabelStyle.colorRule(), LabelStyle.fontRule(), null)
        val rankLabel = AppCompatTextView(ViewBuilder.getContext(rankRow))
        rankLabel.yogaNode.setManaged(true)
        rankLabel.applyStyle(rankRule)
        rankLabel.isHorizontalScrollBarEnabled = false
        rankLabel.isVerticalScrollBarEnabled = false
        rankLabel.text = rankText
        rankLabel.styleClass("text-xl font-text-bold justify-center")
        rankLabel.mergeStyle {
            gravity = Gravity.CENTER_VERTICAL
            textColor = cardModel.rankColorAttr()
        }
        ViewBuilder.addView(rankRow, rankLabel)

        val nameRule = mergeStyleRules(LabelStyle.baseRule(), LabelStyle.colorRule(), LabelStyle.fontRule(), null)
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(rankRow))
        nameLabel.yogaNode.setManaged(true)
        nameLabel.applyStyle(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        // A zero basis plus flex-grow gives the name whatever width the icon and rank leave in the
        // row. autoResize shrinks the text down to 12 dp, and anything still too long is cut with
        // an ellipsis at the end.
        nameLabel.styleClass("flex-grow flex-basis-0 justify-center self-center mx-xs text-sm font-text-bold")
        nameLabel.mergeStyle {
            gravity = Gravity.CENTER_VERTICAL
        }
        nameLabel.text = cardModel.formatName(nameLabel.context)
        nameLabel.autoResize(true, minTextSize = nameLabel.context.dip(12))
        nameLabel.ellipsize = TextUtils.TruncateAt.END
        ViewBuilder.addView(rankRow, nameLabel)
        ViewBuilder.addView(leftColumn, rankRow)

        val titleRow = FlexRowView(ViewBuilder.getContext(leftColumn))
        titleRow.yogaNode.setManaged(true)
        titleRow.applyStyle(null)
        val titleRule = mergeStyleRules(LabelStyle.baseRule(), LabelStyle.colorRule(), LabelStyle.fontRule(), null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
        titleLabel.yogaNode.setManaged(true)
        titleLabel.applyStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.styleClass("text-2xs text-dark-gray")
        titleLabel.text = cardModel.formatTitle(titleLabel.context)
        titleLabel.autoResize(true)
        ViewBuilder.addView(titleRow, titleLabel)
        ViewBuilder.addView(leftColumn, titleRow)
        ViewBuilder.addView(contentRow, leftColumn)

        val rightColumn = ColumnView(ViewBuilder.getContext(contentRow))
        rightColumn.yogaNode.setManaged(true)
        rightColumn.applyStyle(null)
        rightColumn.styleClass("flex-grow flex-basis-0")

        // Caption labels merge captionRule on top of the shared base, color and font rules. Value
        // labels below merge valueRule instead.
        val fluctuationCaptionStyle = mergeStyleRules(LabelStyle.captionRule(), null)
        val fluctuationCaptionRule = mergeStyleRules(LabelStyle.baseRule(), LabelStyle.colorRule(), LabelStyle.fontRule(), fluctuationCaptionStyle)
        val fluctuationCaption = AppCompatTextView(ViewBuilder.getContext(rightColumn))
        fluctuationCaption.yogaNode.setManaged(true)
        fluctuationCaption.applyStyle(fluctuationCaptionRule)
        fluctuationCaption.isHorizontalScrollBarEnabled = false
        fluctuationCaption.isVerticalScrollBarEnabled = false
        fluctuationCaption.setText(AppR.string.favorite_stocks_card_fluction_price)
        fluctuationCaption.styleClass("text-dark-gray mt-2xs")
        fluctuationCaption.autoResize(true)
        ViewBuilder.addView(rightColumn, fluctuationCaption)

        val changeRow = FlexRowView(ViewBuilder.getContext(rightColumn))
        changeRow.yogaNode.setManaged(true)
        changeRow.applyStyle(null)

        val changeValueStyle = LabelStyle.valueRule().mergeWith(null)
        val changeRule = mergeStyleRules(LabelStyle.baseRule(), LabelStyle.colorRule(), LabelStyle.fontRule(), changeValueStyle)
        val changeLabel = AppCompatTextView(ViewBuilder.getContext(changeRow))
        changeLabel.yogaNode.setManaged(true)
        changeLabel.applyStyle(changeRule)
        changeLabel.isHorizontalScrollBarEnabled = false
        changeLabel.isVerticalScrollBarEnabled = false
        // Holds formatPriceChangeRatio, followed in the same row by the unit_percent label.
        changeLabel.styleClass("flex-grow flex-basis-0 text-xl")
        // The change ratio, the percent sign and the price change all use valueColorAttr. The
        // current price below keeps the default color.
        changeLabel.mergeStyle {
            textColor = cardModel.valueColorAttr()
        }
        changeLabel.text = cardModel.formatPriceChangeRatio(changeLabel.context)
        changeLabel.autoResize(true)
        ViewBuilder.addView(changeRow, changeLabel)

        val percentRule = mergeStyleRules(LabelStyle.baseRule(), LabelStyle.colorRule(), LabelStyle.fontRule(), null)
        val percentLabel = AppCompatTextView(ViewBuilder.getContext(changeRow))
        percentLabel.yogaNode.setManaged(true)
        percentLabel.applyStyle(percentRule)
        percentLabel.isHorizontalScrollBarEnabled = false
        percentLabel.isVerticalScrollBarEnabled = false
        percentLabel.setText(AppR.string.unit_percent)
        percentLabel.styleClass("text-sm")
        // The smaller text-sm sign sits at the bottom of the row, 4 dp up from its edge, beside
        // the text-xl number.
        percentLabel.mergeStyle {
            textColor = cardModel.valueColorAttr()
            gravity = Gravity.BOTTOM
            marginBottom = it.dip(4)
        }
        ViewBuilder.addView(changeRow, percentLabel)
        ViewBuilder.addView(rightColumn, changeRow)

        val ratioRow = FlexRowView(ViewBuilder.getContext(rightColumn))
        ratioRow.yogaNode.setManaged(true)
        ratioRow.applyStyle(null)

        val ratioValueStyle = LabelStyle.valueRule().mergeWith(null)
        val ratioRule = mergeStyleRules(LabelStyle.baseRule(), LabelStyle.colorRule(), LabelStyle.fontRule(), ratioValueStyle)
        val ratioLabel = AppCompatTextView(ViewBuilder.getContext(ratioRow))
        ratioLabel.yogaNode.setManaged(true)
        ratioLabel.applyStyle(ratioRule)
        ratioLabel.isHorizontalScrollBarEnabled = false
        ratioLabel.isVerticalScrollBarEnabled = false
        ratioLabel.styleClass("flex-grow flex-basis-0 text-xs")
        ratioLabel.mergeStyle {
            textColor = cardModel.valueColorAttr()
        }
        // This label holds formatPriceChange, not a ratio, even though the row and label are named
        // ratio.
        ratioLabel.text = cardModel.formatPriceChange(ratioLabel.context)
        ratioLabel.autoResize(true)
        ViewBuilder.addView(ratioRow, ratioLabel)
        ViewBuilder.addView(rightColumn, ratioRow)

        val priceCaptionStyle = mergeStyleRules(LabelStyle.captionRule(), null)
        val priceCaptionRule = mergeStyleRules(LabelStyle.baseRule(), LabelStyle.colorRule(), LabelStyle.fontRule(), priceCaptionStyle)
        val priceCaption = AppCompatTextView(ViewBuilder.getContext(rightColumn))
        priceCaption.yogaNode.setManaged(true)
        priceCaption.applyStyle(priceCaptionRule)
        priceCaption.isHorizontalScrollBarEnabled = false
        priceCaption.isVerticalScrollBarEnabled = false
        priceCaption.setText(AppR.string.favorite_stocks_card_current_price)
        priceCaption.styleClass("text-dark-gray mt-xs")
        priceCaption.autoResize(true)
        ViewBuilder.addView(rightColumn, priceCaption)

        val priceRow = FlexRowView(ViewBuilder.getContext(rightColumn))
        priceRow.yogaNode.setManaged(true)
        priceRow.applyStyle(null)
        // items-center vertically centers the price within its row.
        priceRow.styleClass("items-center")

        val priceValueStyle = LabelStyle.valueRule().mergeWith(null)
        val priceRule = mergeStyleRules(LabelStyle.baseRule(), LabelStyle.colorRule(), LabelStyle.fontRule(), priceValueStyle)
        val priceLabel = AppCompatTextView(ViewBuilder.getContext(priceRow))
        priceLabel.yogaNode.setManaged(true)
        priceLabel.applyStyle(priceRule)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        priceLabel.styleClass("flex-grow flex-basis-0 text-sm")
        priceLabel.text = cardModel.formatPrice(priceLabel.context)
        priceLabel.autoResize(true)
        ViewBuilder.addView(priceRow, priceLabel)
        ViewBuilder.addView(rightColumn, priceRow)
        ViewBuilder.addView(contentRow, rightColumn)

        ViewBuilder.addView(touchable, contentRow)
        ViewBuilder.addView(card, touchable)
        ViewBuilder.addView(this, card)
    }

    /**
     * True only for ResourceMessage, which is the same case in which emptyMessage produces text.
     * The when has no else branch, so a new UiMessage subtype must be handled here and in
     * emptyMessage before the code compiles.
     */
    fun showEmptyMessage(): Observable<Boolean> {
        return parentVM.emptyState.map {
            when (it) {
                is UiMessage.NoneMessage -> false
                is UiMessage.ResourceMessage -> true
                is UiMessage.EmptyMessage -> false

            }
        }
    }

    /**
     * Only a ResourceMessage is resolved to a string, using the given context. Every other case
     * yields an empty optional.
     */
    fun emptyMessage(context: Context): Observable<RxOptional<String>> {
        return parentVM.emptyState.map {
            when (it) {
                is UiMessage.NoneMessage -> RxOptional(null)
                is UiMessage.ResourceMessage -> RxOptional(it.resolve(context))
                is UiMessage.EmptyMessage -> RxOptional(null)
            }
        }
    }

    // 外国株式のリストが空かどうか
    fun showList(): Observable<Boolean> {
        // The value of enabled is ignored: it only gates the first emission and re-emits the
        // current list's state each time it changes. An empty list gives false and hides the
        // refresh container. This is independent of the empty-state label, so both can be hidden
        // at once.
        return Observable.combineLatest(favoriteStockList(), parentVM.enabled)
        { list, _ -> list.isNotEmpty() }
    }
}
