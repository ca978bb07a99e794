/*
 * Passes IndexSettingPresenter a FavoriteIndexService and the DOMESTIC_INDEX type, and gives the
 * class the IndexListSettingPresenter name.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

import jp.ne.alravel.sasanqua.enums.IndexType
import jp.ne.alravel.sasanqua.service.FavoriteIndexService
import org.kodein.di.Kodein
import simplex.laguna.ui.router.Navigator

/** The index list setting presenter, under the name its fragment uses. */
typealias IndexListSettingPresenter = DomesticIndexSettingPresenter

/**
 * Callers supply only the Kodein container, the view model, an optional navigator and the dialog
 * id, because the service and the index type are fixed here.
 */
class DomesticIndexSettingPresenter(
    kodein: Kodein,
    vm: IndexSettingViewModel,
    router: Navigator?,
    countLimitModalDialogId: String
) : IndexSettingPresenter(kodein, vm, router, countLimitModalDialogId, FavoriteIndexService(kodein), IndexType.DOMESTIC_INDEX)
