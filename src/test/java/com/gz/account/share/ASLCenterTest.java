/*
 * Tests the shared account store. It must keep one entry per user name, newest first, in both the
 * account list and the phone-number list, and persist them so a fresh init reads them back. Names
 * must not appear in plain text in the file. When external storage is unavailable, the last saved
 * accounts must still be served for the rest of the run.
 */
package com.gz.account.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Environment;

import com.gz.account.share.bean.UserBean;
import com.gz.account.share.bean.UserNumberBean;
import com.gz.account.share.constants.ASLConstant.ASLConfig;
import com.gz.account.share.helper.XmlSecuritySharedPreference;
import com.gz.account.share.manager.UserFileManager;
import com.gz.account.share.manager.UserNumberFileManager;
import com.gz.account.share.utils.ASLUtil;
import com.yq.djmxzl.TestSupport;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ASLCenterTest {

    private static UserBean user(String name, String password) {
        UserBean bean = new UserBean();
        bean.setUsername(name);
        bean.setPassword(password);
        bean.setType("account");
        bean.setSessionId("s-" + name);
        // The id is the length of the name, so alice gives 5. Neither test checks it.
        bean.setId(name.length());
        return bean;
    }

    private static UserNumberBean number(String name, String password) {
        UserNumberBean bean = new UserNumberBean();
        bean.setUsername(name);
        bean.setPassword(password);
        return bean;
    }

    /** The names in a cache, in order, joined by commas. */
    private static String names(String cache) throws Exception {
        JSONArray array = new JSONArray(cache);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            // For example, [{username:alice},{username:bob}] becomes "alice,bob".
            sb.append(i == 0 ? "" : ",").append(array.getJSONObject(i).getString("username"));
        }
        return sb.toString();
    }

    /** What the file holds under "accountInfor", read afresh. */
    private static String storedNames(String dir, String file) throws Exception {
        // A new preference object on the same directory and file reads what is on disk, apart from
        // the center's cached list.
        String stored = new XmlSecuritySharedPreference(RuntimeEnvironment.getApplication(), dir, file, 0)
                .getString("accountInfor", null);
        // The stored value is a JSON object whose Accounts field holds the list of accounts.
        return names(new JSONObject(stored).getString("Accounts"));
    }

    @Test
    public void accountsAndPhoneAccountsAreKeptOnePerNameLatestFirstInTheirFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ASLCenter center = ASLCenter.getInstance();
        center.initASSDK(app, true);
        String dir = ASLUtil.getShareFilePath(app);

        center.saveUserBean(user("alice", "pw-a1"));
        center.saveUserBean(user("bob", "pw-b"));
        // Saving alice again replaces her entry and moves it to the front. The list stays
        // "alice,bob", now with the newer password.
        center.saveUserBean(user("alice", "pw-a2"));
        assertEquals("alice,bob", names(center.getUserBeanCache()));
        assertEquals("pw-a2", center.getLastUserBean().getPassword());
        // After the delete, bob is both the last user and the only name written to the login file.
        center.deleteUserBeanByAccount("alice");
        assertEquals("bob", center.getLastUserBean().getUsername());
        assertEquals("bob", storedNames(dir, ASLConfig.FILE_LOGIN));
        // An account without a session is still kept. Re-initializing reloads from the file and
        // shows carol ahead of bob.
        UserBean noSession = user("carol", "pw-c");
        noSession.setSessionId(null);
        center.saveUserBean(noSession);
        center.initASSDK(app, true);
        assertEquals("carol,bob", names(center.getUserBeanCache()));

        center.saveUserNumberBean(number("13800000001", "n1"));
        center.saveUserNumberBean(number("13800000002", "n2"));
        // Phone accounts follow the same rule: the repeated number replaces its first entry and
        // carries password n3.
        center.saveUserNumberBean(number("13800000001", "n3"));
        assertEquals("13800000001,13800000002", names(center.getUserNumberBeanCache()));
        assertEquals("n3", center.getLastUserNumberBean().getPassword());
        center.deleteUserNumberBeanByAccount("13800000002");
        assertEquals("13800000001", storedNames(dir, ASLConfig.FILE_LOGIN_NUMBER));

        // The raw XML is read as text. bob is still stored there, so his name not appearing shows
        // that values are not written as plain text.
        String text = new String(Files.readAllBytes(new File(dir, ASLConfig.FILE_LOGIN + ".xml").toPath()), "UTF-8");
        assertFalse(text.contains("bob"));
    }

    @Test
    public void withoutExternalStorageAccountsAreKeptForTheRun() throws Exception {
        // Dropping the file managers makes them be rebuilt under the storage state set next,
        // rather than reusing ones built while storage was mounted.
        TestSupport.dropSingletons(UserFileManager.class, UserNumberFileManager.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        ASLCenter center = ASLCenter.getInstance();
        center.initASSDK(RuntimeEnvironment.getApplication(), true);
        center.saveUserBean(user("dave", "pw-d"));
        center.saveUserNumberBean(number("13800000003", "n4"));
        // The saved accounts still come back as the last ones within the run, even with storage in
        // an unknown state.
        assertEquals("dave", center.getLastUserBean().getUsername());
        assertEquals("13800000003", center.getLastUserNumberBean().getUsername());
    }
}
