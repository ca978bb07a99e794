package jp.ne.alravel.sasanqua.app

import org.kodein.di.TypeReference
import app.login.state.LoginSessionManager

/** 依存解決に使う型参照 */
class ProviderTypeTokenB27 : TypeReference<LoginSessionManager>()
