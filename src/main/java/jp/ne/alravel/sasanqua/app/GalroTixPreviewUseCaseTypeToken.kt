package jp.ne.alravel.sasanqua.app

import app.galrotix.GalroTixPreviewUseCase
import org.kodein.di.TypeReference

/**
 * Captures GalroTixPreviewUseCase as the generic supertype argument, which stays visible to
 * reflection.
 */
class GalroTixPreviewUseCaseTypeToken : TypeReference<GalroTixPreviewUseCase>()
