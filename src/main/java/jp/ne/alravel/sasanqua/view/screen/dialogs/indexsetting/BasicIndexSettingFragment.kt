/*
 * A fragment that uses IndexSettingFragmentUI unchanged, with the basic presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

class BasicIndexSettingFragment(vm: IndexSettingViewModel, presenter: BasicIndexSettingPresenter) : IndexSettingFragmentUI(vm, presenter)
