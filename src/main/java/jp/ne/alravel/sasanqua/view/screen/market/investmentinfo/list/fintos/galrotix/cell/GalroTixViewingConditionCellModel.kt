/*
 * Cell model with a fixed diff identifier and content equality that always returns false.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell

class GalroTixViewingConditionCellModel : BaseGalroTixCellModel() {
    override val diffIdentifier: Any?
        get() = "GalroTixViewingConditionCellModel"

    override fun isEqualsToObject(o1: Any): Boolean = false
}
