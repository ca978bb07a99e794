/*
 * Hosts a FavoriteForeignRankingUi and keeps its ScrollView's position across view recreation and
 * saved instance state. The ScrollViewPosition lives as long as the fragment, but the ScrollView
 * reference only exists between onViewCreated and onDestroyView. onCreate restores any saved
 * position, and onViewCreated attaches the position's layout-change listener to the new view.
 * onDestroyView and onSaveInstanceState both record the current position before it is dropped or
 * written out.
 */
package app.ranking.foreign

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.recyclerview.ScrollViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.base.BaseNavFavoriteForeignRankingFragment

class FavoriteForeignRankingFragment2 :
    BaseNavFavoriteForeignRankingFragment<FavoriteForeignRankingUi>() {

    private var scrollView: ScrollView? = null
    private val scrollPosition = ScrollViewPosition()

    override fun onDestroyView() {
        super.onDestroyView()
        // Reading the position needs the view, so this runs before the reference is cleared.
        scrollPosition.updatePosition(scrollView)
        scrollView = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // scrollView may already be null here if the view was destroyed before state is saved.
        scrollPosition.updatePosition(scrollView)
        scrollPosition.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollView = view.findViewById(R.id.lg_scrollable_favorite_foreign_ranking_view)
        scrollView?.setLayoutChangeCallback(scrollPosition.createLayoutChangeListener())
    }

    override fun createComponent(): FavoriteForeignRankingUi = FavoriteForeignRankingUi(
        presenter, findViewModel(), findPresenter(), findApiMixin()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scrollPosition.restoreState(savedInstanceState)
    }

    override val screenName: String
        get() = getString(R.string.favoriteForeignRanking_up_screenName)

}
