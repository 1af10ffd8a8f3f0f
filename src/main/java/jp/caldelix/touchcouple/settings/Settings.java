package jp.caldelix.touchcouple.settings;

/** 設定 */
public class Settings {

	/** 音楽を再生可無効 */
	public static boolean isEnableSound;
	
	/** 効果音を再生可無効 */
	public static boolean isEnableEffect;
	
	/** バイブ鳴動有無 */
	public static boolean isEnableVibrate;
	
	/** 既定のプレーヤー名 */
	public static String defaultName
		= "";
	
}
