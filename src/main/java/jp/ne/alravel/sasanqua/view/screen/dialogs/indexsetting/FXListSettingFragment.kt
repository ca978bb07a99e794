/*
 * An index-setting dialog that builds an FXListSettingPresenter and an FXListSettingFragmentUI
 * over the base fragment's shared view model.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class FXListSettingFragment : IndexSettingFragment() {

    override val presenter: FXListSettingPresenter by newInstance {
        // alertDialogId must already be set when this presenter is first read.
        FXListSettingPresenter(kodein, vm, findRouter(this@FXListSettingFragment)?.bindRouter(this@FXListSettingFragment), alertDialogId)
    }

    override val component: FXListSettingFragmentUI by lazy {
        FXListSettingFragmentUI(vm, presenter)
    }
}
