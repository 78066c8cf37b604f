/*
 * Covers the way into the app: the splash deciding between guide, login and main, the ad page
 * timing, the guide pager, login checks and success, registration with a code, and password reset.
 * Each test builds real screens under Robolectric; server replies come later, so login() and other
 * steps wait with await until a screen finishes, a new toast appears or a button changes. Stored
 * preferences carry state between steps: openLogin sets "jsmfirst" so launching goes to login, and
 * a successful login fills "info" and "xg_push".
 */
package com.alvizo.jiaoshenmamaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.activity.AdsAcvtivity;
import com.alvizo.jiaoshenmamaster.activity.GuideActivity;
import com.alvizo.jiaoshenmamaster.activity.MainActivity;
import com.alvizo.jiaoshenmamaster.activity.WelcomeActivity;
import com.alvizo.jiaoshenmamaster.activity.login.ForgetActivity;
import com.alvizo.jiaoshenmamaster.activity.login.LoginActivity;
import com.alvizo.jiaoshenmamaster.activity.login.OfflineDataActivity;
import com.alvizo.jiaoshenmamaster.activity.login.RegisterActivity;
import com.alvizo.jiaoshenmamaster.bean.Act;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SignInTest extends AppTestBase {

    /**
     * The first launch goes to the guide and sends an install-shortcut broadcast, checked as the
     * last broadcast sent; the next launch goes to login, and after loggedIn it goes to main.
     */
    @Test
    public void splashOpensGuideFirstThenLoginThenMain() throws Exception {
        // The splash keeps its WebView in a static field, which is cleared first so the await
        // waits for this launch's view.
        WelcomeActivity.webView = null;
        assertTrue(launch() instanceof GuideActivity);
        List<Intent> sent = shadowOf((android.app.Application) context()).getBroadcastIntents();
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("\u53eb\u795e\u9a6c\u6280\u5e08\u7aef", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // the splash posted /Activity/ActTake and loads the seeded ad's link in its WebView
        await(() -> WelcomeActivity.webView != null);
        // The ad's link is loaded under the server's base address, giving this full URL.
        assertEquals("http://api.carservice.example/app-server/act/1.html",
                shadowOf(WelcomeActivity.webView).getLastLoadedUrl());

        assertTrue(launch() instanceof LoginActivity);
        loggedIn();
        assertTrue(launch() instanceof MainActivity);
    }

    /** Robolectric's WebView never finishes a page, so the splash never takes the ad branch: start it as the splash does. */
    @Test
    public void adPageLoadsTheLinkThenGoesOnAfterThreeSeconds() throws Exception {
        Activity ads = startAds();
        android.webkit.WebView web = ads.findViewById(R.id.activity_ads_webview);
        assertEquals("http://api.carservice.example/app-server/act/1.html", shadowOf(web).getLastLoadedUrl());
        // a tapped link opens as given
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.carservice.example/app-server/act/2.html");
        assertEquals("http://api.carservice.example/app-server/act/2.html", shadowOf(web).getLastLoadedUrl());
        // The two idles straddle three seconds: at 2900 ms the page is still open, and at 3100 ms
        // it has moved on.
        idleFor(2900);
        assertFalse(ads.isFinishing());
        idleFor(200);
        assertTrue(next(ads) instanceof LoginActivity);

        loggedIn();
        ads = startAds();
        idleFor(3000);
        assertTrue(next(ads) instanceof MainActivity);
    }

    @Test
    public void guideHasFourPagesAndSkipOnTheLastOpensLogin() throws Exception {
        GuideActivity guide = (GuideActivity) launch();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.guide_ll);
        View skip = guide.findViewById(R.id.guide_skipBt);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(R.mipmap.guide_dot_white, dotRes(dots, 0));
        assertEquals(View.GONE, skip.getVisibility());

        // three swipes to the last page (Robolectric draws no frames, so a settling scroll would not run)
        for (int i = 0; i < 3; i++) {
            // Each fake drag moves the pager by its full width to the left, one page forward.
            pager.beginFakeDrag();
            pager.fakeDragBy(-pager.getWidth());
            pager.endFakeDrag();
        }
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.mipmap.guide_dot_white, dotRes(dots, 3));
        assertEquals(R.mipmap.guide_dot_black, dotRes(dots, 0));
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertTrue(guide.isFinishing());
        assertTrue(next(guide) instanceof LoginActivity);
    }

    @Test
    public void loginStoresTheAccountRegistersPushAndOpensMain() throws Exception {
        LoginActivity login = openLogin();
        Activity main = login(login, PHONE, PASSWORD);
        assertTrue(main instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertEquals(UUID, pref("info", "uuid"));
        assertEquals(PHONE, pref("info", "phone"));
        assertTrue(context().getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean("push", false));
        assertEquals(UUID, pref("xg_push", "account"));
    }

    @Test
    public void loginChecksEachFieldInOrderAndShowsTheServersRefusal() throws Exception {
        LoginActivity login = openLogin();
        // a 166 number is a valid mobile number: the check moves on to the password
        String[][] cases = {{"", ""}, {"12345678901", ""}, {PHONE, ""}, {"16600000001", ""}, {PHONE, "123456"}};
        String[] toasts = {"手机号不能为空", "手机号格式不正确", "密码不能为空", "密码不能为空", "密码格式不正确"};
        for (int i = 0; i < cases.length; i++) {
            text(login, R.id.main_phone, cases[i][0]);
            text(login, R.id.main_pwd, cases[i][1]);
            login.findViewById(R.id.main_login).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }

        // A well-formed but wrong password reaches the server, whose refusal is shown as a toast;
        // login stays open and no uuid is stored.
        assertNull(login(login, PHONE, "abc999"));
        assertTrue(toastShown("密码错误"));
        assertFalse(login.isFinishing());
        assertNull(pref("info", "uuid"));
    }

    /** A new number registers with the code the stand-in printed, then logs in. */
    @Test
    public void registerWithTheCodeThenOfflineStepsThenLogin() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.main_resgiter).performClick();
        RegisterActivity register = next(login);
        Button getCode = (Button) register.findViewById(R.id.resgiter_get_check);
        getCode.performClick();
        assertEquals("手机号格不能为空", ShadowToast.getTextOfLatestToast());

        String phone = "13900000001";
        text(register, R.id.resgiter_phone, phone);
        getCode.performClick();
        // The button is disabled once the request goes out, so the code is read from the server
        // after that.
        await(() -> !getCode.isEnabled());
        assertNotNull(server.lastCode(phone));
        // a moment passes between the request and the first tick, as on a phone
        assertTrue(getCode.getText().toString().matches("(60|59)秒后重新获取"));

        text(register, R.id.resgiter_check, server.lastCode(phone));
        text(register, R.id.resgiter_pwd, "pass01");
        text(register, R.id.resgiter_again_pwd, "pass02");
        register.findViewById(R.id.resgiter_submit).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        text(register, R.id.resgiter_again_pwd, "pass01");
        register.findViewById(R.id.resgiter_submit).performClick();
        await(register::isFinishing);
        assertTrue(toastShown("注册成功"));
        Activity offline = next(register);
        assertTrue(offline instanceof OfflineDataActivity);
        assertTrue(((TextView) offline.findViewById(R.id.offline_steps)).getText().toString().contains("接单"));

        // The countdown keeps updating the button after the register screen has finished; after 60
        // s it is enabled again with its first label.
        idleFor(60000);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // The new number then logs in with the password it registered with.
        assertTrue(login(login, phone, "pass01") instanceof MainActivity);
        assertEquals(phone, pref("info", "phone"));
    }

    @Test
    public void forgottenPasswordResetsItSoOnlyTheNewOneLogsIn() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.main_forget).performClick();
        ForgetActivity forget = next(login);
        Button getCode = (Button) forget.findViewById(R.id.forget_get_check);
        text(forget, R.id.forget_phone, "1380000");
        getCode.performClick();
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());

        text(forget, R.id.forget_phone, PHONE);
        getCode.performClick();
        await(() -> !getCode.isEnabled());
        // The wrong code always differs from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        text(forget, R.id.forget_check, "000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
        text(forget, R.id.foeget_new_pwd, "xyz789");
        text(forget, R.id.forget_again_pwd, "xyz789");
        forget.findViewById(R.id.forget_submit).performClick();
        assertTrue(toastShown("验证码错误"));

        text(forget, R.id.forget_check, server.lastCode(PHONE));
        forget.findViewById(R.id.forget_submit).performClick();
        // Success opens login without a finished check, so the wait is on the started screen.
        await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        assertTrue(toastShown("修改成功"));
        LoginActivity again = next(forget);

        assertNull(login(again, PHONE, PASSWORD));
        assertTrue(toastShown("密码错误"));
        assertTrue(login(again, PHONE, "xyz789") instanceof MainActivity);
    }

    private LoginActivity openLogin() throws InterruptedException {
        // commit writes the flag before launch reads it; with "first" set, launch opens login.
        context().getSharedPreferences("jsmfirst", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();
        return (LoginActivity) launch();
    }

    /** Types the phone and password, taps login and waits for the reply; returns the screen opened, or null. */
    private Activity login(LoginActivity login, String phone, String password) throws InterruptedException {
        text(login, R.id.main_phone, phone);
        text(login, R.id.main_pwd, password);
        // Counting toasts before the tap means any new toast, such as a refusal, ends the wait,
        // even when its text matches an earlier one.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.main_login).performClick();
        await(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // Returns the opened screen only when login finished; a refusal leaves it open and gives
        // null.
        return login.isFinishing() ? next(login) : null;
    }

    private Activity startAds() {
        // The ad carries only its relative link; the page adds the server base to it.
        Act act = new Act();
        act.setActLink("/act/1.html");
        Intent intent = new Intent(context(), AdsAcvtivity.class).putExtra("act", act);
        return Robolectric.buildActivity(AdsAcvtivity.class, intent).setup().get();
    }

    private static void text(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String pref(String file, String key) {
        // Null when the key was never written.
        return context().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    private static int dotRes(LinearLayout dots, int i) {
        // The resource the dot's drawable was created from tells which dot image is shown.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }
}
