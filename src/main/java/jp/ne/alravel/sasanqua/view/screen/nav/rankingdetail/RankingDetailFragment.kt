/*
 * Hosts the ranking detail screen as a modal fragment and wires a view model, a presenter and a UI
 * component that share one view model instance. In onCreate it reads the regulation dialog key and
 * listens for confirmation dialogs carrying that key. It also applies the first ranking filter
 * from the router arguments. When such a dialog is confirmed with OK, its string payload goes to
 * the presenter for a trading regulation lookup. The list's scroll position is kept across view
 * recreation and saved state through one RecyclerViewPosition.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.SimpleDialogFragment
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.StockRankingSortType
import jp.ne.alravel.sasanqua.enums.StockRankingType
import jp.ne.alravel.sasanqua.service.requestRegulationsAndOpenModal
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.recyclerview.RecyclerViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.common.BackGuard
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.manager.DialogManager

class RankingDetailFragment : BaseModalFragment(), FragmentViewBinder<RankingDetailUI>,
    NavigationToolbarListener, BackGuard {

    private val trackingUtil: TrackingUtil by instance()

    companion object

    /**
     * The presenter and the UI component both receive this instance, so they read and update the
     * same state.
     */
    val vm: RankingDetailViewModel by newInstance {
        RankingDetailViewModel(context)
    }

    // 明細１画面以降の画面からの確認ダイアログからの規制フラグを受け取るダイアログ識別キー
    lateinit var regulationDialogId: String

    /**
     * Built on first access, so regulationDialogId must already be assigned in onCreate before
     * anything touches the presenter, or reading the lateinit field throws.
     */
    private val presenter: RankingDetailPresenter by newInstance {
        RankingDetailPresenter(
            kodein = kodein,
            vm = vm,
            apiHandler = this@RankingDetailFragment,
            router = getFragmentNavigator(),
            regulationDialogId = regulationDialogId
        )
    }

    override val component: RankingDetailUI by lazy {
        RankingDetailUI(
            vm = vm,
            presenter = presenter
        )
    }

    /// Save instance start
    private var recyclerView: RecyclerView? = null
    /**
     * Lives as long as the fragment rather than the view, so the position captured in
     * onDestroyView is still held when a new view is created or state is saved.
     */
    private var scrollPosition = RecyclerViewPosition()

    override fun onDestroyView() {
        super.onDestroyView()
        // The position is read while the old RecyclerView is still referenced; clearing the
        // reference afterwards stops the fragment from holding the destroyed view.
        scrollPosition.updatePosition(recyclerView)
        recyclerView = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        scrollPosition.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById<RecyclerView>(R.id.lg_scrollable_ranking_detail_list_view)
        recyclerView?.setLayoutChangeCallback(scrollPosition.createLayoutChangeListener())
    }
    /// Save instance end

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 規制確認ダイアログの識別キーを取得
        regulationDialogId = idMixin.getIdFor("RankingDetailFragment::REGULATION_DIALOG_KEY")

        // Receives events from every dialog shown through DialogManager; the subscription is
        // disposed with destroyDisposables when the fragment is destroyed.
        DialogManager.dialogSubject
            .subscribe { dialogKeyAndDialog ->

                val key = dialogKeyAndDialog.first
                val dialog = dialogKeyAndDialog.second

                // Dialogs that are not SimpleDialogFragment, or that have no deferred action, are
                // ignored before the key is compared.
                val dialogFragment = dialog as? SimpleDialogFragment ?: return@subscribe
                val deferred = dialogFragment.deferredActionType ?: return@subscribe

                // 対応するIDの確認ダイアログが出ていなければここで終わり
                if (key != regulationDialogId) return@subscribe

                // Awaiting the deferred suspends, so it runs in a main-thread coroutine instead of
                // inside the Rx callback.
                launchOnMain {

                    // ダイアログ内のOKボタンをタップして押下フラグを受け取る
                    val isOKButtonTapped = deferred.await() == DialogActionType.OK
                    if (!isOKButtonTapped) return@launchOnMain

                    // ダイアログに渡した規制キーを取り出す
                    val regulationKey = dialogFragment.payload as? String ?: return@launchOnMain

                    // 規制情報を参照する
                    presenter.requestRegulationsAndOpenModal(regulationKey, "RankingDetailPresenter:getTradingRegulationKey")
                }
            }
            .addTo(destroyDisposables)

        registerRxStateViewModel(vm)

        // Both values come from the Serializable map stored under "lgRouterParam". A missing
        // bundle, a missing entry or a wrong type falls back to SEARCH here and to PRICE_UP below.
        // API 33 and later use the typed getSerializable overload.
        val displayType: DisplayType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Any?>)?.get("displayType") as? DisplayType ?: DisplayType.SEARCH
        } else {
            @Suppress("DEPRECATION")
            (arguments?.getSerializable("lgRouterParam") as? Map<String, Any?>)?.get("displayType") as? DisplayType ?: DisplayType.SEARCH
        }

        val type: StockRankingType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Any?>)?.get("stockRankingType") as? StockRankingType ?: StockRankingType.PRICE_UP
        } else {
            @Suppress("DEPRECATION")
            (arguments?.getSerializable("lgRouterParam") as? Map<String, Any?>)?.get("stockRankingType") as? StockRankingType ?: StockRankingType.PRICE_UP
        }

        // 以下、画面起動時
        // 起動時のtypeと固定sortTypeで絞り込みを設定する
        presenter.applyFilters(rankingType = type, sortType = StockRankingSortType.ALL, displayType = displayType)
        // Runs after the filters are applied. On first launch savedInstanceState is null.
        scrollPosition.restoreState(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Registered before super inflates the view. It uses viewLifecycleOwner, so observation
        // follows the view rather than the whole fragment.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle, context)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
