package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.usecase.getGalroTixStatus.GetGalroTixStatusUseCase
import org.kodein.di.TypeReference

/**
 * Holds GetGalroTixStatusUseCase as a supertype argument that survives erasure, for container
 * type lookup.
 */
class GetGalroTixStatusUseCaseTypeToken : TypeReference<GetGalroTixStatusUseCase>()
