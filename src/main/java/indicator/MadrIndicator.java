/*
 * Draws up to three lines from PercentFromMeanCalculator; each line has its own length, enabled
 * flag, color, width and depth, keyed MADR1 to MADR3. applyStyles creates the lines and must run
 * before refreshData or updateData. refreshData clears all three lines and recomputes the enabled
 * ones from offset zero. updateData recomputes the enabled ones from the given offset without
 * clearing. Each enabled line runs its own calculation over a fresh copy of the dataset.
 */
package indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.indicator.PercentFromMeanCalculator;
import chart.time.Indicator;
import chart.time.LineChart;
import chart.time.PriceBar;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;
import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.data.AbstractTimeDataset;

public class MadrIndicator extends Indicator implements DescribedIndicator {
	
	protected LineChart madr1Line;
	protected LineChart madr2Line;
	protected LineChart madr3Line;

	/**
	 * Lengths captured in applyStyles; the computations in this class read the lengths from the
	 * settings again on each call instead.
	 */
	protected int length1;
	protected int length2;
	protected int length3;

	/** パラメータの設定 */
	private List<IndicatorParameter> paramConfigs = new ArrayList<IndicatorParameter>();
	/** チャートのスタイリングのための設定 */
	private List<SeriesConfig> seriesConfigs = new ArrayList<SeriesConfig>();
	private ChartResource chartResource;
	private IndicatorChart settings;

	public MadrIndicator( ChartResource chartResource,
			IndicatorChart settings) {
		this.chartResource = chartResource;
		this.settings = settings;
	}
	
	private void clearLines(){
		madr1Line.clear();
		madr2Line.clear();
		madr3Line.clear();
	}
	
	/**
	 * Copies the dataset into a PriceBar array, so an item of another type throws
	 * ClassCastException. lineNo, from 1 to 3, is passed to the calculator unchanged.
	 */
	private void computeMovingAverage( AbstractTimeDataset l, LineChart line, int offset,int length, int lineNo){
		PriceBar[] prices =new PriceBar[ l.size()];
		for( int i=0; i<l.size(); i++){
			prices[i] = (PriceBar) l.getItem(i);
		}

		PercentFromMeanCalculator.PercentFromMeanResult result =PercentFromMeanCalculator.calculate( prices,offset,length,lineNo);
		
		Date date = result.date;
		// A null date leaves the line as it was, which after refreshData means empty.
		if( date != null){
			// 算出されたデータがある場合にのみ処理する
			line.setData( date,result.percentValues);
		}
	}
	
	private int getIntSetting( String key) { 
		return settings.getSetting().getTechnicalSettingValue( IndicatorType.MADR, key);
	}
	
	@Override
	public PlotData describe(){
		PlotData ret =new PlotData();
		ret.setTitle( getTitle());
		if( 0 < getIntSetting( "MADR1_ENABLED")){
			ret.addValue(getSeriesConfigs().get( 0).getColor());
			ret.addLabel( getSeriesConfigs().get( 0).getName() +
					"(" + getParamConfigs().get( 0).getValue() + ")");
		}
		if( 0 < getIntSetting( "MADR2_ENABLED")){
			ret.addValue(getSeriesConfigs().get( 1).getColor());
			ret.addLabel( getSeriesConfigs().get( 1).getName() +
					"(" + getParamConfigs().get( 1).getValue() + ")");
		}
		if( 0 < getIntSetting( "MADR3_ENABLED")){
			ret.addValue(getSeriesConfigs().get( 2).getColor());
			ret.addLabel( getSeriesConfigs().get( 2).getName() +
					"(" + getParamConfigs().get( 2).getValue() + ")");
		}
		return ret;
	}
	
	@Override
	public void applyStyles(ChartResource cr) {
		// A null resource fails here with a ChartResourceException wrapping an
		// IllegalAccessException, before any chart is created.
		if( cr == null){
			throw new ChartResourceException( new IllegalAccessException( "Null is not permitted. : '" + "chartResource" + "'"));
		}

		madr1Line = new LineChart( "MADR1");
		madr2Line = new LineChart( "MADR2");
		madr3Line = new LineChart( "MADR3");

		length1 = getIntSetting( "MADR1_LENGTH");
		length2 = getIntSetting( "MADR2_LENGTH");
		length3 = getIntSetting( "MADR3_LENGTH");

		int color;
		color =cr.getColor( "MADR1_COLOR");
		madr1Line.setColor( color);
		color =cr.getColor( "MADR2_COLOR");
		madr2Line.setColor( color);
		color =cr.getColor( "MADR3_COLOR");
		madr3Line.setColor( color);
		
		float lineWidth;
		lineWidth =(float) cr.getDouble( "MADR1_WIDTH");
		madr1Line.setStrokeWidth( lineWidth);
		lineWidth =(float) cr.getDouble( "MADR2_WIDTH");
		madr2Line.setStrokeWidth( lineWidth);
		lineWidth =(float) cr.getDouble( "MADR3_WIDTH");
		madr3Line.setStrokeWidth( lineWidth);
		
		// Depths are read for all three lines even when a line is not added.
		int depth1 = cr.getInt( "MADR1_DEPTH");
		int depth2 = cr.getInt( "MADR2_DEPTH");
		int depth3 = cr.getInt( "MADR3_DEPTH");

		// 表示ONのときのみ処理する。
		if( 0 < getIntSetting( "MADR1_ENABLED")){
			addChart( depth1, madr1Line);
		}
		if( 0 < getIntSetting( "MADR2_ENABLED")){
			addChart( depth2, madr2Line);
		}
		if( 0 < getIntSetting( "MADR3_ENABLED")){
			addChart( depth3, madr3Line);
		}
	}
	
	@Override
	public void refreshData( AbstractTimeDataset dataSet) {
		
		// All three lines are cleared, including disabled ones.
		clearLines();

		// MADRの表示ONのときのみ処理する。
		if( 0 < getIntSetting( "MADR1_ENABLED")){
			computeMovingAverage( dataSet,madr1Line,0,
					getIntSetting( "MADR1_LENGTH"),
					1);
		}
		if( 0 < getIntSetting( "MADR2_ENABLED")){
			computeMovingAverage( dataSet,madr2Line,0,
					getIntSetting( "MADR2_LENGTH"),
					2);
		}
		if( 0 < getIntSetting( "MADR3_ENABLED")){
			computeMovingAverage( dataSet,madr3Line,0,
					getIntSetting( "MADR3_LENGTH"),
					3);
		}
	}
	
	/**
	 * Flags and lengths are read on each call, independently of the values applyStyles saw.
	 */
	@Override
	public void updateData(AbstractTimeDataset dataSet, int offset) {
		
		if( 0 < getIntSetting( "MADR1_ENABLED")){
			computeMovingAverage( dataSet,madr1Line,offset,
					getIntSetting( "MADR1_LENGTH"),
					1);
		}
		if( 0 < getIntSetting( "MADR2_ENABLED")){
			computeMovingAverage( dataSet,madr2Line,offset,
					getIntSetting( "MADR2_LENGTH"),
					2);
		}
		if( 0 < getIntSetting( "MADR3_ENABLED")){
			computeMovingAverage( dataSet,madr3Line,offset,
					getIntSetting( "MADR3_LENGTH"),
					3);
		}
	}
	
	/**
	 * Built once in line order 1 to 3; describe indexes it by line number.
	 */
	public List<SeriesConfig> getSeriesConfigs(){
		if( seriesConfigs.isEmpty()){
			SeriesConfig sc;
			sc =new SeriesConfig( "MADR1_COLOR",
					chartResource.getString("MADR1_LINE_NAME"),
					chartResource.getColor("MADR1_COLOR"));
			seriesConfigs.add( sc);
			sc =new SeriesConfig( "MADR2_COLOR",
					chartResource.getString("MADR2_LINE_NAME"),
					chartResource.getColor("MADR2_COLOR"));
			seriesConfigs.add( sc);
			sc =new SeriesConfig( "MADR3_COLOR",
					chartResource.getString("MADR3_LINE_NAME"),
					chartResource.getColor("MADR3_COLOR"));
			seriesConfigs.add( sc);
		}
		return seriesConfigs;
	}
	
	/**
	 * The first call creates three length entries with resource bounds; later calls only refresh
	 * their values from the settings.
	 */
	public List<IndicatorParameter> getParamConfigs(){
		if( paramConfigs.isEmpty()){
			paramConfigs.add(new IndicatorParameter(chartResource.getString("MADR1_LENGTH_NAME"),
					getIntSetting( "MADR1_LENGTH"),
					chartResource.getInt("MADR1_LENGTH_MIN"),
					chartResource.getInt("MADR1_LENGTH_MAX")));
			paramConfigs.add(new IndicatorParameter(chartResource.getString("MADR2_LENGTH_NAME"),
					getIntSetting( "MADR2_LENGTH"),
					chartResource.getInt("MADR2_LENGTH_MIN"),
					chartResource.getInt("MADR2_LENGTH_MAX")));
			paramConfigs.add(new IndicatorParameter(chartResource.getString("MADR3_LENGTH_NAME"),
					getIntSetting( "MADR3_LENGTH"),
					chartResource.getInt("MADR3_LENGTH_MIN"),
					chartResource.getInt("MADR3_LENGTH_MAX")));
		}else{
			paramConfigs.get( 0).setValue( getIntSetting( "MADR1_LENGTH"));
			paramConfigs.get( 1).setValue( getIntSetting( "MADR2_LENGTH"));
			paramConfigs.get( 2).setValue( getIntSetting( "MADR3_LENGTH"));
		}
		return paramConfigs;
	}

	public String getTitle() {
		return chartResource.getString("IND_NAME_MADR");
	}
}
