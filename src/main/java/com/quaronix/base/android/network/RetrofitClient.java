/*
 * Holds base URLs in static fields and builds Retrofit service proxies on top of them. setBaseUrls
 * must run before any create method. Form-encoded services take their client from one class-wide
 * OkHttp builder, while the JSON service builds a fresh one on each call. Both kinds log full
 * bodies through HttpLogger, force POST in an interceptor, parse with lenient Gson and support
 * RxJava2 return types.
 */
package com.quaronix.base.android.network;

import android.text.TextUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.quaronix.base.android.utils.JsonFormatter;
import com.quaronix.base.android.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitClient {

  private static String TAG = RetrofitClient.class.getSimpleName();

  public static String mainBaseUrl;
  private static String defaultBaseUrl;
  private static String secondaryBaseUrl;
  private static String tertiaryBaseUrl;
  private static String quaternaryBaseUrl;
  private static String quinaryBaseUrl;

  //数据源接口
  private static String sourceBaseUrl;

  private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

  /**
   * Maps url1 to default, url2 to secondary, url3 to tertiary, url4 to quaternary and url5 to
   * quinary. It must run before any create method, since Retrofit rejects a null base URL.
   */
  public static void setBaseUrls(String main,
                                 String url1,
                                 String url2,
                                 String url3,
                                 String url4, String url5) {
    mainBaseUrl = main;
    defaultBaseUrl = url1;
    secondaryBaseUrl = url2;
    tertiaryBaseUrl = url3;
    quaternaryBaseUrl = url4;
    quinaryBaseUrl = url5;
  }

  public static String getDefaultBaseUrl() {
    return defaultBaseUrl;
  }

  public static void setDefaultBaseUrl(String baseUrl) {
    defaultBaseUrl = baseUrl;
  }

  public static String getSecondaryBaseUrl() {
    return secondaryBaseUrl;
  }

  /**
   * Lazily puts in a built-in default when nothing, or an empty string, was set; a later
   * setSourceBaseUrl overrides it.
   */
  public static String getSourceBaseUrl() {
    if (TextUtils.isEmpty(sourceBaseUrl)) {
      sourceBaseUrl = "https://source.app.example/";
    }
    return sourceBaseUrl;
  }

  public static void setSourceBaseUrl(String baseUrl) {
    sourceBaseUrl = baseUrl;
  }

  public static <S> S createService(Class<S> serviceClass) {
    return createRetrofitService(serviceClass, defaultBaseUrl, null);
  }

  /**
   * Builds on tertiaryBaseUrl, the url3 argument of setBaseUrls.
   */
  public static <S> S createSecondaryService(Class<S> serviceClass) {
    return createRetrofitService(serviceClass, tertiaryBaseUrl, null);
  }

  /**
   * Builds on quinaryBaseUrl, the url5 argument.
   */
  public static <S> S createTertiaryService(Class<S> serviceClass) {
    return createRetrofitService(serviceClass, quinaryBaseUrl, null);
  }

  /**
   * Builds on quaternaryBaseUrl, the url4 argument, as a JSON service. secondaryBaseUrl is only
   * returned by its getter.
   */
  public static <S> S createQuaternaryService(Class<S> serviceClass) {
    return createJsonService(serviceClass, quaternaryBaseUrl, null);
  }

  /**
   * Form-encoded variant. Its client comes from the class-wide httpClientBuilder rather than a
   * fresh builder as in createJsonService.
   */
  public static <S> S createRetrofitService(Class<S> serviceClass, String baseUrl, String authToken) {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    httpClientBuilder.addInterceptor(interceptor).interceptors().add(new Interceptor() {

      @Override
      public Response intercept(Interceptor.Chain chain) throws IOException {
        // Rewrites every request as a POST that carries the original body. header() replaces any
        // Content-Type or Content-Encoding that the service method set.
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Content-Encoding", "gzip")
                .post(original.body());
        Request request = requestBuilder.build();
        return chain.proceed(request);
      }
    });
    // Lenient Gson accepts slightly malformed JSON, and the RxJava2 adapter lets service methods
    // return Rx types as well as Call.
    Gson gson = new GsonBuilder().setLenient().create();
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClientBuilder.build())
            .build();
    return retrofit.create(serviceClass);
  }

  public static <S> S createJsonService(Class<S> serviceClass, String baseUrl, String authToken) {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    httpClientBuilder.addInterceptor(interceptor).addInterceptor(new Interceptor() {
      @Override
      public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .post(original.body());
        Request request = requestBuilder.build();
        return chain.proceed(request);
      }
    });
    Gson gson = new GsonBuilder().setLenient().create();
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClientBuilder.build())
            .build();
    return retrofit.create(serviceClass);
  }

  // 收集一次请求的日志，并在请求结束时输出格式化后的内容
  private static class HttpLogger implements HttpLoggingInterceptor.Logger {

    /**
     * Collects every log line of one exchange and is reset only when a "--> POST" request line
     * arrives.
     */
    private StringBuffer logBuffer = new StringBuffer();

    /**
     * Keeps the raw, unformatted JSON lines of the same exchange.
     */
    private StringBuffer jsonBuffer = new StringBuffer();

    @Override
    public void log(String message) {
      // Any exception, including one from a null message, is dropped so that logging cannot break
      // the request.
      try {
        if (message.startsWith("--> POST")) {
          logBuffer.setLength(0);
          jsonBuffer.setLength(0);
        }
        // Treats a line as JSON only when it starts and ends with a matching brace or bracket,
        // e.g. {"code":0}.
        if ((message.startsWith("{") && message.endsWith("}"))
                || (message.startsWith("[") && message.endsWith("]"))) {
          jsonBuffer.append(message);
          message = JsonFormatter.formatJson(message);
        }
        logBuffer.append(message.concat("\n"));
        // Checked after formatting, which leaves this marker line unchanged. It flushes the
        // formatted log and then the raw JSON as two debug entries.
        if (message.startsWith("<-- END HTTP")) {
          LogUtils.debugObject(logBuffer.toString());
          LogUtils.debugObject("original json:" + jsonBuffer.toString());
        }
      } catch (Exception e) {
      }
    }
  }
}
