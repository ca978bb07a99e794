package jp.ne.alravel.sasanqua.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.mikepenz.iconics.typeface.IIcon

/** The short name modal screens call customizeToolbarForClosableModel by. */
fun Fragment.customizeToolbar(toolbar: Toolbar, icon: IIcon? = null) =
    customizeToolbarForClosableModel(toolbar, icon)
