/*
 * Describes one tab: its title, fragment class and optional arguments.
 */
package simplex.laguna.ui.views.tablayout

import android.os.Bundle
import androidx.fragment.app.Fragment

class TabItem(
    val title: String,
    val clazz: Class<out Fragment>,
    val params: Bundle?)
