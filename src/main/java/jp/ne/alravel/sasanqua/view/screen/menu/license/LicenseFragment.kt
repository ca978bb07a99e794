/*
 * Shows the license screen as an animated modal fragment, building its view model, presenter and
 * UI from the Kodein container. The presenter gets this fragment as lifecycle owner and loading
 * handler, and a null router when findRouter finds none. The UI is built from the vm and presenter
 * fields.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.license

import android.view.View
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import jp.ne.alravel.sasanqua.view.screen.menu.AnimationModalFragment
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bind
import simplex.laguna.ui.router.findRouter

class LicenseFragment: AnimationModalFragment<LicenseFragmentViewModel, LicenseFragmentPresenter, LicenseFragmentUI>() {

    override fun createPresenter(kodein: Kodein): LicenseFragmentPresenter = LicenseFragmentPresenter(
        vm = vm,
        owner = this,
        apiHandler = this,
        router = findRouter()?.bind(this),
        kodein = kodein
    )

    override fun createVm(kodein: Kodein): LicenseFragmentViewModel = LicenseFragmentViewModel()

    override fun createComponent(kodein: Kodein): LicenseFragmentUI = LicenseFragmentUI(vm, presenter)

    override fun bindView(ui: UiContext<Fragment>): View {
        // requireContext throws if the fragment is not attached, so this is called here, right
        // before the base class builds the view.
        disposableHolder.setContext(requireContext())
        return super.bindView(ui)
    }
}
