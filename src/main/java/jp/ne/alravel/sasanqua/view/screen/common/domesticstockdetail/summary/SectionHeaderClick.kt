/*
 * Declared as a Kotlin object, so every caller shares one stateless instance.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.view.View

/**
 * セクションヘッダーのクリックイベント;押下時何も起きない
 */
internal object SectionHeaderClick : (View) -> Unit {
    override operator fun invoke(view: View) {
    }
}
