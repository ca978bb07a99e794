/*
 * Adds an ImageView sized through a style merge, 120dp each way by default. Unless skipThumbnail
 * is set, it loads the thumbnail with Picasso, then runs the caller's containerInit and attaches
 * the view.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import com.squareup.picasso.Picasso
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import kc.ViewStyler
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle

fun ViewManager.shareholderPerksImageView(context: Context, picasso: Picasso, thumbnailUrl: String, width: Int = DimensionUtils.dip(context, 120), height: Int = DimensionUtils.dip(context, 120), skipThumbnail: Boolean = false, containerInit: ImageView.() -> Unit = {}) {
    val view = ImageView(context)
    AnkoInternals.getContext(this)
    ViewStyler.of(view).setEnabled(true)
    view.applyStyle(null)
    ViewStyler.of(view).setEnabled(true)
    view.mergeStyle {
        this.width = width
        this.height = height
    }
    // A blank URL is swapped for a fixed non-blank value, so Picasso is always handed a non-blank
    // path.
    val imgUrl = if(thumbnailUrl.isBlank()) "thumbnail_url_not_exist" else thumbnailUrl
    if (skipThumbnail.not()) {
        picasso.load(imgUrl).centerInside().fit().into(view)
    }
    // Runs after sizing and the load request, and before the view is attached.
    view.containerInit()
    AnkoInternals.addView(this, view)
}
