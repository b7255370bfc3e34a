/*
 * Downloads an APK over HTTP into a local file on a worker thread and shows its progress in a
 * custom notification with pause/resume and delete buttons. When the file is complete, it launches
 * the system installer. downloadApk deletes any old file and calls startDownload, which starts a
 * size probe and a MyThread. MyThread writes the body from offset start using a Range request and
 * posts progress messages to the handler, which redraws the notification and calls installApk at
 * 100 percent. The worker thread, the handler and the receiver-driven setPauseOrStar and delTask
 * all read and write start, end, isDown and currentProgress.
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
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.minetor.sdk.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NotificationClickReceiver always goes through getInstance, so only a download started on that
 * shared instance can be paused, deleted or installed from the notification.
 */
public class DownloadUtil2 {

    private static final String TAG = "DownloadUtil";
    private static final String NOTIFICATION_CHANNEL_ID = "download_apk";
    private static final int NOTIFICATION_ID = 1;
    private static final int SUCCESS_CODE = 1;
    private static final int FAIL_CODE = 0;
    private static final int REQUEST_CODE = 2;
    private static final int REQUEST_DEL_CODE = 3;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DownloadUtil2 instance;
    private String path;
    private Activity mActivity;
    private String downloadPath;

    //downloadfile
    private int end = Integer.MAX_VALUE;
    /**
     * Byte offset already written to the file. It is the Range start for the next MyThread, and
     * downloadApk, delTask, a completed download and a 200 reply reset it to 0.
     */
    int start = 0;
    private MyThread mMyThread;
    private Context context;
    /**
     * The worker loop also reads this static flag. Clearing it makes the worker stop writing and
     * sleep, and only startDownload sets it back to true.
     */
    static boolean isDown = true;//判断是否正在下载
    private NotificationManager notificationManager;
    /**
     * Used on API 26 and above; compatNotification is used below that. Both are created anew by
     * createNotice in each MyThread constructor.
     */
    private Notification.Builder notification;
    //版本号小于26 适配的notice
    private NotificationCompat.Builder compatNotification;
    //当前进度
    private int currentProgress;
    //当前记录的时间
    private long currentTimer;


    /**
     * When an activity is set, getInstallPermission opens the settings screen with
     * startActivityForResult and request code 321 instead of a plain startActivity.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public DownloadUtil2() {
        currentProgress = 0;
        currentTimer = 0;
    }

    public static DownloadUtil2 getInstance() {
        if (instance == null) {
            instance = new DownloadUtil2();
        }
        return instance;
    }

    /**
     * downloadPath is the URL and path is the local target file. Deleting the file and zeroing
     * start makes every call a fresh download from byte 0; resuming happens only through
     * setPauseOrStar.
     */
    public void downloadApk(Context context, String downloadPath, String path) {
        this.path = path;
        this.context = context;
        this.downloadPath = downloadPath;
        //先判断文件是否存在,存在则删除
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        // Without this reset, the Range request would continue from an earlier task's offset into
        // a file that was just deleted.
        start = 0;
        currentProgress = 0;


        startDownload();
    }

    /**
     * getUrlSize returns at once and sets end later from its own thread, so MyThread may start
     * before it and takes the size from its own response instead. Interrupting an earlier worker
     * wakes it from its indefinite sleep so that it closes the file before the new worker seeks
     * into it.
     */
    private synchronized void startDownload() {
        //获得文件的总大小
        getUrlSize(downloadPath);
        isDown = true;
        Log.e(TAG, "开始下载：start:" + start + ";end:" + end);
        if (mMyThread != null && !mMyThread.isInterrupted()) {
            mMyThread.interrupt();
        }
        mMyThread = new MyThread(downloadPath, path);
        mMyThread.start();
        // Redraws with the last known percent, now showing the pause icon because isDown is true.
        showNotice(currentProgress);
    }

    /**
     * Builds a JSON object with code, message and path and only logs it. The replace undoes
     * org.json's escaping of "/" so the logged path reads normally.
     */
    private void sendMessage(int code, String msg, String path) {


        JSONObject jBackObj = new JSONObject();
        try {
            jBackObj.put("code", code);
            jBackObj.put("message", msg);
            jBackObj.put("path", path);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, jBackObj.toString().replace("\\/", "/"));

    }


    //把消息发送到主线程
    private Handler handler;

    {
        // A Handler made with no Looper binds to the Looper of the thread that creates this
        // instance, so getInstance must first run on a thread with a Looper. Worker messages are
        // then handled on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        int progress;
                        try {
                            // Example: arg1 5,242,880 and arg2 10,485,760 give 524,288,000 /
                            // 10,485,760 = 50. The long multiply keeps arg1*100 from overflowing
                            // int for files over about 21 MB. An arg2 of 0 throws
                            // ArithmeticException, which the catch below logs.
                            progress = (int) (msg.arg1 * 100L / msg.arg2);
                            Log.d("当前进度", progress + ";" + msg.arg1 + "/" + msg.arg2 + isDown);
                            showNotice(progress);
                            // Only the worker's final message carries start == end, so this branch
                            // runs once per download. It zeroes start for the next run and hands
                            // the stored path to installApk.
                            if (progress == 100) {
                                start = 0;
                                showNotice(progress);
                                installApk(context, path);
                            }
                        } catch (Exception e) {
                            Log.d(TAG, e.toString());
                        }
                        break;
                    case 2:
                        Log.d("####", "run: 进度条设置");
                        break;
                }
            }
        };
    }

    /**
     * Toggles the download. When paused, it brings the app's task forward on API levels above 29,
     * then stops the old worker and starts a new one from start. When running, it only clears
     * isDown; the worker sees that after its current buffer and sleeps.
     */
    public void setPauseOrStar() {
        Log.d(TAG, "当前是否在下载" + isDown);
        if (!isDown) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                SystemHelper.setTopApp(context);
            }
            if (mMyThread != null) {
                // The interrupt wakes the old worker from its sleep, so its finally block releases
                // the file and connection.
                mMyThread.interrupt();
                mMyThread = null;
            }
            startDownload();
            showNotice(currentProgress);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Clearing the flag on a separate thread returns the caller at once. The
                    // worker may still write one more buffer before it checks the flag.
                    isDown = false;
                    showNotice(currentProgress);
                    Log.d("####", "暂停或者完成1+" + isDown + Thread.currentThread().getName());
                }
            }).start();
        }

    }

    /**
     * Below API 26 there is no per-app install permission, so the result is true. On 26 and above
     * a missing permission returns false and also opens the settings screen as a side effect.
     */
    public boolean checkInstallPermission(Context context) {
        Log.d(TAG, "install 检查权限 。。。");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getPackageManager().canRequestPackageInstalls()) {
                return true;
            } else {
                Log.d(TAG, "install 去获取权限 。。。");
                getInstallPermission(context);
                return false;
            }
        } else {
            return true;
        }

    }

    /**
     * Opens the system page that lets the user allow installs from this package. The data URI is
     * "package:" followed by this app's package name.
     */
    public void getInstallPermission(Context context) {
        Log.d(TAG, "getInstallPermission1");
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);

        if (mActivity != null) {
            mActivity.startActivityForResult(intent, 321);
            Log.d(TAG, "getInstallPermission2");
        } else {
            context.startActivity(intent);
            Log.d(TAG, "getInstallPermission3");
        }


    }

    /**
     * An empty path falls back to the downloaded file. An Activity context is remembered so that
     * the permission request uses startActivityForResult. Any exception, including a null path
     * failing at equals, shows a toast and calls delTask, which resets progress and removes the
     * notifications.
     */
    public void installApk(Context context, String path) {
        Log.d(TAG, "install apk ,path :" + path + context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        try {
            if (path.equals("")) {
                path = this.path;
            }
            // Without the install permission, ask for it (request code 321) and install on its result.
            if (!checkInstallPermission(context)) {
                return;
            }
            File apkFile = new File(path);
            Log.d(TAG, apkFile.getPath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                //Granting Temporary Permissions to a URI
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                Log.d(TAG, "版本号大于24 安装");
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Below API 24 a plain file URI can be passed to the installer directly.
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                Log.d(TAG, "版本号24以下 安装");
            }
            context.startActivity(intent);
            Log.d(TAG, "开始安装");
        } catch (Exception e) {
            Log.e(TAG, "install error:" + e.toString());
            Toast.makeText(context, "下载失败,请重新下载", Toast.LENGTH_SHORT).show();
            delTask();
        }
    }


    /**
     * 获得文件资源大小，即byte个数
     */
    private void getUrlSize(String path) {
        // Sends a full GET only to read Content-Length and then disconnects. end becomes -1 when
        // the server gives no length, and it is left unchanged on an IOException.
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
                    conn.setRequestMethod("GET");
                    conn.connect();
                    end = conn.getContentLength();
                    conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Stores the percent in currentProgress so that pause and resume can redraw with it, then
     * picks the builder for the running API level.
     */
    private void showNotice(int progress) {
        Log.d(TAG, "当前是否在下载" + isDown + "进度：" + progress + ":-" + start + "-" + end);
        currentProgress = progress;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setChannelNoticeData(progress);
        } else {
            setCompatNoticeData(progress);
        }
    }

    /**
     * Each update builds a fresh Notification and gives it new RemoteViews, so every view is set
     * again each time. Posting under the same NOTIFICATION_ID replaces the earlier notification.
     * Nothing is shown until createNotice has made the builder.
     */
    private void setChannelNoticeData(int progress) {
        if (notification != null) {
            Notification notice = notification.build();
            notice.contentView = createNoticeView();
            notice.contentView.setProgressBar(R.id.progressBar, 100, progress, false);
            notice.contentView.setTextViewText(R.id.tv_progress, progress + "%");
            // Shows pause while downloading and play while paused; at 100 the finished icon below
            // overrides both.
            notice.contentView.setImageViewResource(R.id.iv_statue, isDown ? R.drawable.ic_notice_pause : R.drawable.ic_notice_play);
            notice.contentView.setTextViewText(R.id.tv_tip, progress == 100 ? "下载完成" : "正在下载");
            if (progress == 100) {
                notice.contentView.setImageViewResource(R.id.iv_statue, R.drawable.ic_notice_finish);
            }

            Intent pauseIntent = new Intent(context, NotificationClickReceiver.class);
            // The receiver uses this percent to choose between installing (100) and toggling
            // pause. FLAG_UPDATE_CURRENT on request code 22 replaces the earlier extras, so the
            // button always carries the latest percent.
            pauseIntent.putExtra("progress", progress);
            pauseIntent.putExtra("action", "pause");
            pauseIntent.putExtra("path", path);
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 22, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notice.contentView.setOnClickPendingIntent(R.id.iv_statue, broadcast);


            Intent delIntent = new Intent(context, NotificationClickReceiver.class);
            // This progress value is never read, because the receiver checks the "del" action
            // first. Request codes 0, 22 and 2 keep the three PendingIntents, which share one
            // component, from replacing each other.
            delIntent.putExtra("progress", 11);
            delIntent.putExtra("action", "del");
            delIntent.putExtra("path", path);
            PendingIntent delPendingIntent = PendingIntent.getBroadcast(context, 0, delIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notice.contentView.setOnClickPendingIntent(R.id.iv_del, delPendingIntent);


            if (progress == 100) {
                notice.contentView.setImageViewResource(R.id.iv_statue, R.drawable.ic_notice_finish);
                Intent finishIntent = new Intent(context, NotificationClickReceiver.class);
                finishIntent.putExtra("progress", progress);
                finishIntent.putExtra("path", path);
                finishIntent.putExtra("action", "pause_or_restart");
                PendingIntent finishPendingIntent = PendingIntent.getBroadcast(context, 2, finishIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Set on the builder rather than on notice, so it shows in notifications built
                // afterwards. The handler's second showNotice(100) is such a build.
                notification.setContentIntent(finishPendingIntent);
            }
            if (notificationManager != null) {
                notificationManager.notify(NOTIFICATION_ID, notice);
            }
        }


    }

    /**
     * Same layout and buttons as setChannelNoticeData, built from the NotificationCompat builder
     * for API levels below 26.
     */
    private void setCompatNoticeData(int progress) {
        if (compatNotification != null) {
            Notification notice = compatNotification.build();
            notice.contentView = createNoticeView();
            notice.contentView.setProgressBar(R.id.progressBar, 100, progress, false);
            notice.contentView.setTextViewText(R.id.tv_progress, progress + "%");
            notice.contentView.setImageViewResource(R.id.iv_statue, isDown ? R.drawable.ic_notice_pause : R.drawable.ic_notice_play);
            notice.contentView.setTextViewText(R.id.tv_tip, progress == 100 ? "下载完成" : "正在下载");
            if (progress == 100) {
                notice.contentView.setImageViewResource(R.id.iv_statue, R.drawable.ic_notice_finish);
            }

            Intent pauseIntent = new Intent(context, NotificationClickReceiver.class);
            pauseIntent.putExtra("progress", progress);
            pauseIntent.putExtra("action", "pause");
            pauseIntent.putExtra("path", path);
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 22, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notice.contentView.setOnClickPendingIntent(R.id.iv_statue, broadcast);

            Intent delIntent = new Intent(context, NotificationClickReceiver.class);
            delIntent.putExtra("progress", 11);
            delIntent.putExtra("action", "del");
            delIntent.putExtra("path", path);
            PendingIntent delPendingIntent = PendingIntent.getBroadcast(context, 0, delIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notice.contentView.setOnClickPendingIntent(R.id.iv_del, delPendingIntent);

            if (progress == 100) {
                notice.contentView.setImageViewResource(R.id.iv_statue, R.drawable.ic_notice_finish);
                Intent finishIntent = new Intent(context, NotificationClickReceiver.class);
                finishIntent.putExtra("progress", progress);
                finishIntent.putExtra("path", path);
                finishIntent.putExtra("action", "pause_or_restart");
                PendingIntent finishPendingIntent = PendingIntent.getBroadcast(context, 2, finishIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                compatNotification.setContentIntent(finishPendingIntent);
            }
            if (notificationManager != null) {
                notificationManager.notify(NOTIFICATION_ID, notice);
            }
        }
    }

    /**
     * Runs in every MyThread constructor. On API 26 and above it registers the channel again under
     * the same id, which leaves the existing channel in place. IMPORTANCE_LOW makes progress
     * updates silent.
     */
    private void createNotice(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "示例应用", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setContentTitle("示例应用")
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.umeng_push_notification_default_large_icon))
                    .setSmallIcon(R.drawable.umeng_push_notification_default_large_icon)
                    .setAutoCancel(false);
            notification.build().contentView = createNoticeView();
        } else {
            // Below API 26 there are no channels. setOnlyAlertOnce keeps the repeated progress
            // updates from alerting each time.
            compatNotification = new NotificationCompat.Builder(context)
                    .setContentTitle("示例应用")
                    .setOnlyAlertOnce(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.umeng_push_notification_default_large_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.umeng_push_notification_default_large_icon))
                    .setAutoCancel(false);
            compatNotification.build().contentView = createNoticeView();
        }
    }

    /**
     * Needs context, which downloadApk sets, so no notification view can be made before the first
     * download call.
     */
    private RemoteViews createNoticeView() {
        return new RemoteViews(context.getPackageName(), R.layout.notice_layout);
    }

    /**
     * 自定义一个线程来实现下载功能
     */
    class MyThread extends Thread {
        /**
         * path is the download URL, and filePath is the local file being written.
         */
        String path;
        String filePath;

        /**
         * The constructor runs on the caller's thread, so the notification builders exist before
         * showNotice in startDownload uses them.
         */
        MyThread(String path, String filePath) {
            this.path = path;
            this.filePath = filePath;
            createNotice(context);
        }

        @Override
        public void run() {
            super.run();
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            try {
                URL url = new URL(path);

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(8000);
                conn.setRequestProperty("Range", "bytes=" + start + "-");//为请求头增加Range字段,从已下载的位置继续
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.connect();
                Log.d("####", "run: 下载总总量111" + end);
                // A server that ignores Range answers 200 with the whole file: it is written from byte 0.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    start = 0;
                }
                //创建可写的随机流
                raf = new RandomAccessFile(filePath, "rw");
                // Mode "rw" creates a missing file and keeps existing bytes, so a resume continues
                // writing at the seek offset.
                Log.d("####", "run: 创建文件");
                //定位：从哪一个字节开始写
                raf.seek(start);

                Log.d("swtset", "sum:" + start + ";start-end:" + start + "/" + end);
                Log.d("####", "run:getResponseCode===" + conn.getResponseCode());
                if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL || conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // For a 206 reply Content-Length counts only the remaining bytes. Resuming at
                    // 3,000,000 of a 10,000,000-byte file gives 7,000,000, so end becomes
                    // 10,000,000 again.
                    Log.d("####", "run: 进入");
                    // The size from getUrlSize's own thread may come after the last bytes: take it from this response.
                    end = start + conn.getContentLength();
                    InputStream is = conn.getInputStream();

                    byte[] buf = new byte[2048];
                    int len = 0;

                    // A buffer that is read after isDown has been cleared is dropped without being
                    // written. Because start does not advance for it, the next Range request
                    // fetches those bytes again.
                    while ((len = is.read(buf)) != -1 && isDown) {
                        raf.write(buf, 0, len);
                        start = start + len;

                        //已下载量不超过文件总大小
                        if (start > end) {
                            // If the server sends more than it announced, the clamp keeps the
                            // percent at most 100 and lets the completion branch fire.
                            start = end;
                        }
                        //每隔500毫秒通知主线程更新一次进度
                        if (isDown && start != end) {
                            // currentTimer limits progress messages to about one every 500 ms
                            // however fast buffers arrive.
                            if (System.currentTimeMillis() - currentTimer > 500) {
                                Message message = Message.obtain();
                                message.what = 1;
                                message.arg1 = start;
                                message.arg2 = end;
                                handler.sendMessage(message);
                                currentTimer = System.currentTimeMillis();
                            }
                        } else {
                            Log.d("####", "暂停或者完成");
                        }

                        //传完成度
                        if (start == end) {
                            // The final message is sent whatever the timer says, so the handler
                            // always sees exactly 100 percent and starts the install.
                            Message message = Message.obtain();
                            message.what = 1;
                            message.arg1 = start;
                            message.arg2 = end;
                            currentTimer = System.currentTimeMillis();
                            isDown = false;
                            handler.sendMessage(message);
                        }

                        //暂停或完成时挂起线程，直到被中断
                        if (!isDown) {
                            // After a pause or after completion, the thread waits here until
                            // startDownload or delTask interrupts it. The file and connection stay
                            // open until then.
                            sleep(Long.MAX_VALUE);
                        }

                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.e("download", e.toString());
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("download", e.toString());

            } finally {
                // Finished, failed or interrupted: the file and the connection are let go.
                try {
                    if (raf != null) {
                        raf.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }


    /**
     * Zeroes the offset and progress so the next download starts from byte 0, wakes the worker so
     * it releases its file, and cancels all of this app's notifications. The partly written file
     * is left on disk until downloadApk deletes it.
     */
    void delTask() {//删除任务，并且释放资源
        start = 0;
        isDown = false;
        currentProgress = 0;
        if (mMyThread != null) {
            mMyThread.interrupt();
            mMyThread = null;
        }
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

}
