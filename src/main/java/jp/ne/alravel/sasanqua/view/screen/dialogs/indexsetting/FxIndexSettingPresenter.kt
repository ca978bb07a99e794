/*
 * Specializes the shared index setting presenter for FX by giving it an FxIndexSettingService
 * built from the same Kodein instance and fixing the index type to FX.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

import jp.ne.alravel.sasanqua.enums.IndexType
import jp.ne.alravel.sasanqua.service.FxIndexSettingService

import org.kodein.di.Kodein

import simplex.laguna.ui.router.Navigator

/** The FX list setting presenter, under the name its fragment uses. */
typealias FXListSettingPresenter = FxIndexSettingPresenter

class FxIndexSettingPresenter(
    kodein: Kodein, vm: IndexSettingViewModel, router: Navigator?, countLimitModalDialogId: String
) : IndexSettingPresenter(
    kodein, vm, router, countLimitModalDialogId, FxIndexSettingService(kodein), IndexType.FX
)
