/*
 * Builds one tab cell and binds it to a tab's state. The view is a ripple container holding the
 * title, a selection indicator and an absolutely placed badge. createView must run before update,
 * because update writes to the lateinit views that createView assigns. Each update stores the
 * cell's position, tab index and click callback. The container's click listener reads these when
 * tapped. Each update also subscribes to the pager state's selected page and badge count, and
 * turns them into styles and visibility. These subscriptions are collected in a composite taken
 * from the serial disposable, which dispose() ends.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaPositionType
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import simplex.laguna.core.rx.newComposite
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setWidth
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.className
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/**
 * One cell of the scrollable badge tab strip: the tab title, the selection indicator and the
 * unread badge of that tab.
 */
class ScrollableBadgeTabCellUI : UiComponent<BaseRelativeView> {

    /**
     * All the lateinit view fields are assigned only in createView, so calling update on a cell
     * whose view was never created throws UninitializedPropertyAccessException.
     */
    lateinit var titleLabel: TextView
    lateinit var container: ViewGroup
    lateinit var indicator: ViewGroup
    lateinit var badge: ViewGroup
    lateinit var badgeLabel: TextView

    /**
     * Set by each update. While it is still null, a tap on the cell does nothing, because the
     * click listener invokes it with a safe call.
     */
    var onClickCell: ((position: Int, tabIndex: Int) -> Unit)? = null
        private set

    /**
     * Both stay -1 until the first update. Only position can also be set from outside.
     */
    var position: Int = -1
    var tabIndex: Int = -1
        private set

    /**
     * Holds the composite of subscriptions made by the latest update. dispose() ends it.
     */
    private val disposables = SerialDisposable()

    override fun createView(ui: UiContext<BaseRelativeView>): View {
        // The container is the root view: createView adds it to the UI context and returns it at
        // the end.
        container = MaskedRippleFrameLayout(ViewBuilder.contextOf(ui)).also {
            ViewStyler.of(it).setStyleEnabled(true)
            it.applyStyle(null)
            it.setFlexGrow()
        }
        titleLabel = AppCompatTextView(ViewBuilder.contextOf(container)).also {
            ViewStyler.of(it).setStyleEnabled(true)
            it.applyStyle(combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
            it.isHorizontalScrollBarEnabled = false
            it.isVerticalScrollBarEnabled = false
            it.gravity = Gravity.CENTER
            it.setFlexGrow()
            ViewBuilder.addChild(container, it)
        }
        indicator = LgView(ViewBuilder.contextOf(container)).also {
            ViewStyler.of(it).setStyleEnabled(true)
            it.applyStyle(null)
            // The indicator starts with zero height. update later sets its real height and colour
            // from the pager options.
            it.mergeStyle { height = 0 }
            ViewBuilder.addChild(container, it)
        }
        badge = LgView(ViewBuilder.contextOf(container)).also {
            ViewStyler.of(it).setStyleEnabled(true)
            it.applyStyle(null)
            it.className("justify-center")
            val context = it.context
            it.mergeStyle {
                backgroundColorAttr = R.attr.lg_color_badge
                cornerRadius = context.dip(10).toFloat()
                height = context.dip(20)
                // Absolute positioning keeps the badge out of the container's flex flow. It sits
                // 4dp in from the top-right corner over the title instead of taking space beside
                // it.
                position = YogaPositionType.ABSOLUTE
                top = context.dip(4)
                right = context.dip(4)
                paddingHorizontal = context.dip(3)
                width = context.dip(33)
            }
            // Hidden until a badge count above zero arrives.
            it.visibility = View.GONE
            ViewBuilder.addChild(container, it)
        }
        badgeLabel = AppCompatTextView(ViewBuilder.contextOf(badge)).also {
            ViewStyler.of(it).setStyleEnabled(true)
            it.applyStyle(combineStyleRules(LabelStyle.fontNormal, LabelStyle.defaultText, null))
            it.className("text-3xs text-align-center")
            it.mergeStyle { colorAttr = R.attr.lg_color_badge_text }
            it.gravity = Gravity.CENTER
            ViewBuilder.addChild(badge, it)
        }
        // The lambda reads the fields at tap time, so it always uses the position, tab index and
        // callback of the latest update.
        container.setDefaultExclusiveOnClick {
            onClickCell?.invoke(position, tabIndex)
        }
        return container.also { ViewBuilder.addChild(ui, it) }
    }

    fun update(
        tabItem: TabInfo,
        width: Float,
        position: Int,
        tabIndex: Int,
        onClickCell: ((position: Int, tabIndex: Int) -> Unit),
        tabPagerState: BadgeTabPagerState
    ) {
        titleLabel.text = tabItem.title
        container.setWidth(width)
        // Forces a new layout pass so that a reused cell picks up the new width.
        container.requestLayout()
        this.position = position
        this.tabIndex = tabIndex
        this.onClickCell = onClickCell

        val normalStyle = styleOf {
            color = tabPagerState.options.normalColor.invoke(it)
            typeFace = tabPagerState.options.normalTypeFace
        }
        val selectedStyle = styleOf {
            color = tabPagerState.options.selectedColor.invoke(it)
            typeFace = tabPagerState.options.selectedTypeFace
        }
        // A new composite is made for each update. The subscriptions below are added to it, and
        // dispose() disposes whichever composite is current.
        val updateDisposables = disposables.newComposite()
        tabPagerState.selectedPageSubject
            .subscribe { page ->
                val isSelected = page == tabIndex
                // For tabIndex 2, page 2 shows the indicator and applies the selected style to the
                // title. Page 0 hides the indicator and applies the normal style.
                indicator.visibility = if (isSelected) View.VISIBLE else View.GONE
                titleLabel.applyStyle(if (isSelected) selectedStyle else normalStyle)
            }
            .addTo(updateDisposables)
        // The badge shows only while the tab has unread items; above nine it shows "9+".
        tabPagerState.getBadgeCountSubject(tabIndex)
            .subscribe { count ->
                badge.visibility = if (count > 0) View.VISIBLE else View.GONE
                // For example, a count of 0 hides the badge, 7 shows "7", and 10 shows the string
                // resource. A negative count also hides the badge, but the label is still set.
                badgeLabel.text = if (count > 9) {
                    badgeLabel.context.getString(R.string.notice_badge_unreadCount_over9)
                } else {
                    count.toString()
                }
            }
            .addTo(updateDisposables)
        // Replaces the zero height set in createView with the height and colour the options give.
        indicator.mergeStyle {
            height = tabPagerState.options.indicatorHeight(it)
            backgroundColor = tabPagerState.options.indicatorColor(it)
        }
    }

    /** Drops the subscriptions of the last update. */
    fun dispose() {
        // Before the first update the serial disposable holds nothing, so the call does nothing.
        disposables.get()?.dispose()
    }
}
