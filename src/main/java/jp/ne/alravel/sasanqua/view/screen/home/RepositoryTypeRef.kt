package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.repository.WeeklyLetterRepository
import org.kodein.di.TypeReference

/**
 * Kodein type token for WeeklyLetterRepository, captured through the superclass type argument.
 */
class RepositoryTypeRef : TypeReference<WeeklyLetterRepository>()
