/*
 * Robolectric tests for the login flow, each run under the StandIn rule, whose server the tests
 * stop, configure and inspect. Static StandIn helpers drive the UI: logIn completes a login and
 * returns the Intent it started, tapLogin fills and submits LoginActivity and returns it, client
 * sets up another client holding the account under a given device id, and waitUntil polls until a
 * condition holds. Saved servers persist in shared preferences across a test's logins.
 */
package net.jalrotro.kommander_lite;

import static net.jalrotro.kommander_lite.StandIn.click;
import static net.jalrotro.kommander_lite.StandIn.client;
import static net.jalrotro.kommander_lite.StandIn.logIn;
import static net.jalrotro.kommander_lite.StandIn.tapLogin;
import static net.jalrotro.kommander_lite.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.ClientInfo;

import java.util.List;

import net.jalrotro.kommander_lite.model.KServer;
import net.jalrotro.kommander_lite.ui.ConnectActivity;
import net.jalrotro.kommander_lite.ui.LoginActivity;
import net.jalrotro.kommander_lite.ui.MainActivity;
import net.jalrotro.kommander_lite.widget.IpInputEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Waits until the newest dialog is a showing AlertDialog, since login raises its prompts
     * asynchronously.
     */
    private static AlertDialog shownAlert() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // AlertDialog puts its message text in the standard android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void launcherListsSavedServersAndOpensLoginFilledOrEmpty() {
        // The application class must be MyApp, so MyApp.getInstance is set during these tests.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        Intent main = logIn();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // setup runs the lifecycle through onResume, which loads the server logIn has just saved.
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        RecyclerView list = connect.recyclerView;
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("演播厅服务器", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The info text is IP, two spaces, username, two spaces, then the yyyy-MM-dd HH:mm login
        // time, whose year starts with 20.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.info)).getText().toString().startsWith("127.0.0.1  admin  20"));

        click(list.getChildAt(0));
        // The row click only records the started Intent; building LoginActivity from it shows the
        // username and ip extras fill the form.
        LoginActivity filled = Robolectric.buildActivity(LoginActivity.class, shadowOf(connect).getNextStartedActivity()).setup().get();
        assertEquals("admin", filled.username.getText().toString());
        assertEquals("127.0.0.1", filled.etIp.getIp());

        click(connect.findViewById(R.id.add));
        LoginActivity empty = Robolectric.buildActivity(LoginActivity.class, shadowOf(connect).getNextStartedActivity()).setup().get();
        // The add button's login screen opens blank: an empty username and a null IP.
        assertEquals("", empty.username.getText().toString());
        assertNull(empty.etIp.getIp());
    }

    @Test
    public void loginSavesOneEntryPerServerAndUser() {
        logIn();
        // A second login with the same IP and username must collapse into one saved entry through
        // saveServer.
        logIn();
        List<KServer> saved = ConnectActivity.loadServers(RuntimeEnvironment.getApplication());
        assertEquals(1, saved.size());
        assertEquals("admin", saved.get(0).getUsername());
        assertEquals("1.0", saved.get(0).getProtocolVersion());
        // lastLoginTime is stamped at login, so it must be less than 60_000 ms old.
        assertTrue(System.currentTimeMillis() - saved.get(0).getLastLoginTime().getTime() < 60_000);
    }

    @Test
    public void loginErrorsShowInTheErrorText() throws Exception {
        LoginActivity wrongPassword = tapLogin("admin", "wrong", "127.0.0.1");
        // The server's rejection arrives asynchronously, so the text is awaited.
        waitUntil(() -> wrongPassword.errorText.getText().length() > 0);
        assertEquals("密码错误", wrongPassword.errorText.getText().toString());

        LoginActivity incomplete = tapLogin("admin", "123456", "127.0.0");
        // A three-part IP is rejected without waiting, so the message is already set when tapLogin
        // returns.
        assertEquals("无效ip", incomplete.errorText.getText().toString());

        // With the server stopped, the next login must end in the timeout message and keep the
        // login screen open.
        standIn.server.stop(1000);
        LoginActivity noServer = tapLogin("admin", "123456", "127.0.0.1");
        waitUntil(() -> noServer.errorText.getText().length() > 0);
        assertEquals("连接超时", noServer.errorText.getText().toString());
        assertFalse(noServer.isFinishing());
    }

    @Test
    public void accountHeldBySameDeviceIsSeizedWithoutDialog() throws Exception {
        // The account is held under DEFAULT_CLIENT_MAC, the same id this device uses, so login
        // takes it over with no dialog.
        client(ClientInfo.DEFAULT_CLIENT_MAC, false);
        logIn();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void accountHeldByOtherDeviceAsksBeforeSeizing() throws Exception {
        // The account is held by pad-2, so login must ask first and name that device.
        client("pad-2", false);
        LoginActivity login = tapLogin("admin", "123456", "127.0.0.1");
        AlertDialog ask = shownAlert();
        assertTrue(message(ask).contains("pad-2"));
        // Declining leaves the error text visible but empty and the screen open.
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        waitUntil(() -> login.errorText.getVisibility() == View.VISIBLE);
        assertEquals("", login.errorText.getText().toString());
        assertFalse(login.isFinishing());

        // A second attempt confirmed with the positive button seizes the account: the login screen
        // finishes and the server records this device as the holder.
        click(login.findViewById(R.id.btn_login));
        click(shownAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(login::isFinishing);
        assertEquals(ClientInfo.DEFAULT_CLIENT_MAC, standIn.server.holderDevice);
    }

    @Test
    public void newerProtocolShowsConflictAndClosingEndsLogin() {
        // Raising the server's protocol version to 1.1 makes login show a conflict dialog; closing
        // it ends the attempt with empty error text.
        standIn.server.settings.setProperty("protocolVersion", "1.1");
        LoginActivity login = tapLogin("admin", "123456", "127.0.0.1");
        AlertDialog conflict = shownAlert();
        assertTrue(message(conflict).contains("协议版本"));
        click(conflict.getButton(DialogInterface.BUTTON_NEGATIVE));
        waitUntil(() -> login.errorText.getVisibility() == View.VISIBLE);
        assertEquals("", login.errorText.getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void ipInputKeepsFourSegmentsOfZeroTo255() {
        IpInputEditText ip = Robolectric.buildActivity(LoginActivity.class).setup().get().etIp;
        ip.segment1.requestFocus();
        // Typing 2, 5, 6 keeps 25: the digit that would make 256 exceeds 255 and is dropped.
        ip.segment1.getText().append("2").append("5").append("6");
        assertEquals("25", ip.segment1.getText().toString());
        // Completing 255 fills all three digits and moves focus on to segment2.
        ip.segment1.getText().append("5");
        assertTrue(ip.segment2.isFocused());
        // The dot is not kept; it ends the segment, leaving 10 and moving focus to segment3.
        ip.segment2.getText().append("10").append(".");
        assertEquals("10", ip.segment2.getText().toString());
        assertTrue(ip.segment3.isFocused());
        // Delete in an empty segment3 sends focus back to segment2.
        ip.segment3.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(ip.segment2.isFocused());
        ip.segment3.getText().append("0");
        // With segment4 still empty the address is incomplete, so getIp returns null.
        assertNull(ip.getIp());
        ip.segment4.getText().append("7");
        assertEquals("255.10.0.7", ip.getIp());

        // setIp ignores a three-part address and keeps the current value; a full four-part one
        // replaces every segment.
        ip.setIp("10.0.0");
        assertEquals("255.10.0.7", ip.getIp());
        ip.setIp("192.168.1.20");
        assertEquals("192.168.1.20", ip.getIp());
    }
}
