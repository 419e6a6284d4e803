/*
 * Writes messages under the tag OAIDManager only while OAIDManager reports debug on, so logging
 * follows that flag at runtime.
 */
package app.oaid.util;

import android.util.Log;

import cn.jiguang.jgssp.adapter.oaid.OAIDManager;

public class LogUtil {

    /**
     * 只在OAIDManager开启debug时输出日志
     */
    public static void log(String msg) {
        if (OAIDManager.getInstance().isDebug()) {
            Log.d("OAIDManager", msg);
        }
    }

}
