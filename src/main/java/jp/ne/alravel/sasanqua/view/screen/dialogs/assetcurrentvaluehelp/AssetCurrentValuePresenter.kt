/*
 * Turns the help dialog's actions into navigation on an optional Navigator. goBack dismisses the
 * dialog. showAssetCurrentValueDetails dismisses it and then opens the details modal with a URL
 * and a title. When the router is null, both methods do nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.assetcurrentvaluehelp

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.router.Navigator

/**
 * 保有資産の時価評価額に関するヘルプダイアログの表示を担う。
 */
class AssetCurrentValuePresenter(
        override val kodein: Kodein,
        private val router: Navigator?
) : KodeinAware {
    /**
     * The context is resolved from Kodein by a delegate and is used only to read the title string.
     */
    private val context: Context by instance()

    /**
     * ヘルプ表示前の画面に戻る。
     */
    fun goBack() {
        router?.dismiss()
    }

    /**
     * 保有資産の時価評価額に関する詳細説明を表示する。
     */
    fun showAssetCurrentValueDetails() {
        // The modal is opened in the dismiss callback, so it appears only after this dialog has
        // closed. Inside the callback, router is smart-cast to non-null.
        router?.dismiss {
            router.showModal(
                    "modal/asset_current_value_details",
                    mapOf(
                            "url" to ExternalUrl.URL_ASSET_CURRENT_VALUE_DETAILS,
                            "title" to context.getString(R.string.asset_current_value_help_title)))
        }
    }
}
