/*
 * Holds one stockholder's name and volume-and-ratio text; copyTo overwrites both on a given
 * instance.
 */
package jp.ne.alravel.sasanqua.models

class QuarterlyJournalStockholderInfo(
    var name: String? = null,
    var volumeAndRatio: String? = null
) : Model, Copyable<QuarterlyJournalStockholderInfo> {

    override fun copyTo(model: QuarterlyJournalStockholderInfo) {
        model.name = name
        model.volumeAndRatio = volumeAndRatio
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
