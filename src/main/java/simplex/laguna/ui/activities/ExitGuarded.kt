package simplex.laguna.ui.activities

/**
 * back press 시 종료를 방어하는 기능의 마커 인터페이스
 *
 * [handleBackPress]가 true를 리턴하면 back press 시 액티비티를 종료하지 않는다.
 */
interface ExitGuarded {
}
