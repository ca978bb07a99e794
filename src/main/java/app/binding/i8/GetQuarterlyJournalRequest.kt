package app.binding.i8

/**
 * Both fields are passed unchanged to the repository call.
 */
data class GetQuarterlyJournalRequest(
    val code: String,
    val pastPerformanceLimit: Long
)
