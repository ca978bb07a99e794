package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

/** The FX list setting screen, under the name its fragment uses. */
typealias FXListSettingFragmentUI = IndexSettingFragment2

/**
 * The same screen, but it accepts only an FX presenter.
 */
class IndexSettingFragment2(
    vm: IndexSettingViewModel, presenter: FxIndexSettingPresenter
) : IndexSettingFragmentUI(vm, presenter)
