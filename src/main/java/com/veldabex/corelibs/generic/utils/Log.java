/*
 * Sends error, warning and info messages either to Firebase Crashlytics or to android.util.Log,
 * depending on BuildConfig.enableCrashlytics. In Crashlytics mode the tag is dropped, the message
 * is added to the crash log, and any throwable is recorded as a non-fatal exception. That path
 * returns 0 instead of the logcat result.
 */
package com.veldabex.corelibs.generic.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.veldabex.corelibs.BuildConfig;

public class Log
{
  public static int e (final String tag, final String message)
  {
    return e(tag, message, null);
  }

  public static int e (final String tag, final String message, final Throwable tr)
  {
    if (BuildConfig.enableCrashlytics)
    {
      return crashlyticsLog(message, tr);
    }
    else
    {
      return android.util.Log.e(tag, message, tr);
    }
  }

  private static int crashlyticsLog (String message, Throwable tr) {
    final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
    crashlytics.log(message);
    if (tr != null)
    {
      crashlytics.recordException(tr);
    }

    return 0;
  }

  public static int w (final String tag, final String message)
  {
    return w(tag, message, null);
  }

  public static int w (final String tag, final String message, final Throwable tr)
  {
    if (BuildConfig.enableCrashlytics)
    {
      return crashlyticsLog(message, tr);
    }
    else
    {
      return android.util.Log.w(tag, message, tr);
    }
  }

  public static int i (final String tag, final String message)
  {
    return i(tag, message, null);
  }

  public static int i (final String tag, final String message, final Throwable tr)
  {
    if (BuildConfig.enableCrashlytics)
    {
      return crashlyticsLog(message, tr);
    }
    else
    {
      return android.util.Log.i(tag, message, tr);
    }
  }

  public static int d (final String tag, final String message)
  {
    // Debug output ignores the Crashlytics flag and always goes to logcat.
    return android.util.Log.d(tag, message);
  }
}
