/*
 * Fetches a page of report entries from ValvoBexRepository for a FindNewValvoBexRequest and
 * supplies a GalroTixMapper that turns the raw SimplePage<GalroTixResult> into
 * SimplePage<GalroTix>. The Context and the repository are both resolved from the Kodein container
 * given to the constructor.
 */
package valvobex

import android.content.Context
import app.mapping.enums.reportTypeFor
import jp.ne.alravel.sasanqua.models.GalroTix
import jp.ne.alravel.sasanqua.models.GalroTixResult
import jp.ne.alravel.sasanqua.models.SimplePage
import jp.ne.alravel.sasanqua.repository.ValvoBexRepository
import jp.ne.alravel.sasanqua.usecase.getreports.FindNewValvoBexRequest
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * アナリストレポート一覧ユースケース実装
 */
class FindNewValvoBexUseCase(override val kodein: Kodein)
    : RequestableUseCase<FindNewValvoBexRequest,
      SimplePage<GalroTixResult>,
      SimplePage<GalroTix>,
      GalroTixMapper>, KodeinAware {
    /**
     * Used here only to build the mapper, which passes it to date parsing.
     */
    private val context: Context by instance()

    /// リポジトリ
    private val repository: ValvoBexRepository by instance()

    /**
     * Returns the untranslated page; execute converts it through translator.
     */
    override suspend fun invoke(request: FindNewValvoBexRequest): SimplePage<GalroTixResult> {
        // reportType is converted with reportTypeFor only when present; a null reportType reaches
        // the repository as null.
        return repository.fetchValvoBex(request.isOnlyViewable, request.page, request.pageSize, request.reportType?.reportTypeFor())
    }

    /**
     * Mapper取得
     */
    override val translator get() = GalroTixMapper(context)
}
