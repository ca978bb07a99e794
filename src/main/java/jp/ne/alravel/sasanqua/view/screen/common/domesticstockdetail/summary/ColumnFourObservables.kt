package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.text.SpannableStringBuilder
import io.reactivex.Observable as e_2

//----------------------------------------
// Data classes
//----------------------------------------

internal data class ColumnFourObservables(
    val leftUp: e_2<String>,
    val rightUp: e_2<String>,
    val leftDown: e_2<String>?,
    val leftDownFontColor: Int,
    val rightDown: e_2<SpannableStringBuilder>?
)
