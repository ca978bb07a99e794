package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import app.galrotix.GalroTixPreviewUseCase
import org.kodein.di.TypeReference

/**
 * Type token so kodein can look up GalroTixPreviewUseCase by full type.
 */
class FollowSettingsTypeToken: TypeReference<GalroTixPreviewUseCase>()
