/*
 * Gets the status that says whether analyst reports can be viewed. It returns a cached result when
 * GalroTixStatusCacheHolder has one and otherwise calls ReportRepository.fetchGalroTixStatus.
 * invoke returns the raw GalroTixStatusResult, and translator supplies the mapper that turns it
 * into GalroTixStatus.
 */
package jp.ne.alravel.sasanqua.usecase.getGalroTixStatus

import android.content.Context
import jp.ne.alravel.sasanqua.models.GalroTixStatus
import jp.ne.alravel.sasanqua.models.GalroTixStatusResult
import jp.ne.alravel.sasanqua.repository.ReportRepository
import jp.ne.alravel.sasanqua.service.GalroTixStatusCacheHolder
import jp.ne.alravel.sasanqua.usecase.protocol.UseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * アナリストレポートの可否状況を知らせるためのオブジェクト
 *
 * リポジトリ内では GalroTixStatusResult のため、
 * ローカルで利用するためのオブジェクトに変換
 */
class GetGalroTixStatusUseCase(override val kodein: Kodein)
    : UseCase<GalroTixStatusResult, GalroTixStatus, GalroTixStatusMapper>, KodeinAware {

    private val context: Context by instance()

    private val reportRepository: ReportRepository by instance()

    private val galroTixStatusCacheHolder: GalroTixStatusCacheHolder by instance()

    /**
     * A getter, so each access builds a new mapper.
     */
    override val translator: GalroTixStatusMapper get() = GalroTixStatusMapper(context)

    /**
     * Returns the repository type. Conversion to GalroTixStatus goes through translator.
     */
    override suspend fun invoke(): GalroTixStatusResult {
        // キャッシュが残っていればそれを返す
        val cache: GalroTixStatusResult? = galroTixStatusCacheHolder.getInfo(null).data
        // Only a non-null cache skips the repository fetch.
        if (cache != null) {
            return cache
        } else {
            val response = reportRepository.fetchGalroTixStatus()
            // MEMO: キャッシュとして保存するとしても「isViewable」が取得されたものとする
            if (response.isViewable != null) {
                // A response whose isViewable is null is returned but not cached, so the next call
                // fetches again, and the mapper reads it as not viewable.
                galroTixStatusCacheHolder.store(response)
            }
            return response
        }
    }

    /** The status, under the name the report screens call it by. */
    suspend fun executeWithDefaults(): GalroTixStatus = execute()
}
