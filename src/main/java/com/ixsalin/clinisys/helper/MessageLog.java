package com.ixsalin.clinisys.helper;

import android.util.Log;

/**
 * Logs with the class and method of the caller. Callers pass new Exception().getStackTrace(),
 * whose first element is their own frame.
 */
public class MessageLog {

    public static void CatchMessage(StackTraceElement[] stackTrace, Exception e) {
        Log.e(stackTrace[0].getClassName(), stackTrace[0].getMethodName() + " : " + e.getMessage(), e);
    }

    public static void MessageInfo(StackTraceElement[] stackTrace, String message) {
        Log.i(stackTrace[0].getClassName(), stackTrace[0].getMethodName() + " : " + message);
    }
}
