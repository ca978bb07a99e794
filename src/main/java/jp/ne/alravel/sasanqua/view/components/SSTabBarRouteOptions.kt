/*
 * Holds one tab bar route's settings: an id, an optional title, icon and item layout, and an
 * optional modal path with its presentation style, all Serializable.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.ViewManager
import java.io.Serializable
import simplex.laguna.ui.extensions.ModalPresentationStyle

class SSTabBarRouteOptions(val id: Int, var title: String? = null, var icon: String? = null, var itemLayout: (ViewManager.() -> Unit)? = null, val modalPath: String? = null, val modalPresentationStyle: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN) : Serializable {
    /**
     * Gives id -1, with every other field at its default.
     */
    constructor() : this(-1)

    val showModal get() = modalPath != null

    companion object
}
