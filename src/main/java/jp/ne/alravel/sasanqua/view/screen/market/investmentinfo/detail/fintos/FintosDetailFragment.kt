/*
 * Hosts a modal detail screen for a news report, wiring a view model, a presenter and a UI
 * component that share one view model instance. onCreate sets the caution alert id and starts
 * listening for dialog results. onCreateView then hands the report and router flags to the
 * presenter, ties it to the view lifecycle and lets the base class build the view. The presenter
 * is created lazily, so its first use must come after onCreate has set cautionAlertId.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.dialog.SimpleDialogFragment
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import jp.ne.alravel.sasanqua.models.NewsReport
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.service.handleDialogAction
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator as ProxyCredentialProvider
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getActivitySize
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.router.getBooleanRouterParam
import simplex.laguna.ui.router.getStringRouterParam

class FintosDetailFragment : BaseModalFragment(), FragmentViewBinder<FintosDetailFragmentUI>, NavigationToolbarListener {
    private val vm: FintosDetailViewModel by newInstance { FintosDetailViewModel() }
    private lateinit var cautionAlertId: String
    private val proxyCredentialProvider: ProxyCredentialProvider by instance()

    /**
     * Reads the lateinit cautionAlertId when first built, so touching presenter before onCreate
     * throws UninitializedPropertyAccessException.
     */
    val presenter by lazy {
        FintosDetailPresenter(
            vm,
            this,
            getFragmentNavigator(),
            kodein,
            createUrlOpener(this),
            cautionAlertId
        )
    }

    /**
     * Calls requireContext and reads the activity height from getActivitySize, so it can only be
     * built once the fragment is attached; bindToolbar and the base class may trigger that first
     * build.
     */
    override val component by lazy {
        FintosDetailFragmentUI(
            requireContext(),
            vm,
            presenter,
            createUrlOpener(this),
            getActivitySize(this).y,
            proxyCredentialProvider
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads presenter, because presenter captures this id when it is
        // first built.
        cautionAlertId = idMixin.getIdFor("FintosDetailFragment:webLinkCautionAlertDialogKey")
        // Forwards the user's choice on this screen's caution alert to the presenter.
        DialogManager.dialogSubject.subscribe { (eventId, fragment) ->
            val dialogFragment = (fragment as? SimpleDialogFragment) ?: return@subscribe
            val deferred = dialogFragment.deferredActionType ?: return@subscribe
            // DialogManager.dialogSubject is read through a shared object, so results for other
            // dialog ids are dropped here.
            if (eventId != cautionAlertId) return@subscribe

            // Waits for the user's chosen action on the main thread and forwards it only when the
            // dialog's payload is a String; otherwise the choice is ignored.
            launchOnMain {
                val actionType = deferred.await()
                val payload = dialogFragment.payload as? String
                if (payload != null) {
                    presenter.handleDialogAction(
                        actionType,
                        payload
                    )
                }
            }
        }.addTo(onDestroyDisposable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter.showReport(
            arguments?.let {
                // API 33 (TIRAMISU) and later use the typed getSerializable overload, and older
                // versions use the untyped one. Either way, a missing bundle, a non-Map
                // "lgRouterParam" or a "report" entry that is not a NewsReport passes null to
                // showReport.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    it.getSerializable(
                        "lgRouterParam", Serializable::class.java
                    ) as? Map<*, *>
                else
                    it.getSerializable("lgRouterParam") as? Map<*, *>
            }?.get("report") as? NewsReport,
            getStringRouterParam("trackingParamFromScreen"),
            getBooleanRouterParam("showModalHeader")
        )
        // Uses viewLifecycleOwner so observation follows this view instance, which can be
        // destroyed and recreated while the fragment lives on.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Delegates toolbar setup to the component, forcing its lazy creation if it has not happened
     * yet.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) = component.bindToolbar(toolbar, owner)

    companion object
}
