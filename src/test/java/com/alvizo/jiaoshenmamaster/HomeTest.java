/*
 * Robolectric tests of the home screen against a local backend server started per test. Each test
 * reaches MainActivity through the login screen or with stored login preferences. It then drives
 * the map, the order pager, speech, the push service and the back key. Progress is checked through
 * backend request lines copied from stdout, map markers found by title, pager pages found by
 * address, and shadows of toasts, services, speech and notifications. await polls the main looper
 * in real time for up to 8 s and never fails itself, so each wait needs a following assertion.
 * idleFor advances the looper clock instead, which is how the 10 s polls fire without waiting.
 */
package com.alvizo.jiaoshenmamaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.activity.MainActivity;
import com.alvizo.jiaoshenmamaster.activity.home.AddressSearchActivity;
import com.alvizo.jiaoshenmamaster.activity.main.RobFaileActivity;
import com.alvizo.jiaoshenmamaster.activity.main.RobbingActivity;
import com.alvizo.jiaoshenmamaster.activity.order.OrderDetailActivity;
import com.alvizo.jiaoshenmamaster.http.BaseResponse;
import com.alvizo.jiaoshenmamaster.http.RequestListener;
import com.alvizo.jiaoshenmamaster.http.VolleyHttpClient;
import com.alvizo.jiaoshenmamaster.service.GetPushService;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.alvizo.jiaoshenmamaster.util.SpeakUtils;
import com.alvizo.jiaoshenmamaster.view.MyViewPager;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native graphics mode makes Robolectric draw with real Bitmap and Canvas code rather than inert
 * shadows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTestBase {

    /**
     * Every line printed through println(String); StringBuffer synchronizes appends, so lines
     * printed from any thread arrive whole.
     */
    private final StringBuffer log = new StringBuffer();
    private PrintStream stdout;

    @Before
    public void setUp() {
        // the speech singleton outlives a test's application; start each test without an engine
        SpeakUtils.getInstance().destroy();
        // keeps the backend's request lines
        stdout = System.out;
        // Each captured line is also forwarded to the real stdout, and only println(String) calls
        // are captured.
        System.setOut(new PrintStream(stdout, true) {
            @Override
            public void println(String x) {
                log.append(x).append('\n');
                stdout.println(x);
            }
        });
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    private int requests(String path) {
        // Counts the backend's log prefix followed by the path and a space. Limit -1 keeps
        // trailing empty pieces, so a log holding the line twice splits into three pieces and
        // gives 2. The trailing space keeps one path from matching a longer path that begins with
        // it.
        return log.toString().split("\\[backend\\] " + path + " ", -1).length - 1;
    }

    /** Starts with a network fix near the seeded orders, logged in (or logging in on the login screen). */
    private MainActivity home(boolean throughLogin) throws Exception {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        // A network fix dated now is set as last known location before any screen starts, so
        // MainActivity has a position from its first lookup.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        MainActivity main;
        if (throughLogin) {
            // With the first-run flag set and no stored login, launch skips the guide and lands on
            // the login screen.
            context().getSharedPreferences("jsmfirst", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();
            Activity login = launch();
            ((EditText) login.findViewById(R.id.main_phone)).setText(PHONE);
            ((EditText) login.findViewById(R.id.main_pwd)).setText(PASSWORD);
            login.findViewById(R.id.main_login).performClick();
            // The login answer arrives asynchronously, so the test waits for the next activity to
            // be started before building it.
            await(() -> shadowOf(login).peekNextStartedActivity() != null);
            main = next(login);
        } else {
            // Stored uuid, phone and push flag make launch open MainActivity directly.
            loggedIn();
            main = (MainActivity) launch();
        }
        MainActivity m = main;
        // drawn on the fix first, then on the stored place once /Mechanic/GetDefaultPlace answers
        await(() -> marker(m, "武林广场") != null && requests("/Place/GetMechanicByDistance") == 2);
        return main;
    }

    private static AMap map(Activity main) {
        return ((MapView) main.findViewById(R.id.main_map)).getMap();
    }

    private static Marker marker(Activity main, String title) {
        // Only markers currently on screen are searched; null means no marker has this title,
        // which tests use to assert that a marker is gone.
        for (Marker m : map(main).getMapScreenMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static MyViewPager pager(MainActivity main) {
        return (MyViewPager) main.findViewById(R.id.rob_listview);
    }

    /** The pager page that shows the order at this place. */
    private static View page(MainActivity main, String place) {
        // ViewPager keeps only pages near the current item as children, so a page far from it is
        // not found and null is returned.
        ViewGroup pager = pager(main);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (place.equals(((TextView) page.findViewById(R.id.list_address)).getText().toString())) {
                return page;
            }
        }
        return null;
    }

    private static Intent started() {
        // Pops the next recorded startService intent, so successive calls return successive
        // starts, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The last engine the app created is read; no engine yet gives an empty list instead of
        // null.
        return tts == null ? new ArrayList<>() : shadowOf(tts).getSpokenTextList();
    }

    /** Presses 开启服务 and waits for the first poll to fill the pager. */
    private void takeOrders(MainActivity main) throws Exception {
        main.findViewById(R.id.main_service).performClick();
        // Three is the number of orders the backend returns at this fix, as backgroundOrderService
        // also counts in notifications.
        await(() -> pager(main).getAdapter() != null && pager(main).getAdapter().getCount() == 3);
    }

    @Test
    public void mapAndPosition() throws Exception {
        MainActivity main = home(false);
        // The side menu fragment must be attached once MainActivity is up.
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame));
        // One stored-place request during start-up; its answer triggered the second distance
        // request that home() waited for.
        assertEquals(1, requests("/Mechanic/GetDefaultPlace"));
        // the service marker stands on the stored place; nearby mechanics around it
        Marker service = marker(main, "武林广场");
        assertEquals(30.2741, service.getPosition().latitude, 1e-6);
        assertEquals("下城区武林广场", service.getSnippet());
        // This place is absent from the start-up map; only the stored place's marker is drawn
        // there.
        assertEquals(null, marker(main, "环城北路加油站"));
        map(main).moveCamera(CameraUpdateFactory.zoomTo(13));
        // After zooming out to 13, 李师傅 must appear while 王师傅 stays absent.
        await(() -> marker(main, "李师傅") != null);
        assertEquals("擅长轮胎与制动", marker(main, "李师傅").getSnippet());
        assertEquals(null, marker(main, "王师傅"));
        // Zoom 16 is restored first, because the drag's ground distance, and so the new centre
        // expected below, depends on the zoom.
        map(main).moveCamera(CameraUpdateFactory.zoomTo(16));

        // a finger drag moves the map; when it ends the POI search names the new centre
        drag(main);
        // The drag must end with the new place's marker and exactly one more distance request.
        await(() -> marker(main, "宝石山路口") != null && requests("/Place/GetMechanicByDistance") == 3);
        Marker moved = marker(main, "宝石山路口");
        // The marker follows the camera's new centre to within 1e-4 degrees of latitude, about 11
        // m.
        assertEquals(map(main).getCameraPosition().target.latitude, moved.getPosition().latitude, 1e-4);
        assertEquals("西湖区保俶路2号", moved.getSnippet());
        // The old service marker is replaced, not kept beside the new one.
        assertEquals(null, marker(main, "武林广场"));

        // far out of town no place is found within 2000 m
        map(main).moveCamera(CameraUpdateFactory.zoomTo(9));
        drag(main);
        // The same drag at zoom 9 covers far more ground and lands where the search finds nothing.
        assertTrue(toastShown("对不起，没有搜索到相关数据！"));
    }

    /** A finger drag on the map, up and to the right. */
    private void drag(MainActivity main) {
        View mapView = main.findViewById(R.id.main_map);
        long t = SystemClock.uptimeMillis();
        // The down at (20, 400) is followed by 14 moves 20 ms apart.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 400, 0));
        for (int i = 1; i <= 14; i++) {
            int step = Math.min(i, 10);
            // step stops at 10, so moves 10 to 14 all sit at (300, 140): the finger reaches the
            // end point and holds still before the up.
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + step * 28, 400 - step * 26, 0));
            // Advancing the looper 20 ms per move keeps its clock level with the events' times.
            idleFor(20);
        }
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 300, 140, 0));
    }

    @Test
    public void serviceAddress() throws Exception {
        MainActivity main = home(false);
        // a tap on the map's info window does not reach its listener under Robolectric: called as the map calls it
        main.onInfoWindowClick(marker(main, "武林广场"));
        // The info-window call started AddressSearchActivity; next() builds it from that intent.
        AddressSearchActivity search = next(main);
        ListView list = (ListView) search.findViewById(R.id.listView);
        // Two earlier places are listed before any search text is typed.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("武林广场", text(list.getAdapter().getView(0, null, list), R.id.tv_title));

        ((EditText) search.findViewById(R.id.et_search)).setText("汽修");
        // Typing 汽修 narrows the list to one matching place.
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("拱墅区丽水路57号", text(row, R.id.tv_address));
        row.performClick();
        assertTrue(toastShown("设置默认地址成功"));
        // The search screen reports success with result code 1.
        assertEquals(1, shadowOf(search).getResultCode());
        // Results between separately built activities are not delivered here, so the search
        // screen's result is handed to MainActivity by hand.
        shadowOf(main).receiveResult(search.getIntent(), 1, shadowOf(search).getResultIntent());
        await(() -> marker(main, "拱宸桥汽修厂") != null);
        assertEquals(30.3193, marker(main, "拱宸桥汽修厂").getPosition().latitude, 1e-6);
        // The new default place's marker replaces the old one.
        assertEquals(null, marker(main, "武林广场"));

        // the picked place is now the first earlier place
        main.onInfoWindowClick(marker(main, "拱宸桥汽修厂"));
        AddressSearchActivity again = next(main);
        ListView list2 = (ListView) again.findViewById(R.id.listView);
        // Reopened, the list holds three earlier places with the new pick first.
        await(() -> list2.getAdapter().getCount() == 3);
        assertEquals("拱宸桥汽修厂", text(list2.getAdapter().getView(0, null, list2), R.id.tv_title));
    }

    @Test
    public void takeOrdersAndHearThem() throws Exception {
        MainActivity main = home(false);
        Button service = (Button) main.findViewById(R.id.main_service);
        takeOrders(main);
        assertEquals("关闭服务", service.getText().toString());
        // The service start is only recorded by Robolectric; the service itself does not run in
        // this test.
        assertEquals(GetPushService.class.getName(), started().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_list).getVisibility());
        assertEquals("关闭播报", text(main, R.id.main_broad));
        // nearest first; the first new order is spoken
        assertEquals("西湖文化广场", main.dataList.get(0).getPlace());
        assertTrue(spoken().get(0).endsWith("在西湖文化广场。"));
        // On the first page only the down arrow is shown.
        assertEquals(View.GONE, main.findViewById(R.id.list_up).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_down).getVisibility());

        main.findViewById(R.id.list_down).performClick();
        assertEquals(1, pager(main).getCurrentItem());
        // Moving to page 1 speaks that order, ending with its place.
        assertTrue(spoken().get(spoken().size() - 1).endsWith("在" + main.dataList.get(1).getPlace() + "。"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_up).getVisibility());

        // the poll runs every 10 s; with no new order it keeps the page shown
        int polls = requests("/Order/GetPush");
        int saved = requests("/Mechanic/SetDefaultPlace");
        idleFor(10000);
        // Advancing 10 s fires one poll round, which both asks for orders and saves the default
        // place.
        await(() -> requests("/Order/GetPush") > polls && requests("/Mechanic/SetDefaultPlace") > saved);
        // A poll with no new order leaves the page the user chose.
        assertEquals(1, pager(main).getCurrentItem());
        main.findViewById(R.id.list_up).performClick();
        assertEquals(0, pager(main).getCurrentItem());

        // voice off: a new order (one dropped with 取消 comes back with the next poll) vibrates
        main.findViewById(R.id.main_broad).performClick();
        assertEquals("语音播报", text(main, R.id.main_broad));
        int said = spoken().size();
        page(main, "西湖文化广场").findViewById(R.id.rob_list_cancle).performClick();
        // 取消 removes the order's page at once.
        assertEquals(2, pager(main).getAdapter().getCount());
        idleFor(10000);
        await(() -> main.dataList.size() == 3);
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // With speech off, the order returned by the next poll makes the phone vibrate instead,
        // and nothing more is spoken.
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(said, spoken().size());

        service.performClick();
        await(() -> "开启服务".equals(service.getText().toString()));
        assertEquals(GetPushService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.main_list).getVisibility());
        assertEquals(0, pager(main).getAdapter().getCount());
        int last = requests("/Order/GetPush");
        idleFor(30000);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        // Thirty simulated seconds and a short real sleep, so a late request could still reach the
        // log, must add no order poll.
        assertEquals(last, requests("/Order/GetPush"));
    }

    @Test
    public void serviceTappedTwiceLeavesNoProgress() throws Exception {
        MainActivity main = home(false);
        // the second tap comes before the first answer
        main.findViewById(R.id.main_service).performClick();
        takeOrders(main);
        // Both taps must reach the backend, and no progress dialog may stay open once they have
        // been answered.
        await(() -> requests("/Order/BeginGrap") == 2 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Repeated because await does not fail by itself.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void noPositionYet() throws Exception {
        // no fix and no network: the stored place cannot come back either
        server.stop();
        // Login data is stored, but with the server stopped neither a fix nor the stored place can
        // be obtained.
        loggedIn();
        MainActivity main = (MainActivity) launch();
        idleFor(1000);
        main.findViewById(R.id.main_service).performClick();
        assertTrue(toastShown("无法获取服务位置"));
        // Without a position the button keeps its 开启服务 label.
        assertEquals("开启服务", text(main, R.id.main_service));
    }

    /** Log in, take orders and hear them, grab one, land on its detail with status 3. */
    @Test
    public void grabAnOrder() throws Exception {
        MainActivity main = home(true);
        takeOrders(main);
        assertTrue(spoken().get(0).endsWith("在西湖文化广场。"));
        page(main, "西湖文化广场").findViewById(R.id.list_rob).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        RobbingActivity robbing = next(main);
        // sf "0" tells the grabbing screen that this mechanic won the order.
        assertEquals("0", robbing.getIntent().getStringExtra("sf"));
        // the 5 s countdown runs on a timer thread
        await(() -> shadowOf(robbing).peekNextStartedActivity() != null);
        // The grabbing screen finishes as it opens the order detail.
        assertTrue(robbing.isFinishing());
        OrderDetailActivity detail = next(robbing);
        // Status 3 and the grabbed order number reach the detail screen, which shows its count
        // timer.
        assertEquals(3, detail.getIntent().getIntExtra("orderStatus", -1));
        assertEquals("JSM0000000101", detail.getIntent().getStringExtra("orderNo"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_count_timer).getVisibility());

        // a second mechanic's grab of the same order fails
        BaseResponse second = reception("M202400000000002", "JSM0000000101");
        // A second grab of an order already taken answers with code 2 and no data.
        assertEquals(2, second.getCode());
        assertEquals(null, second.getData());
    }

    @Test
    public void orderTakenBySomeoneElse() throws Exception {
        MainActivity main = home(false);
        takeOrders(main);
        // Another mechanic takes the order first, so this mechanic's grab leads to sf "1" and the
        // failure screen.
        assertEquals(1, reception("M202400000000003", "JSM0000000101").getCode());
        page(main, "西湖文化广场").findViewById(R.id.list_rob).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        RobbingActivity robbing = next(main);
        assertEquals("1", robbing.getIntent().getStringExtra("sf"));
        await(() -> shadowOf(robbing).peekNextStartedActivity() != null);
        RobFaileActivity failed = next(robbing);
        failed.findViewById(R.id.faile_again).performClick();
        // 再抢一次 only closes the failure screen.
        assertTrue(failed.isFinishing());
    }

    /** Screens destroyed midway, as on a rotation, stop their countdown and polling. */
    @Test
    public void destroyedMidway() throws Exception {
        MainActivity main = home(false);
        takeOrders(main);
        page(main, "西湖文化广场").findViewById(R.id.list_rob).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        RobbingActivity robbing = next(main);
        // Recreation must not stop the grab: the detail screen is still opened once.
        robbing.recreate();
        await(() -> shadowOf(robbing).peekNextStartedActivity() != null);
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(robbing).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(1500);
        idleFor(1000);
        // After 2.5 s more, no second detail start may appear, which the earlier
        // getNextStartedActivity call left the queue clear to show.
        assertEquals(null, shadowOf(robbing).getNextStartedActivity());

        // Read from the instance that is about to be recreated; its order countdown must not
        // advance afterwards.
        int left = main.dataList.get(0).getWaitInterval();
        main.recreate();
        int polls = requests("/Order/GetPush");
        idleFor(30000);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        // The destroyed screen's 10 s poll must stop: 30 simulated seconds add no request.
        assertEquals(polls, requests("/Order/GetPush"));
        // the order pager's countdown ends with it
        assertEquals(left, main.dataList.get(0).getWaitInterval());
    }

    /** /Order/Reception as another mechanic, through the app's own request client. */
    private BaseResponse reception(String uuid, String orderNo) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("orderNo", orderNo);
        // A one-element array lets the anonymous listener store the reply.
        BaseResponse[] reply = new BaseResponse[1];
        // Parameters are built by the app's own CommonUtil, so the request is formed exactly as
        // the app forms it.
        VolleyHttpClient.getInstance().post("/Order/Reception", CommonUtil.getInstance().getParams(params, "/Order/Reception"),
                new RequestListener() {
                    @Override
                    public void onSuccess(BaseResponse r) {
                        reply[0] = r;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Failure or exit throws from the callback while await runs the looper,
                        // failing the test.
                        fail(msg);
                    }

                    @Override
                    public void onExit() {
                        fail("exit");
                    }
                }, false);
        await(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void backTwiceToExit() throws Exception {
        MainActivity main = home(false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the toast.
        main.dispatchKeyEvent(back);
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertFalse(main.isFinishing());
        // a second press after 2 s only warns again
        idleFor(2100);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        // A press within 2 s of the previous one exits the app, finishing MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backgroundOrderService() throws Exception {
        MainActivity main = home(false);
        takeOrders(main);
        // Robolectric only records the start: the service is built from that intent
        ServiceController<GetPushService> service = Robolectric.buildService(GetPushService.class, started()).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's first poll yields one notification per order.
        await(() -> shadowOf(nm).size() == 3);
        StringBuilder texts = new StringBuilder();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            assertEquals("新订单", shadowOf(n).getContentTitle());
            texts.append(shadowOf(n).getContentText()).append('|');
        }
        // The text is the service type name and package name run together, then a space and the
        // place.
        assertTrue(texts.toString(), texts.toString().contains("小保养嘉实多套餐 西湖文化广场|"));
        int polls = requests("/Order/GetPush");
        idleFor(10000);
        // Both the screen's poll and the service's fire at 10 s, hence at least two more requests.
        await(() -> requests("/Order/GetPush") >= polls + 2);
        // Orders seen in the first poll are not notified again.
        assertEquals(3, shadowOf(nm).size());
        service.destroy();

        // after a restart of the phone the receiver starts it again
        context().sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
        shadowOf(Looper.getMainLooper()).idle();
        // A boot broadcast must record a new start of the push service.
        assertEquals(GetPushService.class.getName(), started().getComponent().getClassName());
    }
}
