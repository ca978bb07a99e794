/*
 * Turns streams of optional rows from the transferable securities list into display strings and
 * flags, sorts detail rows by substitute value, and builds a transfer parameter from one row. Each
 * observe function maps the optional item with mapOptional and then applies a string, boolean or
 * number step, so the stream still emits when the item or field is absent. The refinement
 * functions read only the search condition of the sort and filter item.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list

import android.content.Context
import tuple.DecimalFormatter
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.GlobalType
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesProductType
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesSortType
import jp.ne.alravel.sasanqua.models.SsoParamForTransferInvestments
import jp.ne.alravel.sasanqua.models.extensions.toTransferInvestmentsType
import jp.ne.alravel.sasanqua.utils.StringResources
import app.util.getTypeName
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.formatNumber
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import io.reactivex.Observable

fun Observable<RxOptional<TransferableSecuritiesDetailItem>>.observeCode(): Observable<String> =
    mapOptional { it?.data?.code }.mapStringOrDefault()

fun Observable<RxOptional<TransferableSecuritiesDetailItem>>.observeCollateralType(context: Context): Observable<String> =
    mapOptional { it?.data?.collateralType?.getTypeName(context) }.mapStringOrDefault()

fun Observable<RxOptional<TransferableSecuritiesDetailItem>>.observeDepositType(context: Context): Observable<String> =
    mapOptional { it?.data?.depositType?.getTypeName(context) }.mapStringOrDefault()

/**
 * When the item or its emptyMessage is null, message R.string.M0095 is formatted instead.
 */
fun Observable<RxOptional<TransferableSecuritiesEmptyItem>>.observeEmptyMessage(context: Context): Observable<String> =
    mapOptional { StringResources.formatMessage(context, it?.emptyMessage ?: R.string.M0095) }.mapStringOrDefault()

/**
 * A null item or data compares unequal to STOCKS, so the code is shown only for stock rows.
 */
fun Observable<RxOptional<TransferableSecuritiesDetailItem>>.observeIsCodeShow(): Observable<Boolean> =
    mapOptional { it?.data?.transferableSecuritiesProductType == TransferableSecuritiesProductType.STOCKS }.mapBooleanOrDefault()

fun Observable<RxOptional<TransferableSecuritiesDetailItem>>.observeName(): Observable<String> =
    mapOptional { it?.data?.name }.mapStringOrDefault()

fun Observable<RxOptional<TransferableSecuritiesDetailItem>>.observePositionAmount(): Observable<String> =
    mapOptional {
        // The amount is turned into a string before parsing, so DecimalFormatter gets text rather
        // than a number.
        DecimalFormatter.parse(it?.data?.positionAmount.toString())
    }.formatNumber()

fun Observable<TransferableSecuritiesSortFilterItem>.observeRefinementIcon(): Observable<String> =
    map {
        // The returned value is an icon key, not display text; any non-default condition gives the
        // refinement icon.
        if (it.searchCondition.isDefault()) "SS_NON_REFINEMENT"
        else "SS_REFINEMENT"
    }

fun Observable<TransferableSecuritiesSortFilterItem>.observeRefinementText(context: Context): Observable<String> =
    map {
        if (it.searchCondition.isDefault()) {
            context.getString(R.string.asset_holding_margin_refinement)
        } else {
            // Up to two parts are collected, the stock names and the collateral type name, so a
            // condition with stocks A and B and collateral X reads as A, B, then the cdot, then X.
            buildList {
                // An empty stock list adds no part, so no stray separator appears before the
                // collateral type.
                it.searchCondition.marginStockInfoList.map { stock -> stock.name }.takeIf { list -> list.isNotEmpty() }
                    ?.let { list ->
                        add(list.joinToString(context.getString(R.string.common_comma)))
                    }

                it.searchCondition.collateralType?.let { item ->
                    add(item.getTypeName(context))
                }
            }.joinToString(context.getString(R.string.common_cdot))
        }
    }

// Items without a substitute value end up at the bottom in both orders.
fun List<TransferableSecuritiesDetailItem>.sortByValue(sortType: TransferableSecuritiesSortType): List<TransferableSecuritiesDetailItem> =
    when (sortType) {
        // Reversing a nullsFirst order moves nulls to the end, so values 3, null and 5 sort as 5,
        // 3, null.
        TransferableSecuritiesSortType.VALUE_ORDER_DESC ->
            sortedWith(compareByDescending(nullsFirst(naturalOrder<BigDecimal>())) {
                it.data.substituteValue?.toBigDecimal()
            })


        TransferableSecuritiesSortType.VALUE_ORDER_ASC ->
            sortedWith(compareBy(nullsLast(naturalOrder<BigDecimal>())) {
                it.data.substituteValue?.toBigDecimal()
            })
    }

fun Observable<RxOptional<TransferableSecuritiesDetailItem>>.observeSubstituteValue(): Observable<String> =
    mapOptional {
        DecimalFormatter.parse(it?.data?.substituteValue.toString())
    }.formatNumber()

/**
 * The result is null unless code, depositType and product type are all set; globalType is always
 * DOMESTIC.
 */
fun TransferableSecuritiesDetailItem.toSsoParam() =
    if (data?.code != null && data?.depositType != null && data?.transferableSecuritiesProductType != null) SsoParamForTransferInvestments(
        code = data?.code,
        depositType = data?.depositType,
        globalType = GlobalType.DOMESTIC,
        transferInvestmentsType = toTransferInvestmentsType(data),
        transferableSecuritiesProductType = data?.transferableSecuritiesProductType,
    ) else null

/** Any row of the list, under the names the screen gives it. */
typealias TransferableSecuritiesCellModel = TransferableSecuritiesListItem
/**
 * Both aliases name the same list item type, so values pass between them without conversion.
 */
typealias TransferableSecurityItem = TransferableSecuritiesListItem
