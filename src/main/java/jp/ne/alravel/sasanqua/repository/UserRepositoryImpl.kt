/*
 * Implements CustomerRepository by forwarding each call to a TradeAppApi instance built on the
 * client from getNdpClient2. Almost every method is a one-line pass-through that returns the API
 * result unchanged or, for the update calls, discards it. fetchNotices is the one method that
 * chooses between two API instances, each created lazily by Kodein's newInstance delegate on first
 * use.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.TradeAppApi as UserControllerAPI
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
import jp.ne.alravel.sasanqua.models.RegisterUserAgreementParam
import jp.ne.alravel.sasanqua.models.TradingNoticeResult
import jp.ne.alravel.sasanqua.models.UpdateCustomerCardParamV2
import jp.ne.alravel.sasanqua.models.UpdateCustomerCardStatusParam
import jp.ne.alravel.sasanqua.models.UserAccountResult
import jp.ne.alravel.sasanqua.models.UserAuthOption

import org.kodein.di.Kodein
import org.kodein.di.newInstance

/**
 * kodein is both exposed as the overridden property and passed to NdpClientHolder, whose client
 * getters the two API fields call.
 */
class UserRepositoryImpl(override val kodein: Kodein) : CustomerRepository, NdpClientHolder(kodein) {

    override suspend fun fetchCustomerCard(): CustomerCardResultV2 = api.getCustomerCard()

    override suspend fun fetchCustomerInfo(): CustomerInfoResult = api.getCustomerInfo()

    override suspend fun fetchUserAccount(): UserAccountResult = api.getUserAccount()

    override suspend fun fetchUserAuthOption(): UserAuthOption = api.getUserAuthOption()

    /**
     * Wraps the single action type in an UpdateCustomerCardStatusParam before sending it; any
     * response is discarded.
     */
    override suspend fun updateCustomerCardStatus(customerCardUpdateActionType: CustomerCardUpdateActionType) {
        api.updateCustomerCardStatus(UpdateCustomerCardStatusParam(customerCardUpdateActionType))
    }

    override suspend fun acknowledgeNotices() {
        // Sends a fixed literal rather than a caller-supplied value, so every call registers the
        // same parameter; changing it means editing this string.
        api.registerUserAgreement(RegisterUserAgreementParam("4.6.0"))
    }

    override suspend fun updateCustomerCard(param: UpdateCustomerCardParamV2) {
        api.updateCustomerCard(param)
    }

    override suspend fun fetchLoginInsertion(): LoginInsertionResult = api.getLoginInsertion()


    override suspend fun fetchAccountStatus(): AccountStatusResult = api.getAccountStatus()

    override suspend fun fetchCompanyNotice(): CompanyNoticeResult = api.getCompanyNotice()

    override suspend fun fetchBranchNotice(): BranchNoticeResult = api.getBranchNotice()

    override suspend fun fetchTradingNotice(): TradingNoticeResult = api.getTradingNotice()

    override suspend fun fetchAnnouncements(): List<AnnouncementResult> = api.getAnnouncements()

    /**
     * Categories are mapped to their rawValue strings in list order and null is passed as the
     * second argument on both branches. For example, two categories with false send their two raw
     * values through api; an empty list still makes the request, with an empty list.
     */
    override suspend fun fetchNotices(params: Pair<List<NoticeCategory>, Boolean>): List<NoticeResult> {
        val (categories, isNomura) = params
        // The second flag selects the Nomura info client instead of the default one
        return if (isNomura)
            nomuraInfoApi.getNotices(categories.map { category -> category.rawValue }, null)
        else
            api.getNotices(categories.map { category -> category.rawValue }, null)
    }

    override suspend fun fetchAnnouncement(id: String): AnnouncementResult = api.getAnnouncement(id)

    override suspend fun fetchNotice(id: String): NoticeResult = api.getNotice(id)


    override suspend fun fetchEsopUserStatus(): EsopUserStatusResult = api.getEsopUserStatus()

    /**
     * The only work done is api.linkEsopUser(); nothing is returned to the caller.
     */
    override suspend fun refreshSession() {
        api.linkEsopUser()
    }

    override suspend fun fetchNoticeForCustomer(): NoticeForCustomerResult = api.getNoticeForCustomer()

    override suspend fun fetchCustomerNoticeDetail(id: String): NoticeForCustomerDetailResult =
        api.getNoticeForCustomerDetail(id)

    override suspend fun fetchCustomerCardStatus(): CustomerCardStatusResult = api.getCustomerCardStatus()

    /**
     * Created on first access through Kodein's newInstance delegate, so getNdpClient2 runs when a
     * method first needs the API, not when the repository is built.
     */
    private val api: UserControllerAPI by newInstance { UserControllerAPI(getNdpClient2()) }
    /**
     * Used only by fetchNotices when its flag is true; built the same lazy way on the info client.
     */
    private val nomuraInfoApi: UserControllerAPI by newInstance { UserControllerAPI(getNdpNomuraInfoClient2()) }
}
