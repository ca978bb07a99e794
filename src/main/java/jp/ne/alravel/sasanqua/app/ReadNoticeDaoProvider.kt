/*
 * Each invoke call creates a new ReadNoticeDao from singleton's kodein, and the provider keeps no
 * state.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ReadNoticeDao
import org.kodein.di.DKodein

class ReadNoticeDaoProvider {
    operator fun invoke(singleton: DKodein): ReadNoticeDao = ReadNoticeDao(singleton.kodein)
}
