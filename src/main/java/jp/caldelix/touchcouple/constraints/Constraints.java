/*
 * Holds shared constants: the settings preference file name and its keys, limits on games and
 * ranking size, the largest elapsed-time text, and key names for game parameters.
 */
package jp.caldelix.touchcouple.constraints;

/** 定数 */
public class Constraints {

	/** アプリの設定プリファレンス名 */
	public static final String PREFERENCE_SETTINGS_NAME
		= "TouchCoupleSettings";
	
	/** プリファレンスキー */
	public static final String PREF_KEY_SETTINGS_MUSIC
		= "music";
	public static final String PREF_KEY_SETTINGS_EFFECT
		= "effect";
	public static final String PREF_KEY_SETTINGS_VIBRATE
		= "vibrate";
	/**
	 * The key is stored exactly as spelled, so correcting the spelling would stop previously saved
	 * default names from being read.
	 */
	public static final String PREF_KEY_SETTINGS_DEFAULT_NAME
		= "deuaulf_name";
	
	/** 最大ゲーム数 */
	public static final int MAX_GAME_NO
		= 10;
	
	/** 最大ランキング数 */
	public static final int MAX_RANKING
		= 20;
	
	/** 最大の経過時間 */
	public static final String MAX_TIME_VALUE
		= "59:59.99";
	
	/** ゲームパラメータ：キー */ 
	public static final String PARAM_KEY_CARD_CHAR_1
		= "card_char_1";
	public static final String PARAM_KEY_CARD_CHAR_2
		= "card_char_2";
	public static final String PARAM_KEY_MISS_COUNT
		= "miss_count";
	public static final String PARAM_KEY_DIFFICULTY
		= "difficulty";
	public static final String PARAM_KEY_DATE_TIME
		= "date_time";
	public static final String PARAM_KEY_CLEAR_TIME
		= "clear_time";

}
