/*
 * Extension functions on TrackingEvent's companion give the asset screens their own call names.
 * Each passes its arguments unchanged and in order to one companion builder and returns what that
 * builder returns. Several pairs of names share a builder, so either name of a pair yields the
 * same event.
 */
package jp.ne.alravel.sasanqua.view.utils

import jp.ne.alravel.sasanqua.TrackingEvent

/*
 * The asset screens send these events under their own names; each forwards to the event that
 * TrackingEvent defines for the same action.
 */

// The asset tab and its holdings
fun TrackingEvent.Companion.assetTypeSelected(productType: String) = selectProductType(productType)
/**
 * The Boolean goes first and the deposit type list second, as searchCyveTra takes them.
 */
fun TrackingEvent.Companion.refined(isFinancialOrderSelected: Boolean, depositTypeList: String) =
    searchCyveTra(isFinancialOrderSelected, depositTypeList)
/**
 * The holding list and summary refinements take the same three arguments but map to different
 * events, so each screen must call its own one.
 */
fun TrackingEvent.Companion.refineMarginHoldingList(isSelectedCode: Boolean, buySell: String, generalContractType: String) =
    searchMarginHolding(isSelectedCode, buySell, generalContractType)
fun TrackingEvent.Companion.refineMarginHoldingSummary(isSelectedCode: Boolean, buySell: String, generalContractType: String) =
    searchMarginSummary(isSelectedCode, buySell, generalContractType)
/**
 * The result is the margin modal sort event; marginType comes before marginSort.
 */
fun TrackingEvent.Companion.buildAssetTransferEvent(marginType: String, marginSort: String) =
    selectMarginModalSort(marginType, marginSort)
fun TrackingEvent.Companion.aboutMarginTrading() = tapMarginTradeDetail()
fun TrackingEvent.Companion.openMarginAccount() = tapGuideMarginAccountOpen()
fun TrackingEvent.Companion.collateralRatioHelp() = showDepositRateHelp()
/**
 * The one flag tells whether the name was the chosen refinement.
 */
fun TrackingEvent.Companion.selectionEvent(isSelectedName: Boolean) = searchInvestmentRefinement(isSelectedName)
fun TrackingEvent.Companion.investmentHoldingBuyEvent() = openOlsDomesticInvestmentBuyOrder()
fun TrackingEvent.Companion.investmentHoldingSellEvent() = openOlsDomesticInvestmentSellOrder()
fun TrackingEvent.Companion.investmentHoldingSwitchingEvent() = openOlsDomesticInvestmentSwitching()
fun TrackingEvent.Companion.foreignStockRefinement(isSelectedCode: Boolean) = searchForeignStockRefinement(isSelectedCode)
fun TrackingEvent.Companion.foreignStockLinkEvent() = openOlsPlaceForeignStockBuyOrder()
fun TrackingEvent.Companion.foreignStockSellEvent() = openOlsPlaceForeignStockSellOrder()
fun TrackingEvent.Companion.purchasableAmountHelpEvent() = tapPurchasableAmountOfForeignHelp()

// Order inquiry
fun TrackingEvent.Companion.assetDomesticInvestmentOrderInquiryCellTap(code: String, name: String) =
    tapOrderInquiryOfDomesticFundCard(code, name)
/**
 * Gives the same event as assetDomesticInvestmentOrderInquiryCellTap, with code before name.
 */
fun TrackingEvent.Companion.createAssetTransferEvent(code: String, name: String) =
    tapOrderInquiryOfDomesticFundCard(code, name)
fun TrackingEvent.Companion.assetDomesticInvestmentInquiryActionSelect() = tapCancelDomesticFundInquiryModal()
/**
 * Gives the same event as assetDomesticInvestmentInquiryActionSelect.
 */
fun TrackingEvent.Companion.createInvestmentCancelEvent() = tapCancelDomesticFundInquiryModal()
/**
 * A property rather than a function: every read calls openOlsCancelForeignStockOrder again, and
 * callers write it without parentheses.
 */
val TrackingEvent.Companion.CANCEL_FOREIGN_STOCK_ORDER get() = openOlsCancelForeignStockOrder()

// Employee stock plan
fun TrackingEvent.Companion.branoVanLoaded(name: String, code: String) = linkEplan(name, code)
/**
 * Name comes before code here, as in branoVanLoaded.
 */
fun TrackingEvent.Companion.branoVanTapped(name: String, code: String) = tapEmployeeStockCard(name, code)
fun TrackingEvent.Companion.esopProceed() = openEplanWeb()
/**
 * Forwards to the cancel event, while esopAuthRevoked and revokeEsopAuth both forward to the
 * confirm event.
 */
fun TrackingEvent.Companion.esopRevokeTapped() = cancelRevokeEplanLink()
fun TrackingEvent.Companion.esopAuthRevoked() = confirmRevokeEplanLink()
fun TrackingEvent.Companion.revokeEsopAuth() = confirmRevokeEplanLink()

// Deposits, withdrawals and transfers
fun TrackingEvent.Companion.depositTransferEvent() = openDepositTransfer()
fun TrackingEvent.Companion.depositWebTransferEvent() = openDepositWeb()
fun TrackingEvent.Companion.withdrawalTransferEvent() = openWithdrawalTransfer()
fun TrackingEvent.Companion.withdrawalNtbTransferEvent() = openWithdrawalNtbTransfer()
fun TrackingEvent.Companion.transferDepositEvent() = openOlsTransferDeposit()
fun TrackingEvent.Companion.transferMarginDepositEvent() = openOlsTransferMarginDeposit()
/**
 * Same event as transferMarginDepositEvent.
 */
fun TrackingEvent.Companion.transferMarginDeposit() = openOlsTransferMarginDeposit()
fun TrackingEvent.Companion.autoTransferSettlementIncomeApplyEvent() = openOlsAutoTransferSettlementApply()
/**
 * Same event as autoTransferSettlementIncomeApplyEvent.
 */
fun TrackingEvent.Companion.autoTransferSettlementIncome() = openOlsAutoTransferSettlementApply()
fun TrackingEvent.Companion.autoTransferSubstituteApplyEvent() = openOlsAutoTransferSubstituteApply()
/**
 * Same event as autoTransferSubstituteApplyEvent.
 */
fun TrackingEvent.Companion.autoTransferSubstitute() = openOlsAutoTransferSubstituteApply()
fun TrackingEvent.Companion.transferableSecurityDetailTapped() = openOlsTransferInvestments()
/**
 * Each transferable list has its own sort event; sortType passes through as given.
 */
fun TrackingEvent.Companion.transferableSecuritySortBondListTapped(sortType: String) = selectTransferableBondSort(sortType)
fun TrackingEvent.Companion.transferableSecuritySortInvestmentListTapped(sortType: String) =
    selectTransferableInvestmentSort(sortType)
fun TrackingEvent.Companion.transferableSecuritySortStockListTapped(sortType: String) = selectTransferableStockSort(sortType)
