/*
 * Groups the notices under a branch code. The mock gives an empty contents list, which shows the
 * no-notices case.
 */
package jp.ne.alravel.sasanqua.models

data class BranchNoticeResult(
    val branchCode: String? = null,
    val contents: List<BranchNoticeContentResult>? = null
) : java.io.Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}

fun BranchNoticeResult.makeMockInstance(): BranchNoticeResult {
    return BranchNoticeResult(
        branchCode = "N14",
        contents = listOf()
    )
}
