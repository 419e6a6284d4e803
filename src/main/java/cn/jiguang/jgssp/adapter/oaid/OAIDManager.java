/*
 * Process-wide holder of the device OAID, VAID and AAID. init checks the enabled flag, that the
 * MdidSdkHelper class can be loaded, and the Android version, then runs an OaidLoader on a
 * background pool. The loader's callback stores each non-empty id in memory and in SpManager
 * storage. The getters return the in-memory value and fill it once from storage while it is null.
 * Until the background lookup reports, they therefore return the last persisted id or an empty
 * string.
 */
package cn.jiguang.jgssp.adapter.oaid;

import app.oaid.OaidLoader;
import app.oaid.SpManager;
import app.oaid.util.ClassChecker;
import app.oaid.util.LogUtil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用于获取oaid信息
 */
public class OAIDManager {

    public static final String OAID_MDIDSDKHELPER_CORE_PATH = "com.bun.miitmdid.core.MdidSdkHelper";

    public boolean enabled;
    public boolean debug;
    /**
     * Null means not yet loaded. The getters replace null with the stored value or an empty
     * string, and after that only onIds changes these ids.
     */
    public String oaid;
    public String vaid;
    public String aaid;
    public Context context;
    public final ThreadPoolExecutor executor = createExecutor();
    /**
     * volatile is required for the double-checked locking in getInstance, so that other threads
     * never see a partly built instance.
     */
    public volatile static OAIDManager instance;

    public static OAIDManager getInstance() {
        if (instance == null) {
            synchronized (OAIDManager.class) {
                if (instance == null) {
                    instance = new OAIDManager();
                }
            }
        }
        return instance;
    }

    public final ThreadPoolExecutor createExecutor() {
        // Two threads serve tasks first, and the next 16 tasks wait in the queue. Only when the
        // queue is full are extra threads started, up to 10. So with 10 busy threads and 16 queued
        // tasks, the 27th submission evicts the oldest queued task.
        return new ThreadPoolExecutor(
                2, 10,
                20, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(16),
                new ThreadPoolExecutor.DiscardOldestPolicy()
        );
    }

    public void setCertPath(String path) {
        // 空实现
    }

    public void init(Context context, boolean enabled) {
        // Reuses the current debug field, which stays false until the three-argument init sets it.
        init(context, enabled, debug);
    }

    public void init(Context context, boolean enabled, boolean debug) {
        this.context = context;
        this.enabled = enabled;
        this.debug = debug;
        if (!enabled) {
            LogUtil.log("Oaid同步获取失败 : " + "不允许SDK使用oaid信息，不进行oaid初始化");
            return;
        }
        // This check runs only when the caller enables OAID, so a disabled caller without the SDK
        // never hits the exception.
        if (!ClassChecker.classExists(OAID_MDIDSDKHELPER_CORE_PATH)) {
            throw new RuntimeException("code : -10005, error: OAID必须集成, 如已经集成请检查混淆是否正确");
        }
        // Below API 26 no lookup runs, and the getters fall back to whatever storage already
        // holds.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LogUtil.log("Oaid同步获取失败 : " + "8.0以下系统获取不了oaid");
            return;
        }
        // The lookup runs off the caller's thread, and onIds may come back later on another
        // thread, so init returns before any id is known.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                OaidLoader loader = new OaidLoader(context);
                // 获取到的id缓存到内存并持久化
                loader.setCallback(new OaidLoader.OaidCallback() {
                    @Override
                    public void onIds(String oaid, String vaid, String aaid) {
                        // Held with the getters, so a storage read begun earlier can't overwrite the ids.
                        synchronized (OAIDManager.this) {
                            // Empty ids are skipped, so a failed lookup keeps the earlier memory
                            // and stored values instead of erasing them.
                            if (!TextUtils.isEmpty(oaid)) {
                                OAIDManager.this.oaid = oaid;
                                SpManager.getInstance().putString("oaid", "SP_SUYI_AD_OAID", oaid);
                            }
                            if (!TextUtils.isEmpty(vaid)) {
                                OAIDManager.this.vaid = vaid;
                                SpManager.getInstance().putString("vaid", "SP_SUYI_AD_VAID", vaid);
                            }
                            if (!TextUtils.isEmpty(aaid)) {
                                OAIDManager.this.aaid = aaid;
                                SpManager.getInstance().putString("aaid", "SP_SUYI_AD_AAID", aaid);
                            }
                        }
                    }
                });
                loader.requestOaid();
            }
        });
    }

    public String getOAID() {
        return getOAID(enabled);
    }

    public synchronized String getOAID(boolean enabled) {
        // The argument decides this, not the field. When it is false, an empty string is returned
        // without reading or filling the cache.
        if (!enabled) {
            return "";
        }
        if (oaid == null) {
            oaid = SpManager.getInstance().getString("oaid", "SP_SUYI_AD_OAID");
            oaid = oaid != null ? oaid : "";
        }
        return oaid;
    }

    /**
     * This getter and getAAID have no enabled check, so they read storage even after init(context,
     * false).
     */
    public synchronized String getVAID() {
        if (vaid == null) {
            vaid = SpManager.getInstance().getString("vaid", "SP_SUYI_AD_VAID");
            vaid = vaid != null ? vaid : "";
        }
        return vaid;
    }

    public synchronized String getAAID() {
        if (aaid == null) {
            aaid = SpManager.getInstance().getString("aaid", "SP_SUYI_AD_AAID");
            aaid = aaid != null ? aaid : "";
        }
        return aaid;
    }

    public boolean isDebug() {
        return debug;
    }

    public Context getContext() {
        return context;
    }
}
