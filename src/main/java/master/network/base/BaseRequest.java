/*
 * Runs one POST to the server and turns its JSON reply into a bean of type T. A subclass supplies
 * getUrl() and adds to getParams(). execute() queues the call on a shared OkHttp client and posts
 * the reply to the main thread, while request(true) does the same work on the calling thread. Both
 * paths start in begin(), which sets Fetching and captures the generation, and end in handle(),
 * which drops the reply if reset() has bumped the generation since. Success flows through
 * onResult(String), onResult(T) and dispatchResult(null); every failure goes through fail(), then
 * onFailure() and dispatchResult(message).
 */
package master.network.base;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import master.network.bean.BaseBean;
import master.network.bean.JavaBean;
import master.util.AppSettings;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One call to the server: getUrl() and getParams() make it, the reply is parsed into T with Gson
 * (see BaseBean for the envelope), and hooks and listeners run on the main thread.
 */
public abstract class BaseRequest<T extends JavaBean> extends NetworkRequest {

    /** The server's address as the request classes name it. */
    public static final String SERVER = "http://203.0.113.10/";
    /** System property with the address that takes SERVER's place (the stand-in's, here). */
    public static final String SERVER_PROPERTY = "master.api.base";
    /**
     * Used in place of SERVER's prefix when the SERVER_PROPERTY system property is unset.
     */
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    /**
     * One Gson instance is shared by every request; Gson holds no per-call state, so sharing it
     * across threads is fine.
     */
    private static final Gson GSON = new Gson();
    /**
     * Created lazily by client() and shared by every request, so the connection pool and timeouts
     * are common to all of them.
     */
    private static OkHttpClient client;
    /**
     * Created lazily by mainHandler(); replies from enqueued calls are posted through it, so hooks
     * and listeners run on the main thread.
     */
    private static Handler mainHandler;

    /**
     * The last bean stored by onResult(boolean, T). Only reset() clears it, so old data survives a
     * later failed run or a retry.
     */
    private T data;
    /**
     * Stays 0 while fetching or after a success. It is -1 for local and network failures, and
     * otherwise the envelope's nonzero code.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * Set by invalidate(). It is cleared whenever a result is dispatched, and by reset().
     */
    private boolean expired;
    /**
     * The enqueued call, kept so that reset() can cancel it; handle() clears it once the reply
     * arrives.
     */
    private Call call;
    /**
     * Bumped by reset(). begin() returns it and handle() compares against it, so a reply from a
     * run started before a reset is ignored.
     */
    private int generation;

    /** The session id sent with each request: the user's after log-in, else the app's key. */
    public static String getSession() {
        // Prefers the logged-in user's id and falls back to the app's initial id when no user id
        // is found.
        String user = AppSettings.findUserSessionId();
        return user != null ? user : AppSettings.getSessionIdInit();
    }

    /**
     * Returns fresh params holding only PHPSESSID. getParams() starts from these, and subclasses
     * add their fields to the returned instance.
     */
    public static RequestParams getCommonParams() {
        RequestParams params = new RequestParams();
        params.put("PHPSESSID", getSession());
        return params;
    }

    /**
     * Rewrites only URLs that begin with SERVER, keeping the path and query. For example, SERVER +
     * "?urlparam=x" becomes DEFAULT_SERVER + "?urlparam=x" when the property is unset. Any other
     * URL, and null, is returned unchanged.
     */
    public static String resolveUrl(String url) {
        if (url != null && url.startsWith(SERVER)) {
            return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + url.substring(SERVER.length());
        }
        return url;
    }

    /**
     * Synchronized so that two threads asking at once build only one client. The connect timeout
     * is 10 seconds and the read timeout 30 seconds.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
        }
        return client;
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * The endpoint. Only a URL under SERVER is redirected by resolveUrl().
     */
    protected abstract String getUrl();

    /**
     * Overrides call super and add their fields to the returned params.
     */
    protected RequestParams getParams() {
        return getCommonParams();
    }

    /** The HTTP request: a POST of getParams() to getUrl(), multipart when it holds files. */
    protected Request.Builder buildRequest() {
        RequestParams params = getParams();
        RequestBody body;
        // A null from an override is treated as no fields at all.
        if (params == null) {
            params = new RequestParams();
        }
        // Only the files decide the encoding. With no files the body is a urlencoded form; with
        // any file it is multipart, and that multipart body carries every field as well.
        if (params.files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.fields.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.fields.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (String key : params.files.keySet()) {
                String type = params.fileTypes.get(key);
                // A file put without a MIME type is sent as application/octet-stream.
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                // The part's filename is the file's own name, not its key.
                multipart.addFormDataPart(key, params.files.get(key).getName(),
                        RequestBody.create(mediaType, params.files.get(key)));
            }
            body = multipart.build();
        }
        Request.Builder builder = new Request.Builder().url(resolveUrl(getUrl())).post(body);
        // The session goes both as a Cookie header and, through getCommonParams(), as a PHPSESSID
        // form field.
        String session = getSession();
        if (session != null) {
            builder.header("Cookie", "PHPSESSID=" + session);
        }
        return builder;
    }

    /**
     * When true, begin() fails the request before any network call if no user session is found.
     */
    protected boolean requiresLogin() {
        return false;
    }

    /** Starts the request; a request that is already running is left to finish. */
    @Override
    public void execute() {
        // A second execute() while Fetching is ignored, so the listeners get one result per run.
        if (isLoading()) {
            return;
        }
        // begin() returns -1 only after fail() has already reported the login failure to the
        // listeners.
        final int started = begin();
        if (started < 0) {
            return;
        }
        // Building throws for a URL that OkHttp cannot parse, such as an empty getUrl(). That case
        // is reported as a failure instead of propagating.
        try {
            call = client().newCall(buildRequest().build());
        } catch (RuntimeException e) {
            fail(-1, "请求地址错误");
            return;
        }
        // OkHttp runs these callbacks on its own threads. Both hand off through post(), and
        // started travels with the reply so handle() can detect a reset made in between.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                post(started, false, null);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try {
                    // The body is read fully here, off the main thread. An HTTP error status
                    // counts as a failure whatever the body holds.
                    post(started, response.isSuccessful(), response.body() != null ? response.body().string() : null);
                } catch (IOException e) {
                    post(started, false, null);
                } finally {
                    // Closing releases the connection whether or not reading the body succeeded.
                    response.close();
                }
            }
        });
    }

    /** Runs the request; with sync true on the calling thread, returning whether it succeeded. */
    public boolean request(boolean sync) {
        // The asynchronous path always returns false; the outcome arrives through the listeners.
        if (!sync) {
            execute();
            return false;
        }
        // This path takes the same start and finish steps as execute(), but handle(), the hooks
        // and the listeners run on the caller's thread. On Android that thread must not be the
        // main thread, because blocking network I/O is refused there.
        int started = begin();
        if (started < 0) {
            return false;
        }
        // try-with-resources closes the response. The RuntimeException case also covers a URL that
        // cannot be built.
        try (Response response = client().newCall(buildRequest().build()).execute()) {
            handle(started, response.isSuccessful(), response.body() != null ? response.body().string() : null);
        } catch (IOException | RuntimeException e) {
            handle(started, false, null);
        }
        // True only if the reply parsed and, for an envelope, its code was 0.
        return isSuccess();
    }

    /**
     * Synchronized with reset(), so the Fetching status and the returned generation belong to the
     * same moment. Error state from an earlier run is cleared here; data is not.
     */
    private synchronized int begin() {
        if (requiresLogin() && AppSettings.findUserSessionId() == null) {
            fail(-1, "请先登录");
            return -1;
        }
        errorCode = 0;
        errorMessage = null;
        setStatus(Status.Status_Fetching);
        return generation;
    }

    /**
     * Only the raw body is captured, so parsing and the hooks happen later on the main thread.
     */
    private void post(final int started, final boolean ok, final String body) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                handle(started, ok, body);
            }
        });
    }

    private void handle(int started, boolean ok, String body) {
        if (started != generation) {
            return; // reset while running: the reply is dropped
        }
        // The call has finished, so reset() no longer needs to cancel it.
        call = null;
        // A non-2xx status or a missing body is a connection failure. An empty body string still
        // goes on to parsing.
        if (!ok || body == null) {
            fail(-1, "网络连接失败");
        } else {
            // Always passes true, because this point is reached only for a successful HTTP reply.
            onResult(true, body);
        }
    }

    /** Raw reply hook: parses the body into T and hands it to onResult(boolean, T). */
    protected void onResult(boolean success, String body) {
        T bean;
        try {
            // T is erased at run time, so getBeanType() supplies the class to parse into.
            bean = GSON.fromJson(body, getBeanType());
        } catch (JsonParseException e) {
            fail(-1, "数据格式错误");
            return;
        }
        // Gson returns null for an empty body, so "" ends here as a format failure.
        if (bean == null) {
            fail(-1, "数据格式错误");
        } else if (bean instanceof BaseBean && ((BaseBean) bean).code != 0) {
            fail(((BaseBean) bean).code, ((BaseBean) bean).msg);
        } else {
            onResult(true, bean);
            // after the hook, so that the listeners see what an override stores after super
            dispatchResult(null);
        }
    }

    /** Typed reply hook, called with a parsed bean only; the listeners hear of it once it returns. */
    protected void onResult(boolean success, T bean) {
        // Overrides that keep extra state should still call super, so that getData(), isEmpty()
        // and the success message see the bean.
        data = bean;
    }

    /** Hook run when a request fails, before the listeners hear of it. */
    protected void onFailure() {
    }

    /**
     * Every failure, local or from the server, passes through here. A null message becomes ""
     * because dispatchResult() reads null as success.
     */
    private void fail(int code, String message) {
        errorCode = code;
        errorMessage = message != null ? message : "";
        onFailure();
        dispatchResult(errorMessage);
    }

    /** Ends the request: a null message is success, any other the failure's text. */
    protected void dispatchResult(String message) {
        // Any finished result, success or failure, clears the stale flag.
        expired = false;
        if (message == null) {
            setStatus(Status.Status_Success);
            // a success's message is the reply's msg, if it gives one (BindPhotoActivity shows it)
            notifyListeners(RequestStatus.Success, data instanceof BaseBean ? ((BaseBean) data).msg : null);
        } else {
            setStatus(Status.Status_Failed);
            notifyListeners(RequestStatus.Failed, message);
        }
    }

    /**
     * Resolves the bean class in two steps. First it takes the return type of the public
     * getData(), which a subclass narrows by overriding it. Otherwise it uses the first concrete
     * type argument in the superclass chain. For RequestAddBarrage, getData() erases to JavaBean,
     * so the walk finds BaseRequest<RequestAddBarrage.StructBean> and returns StructBean.
     */
    private Type getBeanType() {
        try {
            Class<?> declared = getClass().getMethod("getData").getReturnType();
            if (declared != JavaBean.class) {
                return declared;
            }
        } catch (NoSuchMethodException e) {
            // getData() is public on BaseRequest, so getMethod() always finds it for a subclass.
            throw new IllegalStateException(e);
        }
        Class<?> c = getClass();
        while (c != null) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A type variable, such as T passed on by an intermediate generic class, is
                // skipped and the walk moves up one level.
                if (!(arg instanceof java.lang.reflect.TypeVariable)) {
                    return arg;
                }
            }
            c = c.getSuperclass();
        }
        return BaseBean.class; // a request that names no bean type reads the plain envelope
    }

    /**
     * Behaves exactly like execute(): it does nothing while a run is in flight and keeps the old
     * data until new data arrives.
     */
    public void retry() {
        execute();
    }

    /** Forgets the outcome; a running call's reply is dropped. */
    public synchronized void reset() {
        // The generation is bumped first, so handle() drops any reply already posted to the main
        // thread even if cancel() comes too late.
        generation++;
        if (call != null) {
            call.cancel();
            call = null;
        }
        data = null;
        errorCode = 0;
        errorMessage = null;
        expired = false;
        // No listener is told of a reset.
        setStatus(Status.Status_Init);
    }

    /**
     * The reset frees a running request, so the following execute() is not skipped as loading.
     */
    public void reload() {
        reset();
        execute();
    }

    /** Marks the data as stale, so that lists fetch it again. */
    public void invalidate() {
        // This only sets the flag; nothing is fetched here, and the next dispatched result clears
        // it.
        expired = true;
    }

    public T getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * True when a run succeeded but no bean was stored, for example when an override of
     * onResult(boolean, T) does not call super.
     */
    public boolean isEmpty() {
        return isSuccess() && data == null;
    }
}
