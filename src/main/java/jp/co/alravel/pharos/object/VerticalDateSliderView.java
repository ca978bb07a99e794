/*
 * Adds a label to the vertical slider, pointerText, that shows the time of the bar under the line.
 * The time is formatted HH:mm for tick to eight-hour bars and MM/dd for day, week and month bars.
 * Three positioning paths of the base class are extended: applyLinePosition, dragToX and setLineX.
 * Each looks up the bar at the line with getDataAt, falls back to findBarAt when nothing is found,
 * and passes the result to showBarTime.
 */
package jp.co.alravel.pharos.object;

import android.content.Context;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.co.alravel.pharos.R;

import indicator.snapshot.IndicatorSnapshot;

import chart.time.PriceBar;

public class VerticalDateSliderView extends VerticalSliderView {

  // 時間を日付変換
  private static final DateFormat timeFormat = new SimpleDateFormat( "HH:mm",
      Locale.JAPAN );
  private static final DateFormat dateFormat = new SimpleDateFormat( "MM/dd",
      Locale.JAPAN );

  /**
   * Assigned in init, which the base constructor calls before this class's fields are initialised.
   * With no initializer, that value is kept.
   */
  private TextView pointerText;

  public VerticalDateSliderView( Context context ) {
    super( context );
  }

  private void showBarTime( PriceBar snapshot ) {
    // A null bar, such as the result for an empty dataset, blanks the label.
    if ( snapshot == null ) {
      pointerText.setText( "" );
    } else {
      // Bar types not listed in this switch leave the previous text in place.
      switch ( chartHost.getSetting().getBarType() ) {
      case TICK:
      case MINUTE:
      case FIVE_MINUTES:
      case FIFTEEN_MINUTES:
      case THIRTY_MINUTES:
      case HOUR:
      case FOUR_HOUR:
      case EIGHT_HOUR:
        pointerText.setText( timeFormat.format( snapshot.date ) );
        break;
      case DAY:
      case WEEK:
      case MONTH:
        pointerText.setText( dateFormat.format( snapshot.date ) );
        break;
      }
    }

  }

  @Override
  public void applyLinePosition() {
    // super updates the data window and the saved X value before the time label is refreshed here.
    super.applyLinePosition();
    final float lineX = getLinePosition();
    // スライドバーの位置に対応するデータを取得
    PriceBar snapshot =
        (PriceBar) chartHost.getCanvas().getDataAt(
            lineX );
    // When getDataAt gives nothing, findBarAt supplies the last bar or an Ichimoku future point.
    if ( snapshot == null ) {
      snapshot = findBarAt( lineX );
    }

    showBarTime( snapshot );
  }

  @Override
  protected void dragToX( float x ) {
    super.dragToX( x );
    PriceBar snapshot = null;
    // With an empty dataset snapshot stays null, so the label is cleared.
    if ( chartHost.getCanvas().getTimeDataset().getCount() > 0 ) {
      // スライドバーの位置に対応するデータを取得
      final float lineX = getLinePosition();
      snapshot = (IndicatorSnapshot) chartHost.getCanvas().getDataAt( lineX );
      if ( snapshot == null ) {
        snapshot = findBarAt( lineX );
      }
    }

    showBarTime( snapshot );
  }

  @Override
  protected void setLineX( float x ) {
    // update前のX軸の値
    final double pre = getXValue();
    super.setLineX( x );

    // pre was taken before the move, so the label changes only when the snapped bar index changes.
    // With snapping off both values are NaN, and NaN != NaN is true, so the label updates on every
    // call.
    if ( getXValue() != pre ) {
      // X軸の値が変わった場合のみ時刻表示を更新する
      PriceBar snapshot = null;
      if ( chartHost.getCanvas().getTimeDataset().getCount() > 0 ) {
        // スライドバーの位置に対応するデータを取得する
        final float lineX = getLinePosition();
        snapshot = (IndicatorSnapshot) chartHost.getCanvas().getDataAt( lineX );
        if ( snapshot == null ) {
          snapshot = findBarAt( lineX );
        }

      }
      showBarTime( snapshot );
    }
  }

  @Override
  protected void init( final Context context ) {
    // Replaces the base layout with chart_slider_v_2. That layout must still define drag_target,
    // slider_touch_area and slider_line, and also slider_pointer.
    super.inflateLayout( context, R.layout.chart_slider_v_2 );
    pointerText = (TextView) findViewById( R.id.slider_pointer );
  }

}
