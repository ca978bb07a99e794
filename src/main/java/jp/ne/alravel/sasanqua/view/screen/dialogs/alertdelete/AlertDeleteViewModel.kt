/*
 * Holds the dialog's list of alert cells and the ids of alerts the user has removed from it.
 * updateAlerts builds the cells from fetched alerts, and removeCell drops one cell and records its
 * alert id in deletedIds, which the presenter sends for deletion. The label observable formats the
 * current count each time cellList.items emits.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertdelete

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.StockPriceAlertResultV2
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertdelete.list.AlertDeleteCellModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel
import io.reactivex.Observable

class AlertDeleteViewModel{

    val cellList : SectionedBindingListViewModel<AlertDeleteCellModel> = SectionedBindingListViewModel()

    val deletedIds: MutableList<String> = mutableListOf()

    //アラート(現在の登録数)表示ラベル
    fun countRegisteredAlerts(context: Context):Observable<String>{
        return cellList.items.map {
            context.getString(R.string.alert_delete_label_registered,it.size)
        }
    }


    fun countRegisteredAlertLabel(context: Context) = countRegisteredAlerts(context)

    //指定したItemのcellListのindexを返す
    private fun indexOfCell(item: AlertDeleteCellModel):Int{
        // Cells are matched by diffIdentifier rather than by equality; if nothing matches, -1 is
        // returned.
        cellList.currentItems.forEachIndexed { index, i ->
            if(i.diffIdentifier == item.diffIdentifier){
                return index
            }

        }

        return -1
    }

    //Cellを削除する
    fun removeCell(item: AlertDeleteCellModel){
        val index = indexOfCell(item)

        //Cell削除
        val items = cellList.currentItems.toMutableList().also {
            it.removeAt(index)
        }

        cellList.setItems(items)

        //削除対象のAlertIdを決定する
        val alertId = item.data.id
        // An alert with a null id leaves the list but is never sent for deletion.
        if(alertId != null) {
            deletedIds.add(alertId)
        }
    }


    //アラート一覧をもとにCellListを生成する
    fun updateAlerts(list:List<StockPriceAlertResultV2>?){

        // Cells are numbered by position, so three alerts give indices 0, 1 and 2; a null list
        // leaves the current cells unchanged.
        val cells = list?.mapIndexed { index, s ->
            AlertDeleteCellModel(index,s)
        }

        //Cellセット
        if(cells != null) cellList.setItems(cells)

    }




}
