/*
 * Describes one scroll request; the index is read only for INDEX.
 */
package simplex.laguna.ui.views.list

class BindingListScrollCommand(val type: ScrollType, val animated: Boolean = false, val index: Int? = null) {

    enum class ScrollType {
        TOP,
        BOTTOM,
        INDEX
    }
}
