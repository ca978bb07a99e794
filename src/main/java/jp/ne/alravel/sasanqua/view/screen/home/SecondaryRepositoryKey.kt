/*
 * Gives the Kodein TypeReference for CompanyInfoRepository a shorter alias visible only here.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.repository.CompanyInfoRepository
import org.kodein.di.TypeReference

private typealias SecondaryRepositoryKey = TypeReference<CompanyInfoRepository>
