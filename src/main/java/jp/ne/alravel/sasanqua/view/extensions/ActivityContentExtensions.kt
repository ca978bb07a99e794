package jp.ne.alravel.sasanqua.view.extensions

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import simplex.laguna.ui.R

/**
 * Adds [view] to the activity's body, above the screens' content.
 */
fun addViewToContent(activity: Activity, view: View) {
    activity.findViewById<ViewGroup>(R.id.lg_activity_body)?.addView(view)
}

/**
 * Takes [view] out of the activity's body again.
 */
fun removeViewFromContent(activity: Activity, view: View) {
    (view.parent as? ViewGroup)?.removeView(view)
}
