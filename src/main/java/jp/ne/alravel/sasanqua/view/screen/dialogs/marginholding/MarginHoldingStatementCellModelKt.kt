/*
 * Maps each statement cell model to its message text, formatted from the model's string resource
 * id.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.utils.StringResources

fun Observable<MarginHoldingStatementCellModel>.text(context: Context): Observable<String> =
    map {
        StringResources.formatMessage(context, it.messageResId)
    }
