/*
 * Callback for analytics events: category, action, an optional numeric value and string params.
 */
package unnamed;

import java.util.Map;

public interface EventListener {
	
	void onEvent(String category, String action, Long value, Map<String, String> params);

}
