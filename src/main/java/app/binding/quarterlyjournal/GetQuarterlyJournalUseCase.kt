/*
 * Fetches a quarterly journal: invoke passes the request fields to the injected
 * CorporationRepository and returns the raw QuarterlyJournalResultV3, while fetchQuarterlyJournal
 * returns the QuarterlyJournal that the interface's execute produces, with QuarterlyJournalMapper
 * supplied as translator.
 */
package app.binding.quarterlyjournal

import jp.ne.alravel.sasanqua.models.QuarterlyJournal
import jp.ne.alravel.sasanqua.models.QuarterlyJournalResultV3
import jp.ne.alravel.sasanqua.repository.CorporationRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

open class GetQuarterlyJournalUseCase(
    override val kodein: Kodein
) : RequestableUseCase<GetQuarterlyJournalRequest, QuarterlyJournalResultV3, QuarterlyJournal, QuarterlyJournalMapper>,
    KodeinAware {

    /**
     * Resolved from kodein on first access, not at construction.
     */
    private val repository: CorporationRepository by instance()

    override val translator: QuarterlyJournalMapper = QuarterlyJournalMapper()

    override suspend fun invoke(request: GetQuarterlyJournalRequest): QuarterlyJournalResultV3 =
        repository.getQuarterlyJournal(
            code = request.code,
            pastPerformanceLimit = request.pastPerformanceLimit
        )

    suspend fun fetchQuarterlyJournal(request: GetQuarterlyJournalRequest): QuarterlyJournal = execute(request)
}
