/*
 * Logs through two routes: android.util.Log methods looked up by reflection, and slf4j loggers
 * that configureLogback binds to a logback context. That context gets a logcat appender and a
 * size-rolled file appender. androidInfo and androidError call Log directly, so they work before
 * configureLogback has run, and configureLogback uses androidInfo to report its own timings.
 * debug, info and warn go through slf4j and are filtered by the root level that setDebugLevel
 * sets.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.BasicLogcatConfigurator;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;

import java.io.File;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.impl.StaticLoggerBinder;

public class LogUtil {

    static final String TAG = "LogUtil";

    static Class<?> logClass;

    static Method stackTraceMethod;

    static Method printlnMethod;
    static Method infoMethod;
    static Method warnMethod;
    static Method errorMethod;

    static {
        // Any lookup failure leaves the remaining Method fields null; invokeMethod then returns
        // null and the android* wrappers return 0 instead of throwing.
        try {
            logClass = Class.forName("android.util.Log");
            stackTraceMethod = ReflectionUtils.findMethod(logClass,
                    "getStackTraceString", new Class[]{Throwable.class});

            printlnMethod = ReflectionUtils.findMethod(logClass,
                "println", new Class[]{Integer.TYPE,
                        String.class, String.class});

            infoMethod = ReflectionUtils.findMethod(logClass,
                "i", new Class[]{String.class, String.class});
            warnMethod = ReflectionUtils.findMethod(logClass,
                    "w", new Class[]{String.class, Throwable.class});
            errorMethod = ReflectionUtils.findMethod(logClass,
                    "e", new Class[]{String.class, String.class, Throwable.class});
        }
        catch (Exception e) {
        }
    }

    @Deprecated
    public static int debug(String tag, String message) {
        // getLogger yields null only when LoggerFactory throws, and the message is then dropped;
        // the return value is always 0.
        Logger logger = getLogger(tag);
        if (logger != null) {
            logger.debug(message);
        }
        return 0;
    }

    public static int androidError(String tag, String message, Throwable tr) {
        // Calls Log.e(tag, message, tr) statically and passes on its int result, or 0 when the
        // method is missing or the call fails.
        Object result = ReflectionUtils.invokeMethod(errorMethod,
                tag, message, tr);
        if (result instanceof Integer) {
            return ((Integer)result).intValue();
        }
        return 0;
    }

    @SuppressLint("SdCardPath")
    public static File getLogDir(Context context, String logDirName) {

        // The directory is <external storage root>/<package>/<logDirName> when external storage is
        // mounted, otherwise <files dir>/<package>/<logDirName>. For example, package a.b with
        // name logs gives <root>/a.b/logs.
        File logDir = null;

        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {

                logDir = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/" + context.getPackageName(), logDirName);

                // An existing directory is returned as is. A plain file with the same name is
                // deleted so that mkdirs can create the directory in its place.
                if (logDir.exists()) {
                    if (logDir.isDirectory()) {
                        return logDir;
                    }
                    else if (logDir.isFile()) {
                        logDir.delete();
                    }

                }

                logDir.mkdirs();
            }
            else {
                logDir = new File(context.getFilesDir() + "/"
                        + context.getPackageName(), logDirName);

                if (logDir.exists()) {
                    if (logDir.isDirectory()) {
                        return logDir;
                    }
                    else if (logDir.isFile()) {
                        logDir.delete();
                    }
                }

                logDir.mkdirs();
            }
        }
        catch (Exception e) {
            // Any exception, such as a failed storage query, falls back to a fixed /sdcard path.
            // mkdirs failures are not checked on any path, so the returned directory may not
            // exist.
            logDir = new File("/sdcard/" + context.getPackageName(), logDirName);
            logDir.mkdirs();
        }

        return logDir;
    }

    private static Logger getLogger(String tag) {
        Logger logger = null;
        try {
            logger = LoggerFactory.getLogger(tag);
        } catch (Exception e) {
            androidError(TAG, "loggerOfTag", e);
        }
        return logger;
    }

    public static void configureLogback(Context context, String logDirName) {

        // ts is the start time. Each androidInfo line below logs the milliseconds elapsed since
        // this point.
        long ts = System.currentTimeMillis();

        Context appContext = context.getApplicationContext();
        // Configures the logback context that the slf4j binder holds; reset further down clears
        // this configuration again.
        BasicLogcatConfigurator.configure((LoggerContext) StaticLoggerBinder
                .getSingleton().getLoggerFactory());

        androidInfo(TAG, "configureLogbackDirectly.configure:" + (System.currentTimeMillis() - ts) + "ms");

        // force slf4j's initialization state
        ReflectionUtils.setStaticField(LoggerFactory.class,
                "INITIALIZATION_STATE", Integer.valueOf(3));

        // This lookup runs after the initialization state has been written, and that ordering is
        // what the forced state is meant to affect.
        LoggerContext loggerFactory = (LoggerContext) LoggerFactory.getILoggerFactory();

        androidInfo(TAG, "configureLogbackDirectly.getILoggerFactory:" + (System.currentTimeMillis() - ts) + "ms");
        // reset detaches any existing appenders, including those from BasicLogcatConfigurator, so
        // the two appenders added below are the only ones on the root logger.
        loggerFactory.reset();
        androidInfo(TAG, "configureLogbackDirectly.reset:" + (System.currentTimeMillis() - ts) + "ms");

        // mark android properties as initialized
        ReflectionUtils.setField(loggerFactory,
                "androidPropsInitialized", true);

        // The file appender writes to <logDir>/log.log.
        File logDir = getLogDir(appContext, logDirName);
        String logPath = logDir.getAbsolutePath() + "/log.log";

        PatternLayoutEncoder logcatEncoder = new PatternLayoutEncoder();
        logcatEncoder.setContext(loggerFactory);
        // Only the message text goes to logcat. The file encoder below adds the date, thread,
        // level and logger name.
        logcatEncoder.setPattern("%msg");
        logcatEncoder.start();

        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setName("logcat");
        logcatAppender.setContext(loggerFactory);
        logcatAppender.setEncoder(logcatEncoder);
        logcatAppender.start();

        androidInfo(TAG, "configureLogbackDirectly.logcatAppender:" + (System.currentTimeMillis() - ts) + "ms");

        PatternLayoutEncoder rollingFileOutputEncoder = new PatternLayoutEncoder();
        rollingFileOutputEncoder.setContext(loggerFactory);
        rollingFileOutputEncoder.setPattern("%d{yyyy-MM-dd/HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
        rollingFileOutputEncoder.start();

        FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy();
        rollingPolicy.setContext(loggerFactory);

        rollingPolicy.setFileNamePattern(logDir.getAbsolutePath() + "/log.%i.log");
        // With both indexes at 1 there is a single backup. When log.log passes 10MB it is renamed
        // to log.1.log, replacing the previous backup, so about 20MB is kept at most.
        rollingPolicy.setMinIndex(1);
        rollingPolicy.setMaxIndex(1);

        SizeBasedTriggeringPolicy sizeBasedTriggeringPolicy = new SizeBasedTriggeringPolicy<ILoggingEvent>();
        sizeBasedTriggeringPolicy.setContext(loggerFactory);
        sizeBasedTriggeringPolicy.setMaxFileSize("10MB");
        sizeBasedTriggeringPolicy.start();

        RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<ILoggingEvent>();
        rollingFileAppender.setName("rolling");
        rollingFileAppender.setContext(loggerFactory);
        rollingFileAppender.setFile(logPath);
        rollingFileAppender.setEncoder(rollingFileOutputEncoder);
        rollingFileAppender.setRollingPolicy(rollingPolicy);
        rollingFileAppender.setTriggeringPolicy(sizeBasedTriggeringPolicy);
        // The rolling policy renames its parent's active file when it rolls, so the parent link is
        // set before either component starts.
        rollingPolicy.setParent(rollingFileAppender);

        // The policy starts before the appender that uses it; the triggering policy was already
        // started above.
        rollingPolicy.start();
        rollingFileAppender.start();

        androidInfo(TAG, "configureLogbackDirectly.rollingFileAppender:" + (System.currentTimeMillis() - ts) + "ms");

        // Appenders on the root logger are inherited by every slf4j logger that keeps the default
        // additivity.
        ch.qos.logback.classic.Logger rootLogger =
                (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        rootLogger.addAppender(logcatAppender);
        rootLogger.addAppender(rollingFileAppender);

        androidInfo(TAG, "configureLogbackDirectly.finish:" + (System.currentTimeMillis() - ts) + "ms");
    }

    public static void setDebugLevel(boolean debug) {
        ch.qos.logback.classic.Logger rootLogger =
                (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        if (rootLogger != null) {
            // With debug false, calls to LogUtil.debug are dropped, as are calls on any logger
            // that inherits the root level.
            rootLogger.setLevel(debug ? Level.DEBUG : Level.INFO);
        }
    }

    @Deprecated
    public static int info(String tag, String message) {
        Logger logger = getLogger(tag);
        if (logger != null) {
            logger.info(message);
        }

        return 0;
    }

    @Deprecated
    public static int warn(String tag, String message) {
        Logger logger = getLogger(tag);
        if (logger != null) {
            logger.warn(message);
        }
        return 0;
    }

    public static int androidInfo(String tag, String message) {
        // Calls Log.i(tag, message) statically and returns its int result, or 0 when the
        // reflective call yields nothing.
        Object result = ReflectionUtils.invokeMethod(infoMethod, tag, message);
        if (result instanceof Integer) {
            return ((Integer)result).intValue();
        }
        return 0;
    }
}
