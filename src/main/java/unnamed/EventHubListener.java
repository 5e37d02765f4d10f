/*
 * Receives one analytics event: category, action, optional value and string parameters.
 */
package unnamed;

import java.util.Map;

public interface EventHubListener {

    void onEvent(String category, String action, Long value, Map<String, String> params);
}
