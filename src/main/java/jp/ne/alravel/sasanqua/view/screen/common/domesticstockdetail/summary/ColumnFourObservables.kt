package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.text.SpannableStringBuilder
import io.reactivex.Observable

//----------------------------------------
// Data classes
//----------------------------------------

internal data class ColumnFourObservables(
    val leftUp: Observable<String>,
    val rightUp: Observable<String>,
    val leftDown: Observable<String>?,
    val leftDownFontColor: Int,
    val rightDown: Observable<SpannableStringBuilder>?
)
