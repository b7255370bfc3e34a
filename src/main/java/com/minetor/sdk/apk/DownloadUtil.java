/*
 * Downloads an APK over HTTP on a background task, shows its progress in a single updating
 * notification, and then helps install it. downloadApk starts a MyAsyncTask, which streams the
 * response into the given file path and reports each whole-percent change to the notification. The
 * result is logged as a JSON status through sendMessage. At 100% the notification gets a tap
 * action that broadcasts the file path. installApk checks the unknown-sources permission first and
 * only then launches the system installer.
 */
package com.minetor.sdk.apk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.minetor.sdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class DownloadUtil {
    /**
     * Created lazily by getInstance on its first call and returned on every later call.
     */
    private static DownloadUtil instance;
    private static final int SUCCESS_CODE = 1;
    private static final int FAIL_CODE = 0;
    private static final String TAG = "DownloadUtil";
    private Activity mActivity;



    public static DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * Inner (non-static) class, so it can call the outer sendMessage. Each instance runs one
     * download to the path given at construction.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, Integer> {

        private NotificationManager notificationManager;
        private Notification.Builder notification;
        private NotificationCompat.Builder compatNotification;

        @Override
        protected void onCancelled(Integer integer) {
            super.onCancelled(integer);
        }

        private Context context;
        private String path;

        /**
         * Builds the notification here, before execute, so the builder already exists when the
         * first onProgressUpdate reaches showNotice.
         */
        public MyAsyncTask(Context context, String path) {
            this.context = context;
            this.path = path;
            createNotice(context);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns the number of bytes written on success, or -1 after any IOException, including a
         * non-200 response; onPostExecute branches on that sign.
         */
        @Override
        protected Integer doInBackground(String... urls) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        int totalLength = 0;
        try {
            Log.e(TAG, "doInBackground: " + urls[0]);
            URL url = new URL(urls[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(50000);
            urlConnection.connect();
            // Only an exact 200 is treated as a download; any other code goes to the throw below
            // so the failure path runs.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
                outputStream = new FileOutputStream(path);
                byte[] data = new byte[1024];
                int length;
                int progress = 0;
                // getContentLength gives -1 when the server sends no length; the total > 0 guard
                // then leaves progress at 0.
                long total = urlConnection.getContentLength();
                totalLength = 0;
                int oldProgress = 0;
                // Reads in 1024-byte chunks. For example, with total 2048, the first chunk gives
                // (1024 / 2048) * 100 = 50 and the second gives 100.
                while ((length = inputStream.read(data)) != -1) {
                    totalLength += length;
                    if (total > 0) {
                        progress = (int) ((totalLength / (float) total) * 100);
                    }
                    // Publishes only when the integer percent changes, so the notification is
                    // updated at most about 100 times. With an unknown length the progress stays
                    // 0, matches oldProgress, and nothing is ever published.
                    if (progress != oldProgress) {
                        publishProgress(progress);
                        oldProgress = progress;
                    }
                    outputStream.write(data, 0, length);
                }
            } else {
                throw new IOException("HTTP " + urlConnection.getResponseCode());
            }
        } catch (IOException e) {
            e.printStackTrace();
            sendMessage(FAIL_CODE, e.getMessage(), path);
            // Marks failure so onPostExecute skips the success toast and message; FAIL_CODE has
            // already been logged on this background thread.
            totalLength = -1;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // A successful empty body returns 0, which is not negative, so it still counts as a
        // completed download.
        return totalLength;
    }

        /**
         * Runs on the main thread with the value from publishProgress and forwards it to the
         * notification.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.e(TAG, "当前进度" + values[0] + "%");
            showNotice(values[0]);
        }

        @Override
        protected void onPostExecute(Integer totalLength) {
            super.onPostExecute(totalLength);
            // -1: the download failed and FAIL_CODE has been sent.
            if (totalLength < 0) {
                return;
            }
            Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
            showNotice(100);
            Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
            sendMessage(SUCCESS_CODE, "下载完成", path);
        }

        /**
         * Updates whichever builder createNotice made for this SDK level. Both branches reuse
         * NOTIFICATION_ID, so each call replaces the same notification instead of adding a new
         * one.
         */
        private void showNotice(int progress) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (this.notification != null) {
                    this.notification.setProgress(100, progress, false);
                    this.notification.setContentText(progress + "%");
                    // Only the final update gets a tap action: a broadcast to
                    // NotificationClickReceiver carrying the downloaded file path.
                    if (progress == 100) {
                        Intent intent = new Intent(context, NotificationClickReceiver.class);
                        intent.putExtra("path", this.path);
                        this.notification.setContentText("下载完成");
                        // FLAG_UPDATE_CURRENT with the fixed REQUEST_CODE makes an existing
                        // matching PendingIntent take this path extra rather than keep an older
                        // one.
                        PendingIntent broadcast = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        this.notification.setContentIntent(broadcast);
                    }
                    if (this.notificationManager != null) {
                        this.notificationManager.notify(NOTIFICATION_ID, this.notification.build());
                    }
                }
            } else {
                if (this.compatNotification != null) {
                    this.compatNotification.setProgress(100, progress, false);
                    this.compatNotification.setContentText(progress + "%");
                    if (progress == 100) {
                        Intent intent = new Intent(context, NotificationClickReceiver.class);
                        intent.putExtra("path", this.path);
                        this.compatNotification.setContentText("下载完成");
                        PendingIntent broadcast = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        this.compatNotification.setContentIntent(broadcast);
                    }
                    if (this.notificationManager != null) {
                        this.notificationManager.notify(NOTIFICATION_ID, this.compatNotification.build());
                    }
                }
            }
        }

        private static final String NOTIFICATION_CHANNEL_ID = "download_apk";
        private static final int NOTIFICATION_ID = 1;
        private static final int REQUEST_CODE = 2;

        /**
         * Only one of notification or compatNotification is set, chosen by SDK level; showNotice
         * uses the same check to pick the matching one.
         */
        private void createNotice(Context context) {
            this.notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O, notifications need a channel. IMPORTANCE_LOW shows progress without
            // sound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        NOTIFICATION_CHANNEL_ID, "示例应用",
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
                notification = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setCategory(Notification.CATEGORY_MESSAGE)
                        .setContentTitle("示例应用")
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.umeng_push_notification_default_large_icon))
                        .setSmallIcon(R.drawable.umeng_push_notification_default_large_icon)
                        .setAutoCancel(false);
            } else {
                // setOnlyAlertOnce keeps the repeated progress updates from alerting again after
                // the first post.
                compatNotification = new NotificationCompat.Builder(context)
                        .setContentTitle("示例应用")
                        .setOnlyAlertOnce(true)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.umeng_push_notification_default_large_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.umeng_push_notification_default_large_icon))
                        .setAutoCancel(false);
            }
        }
    }

    /**
     * Returns at once; the file at path is written on a background thread, and completion shows up
     * only as the notification, toast and log.
     */
    public void downloadApk(Context context, String url, String path) {
        new MyAsyncTask(context, path).execute(url);
    }

    public void getDownload(Context context, String url) {
    }

    /**
     * Reports a download result as a JSON log line with code, message and path; a JSONException
     * only drops the remaining fields.
     */
    private void sendMessage(int status, String message, String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", status);
            jsonObject.put("message", message);
            jsonObject.put("path", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JSONObject escapes slashes as \/, so they are turned back into / to keep the path
        // readable in the log.
        Log.e(TAG, jsonObject.toString().replace("\\/", "/"));
    }

    /**
     * Returns true below Android O, where no per-app install permission exists. Otherwise, when
     * installs aren't allowed, it opens the settings screen and returns false, so the caller must
     * try again after the user grants it.
     */
    public boolean checkInstallPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                getInstallPermission(context);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    public void getInstallPermission(Context context) {
        // The package: URI makes the settings screen open on this app's own toggle.
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        context.startActivity(intent);
    }

    /**
     * Does nothing when the permission check fails; the user has to call this again once the
     * permission is granted.
     */
    public void installApk(Context context, String path) {
        if (!checkInstallPermission(context)) {
            return;
        }
        File apk = new File(path);
        Log.e(TAG, apk.getPath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N, a file URI can't be passed to another app, so a FileProvider URI is
        // used. This needs a provider declared with the authority packageName + ".fileprovider"
        // that covers the APK's folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK lets the installer start from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
