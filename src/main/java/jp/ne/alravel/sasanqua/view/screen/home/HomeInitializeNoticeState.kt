/*
 * Stages of the startup modal sequence. Each modal (auth setting, margin account opened, customer
 * card, announcement) has a waiting and a completed state, and announcements also have a
 * continuing state.
 */
package jp.ne.alravel.sasanqua.view.screen.home

enum class HomeInitializeNoticeState {
    // 未初期化
    NOT_INITIALIZE,

    // 認証設定モーダル表示待ち
    WAIT_AUTH_SETTING_MODAL,

    // 認証設定モーダル表示完了
    COMPLETE_AUTH_SETTING_MODAL,

    // 証拠金口座開設完了モーダル表示待ち
    WAIT_MARGIN_OPEN_AFTER_MODAL,

    // 証拠金口座開設完了モーダル表示完了
    COMPLETE_MARGIN_OPEN_AFTER_MODAL,

    // カスタマーカードモーダル表示待ち
    WAIT_CUSTOMER_CARD_MODAL,

    // カスタマーカードモーダル表示完了
    COMPLETE_CUSTOMER_CARD_MODAL,

    // お知らせモーダル表示待ち
    WAIT_ANNOUNCEMENT_MODAL,

    // お知らせモーダル表示継続
    CONTINUE_ANNOUNCEMENT_MODAL,

    // お知らせモーダル表示完了
    COMPLETE_ANNOUNCEMENT_MODAL,

    // 完了
    COMPLETED
}
