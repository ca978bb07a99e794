/*
 * Shows the ranking list in a scroll view and keeps its scroll position across view recreation and
 * saved state. The position object is restored in onCreate, then attached to the scroll view's
 * layout changes in onViewCreated. It is refreshed from the view before saving or destroying the
 * view, and written into the bundle on save. Every resume sends true to the view model's loading
 * subject.
 */
package app.view.cyvetra

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.recyclerview.ScrollViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base.BaseNavCyveTraRankingFragment

class CyveTraRankingFragment2 :
    BaseNavCyveTraRankingFragment<CyveTraRankingUI>() {

    private var listView: ScrollView? = null
    private var scrollPosition = ScrollViewPosition()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The current offset is read first so the bundle gets the latest position, not the one
        // from the last view destroy.
        scrollPosition.updatePosition(listView)
        scrollPosition.saveState(outState)
    }

    override fun onResume() {
        super.onResume()
        findViewModel().loadingSubject.onNext(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollPosition.updatePosition(listView)
        // Cleared so the fragment holds no destroyed view; a later save then passes null to
        // updatePosition.
        listView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = view.findViewById(R.id.lg_scrollable_asset_holding_ranking_list_view)
        listView?.setLayoutChangeCallback(scrollPosition.createLayoutChangeListener())
    }

    override val screenName: String
        get() = getString(R.string.cyveTraRanking_down_screenName)

    override fun createComponent(): CyveTraRankingUI =
        CyveTraRankingUI(presenter, findViewModel(), findPresenter(), findApiMixin())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is null on first creation.
        scrollPosition.restoreState(savedInstanceState)
    }
}
