/*
 * Converts a raw SimplePage<GalroTixResult> into SimplePage<GalroTix>, copying author, reportId
 * and title per entry and parsing publishDateTime with the held Context; paging fields pass
 * through unchanged.
 */
package valvobex

import android.content.Context
import jp.ne.alravel.sasanqua.extensions.parseDateTime
import jp.ne.alravel.sasanqua.models.GalroTix
import jp.ne.alravel.sasanqua.models.GalroTixResult
import jp.ne.alravel.sasanqua.models.SimplePage
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

/**
 * アナリストリスト変換クラス
 */
class GalroTixMapper(private val context: Context) :
      ResponseTranslator<SimplePage<GalroTixResult>, SimplePage<GalroTix>> {
    /**
     * 変換処理
     */
    override fun translate(input: SimplePage<GalroTixResult>): SimplePage<GalroTix> {
        // Null content becomes an empty list, so the result's list is never null; page, size,
        // total and totalPage are copied as given.
        return SimplePage(
              input.content?.map {
                  // A null publishDateTime leaves the date null.
                  GalroTix(
                        author = it.author,
                        publishDateTime = it.publishDateTime?.let { dateTime -> dateTime.parseDateTime(context) },
                        reportId = it.reportId,
                        title = it.title
                  )
              } ?: emptyList(),
              input.page,
              input.size,
              input.total,
              input.totalPage)

    }
}
