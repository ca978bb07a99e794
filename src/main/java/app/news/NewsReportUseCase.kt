/*
 * Fetches reports from the injected ReportRepository with both arguments null, and supplies a
 * NewsReportConverter to turn them into NewsReport models. Kodein resolves Context and repository
 * lazily on first use.
 */
package app.news

import android.content.Context
import jp.ne.alravel.sasanqua.models.NewsReport
import jp.ne.alravel.sasanqua.models.ReportResult
import jp.ne.alravel.sasanqua.repository.ReportRepository
import jp.ne.alravel.sasanqua.usecase.protocol.UseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

open class NewsReportUseCase(override val kodein: Kodein) : UseCase<List<ReportResult>, List<NewsReport>, NewsReportConverter>, KodeinAware {

    private val context: Context by instance()
  
    private val repository: ReportRepository by instance()

    override suspend fun invoke(): List<ReportResult> = repository.fetchReports(null, null)

    /**
     * The getter builds a new converter on each access.
     */
    override val translator get() = NewsReportConverter(context)
}
