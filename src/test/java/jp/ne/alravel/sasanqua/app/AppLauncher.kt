package jp.ne.alravel.sasanqua.app

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.text.Layout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.squareup.picasso.PicassoProvider
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.repository.ServerAddressInterceptor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import simplex.laguna.ui.utils.ExclusiveExecutor
import standin.server.StandInServer

/**
 * Starts the program as its user does: the stand-in server on this machine (the app's HTTP client
 * pointed at it through the "sasanqua.server" setting), then LauncherActivity, which hands over to
 * MainActivity.
 */
object AppLauncher {

    /** The running test's activities and stand-in servers, which [endApp] ends. */
    private val activities = mutableListOf<ActivityController<*>>()
    private val servers = mutableListOf<StandInServer>()

    fun startServer(): StandInServer =
        StandInServer().start().also { servers += it; System.setProperty(ServerAddressInterceptor.PROPERTY, it.address) }

    /**
     * Ends the app the test started as a device ends it: its activities are destroyed (their
     * screens dispose what they subscribed to, their windows go) and its stand-in server stops, so
     * nothing of it posts to the main thread of the next test. [TestSasanquaApplication] calls it.
     */
    fun endApp() {
        activities.asReversed().forEach { it.close() }
        activities.clear()
        servers.forEach { it.stop() }
        servers.clear()
        // The tap guard is one for the whole process: the next test's app, a new process on a
        // device, must not drop its first tap for a tap of this test.
        ExclusiveExecutor::class.java.getDeclaredField("lastRunTime").apply { isAccessible = true }.set(ExclusiveExecutor.shared, null)
    }

    /**
     * A device gives the app a native library folder, which SoLoader.init (LauncherActivity,
     * LGDefaultActivity) reads; Robolectric leaves it unset, so an empty one is named here.
     */
    fun giveNativeLibraryDir() {
        val info = RuntimeEnvironment.getApplication().applicationInfo
        if (info.nativeLibraryDir == null) info.nativeLibraryDir = RuntimeEnvironment.getApplication().filesDir.absolutePath
    }

    /** Runs LauncherActivity with [intent] and returns the intent it starts MainActivity with. */
    fun launcherHandOver(intent: Intent? = null): Intent {
        giveNativeLibraryDir()
        // The device's keystore, which the encrypted settings (account and branch) need.
        AndroidKeyStoreStandIn.install()
        // Picasso's provider, which a device build's merged manifest starts with the app.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).also { activities += it }.setup().get()
        // The hand-over is posted to the main thread after onCreate.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(launcher).nextStartedActivity
    }

    fun startMainActivity(intent: Intent): MainActivity =
        giveNativeLibraryDir().also { AndroidKeyStoreStandIn.install() }.let { Robolectric.buildActivity(MainActivity::class.java, intent).also { activities += it }.setup().get() }

    /** Sends [activity] to the background and brings it back, as the home key and the recent-apps list do. */
    fun toBackgroundAndBack(activity: Activity) {
        activities.first { it.get() === activity }.pause().stop().restart().start().resume()
    }

    /** Lets the main thread and the initializers' threads run until [condition] holds. */
    fun idleUntil(timeoutMillis: Long = 20_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    /** The fragments shown in [manager] and below, depth first. */
    fun shownFragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.filter { it.isAdded && !it.isHidden }.flatMap { listOf(it) + shownFragments(it.childFragmentManager) }

    /** Whether a label showing [text] below [root] has a size on screen, as has every view above it. */
    fun hasSize(root: View, text: String): Boolean = AppSignIn.views(root).filterIsInstance<TextView>()
        .filter { text in it.text.toString() }.any { label -> generateSequence<View>(label) { it.parent as? View }.all { it.width > 0 && it.height > 0 } }

    /** [view]'s left edge in the window. */
    fun x(view: View): Int = IntArray(2).also { view.getLocationInWindow(it) }[0]

    /** Whether [label] is as wide as its text and, where it sizes its text to its width, at its full size. */
    fun showsWhole(label: TextView): Boolean = label.width + 1 >= Layout.getDesiredWidth(label.text, label.paint) &&
        (TextViewCompat.getAutoSizeTextType(label) == TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE || label.textSize >= TextViewCompat.getAutoSizeMaxTextSize(label))

    /** The colour [drawable] fills with: a state list's current one, a layer list's first layer (a ripple's content, not its mask). */
    private fun fillOf(drawable: Drawable?, view: View): Int? = when (drawable) {
        is ColorDrawable -> drawable.color
        is GradientDrawable -> drawable.color?.let { it.getColorForState(view.drawableState, it.defaultColor) }
        is DrawableContainer -> fillOf(drawable.current, view)
        is LayerDrawable -> (0 until drawable.numberOfLayers).firstOrNull { drawable.getId(it) != android.R.id.mask }?.let { fillOf(drawable.getDrawable(it), view) }
        else -> null
    }

    /** The colour drawn behind [view]: the nearest background of it or a view above it (a see-through one over what is below). */
    private fun groundOf(view: View): Int {
        val fill = fillOf(view.background, view)?.takeIf { Color.alpha(it) > 0 }
        val below = { groundOf(checkNotNull(view.parent as? View) { "no background behind the texts" }) }
        return if (fill == null) below() else if (Color.alpha(fill) == 255) fill else ColorUtils.compositeColors(fill, below())
    }

    /** The WCAG contrast of [label]'s text against the colour drawn behind it (4.5 is a label's least). */
    fun contrast(label: TextView): Double = groundOf(label).let { ColorUtils.calculateContrast(ColorUtils.compositeColors(label.currentTextColor, it), it) }

    /** Whether the tab bar lies wholly inside the window. */
    fun tabBarInWindow(activity: MainActivity): Boolean {
        val bar = activity.findViewById<View>(R.id.lg_bottom_tab_bar)!!
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        return bar.height > 0 && at[1] + bar.height <= activity.window.decorView.height
    }

    /** One line a view: class, id, bounds in the window and, for text, the text shown. */
    fun dumpViews(view: View, depth: Int = 0, out: StringBuilder = StringBuilder()): StringBuilder {
        val location = IntArray(2).also { view.getLocationInWindow(it) }
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
        if (view.id != View.NO_ID) {
            runCatching { view.resources.getResourceEntryName(view.id) }.onSuccess { out.append(" #").append(it) }
        }
        out.append(" [${location[0]},${location[1]} ${view.width}x${view.height}]")
        if (view.visibility != View.VISIBLE) out.append(if (view.visibility == View.GONE) " gone" else " invisible")
        if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
        out.append('\n')
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) dumpViews(view.getChildAt(i), depth + 1, out)
        }
        return out
    }
}
