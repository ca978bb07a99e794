package jp.ne.alravel.sasanqua.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration

object OrientationHelper {

  /** The Java-style access path some callers use; the object itself. */
  val instance: OrientationHelper get() = this

  fun lockLandscape(activity: Activity?) {
    // With a null activity this does nothing.
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
  }

  /**
   * Lint flags orientation locked from code, so that warning is suppressed here.
   */
  @SuppressLint("SourceLockedOrientationActivity")
  fun lockPortrait(activity: Activity?) {
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
  }

  fun isLandscape(activity: Activity?): Boolean {
    activity?.resources?.configuration?.let {
      return it.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
    // A missing activity or configuration counts as portrait.
    return false
  }

  /**
   * Hands the orientation back to the device (sensor and user setting), e.g. after a screen that
   * was locked to one orientation closes.
   */
  fun unlockOrientation(activity: Activity?) {
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
  }

  fun resetOrientation(activity: Activity?) = unlockOrientation(activity)
}
