/*
 * Static entry points that forward named events to StatAgent.onEvent, so each one also goes
 * through StatAgent's active-ping and daily-retention handling. PromotionStats fixes the category
 * and action for two promotion notifications.
 */
package unnamed;

import java.util.WeakHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatUtil {
	static final Logger LOGGER = LoggerFactory.getLogger("StatUtil");

	/**
	 * Keys are held weakly, so an entry disappears once nothing else refers to its key.
	 */
	static final WeakHashMap<Object, Object> sharedCache = new WeakHashMap<Object, Object>();

	public static void trackEvent(String category, String action,
			String label, Long value) {
		StatAgent.getInstance().onEvent(category, action, label, value);
	}

	public static class PromotionStats {
		private static final String PROMOTION = "promotion";

		public static void trackPromotionShown() {
			// Both promotion events use the category promotion, an empty label and a value of 1.
			StatUtil.trackEvent(
					PromotionStats.PROMOTION, "skin_promotion_notification", "", 1L);
		}

		public static void trackDownloadShown() {
			StatUtil.trackEvent(
					PromotionStats.PROMOTION, "skin_download_notification", "", 1L);
		}
	}

	private static final String INPUT_STAT = "input_stat";
	private static final String KEYBOARD = "keyboard";
	private static final String UPDATE = "update";
	private static final String SETTING = "setting";
	private static final String SKIN = "skin";
	private static final String LANG = "lang";
	private static final String SCORE = "score";

}
