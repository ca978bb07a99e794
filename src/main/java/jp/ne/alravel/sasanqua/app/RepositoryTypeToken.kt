/*
 * Captures WeeklyLetterRepository as its type argument, readable at runtime despite erasure.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.WeeklyLetterRepository
import org.kodein.di.TypeReference

class RepositoryTypeToken : TypeReference<WeeklyLetterRepository>()
