/*
 * Holds the selected stock code, its exchange type and the favorite group list as Rx subjects.
 * setSelection and setGroups push new values, and the UI rebuilds its rows from groupsSubject.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base

import jp.ne.alravel.sasanqua.enums.ExchangeType
import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.onNextOptional

abstract class FavoriteAddViewModel {
    val codeSubject = createOptionalSubject<String>()
    val exchangeTypeSubject = createOptionalSubject<ExchangeType>()
    val groupsSubject = createListSubject<FavoriteGroupModel>()

    /**
     * Pushes the code first, then the exchange type, which may be null.
     */
    fun setSelection(code: String, exchangeType: ExchangeType?) {
        codeSubject.onNextOptional(code)
        exchangeTypeSubject.onNextOptional(exchangeType)
    }

    fun setGroups(groups: List<FavoriteGroupModel>) {
        groupsSubject.onNext(groups)
    }
}

/**
 * Lets code written against the name BaseFavoriteAddViewModel use this same class.
 */
typealias BaseFavoriteAddViewModel = FavoriteAddViewModel
