package kc

import android.content.Context

/**
 * The flex container a screen component's view tree starts with (what its createView returns);
 * views look it up as their layout container.
 */
open class StyledFrameLayout(context: Context) : LgView(context) {

    /**
     * Whether the frame, laid out on its own, takes all the height its parent allows (a screen)
     * rather than the height of its content (a list cell).
     */
    var fitSizeToBoundHeight: Boolean = true
        set(value) {
            field = value
            requestLayout()
        }

    override val fillsBoundHeight: Boolean get() = fitSizeToBoundHeight

    /** Whether the frame, laid out on its own, takes all the width its parent allows rather than its content's (a toolbar's button area). */
    var fillsWidth: Boolean = true

    override val fillsBoundWidth: Boolean get() = fillsWidth

    /** The setter called as a function, as some cells do. */
    @JvmName("assignFitSizeToBoundHeight")
    fun setFitSizeToBoundHeight(value: Boolean) { fitSizeToBoundHeight = value }
}
