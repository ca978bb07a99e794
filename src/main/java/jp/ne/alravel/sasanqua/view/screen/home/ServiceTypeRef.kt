package jp.ne.alravel.sasanqua.view.screen.home

import app.follow.FollowUseCase
import org.kodein.di.TypeReference

/**
 * Kodein type token for FollowUseCase, captured through the superclass type argument.
 */
class ServiceTypeRef : TypeReference<FollowUseCase>()
