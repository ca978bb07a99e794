/*
 * Handles taps on ranking cards by logging a tracking event and then opening the foreign stock
 * detail screen.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.base

import android.content.Context
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.extensions.navigateToForeignStockDetail
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import app.binding.favorite.FavoriteForeignStockItem
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.router.Navigator

class BaseNavFavoriteForeignRankingPresenter(override val kodein: Kodein, private val router: Navigator?) :
        KodeinAware {

    private val trackingUtil by instance<TrackingUtil>()

    fun onItemClick(vm: FavoriteForeignStockItem, idx: Int, context: Context) {
        // Ascending items are tracked as "down" and all others as "up", together with the tapped
        // position idx.
        trackingUtil.trackEventWhenReady(TrackingEvent.tapFavoriteForeignRankingCard(if (vm.isAscending) "down" else "up", idx))
        // Items without a code are tracked but not opened, and a null router also skips
        // navigation.
        vm.code?.let { code -> router?.navigateToForeignStockDetail(vm.formatName(context), code, vm.ticker) }
    }
}
