/*
 * Builds the article text for a quarterly journal from an optional basic-info value. Each of the
 * two article categories counts only when both its title and body are non-null and non-empty, and
 * its title goes through wrapInBrackets before the body is appended. Two qualifying categories are
 * joined by two newline strings, one qualifying category is shown alone, and none gives the
 * empty_default string.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.wrapInBrackets
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

internal class ArticleLambda(private val viewModel: QuarterlyJournalBasicInfoViewModel) : (RxOptional<QuarterlyJournalBasicInfo>) -> String {

    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String {
        // An RxOptional with no value makes all four locals null, so every check fails and the
        // result is empty_default.
        val article1Title = it.value?.article1Title
        val article1 = it.value?.article1
        val article2Title = it.value?.article2Title
        val article2 = it.value?.article2
        val context = viewModel.applicationContext
        if (!article1Title.isNullOrEmpty() && !article1.isNullOrEmpty()) { // 記事分類1【××】※有り
            if (!article2Title.isNullOrEmpty() && !article2.isNullOrEmpty()) { // 記事分類2【××】※有り: 両方表示
                // Example: titles A and B with bodies x and y give wrapInBrackets(A) + x, then
                // newline twice, then wrapInBrackets(B) + y.
                val newline = context.getString(R.string.common_newline)
                return article1Title.wrapInBrackets(context) +
                        article1 +
                        newline + newline +
                        article2Title.wrapInBrackets(context) +
                        article2
            }
            // 記事分類2【××】※無し: 分類1だけ表示
            return article1Title.wrapInBrackets(context) + article1
        }
        // 記事分類1【××】※無しの場合
        if (!article2Title.isNullOrEmpty() && !article2.isNullOrEmpty()) { // 記事分類2【××】※有り
            // Reached only when category 1 lacks a title or body, so category 2 is shown without a
            // leading separator.
            return article2Title.wrapInBrackets(context) + article2
        }
        return context.getString(R.string.empty_default)
    }
}
