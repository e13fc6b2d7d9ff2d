// Stand-in for the closed library's logger: writes each message to Android's log under its tag.
package logging;

import android.util.Log;

public final class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public void log(String message) {
        Log.i(tag, message);
    }
}
