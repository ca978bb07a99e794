/*
 * Base list model: every instance shares one diff identifier and equals only itself.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list

import simplex.laguna.ui.views.list.DiffableModel

open class AssetOrderInquiryItem : DiffableModel {
  override val diffIdentifier: Any
    get() = ""

  override fun isEqualsToObject(model: Any) = this === model
}
