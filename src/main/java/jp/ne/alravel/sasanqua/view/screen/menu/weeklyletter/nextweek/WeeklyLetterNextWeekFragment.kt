/*
 * Shows next week's weekly letter as a modal screen. In onCreate it derives a tag for the caution
 * dialog, routes that dialog's chosen action to the presenter, and passes the router parameters
 * (name, date, held and favorite settlements) to the presenter. The presenter and the UI component
 * share one view model. onCreateView ties the presenter to the view lifecycle, and onViewCreated
 * starts its layout work.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import java.io.Serializable
import java.lang.ref.WeakReference

import app.dialog.SimpleDialogFragment

import io.reactivex.rxkotlin.addTo as disposedBy

import jp.ne.alravel.sasanqua.models.SettlementResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.service.handleDialogAction
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator as ProxyCredentialProvider
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator

import org.kodein.di.generic.instance

import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.manager.DialogManager

/**
 * 次週のウィークリーレター画面
 */
class WeeklyLetterNextWeekFragment : BaseModalFragment(), FragmentViewBinder<WeeklyLetterNextWeekFragmentUI>, NavigationToolbarListener {
    private val proxyCredentialProvider: ProxyCredentialProvider by instance()

    /**
     * Scoped to this fragment through ViewModelProvider, so the presenter, the UI component and
     * onCreate all get the same instance.
     */
    private val vm: WeeklyLetterNextWeekViewModel by lazy {
        ViewModelProvider(this).get(WeeklyLetterNextWeekViewModel::class.java)
    }

    /**
     * Building the component also builds the presenter, so it has the same timing rule as the
     * presenter.
     */
    override val component: WeeklyLetterNextWeekFragmentUI by lazy {
        WeeklyLetterNextWeekFragmentUI(
            vm,
            presenter,
            createUrlOpener(),
            proxyCredentialProvider
        )
    }

    /**
     * Built on first access and reads cautionAlertId at that moment. Nothing may touch the
     * presenter or component before onCreate assigns the id, or the lateinit read throws.
     */
    private val presenter: WeeklyLetterNextWeekPresenter by lazy {
        WeeklyLetterNextWeekPresenter(
            vm,
            this,
            getFragmentNavigator(),
            this.parentFragmentManager,
            kodein,
            createUrlOpener(),
            cautionAlertId
        )
    }

    /**
     * Used as the dialog tag that marks caution alerts coming from this screen.
     */
    private lateinit var cautionAlertId: String

    /**
     * ナビゲーションとツールバーをバインド
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    /**
     * [View]の作成が完了したタイミングで呼ばれます.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.startOnLayout()
        super.onViewCreated(view, savedInstanceState)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the first presenter access below, because constructing the presenter
        // reads this value.
        cautionAlertId =
            idMixin.getIdFor("WeeklyLetterNextWeekFragment:webLinkCautionAlertDialogKey")

        // 注意喚起ダイアログで選択されたアクションを処理
        DialogManager.dialogSubject
            .subscribe { (tag, dialogFragment) ->
                when (dialogFragment) {
                    is SimpleDialogFragment -> {
                        // Dialogs without a deferred action produce nothing to handle, so they are
                        // skipped.
                        val deferredActionType = dialogFragment.deferredActionType ?: return@subscribe
                        // Ignores dialogs shown by other screens, which carry other tags.
                        if (tag == cautionAlertId) {
                            launchOnMain {
                                // Suspends until the user picks an action, then passes the chosen
                                // type to the presenter on the main thread.
                                val type = deferredActionType.await()
                                (dialogFragment.payload as? String)?.let {
                                    presenter.handleDialogAction(
                                        type,
                                        it
                                    )
                                }
                            }
                        }
                    }
                }
            }.disposedBy(destroyDisposables)


        // Weak reference, so the view model does not keep this fragment reachable after it goes
        // away.
        vm.hostFragment = WeakReference(this)
        presenter.apply {
            // API 33 and later use the typed getSerializable, and older versions use the
            // deprecated untyped call. A missing bundle or key, or a value of the wrong type,
            // gives null.
            val routerParam: Map<*, *>? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getSerializable(
                        "lgRouterParam", Serializable::class.java
                    ) as? Map<*, *>
                } else {
                    @Suppress("DEPRECATION")
                    arguments?.getSerializable("lgRouterParam") as? Map<*, *>
                }

            // ルーターで取得したデータをセット
            val userName: String? = routerParam?.get("userName") as? String
            val displayDate: WeeklyLetterDateResult? =
                routerParam?.get("displayDate") as? WeeklyLetterDateResult
            val holdingSettlements: List<SettlementResult>? =
                routerParam?.get("holdingSettlements") as? List<SettlementResult>
            val favoriteSettlements: List<SettlementResult>? =
                routerParam?.get("favoriteSettlements") as? List<SettlementResult>

            // Each of the four values may be null here when the router did not supply it.
            setResults(
                filterText = userName,
                dateResult = displayDate,
                holdingList = holdingSettlements,
                favoriteList = favoriteSettlements
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs on each view creation and observes that view's lifecycle, not the fragment's
        // lifecycle.
        presenter.observeLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object
}
