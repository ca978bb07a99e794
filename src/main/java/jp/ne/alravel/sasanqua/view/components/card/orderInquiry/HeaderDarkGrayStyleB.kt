package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import android.content.Context

import jp.ne.alravel.sasanqua.R

import simplex.laguna.ui.style.StyleBuilder

/**
 * style: dark gray color for header
 */
val HeaderDarkGrayStyleB: (StyleBuilder, Context) -> Unit = { mergeStyle, _ ->
    mergeStyle.setColorAttr(R.attr.lg_color_dark_gray)
}
