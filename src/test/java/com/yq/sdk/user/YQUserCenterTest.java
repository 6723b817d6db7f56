/*
 * Exercises the user flows of the SDK under Robolectric, each test starting from a freshly
 * initialised SDK. The base class's login() gives the UserContainerActivity sign-in page, whose H5
 * file depends on earlier state: first_login.html on a first run, index2.html after a login and
 * index.html after a logout. The test stands in for the page by calling the activity's bridge
 * methods directly. It then checks what reaches the game as event text ("login 1 uid name
 * session", "login 0", "outlog", "exit 1", "switch 1"), plus dialogs, EdittextActivity for
 * keyboard input, and the SMS helper's cleanup. floatView() finds the float menu among the views
 * in the game window's shadow window manager.
 */
package com.yq.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.yq.djmxzl.R;
import com.yq.sdk.common.utils.SharedPreferencesUtils;
import com.yq.sdk.common.view.MessageTipAlertDialog;
import com.yq.sdk.gamecenter.YQGameCenter;
import com.yq.sdk.gamecenter.YQSdkJobs;
import com.yq.sdk.user.activity.EdittextActivity;
import com.yq.sdk.user.activity.UserContainerActivity;
import com.yq.sdk.user.helper.Loginhelper;
import com.yq.sdk.user.utils.JsonHolderUtils;
import com.yq.sdk.user.view.NewFlowView;
import com.yq.sdk.user.view.TouristFlowView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Log in, log out, switch, exit, the float menu and identify, the pages played through H5API. */
public class YQUserCenterTest extends YQSdkJobs {

    @Before
    public void init() {
        initSdk();
    }

    @Test
    public void loginFirstPageWorksAndSuccessReachesGameThenHomePage() throws Exception {
        UserContainerActivity page = login();
        assertTrue(url(page).endsWith("/yqh5/html/first_login.html"));
        // The config JSON handed to the page carries loginRealName "1".
        assertEquals("1", new JSONObject(page.sendConfigToH5()).getString("loginRealName"));

        // The call comes back signed; the int type 2 returns as the string "2", and appId 1001 is
        // added.
        page.invoke("{\"method\":\"accountLogin\",\"account\":\"u7\",\"type\":2}");
        JSONObject signed = signedArgument(url(page));
        assertEquals("accountLogin", signed.getString("method"));
        assertEquals("2", signed.getString("type"));
        assertEquals("1001", signed.getString("appId"));

        // The saved account must show up in both the account list and the last-used record.
        page.localStorageAccount("{\"account\":\"u7\",\"password\":\"p7\",\"type\":\"phone\",\"sessionId\":\"s7\",\"id\":7}");
        assertTrue(page.getUserInfo().contains("\"u7\""));
        assertEquals("u7", new JSONObject(page.getLastInfo()).getString("account"));
        // setItem, getItem and removeItem act as a small key-value store; a removed key reads back
        // as null.
        page.setItem("remember", "yes");
        assertEquals("yes", page.getItem("remember"));
        page.removeItem("remember");
        assertNull(page.getItem("remember"));

        // fullKeyBoard starts EdittextActivity for a result. Enter returns the current val, and
        // the page then calls the named callback with {"content": val}.
        page.fullKeyBoard("{\"type\":\"text\",\"placeholder\":\"name\",\"visibility\":true,\"minLength\":1,"
                + "\"maxLength\":9,\"callback\":\"onName\",\"val\":\"yq\"}");
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        EdittextActivity editor = Robolectric.buildActivity(EdittextActivity.class, edit).setup().get();
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(page).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("javascript:onName({\"content\":\"yq\"})", url(page));

        // A non-tourist with openRealName "0" reaches the game at once as code 1, uid, userName
        // and sessionId. The page closes and a NewFlowView is added.
        page.loginSuccess("{\"uid\":7,\"userName\":\"u7\",\"sessionId\":\"s7\",\"isTourists\":false,\"openRealName\":\"0\"}");
        await("login 1 7 u7 s7");
        assertTrue(page.isFinishing());
        assertTrue(floatView() instanceof NewFlowView);

        // Once a login has succeeded, the next sign-in page is index2.html.
        assertTrue(url(login()).endsWith("/yqh5/index2.html"));
    }

    @Test
    public void touristConfirmsRealNameComesFirstAndClosingFails() {
        UserContainerActivity page = login();
        // For a tourist the game hears nothing until the confirm dialog's OK is clicked, which the
        // check on the next lines proves.
        page.loginSuccess("{\"uid\":8,\"userName\":\"g8\",\"sessionId\":\"s8\",\"isTourists\":true}");
        idle();
        assertFalse(events.toString().contains("login 1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yq_tv_quick_popupwindow_ok).performClick();
        await("login 1 8 g8 s8");
        assertTrue(floatView() instanceof TouristFlowView && !(floatView() instanceof NewFlowView));

        page = login();
        // openRealName "1" moves the page to identify.html, where back is refused; enterGame with
        // isFrom 0 completes the login.
        page.loginSuccess("{\"uid\":9,\"userName\":\"u9\",\"sessionId\":\"s9\",\"isTourists\":false,\"openRealName\":\"1\"}");
        assertTrue(url(page).endsWith("/yqh5/html/identify.html"));
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.enterGame("{\"isFrom\":0}");
        await("login 1 9 u9 s9");

        // Closing the sign-in page reports a failed login, code 0.
        login().close();
        await("login 0");

        page = login();
        page.loginSuccess("not json");   // no user to read: the page only closes
        assertTrue(page.isFinishing());
    }

    @Test
    public void logoutFromGameAndPageThenSwitchAndLoginAgain() {
        loginAs(7, "0");
        YQGameCenter.logout();
        await("outlog");

        loginAs(8, "0");
        floatView().findViewById(R.id.tv_pcenter).performClick();
        UserContainerActivity center = started(game, UserContainerActivity.class);
        assertTrue(url(center).endsWith("/yqh5/html/big_userCenter.html"));
        // Clearing the events means the "outlog" awaited next can only have come from the user
        // center's logout.
        events.clear();
        center.logout();
        await("outlog");
        assertTrue(center.isFinishing());

        UserContainerActivity page = login();
        assertTrue(url(page).endsWith("/yqh5/index.html"));
        // switchLogin must bring index.html back even after the view has moved elsewhere.
        webView(page).loadUrl("about:blank");
        page.switchLogin();
        assertTrue(url(page).endsWith("/yqh5/index.html"));
        page.loginSuccess("{\"uid\":10,\"userName\":\"u10\",\"sessionId\":\"s10\",\"openRealName\":\"0\"}");
        await("login 1 10 u10 s10");
    }

    @Test
    public void exitByNativeDialogOrByClosePage() {
        // Without the sw_close setting, exit shows a native dialog whose OK reports code 1.
        YQGameCenter.exit(code -> events.add("exit " + code));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yq_tv_quick_popupwindow_ok).performClick();
        await("exit 1");

        events.clear();
        // With sw_close set to "1", exit opens close_app.html instead, and exitApp reports code 1.
        SharedPreferencesUtils.setString(app, "sw_close", "1");
        YQGameCenter.exit(code -> events.add("exit " + code));
        UserContainerActivity page = started(game, UserContainerActivity.class);
        assertTrue(url(page).endsWith("/yqh5/html/close_app.html"));
        page.exitApp();
        await("exit 1");
    }

    @Test
    public void floatMenuAndIdentify() {
        loginAs(11, "1");   // through the identify page, still unverified
        View menu = floatView();
        // Both the community and the service buttons only show the same toast; reset clears the
        // first toast so the second check sees a fresh one.
        menu.findViewById(R.id.tv_shequ).performClick();
        idle();
        assertEquals("敬请期待~", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        menu.findViewById(R.id.tv_kefu).performClick();
        idle();
        assertEquals("敬请期待~", ShadowToast.getTextOfLatestToast());

        // The identify button opens ballCard.html; after enterGame reports a real-name result,
        // identify() shows a MessageTipAlertDialog.
        menu.findViewById(R.id.tv_identify).performClick();
        UserContainerActivity card = started(game, UserContainerActivity.class);
        assertTrue(url(card).endsWith("/yqh5/html/ballCard.html"));
        card.enterGame("{\"isFrom\":1,\"isReal\":1}");
        idle();
        YQGameCenter.identify();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageTipAlertDialog);

        // Once the user has hidden the menu, the test expects showFloatButton to leave it hidden;
        // menu was kept from earlier because floatView() skips views that are not visible.
        menu.findViewById(R.id.tv_hideview).performClick();
        idle();
        assertEquals(View.GONE, menu.getVisibility());
        YQGameCenter.showFloatButton();
        idle();
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserNotInThePage() {
        UserContainerActivity page = login();
        WebView view = webView(page);
        // true means the page consumed the link: it goes out as an ACTION_VIEW intent and the page
        // stays on first_login.html.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://news.example.org/a"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(url(page).endsWith("/yqh5/html/first_login.html"));
    }

    @Test
    public void editorKeepsTheAskedTypeAndLengthAndOpensWithoutAType() {
        UserContainerActivity page = login();
        page.fullKeyBoard("{\"type\":\"text\",\"placeholder\":\"mail\",\"visibility\":true,\"minLength\":1,"
                + "\"maxLength\":20,\"callback\":\"onMail\",\"val\":\"abcdefghij@klmno.com\"}");
        ViewGroup content = started(page, EdittextActivity.class).findViewById(android.R.id.content);
        // Relies on the editor's layout, with the field as the first child of the content's first
        // child.
        EditText field = (EditText) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, field.getInputType());
        assertEquals("abcdefghij@klmno.com", field.getText().toString());

        page.editPhone("phone", "13800000000");   // no "type" extra
        assertFalse(started(page, EdittextActivity.class).isFinishing());
    }

    @Test
    public void touristSwitchShowsTheWindowAndReports() {
        loginAs(13, "0");
        // Switching to a tourist account shows the confirm dialog, and its OK reports "switch 1".
        YQUserCenter.getInstance().switchLogin(
                JsonHolderUtils.parseUser("{\"uid\":14,\"userName\":\"g14\",\"sessionId\":\"s14\",\"isTourists\":true}"));
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yq_tv_quick_popupwindow_ok).performClick();
        await("switch 1");
    }

    @Test
    public void floatFollowsAFlatDragAndGoesWithTheGame() {
        loginAs(15, "0");
        View menu = floatView();
        View logo = ((ViewGroup) menu).getChildAt(0);
        // Dragging from (10, 10) to (110, 12) moves the window's x by 110 - 10 = 100; only x is
        // checked.
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 110, 12, 0));
        assertEquals(100, ((WindowManager.LayoutParams) menu.getLayoutParams()).x);

        // onDestroy must take the float view out of the game's window manager.
        YQGameCenter.onDestroy();
        idle();
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        assertFalse(wm.getViews().contains(menu));
    }

    @Test
    public void smsHelperClosesItsCursorAndStopsWatchingAtDestroy() {
        // The third argument may be null for this use.
        Loginhelper helper = new Loginhelper(game, new WebView(game), null);
        ShadowContentResolver resolver = shadowOf(game.getContentResolver());
        RoboCursor inbox = new RoboCursor();
        inbox.setColumnNames(Arrays.asList("body"));
        inbox.setResults(new Object[][]{{"hello"}});
        resolver.setCursor(Uri.parse("content://sms/inbox"), inbox);
        helper.getSmsFromPhone();
        assertTrue(inbox.getCloseWasCalled());
        helper.onDestroy();
        assertTrue(resolver.getContentObservers(Uri.parse("content://sms/")).isEmpty());
    }

    /** The float view the SDK added to the game's window. */
    private View floatView() {
        // Runs queued work first so that views posted to the window have already been added.
        idle();
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        for (View v : wm.getViews()) {
            // Only visible TouristFlowView instances count; since floatView() also returns
            // NewFlowView, NewFlowView is itself a TouristFlowView.
            if (v instanceof TouristFlowView && v.getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        // Fails the test, listing what the window does hold.
        throw new AssertionError("no float view in " + wm.getViews());
    }
}
