/*
 * Runs as a Runnable so it can be posted with a delay; in the tests a banned player's activity
 * finishes and the process is killed 2 s after a save and 5 s after a read.
 */
package sdk.base.core.net;

import android.app.Activity;
import android.os.Process;

import com.privevex.ylh.MYSDK;

/**
 * A banned player's exit: finishes the game's activity and ends the process.
 */
public class SaveBanExitTask implements Runnable {
    @Override
    public void run() {
        // Read when the task runs, not when it was posted, so it finishes whatever activity the
        // SDK holds by then; a null activity just goes straight to the kill.
        Activity activity = MYSDK.getInstance().getActivity();
        if (activity != null) {
            activity.finish();
        }
        // Kills this app's own process; nothing after this line runs.
        Process.killProcess(Process.myPid());
    }
}
