/*
 * Hosts the falling ranking list and keeps its scroll offset across view recreation and saved
 * state. The offset is restored from the bundle in onCreate, read from the scroll view when the
 * view is destroyed or state is saved, and each new view gets a layout-change listener built from
 * it.
 */
package app.ranking.foreign

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.recyclerview.ScrollViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.base.BaseNavFavoriteForeignRankingFragment

/**
 * The falling tab of the foreign favourite ranking; the rising tab is FavoriteForeignRankingFragment2.
 */
class FavoriteForeignRankingDownFragment :
    BaseNavFavoriteForeignRankingFragment<FavoriteForeignRankingDownUi>() {

    /**
     * Held only between onViewCreated and onDestroyView, then cleared so the fragment does not
     * keep a destroyed view.
     */
    private var scrollView: ScrollView? = null
    private val scrollPosition = ScrollViewPosition()

    override fun onDestroyView() {
        super.onDestroyView()
        // The offset must be read before the reference is cleared on the next line; after that,
        // only the stored position remains.
        scrollPosition.updatePosition(scrollView)
        scrollView = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The offset is read first, so the bundle holds the position at save time rather than the
        // one from the last view destruction.
        scrollPosition.updatePosition(scrollView)
        scrollPosition.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollView = view.findViewById(R.id.lg_scrollable_favorite_foreign_ranking_view)
        scrollView?.setLayoutChangeCallback(scrollPosition.createLayoutChangeListener())
    }

    override fun createComponent(): FavoriteForeignRankingDownUi = FavoriteForeignRankingDownUi(
        presenter, findViewModel(), findPresenter(), findApiMixin()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scrollPosition.restoreState(savedInstanceState)
    }

    override val screenName: String
        get() = getString(R.string.favoriteForeignRanking_down_screenName)
}
