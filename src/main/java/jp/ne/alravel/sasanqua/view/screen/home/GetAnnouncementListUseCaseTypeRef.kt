/*
 * Kodein type token for GetAnnouncementListUseCase, with the type kept through the superclass type
 * argument.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.usecase.getannouncementlist.GetAnnouncementListUseCase
import org.kodein.di.TypeReference

class GetAnnouncementListUseCaseTypeRef : TypeReference<GetAnnouncementListUseCase>()
