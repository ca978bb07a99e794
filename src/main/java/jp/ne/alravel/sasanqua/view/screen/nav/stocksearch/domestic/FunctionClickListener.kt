/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing each clicked view straight to the
 * callback.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic

import android.view.View

class FunctionClickListener(private val callback: (View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        callback(view)
    }
}
