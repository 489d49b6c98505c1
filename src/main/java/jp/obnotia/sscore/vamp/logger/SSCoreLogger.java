/*
 * Filters messages by level and tags them with the calling class, method, line and thread. It then
 * passes both a formatted line and a key-value record to a replaceable listener. There are two
 * shared instances, release and dev, and dev is built disabled. Every instance starts at level
 * OFF, so nothing reaches the listener until level is lowered. The default listener forwards to
 * android.util.Log.
 */
package jp.obnotia.sscore.vamp.logger;

import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SSCoreLogger {

    // ----------------------------------------------
    // inner class
    // ----------------------------------------------

    public enum LogLevel {
        DEBUG,
        WARN,
        ERROR,
        OFF
    }

    public interface OnLogListener {

        /**
         *
         * @param level ログのレベル
         * @param tag ログのタグ
         * @param message ログのメッセージ
         * @param eThrowable Exception 付きで記録される場合はその Throwable instance。その他では null が格納される
         * @param record デバッグ用に記録されるログの内容が格納された Map が渡される
         */
        void onLog(final LogLevel level, final String tag, final String message,
                   Throwable eThrowable, final Map<String, String> record);
    }

    // ----------------------------------------------
    // fields/constructors
    // ----------------------------------------------

    public static final SSCoreLogger release = new SSCoreLogger("SSCore", false);
    /**
     * Built with disabled set to true, so every logging call on it returns before doing anything.
     */
    public static final SSCoreLogger dev = new SSCoreLogger("SSCore-Dev", true);

    public final String tag;
    /**
     * Mutable threshold; a message is passed on only when its level is at or above this one in
     * declaration order.
     */
    public LogLevel level;
    /**
     * When true, every logging method returns at once, whatever the level.
     */
    public final boolean disabled;
    /**
     * Replaceable sink; the record argument lets a custom listener capture structured fields
     * instead of the formatted text.
     */
    public OnLogListener listener;

    public SSCoreLogger(final String tag, boolean disabled) {
        this.level = LogLevel.OFF;
        this.tag = tag;
        this.disabled = disabled;
        // Default sink: maps each level to the matching android.util.Log call and passes the
        // throwable along; OFF matches no case, so nothing is printed.
        this.listener = (LogLevel level, String logTag, String message,
                         Throwable eThrowable, Map<String, String> record) -> {
            switch (level) {
                case DEBUG:
                    Log.d(logTag, message, eThrowable);
                    break;
                case WARN:
                    Log.w(logTag, message, eThrowable);
                    break;
                case ERROR:
                    Log.e(logTag, message, eThrowable);
                    break;
            }
        };
    }

    // ----------------------------------------------
    // public instance methods
    // ----------------------------------------------

    /** DEBUG ログを記録します */
    public final void debug(final String message) {
        if (disabled) {
            return;
        }
        // 対象のレベルでない場合は何もしない
        if (LogLevel.DEBUG.compareTo(level) < 0) {
            return;
        }
        final HashMap<String, String> callerInfo = captureCaller();
        listener.onLog(
                LogLevel.DEBUG,
                tag,
                format(message, callerInfo),
                null,
                buildRecord(LogLevel.DEBUG, message, null, callerInfo)
        );
    }

    /** ERROR ログを記録します */
    public final void logError(final String message) {
        if (disabled) {
            return;
        }
        // ERROR passes for levels DEBUG, WARN and ERROR; for example, level WARN gives
        // ERROR.compareTo(WARN) = 1, which is not below zero.
        if (LogLevel.ERROR.compareTo(level) < 0) {
            return;
        }
        final HashMap<String, String> callerInfo = captureCaller();
        listener.onLog(
                LogLevel.ERROR,
                tag,
                format(message, callerInfo),
                null,
                buildRecord(LogLevel.ERROR, message, null, callerInfo)
        );
    }

    /** ERROR ログに Exception をつけて記録します */
    public final void logErrorWithException(final String message, final Exception exception) {
        if (disabled) {
            return;
        }
        if (LogLevel.ERROR.compareTo(level) < 0) {
            return;
        }
        final HashMap<String, String> callerInfo = captureCaller();
        listener.onLog(
                LogLevel.ERROR,
                tag,
                format(message, callerInfo),
                exception,
                buildRecord(LogLevel.ERROR, message, exception, callerInfo)
        );
    }

    // ----------------------------------------------
    // helper methods
    // ----------------------------------------------

    /** Log 情報をフォーマットします */
    public static String format(final String message, final HashMap<String, String> caller) {
        // Produces text such as "[Foo#bar:42][main] text", using the class's simple name, and a
        // null message becomes empty text. The map needs all four keys, which both branches of
        // captureCaller supply.
        return String.format(
                Locale.getDefault(),
                "[%s#%s:%s][%s] %s",
                caller.get("className"),
                caller.get("methodName"),
                caller.get("lineNumber"),
                caller.get("threadName"),
                message != null ? message : ""
        );
    }

    /** debug record の記録を整形します */
    public final HashMap<String, String> buildRecord(final LogLevel level, final String message,
                                                     Exception exception, HashMap<String, String> caller) {
        // Copies the caller map so that adding the shared keys leaves the original untouched.
        final HashMap<String, String> base = new HashMap<>(caller);
        base.put("level", level.name());
        base.put("tag", tag);
        base.put("message", message != null ? message : "");
        // The timestamp uses the default time zone and locale at the moment the record is built.
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so January reads 0 and is shown as 01.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int hours = calendar.get(Calendar.HOUR_OF_DAY);
        final int minutes = calendar.get(Calendar.MINUTE);
        final int seconds = calendar.get(Calendar.SECOND);
        final int milliseconds = calendar.get(Calendar.MILLISECOND);
        final String timestamp = String.format(
                Locale.getDefault(),
                "%04d-%02d-%02d %02d:%02d:%02d.%03d",
                year, month, day,
                hours, minutes, seconds, milliseconds
        );
        base.put("timestamp", timestamp);
        // A missing exception becomes an empty string, so every record has the same keys.
        base.put("exception", exception != null ? exception.toString() : "");
        return base;
    }

    /** ログを記録したメソッドの呼び出し元の情報をキャプチャします */
    public static HashMap<String, String> captureCaller() {
        // The frame at index 4 is taken as the code that called the public logging method. This
        // holds only while that method calls captureCaller directly, because any extra helper in
        // between shifts the index.
        final StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // A stack too shallow to reach index 4 yields "unknown" for class, method and line.
        if (traces.length <= 4) {
            final HashMap<String, String> callerInfo = new HashMap<>();
            callerInfo.put("className", "unknown");
            callerInfo.put("methodName", "unknown");
            callerInfo.put("lineNumber", "unknown");
            callerInfo.put("threadName", Thread.currentThread().getName());
            return callerInfo;
        }
        final StackTraceElement element = traces[4];
        final String className = element.getClassName();
        // Strips the package; a name without dots stays whole because lastIndexOf returns -1, and
        // adding 1 gives 0.
        final String display = className.substring(className.lastIndexOf(".") + 1);
        final String method = element.getMethodName();
        final int lineNumber = element.getLineNumber();
        final HashMap<String, String> callerInfo = new HashMap<>();
        callerInfo.put("className", display);
        callerInfo.put("methodName", method);
        callerInfo.put("lineNumber", "" + lineNumber);
        callerInfo.put("threadName", Thread.currentThread().getName());
        return callerInfo;
    }
}
