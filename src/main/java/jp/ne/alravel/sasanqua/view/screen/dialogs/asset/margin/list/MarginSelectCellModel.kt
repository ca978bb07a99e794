/*
 * Maps each item to label text: the bold name in the first colour and, when `showCode` is set, two
 * spaces then the code in the second colour at 0.9 scale. The cell passes colours already resolved
 * from theme attributes.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin.list

import android.text.SpannableStringBuilder
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import simplex.laguna.ui.style.styles.AppTypefaces
import io.reactivex.Observable

fun Observable<MarginSelectItem>.attributedContentString(
    nameColorResId: Int,
    codeColorResId: Int
): Observable<SpannableStringBuilder> {
    return map {
        SpannableStringBuilder().apply {
            appendStyledText(it.data.name, typeface = AppTypefaces.boldTypeface, color = nameColorResId)
            // Without `showCode` the text is just the name, with no trailing spaces.
            if (it.data.showCode) {
                this.appendPrimaryStyledText("  ", color = nameColorResId).appendSecondaryStyledText(
                    it.data.code,
                    codeColorResId,
                    0.9f
                )
            }
        }
    }
}
