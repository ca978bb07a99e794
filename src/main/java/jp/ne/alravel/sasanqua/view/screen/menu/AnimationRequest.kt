package jp.ne.alravel.sasanqua.view.screen.menu

/**
 * アニメーション要求クラス
 *
 * @property params オフセット情報
 * @property type アニメーションタイプ
 * @property completion アニメーション終了後のコールバック
 */
class AnimationRequest constructor(
    /**
     * アニメーションオフセットパラメータ
     */
    val params: AnimationOffsets? = null,

    /**
     * アニメーションタイプ
     */
    val type: AnimationStateType,

    /**
     * アニメーション終了時のCompletion
     */
    val completion: (() -> Unit)? = null
)
