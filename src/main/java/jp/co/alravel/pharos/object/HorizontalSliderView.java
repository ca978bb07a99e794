/*
 * Shows a draggable horizontal line over a chart's main area, and the line stands for a rate
 * value. The line sits at the vertical centre of dragTarget. Its Y is turned into a value with the
 * host canvas's yToValue, and a value is turned back into a Y with valueToY. Touches on touchArea
 * move the bar by the change in raw screen Y since the last event, and the bar is clamped so the
 * line stays inside the main area. Each move refreshes the rate label and redraws the canvas.
 * setChartHost must be called before any touch or rate call, because nearly every method reads
 * chartHost.
 */
package jp.co.alravel.pharos.object;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.alravel.pharos.ChartHelper;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.R;

/**
 * 横線スライダービュークラス<br>
 */
public class HorizontalSliderView extends FrameLayout implements ChartDataSet,
    View.OnTouchListener {

  /** スライドバーの矢印テキスト */
  protected TextView rateText;

  /** スライダーが触られていると判断する領域 */
  protected FrameLayout touchArea;

  /** 指で掴む領域 */
  protected ViewGroup dragTarget;

  /** 最後にタッチした位置 */
  protected float lastTouchY;

  /* 親のチャートView */
  protected IndicatorChart chartHost;

  public HorizontalSliderView( final Context context ) {
    super( context );

    initView( context );
  }

  /**
   * 矢印のテキスト入力でスライドバーを該当位置に移動する<br>
   */
  @Override
  public void applyRateText() {
    // Commas are removed before parsing, so "1,234.5" becomes "1234.5". Empty text leaves the bar
    // where it is, and any other non-numeric text makes Float.parseFloat throw
    // NumberFormatException to the caller.
    final String value = rateText.getText().toString().replaceAll( ",", "" );
    if ( !TextUtils.isEmpty( value ) ) {
      setRate( Float.parseFloat( value ) );
    }
  }

  /**
   * 矢印のテキストの表示を更新する
   */
  @Override
  public void refreshRateText() {
    // The rate is read back from the line's current pixel position, so the label shows the value
    // at that pixel rather than the last rate that was typed.
    final String display =
        ChartHelper
            .formatDecimal( getRate(), chartHost.getSetting().getDisplayDigit() );
    rateText.setText( display );
  }

  /**
   * レイアウトを展開する<br>
   * 
   * @param context Context
   * @param resId レイアウトXMLのid
   */
  protected void inflateLayout( final Context context, final int resId ) {
    LayoutInflater.from( context ).inflate( resId, this );
    // The layout must define drag_target, slider_touch_area and slider_rate, because later methods
    // use these fields without null checks.
    dragTarget = (ViewGroup) findViewById( R.id.drag_target );

    touchArea = (FrameLayout) findViewById( R.id.slider_touch_area );
    // This view is the listener, and onTouch acts only on events whose view is touchArea.
    touchArea.setOnTouchListener( this );

    rateText = (TextView) findViewById( R.id.slider_rate );
  }

  /**
   * スライドバーを移動する
   * 
   * @param gestureY スライドしたY座標
   * @return スライダー動く後のY座標（範囲に限られるため、入力パラメータと違う場合がある）
   */
  protected float dragLineTo( final float gestureY ) {
    final int x1 = dragTarget.getLeft();
    final int x2 = dragTarget.getRight();
    // The new top is the current top plus the finger's movement since lastTouchY. Both values are
    // raw screen Y, so the change does not depend on where this view sits.
    int y1 = (int) ( dragTarget.getTop() + ( gestureY - lastTouchY ) );
    int y2 = y1 + dragTarget.getHeight();

    final RectF chartAreaRect = chartHost.getCanvas().getAreaRect( "Main" );
    final int chartAreaTop = (int) chartAreaRect.top;
    final int chartAreaBottom = (int) chartAreaRect.bottom;
    // toY is the value stored as the next lastTouchY. It stays at the finger's Y unless the bar
    // hits an edge.
    float toY = gestureY;

    final Rect chartRect = new Rect();
    chartHost.getCanvas().getGlobalVisibleRect( chartRect );

    // スライドバーがチャート領域に外へ出ないように調整する
    if ( ( chartAreaTop - getLineLocalPosition() > y1 ) ) {
      // スライドバーがチャートエリアの上端を越える場合
      y1 = chartAreaTop - (int) getLineLocalPosition();
      // For example, height 40 gives a line offset of 20. With an area top of 30, a proposed top
      // of 5 is below 30 - 20 = 10, so the top becomes 10 and the line sits exactly at Y 30.
      y2 = y1 + dragTarget.getHeight();
      // toY becomes the screen Y of the area edge (the canvas's visible top plus the area top).
      // The next change is then measured from the edge, and the bar comes back in as soon as the
      // finger reverses.
      toY = chartRect.top + chartAreaTop;
    } else if ( chartAreaBottom + getLineLocalPosition() < y2 ) {
      // スライドバーがチャートエリアの下端を越える場合
      y2 = chartAreaBottom + (int) getLineLocalPosition();
      y1 = y2 - dragTarget.getHeight();
      toY = chartRect.top + chartAreaBottom;
    }

    // The bar is placed directly without requestLayout. onLayout keeps this Y on later layout
    // passes.
    dragTarget.layout( x1, y1, x2, y2 );

    // 矢印のテキストを更新する
    updateRateLabel();

    chartHost.getCanvas().invalidate();

    return toY;
  }

  /**
   * 矢印のテキストを更新する<br>
   * 
   */
  protected void updateRateLabel() {
    // With no time data the label is left blank instead of showing a value from yToValue.
    if ( chartHost.getCanvas().getTimeDataset().getCount() > 0 ) {
      rateText.setText( ChartHelper.formatDecimal( getRate(), chartHost
          .getSetting().getDisplayDigit() ) );
    } else {
      rateText.setText( "" );
    }
  }

  @Override
  protected void onLayout( final boolean changed, final int l, final int t,
      final int r, final int b ) {

    final int frameX1 = l;
    final int frameX2 = r;

    // dragTarget's bounds are read before super.onLayout, because FrameLayout would put children
    // back where their layout params say and undo a dragged position.
    final int layoutX1 = dragTarget.getLeft();
    final int layoutY1 = dragTarget.getTop();
    final int layoutX2 = dragTarget.getRight();
    final int layoutY2 = dragTarget.getBottom();

    super.onLayout( changed, l, t, r, b );

    // All-zero bounds mean dragTarget has not been placed yet, so the first pass keeps
    // FrameLayout's placement. Later passes keep the dragged Y and set the width to l..r.
    if ( layoutX1 != 0 || layoutY1 != 0 || layoutX2 != 0 || layoutY2 != 0 ) {

      // 横線はX座標の範囲だけ修正、Y座標はそのままにする
      dragTarget.layout( frameX1, layoutY1, frameX2, layoutY2 );
    }
  }

  /**
   * タッチイベントのハンドル<br>
   */
  @Override
  public boolean onTouch( final View view, final MotionEvent event ) {
    boolean consumed = false;

    if ( view.equals( touchArea ) ) {
      // Returning true for ACTION_DOWN is what makes Android deliver the following MOVE events to
      // this listener.
      consumed = true;

      final float y = event.getRawY();
      switch ( event.getAction() ) {
      case MotionEvent.ACTION_DOWN:
        // Touch-down only records the starting point, and the bar moves on the first MOVE.
        lastTouchY = y;

        break;

      // スライダーを移動
      case MotionEvent.ACTION_MOVE:
        if ( lastTouchY != y ) {
          // dragLineTo returns the clamped Y, so after the bar hits an edge, lastTouchY can differ
          // from the finger's Y.
          lastTouchY = dragLineTo( y );
        }

        break;

      default:
        break;
      }
    }

    return consumed;
  }

  /**
   * スライドバーの表示位置を変える
   */
  @Override
  public void setLinePosition( final float y ) {
    final int x1 = dragTarget.getLeft();
    // y is the line's Y in this view. The top is y minus half the height, so y 300 with height 40
    // gives a top of 280.
    final int y1 = (int) ( y - getLineLocalPosition() );
    final int x2 = dragTarget.getRight();
    final int y2 = y1 + dragTarget.getHeight();

    dragTarget.layout( x1, y1, x2, y2 );
    refreshRateText();
  }

  /**
   * スライドバーをレートに基づいて移動する<br>
   * 
   * @param rate レート値
   */
  @Override
  public void setRate( final double rate ) {
    // The rate is turned into the line's Y on the "Main" area, and the top is set so the line's
    // centre lands there.
    final double z = rateToY( rate );
    final int y = (int) ( z - getLineLocalPosition() );

    dragTarget.layout( dragTarget.getLeft(), y, dragTarget.getRight(),
        y + dragTarget.getHeight() );

    // Rateのテキストをすぐ更新する
    rateText.setText( ChartHelper.formatDecimal( rate, chartHost.getSetting()
        .getDisplayDigit() ) );
  }

  /**
   * 指定Rate値で、Rateの線を表示する時、該当のy座標を返す<br>
   * 
   * @param rate 指定Rate値
   * @return 指定Rate値で、Rateの線を表示する時、該当のy座標
   */
  private double rateToY( final double rate ) {
    return chartHost.getCanvas().valueToY( rate, "Main" );
  }

  // スライドバーの上端を基準に、線のローカル座標を返す（いつもスライドバーの高さの半分と同じ）
  private float getLineLocalPosition() {
    // getHeight() / 2 is integer division before Math.round, so a height of 41 gives 20.
    return Math.round( dragTarget.getHeight() / 2 );
  }

  /**
   * スライドバーの表示を制御する
   */
  @Override
  public void setSliderVisible( final boolean show ) {
    // INVISIBLE keeps the view's space in the layout, unlike GONE.
    setVisibility( show ? View.VISIBLE : View.INVISIBLE );
  }

  /**
   * 親のチャートViewをセットする<br>
   * 
   * @param chart 親のチャートView
   */
  @Override
  public void setChartHost( final IndicatorChart chart ) {
    chartHost = chart;
  }

  protected void initView( final Context context ) {
    inflateLayout( context, R.layout.chart_slider_h );
  }

  // スライドバーの上端を基準に、線のy座標を返す
  @Override
  public float getLinePosition() {
    // The line's Y in this view's coordinates is the top plus half the height. getRate, setRate
    // and the clamp in dragLineTo all use this same offset.
    return dragTarget.getTop() + getLineLocalPosition();
  }

  @Override
  public double getRate() {
    // This is the inverse of the valueToY call in setRate, on the same "Main" area.
    return chartHost.getCanvas().yToValue( getLinePosition(), "Main" );
  }

  @Override
  public boolean isVisible() {
    return ( getVisibility() == View.VISIBLE );
  }

}
