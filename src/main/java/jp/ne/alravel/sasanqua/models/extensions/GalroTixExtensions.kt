/*
 * Builds a GalroTix from a GalroTixResult by copying its fields.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.extensions.parseDateTime
import jp.ne.alravel.sasanqua.models.GalroTix
import jp.ne.alravel.sasanqua.models.GalroTixResult

fun GalroTix.Companion.from(result: GalroTixResult, context: Context): GalroTix {
    return GalroTix(
        author = result.author,
        publishDateTime = result.publishDateTime?.let { it.parseDateTime(context) },
        reportId = result.reportId,
        title = result.title
    )
}
