/*
 * Saves a push notification setting. The execute method inherited from RequestableUseCase calls
 * invoke, which maps the request to a PushSettingParamV2 and passes it to the repository. The Unit
 * translator then returns Unit to the caller.
 */
package jp.ne.alravel.sasanqua.usecase.updatepushnotificationsetting

import jp.ne.alravel.sasanqua.models.PushNotificationSetting
import jp.ne.alravel.sasanqua.models.PushSettingParamV2
import jp.ne.alravel.sasanqua.repository.UserSettingRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import jp.ne.alravel.sasanqua.usecase.protocol.UnitResponseTranslator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class UpdatePushNotificationSettingUseCase(
		override val kodein: Kodein
): RequestableUseCase<PushNotificationSetting, Unit, Unit, UnitResponseTranslator>,
		KodeinAware {
	/**
	 * Resolved lazily from kodein on first access, so the binding must exist by the time invoke
	 * runs.
	 */
	private val repository: UserSettingRepository by instance()

	override val translator: UnitResponseTranslator = UnitResponseTranslator()

	private fun toSettingParam(request: PushNotificationSetting): PushSettingParamV2 {
		return PushSettingParamV2((request.announcementEnabled),
				(request.contractEnabled))
	}

	override suspend fun invoke(request: PushNotificationSetting) {
		repository.updatePushSetting(
				param = this.toSettingParam(request = request)
		)
	}
}
