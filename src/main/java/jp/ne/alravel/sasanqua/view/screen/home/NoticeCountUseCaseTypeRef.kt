/*
 * Kodein type token for NoticeCountUseCase, captured through the superclass type argument.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import notice.usecase.NoticeCountUseCase
import org.kodein.di.TypeReference

class NoticeCountUseCaseTypeRef : TypeReference<NoticeCountUseCase>()
