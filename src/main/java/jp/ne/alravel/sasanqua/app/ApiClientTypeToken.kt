/*
 * Captures FollowSettingUseCase as a type argument that survives erasure, for container lookups.
 */
package jp.ne.alravel.sasanqua.app

import app.follow.FollowSettingUseCase
import org.kodein.di.TypeReference

class ApiClientTypeToken : TypeReference<FollowSettingUseCase>()
