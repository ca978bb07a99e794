/*
 * Captures GetUserAuthOptionUseCase as a type argument that survives erasure, for container type
 * lookup.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.usecase.getuserauthoption.GetUserAuthOptionUseCase
import org.kodein.di.TypeReference

class GetUserAuthOptionUseCaseTypeToken : TypeReference<GetUserAuthOptionUseCase>()
