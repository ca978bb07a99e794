/*
 * Each invoke call builds a new ApplicationPropertyDao from the given DKodein's kodein, and the
 * provider keeps no state.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ApplicationPropertyDao
import org.kodein.di.DKodein

class ApplicationPropertyDaoProvider {
    operator fun invoke(singleton: DKodein): ApplicationPropertyDao = ApplicationPropertyDao(singleton.kodein)
}
