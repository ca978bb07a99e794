/*
 * Wraps another click action and delegates each click to it, passing the same view through
 * unchanged.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.view.View

internal class SectionHeaderActionClick constructor(
        private val action: (View) -> Unit
) : (View) -> Unit {

    override fun invoke(view: View) {
        action.invoke(view)
    }
}
