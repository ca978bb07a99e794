/*
 * Model for the more-articles cell; every instance shares one fixed diff identity string.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell

class FintosNewMoreArticlesCellModel : FintosArticlesCellModelBase() {
    override val diffIdentifier: Any
        get() = "FintosNewMoreArticlesCellModel"
}
