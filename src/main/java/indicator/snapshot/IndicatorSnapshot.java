/*
 * Holds one time point's values. The four prices and the normal flag go to Snapshot, volume is
 * kept here, and the many public Double indicator fields start null until other code fills them
 * in. toString flattens the snapshot into one comma-separated line: base values first, then
 * labeled indicator groups in a fixed order, with the DIFF group added only when diffValues is
 * set.
 */
package indicator.snapshot;

import java.util.Date;

import snapshot.Snapshot;

/**
 * インジケータの履歴を1つ保存するためのクラス。
 */
public class IndicatorSnapshot extends Snapshot {
  
  /**
   * Shortcut that passes normal=true to the full constructor.
   */
  public IndicatorSnapshot(Date time,
                           double p,
                           double q,
                           double r,
                           double s,
                           double volume) {
    this(time, p, q, r, s, volume, true);
  }
  
  /**
   * 出来高。
   */
  public final double volume;

  /**
   * Indicator values are boxed so that null can mean not computed. toString writes such fields as
   * the text null, so each still fills its column.
   */
  public Double sma;
  public Double smaShort;
  public Double smaLong;
  public Double bollingerUpper;
  public Double bollingerMiddle;
  public Double bollingerLower;
  public Double bollingerWidth;
  public Double bollingerPercentB;
  public Double bollingerBandwidth;
  public Double bollingerSignal;

  public Double superBollingerUpper;
  public Double superBollingerMiddle;
  public Double superBollingerLower;
  public Double superBollingerWidth;
  public Double superBollingerPercentB;
  public Double superBollingerBandwidth;
  public Double superBollingerSignal;
  public Double superBollingerTrend;
  
  public Double tenkanSen;
  public Double kijunSen;
  public Double senkouSpanA;
  public Double senkouSpanB;
  public Double chikouSpan;
  
  public Double rsi;
  public Double rsiUpper;
  public Double rsiLower;

  public Double macd;
  public Double macdSignal;
  public Double macdHistogram;

  public Double stochasticK;
  public Double slowK;
  public Double stochasticD;

  public Double plusDi;
  public Double minusDi;
  public Double adx;
  
  public Double envelopeUpper;
  public Double envelopeMiddle;
  public Double envelopeLower;
  
  public Double parabolicSar;

  public Double keltnerUpper;
  public Double keltnerLower;
  
  public Double donchianUpper;
  public Double donchianLower;

  public Double aroonUp;
  public Double aroonDown;
  public Double mfi;

  public Double vortex;

  public Double williamsR;
  public Double roc;
  public Double trix;
  public Double cci;
  public Double atr;
  public Double kdj;
  public Double cmf;
  public Double obv;
  public Double adl;
  public Double momentum;
  public Double marginBalance;

  public Double vwap;

  /**
   * When set, toString reads indices 0 to 2, so the array needs at least three entries or an
   * ArrayIndexOutOfBoundsException is thrown.
   */
  public double[] diffValues;
  public Double marginBalanceLong;
  public Double spanA;
  public Double spanB;
  public Double spanC;
  public Double spanD;
  public Double spanE;

  /**
   * Full constructor. normal is forwarded unchanged to Snapshot, and volume is the only value
   * stored by this class.
   */
  public IndicatorSnapshot(Date time,
                           double p,
                           double q,
                           double r,
                           double s,
                           double volume,
                           boolean normal) {
    super(time, p, q, r, s, normal);
    this.volume = volume;
  }

  @Override
  public String toString() {
    // Every value, including the last, is followed by a comma, so the line ends with one. It
    // begins time,p,q,r,s,volume,SMA,sma,smaShort,smaLong, and only the groups appended below
    // appear in it.
    StringBuilder result = new StringBuilder();
    // e comes from Snapshot and is dereferenced directly, so it must be non-null when this runs.
    result.append(e.toString());
    result.append(",");
    result.append(p);
    result.append(",");
    result.append(q);
    result.append(",");
    result.append(r);
    result.append(",");
    result.append(s);
    result.append(",");
    result.append(volume);
    result.append(",");

    result.append("SMA");
    result.append(",");
    result.append(sma);
    result.append(",");
    result.append(smaShort);
    result.append(",");
    result.append(smaLong);
    result.append(",");

    result.append("BollingerBands");
    result.append(",");
    // Middle is written before upper and lower, which is not declaration order, and readers that
    // parse by position rely on this order.
    result.append(bollingerMiddle);
    result.append(",");
    result.append(bollingerUpper);
    result.append(",");
    result.append(bollingerLower);
    result.append(",");
    result.append(bollingerWidth);
    result.append(",");
    result.append(bollingerPercentB);
    result.append(",");
    result.append(bollingerBandwidth);
    result.append(",");
    result.append(bollingerSignal);
    result.append(",");

    // The Ichimoku group is written ahead of SuperBollinger, also unlike declaration order.
    result.append("Ichimoku Cloud");
    result.append(",");
    result.append(tenkanSen);
    result.append(",");
    result.append(kijunSen);
    result.append(",");
    result.append(senkouSpanA);
    result.append(",");
    result.append(senkouSpanB);
    result.append(",");
    result.append(chikouSpan);
    result.append(",");

    result.append("SuperBollingerBands");
    result.append(",");
    result.append(superBollingerUpper);
    result.append(",");
    result.append(superBollingerMiddle);
    result.append(",");
    result.append(superBollingerLower);
    result.append(",");
    result.append(superBollingerWidth);
    result.append(",");
    result.append(superBollingerPercentB);
    result.append(",");
    result.append(superBollingerBandwidth);
    result.append(",");
    result.append(superBollingerSignal);
    result.append(",");
    result.append(superBollingerTrend);
    result.append(",");

    result.append("Vwap");
    result.append(",");
    result.append(vwap);
    result.append(",");
    
    result.append("SpanModel");
    result.append(",");
    result.append(spanA);
    result.append(",");
    result.append(spanB);
    result.append(",");
    result.append(spanC);
    result.append(",");
    result.append(spanD);
    result.append(",");
    result.append(spanE);
    result.append(",");
    
    result.append("RSI");
    result.append(",");
    result.append(rsi);
    result.append(",");
    result.append(rsiUpper);
    result.append(",");
    result.append(rsiLower);
    result.append(",");

    result.append("MACD");
    result.append(",");
    result.append(macd);
    result.append(",");
    result.append(macdSignal);
    result.append(",");
    result.append(macdHistogram);
    result.append(",");

    result.append("Stochastics");
    result.append(",");
    result.append(stochasticK);
    result.append(",");
    result.append(stochasticD);
    result.append(",");

    result.append("DMI");
    result.append(",");
    result.append(plusDi);
    result.append(",");
    result.append(minusDi);
    result.append(",");
    result.append(adx);
    result.append(",");

    result.append("Envelope");
    result.append(",");
    result.append(envelopeUpper);
    result.append(",");
    result.append(envelopeMiddle);
    result.append(",");
    result.append(envelopeLower);
    result.append(",");
    
    result.append("Parabolic");
    result.append(",");
    result.append(parabolicSar);
    result.append(",");

    result.append("MarginBalance");
    result.append(",");
    result.append(marginBalance);
    result.append(",");
    result.append(marginBalanceLong);
    result.append(",");

    // The DIFF label and its three values appear only when diffValues is non-null, so lines from
    // different snapshots can differ by four columns.
    if (diffValues != null) {
      result.append("DIFF");
      result.append(",");
      result.append(diffValues[0]);
      result.append(",");
      result.append(diffValues[1]);
      result.append(",");
      result.append(diffValues[2]);
      result.append(",");
    }
    return result.toString();
  }
}
