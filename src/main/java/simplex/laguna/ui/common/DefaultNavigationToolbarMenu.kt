package simplex.laguna.ui.common

import android.view.ViewGroup
import com.mikepenz.iconics.typeface.IIcon
import org.jetbrains.anko.AnkoContext

/**
 * Adds the views that [init] builds to the toolbar's right button area.
 */
fun DefaultNavigationToolbar.addMenu(init: AnkoContext<ViewGroup>.() -> Unit) =
    configureRightButtonArea { it.init() }

/**
 * Shows [icon] (the back arrow when null) as the navigation icon.
 */
fun DefaultNavigationToolbar.setNavigationIconicsIcon(icon: IIcon?) = showNavigationIcon(icon)
