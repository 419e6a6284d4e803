/*
 * Starts the MdidSdkHelper identifier SDK and passes the OAID, VAID and AAID it reports to a
 * registered callback. requestOaid calls initSdk, which hands the SDK a listener. The numeric code
 * that InitSdk returns is only turned into a log message, while the ids themselves arrive through
 * the listener. The callback must be set before the SDK reports, because the listener reads it at
 * that moment and drops the ids if it is null.
 */
package app.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import app.oaid.util.LogUtil;

public class OaidLoader {

    public OaidCallback callback;
    public Context context;

    public OaidLoader(Context context) {
        // The application context is stored instead of the caller's, so the loader does not keep
        // an activity reachable.
        this.context = context.getApplicationContext();
    }

    private OaidCallback getCallback() {
        return callback;
    }

    public void setCallback(OaidCallback callback) {
        this.callback = callback;
    }

    public void requestOaid() {
        try {
            int errCode = initSdk(context);
            // Codes with no branch, including 0, leave errorMsg empty, and then nothing is logged.
            String errorMsg = "";
            if (errCode == 1008612) {
                errorMsg = "不支持的设备";
            } else if (errCode == 1008613) {
                errorMsg = "加载配置文件出错";
            } else if (errCode == 1008611) {
                errorMsg = "不支持的设备厂商";
            } else if (errCode == 1008614) {
                errorMsg = "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程";
            } else if (errCode == 1008615) {
                errorMsg = "反射调用出错";
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                LogUtil.log("Oaid同步获取失败 : " + errorMsg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final int initSdk(Context context) {
        // This stays 0 if InitSdk throws, so a caller cannot tell an exception from a zero return
        // code.
        int sdkRet = 0;
        try {
            sdkRet = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    // With no supplier or no callback the report is dropped, and the getters are
                    // never called.
                    if (idSupplier == null || getCallback() == null) {
                        return;
                    }
                    // Any throwable from the supplier getters or from the callback is swallowed,
                    // so it never reaches the SDK's calling thread.
                    try {
                        getCallback().onIds(
                                idSupplier.getOAID(),
                                idSupplier.getVAID(),
                                idSupplier.getAAID()
                        );
                    } catch (Throwable ignored) {
                    }
                }
            });
        } catch (Throwable e) {
        }
        return sdkRet;
    }

    public interface OaidCallback {
        void onIds(String oaid, String vaid, String aaid);
    }

}
