/*
 * Groups the alignment modes available to a popup window.
 */
package simplex.laguna.ui.views

class LGPopupWindow {
    enum class AlignMode {
        DEFAULT, CENTER_FIX, AUTO_OFFSET
    }
}
