/*
 * Writes debug, protocol and error messages to logcat and appends them to per-day text files under
 * the app's external files directory. Each logging entry splits text longer than 2048 characters
 * into pieces. Logcat lines get a header naming the thread, file, line and method found on the
 * stack, and each piece goes to one of the record methods. Those build a file name from the
 * current date and device model and queue the write on one single-thread executor, so lines reach
 * the files in call order. init must run first, because every path lookup reads the stored
 * Context.
 */
package com.zentelix.baselib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志管理器
 */
public class YLog {
    /**
     * Default tag for the overloads that take none; it is also the tag written with protocol file
     * lines.
     */
    private static final String TAG = "YLog";

    /**
     * Prefixes written before the tag in each file line, marking which kind of log the line came
     * from.
     */
    private static final String FILTER_EXCEPTION = "Exception.";
    private static final String FILTER_PROTOCOL = "Protocol.";
    private static final String FILTER_DEBUG = "Debug.";

    /**
     * Only assigned by createLogsDir; the other methods compute the directory again through
     * getLogsDir.
     */
    private static String logsDir;
    /**
     * Set by init and read by getLogsDir and getLogFile; getLogFile throws IllegalStateException
     * while it is still null.
     */
    private static Context mContext;
    // 一个logcat最大单行字数为2048
    private static final int ONE_LOG_CAT_BUFFLENGTH = 2048;

    /**
     * 是否输出日志
     */
    private static boolean isShowLog() {
        // Always true, so every logging call below goes through to logcat and the files.
        return true;
    }

    /**
     * Must be called before any logging that reaches a file; stores the Context and creates the
     * logs directory.
     */
    public static void init(Context context) {
        mContext = context;
        createLogsDir();// create log dir
    }

    public static void d(String tag, String message) {
        d(tag, message, true);
    }

    public static void d(String tag, String message, boolean isRecord) {
        if (isShowLog()) {
            // Null or short messages take the else branch; longer ones are cut into 2048-character
            // pieces, each sent back through d(tag, piece).
            if (message != null && message.length() > ONE_LOG_CAT_BUFFLENGTH) {
                int len = message.length();
                // Ceiling division: for 5000 characters, 5000/2048 = 2 with remainder 904, so 3
                // pieces, [0,2048) and [2048,4096) in the loop and [4096,5000) after it.
                int loopCount = (len / ONE_LOG_CAT_BUFFLENGTH)
                        + (len % ONE_LOG_CAT_BUFFLENGTH > 0 ? 1 : 0);
                for (int i = 0; i < loopCount - 1; i++) {
                    // Pieces go through the two-argument d, which records them with isRecord true
                    // whatever this call was given.
                    d(tag, message.substring(i * ONE_LOG_CAT_BUFFLENGTH,
                            (i + 1) * ONE_LOG_CAT_BUFFLENGTH));
                }

                d(tag, message.substring((loopCount - 1) * ONE_LOG_CAT_BUFFLENGTH,
                        len));
            } else {
                // A null message prints as the text "null" after the header, because string
                // concatenation converts it.
                Log.d(tag, addLogHead(false) + message);
                // isRecord false keeps the message out of the debug file but still shows it in
                // logcat.
                if (isRecord) {
                    recordDebugLog(tag, message);// 记录debug日志
                }
            }
        }
    }

    public static void dCaller(String tag, String message) {
        if (isShowLog()) {
            // Long messages are split as in d, but the pieces go to plain d, so they carry the
            // direct-caller header and no caller marker.
            if (message != null && message.length() > ONE_LOG_CAT_BUFFLENGTH) {
                int len = message.length();
                int loopCount = (len / ONE_LOG_CAT_BUFFLENGTH)
                        + (len % ONE_LOG_CAT_BUFFLENGTH > 0 ? 1 : 0);
                for (int i = 0; i < loopCount - 1; i++) {
                    d(tag, message.substring(i * ONE_LOG_CAT_BUFFLENGTH,
                            (i + 1) * ONE_LOG_CAT_BUFFLENGTH));
                }

                d(tag, message.substring((loopCount - 1) * ONE_LOG_CAT_BUFFLENGTH,
                        len));
            } else {
                // addLogHead(true) reports the frame one step further out than the code that
                // called into YLog, that is, whoever called the method that called dCaller.
                Log.d(tag, addLogHead(true) + "<-- caller | " + message);
                recordDebugLog(tag, message);// 记录debug日志
            }
        }
    }

    public static void d(boolean condition, String message) {
        if (condition) {
            d(TAG, message);
        }
    }

    public static void d(String message) {
        d(TAG, message);
    }

    /**
     * Two string arguments bind to d(String, String) rather than this overload, so it runs only
     * with three or more strings or an explicit array. Example: d("ids", "a", "b") logs "ids a-b"
     * under TAG.
     */
    public static void d(String prefix, String... msg) {
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        for (int i = 0; i < msg.length; i++) {
            sb.append(msg[i]);
            if (i < msg.length - 1) {
                sb.append("-");
            }
        }
        d(TAG, prefix + sb.toString());
    }

    public static void d(String message, boolean condition) {
            YLog.d(TAG, message);
    }

    /**
     * The message is logged from a pool thread, so the header's thread id and location come from
     * that thread's stack, not the caller's.
     */
    public static void dAsync(final String logText) {
        ThreadPoolManager.getIns().executeInFixedPool(new Runnable() {

            @Override
            public void run() {
                d(TAG, logText);
            }
        });
    }

    public static void dCaller(String message) {
        dCaller(TAG, message);
    }

    /**
     * Logs an empty message, leaving only the header with the calling location.
     */
    public static void d() {
        d(TAG, "");
    }


    /**
     * Not split by length, and the file line uses TAG rather than the logcat tag "protocolLog".
     */
    public static void protocolLog(String message) {
        if (isShowLog()) {
            Log.d("protocolLog", addLogHead(false) + message);
            recordProtocolLog(TAG, message);// 记录protocol日志
        }
    }

    /**
     * Logs the exception message under TAG, then also prints the full stack trace.
     */
    public static void e(Throwable e) {
        e(TAG, e);
        e.printStackTrace();
    }

    public static void e(String tag, Throwable e) {
        if (e == null) {
            return;
        }
        // Only the message is logged, not the frames; exceptionDetail builds those. A null message
        // still logs, as "null".
        String message = e.getMessage();
        if (isShowLog()) {
            if (message != null && message.length() > ONE_LOG_CAT_BUFFLENGTH) {
                int len = message.length();
                int loopCount = (len / ONE_LOG_CAT_BUFFLENGTH)
                        + (len % ONE_LOG_CAT_BUFFLENGTH > 0 ? 1 : 0);
                for (int i = 0; i < loopCount - 1; i++) {
                    // Pieces go through e(String, String), which splits and records them the same
                    // way.
                    e(tag, message.substring(i * ONE_LOG_CAT_BUFFLENGTH,
                            (i + 1) * ONE_LOG_CAT_BUFFLENGTH));
                }

                e(tag, message.substring((loopCount - 1) * ONE_LOG_CAT_BUFFLENGTH,
                        len));
            } else {
                Log.e(tag, addLogHead(false) + message);
                recordExceptionLog(tag, message);// 记录Exception日志
            }
        }
    }

    public static void e(String tag, String message) {
        if (isShowLog()) {
            if (message != null && message.length() > ONE_LOG_CAT_BUFFLENGTH) {
                int len = message.length();
                int loopCount = (len / ONE_LOG_CAT_BUFFLENGTH)
                        + (len % ONE_LOG_CAT_BUFFLENGTH > 0 ? 1 : 0);
                for (int i = 0; i < loopCount - 1; i++) {
                    e(tag, message.substring(i * ONE_LOG_CAT_BUFFLENGTH,
                            (i + 1) * ONE_LOG_CAT_BUFFLENGTH));
                }

                e(tag, message.substring((loopCount - 1) * ONE_LOG_CAT_BUFFLENGTH,
                        len));
            } else {
                Log.e(tag, addLogHead(false) + message);
                recordExceptionLog(tag, message);// 记录Exception日志
            }
        }
    }

    public static void e(String message) {
        e(TAG, message);
    }


    /**
     * Removes every .txt file, which is what the record methods create, and every .log file except
     * the one named after today's date in FMT_YMD. Subdirectories and other names are left alone.
     */
    public static void deleteLog() {
        String logsDir = getLogsDir();

        if (!TextUtils.isEmpty(logsDir)) {
            File dirs = new File(logsDir);
            File[] files = dirs.listFiles();
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".log")) {
                    String currentDataString = new SimpleDateFormat(
                            FMT_YMD, Locale.getDefault())
                            .format(new Date(DateUtil.currentTime()));
                    if (!name.equals(currentDataString + ".log")) {
                        file.delete();
                    }
                } else if (name.endsWith(".txt")) {
                    file.delete();
                }
            }
        }
    }

    /**
     * logcat加入调用者信息
     */
    private static String addLogHead(boolean isCallerInfo) {
        StackTraceElement element = null;

        // Frames run from the innermost call outward: getStackTrace, addLogHead, then the YLog
        // methods that led here, then the app code.
        StackTraceElement[] elems = Thread.currentThread().getStackTrace();
        boolean isFound = false;
        int index = 0;
        for (int i = 0; i < elems.length; i++) {
            // Once addLogHead has been seen, the first frame whose class is not YLog is the code
            // that called into the logger; with isCallerInfo the next frame outward is taken
            // instead.
            if (isFound && !YLog.class.getName().equals(elems[i].getClassName())) {
                if (isCallerInfo) {
                    index = i + 1;
                } else {
                    index = i;
                }
                break;
            }
            if ("addLogHead".equals(elems[i].getMethodName())) {
                isFound = true;
                continue;
            }
        }

        // The stack is fetched again at the same depth inside addLogHead, so the index found above
        // points at the same frame. If nothing matched, index stays 0.
        element = Thread.currentThread().getStackTrace()[index];
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("BaseManage-");
        sb.append("|th:");
        sb.append(Thread.currentThread().getId());
        sb.append("|");
        sb.append(element.getFileName());
        sb.append(":");
        sb.append(element.getLineNumber());
        sb.append(" ");
        sb.append(element.getMethodName());
        sb.append("] ");
        return sb.toString();
    }

    /**
     * 获取日志文件路径<br>
     * Android/data/packagename/files/logs/
     */
    public static String getLogPath(String logFileName) {
        // Returns null when the external files directory is unavailable; otherwise the directory
        // already ends with a separator, so the name is appended directly.
        String sdDir = getLogsDir();
        if (!TextUtils.isEmpty(sdDir)) {
            return sdDir + logFileName;
        } else {
            return null;
        }

    }

    private static String getLogsDir() {
        String sdDir = null;
        // getExternalFilesDir returns null when shared storage is not available, which callers
        // treat as having no directory.
        File cacheLogsDir = mContext.getExternalFilesDir(null);

        if (cacheLogsDir != null) {
            sdDir = cacheLogsDir.getAbsolutePath() + File.separator
                    + LOGS_DIR + File.separator;
        }
        return sdDir;
    }

    private static File getLogFile(String logFileName) {

        // Returns null for an empty name, when storage is unavailable or when no path can be
        // built; a missing Context throws instead.
        if (TextUtils.isEmpty(logFileName)) {
            return null;
        }
        File file = null;
        if (mContext == null) {
            throw new IllegalStateException("YLog is not init");
        }
        boolean isSDCardAvailable = YFileUtils.isStorageAvailable();
        if (!isSDCardAvailable) {
            Log.e("Log", "storage is not available!");
            return null;
        }

        String logPath = getLogPath(logFileName);
        if (logPath == null) {
            Log.e("Log", "getLogPath failed!");
            return null;
        }
        file = new File(logPath);

        try {
            // createNewFile does nothing when the file already exists; on IOException the File is
            // still returned and the later open for append decides.
            file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "logFileName= " + logFileName, e);
        }

        return file;
    }

    /**
     * 记录Protocol log
     */
    public static void recordProtocolLog(String tag, String logText) {
        // File name is <date in FMT_YMD>-protocol-<model>.txt, so each day and device model gets
        // its own file.
        String model = DeviceHelper.getModel();

        String currentDataString = YLog.format(YLog.FMT_YMD);

        String filename = currentDataString + "-protocol-" + model + ".txt";
        writeLogToSDCard(filename, tag, logText, FILTER_PROTOCOL);
    }


    /**
     * 记录Exception-log
     */
    public static void recordExceptionLog(String tag, String logText) {
        // Same naming with "-exception-"; these lines are followed by an extra blank line.
        String model = DeviceHelper.getModel();

        String currentDataString = YLog.format(YLog.FMT_YMD);

        String filename = currentDataString + "-exception-" + model + ".txt";
        writeLogToSDCard(filename, tag, logText, FILTER_EXCEPTION);
    }

    /**
     * 记录Debug-log
     */
    public static void recordDebugLog(String tag, String logText) {
        // Same naming with "-debug-".
        String model = DeviceHelper.getModel();

        String currentDataString = YLog.format(YLog.FMT_YMD);

        String filename = currentDataString + "-debug-" + model + ".txt";
        writeLogToSDCard(filename, tag, logText, FILTER_DEBUG);
    }

    /**
     * One worker thread: file writes run one at a time in submission order, so lines never
     * interleave within a file.
     */
    private static ExecutorService executorService = Executors
            .newFixedThreadPool(1);

    public static void writeLogToSDCard(final String logFileName,
                                        final String tag, final String logText, final String logFilter) {
        // The header is built on the caller's thread before submitting, because inside the task
        // the stack would be the executor's.
        final String head = addLogHead(false);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                File file = getLogFile(logFileName);
                if (file == null) {
                    return;
                }

                FileOutputStream fout = null;
                try {
                    // Opened in append mode for each line and closed in finally, so no stream
                    // stays open between writes.
                    fout = new FileOutputStream(file, true);
                    // Line format: [<filter><tag> <time in FMT_YMD_HMSS>] <header><text> and a
                    // newline; the time is taken when the task runs, not when the call was made.
                    fout.write(String.format(Locale.getDefault(), "[%s%s %s] %s \n", logFilter, tag,
                            YLog.format(YLog.FMT_YMD_HMSS),
                            head + logText).getBytes());

                    // 如果异常输入换行
                    if (logFilter.equals(FILTER_EXCEPTION)) {
                        fout.write("\n".getBytes());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fout != null) {
                        try {
                            fout.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    // 日期格式
    public static final String FMT_YMD = "yyyy-MM-dd";

    public static final String FMT_YMD_HMSS = "yyyy-MM-dd HH:mm:ss:SSS";
    private static final String LOGS_DIR = "logs";

    /**
     * 按指定格式返回当前时间
     */
    public static String format(String fmt) {
        // A new SimpleDateFormat on each call, since that class is not thread-safe and this runs
        // on both caller and writer threads.
        return new SimpleDateFormat(fmt, Locale.getDefault())
                .format(new Date(DateUtil.currentTime()));
    }

    /**
     * 创建日志目录
     */
    private static void createLogsDir() {
        // mkdirs also creates any missing parent directories.
        logsDir = getLogsDir();
        if (TextUtils.isEmpty(logsDir)) {
            e("logsDir is invalid!");
            return;
        }
        File sdFile = new File(logsDir);
        if (!sdFile.exists()) {
            sdFile.mkdirs();
            Log.d("LOG", "logs dir is created");
        }
    }

    /**
     * Builds, one per line: the throwable's toString, its localized message, its frames, then only
     * the frames of each cause down the chain. Cause types and messages are not included.
     */
    public static String exceptionDetail(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(throwable.toString() + "\n");
        sb.append(throwable.getLocalizedMessage() + "\n");

        StackTraceElement[] trace = throwable.getStackTrace();
        for (StackTraceElement stack : trace) {
            sb.append(stack.toString() + "\n");
        }

        Throwable cause = throwable.getCause();
        while (cause != null) {
            trace = cause.getStackTrace();
            for (StackTraceElement stack : trace) {
                sb.append(stack.toString() + "\n");
            }

            cause = cause.getCause();
        }
        return sb.toString();
    }


}
