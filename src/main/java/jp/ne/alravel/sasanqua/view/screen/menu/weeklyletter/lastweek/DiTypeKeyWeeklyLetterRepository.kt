/*
 * Kodein type token for WeeklyLetterRepository, captured through TypeReference's generic
 * parameter.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import jp.ne.alravel.sasanqua.repository.WeeklyLetterRepository

import org.kodein.di.TypeReference

class DiTypeKeyWeeklyLetterRepository : TypeReference<WeeklyLetterRepository>()
