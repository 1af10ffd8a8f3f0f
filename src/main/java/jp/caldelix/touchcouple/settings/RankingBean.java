/*
 * Mutable holder for one ranking entry; fields default to zero or empty strings.
 */
package jp.caldelix.touchcouple.settings;

/** ランキング用Bean */
public class RankingBean {

	public int no = 0;

	public String datetime = "";
	
	public String username = "";
	
	public String timestring = "";
	
	public int timeint = 0;
	
}
