/*
 * Holds the fixed service endpoint constants and builds a JSON summary of them together with
 * channel, tid and device id.
 */
package unnamed;

import org.json.JSONObject;

public class ServerConfig {
    
	public static final String API_SERVICE_URL = "http://api.ime.example";
	public static final String API_SERVICE_URL_CACHED = "http://apicache.ime.example";
	public static final String INPUT_STAT_URL = "http://ist.ime.example";
	public static final String STAT_URL = "http://st.stats.example";
	
    public static String buildInfoJson() {
        
        // If any step below throws, this empty value is returned instead of an exception.
        String infoJson = "";
        
        try {
            final JSONObject json = new JSONObject();
            // Both API endpoints share one key as a single comma-separated string.
            json.put("api", API_SERVICE_URL + ", " + API_SERVICE_URL_CACHED);
            json.put("st", STAT_URL);
            json.put("ist", INPUT_STAT_URL);
            json.put("channel", "play");
            json.put("tid", "0");
            json.put("deviceId", DeviceInfoProvider.getInstance().getImei());
            infoJson = json.toString();
        }
        catch (Exception e) {
            
        }
        
        return infoJson;
    }

}
