/*
 * Shows one announcement passed in through router arguments, with a toolbar only when those
 * arguments mark the screen as modal. The view model is shared by the presenter and the UI object,
 * and both of those are built lazily on first use. The order is: onCreate reads the
 * "lgRouterParam" map and, if it holds an Announcement, sets the modal flag on the view model and
 * binds the announcement to the presenter. Then onCreateView hands the message receivers to the
 * presenter and subscribes them to the activity before delegating to the base class.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.announcementdetail

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo as disposedWhenDestroyed
import java.io.Serializable
import jp.ne.alravel.sasanqua.messaging.util.MessageReceiver
import jp.ne.alravel.sasanqua.messaging.util.ShowArticleDetailMessageReceiver
import jp.ne.alravel.sasanqua.messaging.util.ShowMessageReceiverGroup
import jp.ne.alravel.sasanqua.messaging.util.ShowReportPreviewMessageReceiver
import jp.ne.alravel.sasanqua.models.Announcement
import jp.ne.alravel.sasanqua.service.FragmentUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class AnnouncementDetailWithoutMessageReceiverFragment : BaseFragment(), FragmentViewBinder<AnnouncementDetailFragmentUI>, NavigationToolbarListener {

    private val vm: AnnouncementDetailViewModel by newInstance {
        AnnouncementDetailViewModel()
    }

    private val presenter: AnnouncementDetailPresenter by lazy {
        AnnouncementDetailPresenter(kodein, vm, FragmentUrlOpener(this))
    }
    private val ui: AnnouncementDetailFragmentUI by lazy { AnnouncementDetailFragmentUI(vm, presenter) }
    private val showMessageReceivers: List<MessageReceiver> by newInstance {
        ShowMessageReceiverGroup.createMessageReceivers(
            kodein,
            this@AnnouncementDetailWithoutMessageReceiverFragment,
            findRouter()?.bindRouter(this@AnnouncementDetailWithoutMessageReceiverFragment)
        )
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // Resolves to true only when the arguments hold a Map whose "isModal" entry is a Boolean
        // true. Missing arguments, a non-map value, a missing key or a non-Boolean value all fall
        // through to false.
        val isModal = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }.let {
            it as? Map<*, *>
        }.let {
            it?.get("isModal") as? Boolean
        } ?: false

        // For non-modal use the supplied toolbar is left untouched.
        if (isModal) {
            ui.bindToolbar(toolbar, owner)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val param = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arguments?.getSerializable("lgRouterParam", Serializable::class.java)
            else -> @Suppress("DEPRECATION") arguments?.getSerializable("lgRouterParam")
        } as? Map<*, *>
        // With no usable Announcement the method returns early, so the modal flag is never emitted
        // and the presenter is never bound.
        val announcement = param?.get("announcement") as? Announcement ?: return
        vm.showAnnouncementModal.onNext(true)
        presenter.bindAnnouncement(announcement)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs on every view creation with the view's own lifecycle, because the view can be
        // rebuilt while the fragment instance survives.
        presenter.onLoad(viewLifecycleOwner.lifecycle, showMessageReceivers)
        showMessageReceivers.forEach { messageReceiver ->
            if (messageReceiver is ShowReportPreviewMessageReceiver || messageReceiver is ShowArticleDetailMessageReceiver) {
                // Adding each subscription to destroyDisposables ends it when the fragment is
                // destroyed rather than when the view is.
                messageReceiver.setReceiver(activity).addTo(destroyDisposables)
            } else {
                messageReceiver.setReceiver(activity).addTo(destroyDisposables)
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The UI object serves as the disposable holder.
     */
    override val disposableHolder: AnnouncementDetailFragmentUI get() = ui
}
