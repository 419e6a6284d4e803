/*
 * Keeps OAID values in private SharedPreferences files through one shared instance, looking each
 * file up by name again on every call with the context that OAIDManager.getInstance() returns.
 */
package app.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.jgssp.adapter.oaid.OAIDManager;

/**
 * 用SharedPreferences持久化oaid信息, name为文件名, key为键
 */
public class SpManager {

    public static final SpManager instance = new SpManager();

    public static SpManager getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences(String name) {
        return OAIDManager.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String name, String key, String value) {
        // apply() saves to disk in the background, so the call returns before the write finishes,
        // but a following getString on the same file already sees the value.
        getPreferences(name).edit().putString(key, value).apply();
    }

    /**
     * @return 没有存储时返回null
     */
    public String getString(String name, String key) {
        return getPreferences(name).getString(key, null);
    }

}
