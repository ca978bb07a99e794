/*
 * Holds the quarterly journal's basic information as 44 nullable, mutable String properties, each
 * defaulting to null so an instance can start empty and be filled in field by field. Most values
 * come paired with a matching ...Title property, while a few such as industryCode, phoneNumber and
 * marketCapitalization stand alone. copyTo moves the whole state into an instance that already
 * exists, so a caller can refresh an object it already holds instead of swapping the reference.
 */
package jp.ne.alravel.sasanqua.models

/**
 * クォータリージャーナルの基本情報を表すクラス。
 */
class QuarterlyJournalBasicInfo(
        var corporationName: String? = null,
        var settlementTitle: String? = null,
        var settlement: String? = null,
        var establishDateTitle: String? = null,
        var establishDate: String? = null,
        var listedDateTitle: String? = null,
        var listedDate: String? = null,
        var characteristicTitle: String? = null,
        var characteristic: String? = null,
        var industry: String? = null,
        var industryCode: String? = null,
        var marketCapitalizationRankTitle: String? = null,
        var marketCapitalizationRank: String? = null,
        var consolidatedTitle: String? = null,
        var consolidated: String? = null,
        var article1Title: String? = null,
        var article1: String? = null,
        var article2Title: String? = null,
        var article2: String? = null,
        var employeeTitle: String? = null,
        var employee: String? = null,
        var urlTitle: String? = null,
        var url: String? = null,
        var modificationTitle: String? = null,
        var modification: String? = null,
        var mainOfficeTitle: String? = null,
        var mainOfficeAddress: String? = null,
        var phoneNumber: String? = null,
        var branchOfficeInformation: String? = null,
        var securitiesTitle: String? = null,
        var securities: String? = null,
        var bankTitle: String? = null,
        var bank: String? = null,
        var stockTitle: String? = null,
        var stock: String? = null,
        var marketCapitalization: String? = null,
        var foreignHoldingsTitle: String? = null,
        var foreignHoldings: String? = null,
        var ratingTitle: String? = null,
        var rating: String? = null,
        var supplierTitle: String? = null,
        var supplier: String? = null,
        var buyerTitle: String? = null,
        var buyer: String? = null
) : Model, Copyable<QuarterlyJournalBasicInfo> {

    // Overwrites every property of model with this instance's value, nulls included, so a field
    // left unset here clears the target rather than keeping its old content. Only references are
    // assigned, and since String is immutable, the two objects cannot change each other's values
    // through them. Passing this instance as model leaves it unchanged.
    override fun copyTo(model: QuarterlyJournalBasicInfo) {
        // The assignments follow the constructor's order one to one; a property added to the
        // constructor also needs a line here, or copyTo leaves that property stale on the target.
        model.corporationName = this.corporationName
        model.settlementTitle = this.settlementTitle
        model.settlement = this.settlement
        model.establishDateTitle = this.establishDateTitle
        model.establishDate = this.establishDate
        model.listedDateTitle = this.listedDateTitle
        model.listedDate = this.listedDate
        model.characteristicTitle = this.characteristicTitle
        model.characteristic = this.characteristic
        model.industry = this.industry
        model.industryCode = this.industryCode
        model.marketCapitalizationRankTitle = this.marketCapitalizationRankTitle
        model.marketCapitalizationRank = this.marketCapitalizationRank
        model.consolidatedTitle = this.consolidatedTitle
        model.consolidated = this.consolidated
        model.article1Title = this.article1Title
        model.article1 = this.article1
        model.article2Title = this.article2Title
        model.article2 = this.article2
        model.employeeTitle = this.employeeTitle
        model.employee = this.employee
        model.urlTitle = this.urlTitle
        model.url = this.url
        model.modificationTitle = this.modificationTitle
        model.modification = this.modification
        model.mainOfficeTitle = this.mainOfficeTitle
        model.mainOfficeAddress = this.mainOfficeAddress
        model.phoneNumber = this.phoneNumber
        model.branchOfficeInformation = this.branchOfficeInformation
        model.securitiesTitle = this.securitiesTitle
        model.securities = this.securities
        model.bankTitle = this.bankTitle
        model.bank = this.bank
        model.stockTitle = this.stockTitle
        model.stock = this.stock
        model.marketCapitalization = this.marketCapitalization
        model.foreignHoldingsTitle = this.foreignHoldingsTitle
        model.foreignHoldings = this.foreignHoldings
        model.ratingTitle = this.ratingTitle
        model.rating = this.rating
        model.supplierTitle = this.supplierTitle
        model.supplier = this.supplier
        model.buyerTitle = this.buyerTitle
        // This is the last of the 44 assignments; afterwards model matches this, and reassigning a
        // property on either object later does not affect the other.
        model.buyer = this.buyer
    }

    // As a const in a companion object, this becomes a static field of the enclosing class, which
    // is where Java serialization reads serialVersionUID from if instances are serialized;
    // changing it makes data written earlier unreadable.
    companion object {
        /**
         * serialVersionUID
         */
        private const val serialVersionUID = 1L
    }
}
