/*
 * Builds a stock detail news screen as a yoga-laid-out view tree: a top hairline, then a
 * pull-to-refresh layout wrapping a scroll view that holds the news list and a disclaimer link.
 * The list is rebuilt from the view model's news subject, and an empty-state message inside it
 * follows the loading subject. Refresh gestures, row taps and the disclaimer link all go to the
 * presenter. Views are created from the outside in but attached from the inside out, so each
 * subtree is complete before it joins its parent. Every Rx subscription is added to a disposable
 * so it can be released with its owner.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.news

import android.text.TextUtils
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R as AppR
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.addDisclaimerLinkView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as yoga

/**
 * Reads state only from the view model and sends every user action to the presenter; the
 * disposables inherited from LifecycleDisposables hold the list binding.
 */
class DomesticStockDetailNewsUI(
    private val vm: DomesticStockDetailNewsViewModel,
    private val presenter: DomesticStockDetailNewsPresenter
) : LifecycleDisposables() {

    /**
     * Adds a 60dp centred box with a two-line message to the receiver, whose visibility is driven
     * by needToShow. The subscription goes into the caller's disposable, so it lives only as long
     * as that disposable.
     */
    private fun ViewManager.showEmptyState(
        message: String,
        needToShow: Observable<Boolean>,
        disposable: CompositeDisposable
    ) {
        val container = LgView(AnkoInternals.getContext(this))
        container.yoga.isEnabled = true
        container.setStyleRule(null)
        container.setHeight2(container.context.dip(60))
        container.applyStyleClasses("flex-grow justify-center items-center")

        val messageStyle = combineStyleRules(
            LabelStyle.font380Style(),
            LabelStyle.size5Style(),
            LabelStyle.defaultTextStyle(),
            null
        )
        val label = AppCompatTextView(AnkoInternals.getContext(container))
        label.yoga.isEnabled = true
        label.setStyleRule(messageStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = message
        label.applyStyleClasses("text-2xs text-align-center")
        label.maxLines = 2
        AnkoInternals.addView(container, label)

        // The subscription is made before the box is attached. With vm.loading, a BehaviorSubject,
        // the current value arrives at once, so the box is never shown in a stale state.
        needToShow.subscribe(container.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(this, container)
    }

    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rootStyle = ViewStyle.fragmentContainerStyle()
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        root.yoga.isEnabled = true
        root.setStyleRule(rootStyle)
        root.applyStyleClasses("bg-secondary")

        val border: View = LgView(AnkoInternals.getContext(root))
        border.yoga.isEnabled = true
        border.setStyleRule(null)
        border.applyStyleClasses("border-t-0.5 border-light")
        border.setHeight2(border.context.dip(0.5f))
        AnkoInternals.addView(root, border)

        val colorAttrs = listOf(R.attr.lg_color_default)
        val swipeRefresh = SwipeRefreshLayout(AnkoInternals.getContext(root))
        swipeRefresh.yoga.isEnabled = true
        swipeRefresh.setStyleRule(null)
        // Keep the layout's own children out of the yoga layout
        for (child in swipeRefresh.childrenSequence()) {
            child.yoga.isIncludedInLayout = false
        }
        val swipeContext = swipeRefresh.context
        // Builds one resolved color per theme attribute; with the single attribute listed, the
        // refresh spinner uses one color.
        val colors = IntArray(colorAttrs.size) { swipeContext.getColorFromTheme(colorAttrs[it]) }
        swipeRefresh.setColorSchemeColors(*colors)
        swipeRefresh.setFlexGrow2()
        // A pull gesture calls the presenter's reloadAsync with this layout as the receiver.
        swipeRefresh.onRefreshWithTask { presenter.reloadAsync(this) }

        val scrollView = ObservableScrollView(AnkoInternals.getContext(swipeRefresh))
        scrollView.yoga.isEnabled = true
        scrollView.setStyleRule(null)
        scrollView.yoga.isEnabled = true
        scrollView.setFlexGrow2()
        // A zero height combined with flex grow makes yoga size the scroll view from the space
        // left in the refresh layout rather than from its content, so long content scrolls instead
        // of stretching the layout.
        scrollView.yoga.setHeight(0f)
        scrollView.yoga.setOverflow(YogaOverflow.SCROLL)
        scrollView.id = AppR.id.nav_news_list_scroll_view

        val content = LgView(AnkoInternals.getContext(scrollView))
        content.yoga.isEnabled = true
        content.setStyleRule(null)

        val newsContainer = LgView(AnkoInternals.getContext(content))
        newsContainer.yoga.isEnabled = true
        newsContainer.setStyleRule(null)
        newsContainer.mergeStyle {
            backgroundColorAttr(AppR.attr.lg_color_background)
        }

        // The block receives a news list and a disposable. It adds the empty-state box first and
        // then one row per item, all into newsContainer, and binds each row's subscriptions to
        // that disposable. The result of the whole binding joins the screen's disposables.
        newsContainer.lgDynamicLayout(vm.news) { newsList, disposable ->
            showEmptyState(
                StringResources.formatMessage(newsContainer.context, AppR.string.M0043),
                vm.loading,
                disposable
            )

            // Each row is a ripple frame holding a date label above a title label.
            newsList.forEachIndexed { index, newsData ->
                val item = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
                item.yoga.isEnabled = true
                item.setStyleRule(null)
                // Only rows after the first get a top hairline, so a list of three items gets
                // separators above items 1 and 2 and none above item 0.
                if (index > 0) {
                    item.applyStyleClasses("border-t-0.5 border-light")
                }

                item.mergeStyle {
                    backgroundColorAttr(AppR.attr.lg_color_background)
                    justifyContent = YogaJustify.SPACE_BETWEEN
                    marginLeft = it.dip(16)
                    paddingRight = it.dip(16)
                    paddingBottom = it.dip(12)
                }

                val row = FlexRowView(AnkoInternals.getContext(item))
                row.yoga.isEnabled = true
                row.setStyleRule(null)
                row.applyStyleClasses("mt-sm mb-2xs flex-grow")
                row.mergeStyle {
                    justifyContent = YogaJustify.FLEX_START
                }

                val column = ColumnView(AnkoInternals.getContext(row))
                column.yoga.isEnabled = true
                column.setStyleRule(null)

                val sizeStyle = combineStyleRules(
                    LabelStyle.size8Style(),
                    null
                )
                val dateTimeStyle = combineStyleRules(
                    LabelStyle.font380Style(),
                    LabelStyle.size5Style(),
                    LabelStyle.defaultTextStyle(),
                    sizeStyle
                )

                val dateTimeLabel = AppCompatTextView(AnkoInternals.getContext(column))
                dateTimeLabel.yoga.isEnabled = true
                dateTimeLabel.setStyleRule(dateTimeStyle)
                dateTimeLabel.isHorizontalScrollBarEnabled = false
                dateTimeLabel.isVerticalScrollBarEnabled = false
                dateTimeLabel.applyStyleClasses("text-dark-gray")
                dateTimeLabel.mergeStyle {
                    dateTimeLabel.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
                // The formatted date is wrapped in a subject and bound to the label's text, with
                // the subscription tied to this list's disposable.
                createStringSubject(newsData.formatNewsDateTime(ui.ctx))
                    .subscribe(dateTimeLabel.text())
                    .addTo(disposable)
                AnkoInternals.addView(column, dateTimeLabel)

                val title = newsData.title
                val titleStyle = combineStyleRules(
                    LabelStyle.font380Style(),
                    LabelStyle.size5Style(),
                    LabelStyle.defaultTextStyle(),
                    null
                )

                val titleLabel = AppCompatTextView(AnkoInternals.getContext(column))
                titleLabel.yoga.isEnabled = true
                titleLabel.setStyleRule(titleStyle)
                titleLabel.isHorizontalScrollBarEnabled = false
                titleLabel.isVerticalScrollBarEnabled = false
                titleLabel.text = title
                titleLabel.applyStyleClasses("text-2xs mt-xs")
                // Titles are capped at two lines and end in an ellipsis when longer, which keeps
                // every row's height bounded.
                titleLabel.maxLines = 2
                titleLabel.ellipsize = TextUtils.TruncateAt.END
                AnkoInternals.addView(column, titleLabel)

                AnkoInternals.addView(row, column)
                AnkoInternals.addView(item, row)

                // The tap handler captures this row's newsData, so each row passes its own id to
                // the presenter.
                item.setExclusiveOnClick {
                    presenter.openNewsDetail(newsData.id)
                }
                AnkoInternals.addView(this, item)
            }
        }.addTo(disposables)
        // The news container is added before the disclaimer, so the disclaimer always sits below
        // the list.
        AnkoInternals.addView(content, newsContainer)

        content.addDisclaimerLinkView { presenter.openHedgeUrl() }

        // Attaching from the innermost view outward completes each subtree before it is added to
        // its parent.
        AnkoInternals.addView(scrollView, content)
        AnkoInternals.addView(swipeRefresh, scrollView)
        AnkoInternals.addView(root, swipeRefresh)
        // The root is added to the Anko context last and is also returned to the caller.
        AnkoInternals.addView(ui, root)
        return root
    }
}
