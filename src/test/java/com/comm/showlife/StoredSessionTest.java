/*
 * Exercises the app's real storage and request layers. One test stores a token through the
 * AppModel from App.getAppController(). It then reads the raw shared-preferences value to check
 * that the plain token does not appear there, and reads it back through the model. The other test
 * sends a login through AppRequest with authentication switched off. Its listener puts whichever
 * outcome arrives into an AtomicReference, and the test checks the returned session.
 */
package com.comm.showlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.UserBean;
import com.comm.showlife.model.AppModel;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's storage and transport under the real App: Des2-encoded prefs, signed requests. */
@RunWith(RobolectricTestRunner.class)
public class StoredSessionTest {

    @Test
    public void modelStoresTheTokenEncodedAndReadsItBack() {
        AppModel model = App.getAppController().getModel();
        model.setToken("token-abc");
        // Opens the preferences file named by the app_root_name string resource and reads key
        // 0003, the key this test expects setToken to write.
        String raw = RuntimeEnvironment.getApplication()
                .getSharedPreferences(App.getAppContext().getString(R.string.app_root_name), Context.MODE_PRIVATE)
                .getString("0003", null);
        assertNotNull(raw);
        // Checks only that the plain token is absent from the stored value, not any particular
        // encoding.
        assertFalse("stored in the clear: " + raw, raw.contains("token-abc"));
        assertEquals("token-abc", model.getToken());
    }

    @Test
    public void signedLoginIsAnsweredWithTheSession() {
        // Holds whichever callback fires, a UserBean on success or an ErrorBean on failure, so
        // null means no answer yet.
        AtomicReference<Object> result = new AtomicReference<>();
        AppRequest<UserBean> request = new AppRequest<>(UserBean.class);
        request.setNeedAuthenticate(false);
        request.setParams("phone", "91234567");
        request.setParams("password", "123456");
        request.setUrl("user.login");
        request.execute(new ResponseListener<UserBean>() {
            @Override
            public void onSuccess(UserBean bean) {
                result.set(bean);
            }

            @Override
            public void onFailure(ErrorBean error) {
                result.set(error);
            }
        });
        // The condition is met by either callback, so a failed login reaches the instanceof
        // assertion below with the ErrorBean shown in the message.
        Shop.await("user.login", () -> result.get() != null);
        assertTrue("got " + result.get(), result.get() instanceof UserBean);
        UserBean bean = (UserBean) result.get();
        // getMsg() is only the assertion message, shown when the code is not the string 200.
        assertEquals(bean.getMsg(), "200", bean.getCode());
        assertEquals("91234567", bean.getData().getPhone());
        assertFalse(bean.getData().getToken().isEmpty());
    }
}
