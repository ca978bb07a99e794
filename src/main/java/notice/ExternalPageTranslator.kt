/*
 * Converts an ExternalPageResult into an ExternalPage by copying title, url and onlinePlusSsoParam
 * unchanged, in constructor order, with no validation.
 */
package notice

import jp.ne.alravel.sasanqua.models.ExternalPage
import jp.ne.alravel.sasanqua.models.ExternalPageResult
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

internal class ExternalPageTranslator : ResponseTranslator<ExternalPageResult, ExternalPage> {
    override fun translate(input: ExternalPageResult): ExternalPage {
        return ExternalPage(
                input.title,
                input.url,
                input.onlinePlusSsoParam
        )
    }
}
