/*
 * Hosts the dialog for adding a foreign stock to a favorite group. It builds the view model, then
 * a presenter that holds that view model, uses this fragment as its API loading handler and gets a
 * router bound here if one is found, then a UI component built from both. The presenter is started
 * against the view lifecycle before the view is created. On state restore, a stock code is read
 * from the router arguments and passed to the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.foreign

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base.BaseFavoriteAddFragment
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class ForeignFavoriteAddFragment : BaseFavoriteAddFragment<
        ForeignFavoriteAddPresenter,
        ForeignFavoriteAddViewModel,
        ForeignFavoriteAddUI
        >() {

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    @Suppress("DEPRECATION")
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // From API 33 the typed getSerializable overload is used; older versions fall back to the
        // untyped call, which is why deprecation is suppressed.
        val args = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(
                "lgRouterParam",
                Serializable::class.java
            )
        } else {
            arguments?.getSerializable(
                "lgRouterParam"
            )
        }

        // If the arguments are missing or not a map, or "code" is absent or not a String, code is
        // null and setCode leaves the selection as it was.
        val code = (args as? Map<*, *>)?.get("code") as? String

        presenter.setCode(code = code)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        presenter.onLoad(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override val screenName: String?
        get() = context?.getString(R.string.favorite_add_screen_name_foreign)

    override fun createViewModel(): ForeignFavoriteAddViewModel {
        return ForeignFavoriteAddViewModel()
    }

    override fun createPresenter(): ForeignFavoriteAddPresenter {
        // findRouter may return null; the presenter then gets a null router, and its alert and
        // dismiss calls do nothing.
        val router = findRouter()
        return ForeignFavoriteAddPresenter(
            kodein = kodein,
            viewModel = vm,
            apiHandler = this,
            router = router?.bindRouter(this)
        )
    }

    override fun createComponent(): ForeignFavoriteAddUI {
        return ForeignFavoriteAddUI(vm, presenter)
    }

}
