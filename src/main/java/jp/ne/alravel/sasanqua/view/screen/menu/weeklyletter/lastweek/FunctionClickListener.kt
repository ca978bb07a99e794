/*
 * Wraps a function of the clicked view as a View.OnClickListener and calls it on each click.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.view.View

/**
 * 関数をクリックリスナとして渡すためのアダプタ
 */
class FunctionClickListener(private val function: (View?) -> Unit) : View.OnClickListener {

    override fun onClick(view: View?) = function(view)
}
