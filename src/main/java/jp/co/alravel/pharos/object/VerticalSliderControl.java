package jp.co.alravel.pharos.object;

import jp.co.alravel.pharos.IndicatorChart;

/**
 * Control of the vertical line that selects a point on the X axis and drives the data window.
 * Positions are X coordinates in the slider's own frame.
 */
public interface VerticalSliderControl {

  /**
   * データウィンドウの表示制御をセットする<br>
   * 
   * @param hasDataWindow データウィンドウの表示制御
   */
  public abstract void setDataWindowShown( boolean hasDataWindow );

  /**
   * チャートをセットする<br>
   * 
   * @param chart {@link IndicatorChart} オブジェクト
   */
  public abstract void setChartHost( IndicatorChart chart );

  /**
   * スライドバーの位置のデータでデータウィンドウを更新する<br>
   */
  public abstract void applyLinePosition();

  /**
   * Refers to the slider view itself. The line and the data window are shown and hidden separately
   * through show and hide.
   */
  public abstract boolean isVisible();

  /**
   * スライドバーの表示/非表示を設定する<br>
   * 
   * @param show trueの場合、表示。falseの場合、非表示
   */
  public abstract void setSliderVisible( boolean show );

  /**
   * スライドバーとデータウィンドウを非表示にする
   */
  public abstract void hide();

  /**
   * データウィンドウのデータをクリアする<br>
   */
  public abstract void clearDataWindow();

  /**
   * スライドバーと、必要に応じてデータウィンドウを指定X座標値へ表示させる<br>
   * 
   * @param toX スライドバーが表示したいX座標値
   * @param withDataWindow trueの場合、データウィンドウも指定X座標値へ表示させる
   */
  public abstract void moveLineTo( float toX, boolean withDataWindow );

  /**
   * スライドバーの現在のX座標値を取得する
   * 
   * @return スライドバーの現在のX座標値
   */
  public abstract float getLinePosition();

  /**
   * Moves the data window to follow the line without changing its contents.
   */
  public abstract void updateDataWindowPosition();

  /**
   * スライドバーの位置を保存したX軸の値に同期させる<br>
   */
  public abstract void syncLineToValue();

  /** スライドバーとデータウィンドウを表示し、自動非表示のタイマーを開始する */
  public abstract void show();

  // スライドバーなどの線をX座標値の動く変化の同期イベントリスナークラス
  public interface OnVerticalSliderSlideListener {

  }

  /**
   * スライドバーをX座標値の動く変化の同期イベントリスナークラスをセットする
   */
  public void setOnVerticalSliderSlideListener( OnVerticalSliderSlideListener listener );

}
