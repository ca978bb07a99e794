/*
 * Hosts the domestic favorites edit dialog by creating its view model, its presenter and a
 * DomesticFavoriteEditUI over both. On create it reads a group id and a stock list from the
 * fragment arguments and hands them to the presenter. On view creation it ties the presenter to
 * the fragment lifecycle before the base class builds the view.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.domestic

import jp.ne.alravel.sasanqua.models.FavoriteStockDetailResult
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.models.FavoriteStock
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.base.BaseFavoriteEditFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.domestic.list.DomesticFavoriteEditCellModel
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getIntRouterParam
import java.io.Serializable

/**
 * Dialog for editing the domestic favorite stocks of a group.
 */
class DomesticFavoriteEditFragment : BaseFavoriteEditFragment<
        DomesticFavoriteEditPresenter,
        DomesticFavoriteEditViewModel,
        DomesticFavoriteEditCellModel,
        DomesticFavoriteEditUI>() {

    override fun createViewModel(): DomesticFavoriteEditViewModel {
        return DomesticFavoriteEditViewModel()
    }

    override fun createPresenter(kodein: Kodein): DomesticFavoriteEditPresenter {
        val router = findRouter()
        // The presenter gets a router bound to this fragment, or null when findRouter returns
        // none.
        return DomesticFavoriteEditPresenter(kodein, vm, this, router?.bindRouter(this))
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a group id the argument map is not read, so nothing is passed to the presenter.
        val groupId = getIntRouterParam("groupId")
        if (groupId != null) {
            // API 33 and later use the typed getSerializable overload and older versions use the
            // untyped call. Both read the same lgRouterParam entry, which is expected to be a map
            // whose items key holds the stock list.
            val favoriteItems = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable("lgRouterParam", Serializable::class.java)
            } else {
                arguments?.getSerializable("lgRouterParam")
            }) as? Map<String, Any?>
            val items = if (favoriteItems != null) favoriteItems["items"] as? List<FavoriteStockDetailResult> else null
            // If the argument is missing or not a map, or if its items entry is not a list,
            // setFavoriteItems is never called.
            if (items != null) {
                presenter.setFavoriteItems(groupId, items)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Let the presenter follow this fragment's lifecycle.
        presenter.observeViewLifecycle(lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun createComponent(): DomesticFavoriteEditUI = DomesticFavoriteEditUI(vm, presenter)
}
