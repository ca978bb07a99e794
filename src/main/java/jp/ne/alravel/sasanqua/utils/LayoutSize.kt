/*
 * Width helpers that use the full width in portrait and 70% of it in landscape, judged by the
 * activity's current configuration.
 */
package jp.ne.alravel.sasanqua.utils

import android.view.View
import androidx.fragment.app.FragmentActivity
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.LifecycleDisposables

fun LifecycleDisposables.getDialogWidth(ui: AnkoContext<Any>, activity: FragmentActivity?): Float =
  when (OrientationHelper.isLandscape(activity)) {
    // Example: a 1080 px wide display in landscape gives 756f.
    true -> ui.ctx.resources.displayMetrics.widthPixels * 0.7f
    else -> ui.ctx.resources.displayMetrics.widthPixels.toFloat()
  }

fun BaseFragment.getScaledViewWidth(view: View): Int =
  when (OrientationHelper.isLandscape(this.activity)) {
    // Example: a 1000 px view in landscape gives 700; toInt drops any fraction.
    true -> (view.width.toDouble() * 0.7).toInt()
    else -> view.width
  }
