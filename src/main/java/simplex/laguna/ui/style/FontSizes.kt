/*
 * Sets a StyleBuilder's font size to one of the lg_font_size_3 to lg_font_size_9 dimension
 * resources, read with DimensionUtils from the Context passed in. The extension functions do the
 * work; the FontSizes object forwards to them with the builder as first argument, and size7 is
 * another name for size 7. Each call overwrites the builder's font size entry, so the last one
 * applied wins.
 */
package simplex.laguna.ui.style

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.R

/**
 * The dimension is read on every call rather than cached, so it follows the resources of whichever
 * Context is handed in.
 */
fun StyleBuilder.applyFontSize3(context: Context) = setFontSize(DimensionUtils.getDimension(context, R.dimen.lg_font_size_3))

fun StyleBuilder.applyFontSize4(context: Context) = setFontSize(DimensionUtils.getDimension(context, R.dimen.lg_font_size_4))

fun StyleBuilder.applyFontSize5(context: Context) = setFontSize(DimensionUtils.getDimension(context, R.dimen.lg_font_size_5))

fun StyleBuilder.applyFontSize6(context: Context) = setFontSize(DimensionUtils.getDimension(context, R.dimen.lg_font_size_6))

fun StyleBuilder.applyFontSize7(context: Context) = setFontSize(DimensionUtils.getDimension(context, R.dimen.lg_font_size_7))

fun StyleBuilder.applyFontSize8(context: Context) = setFontSize(DimensionUtils.getDimension(context, R.dimen.lg_font_size_8))

fun StyleBuilder.applyFontSize9(context: Context) = setFontSize(DimensionUtils.getDimension(context, R.dimen.lg_font_size_9))

/** The same helpers called on the object, with the builder as first argument. */
object FontSizes {
    fun applyFontSize3(builder: StyleBuilder, context: Context) = builder.applyFontSize3(context)
    fun applyFontSize4(builder: StyleBuilder, context: Context) = builder.applyFontSize4(context)
    fun applyFontSize5(builder: StyleBuilder, context: Context) = builder.applyFontSize5(context)
    fun applyFontSize6(builder: StyleBuilder, context: Context) = builder.applyFontSize6(context)
    fun applyFontSize7(builder: StyleBuilder, context: Context) = builder.applyFontSize7(context)
    fun applyFontSize8(builder: StyleBuilder, context: Context) = builder.applyFontSize8(context)
    fun applyFontSize9(builder: StyleBuilder, context: Context) = builder.applyFontSize9(context)
}

fun StyleBuilder.size7(context: Context) = applyFontSize7(context)
