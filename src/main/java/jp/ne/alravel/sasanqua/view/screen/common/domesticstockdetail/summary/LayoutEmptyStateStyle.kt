/*
 * Sets the empty-state layout's gravity to the raw value 16, the same value that both row gravity
 * styles pass.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal object LayoutEmptyStateStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(style: StyleBuilder, context: Context) {

        style.setGravity(16)
    }

}
