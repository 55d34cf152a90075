/*
 * Drives SdkManager's payment, product, login, key and quit entry points on a running game
 * activity. Each result is read from the last message logged under the Unity log tag, where the
 * callbacks land. The quit test installs a SecurityManager that turns System.exit into an
 * exception, so the test JVM survives and the exit status can be checked.
 */
package com.pririzo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;

import com.pririzo.AppActivity;
import com.pririzo.core.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class PaymentAndAppTest {

    /**
     * If nothing has been logged under the tag yet, size() - 1 is -1 and get throws.
     */
    private static String lastUnityMessage() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void purchasesProductsLoginAndKeys() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        SdkManager sdk = SdkManager.getInstance();

        // With the paid flag unset, a purchase fails. setPaidForTest(true) turns it into a
        // completed transaction, and the flag is reset afterwards so later calls see the default.
        sdk.RequestBuy("gem_pack_1");
        assertTrue(lastUnityMessage(), lastUnityMessage().endsWith(".callback_failedTransaction()"));
        StorePayment.setPaidForTest(true);
        sdk.RequestBuy("gem_pack_1");
        assertTrue(lastUnityMessage(), lastUnityMessage().endsWith(".callback_completeTransaction(gem_pack_1)"));
        StorePayment.setPaidForTest(false);

        // The product list comes back in the callback as the same JSON text.
        sdk.SyncNetIapProducts("[\"gem_pack_1\",\"no_ads\"]");
        assertTrue(lastUnityMessage().endsWith(".callback_updateProductIdentifiers([\"gem_pack_1\",\"no_ads\"])"));

        sdk.Login(activity);
        assertTrue(lastUnityMessage().endsWith(".callback_loginFailed()"));

        // No service handles the back key, so the activity's own handling finishes it.
        assertFalse(sdk.onKeyDown(activity, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Activity's default back handling acts on key-up, so both the down and up events are
        // dispatched.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitAppFinishesTheGameAndEndsTheProcess() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Saved so the finally block can restore it even when an assertion fails.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so installing the manager does not break
            // unrelated calls.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SdkManager.getInstance().QuitApp(activity);
            // Reached only if QuitApp returns without calling System.exit.
            fail("the process did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Still true after the exception, so the activity was finished before the exit call.
        assertTrue(activity.isFinishing());
    }
}
