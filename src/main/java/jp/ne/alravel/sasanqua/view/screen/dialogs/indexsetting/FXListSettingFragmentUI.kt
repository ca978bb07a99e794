/*
 * Shows the shared index setting screen for the FX list dialog.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

class FXListSettingFragmentUI(
    vm: IndexSettingViewModel, presenter: FxIndexSettingPresenter
) : IndexSettingFragmentUI(vm, presenter)
