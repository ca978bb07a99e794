/*
 * Shows the detail of one announcement passed in through the fragment's arguments. Both overrides
 * read the same serialized parameter map stored under "lgRouterParam". The "announcement" entry is
 * handed to the presenter in onCreate, and the "isModal" flag decides whether the toolbar is
 * bound. The presenter and UI component share one view-model instance.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.announcementdetail

import android.os.Build
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import java.io.Serializable

import jp.ne.alravel.sasanqua.models.Announcement
import jp.ne.alravel.sasanqua.service.FragmentUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder

import org.kodein.di.newInstance

import simplex.laguna.ui.common.NavigationToolbarListener

class AnnouncementDetailFragment : BaseModalFragment(), FragmentViewBinder<AnnouncementDetailFragmentUI>,
    NavigationToolbarListener {

    /**
     * Built lazily on first use, so the fragment and its view model exist by the time the
     * presenter receives them.
     */
    private val presenter by lazy {
        AnnouncementDetailPresenter(kodein, vm, FragmentUrlOpener(this))
    }

    private val vm by newInstance { AnnouncementDetailViewModel() }

    override val component: AnnouncementDetailFragmentUI by lazy {
        AnnouncementDetailFragmentUI(vm, presenter)
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // API 33 and later use the typed getSerializable overload, and older versions the untyped
        // one. A missing bundle or key, or a value that is not a map, yields null, and then the
        // toolbar is not bound.
        val paramMap = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("lgRouterParam", Serializable::class.java)
            } else {
                it.getSerializable("lgRouterParam") as Any?
            }
        } as? Map<String, Any?>
        // Only modal presentations hand the toolbar to the UI component
        when (paramMap?.get("isModal") as? Boolean) {
            true -> component.bindToolbar(toolbar, owner)
            else -> {}
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val paramMap = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("lgRouterParam", Serializable::class.java)
            } else {
                it.getSerializable("lgRouterParam") as Any?
            }
        } as? Map<String, Any?>
        // If the entry is missing or not an Announcement, onCreate returns early and the presenter
        // receives no announcement.
        val announcement = paramMap?.get("announcement") as? Announcement ?: return
        presenter.bindAnnouncement(announcement)
    }
}
