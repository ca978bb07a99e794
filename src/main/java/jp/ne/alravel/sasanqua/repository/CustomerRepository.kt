/*
 * Declares the suspending customer operations: fetches of notices, announcements, account, card
 * and status results, and writes that update the customer card or its status, acknowledge notices
 * or refresh the session. Every member is abstract, so an implementation must supply all of them.
 * No return type is nullable, so a fetch must either return a result object or throw.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.CustomerCardUpdateActionType
import jp.ne.alravel.sasanqua.enums.NoticeCategory
import jp.ne.alravel.sasanqua.models.AccountStatusResult
import jp.ne.alravel.sasanqua.models.AnnouncementResult
import jp.ne.alravel.sasanqua.models.BranchNoticeResult
import jp.ne.alravel.sasanqua.models.CompanyNoticeResult
import jp.ne.alravel.sasanqua.models.CustomerCardResultV2
import jp.ne.alravel.sasanqua.models.CustomerCardStatusResult
import jp.ne.alravel.sasanqua.models.CustomerInfoResult
import jp.ne.alravel.sasanqua.models.EsopUserStatusResult
import jp.ne.alravel.sasanqua.models.LoginInsertionResult
import jp.ne.alravel.sasanqua.models.NoticeForCustomerDetailResult
import jp.ne.alravel.sasanqua.models.NoticeForCustomerResult
import jp.ne.alravel.sasanqua.models.NoticeResult
import jp.ne.alravel.sasanqua.models.TradingNoticeResult
import jp.ne.alravel.sasanqua.models.UpdateCustomerCardParamV2
import jp.ne.alravel.sasanqua.models.UserAccountResult
import jp.ne.alravel.sasanqua.models.UserAuthOption

interface CustomerRepository {
    suspend fun fetchCompanyNotice(): CompanyNoticeResult

    suspend fun fetchBranchNotice(): BranchNoticeResult

    suspend fun fetchCustomerNoticeDetail(id: String): NoticeForCustomerDetailResult

    suspend fun fetchCustomerCardStatus(): CustomerCardStatusResult

    suspend fun fetchEsopUserStatus(): EsopUserStatusResult

    /**
     * The Pair carries the notice categories and a Boolean flag in one argument, so callers must
     * build the Pair rather than pass two values.
     */
    suspend fun fetchNotices(params: Pair<List<NoticeCategory>, Boolean>): List<NoticeResult>

    suspend fun fetchAnnouncements(): List<AnnouncementResult>

    suspend fun fetchCustomerInfo(): CustomerInfoResult

    suspend fun fetchUserAccount(): UserAccountResult

    suspend fun fetchUserAuthOption(): UserAuthOption

    suspend fun fetchAccountStatus(): AccountStatusResult

    /**
     * Returns Unit, so the only sign of success is that the call returns without an exception.
     */
    suspend fun refreshSession()

    suspend fun fetchLoginInsertion(): LoginInsertionResult

    suspend fun fetchCustomerCard(): CustomerCardResultV2

    suspend fun fetchNoticeForCustomer(): NoticeForCustomerResult

    /**
     * Takes no ids, so the caller does not choose which notices are acknowledged.
     */
    suspend fun acknowledgeNotices()

    suspend fun fetchTradingNotice(): TradingNoticeResult

    /**
     * Like updateCustomerCardStatus below, this returns Unit, so success is shown only by
     * returning without an exception.
     */
    suspend fun updateCustomerCard(param: UpdateCustomerCardParamV2)

    suspend fun updateCustomerCardStatus(customerCardUpdateActionType: CustomerCardUpdateActionType)

    /**
     * Fetches a single announcement by id; fetchAnnouncements above returns the list.
     */
    suspend fun fetchAnnouncement(id: String): AnnouncementResult

    /**
     * Fetches a single notice by id, while fetchNotices takes categories and returns a list.
     */
    suspend fun fetchNotice(id: String): NoticeResult
}
