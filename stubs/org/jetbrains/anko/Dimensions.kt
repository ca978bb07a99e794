// Stand-in for Anko's dimension helpers (org.jetbrains.anko; no registry serves Anko): dp and sp
// values and dimension resources turned into pixels, written from the app's calls. The app's files
// call them both as extensions (ctx.dip(8)) and with the context first (dip(ctx, 8)), and some
// through an object (DimensionUtils.dip(ctx, 8)); all of these end in the three functions below.
@file:JvmName("DimensionsKt")
package org.jetbrains.anko

import android.content.Context
import android.view.View
import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment

/** [value] dp in pixels, rounded down. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

/** [value] sp in pixels, rounded down. */
fun Context.sp(value: Int): Int = (value * resources.displayMetrics.scaledDensity).toInt()
fun Context.sp(value: Float): Int = (value * resources.displayMetrics.scaledDensity).toInt()

/** The pixel size of a dimension resource. */
fun Context.dimen(@DimenRes resource: Int): Int = resources.getDimensionPixelSize(resource)

fun View.dip(value: Int): Int = context.dip(value)
fun View.dip(value: Float): Int = context.dip(value)
fun View.sp(value: Int): Int = context.sp(value)
fun View.sp(value: Float): Int = context.sp(value)
fun View.dimen(@DimenRes resource: Int): Int = context.dimen(resource)

fun Fragment.dip(value: Int): Int = requireContext().dip(value)
fun Fragment.dip(value: Float): Int = requireContext().dip(value)
fun Fragment.sp(value: Int): Int = requireContext().sp(value)
fun Fragment.dimen(@DimenRes resource: Int): Int = requireContext().dimen(resource)

fun AnkoContext<*>.dip(value: Int): Int = ctx.dip(value)
fun AnkoContext<*>.dip(value: Float): Int = ctx.dip(value)
fun AnkoContext<*>.sp(value: Int): Int = ctx.sp(value)
fun AnkoContext<*>.dimen(@DimenRes resource: Int): Int = ctx.dimen(resource)

// the context-first form
@JvmName("dipOf") fun dip(context: Context, value: Int): Int = context.dip(value)
@JvmName("dipOf") fun dip(context: Context, value: Float): Int = context.dip(value)
@JvmName("spOf") fun sp(context: Context, value: Int): Int = context.sp(value)
@JvmName("spOf") fun sp(context: Context, value: Float): Int = context.sp(value)
@JvmName("dimenOf") fun dimen(context: Context, @DimenRes resource: Int): Int = context.dimen(resource)

/** The same functions as object members, under each name the app's files call them by. */
object DimensionUtils {
    fun dip(context: Context, value: Int) = context.dip(value)
    fun dip(context: Context, value: Float) = context.dip(value)
    fun dp(context: Context, value: Int) = context.dip(value)
    fun dp(context: Context, value: Float) = context.dip(value)
    fun dpToPx(context: Context, value: Int) = context.dip(value)
    fun dpToPx(context: Context, value: Float) = context.dip(value)
    fun dpInt(context: Context, value: Int) = context.dip(value)
    fun dpToPxInt(context: Context, value: Int) = context.dip(value)
    fun dipToPx(context: Context, value: Int) = context.dip(value)
    fun dipFromFloat(context: Context, value: Float) = context.dip(value)
    fun dpFloat(context: Context, value: Float) = context.dip(value)
    fun dipFloat(context: Context, value: Float) = context.dip(value)
    fun sizeOf(context: Context, value: Int) = context.dip(value)
    fun pixels(context: Context, value: Int) = context.dip(value)
    fun toPixels(context: Context, value: Int) = context.dip(value)
    fun sp(context: Context, value: Int) = context.sp(value)
    fun dimen(context: Context, @DimenRes resource: Int) = context.dimen(resource)
    fun dimenRes(context: Context, @DimenRes resource: Int) = context.dimen(resource)
    fun dimenToPx(context: Context, @DimenRes resource: Int) = context.dimen(resource)
    fun resDimen(context: Context, @DimenRes resource: Int) = context.dimen(resource)
    fun resolveDimen(context: Context, @DimenRes resource: Int) = context.dimen(resource)
    fun getDimenPx(context: Context, @DimenRes resource: Int) = context.dimen(resource)
    fun getDimension(context: Context, @DimenRes resource: Int) = context.dimen(resource)
    fun pixelSize(context: Context, @DimenRes resource: Int) = context.dimen(resource)
    fun getPixelSize(context: Context, @DimenRes resource: Int) = context.dimen(resource)
    fun dimensionPixelSize(context: Context, @DimenRes resource: Int) = context.dimen(resource)
    fun getDimensionPixelSize(context: Context, @DimenRes resource: Int) = context.dimen(resource)
}
