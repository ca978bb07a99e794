/*
 * Captures the CompanyInfoRepository type as a Kodein TypeReference for dependency lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import jp.ne.alravel.sasanqua.repository.CompanyInfoRepository

import org.kodein.di.TypeReference

class RankingRepositoryToken : TypeReference<CompanyInfoRepository>()
