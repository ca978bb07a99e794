/*
 * Provides a vertical line that the user drags across a chart's main area to inspect bars. The
 * line sits at the horizontal centre of dragTarget. Each drag clamps the line inside the area,
 * moves the host's data window beside it and fills the window with the bar under the line. When
 * the snap setting is on, the line's position is also saved as a rounded bar index, lastXValue.
 * syncLineToValue can then put the line back on that bar when indexToX later gives a different X.
 * show() fades in the line, and the data window if enabled, and starts a one-second timer that
 * calls hide() after about four seconds without finger movement. setChartHost must be called
 * before any touch or positioning call.
 */
package jp.co.alravel.pharos.object;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.R;
import jp.co.alravel.pharos.enums.IndicatorType;

import indicator.IchimokuIndicator;
import indicator.snapshot.IndicatorSnapshot;

import chart.time.Indicator;
import chart.time.PriceBar;

public class VerticalSliderView extends FrameLayout implements
    VerticalSliderControl, View.OnTouchListener {

  private ViewGroup dragTarget;
  private FrameLayout touchArea;
  private View line;

  /** 親のチャートView */
  protected IndicatorChart chartHost;

  /**
   * Runs on the main looper, so the Timer thread posts here and hide() and the counter run on the
   * UI thread.
   */
  private Handler handler = new Handler( Looper.getMainLooper() );
  private Timer timer = null;
  /**
   * Counts seconds since the last show, hide or touch movement.
   */
  private int elapsedSeconds = 0;

  /** スライドバーの位置に対応したX軸の値の保存値 */
  private double lastXValue = Double.NaN;

  public VerticalSliderView( final Context context ) {
    super( context );
    init( context );
  }

  /**
   * データウィンドウを表示するX座標値を返す<br>
   * チャート領域の右端で制限がある
   * 
   * @return データウィンドウのX座標値
   */
  private int dataWindowX() {
    final Rect chartRect = new Rect();
    chartHost.getCanvas().getGlobalVisibleRect( chartRect );

    // For example, a line at 900 with a window width of 200 and an area right edge of 1000 gives
    // 900 + 200 > 1000, so x becomes 800. A negative line position becomes 0 and skips the
    // right-edge check.
    int x = (int) getLinePosition();

    if ( x < 0 ) {
      x = 0;
    } else {
      final int w = chartHost.getDataWindow().getWidth();
      final int chartRight =
          (int) chartHost.getCanvas().getAreaRect( "Main" ).right;
      if ( x + w > chartRight ) {
        x = chartRight - w;
      }
    }

    return x;
  }

  private void animateVisibility( final boolean show, final View target ) {

    // 変更不要の場合は戻る
    if ( target.getVisibility() == View.VISIBLE ) {
      // INVISIBLE and GONE both count as hidden, so show fades in a view in either state.
      if ( show ) {
        return;
      }
    } else {
      if ( !show ) {
        return;
      }
    }

    float fromA = 0.0f;
    float toA = 1.0f;
    if ( !show ) {
      fromA = 1.0f;
      toA = 0.0f;
    }

    // Alpha goes from 0 to 1 when showing and from 1 to 0 when hiding, linearly over 400 ms. The
    // new visibility is applied before the animation starts.
    Animation animation = new AlphaAnimation( fromA, toA );
    final LinearInterpolator interpolator = new LinearInterpolator();

    animation.setInterpolator( interpolator );
    animation.setDuration( 400 );

    // データウィンドウの表示も制御する
    if ( target instanceof ChartDataWindow ) {
      ( (ChartDataWindow) target ).showWindow( show );
    } else {
      target.setVisibility( show ? View.VISIBLE : View.INVISIBLE );
    }
    target.startAnimation( animation );
  }

  /**
   * 無操作が続いた場合にスライドバーとデータウィンドウを非表示にするタイマーを開始する<br>
   */
  private synchronized void startTimer() {
    // Returns when a timer is already running, so repeated show() calls never start a second one.
    if ( timer != null ) {
      return;
    }

    final TimerTask task = new TimerTask() {

      @Override
      public void run() {
        handler.post( new Runnable() {

          @Override
          public void run() {
            // 無操作が続いた場合、表示を消す
            if ( elapsedSeconds > 3 ) {
              // Ticks run 0, 1, 2, 3 and 4 seconds after a reset. The tick at 4 s sees 4 > 3 and
              // hides.
              hide();
            }

            // タイマー経過秒を加算する
            elapsedSeconds += 1;
          }
        } );
      }
    };

    timer = new Timer( true );
    // The first tick runs at once and then every 1000 ms. Timer(true) uses a daemon thread.
    timer.schedule( task, 0, 1000 );
  }

  private void stopTimer() {
    if ( timer != null ) {
      timer.cancel();
      // A cancelled Timer cannot be scheduled again, so the field is cleared and the next
      // startTimer creates a new one.
      timer = null;
    }
  }

  @Override
  public void setSliderVisible( final boolean show ) {
    setVisibility( show ? View.VISIBLE : View.INVISIBLE );
    // The line is switched here directly, without the fade that show and hide use.
    line.setVisibility( show ? View.VISIBLE : View.INVISIBLE );
  }

  @Override
  public void applyLinePosition() {
    // スライドバーの位置に対応するデータを取得する
    final PriceBar snapshot =
        (PriceBar) chartHost.getCanvas().getDataAt( getLinePosition() );

    // Unlike dragToX, there is no findBarAt fallback here. The window gets getDataAt's result
    // directly, and the index is saved afterwards for syncLineToValue.
    chartHost.getDataWindow().update( snapshot, getLinePosition() );

    // スライドバーのX座標値に対応したX軸の値を更新する
    lastXValue = getXValue();
  }

  @Override
  public void hide() {
    // The counter is reset and the timer stopped before the fades, so no later tick calls hide
    // again.
    elapsedSeconds = 0;
    stopTimer();
    animateVisibility( false, line );
    animateVisibility( false, chartHost.getDataWindow() );
  }

  @Override
  public void clearDataWindow() {
    chartHost.getDataWindow().refresh();
  }

  @Override
  public void moveLineTo( final float toX, final boolean withDataWindow ) {
    if ( getVisibility() == View.VISIBLE ) {
      if ( withDataWindow ) {
        // The slider shows itself only when this view is visible, a data window is wanted and the
        // line is hidden. The move below happens in every case.
        if ( line.getVisibility() != View.VISIBLE ) {
          show();
        }
      }
    }

    final int x = dragTarget.getLeft();
    // dragToX adds dragTarget's left back and subtracts half the width, so the new left is toX -
    // width/2 and the line centres on toX before clamping. For example, toX 500 with width 40
    // gives a left of 480.
    final float x1 = toX - x;
    dragToX( x1 );
  }

  /**
   * スライドバーの位置に対応するX軸の値を取得する<br>
   * （スナップ設定が無効の場合はNaN）
   * 
   * @return X軸の値
   */
  protected double getXValue() {
    double xValue = Double.NaN;

    // The value is rounded to the nearest bar index, so 41.6 becomes 42.
    if ( chartHost.getSetting().isSliderSnapValue() ) {
      // スライドバーの位置に対応するXValueを取得する
      xValue =
          Math.round( chartHost.getCanvas().xToIndex( getLinePosition(),
              "Main" ) );
    }

    return xValue;
  }

  /**
   * データウィンドウをスライドバーの位置へ移動する<br>
   */
  @Override
  public void updateDataWindowPosition() {
    int x = dataWindowX();
    chartHost.getDataWindow().moveTo( x );
  }

  /**
   * 保存したX軸の値の位置へスライドバーを移動する<br>
   */
  @Override
  public void syncLineToValue() {

    // 保存値がない場合は何もしない
    if ( Double.isNaN( lastXValue ) ) {
      return;
    }

    // スライドバーの位置を動かす
    final float toX =
        chartHost.getCanvas().indexToX( lastXValue, "Main" );
    // A NaN X leaves the line where it is. Passing toX - left gives the same centring as
    // moveLineTo, but without clamping to the area.
    if ( !Float.isNaN( toX ) ) {
      setLineX( toX - dragTarget.getLeft() );
    }
  }

  @Override
  public void show() {
    // Each call restarts the hide countdown.
    elapsedSeconds = 0;
    animateVisibility( true, line );

    // The data window fades in only when the setting enables it, while the line always does.
    if ( chartHost.getSetting().isShowDataWindow() ) {
      animateVisibility( true, chartHost.getDataWindow() );
    }

    startTimer();
  }

  @Override
  protected void onLayout( final boolean changed, final int l, final int t,
      final int r, final int b ) {

    // The bounds are read before super.onLayout, because FrameLayout would put children back where
    // their layout params say and undo the dragged X.
    final int x1 = dragTarget.getLeft();
    final int y1 = dragTarget.getTop();
    final int x2 = dragTarget.getRight();
    final int y2 = dragTarget.getBottom();

    super.onLayout( changed, l, t, r, b );

    // All-zero bounds mean dragTarget has not been placed yet, so the first layout keeps
    // FrameLayout's placement. Later passes keep the dragged X and set the vertical span to t..b.
    if ( x1 != 0 || y1 != 0 || x2 != 0 || y2 != 0 ) {
      dragTarget.layout( x1, t, x2, b );
    }
  }

  @Override
  public boolean onTouch( View v, MotionEvent event ) {
    boolean consumed = false;

    if ( v.equals( touchArea ) ) {
      consumed = true;

      // The touchArea-relative X goes to dragToX, which adds it to the current left.
      final float x = event.getX();
      switch ( event.getAction() ) {

      case MotionEvent.ACTION_DOWN:
        // スライドバー自体が表示していない場合、表示する
        if ( line.getVisibility() != View.VISIBLE ) {
          show();
        }
        // スライドバーを移動
        dragToX( x );
        break;
      case MotionEvent.ACTION_MOVE:
        // スライドバーを移動
        dragToX( x );
        // Only movement resets the idle counter. A touch-down on a line that is already shown does
        // not reset it, and neither does lifting the finger.
        elapsedSeconds = 0;
        break;
      }
    }

    return consumed;
  }

  protected void inflateLayout( final Context context, final int resId ) {
    LayoutInflater.from( context ).inflate( resId, this );
    dragTarget = (ViewGroup) findViewById( R.id.drag_target );

    touchArea = (FrameLayout) findViewById( R.id.slider_touch_area );
    touchArea.setOnTouchListener( this );

    line = findViewById( R.id.slider_line );
    // The line starts hidden until show() or a touch-down.
    line.setVisibility( View.INVISIBLE );
  }

  /**
   * 指定X座標値が最後のバー以降の場合に、対応するデータを取得する<br>
   * 一目均衡表が表示されている場合は一目均衡表の未来のデータ（最大25本先まで）、<br>
   * それ以外は最後のバーを返す<br>
   * 
   * @param x 指定X座標値
   * @return 対応するデータ。該当しない場合はnull
   */
  protected PriceBar findBarAt( final float x ) {
    PriceBar currentPriceBar = null;

    final List<IndicatorType> typeList =
        chartHost.getSetting().getMainIndicatorTypeList();
    int maxIndex = chartHost.getCanvas().getTimeDataset().getCount();
    final double index2 = chartHost.getCanvas().xToIndex( x, "Main" );

    // With Ichimoku shown, positions from the last bar up to 25 bars past the end map to the
    // indicator's span points. Otherwise, any position at or after the last bar maps to the last
    // bar.
    if ( typeList.contains( IndicatorType.ICHIMOKU ) ) {
      final Indicator ichimoku =
          chartHost.getIndicator( IndicatorType.ICHIMOKU );
      // 一目インジケータの場合のみ
      if ( index2 >= maxIndex - 1 && index2 < maxIndex + 25 ) {
        // For example, with 100 bars an index of 102.4 rounds to 2 and selects snapshots[2]. An
        // index of 124.8 rounds to 25 and is capped at 24. An index of 99.3 rounds to -1 and
        // yields null.
        int x1 = (int) Math.round( index2 - maxIndex );
        if ( x1 >= 25 ) {
          x1 = 24;
        }
        final IndicatorSnapshot[] snapshots =
            ( (IchimokuIndicator) ichimoku ).getSpanPoints();
        if ( snapshots != null && x1 >= 0 && x1 < snapshots.length ) {
          currentPriceBar = snapshots[x1];
        }
      }
    } else {
      // maxIndex becomes the last bar's index, 99 of 100. Any position before it returns null.
      maxIndex--;
      if ( index2 >= maxIndex ) {
        currentPriceBar =
            (PriceBar) chartHost.getCanvas().getTimeDataset().getItem( maxIndex );
      }
    }

    return currentPriceBar;
  }

  /**
   * スライドバーを指定X座標値へ動かす<br>
   * さらに対応データウィンドウを更新する
   * 
   * @param x 移動先X座標値
   */
  protected void dragToX( final float x ) {
    final int x1 = (int) ( dragTarget.getLeft() + ( x - dragTarget.getWidth() / 2 ) );
    final int x2 = x1 + dragTarget.getWidth();

    final RectF chartAreaRect = chartHost.getCanvas().getAreaRect( "Main" );
    final int chartAreaLeft = (int) chartAreaRect.left;
    final int chartAreaRight = (int) chartAreaRect.right;
    final int localX = (int) ( getLineLocalPosition() );
    int offsetX = 0;

    // For example, with width 40 (localX 20) and an area of 50..1000, a proposed left of 10 is
    // under 30, so the left becomes 30 and the line sits at 50. On the right edge the left becomes
    // 1000 + 20 - 40 = 980, which puts the line at 1000.
    if ( chartAreaLeft - localX > x1 ) {
      // スライドバーがチャート領域の左端を越える場合
      offsetX = chartAreaLeft - localX;
    } else if ( chartAreaRight + localX < x2 ) {
      // スライドバーがチャートエリアの右端を越える場合
      offsetX = chartAreaRight + localX - dragTarget.getWidth();
    } else {
      offsetX = x1;
    }

    dragTarget.layout( offsetX, dragTarget.getTop(), offsetX
        + dragTarget.getWidth(), dragTarget.getBottom() );

    // The window is moved before its content changes. lastXValue is saved on every drag so
    // syncLineToValue can return to this bar.
    updateDataWindowPosition();
    // スライドバーのX座標値に対応したX軸の値より保存する
    lastXValue = getXValue();

    // With no time data the window is moved but its content is left unchanged.
    if ( chartHost.getCanvas().getTimeDataset().getCount() > 0 ) {
      // スライドバーの位置に対応するデータを取得する
      final float lineX = getLinePosition();
      PriceBar snapshot =
          (IndicatorSnapshot) chartHost.getCanvas().getDataAt( lineX );
      if ( snapshot == null ) {
        snapshot = findBarAt( lineX );
      }

      chartHost.getDataWindow().update( snapshot, lineX );
    }

  }

  /**
   * スライドバーの表示位置を変える<br>
   * 
   * @param x スライドバーの表示位置
   */
  protected void setLineX( final float x ) {
    // update前のX軸の値
    final double pre = getXValue();

    // Uses the same centring arithmetic as dragToX, but with no clamping to the chart area.
    final int x1 =
        (int) ( dragTarget.getLeft() + ( x - dragTarget.getWidth() / 2 ) );
    dragTarget.layout( x1, dragTarget.getTop(),
        x1 + dragTarget.getWidth(), dragTarget.getBottom() );
    updateDataWindowPosition();

    // pre was taken before the move. With snapping off both values are NaN and NaN != NaN is true,
    // so the window refreshes on every call.
    if ( getXValue() != pre ) {
      // X軸の値が変わった場合のみデータウィンドウを更新する
      if ( chartHost.getCanvas().getTimeDataset().getCount() > 0 ) {
        // スライドバーの位置に対応するデータを取得する
        final float lineX = getLinePosition();
        PriceBar snapshot =
            (IndicatorSnapshot) chartHost.getCanvas().getDataAt( lineX );
        if ( snapshot == null ) {
          snapshot = findBarAt( lineX );
        }

        chartHost.getDataWindow().update( snapshot, lineX );
      }
    }
  }

  // スライドバーの左側を基準に、線のローカル座標を返す（いつもスライドバーの幅の半分と同じ）
  private float getLineLocalPosition() {
    // getWidth() / 2 is integer division before Math.round, so a width of 41 gives 20.
    return Math.round( dragTarget.getWidth() / 2 );
  }

  @Override
  public void setChartHost( final IndicatorChart chart ) {
    chartHost = chart;
  }

  // スライドバーのローカル座標を基準に、線のX座標を返す
  @Override
  public float getLinePosition() {
    // This is the line's X in this view's coordinates. Clamping in dragToX, getXValue and
    // dataWindowX all depend on this centre offset.
    return dragTarget.getLeft() + getLineLocalPosition();
  }

  /**
   * データウィンドウの表示制御をセットする<br>
   * 
   * @param hasDataWindow データウィンドウの表示制御
   */
  @Override
  public void setDataWindowShown( final boolean hasDataWindow ) {
    chartHost.getDataWindow().showWindow( hasDataWindow );
  }

  /**
   * スライドバーなどの線をX座標値の動く変化の同期イベントリスナークラスをセットする
   */
  @Override
  public void setOnVerticalSliderSlideListener(
      final OnVerticalSliderSlideListener listener ) {
  }

  protected void init( final Context context ) {
    // Called from the constructor before this class's constructor returns. Subclasses override it
    // to use another layout.
    inflateLayout( context, R.layout.chart_slider_v );
  }

  /**
   * スライドバーの表示制御を取って返す
   * 
   * @return スライドバーの表示制御
   */
  @Override
  public boolean isVisible() {
    return getVisibility() == View.VISIBLE;
  }
}
