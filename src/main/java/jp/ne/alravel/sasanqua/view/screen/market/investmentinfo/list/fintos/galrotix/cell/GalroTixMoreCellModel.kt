/*
 * Data-less model for the more cell, with a fixed diff identifier.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell

class GalroTixMoreCellModel : BaseGalroTixCellModel() {

    override val diffIdentifier: Any
        get() = "GalroTixMoreCellModel"

}
