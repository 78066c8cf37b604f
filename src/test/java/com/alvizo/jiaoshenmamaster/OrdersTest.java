/*
 * Drives the order screens end to end under Robolectric, from the logged-in main screen through
 * the order manager's tabs to each order's detail and the screens its rows open. orders() opens a
 * fresh order manager from the one shared main screen, and detail() reaches an order through its
 * row on the first tab, waiting until the detail shows that order's number. Replies arrive later,
 * so reads are preceded by await or idleFor, and dialogs are taken from ShadowAlertDialog and
 * confirmed with yes(). Order state changed in one step persists within a test, so a later
 * orders() call sees it, as the start-service and receive-car tests check.
 */
package com.alvizo.jiaoshenmamaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.alvizo.jiaoshenmamaster.activity.MainActivity;
import com.alvizo.jiaoshenmamaster.activity.WebpageActivity;
import com.alvizo.jiaoshenmamaster.activity.order.*;
import com.alvizo.jiaoshenmamaster.adapter.OrderManagerAdapter;
import com.alvizo.jiaoshenmamaster.bean.OrderSimpleMapper;
import com.alvizo.jiaoshenmamaster.bean.TechSuBean;
import com.amap.api.maps2d.MapView;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;

public class OrdersTest extends AppTestBase {

    /**
     * Set by the first orders() call and reused by later ones, so every order manager in a test is
     * opened from the same main screen; JUnit builds a new test instance per method, so each test
     * starts with it null.
     */
    private MainActivity main;

    /**
     * Counts per tab are 10 under all, 1 unpaid, 4 to serve and 4 done, each tab chosen by tapping
     * its header view and reading the pager page at the matching index (0 to 3); a finished row
     * then opens a detail whose intent carries the number and status 10.
     */
    @Test
    public void listShowsTheSeededOrdersUnderTheirTabs() throws Exception {
        OrderManagerActivity om = orders();
        ListView all = tab(om, R.id.odermanager_all_tv, 0);
        assertEquals(10, all.getAdapter().getCount());
        assertEquals("用户已取消", state(all, "JSM0000000012"));
        ListView unpaid = tab(om, R.id.odermanager_unpay_tv, 1);
        assertEquals(1, unpaid.getAdapter().getCount());
        assertEquals("等待支付", state(unpaid, "JSM0000000003"));
        // The unpaid row's countdown is read now and again after two seconds; the second text must
        // sort before the first, so the shown time went down.
        String left = text(row(unpaid, "JSM0000000003"), R.id.order_item_count_time);
        idleFor(2000);
        // row() builds a new view through getView, so this read reflects the adapter's current
        // countdown, not the view read before.
        assertTrue(left.compareTo(text(row(unpaid, "JSM0000000003"), R.id.order_item_count_time)) > 0);
        ListView toServe = tab(om, R.id.odermanager_unservice_tv, 2);
        assertEquals(4, toServe.getAdapter().getCount());
        assertEquals("顾客已验货", state(toServe, "JSM0000000006"));
        ListView done = tab(om, R.id.odermanager_finish_tv, 3);
        assertEquals(4, done.getAdapter().getCount());
        assertEquals("顾客已评价", state(done, "JSM0000000010"));

        // rl1 is the row's tap target; opened() reads the started intent without building the
        // detail screen.
        row(done, "JSM0000000010").findViewById(R.id.rl1).performClick();
        Intent open = opened(om, OrderDetailActivity.class);
        assertEquals("JSM0000000010", open.getStringExtra("orderNo"));
        assertEquals(10, open.getIntExtra("orderStatus", -1));
    }

    /**
     * One detail per status, checking which parts each shows: the timer for unpaid, the
     * receive-by-scan button and navigation title for paid, a refusal dialog for an order not yet
     * checked by its owner, and no action bar for serviced or cancelled orders.
     */
    @Test
    public void detailShowsWhatEachStatusAllows() throws Exception {
        OrderManagerActivity om = orders();

        OrderDetailActivity unpaid = detail(om, "JSM0000000003");
        assertTrue(shown(unpaid, R.id.rl_count_timer));
        idleFor(1500);
        // After 1.5 s the timer must read minutes and seconds from 10:00 to 15:59, matching
        // "1[0-5]:\d\d", so it counts down from the order's time window rather than showing zero.
        assertTrue(text(unpaid, R.id.tv_count_timer).matches("1[0-5]:\\d\\d"));
        assertFalse(shown(unpaid, R.id.order_detail_bottom));

        OrderDetailActivity paid = detail(om, "JSM0000000004");
        assertEquals("扫码收货", text(paid, R.id.order_detail_server_start));
        assertEquals("地址导航", text(paid, R.id.order_detail_addresstitleTv));
        assertFalse(shown(paid, R.id.order_detail_finish_ll));

        OrderDetailActivity taken = detail(om, "JSM0000000005");
        // Order 5 is not yet checked by the owner, so the start button only raises the "车主尚未验货"
        // dialog, and confirming it just closes it.
        taken.findViewById(R.id.order_detail_server_start).performClick();
        AlertDialog notChecked = asked("车主尚未验货");
        yes(notChecked);
        assertFalse(notChecked.isShowing());

        OrderDetailActivity serviced = detail(om, "JSM0000000008");
        assertFalse(shown(serviced, R.id.order_detail_bottom));
        assertFalse(shown(serviced, R.id.order_detail_evaleate_ll));
        assertEquals("35210公里", text(serviced, R.id.order_detail_mileageTv));

        OrderDetailActivity rated = detail(om, "JSM0000000010");
        assertTrue(shown(rated, R.id.order_detail_evaleate_ll));
        // The rating is read from getNumStars, which holds 4 for this order.
        assertEquals(4, ((RatingBar) rated.findViewById(R.id.evaluate_ratingbar)).getNumStars());
        assertFalse(rated.findViewById(R.id.order_detail_address_rl).isEnabled());

        OrderDetailActivity cancelled = detail(om, "JSM0000000012");
        assertFalse(shown(cancelled, R.id.order_detail_bottom));
        assertFalse(shown(cancelled, R.id.order_detail_finish_ll));
    }

    /**
     * Two detail screens are opened on order 6 before either acts, so the second still shows the
     * old status when the first has already started the service.
     */
    @Test
    public void startingServiceMovesTheOrderToSeven() throws Exception {
        OrderManagerActivity om = orders();
        OrderDetailActivity d = detail(om, "JSM0000000006");
        OrderDetailActivity stale = detail(om, "JSM0000000006");
        d.findViewById(R.id.order_detail_server_start).performClick();
        yes(asked("是否现在开始服务"));
        // Confirming sends a request whose reply relabels the button, so the check waits for
        // "提交服务" before asserting.
        await(() -> "提交服务".equals(text(d, R.id.order_detail_server_start)));
        assertEquals("提交服务", text(d, R.id.order_detail_server_start));
        // Once service has started, the cancel button is disabled.
        assertFalse(d.findViewById(R.id.order_detail_server_cancle).isEnabled());

        // A second tap on the relabelled button opens the submit screen with the order number and
        // num 3 instead of sending another request.
        d.findViewById(R.id.order_detail_server_start).performClick();
        Intent submit = opened(d, SubmitMaintenanceActivity.class);
        assertEquals("JSM0000000006", submit.getStringExtra("orderNo"));
        assertEquals(3, submit.getIntExtra("num", 0));

        // a second screen still showing 6 is refused by the server and keeps its status
        stale.findViewById(R.id.order_detail_server_start).performClick();
        yes(asked("是否现在开始服务"));
        // The server refuses the stale screen's start because the order has already moved on; the
        // toast shows and the button keeps its "开始服务" label.
        assertTrue(toastShown("订单当前不能开始服务"));
        assertEquals("开始服务", text(stale, R.id.order_detail_server_start));

        // A new order manager reloads the order and shows "提交服务", so the status change was stored,
        // not only drawn.
        OrderDetailActivity again = detail(orders(), "JSM0000000006");
        assertEquals("提交服务", text(again, R.id.order_detail_server_start));
    }

    /**
     * Paid order 4: the start button finishes the detail and opens the scanner with the order
     * number as "no"; the scanned code finishes the scanner and opens the web page, whose back
     * button leads to the detail, now ready to start service, and the list shows the car as picked
     * up.
     */
    @Test
    public void typingTheOwnersCodeReceivesTheCar() throws Exception {
        OrderManagerActivity om = orders();
        OrderDetailActivity d = detail(om, "JSM0000000004");
        d.findViewById(R.id.order_detail_server_start).performClick();
        assertTrue(d.isFinishing());
        CaptureActivity scan = next(d);
        assertEquals("JSM0000000004", scan.getIntent().getStringExtra("no"));

        scan(scan, server.qrCode("JSM0000000004"));
        await(scan::isFinishing);
        Intent page = opened(scan, WebpageActivity.class);
        assertEquals("JSM0000000004", page.getStringExtra("url"));
        // The default of 1 means a missing "number" extra would fail this check for 0.
        assertEquals(0, page.getIntExtra("number", 1));

        // The page is a WebView that never finishes loading here; it is built from the scanner's intent.
        WebpageActivity web = Robolectric.buildActivity(WebpageActivity.class, page).setup().get();
        assertEquals("扫码详情", text(web, R.id.guide_title));
        web.findViewById(R.id.guide_back).performClick();
        // The web page's back button opens the detail again rather than only closing.
        OrderDetailActivity received = next(web);
        await(() -> "JSM0000000004".equals(text(received, R.id.order_detail_orderNum)));
        assertEquals("开始服务", text(received, R.id.order_detail_server_start));

        // A new order manager reloads the list, so the row's status label shows what the server
        // now holds.
        ListView list = page(orders(), 0);
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals("师傅已取货", state(list, "JSM0000000004"));
    }

    /**
     * The menu's scan button starts the scanner for a result with request code 0, and the scanner
     * finishes with result code 5.
     */
    @Test
    public void scanFromTheMenuReturnsTheResultToMain() throws Exception {
        loggedIn();
        main = (MainActivity) launch();
        main.findViewById(R.id.menu_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        scan(scan, server.qrCode("JSM0000000004"));
        await(scan::isFinishing);
        assertEquals(5, shadowOf(scan).getResultCode());
        // Robolectric does not pass the scanner's result to main on its own, so the result code
        // and intent are handed over here, and main answers with the receipt toast.
        shadowOf(main).receiveResult(started.intent, 5, shadowOf(scan).getResultIntent());
        assertTrue(toastShown("订单JSM0000000004收货成功"));
    }

    @Test
    public void detailRowsOpenTheirScreensWithTheOrdersData() throws Exception {
        OrderManagerActivity om = orders();
        OrderDetailActivity d = detail(om, "JSM0000000004");
        // A last known GPS fix is set before tapping the address row, so the route screen has the
        // mechanic's own position alongside the order's.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        ShadowLocationManager gps = shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        d.findViewById(R.id.order_detail_address_rl).performClick();
        RouteActivity map = next(d);
        // the mechanic's position and the order's place
        assertEquals(2, ((MapView) map.findViewById(R.id.route_map)).getMap().getMapScreenMarkers().size());
        // The order's coordinates (30.2674, 120.1408) reach the route screen as "lat" and "longt",
        // apart from the device fix set above.
        assertEquals(30.2674, map.getIntent().getDoubleExtra("lat", 0), 1e-6);
        assertEquals(120.1408, map.getIntent().getDoubleExtra("longt", 0), 1e-6);

        // Each phone row asks first and only confirming starts an ACTION_CALL intent with the tel:
        // number: the owner's phone, then the service line for cancelling.
        d.findViewById(R.id.order_detail_carownerphone_ll).performClick();
        yes(asked("呼叫车主电话"));
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
        d.findViewById(R.id.order_detail_server_cancle).performClick();
        yes(asked("联系客服电话申请取消订单"));
        assertEquals("tel:400-000-0000", shadowOf(d).getNextStartedActivity().getDataString());

        // On serviced order 8 the system-check row shows and the tech-support row is hidden.
        OrderDetailActivity done = detail(om, "JSM0000000008");
        assertTrue(shown(done, R.id.order_detail_all_system_check_rl));
        assertFalse(shown(done, R.id.order_detail_tech_support));
        // the check, answer, lubrication and tech rows are followed in the tests below
        done.findViewById(R.id.order_detail_maintenance_suggest_rl).performClick();
        MaintainSuggestActivity suggest = next(done);
        assertTrue(text(suggest, R.id.maintain_suggest_tv).startsWith("车辆钥匙遥控失灵：使用观察，按键偶尔失灵"));
    }

    @Test
    public void detailRowsWaitForTheOrder() throws Exception {
        OrderManagerActivity om = orders();
        ListView all = page(om, 0);
        await(() -> all.getAdapter().getCount() > 0);
        // the detail request fails: the rows that need the order do nothing
        server.stop();
        row(all, "JSM0000000007").findViewById(R.id.rl1).performClick();
        OrderDetailActivity started = next(om);
        started.findViewById(R.id.order_detail_address_rl).performClick();
        started.findViewById(R.id.order_detail_server_start).performClick();
        row(all, "JSM0000000008").findViewById(R.id.rl1).performClick();
        OrderDetailActivity done = next(om);
        done.findViewById(R.id.order_detail_maintenance_suggest_rl).performClick();
        // Only the suggestion tap on order 8 is checked for a started screen; order 7's start tap
        // is checked by the detail not finishing.
        assertNull(shadowOf(done).getNextStartedActivity());
        assertFalse(started.isFinishing());
    }

    /**
     * Order 8's check screen has 16 groups; in group 0, child 1 reads "正常" and a tap on it opens
     * nothing, while child 0 reads "异常" and opens the advice screen for its group. The answers
     * screen lists 4 entries, section titles and checked items mixed.
     */
    @Test
    public void systemCheckShowsGroupsAdviceAndEveryAnswer() throws Exception {
        OrderDetailActivity d = detail(orders(), "JSM0000000008");
        d.findViewById(R.id.order_detail_all_system_check_rl).performClick();
        SystemCheckActivity check = next(d);
        ExpandableListView groups = (ExpandableListView) check.findViewById(R.id.activity_system_check_expand_lv);
        ExpandableListAdapter a = groups.getExpandableListAdapter();
        // Waits on group 0's children, because the groups can be present before their items
        // arrive.
        await(() -> a.getChildrenCount(0) > 0);
        assertEquals(16, a.getGroupCount());
        groups.expandGroup(0);
        View normal = a.getChildView(0, 1, false, null, groups);
        assertEquals("正常", text(normal, R.id.system_check_expandable_list_child_indicator_tv));
        normal.performClick();
        assertNull(shadowOf(check).getNextStartedActivity());
        View abnormal = a.getChildView(0, 0, false, null, groups);
        assertEquals("车辆钥匙", text(abnormal, R.id.system_check_expandable_list_child_item_tv));
        assertEquals("异常", text(abnormal, R.id.system_check_expandable_list_child_indicator_tv));
        abnormal.performClick();
        SystemCheckResultActivity advice = next(check);
        assertEquals("门锁及安全", text(advice, R.id.system_check_tv_title));
        ListView rows = (ListView) advice.findViewById(R.id.activity_system_check_list);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("遥控失灵", text(row, R.id.system_check_item_checked_content));
        // The advice text keeps the tab and line break between the two parts, as the order stores
        // them.
        assertEquals("使用观察\t\n按键偶尔失灵", text(row, R.id.system_check_item_checked_suggesst));

        d.findViewById(R.id.order_detail_check_answer_rl).performClick();
        AllSystemCheckResultActivity all = next(d);
        LinearLayout answers = (LinearLayout) all.findViewById(R.id.activity_all_system_check_result_ll);
        await(() -> answers.getChildCount() > 0);
        assertEquals(4, answers.getChildCount());
        assertEquals("门锁及安全", text(answers.getChildAt(0), R.id.system_check_tv_title));
        assertEquals("行驶系统", text(answers.getChildAt(2), R.id.system_check_tv_title));
        assertEquals("轮胎", text(answers.getChildAt(3), R.id.system_check_item_checked_item));
        assertEquals("磨损", text(answers.getChildAt(3), R.id.system_check_item_checked_content));
    }

    /**
     * The adapter reports seven rows; the items are read at positions 1 and 6.
     */
    @Test
    public void lubricationListsItsSixItems() throws Exception {
        OrderDetailActivity d = detail(orders(), "JSM0000000009");
        d.findViewById(R.id.order_detail_lubrication_item_rl).performClick();
        LubricationActivity lub = next(d);
        ListView list = (ListView) lub.findViewById(R.id.activity_lubrication_list);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("润滑车门锁", text(list.getAdapter().getView(1, null, list), R.id.lubrication_list_item_text));
        assertEquals("蓄电池接线柱除锈涂油", text(list.getAdapter().getView(6, null, list), R.id.lubrication_list_item_text));
    }

    /**
     * Taps each of the five section headers and checks that the opened screen's title equals the
     * header text, with the row count and first row name listed for that section.
     */
    @Test
    public void techGuideOpensEachSectionWithItsRows() throws Exception {
        OrderDetailActivity d = detail(orders(), "JSM0000000005");
        d.findViewById(R.id.order_detail_tech_support).performClick();
        TechSupportActivity tech = next(d);
        // the guide arrives later; tap the first section until its rows carry values
        await(() -> {
            tech.findViewById(R.id.tech_support_tv1).performClick();
            // getNextStartedActivity takes each started intent off the queue, so repeated taps
            // while waiting do not pile up for the loop below.
            List<?> rows = (List<?>) shadowOf(tech).getNextStartedActivity().getSerializableExtra("datalist");
            return ((TechSuBean) rows.get(0)).getName() != null;
        });
        int[] tabs = {R.id.tech_support_tv1, R.id.tech_support_tv2, R.id.tech_support_tv3, R.id.tech_support_tv4, R.id.tech_support_tv5};
        int[] counts = {6, 11, 3, 6, 2};
        String[] first = {"LAVIDA-1.6", "铝合金", "发动机舱左前", "前格栅后", "点火开关打开，按住仪表复位键10秒"};
        for (int i = 0; i < 5; i++) {
            tech.findViewById(tabs[i]).performClick();
            TechSuDetailActivity section = next(tech);
            assertEquals(text(tech, tabs[i]), text(section, R.id.techsu_detail_title));
            ListView list = (ListView) section.findViewById(R.id.techsu_detail_listView);
            assertEquals(counts[i], list.getAdapter().getCount());
            assertEquals(first[i], text(list.getAdapter().getView(0, null, list), R.id.techsu_item_name));
        }
    }

    /** From a logged-in start, taps "main_order" on the main screen. */
    private OrderManagerActivity orders() throws Exception {
        // Logs in and launches main only on the first call; later calls tap main_order on the same
        // screen and return the new order manager.
        if (main == null) {
            loggedIn();
            main = (MainActivity) launch();
        }
        main.findViewById(R.id.main_order).performClick();
        return next(main);
    }

    private ListView tab(OrderManagerActivity om, int tabView, int index) throws Exception {
        om.findViewById(tabView).performClick();
        // A short idle lets the pager switch to the tapped tab before its page is read.
        idleFor(100);
        ListView list = page(om, index);
        await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private ListView page(OrderManagerActivity om, int tab) {
        ViewPager pager = (ViewPager) om.findViewById(R.id.pager);
        // Reaches the list through the adapter's fragment at that index, which must already have
        // its view.
        return (ListView) ((OrderManagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.order_manager_listView);
    }

    /**
     * Searches the adapter by order number and builds a new view for the match with a null
     * convertView; an order not listed fails the test, naming the number.
     */
    private View row(ListView list, String orderNo) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (orderNo.equals(((OrderSimpleMapper) a.getItem(i)).getOrderNo())) {
                return a.getView(i, null, list);
            }
        }
        throw new AssertionError(orderNo + " not listed");
    }

    private String state(ListView list, String orderNo) {
        // The status label sits in the row's order_item_pay view.
        return text(row(list, orderNo), R.id.order_item_pay);
    }

    /** Taps the order's row on the "全部" tab and waits for its detail. */
    private OrderDetailActivity detail(OrderManagerActivity om, String orderNo) throws Exception {
        ListView all = page(om, 0);
        await(() -> all.getAdapter().getCount() > 0);
        row(all, orderNo).findViewById(R.id.rl1).performClick();
        OrderDetailActivity d = next(om);
        await(() -> orderNo.equals(text(d, R.id.order_detail_orderNum)));
        assertEquals(orderNo, text(d, R.id.order_detail_orderNum));
        return d;
    }

    private AlertDialog asked(String title) {
        // Only the most recently shown dialog is checked, so this must follow the tap that opens
        // it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /** Taps the dialog's confirm button; the dialog hands the tap on through the main looper. */
    private void yes(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short idle runs the posted click so its effect is visible to the next line.
        idleFor(10);
    }

    private Intent opened(Activity a, Class<?> screen) {
        // Takes the next started intent off the activity's queue and checks which screen it
        // targets.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private boolean shown(Activity a, int id) {
        // INVISIBLE and GONE both count as not shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The scanner stand-in has a field where the camera would be: types the code and taps its button. */
    private void scan(CaptureActivity scan, String code) {
        // Uses the first EditText and first Button found depth-first in the scanner's window.
        find(scan.getWindow().getDecorView(), EditText.class).setText(code);
        find(scan.getWindow().getDecorView(), Button.class).performClick();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, or null; views that
     * are not groups skip the loop.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
