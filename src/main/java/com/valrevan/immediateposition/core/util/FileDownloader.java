/*
 * Downloads files over HTTP into a local directory through one shared OkHttp client and reports
 * progress to a DownloadListener. Each public download method enqueues a request. Its callback
 * runs on an OkHttp worker thread, not the caller's, and streams the body to a file in 2 KB reads,
 * calling onDownloading after each read and then onDownloadSuccess or onDownloadFailed. The
 * methods differ in how they pick the file name: a caller name plus the URL extension, the
 * Content-Disposition header with a fallback, or that header alone after a POST. Every target path
 * passes through resolveInDirectory, which refuses names that leave the directory.
 */
package com.valrevan.immediateposition.core.util;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.valrevan.immediateposition.net.HeaderInterceptor;
import com.valrevan.immediateposition.net.DownloadHeaderInterceptor;
import com.valrevan.immediateposition.net.NetConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class FileDownloader {

    /**
     * Built once in the private constructor and shared by every download the singleton starts.
     */
    private final OkHttpClient client;
    /**
     * Created lazily by getInstance; the private constructor leaves no other way to get an
     * instance.
     */
    private static FileDownloader instance;

    private FileDownloader() {
        // All three timeouts are 60 seconds. HeaderInterceptor and NetConfig are application
        // interceptors, which OkHttp runs once per call, while DownloadHeaderInterceptor is a
        // network interceptor, run for each request sent on the wire, including redirects.
        client = new OkHttpClient
                .Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new NetConfig())
                .addNetworkInterceptor(new DownloadHeaderInterceptor()).build();

    }

    /**
     * Returns the text after the first "filename=" up to the next ';' or the end, trimmed, or null
     * when there is no match; "attachment; filename= a.pdf ; size=3" gives "a.pdf". Any quotes
     * stay part of the result, and a null argument makes matcher throw NullPointerException.
     */
    public static String parseFileName(String contentDisposition) {
        // 使用正则表达式来解析文件名
        String fileName = null;
        Pattern pattern = Pattern.compile("filename=([^;]+)");
        Matcher matcher = pattern.matcher(contentDisposition);
        if (matcher.find()) {
            fileName = matcher.group(1).trim();
        }
        return fileName;
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                // Checked again under the lock so that a thread that waited while another created
                // the instance does not build a second client.
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    public void download(final String url, String dirName, String fileName, DownloadListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        // 根据请求创建一个Call对象
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // 请求失败处理
                LogUtils.e("");
                // Reached for connection errors, timeouts and cancellation; HTTP error statuses
                // arrive in onResponse instead.
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                if (response.body() == null) return;
                // Statuses outside 200-299 close the response here, releasing the connection, and
                // are reported as failures before any file is touched.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                InputStream is = null;
                byte[] buffer = new byte[2048];
                int len;
                FileOutputStream fileOutputStream = null;
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();

                    File directoryFile = new File(dirName);
                    if (!directoryFile.exists()) {
                        // mkdir creates only the last path level and its result is not checked; if
                        // the directory still does not exist, opening the output stream throws and
                        // the catch reports failure.
                        directoryFile.mkdir();//新建文件夹
                    }
                    // resolveInDirectory throws IOException for a name that leaves dirName, which
                    // the catch below turns into onDownloadFailed.
                    File downloadedFile = resolveInDirectory(dirName, fileName + "." + getFileExtension(url));
                    // contentLength is -1 when the server sends no length, so in that case the
                    // body is always downloaded.
                    if (total >= 0 && downloadedFile.exists() && downloadedFile.length() >= total) {
                        // Example: a 5000-byte file already on disk with a Content-Length of 4096
                        // goes to the listener as is, and finally closes the unread body.
                        listener.onDownloadSuccess(downloadedFile);
                    } else {
                        // FileOutputStream truncates any shorter, partial file left by an earlier
                        // attempt, so the download starts again from byte zero.
                        fileOutputStream = new FileOutputStream(downloadedFile);
                        long sum = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                            sum += len;
                            // This is the percent of total: 1024 of 4096 bytes gives 25. With
                            // an unknown total the value is 0.
                            int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                            // Called once per read, so a 1 MB body gives at least 512 calls with 2
                            // KB reads, all on the OkHttp thread.
                            listener.onDownloading(total, progress);
                        }
                        fileOutputStream.flush();
                        listener.onDownloadSuccess(downloadedFile);
                    }


                } catch (Exception e) {
                    // Any exception lands here, including one thrown by the listener's own
                    // callbacks, so a listener that throws in onDownloadSuccess also gets
                    // onDownloadFailed.
                    listener.onDownloadFailed();
                } finally {

                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the file be closed; close errors are only printed.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fileOutputStream != null)
                            fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Works like download but always writes the body. It names the file from Content-Disposition
     * and falls back to defalutFileName when the header or its filename= part is missing.
     */
    public void downloadByDisposition(final String url, String dirName, String packId, String defalutFileName, DownloadListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        // 根据请求创建一个Call对象
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // 请求失败处理
                LogUtils.e("");
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                if (response.body() == null) return;
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                InputStream is = null;
                byte[] buffer = new byte[2048];
                int len;
                FileOutputStream fileOutputStream = null;
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();

                    File directoryFile = new File(dirName);
                    if (!directoryFile.exists()) {
                        directoryFile.mkdir();//新建文件夹
                    }
                    String header = response.headers().get("Content-Disposition");
                    String fileName = header != null ? parseFileName(header) : null;
                    if (fileName == null) fileName = defalutFileName;
                    File downloadedFile = resolveInDirectory(dirName, fileName);
                    fileOutputStream = new FileOutputStream(downloadedFile);
                    long sum = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        sum += len;
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        listener.onDownloading(total, progress);
                    }
                    fileOutputStream.flush();
                    listener.onDownloadSuccess(downloadedFile);

                } catch (Exception e) {
                    listener.onDownloadFailed();
                } finally {

                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fileOutputStream != null)
                            fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * POSTs body to api and saves the reply under its Content-Disposition name. A network failure
     * is reported through onDownloadFailed.
     */
    public void postAndDownload(String api, String dirName, RequestBody body, DownloadListener listener) {
        Request request = new Request.Builder()
                .url(api)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() == null) return;
                InputStream is = null;
                byte[] buffer = new byte[2048];
                int len;
                FileOutputStream fileOutputStream = null;
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File directoryFile = new File(dirName);
                    if (!directoryFile.exists()) {
                        directoryFile.mkdir();//新建文件夹
                    }
                    String header = response.headers().get("Content-Disposition");
                    // There is no fallback name here. Without the header, parseFileName gets null
                    // and throws; a header without filename= gives a null name that File rejects.
                    // Both cases end in onDownloadFailed.
                    String fileName = parseFileName(header);
                    File downloadedFile = resolveInDirectory(dirName, fileName);
                    fileOutputStream = new FileOutputStream(downloadedFile);
                    long sum = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        sum += len;
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        listener.onDownloading(total, progress);
                    }
                    fileOutputStream.flush();
                    listener.onDownloadSuccess(downloadedFile);

                } catch (Exception e) {
                    listener.onDownloadFailed();
                } finally {

                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fileOutputStream != null)
                            fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Compares canonical paths, which resolve "..", "." and symbolic links, so "../x" or
     * "sub/../../x" is refused. The separator is appended so that with dirName "/data/dl",
     * "/data/dl2/x" does not pass as inside it, and a name that resolves to the directory itself
     * fails too.
     */
    private static File resolveInDirectory(String dirName, String fileName) throws IOException {
        File directory = new File(dirName);
        File file = new File(directory, fileName);
        String directoryPath = directory.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(directoryPath + File.separator)) {
            throw new IOException("File is outside of the download directory: " + fileName);
        }
        return file;
    }

    /**
     * Called on OkHttp's callback thread, so implementations that touch views must switch to the
     * main thread themselves.
     */
    public interface DownloadListener {
        void onDownloadSuccess(File file);

        /**
         * fileLength is the Content-Length, or -1 when it is unknown, in which case progress stays
         * 0.
         */
        void onDownloading(long fileLength, int progress);

        void onDownloadFailed();
    }

    /**
     * Takes everything after the last '.' of the URL's path when its last segment has one, else of
     * the whole URL. "a/b.apk" and "b.apk?v=1.2" give "apk", "get?file=c.jpg" gives "jpg", and a
     * URL with no dot comes back whole.
     */
    @NonNull
    private String getFileExtension(String url) {
        String path = url.split("\\?")[0];
        String[] strings = (path.lastIndexOf('.') > path.lastIndexOf('/') ? path : url).split("\\.");
        return strings[strings.length - 1];
    }

}
