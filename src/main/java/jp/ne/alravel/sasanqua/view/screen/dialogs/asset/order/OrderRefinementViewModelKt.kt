/*
 * Maps each selection subject to an observable display label for the dialog's picker rows.
 */
@file:JvmName("OrderRefinementViewModelKt")

package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order

import android.content.Context
import app.util.getLocalizedName
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R

fun OrderRefinementViewModel.selectedOrderStatusTypeLabel(context: Context): Observable<String> =
    statusTypesSubject.map { list ->
        if (list.isEmpty()) {
            context.getString(R.string.order_refinement_status_type_picker_no_select)
        } else {
            list.joinToString(context.getString(R.string.common_comma)) {
                it.getLocalizedName(context)
            }
        }
    }

fun OrderRefinementViewModel.stockRefinementListLabel(context: Context): Observable<String> =
    orderStockSelectList.map { list ->
        if (list.isEmpty()) {
            context.getString(R.string.order_refinement_status_type_picker_no_select)
        } else {
            list.joinToString(context.getString(R.string.common_comma)) {
                // Stocks are labelled by their plain name property, while statuses use their
                // localized name.
                it.name
            }
        }
    }
