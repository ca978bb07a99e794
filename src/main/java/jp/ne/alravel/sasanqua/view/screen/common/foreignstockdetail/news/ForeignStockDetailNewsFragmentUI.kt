/*
 * Builds the foreign stock news tab in code as a tree of Yoga-enabled views and binds it to the
 * view model and presenter. createView makes the root, adds a thin top separator and calls
 * layoutNewsList for the pull-to-refresh scroll area. It then adds a loading view whose visibility
 * follows the host's loading state for the stock news request. Inside the scroll area, one column
 * holds the empty-state block, the news rows that are rebuilt on each vm.newsList emission, and
 * the disclaimer link. Refresh, row taps and the disclaimer all go to the presenter, and
 * subscriptions made outside the row builder are added to the inherited disposable.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.news

import android.text.TextUtils
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.loadingAny
import jp.ne.alravel.sasanqua.models.extensions.releaseTime
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.layoutDisclaimerLinkView
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as yogaNodeOf
import app.mapping.enums.isSupportedRegion
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.rxString
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resolveColorAttr
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.extensions.setMultiLine
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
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
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * Builds the news tab. Subscriptions made here go into disposable from LifecycleDisposables.
 */
class ForeignStockDetailNewsFragmentUI(
        private val vm: ForeignStockDetailNewsViewModel,
        private val presenter: ForeignStockDetailNewsPresenter
) : LifecycleDisposables() {

    /**
     * Returns the root after attaching it to ui. The loading view is added last, after the news
     * list, so it comes after the list in the root's child order.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val containerRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        yogaNodeOf(root).setYogaEnabled(true)
        root.setStyleRule(containerRule)
        root.applyClassNames("bg-secondary")

        val separator: View = LgView(AnkoInternals.getContext(root))
        yogaNodeOf(separator).setYogaEnabled(true)
        separator.setStyleRule(null)
        separator.applyClassNames("border-t-0.5 border-light")
        // The height is 0.5 dp converted to pixels through dip, so the view is exactly as tall as
        // its half-point top border.
        separator.setHeight(separator.context.dip(0.5f))
        AnkoInternals.addView(root, separator)

        root.layoutNewsList()

        val loadingView = LoadingView(AnkoInternals.getContext(root), LoadingViewUI())
        yogaNodeOf(loadingView).setYogaEnabled(true)
        // If the owner is not an ApiLoadingHost, no loading binding is made. Otherwise
        // loadingVisible follows loadingAny for the single request key of the stock news request.
        loadingView.setStyleRule(null)
        (ui.owner as? ApiLoadingHost)?.let { apiMixinAware ->
            apiMixinAware.loadingAny(listOf("ForeignStockDetailNewsPresenter:stockNewsRequest"))
                    .subscribe(loadingView.loadingVisible::onNext)
                    .addTo(disposable)
        }
        AnkoInternals.addView(root, loadingView)
        AnkoInternals.addView(ui, root)
        return root
    }

    private fun ViewManager.layoutNewsList() {
        // Only one color attribute is listed, so the refresh spinner gets a single-color scheme.
        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val refreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(this))
        yogaNodeOf(refreshLayout).setYogaEnabled(true)
        refreshLayout.setStyleRule(null)
        // The refresh indicator's own children are kept out of the Yoga layout
        for (child in refreshLayout.childrenSequence()) {
            yogaNodeOf(child).setIncludedInLayout(false)
        }
        val refreshContext = refreshLayout.context
        // colors is filled in the same order as colorAttrs. Each attribute is resolved against the
        // refresh layout's context, so the current theme supplies the actual color value.
        val colors = IntArray(colorAttrs.size)
        for (i in colorAttrs.indices) {
            colors[i] = refreshContext.resolveColorAttr(colorAttrs[i])
        }
        refreshLayout.setColorSchemeColors(*colors)
        refreshLayout.setFlexShrink()
        refreshLayout.onRefreshWithTask { presenter.reloadAsync(this) }

        // Pull-to-refresh is enabled while no region is set or the region is supported
        vm.exchangeRegion
                .map { it.value?.isSupportedRegion() ?: true }
                .subscribe(refreshLayout::setEnabled)
                .addTo(disposable)

        val scrollView = ObservableScrollView(AnkoInternals.getContext(refreshLayout))
        yogaNodeOf(scrollView).setYogaEnabled(true)
        scrollView.setStyleRule(null)
        yogaNodeOf(scrollView).setYogaEnabled(true)
        scrollView.setFlexShrink()
        // A height of zero combined with flex shrink and scroll overflow makes Yoga size the
        // scroll view from the space left inside the refresh layout rather than from its content
        // height.
        yogaNodeOf(scrollView).setHeight(0f)
        yogaNodeOf(scrollView).setOverflow(YogaOverflow.SCROLL)
        scrollView.id = R.id.nav_news_list_scroll_view

        val column = LgView(AnkoInternals.getContext(scrollView))
        yogaNodeOf(column).setYogaEnabled(true)
        column.setStyleRule(null)
        // The empty-state block is added to the column first, so it sits above the news rows. Its
        // text and its visibility both come from the view model.
        column.layoutEmptyState(vm.observeEmptyMessage(column.context), vm.isShownEmptyState)

        val newsColumn = LgView(AnkoInternals.getContext(column))
        yogaNodeOf(newsColumn).setYogaEnabled(true)
        newsColumn.setStyleRule(null)
        // The news column paints its own background color, so the rows do not show the root's
        // bg-secondary background.
        newsColumn.mergeStyle {
            backgroundColorAttr(R.attr.lg_color_background)
        }

        // Rebuilds the rows on each emission of vm.newsList. Row subscriptions go to the per-build
        // disposable passed in, not to disposable.
        newsColumn.lgDynamicLayout(vm.newsList) { newsList, disposable ->
            newsList.forEachIndexed { index, news ->
                val row = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
                yogaNodeOf(row).setYogaEnabled(true)
                row.setStyleRule(null)
                // Index 0 gets no top border, so lines appear only between rows. With three items,
                // rows 1 and 2 each draw one line.
                if (index > 0) {
                    row.applyClassNames("border-t-0.5 border-light")
                }
                row.mergeStyle {
                    backgroundColorAttr(R.attr.lg_color_background)
                    justifyContent(YogaJustify.SPACE_BETWEEN)
                    // The 16 dp left margin also shifts the row's top border, so separators start
                    // 16 dp from the left edge. The right inset comes from padding instead.
                    marginLeft(it.dip(16))
                    paddingRight(it.dip(16))
                    paddingBottom(it.dip(12))
                }

                val textRow = FlexRowView(AnkoInternals.getContext(row))
                yogaNodeOf(textRow).setYogaEnabled(true)
                textRow.setStyleRule(null)
                textRow.applyClassNames("mt-sm mb-2xs flex-grow")
                textRow.mergeStyle {
                    justifyContent(YogaJustify.FLEX_START)
                }

                val labels = ColumnView(AnkoInternals.getContext(textRow))
                yogaNodeOf(labels).setYogaEnabled(true)
                labels.setStyleRule(null)

                val sizeRule = combineRules(LabelStyle.size8, null)
                val timeRule = combineRules(
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        LabelStyle.defaultText,
                        sizeRule
                )
                val timeLabel = AppCompatTextView(AnkoInternals.getContext(labels))
                yogaNodeOf(timeLabel).setYogaEnabled(true)
                timeLabel.setStyleRule(timeRule)
                timeLabel.isHorizontalScrollBarEnabled = false
                timeLabel.isVerticalScrollBarEnabled = false
                timeLabel.applyClassNames("text-dark-gray")
                // This block sets textAlignment directly on timeLabel rather than through the
                // style receiver.
                timeLabel.mergeStyle {
                    timeLabel.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
                // The release time is formatted with the label's context. The subscription goes to
                // the per-build disposable, not the fragment-wide one.
                rxString(news.releaseTime(timeLabel.context))
                        .subscribe(RxTextView.text(timeLabel))
                        .addTo(disposable)
                AnkoInternals.addView(labels, timeLabel)

                val title = news.title
                val titleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                val titleLabel = AppCompatTextView(AnkoInternals.getContext(labels))
                yogaNodeOf(titleLabel).setYogaEnabled(true)
                titleLabel.setStyleRule(titleRule)
                titleLabel.isHorizontalScrollBarEnabled = false
                titleLabel.isVerticalScrollBarEnabled = false
                titleLabel.text = title
                titleLabel.applyClassNames("text-2xs mt-xs")
                // A title longer than two lines is cut off with a trailing ellipsis.
                titleLabel.maxLines = 2
                titleLabel.ellipsize = TextUtils.TruncateAt.END
                AnkoInternals.addView(labels, titleLabel)

                AnkoInternals.addView(textRow, labels)
                AnkoInternals.addView(row, textRow)

                // Each row captures its own news item, so a tap opens the detail for that item.
                row.setExclusiveOnClick {
                    presenter.showNewsDetail(news)
                }
                AnkoInternals.addView(this, row)
            }
        }.addTo(disposable)
        AnkoInternals.addView(column, newsColumn)

        // The disclaimer link is placed after the news rows at the end of the column. Tapping it
        // calls presenter.openHedgeUrl.
        column.layoutDisclaimerLinkView { presenter.openHedgeUrl() }
        // Views are attached bottom-up, each only after it is configured: column into scrollView,
        // scrollView into refreshLayout, and refreshLayout into the receiver.
        AnkoInternals.addView(scrollView, column)
        AnkoInternals.addView(refreshLayout, scrollView)
        AnkoInternals.addView(this, refreshLayout)
    }

    /**
     * Adds a 60 dp block that centers a message. Its text follows message and its Yoga visibility
     * follows showEmptyState.
     */
    private fun ViewManager.layoutEmptyState(message: Observable<String>, showEmptyState: Observable<Boolean>) {
        val container = LgView(AnkoInternals.getContext(this))
        yogaNodeOf(container).setYogaEnabled(true)
        container.setStyleRule(null)
        container.setHeight(container.context.dip(60))
        container.applyClassNames("flex-grow justify-center items-center bg-default")

        val labelRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val label = AppCompatTextView(AnkoInternals.getContext(container))
        yogaNodeOf(label).setYogaEnabled(true)
        label.setStyleRule(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClassNames("text-2xs mx-md text-align-center")
        // Adds 6 px of extra spacing per line and keeps the normal multiplier of 1.
        label.setLineSpacing(6f, 1f)
        label.setMultiLine(true, 2)

        // The label text follows the message stream for as long as disposable holds the
        // subscription.
        message.subscribe(RxTextView.text(label)).addTo(disposable)
        AnkoInternals.addView(container, label)

        // Visibility is driven on the container rather than on the label, so the whole 60 dp
        // block, label included, shows or hides together.
        showEmptyState.subscribe(container.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(this, container)
    }
}
