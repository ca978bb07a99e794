/*
 * Builds the settings modal from a view model, a presenter and a UI component that share the same
 * `vm` and `presenter`. `createPresenter` reads `vm` and `createComponent` reads both, so the view
 * model must exist before the presenter, and both before the component. Toolbar binding is
 * delegated to `disposableHolder`.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.setting

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.mixin.biometrics.canUseBiometricAuthentication
import jp.ne.alravel.sasanqua.view.screen.menu.AnimationModalFragment
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.Kodein
import simplex.laguna.ui.common.NavigationToolbarListener

class SettingFragment :
    AnimationModalFragment<SettingViewModel, SettingPresenter, SettingFragmentUI>(),
    NavigationToolbarListener {

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        disposableHolder.bindToolbar(toolbar, owner)
    }

    override fun createComponent(kodein: Kodein): SettingFragmentUI {
        return SettingFragmentUI(vm, presenter)
    }

    override fun createPresenter(kodein: Kodein): SettingPresenter {
        return SettingPresenter(vm, this, this, getFragmentNavigator(), kodein)
    }

    override fun createVm(kodein: Kodein): SettingViewModel {
        // Whether the biometric login item is shown is decided once, here, when the view model is
        // built.
        return SettingViewModel(context, canUseBiometricAuthentication())
    }
}
