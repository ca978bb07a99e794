/*
 * Holds the sectioned list model that the fragment UI passes to the notice list adapter.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list.CompanyNoticeListItem
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class CompanyNoticeViewModel(private val context: Context){

    /**
     * The JvmName changes the property getter's JVM name so it does not clash with the explicit
     * getItems() below, which returns this same instance.
     */
    @get:JvmName("itemsValue")
    val items = SectionedBindingListViewModel<CompanyNoticeListItem>()

    fun getItems(): SectionedBindingListViewModel<CompanyNoticeListItem> {
        return items
    }

}
