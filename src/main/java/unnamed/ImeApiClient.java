/*
 * Client for the input-method service API: each call first checks connectivity, builds a single
 * HTTP request with shared and per-thread headers, sends it through a ConfigService client and
 * passes the decoded response to every registered RequestInterceptor before returning it.
 * loadConfigJson sends query parameters to cachedBaseUrl through adStreamHandler, which decrypts
 * the body and keeps only its data field. loadSkinPackageInfos builds a URL under baseUrl and uses
 * whatever StreamHandler was set with setStreamHandler. init and the base URL setters must be
 * called before any request, since URL building and the network check read context and those URLs.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.rendalia.ime.skin.MainApp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CipherStreams.AesCipher;
import unnamed.CipherStreams.BlockCipher;
import unnamed.CipherStreams.DecryptingInputStream;
import unnamed.CipherStreams.EncryptingOutputStream;
import unnamed.ConfigMessages.ConfigService;
import unnamed.ConfigMessages.ConfigServiceClient;
import unnamed.ConfigMessages.JsonConfigClient;
import unnamed.HttpConnection.StreamHandler;

public class ImeApiClient implements ConfigService, ImeApi, StreamHandler {

    static final Logger LOG = LoggerFactory.getLogger("ImeServiceApi");
    static final String API_VERSION = "1.0";
    /**
     * The API version is put after the shared headers are copied, so it replaces a shared header
     * of the same name, though a pending header can still replace it.
     */
    static final String HEADER_API_VERSION = "ApiVersion";
    
    static final String DEFAULT_KEY = "0000000000000000";
    static final String DEFAULT_IV = "0000000000000000";
    
    static final String DEFAULT_AD_KEY = "0000000000000000";
    static final String DEFAULT_AD_IV = "0000000000000000";
    
    /**
     * Called after each completed API call with the response object; exceptions it throws are
     * printed and ignored.
     */
    public static interface RequestInterceptor {
        public void intercept(Object res);
    }
    
    public static interface ApiConfig {
        
    }
    
    protected final TaskScheduler serviceScheduler = new TaskScheduler("ImeService", 4);
    
    protected String baseUrl;
    protected String cachedBaseUrl;
    
    /**
     * Holds, per calling thread, the connection object most recently built by buildRequest or
     * buildServiceRequest.
     */
    protected final ThreadLocal<HttpConnection> currentRequest = new ThreadLocal<>();
    
    /**
     * Headers for every request; copied under their own lock when each request is built, so later
     * changes affect only requests built later.
     */
    protected final Hashtable<String, String> headers = new Hashtable<>();
    
    /**
     * Extra headers for the next request on the calling thread only; the builders lay them over
     * the shared headers and then remove them, so they apply once.
     */
    protected final ThreadLocal<Hashtable<String, String>> pendingHeaders = new ThreadLocal<>();
    
    /**
     * Read only by buildServiceRequest; null until setStreamHandler is called.
     */
    protected StreamHandler streamHandler = null;
    
    protected ApiConfig config = null;
    
    protected final List<RequestInterceptor> listeners = new ArrayList<>();
    
    /**
     * Decrypts a response with the default key pair, parses the plaintext as JSON and replaces the
     * stream with the UTF-8 bytes of its data string; requests are encrypted with the same pair.
     */
    final StreamHandler defaultStreamHandler = new StreamHandler() {
        
        @Override
        public void prepareConnection(URLConnection sc) {
        }
        
        @Override
        public InputStream wrapInputStream(URLConnection connection, InputStream stream) throws IOException {
            try {
                final BlockCipher cipher = new AesCipher(
                		HexUtil.toBytes(DEFAULT_KEY), HexUtil.toBytes(DEFAULT_IV));
                final InputStream wrapInputStream = new DecryptingInputStream(stream, cipher);
                // The caller receives only the data field; other fields of the decrypted JSON
                // object are dropped.
                return unwrapJsonData(wrapInputStream);
            }
            catch (Exception ex) {
                throw new IOException(ex);
            }
        }
        
        public InputStream unwrapJsonData(InputStream inputStream) 
                throws IOException, JSONException {
            // Reading everything makes DecryptingInputStream drain and decrypt the whole response
            // before parsing.
            final byte[] all = StreamUtil.readAll(inputStream);
            final String string = new String(all, "utf-8");
            final JSONObject json = new JSONObject(string);
            // getString throws JSONException when the key is absent, which wrapInputStream turns
            // into IOException.
            final String encoded = json.getString("data");
            return new java.io.ByteArrayInputStream(encoded.getBytes("utf-8"));
        }
        
        @Override
        public OutputStream wrapOutputStream(URLConnection connection, OutputStream stream)
                throws IOException {
            try {
                final BlockCipher cipher = new AesCipher(
                		HexUtil.toBytes(DEFAULT_KEY), HexUtil.toBytes(DEFAULT_IV));
                return new EncryptingOutputStream(stream, cipher);
            }
            catch (Exception ex) {
                throw new IOException(ex);
            }
        }
        
        @Override
        public void cleanup() {
        }
    };
    
    /**
     * Same decrypt-then-unwrap scheme as defaultStreamHandler, but with the ad key pair; this is
     * the handler loadConfigJson uses.
     */
    final StreamHandler adStreamHandler = new StreamHandler() {
        
        @Override
        public void prepareConnection(URLConnection sc) {
        }
        
        @Override
        public InputStream wrapInputStream(URLConnection connection, InputStream stream) throws IOException {
            try {
                final BlockCipher cipher = new AesCipher(
                		HexUtil.toBytes(DEFAULT_AD_KEY), HexUtil.toBytes(DEFAULT_AD_IV));
                final InputStream wrapInputStream = new DecryptingInputStream(stream, cipher);
                return unwrapJsonData(wrapInputStream);
            }
            catch (Exception ex) {
                throw new IOException(ex);
            }
        }
        
        public InputStream unwrapJsonData(InputStream inputStream) 
                throws IOException, JSONException {
            final byte[] all = StreamUtil.readAll(inputStream);
            final String string = new String(all, "utf-8");
            final JSONObject json = new JSONObject(string);
            final String encoded = json.getString("data");
            return new java.io.ByteArrayInputStream(encoded.getBytes("utf-8"));
        }
        
        @Override
        public OutputStream wrapOutputStream(URLConnection connection, OutputStream stream)
                throws IOException {
            try {
                final BlockCipher cipher = new AesCipher(
                		HexUtil.toBytes(DEFAULT_AD_KEY), HexUtil.toBytes(DEFAULT_AD_IV));
                return new EncryptingOutputStream(stream, cipher);
            }
            catch (Exception ex) {
                throw new IOException(ex);
            }
        }
        
        @Override
        public void cleanup() {
        }
    };
    
    protected Context context;
    protected String token;
    
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Builds a JSON-based client around one HttpRequest to apiUrl with the given parameters and
     * handler; a timeout of 0 leaves HttpRequest's own default in place.
     */
    private ConfigService buildRequest(
            String apiUrl, Map<String, String> params, StreamHandler stream) {
        
        final HttpRequest hr = new HttpRequest(apiUrl, false, stream);
        hr.setParams(params);
        
        if (connectTimeout > 0) {
            hr.setConnectTimeout(connectTimeout);
        }
        if (readTimeout > 0) {
            hr.setReadTimeout(readTimeout);
        }
        // Order decides precedence: shared headers, then the API version, then this thread's
        // pending headers on top; with shared {A:1} and pending {A:2} the request sends A:2.
        synchronized (headers) {
            final Hashtable<String, String> requestHeaders = new Hashtable<>(headers);
            requestHeaders.put(HEADER_API_VERSION, API_VERSION);
            
            final Hashtable<String, String> ph = pendingHeaders.get();
            if (ph != null) {
                requestHeaders.putAll(ph);
                // ensure pendingHeaders cleared
                pendingHeaders.remove();
            }
            hr.setHeaders(requestHeaders);
        }
        final JsonConfigClient cc = new JsonConfigClient(hr);
        
        // Recorded before the call is made, so it refers to the request the returned client is
        // about to send.
        currentRequest.set(hr);
        return cc;        
    }
    
    /**
     * Like buildRequest, but the URL comes from apiName and a name taken from req, and an
     * HttpConnection with the configured streamHandler is wrapped in a ConfigServiceClient.
     */
    private ConfigService buildServiceRequest(String apiName, ProtocolStruct req) {
        // For a ClientInfoRequest this is its language, which buildUrl appends as lang; request
        // types without a name add no lang.
        final String name = RequestBuilders.extractName(req);
        final String apiUrl = buildUrl(apiName, name);
        if (LOG.isDebugEnabled()) {
            LOG.debug("createImeServiceIfaceCached apiName:" + apiName + " apiUrl:" + apiUrl);
        }
        final HttpConnection conn = new HttpConnection(apiUrl, false, this.streamHandler);
        if (connectTimeout > 0) {
            conn.setConnectTimeout(connectTimeout);
        }
        if (readTimeout > 0) {
            conn.setReadTimeout(readTimeout);
        }
        synchronized (headers) {
            final Hashtable<String, String> requestHeaders = new Hashtable<>(headers);
            requestHeaders.put(HEADER_API_VERSION, API_VERSION);
            
            final Hashtable<String, String> ph = pendingHeaders.get();
            if (ph != null) {
                requestHeaders.putAll(ph);
                // ensure pendingHeaders cleared
                pendingHeaders.remove();
            }
            conn.setHeaders(requestHeaders);
        }
        final ConnectionWrapper wrapper = new ConnectionWrapper(conn);
        final ConfigServiceClient cc = new ConfigServiceClient(wrapper);
        
        currentRequest.set(conn);
        return cc;
    }
    
    /**
     * Returns the client registered as a module of the application object rather than creating
     * one.
     */
    public static ImeApiClient getInstance() {
        final MainApp mainApp = MainApp.getInstance();
        return mainApp.getModule(ImeApiClient.class);
    }
    
    /**
     * Runs every interceptor in registration order and returns res unchanged; one interceptor's
     * failure is printed and stops neither the rest nor the caller.
     */
    private <T> T notifyListeners(T res){
        if (listeners != null) {
            for (final RequestInterceptor li : listeners) {
                try {
                    li.intercept(res);
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }
    
    /**
     * Returns false only when the system reports no active network; if the lookup itself throws,
     * the state is unknown and true is returned so the request is still tried.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        final ConnectivityManager cm;
        try {
            cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null;
        }
        catch (Exception e) {
            // don't know
        }
        return true;
    }
    // ConfigService *
    @Override
    public ConfigResponse loadConfigJson(AppIdentity req) {
        // Throws ApiException with code CODE_5 before any request is built when no network is
        // active.
        ensureNetwork();
        try {
            // Uses the cached base URL exactly as set, with no path appended, the query parameters
            // as a map, and adStreamHandler for encryption and data unwrapping.
            final ConfigService iface = buildRequest(cachedBaseUrl, buildQueryParams(), this.adStreamHandler);
            final ConfigResponse res = iface.loadConfigJson(req);
            return notifyListeners(res);
        }
        finally {
        }
    }
    
    @Override
    public SkinCatalogResponse loadSkinPackageInfos(ClientInfoRequest req) {
        ensureNetwork();
        try {
            final ConfigService iface = 
                    buildServiceRequest("loadSkinPackageInfos", req);
            final SkinCatalogResponse res = iface.loadSkinPackageInfos(req);
            return notifyListeners(res);
        }
        finally {
        }
    }
    
    // ConfigService -

    // StreamHandler *
    @Override
    public void prepareConnection(URLConnection sc) {
    }

    /**
     * Plain AES wrapping without the JSON data unwrapping of the handler fields; here the default
     * key and IV are taken as UTF-8 text rather than passed through HexUtil.toBytes.
     */
    @Override
    public InputStream wrapInputStream(URLConnection connection, InputStream stream) throws IOException {
        final BlockCipher cipher = new AesCipher(DEFAULT_KEY, DEFAULT_IV);
        return new DecryptingInputStream(stream, cipher);
    }
    
    @Override
    public OutputStream wrapOutputStream(URLConnection connection, OutputStream stream)
            throws IOException {
        final BlockCipher cipher = new AesCipher(DEFAULT_KEY, DEFAULT_IV);
        return new EncryptingOutputStream(stream, cipher);
    }
    
    @Override
    public void cleanup() {
        
    }
    
    // StreamHandler -

    @Override
    public String getName() {
        return "ImeServiceApi";
    }
    
    /**
     * Builds baseUrl plus "/" plus apiName, then query parameters for package, version code, the
     * first two characters of the IMEI and locale, and lang when given, e.g. apiName
     * loadSkinPackageInfos with lang set gives
     * .../loadSkinPackageInfos?pkg=..&ver=..&ha=..&lc=..&lang=...
     */
    String buildUrl(String apiName, String lang) {
        String url = baseUrl;
        // Adds no second slash when baseUrl already ends with one; baseUrl must have been set
        // first, or this call fails.
        if (url.endsWith("/")) {
            url = url + apiName;
        }
        else {
            url = url + "/" + apiName;
        }
        final String pkg = AppUtil.getPackageName(context);
        final int vc = AppUtil.getVersionCode(context);
        final String imei = DeviceInfoProvider.getInstance().getImei();
        // A null IMEI, or one shorter than two characters, goes through StringUtil.toSafeString
        // instead of being cut, since substring(0, 2) would throw on it.
        final String head = imei == null || imei.length() < 2 ? 
                StringUtil.toSafeString(imei) : imei.substring(0, 2);
        final String lc = AppUtil.getLocale(context);
        url = url + "?pkg=" + pkg + "&ver=" + vc + "&ha=" + head + "&lc=" + lc;
        // lang is left out entirely, not sent empty, when the request carries no name.
        if (lang != null) {
            url = url + "&lang=" + lang;
        }
        
        return url;
    }

    /**
     * Same identifying values as buildUrl, but as a map for buildRequest instead of a query
     * string, and without lang.
     */
    Map<String, String> buildQueryParams() {
        final Map<String, String> map = new HashMap<>();
        
        final String pkg = AppUtil.getPackageName(context);
        final int vc = AppUtil.getVersionCode(context);
        final String imei = DeviceInfoProvider.getInstance().getImei();
        final String head = imei == null || imei.length() < 2 ? 
                StringUtil.toSafeString(imei) : imei.substring(0, 2);
        final String lc = AppUtil.getLocale(context);
        
        map.put("pkg", pkg);
        map.put("ver", Integer.toString(vc));
        map.put("ha", head);
        map.put("lc", lc);
        return map;
    }
    
    @SneakyThrows
    public void ensureNetwork() {
        if (!isNetworkAvailable(context)) {
            // The empty message leaves the status code as the only sign of why the call failed.
            throw new ApiException("", StatusCode.CODE_5.getCode());
        }
    }
    
    /**
     * 0 means unset: the builders apply a timeout only when it is positive, and the setters reject
     * negatives.
     */
    protected int connectTimeout = 0;
    protected int readTimeout = 0;
    
    public void setConnectTimeout(int connectTimeout) {
        if (connectTimeout < 0) {
            throw new IllegalArgumentException("timeout must >= 0");
        }
        this.connectTimeout = connectTimeout;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Takes effect for requests built after the call; loadConfigJson is unaffected because it
     * always uses adStreamHandler.
     */
    public void setStreamHandler(StreamHandler streamHandler) {
        this.streamHandler = streamHandler;
    }

    public void setReadTimeout(int readTimeout) {
        if (readTimeout < 0) {
            throw new IllegalArgumentException("timeout must >= 0");
        }
        this.readTimeout = readTimeout;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
    
    public void setCachedBaseUrl(String baseUrl) {
        this.cachedBaseUrl = baseUrl;
    }

}
