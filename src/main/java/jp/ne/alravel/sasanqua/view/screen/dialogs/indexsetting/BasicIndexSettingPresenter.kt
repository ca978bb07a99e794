package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

import simplex.laguna.ui.views.list.EmptyItemModel
import org.kodein.di.Kodein
import simplex.laguna.ui.router.Navigator

/**
 * Passes EmptyItemModel and a null IndexType where other presenters pass a service and an index
 * category.
 */
class BasicIndexSettingPresenter(
    kodein: Kodein,
    vm: IndexSettingViewModel,
    router: Navigator?,
    countLimitModalDialogId: String
) : IndexSettingPresenter(kodein, vm, router, countLimitModalDialogId, EmptyItemModel(kodein), null)
