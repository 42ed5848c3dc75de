// Stand-in for the desugar runtime that the Android build tools add to an app; only the call the
// project's code makes.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
