/*
 * Groups an optional message subject and an optional news result subject; detail returns the same
 * result subject.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.news

import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringOptionalSubject

class NewsDetailSubjects {
    val messageSubject = createStringOptionalSubject()
    val resultSubject = createOptionalSubject<NewsResultHolder>()
    val detail get() = resultSubject
}
