/*
 * An index-setting dialog that builds a HomeIndexSettingPresenter and shows it through a
 * BasicIndexSettingFragment component over the shared view model.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class HomeIndexSettingFragment : IndexSettingFragment() {

    override val presenter: HomeIndexSettingPresenter by newInstance {
        // alertDialogId must already be set when this presenter is first read.
        HomeIndexSettingPresenter(kodein, vm, findRouter(this@HomeIndexSettingFragment)?.bindRouter(this@HomeIndexSettingFragment), alertDialogId)
    }

    override val component: BasicIndexSettingFragment by lazy {
        BasicIndexSettingFragment(vm, presenter)
    }
}
