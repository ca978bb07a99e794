/*
 * Builds a bottom tab bar as a horizontal flex row of equally wide items and tracks which item is
 * selected. createView must run first, because addItem lays each new item into the container it
 * returns. Each item is drawn either by its own layout callback or as an icon label plus a title
 * label, and its enabled and selected subjects drive the view states through subscriptions kept in
 * the dispose bag. A click on an item goes through selectItem to selectIndex, which updates the
 * selected subjects and notifies the registered listeners with selected, deselected or reselected
 * callbacks.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaPositionType
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createIntegerOptionalSubject
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.getColorFromTheme2
import simplex.laguna.ui.extensions.resolveResourceId
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.DisposableOwner
import simplex.laguna.ui.rx.DisposeBagProvider
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout

class SSBottomBarUI : UiComponent<BaseRelativeView>, DisposableOwner {

    private val listeners: MutableList<SelectionListener> = mutableListOf()
    override val disposable: CompositeDisposable = DisposeBagProvider.newDisposeBag(this)

    /**
     * Index of the item shown as selected, or null before any selection; a modal item's index is
     * never stored here.
     */
    private var selectedIndex: Int? = null

    /**
     * Assigned only in createView, so calling addItem before createView fails on this
     * uninitialized property.
     */
    private lateinit var contentView: ViewGroup

    /**
     * When layout is non-null it replaces the default icon and title; enabled starts true and
     * selected starts false.
     */
    class BarItem(
        val title: String?,
        val icon: String?,
        val layout: ((ViewManager) -> Unit)?,
        val showModal: Boolean
    ) {
        private val indexState = createIntegerOptionalSubject(null)
        val enabled = createBooleanSubject(true)
        val selected = createBooleanSubject(false)
    }

    private val items = mutableListOf<BarItem>()

    override fun createView(ui: UiContext<out BaseRelativeView>): View {
        val container = LgView(ViewBuilder.getContext(ui))
        ViewStyler.of(container).setActive(true)
        container.applyRule(null)
        // Fixed 62dp row whose elevation is an integer dp count read from the theme attribute,
        // with top padding of the thin border width.
        container.mergeStyle {
            margin = 0
            height = DimensionUtils.dp(it, 62)
            flexDirection = YogaFlexDirection.ROW
            backgroundColor =
                container.context.getColorFromTheme2(R.attr.lg_color_tab_bar_background)
            elevation = DimensionUtils.dp(
                it,
                container.resources.getInteger(it.resolveResourceId(R.attr.lg_elevation_bottom_bar))
            ).toFloat()
            borderColor = Border.of(it)
                .withStyle().withWidth().withColor()
                .apply()
            paddingTop = DimensionUtils.dimen(it, R.dimen.lg_border_width_thin)
        }
        ViewBuilder.addView(ui, container)
        contentView = container
        return container
    }

    fun addItem(
        title: String?,
        options: SSTabBarRouteOptions
    ) {

        val newItem = BarItem(
            title = title,
            icon = options.icon,
            layout = options.itemLayout,
            showModal = options.showModal
        )
        contentView.layoutBarItem(
            newItem
        )
        // The index is taken before the add, so after setSelectedIndex(2), the third item added is
        // the one that starts selected.
        val index = items.size
        newItem.selected.onNext(selectedIndex == index)
        items.add(newItem)

    }

    private fun ViewManager.layoutBarItem(barItem: BarItem) {
        val container = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.of(container).setActive(true)
        container.applyRule(null)
        container.mergeStyle {
            // Grow 1 with basis 0 gives every item the same width, so with four items each takes a
            // quarter of the row.
            flexGrow = 1F
            flexBasis = 0F
            margin = 0
            alignItems = YogaAlign.CENTER
        }

        val layout = barItem.layout
        if (layout != null) {
            layout.invoke(container)
        } else {
            container.layoutIconTitle(barItem)
        }

        // A click selects this item non-silently, so listeners are notified.
        container.setExclusiveOnClick { selectItem(barItem) }
        // distinctUntilChanged skips repeated values, so the view is touched only when the state
        // really changes.
        barItem.enabled.distinctUntilChanged().subscribe { value ->
            container.isEnabled = value
        }.addTo(disposable)
        barItem.selected.distinctUntilChanged().subscribe { value ->
            container.isSelected = value
        }.addTo(disposable)
        ViewBuilder.addView(this, container)
    }

    private fun ViewManager.layoutIconTitle(barItem: BarItem) {
        val icon = barItem.icon
        if (icon != null) {
            val rule = combine(LabelStyle.ignoreAttrs, LabelStyle.fontNormal, LabelStyle.size5, null)
            val iconLabel = AppCompatTextView(ViewBuilder.getContext(this))
            ViewStyler.of(iconLabel).setActive(true)
            iconLabel.applyRule(rule)
            iconLabel.isHorizontalScrollBarEnabled = false
            iconLabel.isVerticalScrollBarEnabled = false
            iconLabel.mergeStyle {
                fontSize = DimensionUtils.dp(iconLabel.context, 40)
                positionType = YogaPositionType.ABSOLUTE
                marginTop = DimensionUtils.dp(iconLabel.context, 5)
            }
            // A ColorStateList uses the first spec that matches, so unselected views get the
            // inactive tint and selected views get the active tint.
            val cs = arrayOf(
                intArrayOf(-android.R.attr.state_selected),
                intArrayOf(android.R.attr.state_selected)
            )

            val colors = intArrayOf(
                iconLabel.context.getColorFromTheme2(R.attr.lg_color_tab_bar_tint_inactive),
                iconLabel.context.getColorFromTheme2(R.attr.lg_color_tab_bar_tint)
            )

            iconLabel.setTextColor(ColorStateList(cs, colors))
            ViewBuilder.addView(this, iconLabel)
            // The icon name is wrapped in braces as the token passed to setIconicsText.
            iconLabel.setIconicsText("{$icon}")
        }

        // The title label is added even when the title is null, in which case it shows no text.
        val rule = combine(LabelStyle.ignoreAttrs, LabelStyle.fontNormal, LabelStyle.size5, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(this))
        ViewStyler.of(titleLabel).setActive(true)
        titleLabel.applyRule(rule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = barItem.title
        titleLabel.mergeStyle {
            fontSize = DimensionUtils.dimen(titleLabel.context, R.dimen.lg_bottom_tab_bar_title_font_size)
            positionType = YogaPositionType.ABSOLUTE
            bottom = DimensionUtils.dp(it, 6)
        }

        val cs = arrayOf(
            intArrayOf(-android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_selected)
        )

        val colors = intArrayOf(
            titleLabel.context.getColorFromTheme2(R.attr.lg_color_tab_bar_tint_inactive),
            titleLabel.context.getColorFromTheme2(R.attr.lg_color_tab_bar_tint)
        )

        titleLabel.setTextColor(ColorStateList(cs, colors))

        // Setting isSelected on the title is what switches it to the selected tint from its
        // ColorStateList.
        barItem.selected.distinctUntilChanged().subscribe { selected ->
            titleLabel.isSelected = selected
        }.addTo(disposable)
        ViewBuilder.addView(this, titleLabel)
    }

    fun addListener(listener: SelectionListener) {
        listeners.add(listener)
    }

    /**
     * A new index deselects the old item and selects the new one, while the same index only fires
     * onItemReselected. With silent true, the states still change but no listener is called.
     */
    fun selectIndex(index: Int, silent: Boolean) {
        // An out-of-range index, including the -1 that selectItem passes for an unknown item, is
        // ignored.
        val item = items.getOrNull(index) ?: return
        if (selectedIndex == null || index != selectedIndex) {
            selectedIndex?.let { previousIndex ->
                items.getOrNull(previousIndex)?.let {
                    // A modal item does not take over the selection state
                    if (!item.showModal) {
                        it.selected.onNext(false)
                    }
                    if (!silent) {
                        listeners.forEach { listener -> listener.onItemDeselected(previousIndex, it) }
                    }
                }
            }

            // Because a modal item never becomes selectedIndex, selecting it again repeats the
            // select path and never reaches reselect.
            if (!item.showModal) {
                item.selected.onNext(true)
                selectedIndex = index
            }
            if (!silent) {
                listeners.forEach { listener -> listener.onItemSelected(index, item) }
            }
        } else {
            if (!silent) {
                listeners.forEach { listener -> listener.onItemReselected(index, item) }
            }
        }
    }

    /**
     * Looks the item up by equality in the item list; BarItem does not override equals, so only an
     * instance returned through this bar is found.
     */
    fun selectItem(item: BarItem, silent: Boolean = false) {
        val index = items.indexOf(item)
        selectIndex(index, silent)
    }

    /**
     * Only stores the index and pushes nothing to the items' selected subjects. It affects which
     * item addItem marks as selected and how the next selectIndex compares indexes.
     */
    fun setSelectedIndex(currentIndex: Int?) {
        selectedIndex = currentIndex
    }

    companion object

    /**
     * Callbacks receive the item's position in the bar together with the item itself.
     */
    interface SelectionListener {
        fun onItemSelected(index: Int, item: BarItem)
        fun onItemDeselected(index: Int, item: BarItem)
        fun onItemReselected(index: Int, item: BarItem)
    }
}
