package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.deposittypeselect.list

import android.content.Context
import app.util.toEnumString
import io.reactivex.Observable

/**
 * Maps each emitted item to the display string of its deposit type, resolved through toEnumString
 * with the given context.
 */
fun Observable<DepositTypeSelectItem>.formattedDepositType(context: Context): Observable<String> =
    map { it.depositType.toEnumString(context) }
