/*
 * Tests OAIDManager under Robolectric on a device whose ids are the system properties device.oaid,
 * device.vaid and device.aaid. The device hands ids over on another thread, so tests poll the
 * getters with a bounded wait. They cover ids being kept across instances, disabled and pre-API-26
 * managers scheduling nothing, and an unsupported device giving no callback.
 */
package app.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import app.oaid.util.ClassChecker;
import cn.jiguang.jgssp.adapter.oaid.OAIDManager;

@RunWith(RobolectricTestRunner.class)
public class OAIDManagerTest {

    private static final String[] IDS = {"device.oaid", "device.vaid", "device.aaid"};
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before and after each test: nulling the static instance makes getInstance build a fresh
     * manager, and clearing the properties makes the device report no oaid.
     */
    @Before
    @After
    public void reset() {
        OAIDManager.instance = null;
        for (String id : IDS) {
            System.clearProperty(id);
        }
    }

    /**
     * Values match IDS by position; System.setProperty throws on null, so tests pass empty strings
     * for absent ids.
     */
    private static void device(String oaid, String vaid, String aaid) {
        String[] values = {oaid, vaid, aaid};
        for (int i = 0; i < IDS.length; i++) {
            System.setProperty(IDS[i], values[i]);
        }
    }

    /**
     * Up to 100 polls 50 ms apart, about 5 seconds; the last call's value is returned so a timeout
     * shows what was seen.
     */
    private static String await(String expected, Callable<String> getter) throws Exception {
        for (int i = 0; i < 100 && !expected.equals(getter.call()); i++) {
            Thread.sleep(50);
        }
        return getter.call();
    }

    @Test
    public void idsReachGettersAndAreKept() throws Exception {
        device("O1", "V1", "A1");
        final OAIDManager manager = OAIDManager.getInstance();
        manager.init(app, true, true);
        assertEquals("O1", await("O1", manager::getOAID));
        assertEquals("V1", await("V1", manager::getVAID));
        assertEquals("A1", await("A1", manager::getAAID));

        // A new manager initialised with false schedules no request, so these ids can only come
        // from what the first manager stored.
        OAIDManager.instance = null;
        OAIDManager.getInstance().init(app, false);
        assertEquals("O1", OAIDManager.getInstance().getOAID(true));
        assertEquals("V1", OAIDManager.getInstance().getVAID());
        assertEquals("A1", OAIDManager.getInstance().getAAID());

        // An empty id from the device keeps the stored one.
        device("", "", "A2");
        OAIDManager.instance = null;
        final OAIDManager next = OAIDManager.getInstance();
        next.init(app, true);
        // AAID is the only id that changes, so waiting on it shows the callback ran before oaid
        // and vaid are checked.
        assertEquals("A2", await("A2", next::getAAID));
        assertEquals("O1", next.getOAID());
        assertEquals("V1", next.getVAID());
    }

    @Test
    public void disabledMakesNoRequestAndHidesOaid() {
        device("O1", "V1", "A1");
        OAIDManager manager = OAIDManager.getInstance();
        manager.init(app, false);
        // Zero shows init scheduled no work on the manager's executor.
        assertEquals(0, manager.executor.getTaskCount());
        assertEquals("", manager.getOAID());
        // Setting the field directly shows a disabled manager hides an oaid even when it holds
        // one.
        manager.oaid = "O1";
        assertEquals("", manager.getOAID(false));
    }

    @Test
    public void unsupportedDeviceCallsNoCallbackAndLogsOnlyInDebug() {
        final AtomicBoolean called = new AtomicBoolean();
        // reset cleared the properties, so the device reports no oaid and counts as unsupported.
        OaidLoader loader = new OaidLoader(app);
        loader.setCallback((oaid, vaid, aaid) -> called.set(true));
        loader.requestOaid();
        assertTrue(ShadowLog.getLogsForTag("OAIDManager").isEmpty());

        OAIDManager.getInstance().debug = true;
        loader.requestOaid();
        assertFalse(called.get());
        // get(0) holds because the first request, made with debug off, logged nothing.
        assertEquals("Oaid同步获取失败 : 不支持的设备", ShadowLog.getLogsForTag("OAIDManager").get(0).msg);
    }

    @Test
    public void classExistsOnlyForPresentClasses() {
        assertTrue(ClassChecker.classExists(OAIDManager.OAID_MDIDSDKHELPER_CORE_PATH));
        assertFalse(ClassChecker.classExists("com.bun.miitmdid.core.Missing"));
    }

    @Test
    public void belowApi26MakesNoRequest() {
        device("O1", "V1", "A1");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT 25 sits just below the API 26 floor; the finally block restores the real level
        // for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            OAIDManager.getInstance().init(app, true);
            assertEquals(0, OAIDManager.getInstance().executor.getTaskCount());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
