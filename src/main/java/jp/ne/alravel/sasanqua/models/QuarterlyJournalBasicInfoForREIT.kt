/*
 * Holds the basic-information block of a quarterly journal entry for a REIT as sixteen nullable
 * strings. Most of them come in pairs of a caption property ending in Title and the value it
 * labels, while mainOfficeAddress and phoneNumber have no caption partner. An instance is built
 * either empty or through the defaulted constructor, then filled by property assignment, and
 * copyTo carries every property onto another instance. Nothing is parsed or validated, so dates,
 * URLs and unit counts are kept as whatever text was set, and null means not set.
 */
package jp.ne.alravel.sasanqua.models

/**
 * 会社概要（基本情報）モデルです.
 */
public class QuarterlyJournalBasicInfoForREIT: Model, Copyable<QuarterlyJournalBasicInfoForREIT> {

    companion object {
        private val serialVersionUID = 1L
    }

    /** 決算種別title */
    public var settlementTitle: String? = null

    /** 決算種別 */
    public var settlement: String? = null

    /** 特色title */
    public var characteristicTitle: String? = null

    /** 特色 */
    public var characteristic: String? = null

    /** 発行者title */
    public var publisherTitle: String? = null

    /** 発行者 */
    public var publisher: String? = null

    /** 主たる事務所 */
    public var mainOfficeAddress: String? = null

    /** 電話番号 */
    public var phoneNumber: String? = null

    /** 設立年月日title */
    public var establishDateTitle: String? = null

    /** 設立年月日 */
    public var establishDate: String? = null

    /** ホームページtitle */
    public var urlTitle: String? = null

    /** ホームページ */
    public var url: String? = null

    /** 上場取引所・市場区分title */
    public var securitiesTitle: String? = null

    /** 上場取引所・市場区分 */
    public var securities: String? = null

    /** 投資口数（第1期）title */
    public var numberOfUnitsTitle: String? = null

    /** 投資口数（第1期） */
    public var numberOfUnits: String? = null

    /**
     * With no arguments, Kotlin overload resolution picks this constructor over the all-defaulted
     * one below, because a candidate that needs no default values is preferred, and every property
     * stays null.
     */
    constructor()

    /**
     * This constructor is used when at least one argument is given, and named arguments let a
     * caller set any subset: for example, passing only publisher = "X" leaves the other fifteen
     * properties null.
     */
    constructor(
        settlementTitle: String? = null,
        settlement: String? = null,
        characteristicTitle: String? = null,
        characteristic: String? = null,
        publisherTitle: String? = null,
        publisher: String? = null,
        mainOfficeAddress: String? = null,
        phoneNumber: String? = null,
        establishDateTitle: String? = null,
        establishDate: String? = null,
        urlTitle: String? = null,
        url: String? = null,
        securitiesTitle: String? = null,
        securities: String? = null,
        numberOfUnitsTitle: String? = null,
        numberOfUnits: String? = null
    ) {
        this.settlementTitle = settlementTitle
        this.settlement = settlement
        this.characteristicTitle = characteristicTitle
        this.characteristic = characteristic
        this.publisherTitle = publisherTitle
        this.publisher = publisher
        this.mainOfficeAddress = mainOfficeAddress
        this.phoneNumber = phoneNumber
        this.establishDateTitle = establishDateTitle
        this.establishDate = establishDate
        this.urlTitle = urlTitle
        this.url = url
        this.securitiesTitle = securitiesTitle
        this.securities = securities
        this.numberOfUnitsTitle = numberOfUnitsTitle
        this.numberOfUnits = numberOfUnits
    }

    /**
     * Overwrites every property of model with this instance's value, nulls included, so a null
     * here clears a value the target held instead of keeping it, and the source is left unchanged.
     */
    override fun copyTo(model: QuarterlyJournalBasicInfoForREIT) {
        model.settlementTitle = this.settlementTitle
        model.settlement = this.settlement
        model.characteristicTitle = this.characteristicTitle
        model.characteristic = this.characteristic
        model.publisherTitle = this.publisherTitle
        model.publisher = this.publisher
        model.mainOfficeAddress = this.mainOfficeAddress
        model.phoneNumber = this.phoneNumber
        model.establishDateTitle = this.establishDateTitle
        model.establishDate = this.establishDate
        model.urlTitle = this.urlTitle
        model.url = this.url
        model.securitiesTitle = this.securitiesTitle
        model.securities = this.securities
        model.numberOfUnitsTitle = this.numberOfUnitsTitle
        model.numberOfUnits = this.numberOfUnits
    }
}
