package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

/** The index list setting screen, under the name its fragment uses. */
typealias IndexListSettingFragmentUI = GeneralIndexSettingFragment

/**
 * Same UI as the basic fragment, but it accepts any IndexSettingPresenter.
 */
class GeneralIndexSettingFragment(vm: IndexSettingViewModel, presenter: IndexSettingPresenter) : IndexSettingFragmentUI(vm, presenter)
