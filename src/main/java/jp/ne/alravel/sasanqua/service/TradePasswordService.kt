/*
 * Keeps trade passwords for several accounts in one TradePasswordInfo list in application
 * properties. Each entry's key is built from the current branch code, account id and a fixed
 * suffix, and find, update and remove rebuild it on every call. initialize fetches the service
 * base date and compares it with the date stored in tradePasswordDate. If they differ, it empties
 * the whole list and writes the new date. A first run with no stored date reads null, so it also
 * clears the list.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import app.service.AppServiceUseCase as GetServiceBaseDateUseCase

class TradePasswordService(override val kodein: Kodein) : KodeinAware {

    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    private val getServiceBaseDate: GetServiceBaseDateUseCase by instance()

    // ---------------------私有成员, 成员方法-----------------------------------------------------

    private val storedPassword: String? // 读取 ApplicationProperty 中的密码电文作用日
        get() = applicationPropertyRepository.tradePasswordDate.read()

    private suspend fun getCurrentBaseDate(): String {
        val response = getServiceBaseDate.execute()
        return response.currentBaseDate
    }

    private val tradePassSuffix = "tradePassValue"

    // 取得本地登陆账户的密码组合key
    private fun buildTradePassKey(): String {
        // A missing branch code or account id gives an empty key; for example, branch 123 and
        // account 4567 give 123:4567tradePassValue.
        val branchCode = applicationPropertyRepository.branchCode.read() ?: return ""
        val accountId = applicationPropertyRepository.accountId.read() ?: return ""
        return "$branchCode:$accountId$tradePassSuffix"
    }

    // 读取此交易密码
    fun findTradePassword(): String {
        // With no account key, lookup is skipped, and the result is the same empty string as when
        // there is no entry for the key.
        if (buildTradePassKey().isBlank()) return ""
        val info = applicationPropertyRepository.tradePasswordList.find { it.key == buildTradePassKey() }
        return info?.value ?: ""
    }

    // 基准日变化时清除交易密码, 并保存新的基准日
    suspend fun initialize() {
        val fetchCurrentBaseDate = getCurrentBaseDate() // 检查是否有空白
        // A blank date leaves both the password list and the stored date untouched.
        if (fetchCurrentBaseDate.isBlank()) {
            return
        }
        if (fetchCurrentBaseDate != storedPassword) { // 清除密码
            clearTradePasswords()
        }
        storePassword(fetchCurrentBaseDate) // 存储新的密码作用日
    }

    // 删除此交易密码
    fun removeTradePassword() {
        val list = applicationPropertyRepository.tradePasswordList.toMutableList()
        list.removeIf { it.key == buildTradePassKey() }
        applicationPropertyRepository.tradePasswordList = list
    }

    // 更新交易密码
    fun updateTradePassword(password: String) {
        val list = applicationPropertyRepository.tradePasswordList.toMutableList()
        // Removing before adding keeps at most one entry per key, so an update replaces the old
        // password instead of duplicating it.
        list.removeIf { it.key == buildTradePassKey() }
        list.add(TradePasswordInfo(buildTradePassKey(), password))
        applicationPropertyRepository.tradePasswordList = list
    }

    // 清除密码列表
    private fun clearTradePasswords() {
        applicationPropertyRepository.tradePasswordList = listOf<TradePasswordInfo>()
    }

    // 存储电文作用日
    private fun storePassword(password: String) {
        applicationPropertyRepository.tradePasswordDate.write(password)
    }
}
