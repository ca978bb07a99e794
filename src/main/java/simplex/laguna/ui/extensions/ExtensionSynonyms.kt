package simplex.laguna.ui.extensions

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import kc.StyledFrameLayout
import kc.ViewStyler
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

// The screens call the helpers of this package under several names. Each group below forwards its
// names to the one implementation named in the group's comment.

// Theme attribute to colour: getColorFromTheme.
fun Context.resolveColor(attr: Int): Int = getColorFromTheme(attr)
fun Context.colorFromAttr(attr: Int): Int = getColorFromTheme(attr)
fun Context.resolveColorAttr(attr: Int): Int = getColorFromTheme(attr)
fun Context.colorFromTheme(attr: Int): Int = getColorFromTheme(attr)
fun Context.attrColor(attr: Int): Int = getColorFromTheme(attr)
fun Context.getColorFromTheme2(attr: Int): Int = getColorFromTheme(attr)
fun Context.getThemeColor(attr: Int): Int = getColorFromTheme(attr)
fun Context.getAttrColor(attr: Int): Int = getColorFromTheme(attr)
fun Context.getColorFromAttr(attr: Int): Int = getColorFromTheme(attr)
fun Context.themeColor(attr: Int): Int = getColorFromTheme(attr)
fun Context.colorAttr(attr: Int): Int = getColorFromTheme(attr)
fun Context.getColorResFromTheme(attr: Int): Int = getColorFromTheme(attr)

// Theme attribute to resource id: getResIdFromTheme2.
fun Context.getResIdFromTheme(attr: Int): Int = getResIdFromTheme2(attr)
fun Context.resolveResourceId(attr: Int): Int = getResIdFromTheme2(attr)
fun Context.resolveThemeResource(attr: Int): Int = getResIdFromTheme2(attr)
fun Context.getResourceIdFromTheme(attr: Int): Int = getResIdFromTheme2(attr)
fun Context.resolveAttribute(attr: Int): Int = getResIdFromTheme2(attr)

/**
 * The theme lookups in object form, for callers that pass the context as an argument.
 */
object ContextExtensions {
    fun getColorFromTheme(context: Context, attr: Int): Int = context.getColorFromTheme(attr)
    fun colorFromAttr(context: Context, attr: Int): Int = context.getColorFromTheme(attr)
    fun resolveColor(context: Context, attr: Int): Int = context.getColorFromTheme(attr)
    fun getResourceIdFromTheme(context: Context, attr: Int): Int = context.getResIdFromTheme2(attr)
    fun getFloat(context: Context, resId: Int): Float = context.getFraction2(resId)
}

// A view's children: childrenSequence.
fun View.childViews(): Sequence<View> = childrenSequence()
val View.childViews: Sequence<View> get() = childrenSequence()
fun View.allChildren(): Sequence<View> = childrenSequence()
val ViewGroup.children: Sequence<View> get() = childrenSequence()
val View.childrenSequence: Sequence<View> get() = childrenSequence()

// Fragment and activity helpers: findParentFragment, getActivitySize, getDisplaySize, getWidthDp, popModalFromFragment, openUrl.
inline fun <reified T> Fragment.findParentFragmentByType(): T? = findParentFragment { it is T } as? T
val Fragment.activitySize: Point get() = getActivitySize()
fun Activity.displaySize(): Point? = getDisplaySize()
fun Fragment.screenWidthDp(): Float = getWidthDp()
fun Fragment.dismiss() = popModalFromFragment()
fun Fragment.dismissModal() = popModalFromFragment()
fun Fragment.dismissTopModal() = popModalFromFragment()
fun Fragment.close() = popModalFromFragment()
fun Fragment.navigateBack() = popModalFromFragment()
fun Fragment.direction() = popModalFromFragment()
fun Activity.openUrlDialog(url: String, isExternal: Boolean = true) = openUrl(url)
fun Fragment.viewId(name: String): Int = getTabPosition(name)

/**
 * Runs [block] on the main thread while the fragment is still attached to its activity.
 */
fun Fragment.runInFragment(block: Fragment.() -> Unit) {
    activity?.runOnUiThread {
        if (isAdded) block()
    }
}

fun showToast(context: Context, message: CharSequence) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

// Keyboard: focusAndShowKeyboard.
fun View.showKeyboard() = focusAndShowKeyboard()

// Blink animator, refresh and scroll: blinkAnimator, onRefreshWithTask, animateScrollTo.
fun View.setBlinkAnimator(animator: ValueAnimator?) {
    blinkAnimator = animator
}
fun SwipeRefreshLayout.swipeRefresh(block: suspend CoroutineScope.() -> Deferred<*>) = onRefreshWithTask(block)
fun SwipeRefreshLayout.onRefresh(block: suspend CoroutineScope.() -> Deferred<*>) = onRefreshWithTask(block)
fun ScrollView.scrollToY(y: Int, smooth: Boolean = true) = animateScrollTo(y, animated = smooth)

// Content of a flex cell held to its start or end edge.
fun View.alignLeft() = ViewStyler.of(this).setAlignItems(YogaAlign.FLEX_START)
fun View.alignRight() = ViewStyler.of(this).setAlignItems(YogaAlign.FLEX_END)

/**
 * Whether the frame takes the full height its parent bounds it to (true) or the height of its
 * content (false).
 */
var StyledFrameLayout.fitSizeToBoundHeight: Boolean
    get() = layoutParams?.height == ViewGroup.LayoutParams.MATCH_PARENT
    set(value) {
        val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.height = if (value) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = params
    }

/**
 * The same for the width.
 */
var StyledFrameLayout.fitSizeToBoundWidth: Boolean
    get() = layoutParams?.width == ViewGroup.LayoutParams.MATCH_PARENT
    set(value) {
        val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.width = if (value) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = params
        fillsWidth = value
    }

// The refresh layout fills the space left to it: setFlexGrow.
fun View.adjustProgressOffset() = setFlexGrow()

// Static call forms (receiver passed first).
fun getColorFromTheme(context: Context, attr: Int): Int = context.getColorFromTheme(attr)
fun getResIdFromTheme2(context: Context, attr: Int): Int = context.getResIdFromTheme2(attr)
@JvmName("colorFromThemeOf") fun colorFromTheme(context: Context, attr: Int): Int = context.getColorFromTheme(attr)
@JvmName("getActivitySizeOf") fun getActivitySize(fragment: Fragment): Point = fragment.getActivitySize()
fun handleBackPress(activity: androidx.fragment.app.FragmentActivity): Boolean = activity.handleBackPress()
