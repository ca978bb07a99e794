/*
 * Carries the code and past-performance limit forwarded unchanged to the repository.
 */
package app.binding.quarterlyjournal

data class GetQuarterlyJournalRequest(
    val code: String,
    val pastPerformanceLimit: Long
)
