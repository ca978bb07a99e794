/*
 * Loads the user's favorite groups for domestic stocks and registers the selected stock into a
 * chosen group. fetch runs the repository call inside a loading wrapper and publishes the built
 * groups to the view model. registerFavorite reads the code and exchange from the view model's
 * subjects and does nothing unless both have values. Otherwise it posts the registration, records
 * a tracking event, shows a confirmation and closes the screen.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.domestic

import android.content.Context

import app.util.getLocalizedName

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.RegisterFavoriteStockParam
import jp.ne.alravel.sasanqua.repository.FavoriteRepository
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base.BaseFavoriteAddPresenter
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base.FavoriteGroupModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.router.Navigator

class DomesticFavoriteAddPresenter(
	override val kodein: Kodein,
	private val vm: DomesticFavoriteAddViewModel,
	private val apiHandler: ApiLoadingSupport,
	private val router: Navigator?
) : BaseFavoriteAddPresenter<DomesticFavoriteAddViewModel>(kodein) {
	private val favoriteRepository by instance<FavoriteRepository>()
	private val trackingUtil by instance<TrackingUtil>()

	override fun fetch(): Disposable {
		apiHandler.withLoading(key = "FavoriteAddPresenter:findFavoriteStockKey") {
			val resultList = favoriteRepository.fetchFavoriteStocks()
			// Results without an id are dropped, because fromResult returns null for them.
			val list = resultList.mapNotNull { result ->
				FavoriteGroupModel.fromResult(result)
			}
			vm.setGroups(list)
		}
		// The work runs inside withLoading, so an empty CompositeDisposable is returned to meet
		// the signature.
		return CompositeDisposable()
	}

	override fun registerFavorite(group: FavoriteGroupModel, context: Context) {
		// If either the code or the exchange has no current value, registration is skipped
		// silently.
		val code = vm.codeSubject.currentOptionalValue() ?: return
		val exchange = vm.exchangeTypeSubject.currentOptionalValue() ?: return
		apiHandler.withPost(key = "FavoriteAddPresenter:registerFavoriteStockKey") {
			val param = RegisterFavoriteStockParam(code, exchange, group.groupId)
			favoriteRepository.registerFavoriteStock(param)
			val event =
				TrackingEvent.addFavoriteDomesticStockFromDetail(code, exchange.getLocalizedName(context), group.groupId.toString())
			trackingUtil.trackEventWhenReady(event)
			router?.showAlert(title = "", message = context.getString(R.string.M0011))
			router?.dismissCurrent()
		}
	}

	fun onStockSelected(code: String?, exchange: ExchangeType?) {
		// If either value is missing, the view model's selection is left unchanged.
		if (code == null || exchange == null) return
		vm.setSelection(code, exchange)
	}

	companion object
}
