/*
 * A JUnit rule plus static helpers for tests that need a live server. The rule starts a ShowServer
 * from its settings before each test and stops it after. The helpers log a RemoteClient in, drive
 * Robolectric's main looper and work the login screen. Helpers that send requests or wait for a
 * login only work between before() and after().
 */
package net.jalrotro.kommander_lite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import app.remote.RemoteClient;

import net.jalrotro.kommander_lite.model.KServer;
import net.jalrotro.kommander_lite.model.KommanderMsg;
import net.jalrotro.kommander_lite.ui.LoginActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import showserver.ShowServer;

/**
 * Runs the show server stand-in on 127.0.0.1:1702 around each test.
 */
public final class StandIn extends ExternalResource {
    public ShowServer server;

    @Override
    protected void before() throws Throwable {
        server = new ShowServer(ShowServer.settings());
        server.start();
        // start() binds on another thread, so waiting on the latch that onStart counts down keeps
        // tests from connecting before the socket listens.
        server.started.await();
    }

    @Override
    protected void after() {
        try {
            // Waits up to 1000 ms for connections to close; after() cannot throw checked
            // exceptions, so an interruption becomes an AssertionError.
            server.stop(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A second client logged in with the stand-in's account as the device with this id.
     */
    public static RemoteClient client(String deviceId, boolean seize) throws InterruptedException {
        // The address is fixed here while ShowServer reads host and port from its settings, so the
        // two must agree. Without seize, ShowServer refuses this login if another connection holds
        // the account.
        RemoteClient client = new RemoteClient("127.0.0.1", 1702);
        client.connectBlocking();
        client.request(KommanderMsg.authentication("127.0.0.1", "admin", "123456", deviceId, seize, 0), KServer.class);
        return client;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling the main looper first runs callbacks posted from socket threads, so the
            // condition sees their effects. The condition is checked before the deadline, so a
            // condition met on the last round still passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Clicks and lets the main looper run, which also lets ButterKnife take the next click.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills the login screen as a user does and taps the login button.
     */
    public static LoginActivity tapLogin(String user, String password, String ip) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.username.setText(user);
        login.etPassword.setText(password);
        login.etIp.setIp(ip);
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    /**
     * Logs in with the stand-in's account and returns the intent that opens the main screen.
     */
    public static Intent logIn() {
        LoginActivity login = tapLogin("admin", "123456", "127.0.0.1");
        waitUntil(login::isFinishing);
        // This is null if the login screen finished without starting another activity.
        return shadowOf(login).getNextStartedActivity();
    }
}
