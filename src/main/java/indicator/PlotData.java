/*
 * Collects legend data for an indicator: a title and two parallel lists. describe methods add a
 * color value and then a label for each shown series, so entries at the same index belong
 * together.
 */
package indicator;

import java.util.ArrayList;
import java.util.List;

public class PlotData {
	/** 指標のタイトル */
	private String title;
	private List<Integer> values =new ArrayList<Integer>();
	/** ラベル文字列のリスト */
	private List<String> labels =new ArrayList<String>();
	
	public void addValue( int v){
		values.add( Integer.valueOf( v));
	}
	
	public void addLabel( String s){
		labels.add( s);
	}
	
	public String getTitle() {
		return title;
	}
	
	public List<Integer> getValues() {
		return values;
	}

	public List<String> getLabels() {
		return labels;
	}

	public void setTitle( String s){
		title =s;
	}
}
