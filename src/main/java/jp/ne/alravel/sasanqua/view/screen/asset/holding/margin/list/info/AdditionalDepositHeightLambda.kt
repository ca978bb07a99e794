/*
 * Sets a label's height in dp from a nullable line value, and a null value collapses the label to
 * zero height.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.widget.TextView
import org.jetbrains.anko.dip as dp

internal class AdditionalDepositHeightLambda(private val lgLabelXXS: TextView) : (Int?) -> Unit {
	override fun invoke(maxLine: Int?) {
		lgLabelXXS.height = lgLabelXXS.context.dp(maxLine ?: 0)
	}
}
