/*
 * Turns a raw string into an AppService by passing it unchanged to the AppService constructor.
 */
package app.service

import jp.ne.alravel.sasanqua.models.AppService
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

/**
 * 文字列列からAppServiceモデルに変換するTranslator
 */
class StringToAppService : ResponseTranslator<String, AppService> {
    override fun translate(input: String): AppService {
        return AppService(input)
    }
}
