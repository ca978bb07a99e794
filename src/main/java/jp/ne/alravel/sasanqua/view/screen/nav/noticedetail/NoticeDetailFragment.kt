/*
 * Shows one notice in a modal screen. In onCreate it reads the router parameters and hands them to
 * the presenter. Title, body, importance and the modal flag come through helpers, while the
 * announce date, external pages and category come from the serialized "lgRouterParam" map. It then
 * registers the view model. The view model and presenter are created through Kodein, and the UI
 * component is built lazily from both. bindToolbar only adds the close control if isModal was
 * already set, so it relies on onCreate having run first.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.noticedetail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.util.Date
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.NoticeCategory
import jp.ne.alravel.sasanqua.models.ExternalPage
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import org.kodein.di.newInstance
import simplex.laguna.ui.common.BackGuard
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.getBooleanRouterParam
import simplex.laguna.ui.router.getStringRouterParam

class NoticeDetailFragment :
    BaseModalFragment(),
    BackGuard,
    FragmentViewBinder<NoticeDetailUI>,
    NavigationToolbarListener {

    /**
     * Set from the "isModal" router parameter in onCreate. It stays false when that parameter is
     * missing.
     */
    private var isModal = false

    val vm: NoticeDetailViewModel by newInstance { NoticeDetailViewModel() }
    val presenter: NoticeDetailPresenter by newInstance {
        NoticeDetailPresenter(
            createUrlOpener(),
            kodein,
            context,
            vm,
            this@NoticeDetailFragment
        )
    }

    /**
     * Lazy, so vm and presenter are first resolved when the component is needed, not at
     * construction.
     */
    override val component: NoticeDetailUI by lazy { NoticeDetailUI(vm, presenter) }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        if(isModal) {
            owner.customizeToolbarForClosableModel(toolbar)
        }
        // If headerTitle is missing, the early return leaves the toolbar title untouched, but any
        // close customization above still applies.
        toolbar.title = getStringRouterParam("headerTitle") ?: return
    }

    override val screenName: String
        get() = "${getStringRouterParam("headerTitle")}(${context?.getString(R.string.notice_detail_title)})"

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 引数の取得
        val announceDateTime = (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above the typed getSerializable overload is used, and older versions
            // fall back to the deprecated untyped call. Either way, a missing map, key or wrong
            // type ends as null through the safe casts.
            arguments?.getSerializable(
                "lgRouterParam",
                java.io.Serializable::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        } as? Map<*, *>)?.get("announceDateTime") as? Date
        val title = getStringRouterParam("title")
        val body = getStringRouterParam("body")
        val isImportant = getBooleanRouterParam("isImportant")
        val externalPages = (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(
                "lgRouterParam",
                java.io.Serializable::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        } as? Map<*, *>)?.get("externalPages") as? List<ExternalPage>
        val category = (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(
                "lgRouterParam",
                java.io.Serializable::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        } as? Map<*, *>)?.get("category") as? NoticeCategory
        val modal = getBooleanRouterParam("isModal")
        // A missing flag counts as non-modal.
        isModal = modal ?: false
        // All values are passed even when null, so bindNotice receives whatever the router
        // supplied.
        presenter.bindNotice(announceDateTime, body, title, isImportant, externalPages, category)

        // Registration comes after the notice is bound.
        registerRxStateViewModel(vm)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // View creation is left entirely to BaseModalFragment.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
