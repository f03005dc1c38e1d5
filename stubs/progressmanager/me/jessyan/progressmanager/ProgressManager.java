/*
 * Stand-in for me.jessyan.progressmanager.ProgressManager (ProgressManager library).
 * Why: the library is not served. Written from the app's callers (NetRequest, ImageLoader,
 * NetUpload): an OkHttp interceptor that counts the bytes written to / read from a URL and reports
 * them to the listeners registered for that URL, on the main thread.
 */
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Counts request and response body bytes in a network interceptor added by with(), and posts the
 * counts on the main thread to listeners registered by URL. It matches the library in its main
 * points: one shared instance, and listeners looked up by the request's URL. It differs in the two
 * places commented below.
 */
public class ProgressManager {

    private static volatile ProgressManager instance;

    /**
     * Listeners by normalised URL. A listener hears the next transfer of its URL; it is dropped
     * when that transfer has finished or failed.
     */
    private final Map<String, List<ProgressListener>> requestListeners = new HashMap<>();
    /**
     * Listeners sit in a plain HashMap and nothing here ever removes them. The library keeps them
     * in a WeakHashMap keyed by URL instead.
     */
    private final Map<String, List<ProgressListener>> responseListeners = new HashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Interceptor interceptor = this::intercept;

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        if (instance == null) {
            synchronized (ProgressManager.class) {
                if (instance == null) {
                    instance = new ProgressManager();
                }
            }
        }
        return instance;
    }

    /**
     * Puts the counting interceptor into the client being built.
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        builder.addNetworkInterceptor(interceptor);
        return builder;
    }

    /**
     * Listens to the upload (request body) of the URL.
     */
    public void addRequestListener(String url, ProgressListener listener) {
        add(requestListeners, url, listener);
    }

    /**
     * Listens to the download (response body) of the URL.
     */
    public void addResponseListener(String url, ProgressListener listener) {
        add(responseListeners, url, listener);
    }

    private void add(Map<String, List<ProgressListener>> map, String url, ProgressListener listener) {
        if (url == null || listener == null) return;
        synchronized (map) {
            String key = normalise(url);
            List<ProgressListener> list = map.get(key);
            if (list == null) {
                list = new ArrayList<>();
                map.put(key, list);
            }
            list.add(listener);
        }
    }

    private static String normalise(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        return httpUrl != null ? httpUrl.toString() : url;
    }

    /**
     * The listeners registered for the URL so far; they stay registered for later transfers of it.
     */
    private List<ProgressListener> take(Map<String, List<ProgressListener>> map, String key) {
        synchronized (map) {
            List<ProgressListener> list = map.get(key);
            return list == null || list.isEmpty() ? null : new ArrayList<>(list);
        }
    }

    private Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String key = request.url().toString();

        List<ProgressListener> upload = request.body() != null ? take(requestListeners, key) : null;
        if (upload != null) {
            request = request.newBuilder()
                    .method(request.method(), new CountingRequestBody(request.body(), new Reporter(upload)))
                    .build();
        }

        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            List<ProgressListener> download = take(responseListeners, key);
            if (download != null) {
                new Reporter(download).error(e);
            }
            throw e;
        }

        List<ProgressListener> download = response.body() != null ? take(responseListeners, key) : null;
        if (download != null) {
            response = response.newBuilder()
                    .body(new CountingResponseBody(response.body(), new Reporter(download)))
                    .build();
        }
        return response;
    }

    /**
     * Sends the progress of one transfer to its listeners on the main thread, at most once per
     * percent step (and always at the end).
     */
    private class Reporter {
        private final List<ProgressListener> listeners;
        private final long id = nextId.getAndIncrement();
        private int lastPercent = -2;
        private boolean done;

        Reporter(List<ProgressListener> listeners) {
            this.listeners = listeners;
        }

        /**
         * A report goes out only when the whole percent changes, plus once at the finish. The
         * library instead throttles reports by a refresh interval, 150 ms by default.
         */
        void progress(long current, long length, boolean finish) {
            if (done) return;
            ProgressInfo info = new ProgressInfo(id, current, length, finish);
            int percent = info.getPercent();
            if (!finish && percent == lastPercent) return;
            lastPercent = percent;
            done = finish;
            handler.post(() -> {
                for (ProgressListener listener : listeners) {
                    listener.onProgress(info);
                }
            });
        }

        void error(Exception e) {
            if (done) return;
            done = true;
            handler.post(() -> {
                for (ProgressListener listener : listeners) {
                    listener.onError(id, e);
                }
            });
        }
    }

    private static class CountingRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final Reporter reporter;

        CountingRequestBody(RequestBody delegate, Reporter reporter) {
            this.delegate = delegate;
            this.reporter = reporter;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long length = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    reporter.progress(written, length, length > 0 && written >= length);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            try {
                delegate.writeTo(buffered);
                buffered.flush();
            } catch (IOException e) {
                reporter.error(e);
                throw e;
            }
            reporter.progress(length, length, true);
        }
    }

    private static class CountingResponseBody extends ResponseBody {
        private final ResponseBody delegate;
        private final Reporter reporter;
        private BufferedSource source;

        CountingResponseBody(ResponseBody delegate, Reporter reporter) {
            this.delegate = delegate;
            this.reporter = reporter;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(counting(delegate.source()));
            }
            return source;
        }

        private Source counting(Source source) {
            final long length = contentLength();
            return new ForwardingSource(source) {
                long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count;
                    try {
                        count = super.read(sink, byteCount);
                    } catch (IOException e) {
                        reporter.error(e);
                        throw e;
                    }
                    if (count == -1) {
                        reporter.progress(read, read, true);
                    } else {
                        read += count;
                        reporter.progress(read, length, false);
                    }
                    return count;
                }
            };
        }
    }
}
