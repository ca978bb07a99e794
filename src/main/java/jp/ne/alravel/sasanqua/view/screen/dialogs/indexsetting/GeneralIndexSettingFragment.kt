package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

/**
 * Same UI as the basic fragment, but it accepts any IndexSettingPresenter.
 */
class GeneralIndexSettingFragment(vm: IndexSettingViewModel, presenter: IndexSettingPresenter) : IndexSettingFragmentUI(vm, presenter)
