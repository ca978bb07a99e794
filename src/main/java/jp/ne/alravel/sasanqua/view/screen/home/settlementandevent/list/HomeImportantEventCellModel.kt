/*
 * Holds the three displayed fields of an important-event row and decides content equality for list
 * diffing, while rowIndex goes to the base class, which uses it as the diff identifier.
 */
package jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list

import jp.ne.alravel.sasanqua.enums.EventNation

class HomeImportantEventCellModel(rowIndex: Int, val eventTime: String?, val countryCode: EventNation?, val eventTitle: String?) : HomeSettlementAndEventCellModel(rowIndex)
{
    /**
     * Only eventTime, countryCode and eventTitle are compared, with null equal to null; an object
     * of any other type returns false.
     */
    override fun isEqualsToObject(o1: Any): Boolean
    {
        if (this === o1) return true
        val that = o1 as? HomeImportantEventCellModel ?: return false

        if (eventTime != that.eventTime) return false
        if (countryCode != that.countryCode) return false
        if (eventTitle != that.eventTitle) return false

        return true
    }
}
