/*
 * Kodein type token for CompanyInfoRepository, captured through TypeReference's generic parameter.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import jp.ne.alravel.sasanqua.repository.CompanyInfoRepository

import org.kodein.di.TypeReference

class DiTypeKeyCompanyInfoRepository : TypeReference<CompanyInfoRepository>()
