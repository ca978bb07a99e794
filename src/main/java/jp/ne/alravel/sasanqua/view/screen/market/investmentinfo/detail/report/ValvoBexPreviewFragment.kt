/*
 * Shows a report preview as a modal fragment. onCreate reads a serializable router parameter map,
 * passes its GalroTixPreview to the presenter and records the isModal flag. onCreateView ties the
 * presenter to the view lifecycle before the base class builds the view. The UI component is built
 * lazily from the view model, the presenter and the activity height. The toolbar gets close
 * handling only when isModal is set.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.models.GalroTixPreview
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getActivitySize
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getBooleanRouterParam

class ValvoBexPreviewFragment
    : BaseModalFragment(),
    FragmentViewBinder<ValvoBexPreviewFragmentUI>,
    NavigationToolbarListener {

    private val vm: ValvoBexPreviewViewModel by newInstance { ValvoBexPreviewViewModel(kodein) }
    val presenter: ValvoBexPreviewPresenter by lazy {
        ValvoBexPreviewPresenter(vm, this, findRouter()?.bindRouter(this), kodein)
    }
    // Lazy, so the context and activity size are read only when the UI is first needed.
    override val component: ValvoBexPreviewFragmentUI by lazy {
        ValvoBexPreviewFragmentUI(requireContext(), vm, presenter, getActivitySize().y)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered before super builds the view from component, so the presenter observes this
        // view's lifecycle.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Set in onCreate and read by bindToolbar, so it stays false until onCreate has run.
    private var isModal: Boolean = false

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        if (isModal) {
            owner.customizeToolbarForClosableModel(toolbar)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ルーターパラメータ（Map）からレポートプレビューを取得する
        val routerParam = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }
        // A value that is not a Map, or has no GalroTixPreview under "reportPreview", yields
        // null. That null is still passed to the presenter.
        val reportPreview = (routerParam as? Map<*, *>)?.get("reportPreview") as? GalroTixPreview
        presenter.updatePreview(reportPreview)

        // A missing flag counts as not modal.
        isModal = getBooleanRouterParam("isModal") ?: false
    }
}
