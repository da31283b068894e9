// Stand-in for com.lzy.okgo.request.PostRequest (OkGo 3.x): a POST with headers, form fields and files.
package com.lzy.okgo.request;

import android.os.Handler;
import android.webkit.MimeTypeMap;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest<T> {
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final List<FilePart> files = new ArrayList<>();
    private boolean multipart;

    private static final class FilePart {
        final String key;
        final File file;
        final String fileName;

        FilePart(String key, File file, String fileName) {
            this.key = key;
            this.file = file;
            this.fileName = fileName;
        }
    }

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> headers(String key, String value) {
        headers.set(key, value == null ? "" : value);
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, File file, String fileName) {
        files.add(new FilePart(key, file, fileName));
        return this;
    }

    /** Sends the fields as multipart/form-data even without files. */
    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    private RequestBody buildBody() {
        if (!multipart && files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        for (FilePart part : files) {
            body.addFormDataPart(part.key, part.fileName, RequestBody.create(guessType(part.fileName), part.file));
        }
        return body.build();
    }

    private static MediaType guessType(String fileName) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(fileName == null ? "" : fileName.replace(" ", ""));
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    /** Sends the request; the callback hears upload progress, then success or error, then finish. */
    public void execute(final Callback<T> callback) {
        // Unlike OkGo, which calls onStart on the main thread before sending and can use a cache
        // and retries, this stub sends straight away with neither.
        final Handler delivery = OkGo.getInstance().getDelivery();
        final RequestBody body = new ProgressRequestBody(buildBody(), progress ->
                delivery.post(() -> callback.uploadProgress(progress)));
        Request request = new Request.Builder().url(url).headers(headers.build()).post(body).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(Response.<T>error(-1, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                try {
                    // Every status outside 200 to 299 becomes an error here, whereas OkGo fails
                    // only 404 and 5xx this way and hands other answers, such as 400, to
                    // convertResponse.
                    if (!response.isSuccessful()) {
                        deliver(Response.<T>error(code, new IOException("HTTP " + code)), false);
                        return;
                    }
                    deliver(Response.success(callback.convertResponse(response), code), true);
                } catch (Throwable t) {
                    deliver(Response.<T>error(code, t), false);
                } finally {
                    response.close();
                }
            }

            private void deliver(Response<T> result, boolean success) {
                delivery.post(() -> {
                    if (success) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                    callback.onFinish();
                });
            }
        });
    }

    /** Counts the bytes written out and reports them through {@link Progress}. */
    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final Progress.ProgressListener listener;

        ProgressRequestBody(RequestBody delegate, Progress.ProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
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
            final Progress progress = new Progress();
            progress.totalSize = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    Progress.updateProgressWithTotal(progress, byteCount, listener);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
