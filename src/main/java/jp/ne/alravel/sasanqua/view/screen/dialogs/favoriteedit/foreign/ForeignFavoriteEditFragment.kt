/*
 * A dialog screen for editing one group of favorite foreign stocks, built on
 * BaseFavoriteEditFragment, which asks this class for its presenter, view model and UI. The
 * presenter is given the view model, this fragment and a router bound to it, or null when
 * findRouter finds none. During onCreate the group id and the item list are read from the router
 * arguments and handed to the presenter. Before the base class builds the view, the presenter is
 * attached to the fragment's lifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.foreign

import jp.ne.alravel.sasanqua.models.FavoriteForeignStockDetailResult
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.io.Serializable
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.base.BaseFavoriteEditFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.foreign.list.ForeignFavoriteEditItem
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getIntRouterParam

class ForeignFavoriteEditFragment : BaseFavoriteEditFragment<ForeignFavoriteEditPresenter, ForeignFavoriteEditModel, ForeignFavoriteEditItem, ForeignFavoriteEditUI>() {
    override fun createPresenter(kodein: Kodein): ForeignFavoriteEditPresenter = ForeignFavoriteEditPresenter(kodein, vm, this, findRouter()?.bindRouter(this))

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Items are passed on only when the router supplies an Int "groupId"; with no id, the
        // presenter gets nothing here.
        getIntRouterParam("groupId")?.let { groupId ->
            val items: List<FavoriteForeignStockDetailResult>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable("lgRouterParam", Serializable::class.java).let { it as? Map<*, *> }?.get("items") as? List<FavoriteForeignStockDetailResult>
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable("lgRouterParam").let { it as? Map<*, *> }?.get("items") as? List<FavoriteForeignStockDetailResult>
            }
            // A missing bundle, a value that is not a map, a missing key or a value that is not a
            // List all end as null, and then updateItems is skipped.
            items?.let {
                presenter.updateItems(groupId, it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs before super.onCreateView, so the presenter is observing before the base class
        // creates the UI component.
        presenter.observeViewLifecycle(lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun createComponent(): ForeignFavoriteEditUI = ForeignFavoriteEditUI(vm, presenter)
    override fun createViewModel(): ForeignFavoriteEditModel = ForeignFavoriteEditModel()
}
