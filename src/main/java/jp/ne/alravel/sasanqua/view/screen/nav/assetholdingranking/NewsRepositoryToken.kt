/*
 * Captures the NewsRepository type as a Kodein TypeReference for lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import jp.ne.alravel.sasanqua.repository.NewsRepository

import org.kodein.di.TypeReference

class NewsRepositoryToken : TypeReference<NewsRepository>()
