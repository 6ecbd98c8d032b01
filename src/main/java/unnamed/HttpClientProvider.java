package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.weldania.R;
import com.weldania.dataMng.WeldaNiaAPIService;
import com.weldania.dataMng.WeldaNiaFileService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the HTTP client and the Retrofit services of the app's server. The server's base URL is
 * the default preference "server_url" (R.string.server_url when unset); the services are rebuilt
 * when it changes. Keeps the application context for the calls that have none.
 */
public final class HttpClientProvider {

    public static final String KEY_SERVER_URL = "server_url";

    private static final long TIMEOUT_SECONDS = 30;

    private static Context appContext;
    private static OkHttpClient client;
    private static String serviceUrl;
    private static WeldaNiaAPIService apiService;
    private static WeldaNiaFileService fileService;

    private HttpClientProvider() {
    }

    /**
     * Keeps the application context of the given one.
     */
    public static synchronized void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    public static synchronized Context getAppContext() {
        return appContext;
    }

    /**
     * The server's base URL, always ending with "/".
     */
    public static String getBaseUrl(Context context) {
        init(context);
        Context ctx = context != null ? context : appContext;
        String url = PreferenceManager.getDefaultSharedPreferences(ctx)
                .getString(KEY_SERVER_URL, null);
        if (TextUtils.isEmpty(url)) {
            url = ctx.getString(R.string.server_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static synchronized WeldaNiaAPIService getApiService(Context context) {
        build(getBaseUrl(context));
        return apiService;
    }

    public static synchronized WeldaNiaFileService getFileService(Context context) {
        build(getBaseUrl(context));
        return fileService;
    }

    /**
     * The id sent with a search analytics event: the id of the user who searched (the user_id the
     * client sends to the server), "0" when nobody is signed in.
     */
    public static String getAnalyticsParam() {
        Context context = getAppContext();
        return String.valueOf(context != null ? Preferences.getUserId(context) : 0);
    }

    private static void build(String baseUrl) {
        if (apiService != null && baseUrl.equals(serviceUrl)) {
            return;
        }
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(WeldaNiaAPIService.class);
        fileService = retrofit.create(WeldaNiaFileService.class);
        serviceUrl = baseUrl;
    }
}
