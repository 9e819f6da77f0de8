/*
 * Drives the SDK's login and pay flows under Robolectric from stdin commands, clicking through the
 * real screens and printing what the game callback receives. A JunhaiServer on loopback holds one
 * known user and supplies the SMS codes that the flows ask for. open starts ActivityLoginContainer
 * from the game activity and replaces the previous screen; each command then works that screen
 * through type and click, and report waits for the outcome. Login and pay callbacks go into the
 * shared answers list, and a JSON login answer sets accessToken, so pay sends an empty token until
 * a login has succeeded.
 */
package com.selvalin.junhaisdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.nhaarman.supertooltips.ToolTipView;
import com.selvalin.junhailib.sdklib.RMap;
import com.selvalin.junhaisdk.oauth.ActivityLoginContainer;
import com.selvalin.junhaisdk.pay.Pay;
import servers.JunhaiServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Example of the Junhai SDK as a game uses it, against the stand-in servers on 127.0.0.1 (which
 * know the account 13800138000 / demo123). Reads one command a line from standard input, works
 * the screens as a player would and prints what the game's callback receives:
 *   login NAME PASSWORD               log in on the login screen
 *   auto                              open the login again with a one-hour auto-login window
 *   oneclick                          one-click sign-up: the account dialog, then login
 *   signup phone|email|name NAME PWD  sign up (phone: types the SMS code the server sent)
 *   reset PHONE NEWPASSWORD           reset the password by SMS code, then login
 *   pay FEE                           pay FEE fen with the last login's token; prints the result map
 * Run: printf 'login 13800138000 demo123\npay 600\n' | start/run.sh 2324 com.selvalin.junhaisdk.example.JunhaiExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JunhaiExample {
    /**
     * Callback results in arrival order from login and pay; report and pay take them off the
     * front.
     */
    private final List<Object> answers = new ArrayList<>();
    private JunhaiServer server;
    private Activity game;
    /**
     * Controller of the last login screen, ended before the next one is built.
     */
    private ActivityController<ActivityLoginContainer> controller;
    private Activity screen;
    /**
     * Empty until a login answer carries content.access_token; pay sends whatever it holds.
     */
    private String accessToken = "";

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(JunhaiExample.class);
        result.getFailures().forEach(f -> System.out.println("FAILURE: " + f.getTrace()));
        // Robolectric and the server leave non-daemon threads running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        server = JunhaiServer.start();
        server.addUser("13800138000", "demo123");
        game = Robolectric.setupActivity(Activity.class);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            // The line is split on runs of whitespace and padded to four words with empty strings,
            // so a command with missing arguments types empty text instead of failing in get.
            List<String> w = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
            while (w.size() < 4) {
                w.add("");
            }
            // Clears earlier toasts so that report shows only a toast raised by this command.
            ShadowToast.reset();
            switch (w.get(0)) {
                case "login":
                    open(0);
                    type(RMap.id.jh_login_user_name_edit, w.get(1));
                    type(RMap.id.jh_login_password_edit, w.get(2));
                    click(RMap.id.jh_login_btn_login);
                    break;
                case "auto":
                    // Only opens the screen, with an auto-login interval of 3600 instead of 0;
                    // report then shows what the screen did on its own.
                    open(3600);
                    break;
                case "oneclick":
                    open(0);
                    click(RMap.id.jh_login_btn_one_click_sign_up);
                    // Waits for the account dialog and skips any ProgressDialog shown while the
                    // sign-up request runs, since a ProgressDialog is an AlertDialog too.
                    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                            && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
                    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                    // Blank lines between the dialog's items are printed as commas to keep the
                    // message on one line.
                    System.out.println("dialog: " + shadowOf(dialog).getMessage().toString().replace("\n\n", ", "));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    break;
                case "signup":
                    open(0);
                    click(RMap.id.jh_login_btn_sign_up);
                    ((Spinner) screen.findViewById(RMap.id.jh_sign_up_type_spinner))
                            .setSelection(Arrays.asList("phone", "email", "name").indexOf(w.get(1)));
                    // The type word selects spinner position 0, 1 or 2 for phone, email or name;
                    // idle lets the selection take effect before the fields are filled in.
                    idle();
                    type(RMap.id.jh_sign_up_user_name, w.get(2));
                    type(RMap.id.jh_sign_up_password, w.get(3));
                    type(RMap.id.jh_sign_up_retype_password, w.get(3));
                    click(RMap.id.jh_sign_up_btn_comfirm);
                    // Only phone sign-up has a code step. The code field is awaited because it
                    // appears only after the server answers, and the code typed is the one the
                    // server recorded for that number.
                    if (w.get(1).equals("phone") && await(() -> shown(RMap.id.jh_sign_up_enter_sms_code_edit))) {
                        type(RMap.id.jh_sign_up_enter_sms_code_edit, server.sentCode(w.get(2)));
                        click(RMap.id.jh_sign_up_enter_sms_code_btn);
                    }
                    break;
                case "reset":
                    open(0);
                    click(RMap.id.jh_login_btn_forget_pwd);
                    type(RMap.id.jh_reset_edit_text_reset_pwd, w.get(1));
                    click(RMap.id.jh_reset_btn_reset_pwd);
                    // Each reset step's field shows only after the previous request succeeded, so
                    // a failed step skips the rest and leaves report to print what the screen
                    // shows.
                    if (await(() -> shown(RMap.id.jh_enter_sms_code_edit))) {
                        type(RMap.id.jh_enter_sms_code_edit, server.sentCode(w.get(1)));
                        click(RMap.id.jh_enter_sms_code_btn);
                    }
                    if (await(() -> shown(RMap.id.jh_new_password_edit))) {
                        type(RMap.id.jh_new_password_edit, w.get(2));
                        type(RMap.id.jh_new_password_retype_edit, w.get(2));
                        click(RMap.id.jh_new_password_btn_comfirm);
                    }
                    break;
                case "pay":
                    HashMap<String, Object> order = new HashMap<>();
                    order.put(Pay.ACCESS_TOKEN, accessToken);
                    // The trade number comes from the current time, so each pay sends a new one.
                    order.put(Pay.CP_TRADE_NO, "cp" + System.currentTimeMillis());
                    order.put(Pay.PRODUCT, "gems");
                    // The fee is passed as the argument's text, in fen.
                    order.put(Pay.TOTAL_FEE, w.get(1));
                    Pay.doPay(game, order, answers::add);
                    await(() -> !answers.isEmpty());
                    System.out.println("pay result: " + (answers.isEmpty() ? "(none)" : answers.remove(0)));
                    // continue skips report, since pay has already printed its answer and report
                    // waits on the login screen.
                    continue;
                default:
                    System.out.println("commands: login NAME PASSWORD | auto | oneclick | signup phone|email|name NAME PASSWORD"
                            + " | reset PHONE NEWPASSWORD | pay FEE");
                    continue;
            }
            report();
        }
    }

    /**
     * Starts the SDK's login the way the game does and brings up the screen it asked for.
     * invokeLogin only records an activity start on the game; the intent taken back from the
     * game's shadow builds the real ActivityLoginContainer with the same extras, and idle lets its
     * first fragment appear. The callback stores either the result, or the error followed by the
     * result, in answers.
     */
    private void open(long autoLoginInterval) {
        if (controller != null) {
            // the screens keep fragments in static fields: end the last screen as the system would
            controller.pause().stop().destroy();
        }
        ActivityLoginContainer.invokeLogin(game, autoLoginInterval,
                (e, result) -> answers.add(e == null ? result : e + " " + result));
        controller = Robolectric.buildActivity(ActivityLoginContainer.class,
                shadowOf(game).getNextStartedActivity()).setup();
        screen = controller.get();
        idle();
    }

    /** Prints what the game's callback received (once the screen closed or showed a tooltip). */
    private void report() throws Exception {
        // && binds tighter than ||, so the wait ends when an answer has arrived and the screen is
        // finishing, or as soon as a tooltip shows; otherwise it ends after about five seconds.
        await(() -> !answers.isEmpty() && screen.isFinishing() || toolTip(screen.getWindow().getDecorView()) != null);
        while (!answers.isEmpty()) {
            Object answer = answers.remove(0);
            System.out.println("game callback: " + answer);
            if (answer instanceof JSONObject) {
                // A JSONObject answer is read for content.access_token, which is kept for the next
                // pay.
                accessToken = ((JSONObject) answer).getJSONObject("content").getString("access_token");
            }
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + ", tooltip: "
                + toolTip(screen.getWindow().getDecorView()) + ", screen closed: " + screen.isFinishing());
    }

    /**
     * A step's view is found only once that step is on screen; await polls this.
     */
    private boolean shown(int id) {
        return screen.findViewById(id) != null;
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so that work the click posted to the main looper runs before the next
     * step.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper each time so that answers from
     * server threads reach their callbacks. It returns the final check, so a timeout after about
     * five seconds gives false.
     */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        return condition.getAsBoolean();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth-first for the first ToolTipView and returns its text, or null
     * when there is none.
     */
    private static String toolTip(View view) {
        if (view instanceof ToolTipView) {
            return ((ToolTipView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = toolTip(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
