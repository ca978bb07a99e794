package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell

import jp.ne.alravel.sasanqua.models.GalroTix

class GalroTixCellModel(val data: GalroTix) : BaseGalroTixCellModel() {

  /**
   * Every report cell shares one identifier, and the comparison below is always false, so content
   * is rebound each time.
   */
  override val diffIdentifier: Any
    get() = "GalroTixCellModel"

  override fun isEqualsToObject(o1: Any): Boolean = false
}
