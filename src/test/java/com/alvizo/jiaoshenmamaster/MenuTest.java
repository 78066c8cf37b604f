/*
 * Robolectric tests that start logged in on the main screen, wait until the drawer menu shows the
 * mechanic's name, then tap each menu entry and check the screen it opens. The tests cover the
 * profile, earnings with paging and pull to refresh, the weekly history tabs, messages, ratings,
 * settings, logout, feedback, password change, the web guide and the service manual. Helpers read
 * TextViews by id, count adapter rows without the list's header and footer, fake a pull gesture
 * with raw MotionEvents, and step the main looper one task at a time.
 */
package com.alvizo.jiaoshenmamaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.activity.MainActivity;
import com.alvizo.jiaoshenmamaster.activity.WebpageActivity;
import com.alvizo.jiaoshenmamaster.activity.login.LoginActivity;
import com.alvizo.jiaoshenmamaster.activity.menu.EarningsActivity;
import com.alvizo.jiaoshenmamaster.activity.menu.HistoryEarnActivity;
import com.alvizo.jiaoshenmamaster.activity.menu.MessageActivity;
import com.alvizo.jiaoshenmamaster.activity.menu.PersonInfoActivity;
import com.alvizo.jiaoshenmamaster.activity.menu.ServiceActivity;
import com.alvizo.jiaoshenmamaster.activity.menu.SettingsActivity;
import com.alvizo.jiaoshenmamaster.activity.order.SevenAndSixActivity;
import com.alvizo.jiaoshenmamaster.activity.order.SevenAndSixDeActivity;
import com.alvizo.jiaoshenmamaster.activity.setting.AboutActivity;
import com.alvizo.jiaoshenmamaster.activity.setting.FeedBackActivity;
import com.alvizo.jiaoshenmamaster.activity.setting.UpdatePwdActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends AppTestBase {

    /**
     * Casts the found view to TextView, so an id that is missing or not a TextView fails the test
     * with an exception rather than an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the window's decor view, so any id anywhere in the activity's window can be read.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Logged-in start; waits until the drawer's menu shows the name from /Mechanic/Detail. */
    private Activity main() throws Exception {
        // Login state is set before launch; the instanceof check then confirms the start went to
        // MainActivity rather than to the login screen.
        loggedIn();
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        // Waiting for the name means the detail reply has been handled before any test taps a menu
        // entry.
        await(() -> "王师傅".equals(text(main, R.id.menu_name)));
        return main;
    }

    /**
     * The caller's declared type fixes T without a check, so a different started activity fails
     * with ClassCastException where the result is assigned.
     */
    private <T extends Activity> T tap(Activity from, int id) {
        from.findViewById(id).performClick();
        return next(from);
    }

    private SettingsActivity openSettings() throws Exception {
        SettingsActivity settings = tap(main(), R.id.menu_settings);
        // Lets the new settings screen run its queued startup work before callers read views such
        // as the version text.
        idleFor(100);
        return settings;
    }

    /** Rows the adapter shows, without an XListView's header and footer. */
    private static int rows(ListView lv) {
        // For example, 10 data rows plus one header and one footer give getCount 12, and this
        // returns 10.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static View row(ListView lv, int i) {
        // Shifts the index past the header rows and passes no convertView, so each call builds a
        // fresh row view from the adapter's data.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /** The XListView's "查看更多" footer. */
    private static TextView footer(ListView lv) {
        // The footer sits at the last adapter position, and the helper takes the footer layout's
        // first child as its text.
        return (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
    }

    /** Drags the list down from its top and lets go. */
    private static void pull(ListView lv) {
        // All four events share one down time and event time, so the list sees them as a single
        // gesture.
        long t = SystemClock.uptimeMillis();
        // At x 100, the finger goes down at y 0, moves to 150 and then 300, and lifts at 300: a
        // 300-pixel drag downward.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 150},
                {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            MotionEvent ev = MotionEvent.obtain(t, t, e[0], 100, e[1], 0);
            lv.onTouchEvent(ev);
            // Each event goes back to the pool once the list has handled it.
            ev.recycle();
        }
    }

    /** True once the tab's list took a reply: its pull header then tells the refresh time. */
    private static boolean loaded(View tab) {
        ListView lv = tab.findViewById(R.id.pay_listView);
        // Position 0 is the pull header; its first child holds the texts, and child 1 of that is
        // the refresh time, which stays empty until a reply arrives.
        ViewGroup header = (ViewGroup) ((ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(0);
        return ((TextView) header.getChildAt(1)).length() > 0;
    }

    /** Runs the main looper's tasks one at a time until a request's progress dialog shows: it is sent, its reply not yet handled. */
    private static void untilSent() {
        // Stops at 100 tasks so the loop ends even if no dialog appears, and it runs one task at a
        // time so it stops before the reply is processed.
        for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private void awaitRows(ListView lv, int n) throws InterruptedException {
        await(() -> rows(lv) == n);
        // Repeats the check after the wait so a timeout fails with expected and actual counts.
        assertEquals(n, rows(lv));
    }

    @Test
    public void profile() throws Exception {
        Activity main = main();
        // the seeded photo (64x64) from the image host, not the layout's icon
        ImageView photo = main.findViewById(R.id.menu_photo);
        // Width 64 tells the seeded photo apart from the layout's icon.
        await(() -> bitmapWidth(photo) == 64);
        assertEquals(64, bitmapWidth(photo));
        PersonInfoActivity info = tap(main, R.id.menu_photo);
        ImageView head = info.findViewById(R.id.person_info_image);
        await(() -> bitmapWidth(head) == 64);
        assertEquals(64, bitmapWidth(head));
        assertEquals("王师傅", text(info, R.id.person_info_name));
        assertEquals(PHONE, text(info, R.id.person_info_phone));
        assertEquals("杭州市下城区体育场路", text(info, R.id.person_info_address));
        assertEquals("高级技师", text(info, R.id.person_info_level));
        assertEquals("JSM0001", text(info, R.id.person_info_no));
    }

    @Test
    public void income() throws Exception {
        EarningsActivity earn = tap(main(), R.id.menu_earnings);
        ListView lv = earn.findViewById(R.id.listView1);
        awaitRows(lv, 10);
        // the pull header stays folded until pulled
        idleFor(100);
        // The ListView's first child on screen is the pull header; height 0 means it is folded.
        assertEquals(0, lv.getChildAt(0).getHeight());
        // The trailing space is part of the text the screen sets.
        assertEquals("2165.0 ", text(earn, R.id.earn_money));
        assertEquals("张先生", text(row(lv, 0), R.id.earn_carUser));
        assertEquals("+180.0元", text(row(lv, 0), R.id.earn_incom));
        // a full page: the footer loads the 11th record
        footer(lv).performClick();
        awaitRows(lv, 11);
        assertEquals("西湖文化广场", text(row(lv, 10), R.id.earn_loca));
        assertEquals(View.GONE, footer(lv).getVisibility());
        // pull to refresh starts again from page 1, and the header folds again
        pull(lv);
        awaitRows(lv, 10);
        idleFor(100);
        assertEquals(0, lv.getChildAt(0).getHeight());
        // a tap on the footer while a refresh is pending finds no page to follow
        pull(lv);
        // Stops with the refresh request sent but unanswered, so the footer tap below lands while
        // the refresh is pending; the list still ends at 10 rows.
        untilSent();
        footer(lv).performClick();
        awaitRows(lv, 10);

        HistoryEarnActivity history = tap(earn, R.id.earnings_history);
        ViewGroup frame = history.findViewById(R.id.historyearn_fragment);
        // The history screen adds its first tab's fragment as the frame's only child.
        await(() -> frame.getChildCount() == 1 && loaded(frame.getChildAt(0)));
        history.findViewById(R.id.unpay_historyearn_rl).performClick();
        // The second tab is added as a second child, and the first is hidden rather than removed.
        await(() -> frame.getChildCount() == 2 && loaded(frame.getChildAt(1)));
        assertEquals(View.GONE, frame.getChildAt(0).getVisibility());
        // the paid weeks and this unpaid week add up to the whole income
        double sum = 0;
        for (int tab = 0; tab < 2; tab++) {
            ListView weeks = frame.getChildAt(tab).findViewById(R.id.pay_listView);
            for (int i = 0; i < rows(weeks); i++) {
                String money = text(row(weeks, i), R.id.paylist_item_money);
                // Each row's time must read as a two-digit month and day range; the money text is
                // the failure message, to name the row.
                assertTrue(money, text(row(weeks, i), R.id.paylist_item_time).matches("\\d\\d月\\d\\d日——\\d\\d月\\d\\d日"));
                // Drops the first and last character of the money text and parses what is left.
                sum += Double.parseDouble(money.substring(1, money.length() - 1));
            }
        }
        // The 0.001 tolerance absorbs rounding from summing doubles.
        assertEquals(2165.0, sum, 0.001);
    }

    @Test
    public void messages() throws Exception {
        MessageActivity msg = tap(main(), R.id.menu_message);
        ListView lv = msg.findViewById(R.id.xListView);
        awaitRows(lv, 2);
        // Had a second request fired, the row count checked after this wait could differ.
        idleFor(500); // one request only: the layout's checked tab fires no second GetBy
        assertEquals(2, rows(lv));
        assertEquals("订单JSM0000000011已结束，车主评价5星", text(row(lv, 0), R.id.message_item_content));
        assertEquals(View.GONE, footer(lv).getVisibility());
        msg.findViewById(R.id.info_sys_message).performClick();
        awaitRows(lv, 10);
        assertEquals("系统将于本周日凌晨2点维护，届时暂停接单", text(row(lv, 0), R.id.message_item_content));
        footer(lv).performClick();
        awaitRows(lv, 11);
        assertEquals("欢迎使用接单服务", text(row(lv, 10), R.id.message_item_content));
        assertEquals(View.GONE, footer(lv).getVisibility());
    }

    @Test
    public void messagesOffline() throws Exception {
        MessageActivity msg = tap(main(), R.id.menu_message);
        ListView lv = msg.findViewById(R.id.xListView);
        msg.findViewById(R.id.info_sys_message).performClick();
        awaitRows(lv, 10);
        // the next page fails on the network: the footer stops loading and the screen says why
        server.stop();
        footer(lv).performClick();
        // The footer switches to its loading text at once on click, before any reply.
        assertEquals("正在加载...", footer(lv).getText().toString());
        await(() -> footer(lv).getVisibility() == View.GONE);
        assertEquals(View.GONE, footer(lv).getVisibility());
        assertTrue(toastShown("网络未连接，请检查网络设置"));
    }

    @Test
    public void ratings() throws Exception {
        ServiceActivity service = tap(main(), R.id.menu_service);
        ListView lv = service.findViewById(R.id.xListView);
        awaitRows(lv, 3);
        // (5 + 4 + 5) / 3 rounds to 5 stars
        assertEquals(View.VISIBLE, service.findViewById(R.id.servicevalua05).getVisibility());
        View second = row(lv, 1);
        assertEquals("李女士", text(second, R.id.ownername));
        // A 4-star rating shows the fourth star image and hides the fifth.
        assertEquals(View.VISIBLE, second.findViewById(R.id.valuaImage04).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.valuaImage05).getVisibility());
        assertEquals(View.GONE, footer(lv).getVisibility());
    }

    @Test
    public void settings() throws Exception {
        SettingsActivity settings = openSettings();
        assertEquals("当前已是最新版本", text(settings, R.id.version_detail));

        CheckBox push = settings.findViewById(R.id.cb_gesture_lock);
        assertTrue(push.isChecked());
        push.performClick();
        // Unchecking stores push=false in "info" and drops "News" from the tag set in "xg_push";
        // the null default makes a never-stored set fail with NullPointerException.
        assertFalse(context().getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean("push", true));
        assertFalse(context().getSharedPreferences("xg_push", Context.MODE_PRIVATE).getStringSet("tags", null).contains("News"));
        push.performClick();
        assertTrue(context().getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean("push", false));
        assertTrue(context().getSharedPreferences("xg_push", Context.MODE_PRIVATE).getStringSet("tags", null).contains("News"));

        AboutActivity about = tap(settings, R.id.rl_about);
        assertEquals("版本 1.0", text(about, R.id.about_version));

        settings.findViewById(R.id.rl_app).performClick();
        // The shadow records the started intent even though no app handles it.
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.alvizo.jiaoshenmamaster", market.getDataString());
        // no app store installed: the screen stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.rl_app).performClick();
        assertTrue(toastShown("未找到应用市场"));

        settings.findViewById(R.id.rl_share).performClick();
        // The share sheet is a PopupWindow, not a new activity.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_weichat).performClick();
        assertTrue(toastShown("已分享到微信"));
        share.getContentView().findViewById(R.id.share_cancle).performClick();
        assertFalse(share.isShowing());

        assertTrue(tap(settings, R.id.rl_update) instanceof UpdatePwdActivity);
        assertTrue(tap(settings, R.id.rl_feed) instanceof FeedBackActivity);

        // a newer version published: NEW, and a tap runs the update under the progress dialog
        System.setProperty("jsm.update.version", "2");
        try {
            SettingsActivity newer = openSettings();
            assertEquals("NEW", text(newer, R.id.version_detail));
            newer.findViewById(R.id.rl_version).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // The progress dialog must close within 100 ms of idling.
            idleFor(100);
            assertFalse(progress.isShowing());
        } finally {
            System.clearProperty("jsm.update.version");
        }
    }

    @Test
    public void logOut() throws Exception {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setting_exit).performClick();
        await(settings::isFinishing);
        assertTrue(toastShown("退出成功"));
        // Logout empties every key in "info", not only the login data.
        assertTrue(context().getSharedPreferences("info", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(next(settings) instanceof LoginActivity);
    }

    @Test
    public void feedback() throws Exception {
        FeedBackActivity feed = tap(openSettings(), R.id.rl_feed);
        // Submitting with empty content only shows the toast.
        feed.findViewById(R.id.feed).performClick();
        assertTrue(toastShown("反馈内容不能为空"));
        ((TextView) feed.findViewById(R.id.feed_content)).setText("接单提醒声音太小");
        feed.findViewById(R.id.feed).performClick();
        await(feed::isFinishing);
        assertTrue(feed.isFinishing());
        assertTrue(toastShown("感谢您的反馈"));
    }

    @Test
    public void changePassword() throws Exception {
        UpdatePwdActivity pwd = tap(openSettings(), R.id.rl_update);
        ((TextView) pwd.findViewById(R.id.update_phone)).setText("abc999");
        ((TextView) pwd.findViewById(R.id.update_new_pwd)).setText("xyz789");
        ((TextView) pwd.findViewById(R.id.update_again_pwd)).setText("xyz788");
        pwd.findViewById(R.id.update_submit).performClick();
        // The mismatch between new and repeated password is reported first.
        assertTrue(toastShown("两次输入密码不一致"));
        ((TextView) pwd.findViewById(R.id.update_again_pwd)).setText("xyz789");
        pwd.findViewById(R.id.update_submit).performClick();
        // a wrong old password: refused, and the new one is not stored
        assertTrue(toastShown("原密码错误"));
        // After the refused change, no "password" key exists in "info".
        assertNull(context().getSharedPreferences("info", Context.MODE_PRIVATE).getString("password", null));
        ((TextView) pwd.findViewById(R.id.update_phone)).setText(PASSWORD);
        pwd.findViewById(R.id.update_submit).performClick();
        await(pwd::isFinishing);
        assertTrue(toastShown("您的密码已更改成功，请妥善保存"));
        assertEquals("xyz789", context().getSharedPreferences("info", Context.MODE_PRIVATE).getString("password", null));
        LoginActivity login = next(pwd);
        ((TextView) login.findViewById(R.id.main_phone)).setText(PHONE);
        ((TextView) login.findViewById(R.id.main_pwd)).setText("xyz789");
        // Logging in with the new password must reach the main screen.
        login.findViewById(R.id.main_login).performClick();
        await(login::isFinishing);
        // Compares only the class name's suffix of the started component.
        assertTrue(shadowOf(login).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
    }

    @Test
    public void serviceGuide() throws Exception {
        WebpageActivity web = tap(main(), R.id.menu_guide);
        assertEquals("服务导航", text(web, R.id.guide_title));
        WebView view = web.findViewById(R.id.guide_webView);
        // The shadow records the last URL the WebView loaded.
        assertEquals("http://api.carservice.example/app-server/si.html", shadowOf(view).getLastLoadedUrl());
        // a tapped link opens
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://api.carservice.example/app-server/si2.html");
        assertEquals("http://api.carservice.example/app-server/si2.html", shadowOf(view).getLastLoadedUrl());
        web.findViewById(R.id.guide_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void serviceManual() throws Exception {
        Activity main = main();
        SevenAndSixActivity manual = tap(main, R.id.menu_manual);
        ListView lv = manual.findViewById(R.id.seven_six_listView);
        // The adapter is set only once the list data arrives, so the test waits for it.
        await(() -> lv.getAdapter() != null);
        // This list has no header or footer, so getCount equals the row count.
        assertEquals(3, lv.getCount());
        assertEquals("更换机油", text(row(lv, 0), R.id.sevenandsix_item_text));
        // opened again, the list comes from SevenSixDao's table at once
        SevenAndSixActivity again = tap(main, R.id.menu_manual);
        ListView cached = again.findViewById(R.id.seven_six_listView);
        // No wait here: the cached list must be in place as soon as the screen opens.
        assertNotNull(cached.getAdapter());
        assertEquals("检查制动片", text(row(cached, 2), R.id.sevenandsix_item_text));
        // Clicks the third row, with position 2 and id 2.
        cached.performItemClick(row(cached, 2), 2, 2);
        SevenAndSixDeActivity detail = next(again);
        assertEquals("检查制动片", text(detail, R.id.sevenandsixde_title));
        assertTrue(text(detail, R.id.sevenandsixde_content).startsWith("拆下车轮目视制动片厚度"));
    }
}
