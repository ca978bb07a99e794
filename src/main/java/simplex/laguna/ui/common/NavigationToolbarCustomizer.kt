/*
 * Defines how NavigationFragment creates and restyles its toolbar, with a replaceable global
 * default. By default, customizeToolbar reports the same fragment first as shown, then as hidden.
 */
package simplex.laguna.ui.common

import android.content.Context
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import tuple.StyleRegistry

interface NavigationToolbarCustomizer {

    fun createToolbar(context: Context): Toolbar {
        return DefaultNavigationToolbar(context)
    }

    fun initToolbar(toolbar: Toolbar, owner: Fragment)

    fun customizeToolbar(toolbar: Toolbar, fragment: Fragment, owner: Fragment) {
        onFragmentShown(toolbar, fragment, owner)
        onFragmentHidden(toolbar, fragment, owner)
    }

    fun onFragmentShown(toolbar: Toolbar, fragment: Fragment, owner: Fragment)

    fun onFragmentHidden(toolbar: Toolbar, fragment: Fragment, owner: Fragment)

    companion object {
        // Runs when the companion is first used, for example when NavigationFragment reads
        // customizer, and registers the companion with StyleRegistry.
        init {
            StyleRegistry.register(this)
        }

        var customizer: NavigationToolbarCustomizer = DefaultNavigationToolbarCustomizer()
    }
}
