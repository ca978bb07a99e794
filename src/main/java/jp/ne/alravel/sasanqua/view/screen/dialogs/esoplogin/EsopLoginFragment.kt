/*
 * Hosts a modal login screen whose view is built by EsopLoginFragmentUI and driven by
 * EsopLoginPresenter. The view model and UI component are created through Kodein, and the
 * presenter is built lazily on first use, receiving this fragment as two of its collaborators. On
 * creation the fragment reads a URL and a session value from the router's argument map and asks
 * the presenter for an access token. The toolbar binding is passed on to the UI component.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.esoplogin

import android.os.Build
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import java.io.Serializable
import java.net.URL

import jp.ne.alravel.sasanqua.models.SessionValue
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.utils.fragmentNavigator

import org.kodein.di.newInstance

import simplex.laguna.ui.common.NavigationToolbarListener

class EsopLoginFragment : BaseModalFragment(), FragmentViewBinder<EsopLoginFragmentUI>,
    NavigationToolbarListener {

    private val vm by newInstance { EsopLoginViewModel() }
    override val component by newInstance { EsopLoginFragmentUI(vm, presenter) }

    /**
     * Built on first access, which is after onCreate's super call or when the component first uses
     * it, so requireContext() has an attached fragment.
     */
    private val presenter by lazy {
        EsopLoginPresenter(
            requireContext(),
            kodein,
            this,
            this,
            vm,
            fragmentNavigator,
            createModalEventDelegate()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If either parameter is missing or has another type, onCreate returns early and no token
        // request is made.
        val url: URL = routerParam("url") as? URL ?: return
        val sessionValue: SessionValue = routerParam("sessionValue") as? SessionValue ?: return
        presenter.requestAccessToken(url, sessionValue)
    }

    // Looks up a value in the parameter map that the router put into the arguments.
    private fun routerParam(key: String): Any? {
        // The typed getSerializable overload exists only from API 33, while older levels need the
        // untyped one.
        val serializable = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }
        // Anything other than a Map, including no arguments at all, yields null for every key.
        return (serializable as? Map<*, *>)?.get(key)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) =
        component.bindToolbar(toolbar, owner)
}
