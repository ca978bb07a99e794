/*
 * Describes one trading regulation by its type and three text fields, all non-null. copyTo
 * overwrites another instance's four properties with this one's, so the target matches in content
 * while remaining a separate object.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.RegulationType

class TradingRegulation(
    var type: RegulationType,
    var content: String,
    var contentDetail: String,
    var supplementary: String
 ) : Model, Copyable<TradingRegulation> {

    override fun copyTo(model: TradingRegulation) {
        model.apply {
            type = this@TradingRegulation.type
            content = this@TradingRegulation.content
            contentDetail = this@TradingRegulation.contentDetail
            supplementary = this@TradingRegulation.supplementary
        }
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
