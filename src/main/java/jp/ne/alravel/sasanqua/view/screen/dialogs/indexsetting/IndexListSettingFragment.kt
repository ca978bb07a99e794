/*
 * An index-setting dialog that builds an IndexListSettingPresenter and an
 * IndexListSettingFragmentUI over the base fragment's shared view model.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class IndexListSettingFragment : IndexSettingFragment() {

    override val presenter: IndexListSettingPresenter by newInstance {
        // alertDialogId must already be set when this presenter is first read.
        IndexListSettingPresenter(kodein, vm, findRouter(this@IndexListSettingFragment)?.bindRouter(this@IndexListSettingFragment), alertDialogId)
    }

    override val component: IndexListSettingFragmentUI by lazy {
        IndexListSettingFragmentUI(vm, presenter)
    }
}
