/*
 * Hosts the appearance-mode modal. It creates one ThemeSettingViewModel and shares it with both
 * the presenter and DisplaySettingUI. In onCreate it registers a dialog action whose results go to
 * the presenter, registers the view model, and then starts the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.displaysetting

import jp.ne.alravel.sasanqua.view.screen.dialogs.displaysetting.DisplaySettingDialogPresenter as DisplaySettingPresenter
import android.os.Bundle
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.mixin.registerDialogAction
import jp.ne.alravel.sasanqua.view.utils.fragmentNavigator
import org.kodein.di.newInstance

class DisplaySettingFragment : BaseModalFragment(), FragmentViewBinder<DisplaySettingUI> {
    private lateinit var dialogId: String

    private val viewModel by lazy {
        ThemeSettingViewModel()
    }
    /**
     * This is built on first access and reads dialogId, so it must not be touched before onCreate
     * assigns dialogId, or the lateinit read throws.
     */
    private val presenter by newInstance {
        DisplaySettingPresenter(
            kodein, viewModel,
            fragmentNavigator, dialogId
        )
    }

    override val component by lazy {
        DisplaySettingUI(viewModel, presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dialogId = registerDialogAction(
            "DisplaySettingFragment::SWITCH_THEME_CONFIRM_DIALOG_ACTION_KEY"
        ) { data ->
            presenter.onDialogAction(data)
        }

        registerRxStateViewModel(viewModel)
        presenter.start()
    }

    companion object
}
