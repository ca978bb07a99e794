/*
 * Builds fixed-size thumbnails with rounded corners. createDefaultThumbnail scales the theme's
 * default bitmap to the requested size and rounds it. thumbnail adds an ImageView to a ViewManager
 * and asks Picasso to fill it from a URL, with the same rounded default serving as both
 * placeholder and error image. Sizes are in pixels and default to 70dp square with 10dp corners.
 */
@file:JvmName("ThumbnailKt")

package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.ViewManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.squareup.picasso.Picasso
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import jp.ne.alravel.sasanqua.R
import kc.ViewStyler
import simplex.laguna.ui.extensions.getResIdFromTheme2
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule

fun createDefaultThumbnail(context: Context, width: Int, height: Int, radius: Float): RoundedBitmapDrawable {
    // The cast requires the theme attribute to resolve to a bitmap drawable; any other drawable
    // type throws ClassCastException.
    val src = ContextCompat.getDrawable(context, context.getResIdFromTheme2(R.attr.lg_default_thumbnail)) as BitmapDrawable
    // Scales to exactly width by height without keeping the aspect ratio, with filtering on.
    val resizedBitmap = Bitmap.createScaledBitmap(src.bitmap, width, height, true)
    val roundedBitmap = RoundedBitmapDrawableFactory.create(context.resources, resizedBitmap)
    roundedBitmap.cornerRadius = radius
    return roundedBitmap
}

fun ViewManager.thumbnail(context: Context, picasso: Picasso,
                          thumbnailUrl: String,
                          width: Int = DimensionUtils.dip(context, 70),
                          height: Int = DimensionUtils.dip(context, 70),
                          radius: Float = DimensionUtils.dip(context, 10).toFloat(), skipLoad: Boolean = false,
                          containerInit: ImageView.() -> Unit = {}) {
    val view = ImageView(context)
    AnkoInternals.getContext(this)
    ViewStyler.of(view).setEnabled(true)
    view.setStyleRule(null)
    ViewStyler.of(view).setEnabled(true)
    view.mergeStyle {
        width(width)
        height(height)
    }
    val thumbnail = createDefaultThumbnail(context, width, height, radius)
    // Picasso rejects a blank path with an exception, so a blank URL is replaced by a fixed
    // non-blank string. A failed load then shows the default drawable.
    val path = thumbnailUrl.ifBlank { "thumbnail_url_not_exist" }
    // With skipLoad true, no image is set here, so the view stays empty unless containerInit sets
    // one.
    if (!skipLoad) {
        picasso.load(path).placeholder(thumbnail).error(thumbnail)
            .centerCrop().fit().transform(RoundedCornersTransformation(radius))
            .into(view)
    }

    // Runs before the view is attached, so callers can adjust it last.
    view.containerInit()
    AnkoInternals.addView(this, view)
}
