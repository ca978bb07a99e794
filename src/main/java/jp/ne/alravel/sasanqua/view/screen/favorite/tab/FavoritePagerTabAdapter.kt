/*
 * Shows 20 favorite tabs as an apparently endless strip by repeating them over 500 adapter
 * positions, and maps each position to a tab by modulo 20. A click turns a position into a tab
 * index, marks that tab selected through each item's subject, and tells the presenter which group
 * was chosen. Every view holder adds its disposables to a shared CompositeDisposable, which is
 * disposed and replaced when the adapter leaves its RecyclerView.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.tab

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.view.screen.favorite.pager.FavoritePagerPresenter
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.common.UiContainerView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx
import kc.yogaNode as viewStyler

class FavoritePagerTabAdapter(private val presenter: FavoritePagerPresenter) : RecyclerView.Adapter<FavoritePagerTabViewHolder>(), FavoritePagerTabViewHolder.OnTabClickListener {
    companion object {
        /**
         * The offset 240 is a multiple of 20, so the position keeps the tab index: page 3 gives
         * position 243, and 243 % 20 is 3 again.
         */
        fun pageIndexToPosition(pageIndex: Int): Int {
            return pageIndex + 240
        }

        fun positionToTabIndex(position: Int): Int {
            return position % 20
        }

        fun positionOfPage(pageIndex: Int) = pageIndexToPosition(pageIndex)

        fun pageOfPosition(position: Int) = positionToTabIndex(position)
    }

    private val tabItems: List<FavoriteTabItem> = List(20) { FavoriteTabItem(it) }

    init {
        setHasStableIds(true)
    }

    private var disposables = CompositeDisposable()

    override fun onBindViewHolder(holder: FavoritePagerTabViewHolder, position: Int) = holder.bind(tabItems[positionToTabIndex(position)])

    override fun getItemId(position: Int): Long = positionToTabIndex(position).toLong()

    // 20件のタブを繰り返し並べるため、タブ数より多くの項目を返す
    override fun getItemCount(): Int = 500

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoritePagerTabViewHolder {
        val parentCtx = UiContext.fromContext(parent.context)

        val view = FrameLayout(ViewBuilder.contextOf(parentCtx)).also {
            // This 80dp width matches the width ScrollToCenterListener uses when it centers a tab.
            val itemWidth = it.context.dpToPx(80)
            val itemHeight = it.context.dpToPx(40)
            it.layoutParams = FrameLayout.LayoutParams(itemWidth, itemHeight)

            ViewBuilder.attachView(parentCtx, it)
        }
        val holder = FavoritePagerTabViewHolder(view).apply {
            viewDisposables.addTo(this@FavoritePagerTabAdapter.disposables)
        }

        val viewCtx = UiContext.fromView(view)
        val viewContainer = UiContainerView(ViewBuilder.contextOf(viewCtx), holder).apply {
            viewStyler.setSelectable(true)
            ViewBuilder.attachView(viewCtx, this)
        }

        holder.onTabClickListener = this

        return holder
    }

    fun selectTab(index: Int) {
        // Emits true only for the item whose index matches and false for all others, so an index
        // outside 0 to 19 deselects every tab.
        tabItems.forEach { it.selectedSubject.onNext(it.index == index) }
    }

    override fun onTabClick(position: Int) {
        val index = positionToTabIndex(position)
        selectTab(index)
        presenter.selectDomesticGroup(index)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        disposables.dispose()
        // A disposed CompositeDisposable disposes anything added to it later, so holders created
        // after the adapter is attached again need a fresh one.
        disposables = CompositeDisposable()
    }
}
