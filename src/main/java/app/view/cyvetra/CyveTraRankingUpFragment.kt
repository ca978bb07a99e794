/*
 * Hosts the rising asset holding ranking list and keeps its scroll offset across view recreation
 * and saved state. The offset is restored from the bundle in onCreate and read from the list view
 * when the view is destroyed or state is saved, and each new view gets a layout-change listener.
 * On every resume, the fragment also pushes true into the parent view model's loading subject.
 */
package app.view.cyvetra

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.recyclerview.ScrollViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base.BaseNavCyveTraRankingFragment

/**
 * The rising tab of the asset holding ranking; the falling tab is CyveTraRankingFragment2.
 */
internal class CyveTraRankingUpFragment :
    BaseNavCyveTraRankingFragment<CyveTraRankingUpUI>() {

    private var listView: ScrollView? = null
    /**
     * Lives as long as the fragment, so the offset survives the view being recreated.
     */
    private var scrollPosition = ScrollViewPosition()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        scrollPosition.updatePosition(listView)
        scrollPosition.saveState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return to this tab, so the subject's subscribers
        // receive true each time.
        findViewModel().loadingSubject.onNext(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The offset is captured before the reference is dropped, because the view cannot be
        // reached afterwards.
        scrollPosition.updatePosition(listView)
        listView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = view.findViewById(R.id.lg_scrollable_asset_holding_ranking_list_view)
        listView?.setLayoutChangeCallback(scrollPosition.createLayoutChangeListener())
    }

    override val screenName: String
        get() = getString(R.string.cyveTraRanking_up_screenName)

    override fun createComponent(): CyveTraRankingUpUI =
        CyveTraRankingUpUI(presenter, findViewModel(), findPresenter(), findApiMixin())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scrollPosition.restoreState(savedInstanceState)
    }
}
