/*
 * Builds the favorites screen in code: a root frame holding a segment selector, a horizontal tab
 * strip, a 1dp border, a coordinator layout with a ViewPager2, and two loading views. The view
 * model's selectedGroup.selectedIndex stream drives both the pager's current item and the tab
 * strip's highlight and scroll, while page swipes go back to the presenter through
 * selectForeignGroup. Subscriptions made while building views go into the inherited disposables,
 * but the toolbar subscription is tied to the owning fragment's view lifecycle. Snackbar messages
 * from the view model are shown with an action that opens the alert list, and are reset once
 * dismissed.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import android.annotation.SuppressLint
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarAddingIcon
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.extensions.getFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.assetstatushelp.doOnceOnGlobalLayout as onGlobalLayoutOnce
import jp.ne.alravel.sasanqua.view.screen.favorite.tab.CenterSmoothScroller
import jp.ne.alravel.sasanqua.view.screen.favorite.tab.CustomSmoothScrollerLinearLayoutManager
import jp.ne.alravel.sasanqua.view.screen.favorite.tab.FavoritePagerTabAdapter
import jp.ne.alravel.sasanqua.view.screen.favorite.tab.ScrollToCenterListener
import jp.ne.alravel.sasanqua.view.screen.favorite.tab.setScrollerFactory
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.addStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI

/**
 * Acts as the screen's view builder and, through NavigationToolbarListener, adds the toolbar
 * icons; it reads state from vm and forwards user actions to presenter.
 */
class FavoritePagerUI(
    val vm: FavoritePagerViewModel,
    val presenter: FavoritePagerPresenter
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Children are added to root in a fixed order: segment, tab strip, border, pager container,
     * then the domestic and foreign loading views.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyleRule(rule)
        root.mergeStyle {
            backgroundColor(R.attr.lg_color_background_secondary)
        }

        // The segment control is driven by vm.segmentModel(), the same model whose selectedItem
        // stream resets the pager below.
        val segment = SegmentPresenter(AnkoInternals.getContext(root), SegmentUI(vm.segmentModel()))
        ViewStyler.of(segment).setEnabled(true)
        segment.applyStyleRule(null)
        segment.addStyleClasses("mx-md my-sm")
        AnkoInternals.addView(root, segment)

        root.layoutTab()

        val border = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(border).setEnabled(true)
        border.applyStyleRule(null)
        border.addStyleClasses("border-b-0.5 border-light")
        border.setHeight2(border.context.dip(1))
        AnkoInternals.addView(root, border)

        val layout = CoordinatorLayout(AnkoInternals.getContext(root))
        ViewStyler.of(layout).setEnabled(true)
        layout.applyStyleRule(null)
        layout.addStyleClasses("flex-grow bg-secondary")

        val pager = ViewPager2(AnkoInternals.getContext(layout))
        ViewStyler.of(pager).setEnabled(true)
        pager.applyStyleRule(null)
        pager.addStyleClasses("flex-grow flex-basis-0")
        pager.id = R.id.favorite_view_pager
        // The pager adapter gets the hosting fragment from the Anko context, so createView needs a
        // context that carries one.
        pager.adapter = FavoritePagerAdapter(ui.getFragment(), vm)

        // Each selected list index is mapped to an adapter position and applied without animation,
        // keeping the pager in step with the tab strip.
        vm.selectedGroup.selectedIndex.map(FavoritePagerAdapter::pageToPosition).subscribe {
            pager.setCurrentItem(it, false)
        }.addTo(disposables)

        // セグメントが切り替わったら先頭ページに戻す
        vm.segmentModel().selectedItem.skip(1).subscribe {
            // Rebinds every page for the new segment, then jumps to the position of page 0;
            // skip(1) ignores the first emission, so building the view does not trigger this.
            pager.adapter?.notifyDataSetChanged()
            pager.setCurrentItem(FavoritePagerAdapter.pageToPosition(0), false)
        }.addTo(disposables)

        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Once scrolling settles, the pager is put back on the position that selectedIndex
                // maps to at that moment, so a swipe that did not change selectedIndex is undone.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // 選択しているリストのページに戻す
                    vm.selectedGroup.selectedIndex.value?.let {
                        pager.setCurrentItem(FavoritePagerAdapter.pageToPosition(it), false)
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each settled or programmatic page change is turned back into a page index and
                // reported to the presenter.
                presenter.selectForeignGroup(FavoritePagerAdapter.positionToPage(position))
            }
        })
        AnkoInternals.addView(layout, pager)

        vm.snackbarMessage().subscribe {
            // Only emissions that carry a value show a snackbar; empty ones are skipped.
            it.value?.let { value ->
                Snackbar.make(layout, layout.context.getString(R.string.alert_snackbar_register_success, value), Snackbar.LENGTH_SHORT)
                    .setBackgroundTint(layout.context.getColorFromTheme(R.attr.lg_color_snack_bar_background))
                    .setTextColor(layout.context.getColorFromTheme(R.attr.lg_color_snack_bar_label))
                    .setAction(layout.context.getString(R.string.alert_snackbar_to_list)) { _ ->
                        presenter.openAlertList()
                    }
                    .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            super.onDismissed(transientBottomBar, event)
                            // Clearing the message after dismissal produces an empty emission,
                            // which the check above ignores.
                            vm.snackbarMessage().onNextOptional(null)
                        }
                    })
                    .setActionTextColor(layout.context.getColorFromTheme(R.attr.lg_color_snack_bar_action_button))
                    .show()
            }
        }.addTo(disposables)
        AnkoInternals.addView(root, layout)

        // The domestic loading view is added before the foreign one; each follows its own boolean
        // flag.
        root.layoutLoadingView(ui)
        root.layoutForeignLoadingView(ui)
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * Adds two icons to the toolbar: one opens stock search, the other opens favorite editing.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        toolbar.customizeToolbarAddingIcon(
            SasanquaFontIcons.Icon.SS_MARK_ADD,
            styleOf {
                marginRight = it.dip(12)
            }
        ) {
            presenter.openStockSearch()
        }

        toolbar.customizeToolbarAddingIcon(
            SasanquaFontIcons.Icon.SS_EDIT_FAVORITE_STOCK,
            styleOf {
                val states = StateStyleList()
                // The negative state attribute matches when the view is not enabled, so a disabled
                // edit icon is drawn at half opacity.
                states.add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    fontColor(R.attr.lg_color_primary_text)
                    alpha(0.5f)
                })
                states.add(intArrayOf(android.R.attr.state_enabled), styleOf {
                    fontColor(R.attr.lg_color_primary_text)
                    alpha(1f)
                })
                stateStyleList(states)
            }
        ) {
            presenter.openFavoriteEdit()
        }

        // Enables or disables the right button area's child at index 1 from
        // priceAlertAvailability; the cast means a toolbar of another type is left untouched. This
        // subscription is disposed with the fragment's view lifecycle, not with disposables.
        priceAlertAvailability(vm).subscribe { enabled ->
            (toolbar as? DefaultNavigationToolbar)?.rightButtonArea?.getChildAt(1)?.isEnabled = enabled
        }.addTo(owner.viewLifecycleOwner.lifecycle.disposeOnDestroy())
    }

    private fun ViewManager.layoutForeignLoadingView(ui: AnkoContext<Any>) {
        val view = LoadingView(AnkoInternals.getContext(this), LoadingViewUI())
        ViewStyler.of(view).setEnabled(true)
        view.applyStyleRule(null)
        // If the context has no flag for this key, nothing is subscribed and the loading view
        // keeps its initial visibility.
        ui.getBooleanFlag("FavoritePagerPresenter:loadingFavoriteForeignStockKey")?.subscribe {
            view.loadingVisible.onNext(it)
        }?.addTo(disposables)
        AnkoInternals.addView(this, view)
    }

    private fun ViewManager.layoutLoadingView(ui: AnkoContext<Any>) {
        val view = LoadingView(AnkoInternals.getContext(this), LoadingViewUI())
        ViewStyler.of(view).setEnabled(true)
        view.applyStyleRule(null)
        ui.getBooleanFlag("FavoritePagerPresenter:loadingFavoriteDomesticStockKey")?.subscribe {
            view.loadingVisible.onNext(it)
        }?.addTo(disposables)
        AnkoInternals.addView(this, view)
    }

    /**
     * Builds the horizontal tab strip; smooth scrolls use CenterSmoothScroller through the custom
     * layout manager.
     */
    private fun ViewManager.layoutTab() {
        val view = RecyclerView(AnkoInternals.getContext(this))
        ViewStyler.of(view).setEnabled(true)
        view.applyStyleRule(null)
        view.id = R.id.favorite_page_tab_recycler_view
        view.layoutManager = CustomSmoothScrollerLinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false).apply {
            setScrollerFactory(::CenterSmoothScroller)
        }
        // The scroll listener is shared with the adapter subscription below, which marks a pending
        // scroll on it after a jump.
        val onScrollListener = ScrollToCenterListener(vm)
        val adapter = FavoritePagerTabAdapter(presenter).apply {
            // On each selected index, the tab is highlighted and the strip jumps to it; the
            // listener is flagged only when a target position was found.
            vm.selectedGroup.selectedIndex.subscribe { tabPageIndex ->
                tabPageIndex.let {
                    selectTab(it)
                    // ページインデックスのタブまで直接スクロールする
                    if (view.scrollToPageOf(it)) {
                        onScrollListener.setPendingScroll(true)
                    }
                }
            }.addTo(disposables)
        }
        view.adapter = adapter
        view.setHeight2(view.context.dip(40))

        // Runs once, after the first layout when the width is known, and places the selected tab
        // at half the width minus 40dp; for example, a 1080px-wide strip at density 3 gives an
        // offset of 540 - 120 = 420px.
        view.onGlobalLayoutOnce {
            val selectedListIndex = vm.selectedGroup.selectedIndex.value
            if (selectedListIndex != null) {
                val position = FavoritePagerTabAdapter.positionOfPage(selectedListIndex)
                (view.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, (view.width / 2) - view.context.dip(40))
            }
        }
        view.addOnScrollListener(onScrollListener)
        AnkoInternals.addView(this, view)
    }

    private fun childPositions(recyclerView: RecyclerView): List<Int> {
        // Returns the adapter positions of the currently attached children in child order; a child
        // that is being removed can report RecyclerView.NO_POSITION (-1).
        return (0 until recyclerView.childCount)
            .map {
                recyclerView.getChildAt(it)
            }.map {
                recyclerView.getChildAdapterPosition(it)
            }
    }

    /**
     * CONTRACT バインドされているアイテムの中から、pageIndexをもつアイテムの位置が返る。
     * 見つからなければ最後にバインドされているアイテムから求めた位置が返り、アイテムがなければnullが返る。
     */
    private fun findPositionOfPage(recyclerView: RecyclerView, pageIndex: Int): Int? {
        val visibleRange = childPositions(recyclerView)

        return visibleRange.find {
            // First choice: an attached item whose position already maps to the wanted page.
            FavoritePagerTabAdapter.pageOfPosition(it) == pageIndex
        } ?: let {
            // 最後にバインドされているアイテムを基準に位置を求める
            visibleRange.lastOrNull()?.let {
                // Otherwise the last attached position is shifted by the page difference; for
                // example, if position 103 maps to page 3 and page 7 is wanted, base is 103 - 3 +
                // 7 = 107.
                var base = it - FavoritePagerTabAdapter.pageOfPosition(it) + pageIndex
                // Results outside 0 until 500 are moved by 20; for example, 503 becomes 483 and -4
                // becomes 16.
                if (base >= 500) {
                    base -= 20
                } else if (base < 0) {
                    base += 20
                }
                base
            }
        }
    }

    // CONTRACT return 遷移できればtrueできなければfalseが返る
    private fun RecyclerView.scrollToPageOf(pageIndex: Int): Boolean {
        // A position is found whenever at least one item is attached, so false means the strip had
        // no bound children.
        val position = findPositionOfPage(this, pageIndex)
        // ページ内にあるかもしくは最後のページの値を取得して、それを利用する
        return if (position != null) {
            // Jumps without animation; centering is left to the scroll listener flagged by the
            // caller.
            scrollToPosition(position)
            true
        } else {
            false
        }
    }
}
