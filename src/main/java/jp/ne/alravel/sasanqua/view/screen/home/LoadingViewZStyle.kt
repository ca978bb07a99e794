/*
 * Style callback that sets the loading view's z to 100 dp, converted to pixels with the given
 * context, so it draws above siblings with a lower z.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.views.LoadingView

internal class LoadingViewZStyle(private val lgLoadingView: LoadingView) : (StyleBuilder, Context) -> Unit {

    override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
        lgLoadingView.z = DimensionUtils.dpToPx(it, 100).toFloat()
    }
}
