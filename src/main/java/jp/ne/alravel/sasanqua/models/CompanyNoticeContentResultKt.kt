/*
 * Returns a new notice of fixed sample values, marked important and PDF; the receiver's fields are
 * never read.
 */
package jp.ne.alravel.sasanqua.models

fun CompanyNoticeContentResult.makeMockInstance(): CompanyNoticeContentResult = CompanyNoticeContentResult(
    announceDate = "2023-04-20",
    isImportant = true,
    isPdf = true,
    title = "米国株式ランキング　売買代金/値上り率/値下り率",
    url = "https://securities.example/web/rmfInvInfMulGetG542Action.do?qid=09-03-01&op_para=&arg=&qpc&sc_pid=info_fstockranking_230420",
)
