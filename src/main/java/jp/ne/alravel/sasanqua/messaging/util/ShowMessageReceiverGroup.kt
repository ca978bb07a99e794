/*
 * Builds lists of MessageReceiver objects, each created through Kodein's newInstance so that its
 * constructor can pull further dependencies from the same container. The full list wires ten
 * receivers with the given Kodein, ApiLoadingSupport and optional NavigationService. The reduced
 * list holds only a ShowOnlinePlusMessageReceiver, which takes Kodein alone. The receivers live in
 * local delegates, so every call yields fresh instances and nothing is shared between calls.
 */
package jp.ne.alravel.sasanqua.messaging.util

import org.kodein.di.Kodein
import org.kodein.di.newInstance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.NavigationService

/**
 * [MessageReceiver] のグループを作成する。
 */
class ShowMessageReceiverGroup {
    /**
     * The factories sit in the companion, so callers use them without creating a
     * ShowMessageReceiverGroup.
     */
    companion object {

        /**
         *  [MessageReceiver]のリストを作成する。
         */
        fun createMessageReceivers(kodein: Kodein,
                                   apiHandler: ApiLoadingSupport,
                                   router: NavigationService?): List<MessageReceiver> {
            // Each delegate is first read inside listOf below, so the receivers are built as the
            // list is assembled. All of them share this kodein, and the nullable router is passed
            // on as given.
            val showWeeklyMessageModalReceiver by kodein.newInstance {
                ShowWeeklyLetterMessageReceiver(kodein, apiHandler, router)
            }
            val showAssetMessageReceiver by kodein.newInstance {
                ShowAssetMessageReceiver(kodein, router)
            }
            val showContractMessageReceiver by kodein.newInstance {
                ShowContractMessageReceiver(kodein, apiHandler, router)
            }
            val showStockDetailMessageReceiver by kodein.newInstance {
                ShowStockDetailMessageReceiver(kodein, router)
            }
            val showOnlinePlusMessageReceiver by kodein.newInstance {
                ShowOnlinePlusMessageReceiver(kodein)
            }
            val showFollowMessageReceiver by kodein.newInstance {
                ShowFollowMessageReceiver(kodein, router)
            }
            val showNoticeDetailMessageReceiver by kodein.newInstance {
                ShowNoticeDetailMessageReceiver(kodein, apiHandler, router)
            }
            val showAnnouncementDetailMessageReceiver by kodein.newInstance {
                ShowAnnouncementDetailMessageReceiver(kodein, apiHandler, router)
            }
            val showReportPreviewMessageReceiver by kodein.newInstance {
                ShowReportPreviewMessageReceiver(kodein, apiHandler, router)
            }
            val showArticleDetailMessageReceiver by kodein.newInstance {
                ShowArticleDetailMessageReceiver(kodein, apiHandler, router)
            }

            // Callers see the order of this list, not the declaration order above: stock detail
            // comes first and article detail last, with ten entries in all.
            return listOf(
                    showStockDetailMessageReceiver,
                    showContractMessageReceiver,
                    showWeeklyMessageModalReceiver,
                    showAssetMessageReceiver,
                    showOnlinePlusMessageReceiver,
                    showFollowMessageReceiver,
                    showNoticeDetailMessageReceiver,
                    showAnnouncementDetailMessageReceiver,
                    showReportPreviewMessageReceiver,
                    showArticleDetailMessageReceiver
            )
        }

        /** [createMessageReceivers] under the name the stock detail screen calls it by. */
        fun create(kodein: Kodein, apiHandler: ApiLoadingSupport, router: NavigationService?): List<MessageReceiver> =
                createMessageReceivers(kodein, apiHandler, router)

        /**
         *  ログインなしで処理するための [MessageReceiver]のリストを作成する。
         */
        fun createMessageReceiversWithoutLogin(kodein: Kodein,
                                               apiHandler: ApiLoadingSupport,
                                               router: NavigationService?): List<MessageReceiver> {
            // This is a separate instance from the one in the full list, because each factory call
            // builds its own receivers.
            val showOnlinePlusMessageReceiver by kodein.newInstance {
                ShowOnlinePlusMessageReceiver(kodein)
            }

            // The result always has exactly one element.
            return listOf(
                    showOnlinePlusMessageReceiver
            )
        }
    }
}
