/*
 * Hosts the domestic favorite-stock ranking screen and keeps the scroll offset of one ScrollView
 * across view recreation. It builds its UI component from the base fragment's presenter, view
 * model, favorite presenter and API mixin. The ScrollView is looked up in onViewCreated and given
 * a layout-change listener from scrollPosition. Its offset is captured in onDestroyView and
 * onSaveInstanceState, written to the Bundle, and restored in onViewStateRestored. Each resume
 * pushes true to the view model's loadingSubject.
 */
package app.dortavio

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.recyclerview.ScrollViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base.BaseNavFavoriteDomesticRankingFragment

class FavoriteDomesticRankingFragment2 :
    BaseNavFavoriteDomesticRankingFragment<FavoriteDomesticRankingUI>() {
    override val screenName: String
        get() = getString(R.string.dortaVio_down_screenName)

    private var scrollView: ScrollView? = null
    /**
     * The scroll position is recorded in onDestroyView, written to the Bundle in onSaveInstanceState and read
     * back in v1.
     */
    private var scrollPosition = ScrollViewPosition()

    override fun onDestroyView() {
        super.onDestroyView()
        // Captures the offset while the view still exists, then drops the reference so the
        // fragment does not hold a destroyed view.
        scrollPosition.updatePosition(scrollView)
        scrollView = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadingSubject.onNext(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        scrollPosition.updatePosition(scrollView)
        scrollPosition.saveState(outState)
    }

    override fun createComponent(): FavoriteDomesticRankingUI {
        return FavoriteDomesticRankingUI(
            presenter,
            viewModel,
            favoritePresenter,
            getApiMixin()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollView = view.findViewById(R.id.lg_scrollable_favorite_domestic_ranking_view)
        // The listener comes from scrollPosition, so it works on the same position state that is
        // saved and restored.
        scrollView?.setLayoutChangeCallback(scrollPosition.createLayoutChangeListener())
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        scrollPosition.restoreState(savedInstanceState)
    }
}
