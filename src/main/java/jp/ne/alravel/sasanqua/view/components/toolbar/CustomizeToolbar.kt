package jp.ne.alravel.sasanqua.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.mikepenz.iconics.typeface.IIcon
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.setNavigationIconicsIcon
import simplex.laguna.ui.utils.ExclusiveExecutor

/** The short name modal screens call customizeToolbarForClosableModel by. */
fun Fragment.customizeToolbar(toolbar: Toolbar, icon: IIcon? = null) =
    customizeToolbarForClosableModel(toolbar, icon)

/** The name the help screen sets its close button up by. */
fun Fragment.setupNavigationButton(toolbar: Toolbar, icon: IIcon? = null) =
    customizeToolbarForClosableModel(toolbar, icon)

/** Shows [icon] as the toolbar's navigation icon, with [onClick] in place of going back. */
fun Toolbar.customizeToolbarNavigationIcon(icon: IIcon, onClick: () -> Unit) {
    if (this !is DefaultNavigationToolbar) return
    setNavigationIconicsIcon(icon)
    setNavigationOnClickListener { ExclusiveExecutor.shared.execute { onClick() } }
}
