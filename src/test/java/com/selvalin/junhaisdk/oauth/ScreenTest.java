package com.selvalin.junhaisdk.oauth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nhaarman.supertooltips.ToolTipView;
import com.velrobex.start.MainLooper;
import servers.JunhaiServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Opens the Junhai login screen as a game does and drives it against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ScreenTest {
    protected JunhaiServer server;
    protected ActivityLoginContainer screen;
    /**
     * Every controller opened in this test, so closeScreens ends each one, including those later
     * recreated.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** What the game's callback received: the exceptions and the results. */
    protected final List<UserException> errors = new ArrayList<>();
    /**
     * The callback in open adds to errors and results together, so matching indexes belong to the
     * same answer. A null in errors means no exception.
     */
    protected final List<JSONObject> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = JunhaiServer.start();
    }

    /** The screens keep fragments in static fields: end each screen as the system would. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Robolectric records the activity a game starts but does not launch it. The login screen is
     * therefore built from the intent the game started, with the same callback.
     */
    protected ActivityLoginContainer open(long autoLoginInterval) {
        Activity game = Robolectric.setupActivity(Activity.class);
        ActivityLoginContainer.invokeLogin(game, autoLoginInterval, (e, result) -> {
            errors.add(e);
            results.add(result);
        });
        ActivityController<ActivityLoginContainer> controller = Robolectric.buildActivity(
                ActivityLoginContainer.class, shadowOf(game).getNextStartedActivity()).setup();
        opened.add(controller);
        screen = controller.get();
        // Runs the work the screen posted while starting, so its views are in place before the
        // first click.
        idle();
        return screen;
    }

    /** The screen the last opened controller holds now (a recreated screen is a new activity). */
    protected ActivityLoginContainer shown() {
        // recreate puts a new activity in the controller, so screen must be fetched again or it
        // points at the destroyed one.
        return screen = (ActivityLoginContainer) opened.get(opened.size() - 1).get();
    }

    /** Recreates the screen as the system does after a rotation. */
    protected void recreate() {
        opened.get(opened.size() - 1).recreate();
        shown();
        idle();
    }

    protected void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected void click(int id) {
        screen.findViewById(id).performClick();
        // Runs what the click posted before the next step looks at the screen.
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected void await(BooleanSupplier condition) {
        // A false return fails the test, so a condition that never holds ends as a failure, not a
        // silent pass.
        assertTrue(MainLooper.runUntil(condition));
    }

    /** The text of the tooltip shown on the screen, or null. */
    protected String toolTip() {
        return toolTip(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first search of the view tree. The first tooltip found is returned, and null when
     * there is none.
     */
    private static String toolTip(View view) {
        if (view instanceof ToolTipView) {
            return ((ToolTipView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = toolTip(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
