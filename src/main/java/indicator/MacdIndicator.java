/*
 * Plots a MACD line, an optional signal line and a histogram of their difference, from a dataset
 * of PriceBar items. applyStyles creates the charts and must run before refreshData or updateData.
 * The signal line is added only when MACD_SIGNAL_ENABLED is positive, and computeMacd and describe
 * each read that flag again. computeMacd passes the short, long and signal lengths from the
 * settings to SpreadCalculator.
 */
package indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.indicator.SpreadCalculator;
import chart.time.DataPoint;
import chart.time.HistogramSeries;
import chart.time.LineChart;
import chart.time.PriceBar;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;
import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

public class MacdIndicator extends AbstractIndicator implements DescribedIndicator {
	
	private LineChart macdLine;
	private LineChart signalLine;
	private HistogramSeries histogramLine;
	/** パラメータの設定 */
	private Map<AbstractTimeDataset.Interval, List<IndicatorParameter>> paramsByBarType;
	/** チャートのスタイリングのための設定 */
	private List<SeriesConfig> seriesConfigs = new ArrayList<SeriesConfig>();
	/**
	 * Reused buffer of histogram points, cleared at the start of each fill.
	 */
	private List<DataPoint> histogramValues = new ArrayList<DataPoint>();	
	private ChartResource chartResource;
	private IndicatorChart settings;
		
	public MacdIndicator( ChartResource chartResource,
			IndicatorChart settings) {
		this.chartResource = chartResource;
		this.settings = settings;
	}
	
	private void clearLines(){
		macdLine.clear();
		signalLine.clear();
		histogramLine.clear();
	}
	
	/**
	 * Each dataset item is cast to PriceBar; an item of another type throws ClassCastException.
	 */
	private void computeMacd( AbstractTimeDataset l, int offset){
		PriceBar[] prices =new PriceBar[ l.size()];
		for( int i=0; i<l.size(); i++){
			prices[i] = (PriceBar) l.getItem(i);
		}

		SpreadCalculator.SpreadResult result =SpreadCalculator.calculate( prices,offset,
				getIntSetting("MACD_SHORT_EMA_LENGTH"),
				getIntSetting("MACD_LONG_EMA_LENGTH"),
				getIntSetting("MACD_SIGNAL_EMA_LENGTH"));
		
		Date date = result.date;
		if( date != null){
			// 算出されたデータがある場合にのみ処理する
			macdLine.setData( date, result.spreads);
			// Only the signal line depends on the flag; the histogram below is computed from
			// lagSpreads whether or not the signal is shown.
			if( 0 < getIntSetting("MACD_SIGNAL_ENABLED")){
				signalLine.setData( result.date, result.lagSpreads);
			}
			histogramValues.clear();
			// Pairs spreads and lagSpreads by index, so lagSpreads needs at least as many entries
			// as spreads or get throws IndexOutOfBoundsException. For example, 2.0 and 1.5 give a
			// histogram value of 0.5, and a lower MACD value gives a negative value.
			for( int i=0; i<result.spreads.size(); i++){
				DataPoint mp =result.spreads.get( i);
				DataPoint sp =result.lagSpreads.get( i);
				histogramValues.add( new DataPoint( mp.value - sp.value));
			}
			histogramLine.setHistogramData( result.date,histogramValues);
		}
	}
	
	private int getIntSetting( String key) { 
		return settings.getSetting().getTechnicalSettingValue( IndicatorType.MACD, key);
	}
	

	/**
	 * The MACD label carries the short and long lengths, e.g. 12 and 26 give the name followed by
	 * "(12, 26)". The signal entry is added only when the flag is positive, so the lists hold one
	 * or two entries.
	 */
	@Override
	public PlotData describe(){
		PlotData ret =new PlotData();
		ret.setTitle( getTitle());
		ret.addValue(getSeriesConfigs().get( 0).getColor());
		ret.addLabel( chartResource.getString( "LINE_NAME_MACD_MACD") +
				"(" + getParamConfigs().get( 0).getValue() + ", " +
				getParamConfigs().get( 1).getValue() + ")");
		if( 0 < getIntSetting( "MACD_SIGNAL_ENABLED")){
			ret.addValue(getSeriesConfigs().get( 1).getColor());
			ret.addLabel( chartResource.getString( "LINE_NAME_MACD_SIGNAL") +
					"(" + getParamConfigs().get( 2).getValue() + ")");
		}
		return ret;
	}
	
	/**
	 * Depths are fixed at 1, 2 and 3 rather than read from the resource. The histogram takes its
	 * bar width from the candlestick box width and uses separate colors for upper and lower
	 * values.
	 */
	@Override
	public void applyStyles(ChartResource cr) {
		float lineWidth =(float) cr.getDouble( "COMMON_LINE_WIDTH");
		
		// MACDの設定
		macdLine = new LineChart("MACD_MACD");
		macdLine.setColor( cr.getColor( "MACD_MACD_COLOR"));
		macdLine.setStrokeWidth( lineWidth);
		
		signalLine = new LineChart("MACD_SIGNAL");
		signalLine.setColor( cr.getColor( "MACD_SIGNAL_COLOR"));
		signalLine.setStrokeWidth( lineWidth);
		
		// 表示設定
		addChart( 1,macdLine);
		if( 0 < getIntSetting( "MACD_SIGNAL_ENABLED")){
			addChart( 2,signalLine);
		}

		histogramLine = new HistogramSeries( "volume");
		histogramLine.setUpperColor( cr.getColor( "MACD_OSCI_UPPER_COLOR"));
		histogramLine.setLowerColor( cr.getColor( "MACD_OSCI_LOWER_COLOR"));
		histogramLine.setBarWidth(( float) cr.getDouble( "CANDLESTICK_BOX_WIDTH"));
		
		addChart( 3,histogramLine);
	}
	
	/**
	 * Clears all three charts before computing from offset zero.
	 */
	@Override
	public void refreshData(AbstractTimeDataset dataSet) {
		clearLines();
		computeMacd( dataSet, 0);
	}
	
	/**
	 * Built once; indexes 0 and 1 hold the MACD and signal colors that describe reads.
	 */
	public List<SeriesConfig> getSeriesConfigs(){
		if( seriesConfigs.isEmpty()){
			seriesConfigs.add(new SeriesConfig("MACD_MACD_COLOR",
					chartResource.getString("MACD_MACD_LINE_NAME"),
					chartResource.getColor("MACD_MACD_COLOR")));
			seriesConfigs.add(new SeriesConfig("MACD_SIGNAL_COLOR",
					chartResource.getString("MACD_SIGNAL_LINE_NAME"),
					chartResource.getColor("MACD_SIGNAL_COLOR")));
		}
		return seriesConfigs;
	}

	/**
	 * Looks up the parameter list for the current bar type. A missing or empty list gets three new
	 * entries from the current settings and resource bounds, while a filled list only has its
	 * three values refreshed from the settings.
	 */
	public List<IndicatorParameter> getParamConfigs(){
		if( paramsByBarType == null){
			paramsByBarType =new HashMap<AbstractTimeDataset.Interval, List<IndicatorParameter>>();
		}
		List<IndicatorParameter> params =paramsByBarType.get( settings.getSetting().getBarType());
		if( params == null){
			params =new ArrayList<IndicatorParameter>();
		}
		if( params.isEmpty()){
			params.add(new IndicatorParameter(chartResource.getString("MACD_SHORT_EMA_NAME"),
					getIntSetting("MACD_SHORT_EMA_LENGTH"),
					chartResource.getInt("MACD_SHORT_EMA_LENGTH_MIN"),
					chartResource.getInt("MACD_SHORT_EMA_LENGTH_MAX")));
			params.add(new IndicatorParameter(chartResource.getString("MACD_LONG_EMA_NAME"),
					getIntSetting("MACD_LONG_EMA_LENGTH"),
					chartResource.getInt("MACD_LONG_EMA_LENGTH_MIN"),
					chartResource.getInt("MACD_LONG_EMA_LENGTH_MAX")));
			params.add(new IndicatorParameter(chartResource.getString("MACD_SIGNAL_EMA_NAME"),
					getIntSetting("MACD_SIGNAL_EMA_LENGTH"),
					chartResource.getInt("MACD_SIGNAL_LENGTH_MIN"),
					chartResource.getInt("MACD_SIGNAL_LENGTH_MAX")));
		}else{
			params.get( 0).setValue( getIntSetting("MACD_SHORT_EMA_LENGTH"));
			params.get( 1).setValue( getIntSetting("MACD_LONG_EMA_LENGTH"));
			params.get( 2).setValue( getIntSetting("MACD_SIGNAL_EMA_LENGTH"));
		}
		return params;
	}
	
	/**
	 * Recomputes from the given offset without clearing.
	 */
	@Override
	public void updateData(AbstractTimeDataset dataSet, int offset) {
		computeMacd( dataSet, offset);
	}

	public String getTitle() {
		return chartResource.getString("IND_NAME_MACD");
	}
}
