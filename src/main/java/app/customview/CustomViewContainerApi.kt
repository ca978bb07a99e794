/*
 * Contract for clearing hosted views and adding a possibly null view.
 */
package app.customview

import android.view.View

interface CustomViewContainerApi {
    fun clearViews()

    fun addView(view: View?)
}
