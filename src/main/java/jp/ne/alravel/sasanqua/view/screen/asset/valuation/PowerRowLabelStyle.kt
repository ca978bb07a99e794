/*
 * Label style for a power row that builds a centered 10dp label colored with the bound item's
 * pieColor, so each instance is bound to one TextView and one item.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

internal class PowerRowLabelStyle(private val view : TextView, private  val data : AssetValuationItem)
    : (StyleBuilder, Context) -> Unit{

        override fun invoke(b: StyleBuilder, c: Context) {
            // Size and color resolve against the TextView's context, not the Context argument.
            b.setFontSize(DimensionUtils.dp(view.context,10))
            b.setColor(data.pieColor(view.context))
            b.setGravity(Gravity.CENTER)
        }
    }
