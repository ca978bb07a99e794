/*
 * Holds one ForeignStockOrderStateResult, exposed unchanged through the read-only data property.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import jp.ne.alravel.sasanqua.models.ForeignStockOrderStateResult

class ForeignOrderStateHolder(val data: ForeignStockOrderStateResult)
