/*
 * Each invoke call builds a new CorporationRepositoryImpl from the given DKodein's kodein, and the
 * provider holds no instance.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.CorporationRepositoryImpl
import org.kodein.di.DKodein

class CorporationRepositoryProvider {
    operator fun invoke(singleton: DKodein): CorporationRepositoryImpl = CorporationRepositoryImpl(singleton.kodein)
}
