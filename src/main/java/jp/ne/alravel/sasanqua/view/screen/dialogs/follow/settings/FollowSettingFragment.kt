/*
 * Hosts the follow-settings modal: it builds a summary view model from the context, a UI component
 * from that view model and the presenter, and a presenter that receives this fragment twice, a
 * fragment navigator and the Kodein container. Push-notification availability is requested when
 * the view is created, before the base class builds the view, and follow settings are reloaded on
 * every resume.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.screen.menu.AnimationModalFragment
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.Kodein
import simplex.laguna.ui.common.NavigationToolbarListener

class FollowSettingFragment : AnimationModalFragment<FollowSettingSummaryViewModel, FollowSettingPresenter, FollowSettingFragmentUI>(),
        NavigationToolbarListener {
    override fun createVm(kodein: Kodein): FollowSettingSummaryViewModel {
        return FollowSettingSummaryViewModel(requireContext())
    }

    override fun createComponent(kodein: Kodein): FollowSettingFragmentUI {
        return FollowSettingFragmentUI(vm, presenter)
    }

    override fun createPresenter(kodein: Kodein): FollowSettingPresenter {
        return FollowSettingPresenter(vm, this, this, getFragmentNavigator(), kodein)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter.loadPushNotificationAvailable()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Follow settings are reloaded every time the fragment resumes, after the base class's handling.
     */
    override fun onResume() {
        super.onResume()
        presenter.loadFollowSetting()
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // Toolbar binding is delegated to the base class's disposable holder rather than handled
        // here.
        disposableHolder.bindToolbar(toolbar, owner)
    }
}
