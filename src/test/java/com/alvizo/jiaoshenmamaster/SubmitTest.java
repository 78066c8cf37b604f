/*
 * Covers finishing order JSM0000000007: the system check and its must-fill items, the chosen
 * service items, photos picked from an album, the plate keyboard, and the submission read back
 * from the detail and order list. openSubmit walks from main to the submit screen; fillCheck,
 * answerRows, pickPhotos and enterPlate are steps the tests combine. Answers build up in static
 * lists and maps that clearAnswers empties before each test. The tall screen qualifier lets lists
 * lay out every row as a child, which list() checks; one test narrows the screen to cover rows
 * scrolled out and back.
 */
package com.alvizo.jiaoshenmamaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvizo.jiaoshenmamaster.activity.loacalimage.ImagePagerActivity;
import com.alvizo.jiaoshenmamaster.activity.order.OrderDetailActivity;
import com.alvizo.jiaoshenmamaster.activity.order.SubmitMaintenanceActivity;
import com.alvizo.jiaoshenmamaster.activity.order.TwoGetCarActivity;
import com.alvizo.jiaoshenmamaster.bean.GetCarBean;
import com.alvizo.jiaoshenmamaster.bean.GetCarServiceMapper;
import com.alvizo.jiaoshenmamaster.bean.OrderSimpleMapper;
import com.alvizo.jiaoshenmamaster.util.Const;
import com.alvizo.jiaoshenmamaster.view.CarNumView;
import com.alvizo.jiaoshenmamaster.view.HorizontalListView;
import com.easemob.chat.widget.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * At 1400dp tall every row of these lists is laid out, so getChildAt(i) reaches row i directly.
 */
@Config(qualifiers = "w400dp-h1400dp")
public class SubmitTest extends AppTestBase {

    /**
     * The order taken into service and submitted; position() finds its row in the order list.
     */
    private static final String ORDER = "JSM0000000007";
    /** CarNumView's keys in order: 31 provinces, 24 letters, 10 digits, then delete. */
    private static final String KEYS = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼"
            + "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789";

    /**
     * Kept from openSubmit so the last test can open the order list again from the same main
     * screen.
     */
    private Activity main;

    /**
     * Also resets systemCheckDone, so each test must save the check itself before submitting.
     */
    @Before
    public void clearAnswers() {
        // the answers live in static fields, which outlast a test
        Const.getCarList.clear();
        Const.qscpList.clear();
        SubmitMaintenanceActivity.getMaps.clear();
        SubmitMaintenanceActivity.xdcMaps.clear();
        TwoGetCarActivity.systemCheckDone = false;
    }

    @Test
    public void checkIsFilledAndAnIncompleteOneRefused() throws Exception {
        // Saving the six must-fill rows while empty shows the incomplete-data dialog and keeps the
        // screen; with every row answered, saving finishes it, marks the check done and stores
        // answers keyed by item id.
        Activity check = fillCheck(openSubmit());
        Activity must = next(check);
        ListView rows = list(must, 6);
        // saving with empty inputs keeps the screen open and says why
        must.findViewById(R.id.seven_six_save).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("数据不完整!!!", ((TextView) tips.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(must.isFinishing());
        tips.findViewById(R.id.tv_ok).performClick();

        answerRows(rows);
        must.findViewById(R.id.seven_six_save).performClick();
        assertTrue(must.isFinishing());
        assertTrue(TwoGetCarActivity.systemCheckDone);
        // The fault chosen in fillCheck and its typed text are joined with a comma.
        assertEquals("使用观察,按键偶尔失灵", answer(Const.getCarList, "1-1-1"));
        assertEquals("备胎胎压2.5bar", answer(Const.getCarList, "10-2"));
        assertEquals("制动片厚度（左后）6mm", answer(Const.getCarList, "13-2"));
        // A row with two inputs stores each filled-in part, joined with a comma: 6 and 6 give
        // "左前6mm,右前6mm".
        assertEquals("左前6mm,右前6mm", answer(Const.getCarList, "15-2"));
        // the row holding both ${txt} and ${sel:...} gets its spinner, keyed like the inputs
        ViewGroup mixed = (ViewGroup) rows.getChildAt(2);
        assertEquals(Arrays.asList("冷却液液位", "补加", "L"), texts(mixed));
        Spinner spinner = find(mixed, Spinner.class).get(0);
        // The spinner's tag is the item id plus "tag0", and the map holds its chosen index, 1, as
        // set by answerRows.
        assertEquals("11-4tag0", spinner.getTag());
        assertEquals(1, SubmitMaintenanceActivity.getMaps.get("11-4tag0"));

        // reopened, the items come from the cache and show what was entered
        check.findViewById(R.id.seven_six_mustRl).performClick();
        ViewGroup again = (ViewGroup) list(next(check), 6).getChildAt(2);
        // Index 1 of the spinner is "偏低", and the input keeps the 6 typed before.
        assertEquals("偏低", find(again, Spinner.class).get(0).getSelectedItem());
        assertEquals("6", find(again, EditText.class).get(0).getText().toString());
    }

    @Test
    public void serviceItemsAreChosen() throws Exception {
        SubmitMaintenanceActivity submit = openSubmit();
        LinearLayout services = submit.findViewById(R.id.submit_service_ll);
        assertEquals(Arrays.asList("更换蓄电池", "更换雨刷片"), texts(services));
        services.getChildAt(0).performClick();
        Activity battery = next(submit);
        find(list(battery, 3).getChildAt(2), EditText.class).get(0).setText("12.6");
        Activity brands = tapRow(battery, 3, 0);
        ListView brandRows = list(brands, 3);
        assertEquals(Arrays.asList("瓦尔塔", "风帆", "骆驼"), texts(brandRows));
        brandRows.getChildAt(1).performClick();
        idleFor(100);
        assertEquals("风帆", answer(Const.qscpList, "s5-1"));
        // The voltage is stored inside its row's text, so 12.6 becomes "旧电池电压12.6V".
        assertEquals("旧电池电压12.6V", answer(Const.qscpList, "s5-3"));
        // reopened, the brand list shows the choice
        brands.findViewById(R.id.seven_six_back).performClick();
        // Reopening the brand list marks the saved choice with the selected image on row 1.
        ImageView chosen = list(tapRow(battery, 3, 0), 3).getChildAt(1).findViewById(R.id.getcar_item_select);
        assertEquals(R.mipmap.getcar_selete, shadowOf(chosen.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowsWithFourInputsOrAnInputAtTheEnd() throws Exception {
        SubmitMaintenanceActivity submit = openSubmit();
        String name = "轮胎花纹深度&左前${txt}mm&右前${txt}mm&左后${txt}mm&右后${txt}";
        // the check's 轮胎花纹深度 row and the battery's voltage row, named so by the server
        ListView must = list(next(fillCheck(submit)), 6);
        rename(must, 5, name);
        answerRows(must);
        // Each input is filled with 6 between its text parts; the last part ends at the input, so
        // the value ends in "右后6" with no unit.
        assertEquals("左前6mm,右前6mm,左后6mm,右后6", answer(Const.getCarList, "15-2"));
        ((ViewGroup) submit.findViewById(R.id.submit_service_ll)).getChildAt(0).performClick();
        ListView battery = list(next(submit), 3);
        rename(battery, 2, name);
        answerRows(battery);
        assertEquals("左前6mm,右前6mm,左后6mm,右后6", answer(Const.qscpList, "s5-3"));
    }

    /** A phone held sideways shows three of the six rows: scrolled down and back, the first rows still open. */
    @Test
    @Config(qualifiers = "w400dp-h320dp")
    public void rowsScrolledBackStayTappable() throws Exception {
        SubmitMaintenanceActivity submit = openSubmit();
        submit.findViewById(R.id.submit_check).performClick();
        Activity check = next(submit);
        check.findViewById(R.id.seven_six_mustRl).performClick();
        ListView must = next(check).findViewById(R.id.seven_six_listView);
        await(() -> must.getAdapter() != null);
        for (int i = 1; i <= 10; i++) {
            // With i from 1 to 10, 5 - |5 - i| selects rows 1,2,3,4,5,4,3,2,1,0, down to the last
            // row and back to the top.
            must.setSelection(5 - Math.abs(5 - i));
            idleFor(100);
        }
        assertTrue(must.getChildAt(0).isEnabled());
        assertTrue(must.getChildAt(1).isEnabled());
    }

    /**
     * Changes the adapter's item in place, then notifyDataSetChanged rebuilds the rows from the
     * new name; the idle lets the list lay them out again.
     */
    private void rename(ListView rows, int i, String name) {
        ((GetCarServiceMapper) rows.getAdapter().getItem(i)).setName(name);
        ((BaseAdapter) rows.getAdapter()).notifyDataSetChanged();
        idleFor(100);
    }

    @Test
    public void twoPhotosArePickedAndOneDeleted() throws Exception {
        SubmitMaintenanceActivity submit = openSubmit();
        List<String> picked = pickPhotos(submit);
        HorizontalListView strip = submit.findViewById(R.id.submit_photo_list);
        assertEquals(2, strip.getChildCount());
        // a held finger asks to delete; lifting it opens no pager
        View held = strip.getChildAt(0).findViewById(R.id.h_image);
        // Down and up share one down time, 1000 ms apart, with the clock moved by idleFor in
        // between, so the touch reads as held.
        long t = SystemClock.uptimeMillis();
        held.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idleFor(1000);
        held.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        idleFor(100);
        assertEquals(null, shadowOf(submit).peekNextStartedActivity());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.btn_sure).performClick();
        assertEquals(1, strip.getChildCount());

        strip.getChildAt(0).findViewById(R.id.h_image).performClick();
        ImagePagerActivity pager = next(submit);
        assertEquals("file://" + picked.get(1), pager.getIntent().getStringArrayExtra("image_urls")[0]);
        // The pager's content view holds the ViewPager as its only child, with one PhotoView page.
        ViewPager pages = (ViewPager) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pages.getAdapter().getCount());
        assertTrue(pages.getChildAt(0) instanceof PhotoView);
    }

    @Test
    public void plateIsEntered() throws Exception {
        SubmitMaintenanceActivity submit = openSubmit();
        PopupWindow popup = enterPlate(submit, "浙A12346");
        CarNumView keys = popup.getContentView().findViewById(R.id.carnum_item_view);
        // KEYS.length() is 65, one past the last digit, at row 6, column 5 of the keys.
        tap(keys, KEYS.length()); // delete
        tap(keys, KEYS.indexOf('5'));
        assertEquals("浙A12345", keys.getData().toString());
        popup.getContentView().findViewById(R.id.carnum_ok).performClick();
        assertFalse(popup.isShowing());
        assertEquals("浙A12345", ((TextView) submit.findViewById(R.id.submit_carnum)).getText().toString());
    }

    @Test
    public void orderIsSubmittedAndReadBack() throws Exception {
        SubmitMaintenanceActivity submit = openSubmit();
        submit.findViewById(R.id.submit_btn).performClick();
        assertTrue(toastShown("请先完成16项系统检测"));
        Activity must = next(fillCheck(submit));
        answerRows(list(must, 6));
        must.findViewById(R.id.seven_six_save).performClick();
        submit.findViewById(R.id.submit_btn).performClick();
        assertTrue(toastShown("请填写完整信息"));

        pickPhotos(submit);
        enterPlate(submit, "浙A12345").getContentView().findViewById(R.id.carnum_ok).performClick();
        int[] fields = {R.id.submit_mileage, R.id.submit_chassis, R.id.submit_insurance_time, R.id.submit_place};
        String[] values = {"41000", "LSVAU2180E2654321", "2027-03-31", "人保杭州分公司"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) submit.findViewById(fields[i])).setText(values[i]);
        }
        // System.out is captured only around the submit, and restored in finally even when the
        // check fails, so the log holds that request's printed line.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            submit.findViewById(R.id.submit_btn).performClick();
            assertTrue(toastShown("提交成功"));
        } finally {
            System.setOut(out);
        }
        // order 7 has services 0,5,10 (category 4): maintenance plus other items
        assertTrue(log.toString(), log.toString().contains("/Order/AddMaintenance -> 1"));

        OrderDetailActivity detail = next(submit);
        await(() -> text(detail, R.id.order_detail_carnumTv).length() > 0);
        assertTrue(texts(detail.findViewById(R.id.order_detail_finish_ll)).containsAll(
                Arrays.asList("41000公里", "浙A12345", "LSVAU2180E2654321", "2027-03-31", "人保杭州分公司")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_finish_ll).getVisibility());
        // the two photos as uploaded, loaded from the image host (the stand-in), not the placeholder
        AdapterView<?> photos = detail.findViewById(R.id.order_detail_photo_list);
        assertEquals(2, photos.getAdapter().getCount());
        ImageView photo = photos.getChildAt(0).findViewById(R.id.h_image);
        // Width 40 is that of the bitmaps photo() writes, so the photo shown is the uploaded file,
        // not a placeholder.
        await(() -> bitmapWidth(photo) == 40);
        assertEquals(30, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
        // the package's first product, with its seeded 36x36 picture from the stand-in
        ImageView product = ((ViewGroup) detail.findViewById(R.id.order_detail_productprice_listview))
                .getChildAt(0).findViewById(R.id.product_item_image);
        await(() -> bitmapWidth(product) == 36);
        assertEquals(36, bitmapWidth(product));

        detail.findViewById(R.id.order_detail_all_system_check_rl).performClick();
        Activity check = next(detail);
        ExpandableListView groups = check.findViewById(R.id.activity_system_check_expand_lv);
        // Group 12 holds the brake items; waiting on its children makes sure the groups are loaded
        // before they are expanded.
        await(() -> groups.getExpandableListAdapter().getChildrenCount(12) > 0);
        groups.expandGroup(12);
        idleFor(100);
        assertTrue(texts(groups).containsAll(Arrays.asList("制动片厚度（左后）6mm", "制动片厚度（右后）6mm")));
        groups.expandGroup(0);
        idleFor(100);
        assertTrue(texts(groups).containsAll(Arrays.asList("车辆钥匙", "异常")));

        // the order list now has the order as serviced
        main.findViewById(R.id.main_order).performClick();
        ListView orders = orderList(next(main));
        // Status 8 is the serviced state, the same one the detail tests open for order 8.
        assertEquals(8, ((OrderSimpleMapper) orders.getAdapter().getItem(position(orders))).getStatus());
    }

    // ---- steps ----

    /** Logged-in start, my orders, the order in service, its submit button. */
    private SubmitMaintenanceActivity openSubmit() throws Exception {
        // Each call logs in and launches a new main screen; main is replaced, not reused.
        loggedIn();
        main = launch();
        main.findViewById(R.id.main_order).performClick();
        Activity orders = next(main);
        ListView list = orderList(orders);
        int i = position(list);
        // setSelection scrolls the row into view; a ListView has children only for laid-out rows,
        // so the child index is i minus the first visible position.
        list.setSelection(i);
        idleFor(100);
        list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.rl1).performClick();
        OrderDetailActivity detail = next(orders);
        await(() -> ORDER.equals(text(detail, R.id.order_detail_orderNum)));
        // For this order the start button opens the submit screen, which is ready once its service
        // rows are built.
        detail.findViewById(R.id.order_detail_server_start).performClick();
        SubmitMaintenanceActivity submit = next(detail);
        LinearLayout services = submit.findViewById(R.id.submit_service_ll);
        await(() -> services.getChildCount() > 0);
        return submit;
    }

    /** Marks one fault of the first system, then taps the must items; returns the check screen. */
    private Activity fillCheck(Activity submit) throws Exception {
        submit.findViewById(R.id.submit_check).performClick();
        Activity check = next(submit);
        // The check screen's 16 rows, then the system's 3 items, then the item's 2 faults: row 0
        // at each level.
        Activity end = tapRow(tapRow(tapRow(check, 16, 0), 3, 0), 2, 0); // 门锁及安全 > 车辆钥匙 > 遥控失灵
        // The second option and typed text form the fault answer; back saves it and finishes the
        // screen.
        end.findViewById(R.id.endgetcar_rb2).performClick();
        ((EditText) end.findViewById(R.id.endgetcar_other)).setText("按键偶尔失灵");
        end.findViewById(R.id.seven_six_back).performClick();
        assertTrue(end.isFinishing());

        check.findViewById(R.id.seven_six_mustRl).performClick();
        // Returns the check screen, not the must items, so the caller's next(check) yields the
        // screen just opened.
        return check;
    }

    /** Every input gets 6 and every spinner its second choice. */
    private void answerRows(ListView rows) {
        // find does not look inside spinners, so only the row inputs are filled.
        for (EditText edit : find(rows, EditText.class)) {
            edit.setText("6");
        }
        for (Spinner spinner : find(rows, Spinner.class)) {
            // Index 1 is each spinner's second choice, the value later read back as "偏低" and as
            // map value 1.
            spinner.setSelection(1);
        }
        idleFor(100);
    }

    /** Chooses the album Camera and picks its two photos; returns their paths. */
    private List<String> pickPhotos(Activity submit) throws Exception {
        // Three 40x30 PNGs are written, two in Camera and one in Screenshots, and the Media
        // provider is registered under the "media" authority, so the album's image queries read
        // them.
        File dcim = context().getExternalFilesDir("DCIM");
        Media.files = Arrays.asList(photo(new File(dcim, "Camera"), "a.png", Color.RED),
                photo(new File(dcim, "Camera"), "b.png", Color.BLUE), photo(new File(dcim, "Screenshots"), "c.png", Color.GREEN));
        Robolectric.buildContentProvider(Media.class).create("media");
        submit.findViewById(R.id.submit_photo_add).performClick();
        // Each result-starting intent is kept to feed the result back by hand, since Robolectric
        // does not deliver one screen's result to another.
        Intent request = shadowOf(submit).peekNextStartedActivityForResult().intent;
        Activity album = next(submit);
        AdapterView<?> grid = album.findViewById(R.id.photo_grid);
        await(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());

        album.findViewById(R.id.photo_tv).performClick();
        Intent choose = shadowOf(album).peekNextStartedActivityForResult().intent;
        Activity chooser = next(album);
        ListView albums = chooser.findViewById(R.id.albums_listview);
        await(() -> albums.getAdapter() != null);
        idleFor(100);
        // The album list shows all pictures first, then each folder; position 1 is Camera.
        assertEquals(Arrays.asList("全部图片", "Camera", "Screenshots"), texts(albums));
        albums.performItemClick(albums.getChildAt(1), 1, 1);
        shadowOf(album).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // With the Camera folder chosen, the grid holds only its two photos.
        await(() -> grid.getAdapter().getCount() == 2);
        assertEquals("Camera", text(album, R.id.title_tv));
        idleFor(100);
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(i).findViewById(R.id.select_chk).performClick();
            picked.add((String) grid.getAdapter().getItem(i));
        }
        // The OK label counts the checked photos, two here.
        assertEquals("确定(2)", text(album, R.id.ok_tv));
        album.findViewById(R.id.ok_tv).performClick();
        shadowOf(submit).receiveResult(request, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        idleFor(100);
        return picked;
    }

    private PopupWindow enterPlate(Activity submit, String plate) {
        submit.findViewById(R.id.submit_carnum).performClick();
        // The plate popup is found through the application's shadow as the last popup shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        idleFor(100);
        CarNumView keys = popup.getContentView().findViewById(R.id.carnum_item_view);
        for (char c : plate.toCharArray()) {
            tap(keys, KEYS.indexOf(c));
        }
        return popup;
    }

    // ---- helpers ----

    /** Taps key i of the plate keyboard: eight rows (the plate, then ten keys a row). */
    private void tap(CarNumView keys, int i) {
        // Key i sits at column i % 10 and row i / 10 + 1, because row 0 shows the plate; adding
        // 0.5 taps its centre. '5' is index 60: column 0, row 7, at x = 0.5 * width / 10 and y =
        // 7.5 * height / 8. Only ACTION_UP is sent.
        long now = SystemClock.uptimeMillis();
        keys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                (i % 10 + 0.5f) * keys.getWidth() / 10, (i / 10 + 1.5f) * keys.getHeight() / 8, 0));
    }

    private ListView orderList(Activity orders) throws Exception {
        ListView list = orders.findViewById(R.id.order_manager_listView);
        // The list is empty until the orders reply arrives.
        await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Walks the adapter until ORDER's number matches; the index is the adapter position, not a
     * child index.
     */
    private int position(ListView orders) {
        int i = 0;
        while (!ORDER.equals(((OrderSimpleMapper) orders.getAdapter().getItem(i)).getOrderNo())) {
            i++;
        }
        return i;
    }

    /** Taps row i of the screen's list of n rows; returns the screen that opens. */
    private Activity tapRow(Activity screen, int rows, int i) throws Exception {
        list(screen, rows).getChildAt(i).performClick();
        return next(screen);
    }

    /** The screen's list once it holds this many rows, laid out. */
    private ListView list(Activity screen, int rows) throws Exception {
        ListView list = screen.findViewById(R.id.seven_six_listView);
        // Waits until the list holds exactly this many rows, then checks that all of them are laid
        // out as children.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        idleFor(100);
        assertEquals(rows, list.getChildCount());
        return list;
    }

    private static String answer(List<GetCarBean> answers, String id) {
        // The first answer with that id, or null when none is stored.
        return answers.stream().filter(b -> b.getId().equals(id)).map(GetCarBean::getValue).findFirst().orElse(null);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The shown texts under root, inputs left out. */
    private static List<String> texts(View root) {
        // Only visible, non-empty texts count, and EditText is left out because it is a TextView
        // too.
        return find(root, TextView.class).stream().filter(tv -> tv.getVisibility() == View.VISIBLE
                && !(tv instanceof EditText) && tv.length() > 0).map(tv -> tv.getText().toString()).collect(Collectors.toList());
    }

    /**
     * Collects every match in pre-order, the root first; spinner children are not searched, so
     * dropdown rows are not counted.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup && !(root instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static String photo(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // A 40x30 bitmap filled with one colour, so files differ and the detail's size checks have
        // known numbers.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The media store as AlbumHelper queries it, over real image files; args[3] names one album. */
    public static class Media extends ContentProvider {
        /**
         * Set by pickPhotos before the provider is created; each path's folder name is its album.
         */
        static List<String> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the requested projection, so each row must list values in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.size(); i++) {
                File file = new File(files.get(i));
                String bucket = file.getParentFile().getName();
                // Album queries pass a fourth argument naming the folder; rows from other folders
                // are skipped, while shorter argument lists get every file.
                if (args.length > 3 && !args[3].equals(bucket)) {
                    continue;
                }
                // AlbumHelper's columns: _id, mini_thumb_magic, _data, bucket_display_name, bucket_id
                cursor.addRow(new Object[]{i + 1, null, file.getAbsolutePath(), bucket, bucket});
            }
            return cursor;
        }

        /**
         * Only query is used by these tests; the other operations change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
