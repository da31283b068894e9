// Stand-in for zlc.season.rxdownload2.RxDownload (RxDownload 2.x): downloads a URL to a file with OkHttp, reporting progress.
package zlc.season.rxdownload2;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import zlc.season.rxdownload2.entity.DownloadStatus;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * download(url, saveName) fetches the URL into the save path when subscribed, emitting a
 * {@link DownloadStatus} each time the percentage moves, and completes once the file is complete.
 * Disposing cancels the transfer; a partial file is not kept.
 */
public class RxDownload {
    private static volatile RxDownload instance;

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private String defaultSavePath;

    private RxDownload(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RxDownload getInstance(Context context) {
        if (instance == null) {
            synchronized (RxDownload.class) {
                if (instance == null) {
                    instance = new RxDownload(context);
                }
            }
        }
        return instance;
    }

    /** The folder that downloads go to; without one, the app's external Downloads folder. */
    public RxDownload defaultSavePath(String savePath) {
        defaultSavePath = savePath;
        return this;
    }

    private File saveDir() {
        if (defaultSavePath != null) {
            return new File(defaultSavePath);
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : context.getFilesDir();
    }

    public Observable<DownloadStatus> download(String url, String saveName) {
        return Observable.create(emitter -> {
            File dir = saveDir();
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File target = new File(dir, saveName);
            File partial = new File(dir, saveName + ".download");
            Call call = client.newCall(new Request.Builder().url(url).build());
            emitter.setCancellable(call::cancel);
            boolean complete = false;
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                long total = body.contentLength();
                long done = 0;
                long lastPercent = -1;
                emitter.onNext(new DownloadStatus(0, total));
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        DownloadStatus status = new DownloadStatus(done, total);
                        if (status.getPercentNumber() != lastPercent) {
                            lastPercent = status.getPercentNumber();
                            emitter.onNext(status);
                        }
                    }
                }
                if (total > 0 && done != total) {
                    throw new IOException("Incomplete download: " + done + " of " + total + " bytes");
                }
                if ((target.exists() && !target.delete()) || !partial.renameTo(target)) {
                    throw new IOException("Cannot write " + target);
                }
                complete = true;
                emitter.onNext(new DownloadStatus(done, done));
                emitter.onComplete();
            } finally {
                // The partial file is deleted after any failure or disposal, so each call starts
                // again from byte zero with a single plain GET, whereas RxDownload itself can
                // resume an interrupted download from where it stopped.
                if (!complete) {
                    partial.delete();
                }
            }
        });
    }
}
