/*
 * Hosts the domestic add-to-favorites screen, creating its view model, presenter and UI component
 * through the base fragment's factory hooks. On creation it reads the stock code and exchange from
 * the router parameter map in its arguments and passes them to the presenter. It then starts
 * loading the favorite groups when the view is created.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.domestic

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base.BaseFavoriteAddFragment

import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class DomesticFavoriteAddFragment :
	BaseFavoriteAddFragment<DomesticFavoriteAddPresenter, DomesticFavoriteAddViewModel, DomesticFavoriteAddUi>() {
	override fun createViewModel(): DomesticFavoriteAddViewModel {
		return DomesticFavoriteAddViewModel()
	}

	override fun createPresenter(): DomesticFavoriteAddPresenter {
		return DomesticFavoriteAddPresenter(
			kodein,
			vm,
			this,
			findRouter()?.bindRouter(this)
		)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The router parameter arrives as a serialized map under "lgRouterParam". API 33 and later
		// use the typed getSerializable overload, and older versions use the deprecated one. A
		// missing argument, or a value of the wrong type, yields null.
		val code =
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				(arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
					?.get("code") as? String
			} else {
				@Suppress("DEPRECATION")
				(arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("code") as? String
			}
		val exchange =
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				(arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
					?.get("exchange") as? ExchangeType
			} else {
				@Suppress("DEPRECATION")
				(arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
					?.get("exchange") as? ExchangeType
			}

		presenter.onStockSelected(code, exchange)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Loading is bound to the fragment lifecycle before the base class builds the view.
		presenter.onLoad(lifecycle)
		return super.onCreateView(inflater, container, savedInstanceState)
	}

	override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
		component.bindToolbar(toolbar, owner)
	}

	override fun createComponent(): DomesticFavoriteAddUi {
		return DomesticFavoriteAddUi(vm, presenter)
	}
}
