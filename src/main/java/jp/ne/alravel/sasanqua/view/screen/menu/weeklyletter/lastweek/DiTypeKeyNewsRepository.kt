/*
 * Kodein type token for NewsRepository, captured through TypeReference's generic parameter.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import jp.ne.alravel.sasanqua.repository.NewsRepository

import org.kodein.di.TypeReference

class DiTypeKeyNewsRepository : TypeReference<NewsRepository>()
