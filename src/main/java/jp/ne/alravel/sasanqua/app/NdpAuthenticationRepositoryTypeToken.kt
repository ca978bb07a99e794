/*
 * Captures NdpAuthenticationRepository as a runtime-readable generic supertype argument.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.repository.NdpAuthenticationRepository
import org.kodein.di.TypeReference

class NdpAuthenticationRepositoryTypeToken : TypeReference<NdpAuthenticationRepository>()
