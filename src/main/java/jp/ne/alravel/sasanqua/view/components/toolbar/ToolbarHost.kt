/*
 * Lets a host bind a toolbar for an owning fragment. bindToolbar delegates to
 * ToolbarHostBinder.bind, which first runs the host's setupToolbar and then passes the toolbar,
 * the owner and the result of host.disposables.addTo() to the host's customizer, so setup always
 * runs before the customizer binds.
 */
package jp.ne.alravel.sasanqua.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.disposables.SerialDisposable
import simplex.laguna.core.rx.addTo
import simplex.laguna.ui.common.NavigationToolbarListener

/**
 * toolbar host.
 */
interface ToolbarHost : NavigationToolbarListener {

    fun setupToolbar(toolbar: Toolbar)

    /**
     * host disposables.
     */
    val disposables: SerialDisposable

    /**
     * customizer.
     */
    val customizer: ToolbarBinder

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) = ToolbarHostBinder.bind(this, toolbar, owner)

    class ToolbarHostBinder {

        companion object {

            @JvmStatic
            fun bind(host: ToolbarHost, toolbar: Toolbar, owner: Fragment) {
                host.setupToolbar(toolbar)
                host.customizer.bind(toolbar, owner, host.disposables.addTo())
            }

        }

    }

}
