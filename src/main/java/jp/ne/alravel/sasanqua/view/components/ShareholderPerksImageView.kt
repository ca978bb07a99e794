package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import com.squareup.picasso.Picasso
import org.jetbrains.anko.DimensionUtils as c_2
import org.jetbrains.anko.internals.AnkoInternals as d_2
import kc.ViewStyler as e_2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle

fun ViewManager.shareholderPerksImageView(context: Context, picasso: Picasso, thumbnailUrl: String, width: Int = c_2.c(context, 120), height: Int = c_2.c(context, 120), skipThumbnail: Boolean = false, containerInit: ImageView.() -> Unit = {}) {
    val view = ImageView(context)
    d_2.c(this)
    e_2.a(view).g(true)
    view.applyStyle(null)
    e_2.a(view).g(true)
    view.mergeStyle {
        this.width = width
        this.height = height
    }
    // Picasso rejects an empty path, so a blank or whitespace URL is swapped for a fixed non-blank
    // string.
    val imgUrl = if(thumbnailUrl.isBlank()) "thumbnail_url_not_exist" else thumbnailUrl
    // When skipThumbnail is set, no image is requested.
    if (skipThumbnail.not()) {
        picasso.load(imgUrl).centerInside().fit().into(view)
    }
    // This runs after sizing and loading, so it can override either.
    view.containerInit()
    d_2.b(this, view)
}
