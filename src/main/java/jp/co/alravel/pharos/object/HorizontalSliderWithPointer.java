/*
 * Adds a second label, pointerText, to the horizontal slider, and this label is written on every
 * update. The larger rateText label is hidden with GONE and shown only from touch-down to
 * touch-up. Label updates write rateText only while it is visible.
 */
package jp.co.alravel.pharos.object;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import jp.co.alravel.pharos.ChartHelper;
import jp.co.alravel.pharos.R;

public class HorizontalSliderWithPointer extends HorizontalSliderView {

  /** 矢印の中の小さいテキスト */
  private TextView pointerText;

  /**
   * 矢印のテキストを更新する
   */
  @Override
  protected void updateRateLabel() {
    // The string stays empty when there is no time data, so both labels go blank.
    String rateStr = "";

    if ( chartHost.getCanvas().getTimeDataset().getCount() > 0 ) {
      rateStr =
          ChartHelper
              .formatDecimal( getRate(), chartHost.getSetting().getDisplayDigit() );
    }

    if ( rateText.getVisibility() == View.VISIBLE ) {
      rateText.setText( rateStr );
    }

    pointerText.setText( rateStr );
  }

  @Override
  public boolean onTouch( final View view, final MotionEvent event ) {
    boolean consumed = false;

    if ( view.equals( touchArea ) ) {
      consumed = true;
      final float y = event.getRawY();
      switch ( event.getAction() ) {
      case MotionEvent.ACTION_DOWN:
        lastTouchY = y;
        // 矢印のテキストを表示する
        rateText.setVisibility( View.VISIBLE );

        // lastTouchY was just set to y, so this drag moves by zero. It only clamps the bar into
        // the chart area and fills the labels.
        lastTouchY = dragLineTo( y );
        break;

      case MotionEvent.ACTION_UP:
        // 矢印のテキストを非表示にする
        rateText.setVisibility( View.GONE );

        // rateText is already GONE here, so this last drag applies any leftover movement and
        // updates only pointerText.
        lastTouchY = dragLineTo( y );
        break;

      case MotionEvent.ACTION_MOVE:
        if ( lastTouchY != y ) {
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
   * {@inheritDoc}
   * 
   * 追加で右側の小さい矢印のテキストも更新する
   */
  @Override
  public void setRate( final double rate ) {
    // super positions the bar and sets rateText even while it is hidden. pointerText gets the same
    // formatted rate.
    super.setRate( rate );

    // 右側の小さい矢印のテキストを更新する
    pointerText.setText( ChartHelper.formatDecimal( rate, chartHost.getSetting()
        .getDisplayDigit() ) );
  }

  /**
   * 右の小さい矢印のテキストを更新する
   */
  @Override
  public void refreshRateText() {
    // Unlike the base class, only pointerText is refreshed here and rateText keeps its text.
    String rateStr =
        ChartHelper
            .formatDecimal( getRate(), chartHost.getSetting().getDisplayDigit() );
    pointerText.setText( rateStr );
  }

  @Override
  protected void inflateLayout( final Context context, final int resId ) {
    // This runs from the base constructor through initView, before this class's fields are
    // initialised. pointerText has no initializer, so the value assigned here is kept.
    super.inflateLayout( context, resId );

    // 右側の小さい矢印のTextViewを取得する
    pointerText = (TextView) findViewById( R.id.slider_pointer );
    // The large label stays hidden until a touch starts.
    rateText.setVisibility( View.GONE );
  }

  public HorizontalSliderWithPointer( final Context context ) {
    super( context );
  }

}
