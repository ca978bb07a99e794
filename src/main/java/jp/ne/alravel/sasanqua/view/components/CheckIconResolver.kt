/*
 * Maps a checked flag to the check-on or check-off icon resource id, resolved from the image
 * view's theme, and wraps it in an RxOptional.
 */
package jp.ne.alravel.sasanqua.view.components

import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getResIdFromTheme2
import simplex.laguna.ui.views.ImageViewWrapper

class CheckIconResolver(private val imageView: ImageViewWrapper) : (Boolean) -> RxOptional<Int> {
    override fun invoke(isChecked: Boolean): RxOptional<Int> {
        val context = imageView.context
        // `when (true)` takes the first branch whose condition holds, so a false flag falls
        // through to the check-off attribute.
        val resId = when (true) {
            isChecked -> context.getResIdFromTheme2(R.attr.lg_check_on)
            else -> context.getResIdFromTheme2(R.attr.lg_check_off)
        }
        return RxOptional(resId)
    }

}
