/*
 * Hosts the favorite domestic ranking screen and keeps its scroll position across view recreation
 * and saved state. The position is restored from the bundle in onCreate, bound to the scroll view
 * through a layout-change listener in onViewCreated, and read back from the view before the view
 * is dropped or the state is saved.
 */
package app.favorite.domestic

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.recyclerview.ScrollViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base.BaseNavFavoriteDomesticRankingFragment

class FavoriteDomesticRankingFragment2: BaseNavFavoriteDomesticRankingFragment<FavoriteDomesticRankingUI>() {
    override val screenName: String
        get() = getString(R.string.dortaVio_up_screenName)
    override fun createComponent(): FavoriteDomesticRankingUI =
        FavoriteDomesticRankingUI(
            presenter,
            viewModel,
            favoritePresenter,
            getApiMixin()
        )

    /**
     * Lives as long as the fragment rather than its view, so the position outlasts onDestroyView
     * and can reach the next view's listener.
     */
    private var scrollPosition: ScrollViewPosition = ScrollViewPosition()
    private var scrollView: ScrollView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scrollPosition.restoreState(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Record the position while the view is still reachable; the reference is cleared right
        // after.
        scrollPosition.updatePosition(scrollView)
        scrollView = null
    }

    override fun onPause() {
        super.onPause()
        viewModel.loadingSubject.onNext(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read from the view first, so the bundle gets the current position rather than only the
        // one taken at onDestroyView.
        scrollPosition.updatePosition(scrollView)
        scrollPosition.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollView = view.findViewById<ScrollView?>(R.id.lg_scrollable_favorite_domestic_ranking_view)?.apply {
            setLayoutChangeCallback(scrollPosition.createLayoutChangeListener())
        }
    }
}
