package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import app.follow.FollowUseCase
import org.kodein.di.TypeReference

// Type tokens for kodein's generic instance lookup.
class FollowViewTypeToken: TypeReference<FollowUseCase>()
