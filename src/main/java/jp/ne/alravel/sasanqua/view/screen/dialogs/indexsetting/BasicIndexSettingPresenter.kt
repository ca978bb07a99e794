package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

import jp.ne.alravel.sasanqua.service.FavoriteMarketIndexService
import org.kodein.di.Kodein
import simplex.laguna.ui.router.Navigator

/** The home index setting presenter, under the name its fragment uses. */
typealias HomeIndexSettingPresenter = BasicIndexSettingPresenter

/**
 * Passes EmptyItemModel and a null IndexType where other presenters pass a service and an index
 * category.
 */
class BasicIndexSettingPresenter(
    kodein: Kodein,
    vm: IndexSettingViewModel,
    router: Navigator?,
    countLimitModalDialogId: String
) : IndexSettingPresenter(kodein, vm, router, countLimitModalDialogId, FavoriteMarketIndexService(kodein), null)
