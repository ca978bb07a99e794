/*
 * Extension helpers for an Activity or Context that pick between window-metrics calls on API 30
 * and above and older Display calls for size and display lookup, resolve theme attributes into
 * colors, resource ids, strings and drawables, and build launcher and view intents. On API 30 and
 * above getDisplaySize subtracts navigation-bar and cutout insets, while getWindowSize returns the
 * full bounds; below that level both return the same legacy display size. The string and drawable
 * lookups both go through getResIdFromTheme2, so an attribute that doesn't resolve throws there.
 */
package simplex.laguna.ui.extensions

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.Display
import android.view.WindowInsets
import androidx.core.content.res.ResourcesCompat
import tuple.Logger

fun Activity.getDisplaySize(): Point? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Example: bounds of 1080x2400 with an 80 px top cutout and a 126 px bottom navigation bar
        // give 1080x2194.
        getWindowSizeExcludingInsets()
    } else {
        getLegacyWindowSize()
    }
}

fun Activity.getCurrentDisplay(): Display? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        getActivityDisplay()
    } else {
        getLegacyDisplay()
    }
}

@TargetApi(Build.VERSION_CODES.R)
private fun Activity.getActivityDisplay(): Display? {
    // Activity.getDisplay exists only from API 30, so this is reached only through the version
    // check in getCurrentDisplay.
    return this.getDisplay()
}

private fun Activity.getLegacyDisplay(): Display {
    return this.windowManager.defaultDisplay
}

@TargetApi(Build.VERSION_CODES.R)
private fun Activity.getFullWindowSize(): Point {
    val currentWindowMetrics = this.windowManager.currentWindowMetrics
    val bounds = currentWindowMetrics.bounds
    val size = Point()
    size.x = bounds.width()
    size.y = bounds.height()
    return size
}

@TargetApi(Build.VERSION_CODES.R)
private fun Activity.getWindowSizeExcludingInsets(): Point {
    val currentWindowMetrics = this.windowManager.currentWindowMetrics
    val windowInsets = currentWindowMetrics.windowInsets
    // Insets are read ignoring visibility, so hiding or showing the navigation bar does not change
    // the reported size.
    val insets = windowInsets.getInsetsIgnoringVisibility(
        WindowInsets.Type.navigationBars()
                or WindowInsets.Type.displayCutout()
    )
    val insetsWidth = insets.right + insets.left
    val insetsHeight = insets.top + insets.bottom
    val bounds = currentWindowMetrics.bounds
    val size = Point()
    size.x = bounds.width() - insetsWidth
    size.y = bounds.height() - insetsHeight
    return size
}

private fun Activity.getLegacyWindowSize(): Point {
    val display = this.getCurrentDisplay()
    val size = Point()
    // When no display is found, the Point stays at (0, 0) instead of the result being null.
    display?.getSize(size)
    return size
}

fun Activity.getWindowSize(): Point? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        getFullWindowSize()
    } else {
        getLegacyWindowSize()
    }
}

fun Context.getColorFromTheme(attr: Int): Int {
    val typedValue = TypedValue()
    // With resolveRefs true, references are followed to the final value, whose data word is
    // returned as the color; an unknown attribute throws instead of giving a default.
    if (theme.resolveAttribute(attr, typedValue, true)) {
        return typedValue.data
    }
    throw Resources.NotFoundException("getColorFromTheme : resolveAttribute failed. attr=$attr")
}

fun Context.getFraction2(resId: Int): Float {
    // With base and parent base both 1, a resource of 50% or 50%p both come back as 0.5.
    return resources.getFraction(resId, 1, 1)
}

fun Context.getResIdFromTheme2(resId: Int): Int {
    val typedValue = TypedValue()
    if (theme.resolveAttribute(resId, typedValue, true)) {
        // resourceId is the resource the attribute finally points to, which the string and
        // drawable lookups below load.
        return typedValue.resourceId
    }
    throw Resources.NotFoundException("getResIdFromTheme : resolveAttribute failed. resId=$resId")
}

fun Context.getStringFromTheme(resId: Int): String {
    return resources.getString(getResIdFromTheme2(resId))
}

fun Context.getDrawableFromTheme(resId: Int): Drawable {
    // The non-null assertion turns a missing drawable into a NullPointerException.
    return ResourcesCompat.getDrawable(
        resources,
        getResIdFromTheme2(resId),
        theme
    )!!
}

fun Context.createLauncherIntent(activityClass: Class<out Activity>): Intent {
    return Intent(this, activityClass).apply {
        action = Intent.ACTION_MAIN
        addCategory(Intent.CATEGORY_LAUNCHER)
        // Uses the action, category and flags of a home-screen launch; NEW_TASK also lets a
        // context that isn't an Activity start it.
        flags = Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED.or(
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
    }
}

fun Activity.openUrl(
    url: String,
    ignoreError: Boolean = true,
    flags: Int? = null
) {
    // A failed parse or launch, such as no app handling the URI, is logged when ignoreError is
    // true and rethrown otherwise.
    try {
        val uri: Uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        flags?.let {
            // Assigning replaces any flags already on the intent rather than adding to them.
            intent.flags = it
        }
        startActivity(intent)
    } catch (e: Exception) {
        if(ignoreError) {
            Logger.d(
                "invalid url url=$url error=$e"
            )
        } else {
            throw e
        }
    }
}
