/*
 * Builds the title for the old NISA account by formatting a localized account name and a power
 * year into one string resource.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import simplex.laguna.core.rx.RxOptional

/** The NISA old account title mapping. */
internal class OldNisaAccountLambda(
    private val context: Context,
) : (RxOptional<CurrentAssetResult>) -> String {
    override fun invoke(it: RxOptional<CurrentAssetResult>): String {
        // Each argument falls back to empty_default on its own, so a missing account name still
        // shows the year, and a missing year still shows the account name.
        val accountName = it.value?.nisaPower?.nisaAccount?.getLocalizedName(context)
            ?: context.getString(R.string.empty_default)
        val powerYear = it.value?.nisaPower?.powerYear
            ?: context.getString(R.string.empty_default)
        return context.getString(R.string.home_assets_nisa_old_title, accountName, powerYear)
    }
}
