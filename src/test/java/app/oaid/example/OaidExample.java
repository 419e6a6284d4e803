/*
 * Does what a calling SDK does under Robolectric: gets the shared OAIDManager, initialises it,
 * waits for the ids and prints them. Logs go to standard out, and with no assertion it passes
 * whether or not ids arrive.
 */
package app.oaid.example;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.jiguang.jgssp.adapter.oaid.OAIDManager;

/**
 * Does the calling SDK's part: init, then the ids. Robolectric is the Android host.
 */
@RunWith(RobolectricTestRunner.class)
public class OaidExample {

    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        OAIDManager manager = OAIDManager.getInstance();
        manager.init(app, true, true);
        // Waits at most 30 × 100 ms, about 3 seconds, leaving as soon as the OAID is non-empty.
        for (int i = 0; i < 30 && manager.getOAID().isEmpty(); i++) {
            Thread.sleep(100);
        }
        System.out.println("OAID=" + manager.getOAID() + " VAID=" + manager.getVAID()
                + " AAID=" + manager.getAAID());
    }
}
