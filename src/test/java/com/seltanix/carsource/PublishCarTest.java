/*
 * Publishes a car through the three-step path of the form: `pickPhotos` goes from the form's add
 * cell to the photo editor. It hands the editor four JPEGs as the photo picker's result and waits
 * until the uploads end. The other fields get their values from picker results and dialogs, and
 * the form is then submitted. The car is then read back from the stub server to check what was
 * stored. `settle` advances the main looper while waiting, so layout and uploads go on. Other
 * tests cover painting over a photo in the viewer and the refusal of a form that has no photos.
 */
package com.seltanix.carsource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.carsource.AddCarSourceActivity2;
import com.seltanix.activity.carsource.CarDetailActivity;
import com.seltanix.activity.carsource.publishcar.AddCarSourceActivity3;
import com.seltanix.activity.carsource.publishcar.PhotoActivity2;
import com.seltanix.activity.carsource.publishcar.PhotoEditActivity;
import com.seltanix.activity.home.AddCarMiddleActivity;
import com.seltanix.stubserver.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.Scanner;

import me.iwf.photopicker.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a car source from the home tab's "发布车源": its photos, the form, the answer. */
public class PublishCarTest extends CarSourceTest {

    /** Four photos the way the camera leaves them on the device. */
    private static ArrayList<String> takePhotos() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // 640 by 480 px, with a different red channel for each photo (0, 40, 80, 120), so the
            // four files differ.
            Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.rgb(40 * i, 80, 160));
            File file = File.createTempFile("car" + i, ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 90, written to a new temporary file.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** Whether a photo cell of the editor still shows its upload going on. */
    private static boolean turning(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.progressbar).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        // A grid with no cells laid out yet also counts as still busy.
        return grid.getChildCount() == 0;
    }

    /** The cells (photos and the add cell) of the form's photo page now showing. */
    private static int photoCells(View view) {
        // Only the photo page now attached counts; the result is the item count of its adapter, or
        // 0 if no such page is found.
        if (view.getId() == R.id.recycler1 && view.isAttachedToWindow()) {
            return ((RecyclerView) view).getAdapter().getItemCount();
        }
        int most = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                most = Math.max(most, photoCells(((ViewGroup) view).getChildAt(i)));
            }
        }
        return most;
    }

    /** Lets the screens lay out while waiting (the photo grids show their cells only then). */
    private static void settle(Callable<Boolean> condition) {
        waitUntil(() -> {
            // Each check first moves the main looper on by 50 ms, so posted work and layout run
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /**
     * The add cell of the form's photo page opens the photo editor; there the user picks four
     * photos, which are compressed and uploaded.
     */
    private static PhotoEditActivity pickPhotos(AddCarSourceActivity3 form) throws Exception {
        RecyclerView page = (RecyclerView) form.findViewById(R.id.recycler1);
        // Position 0 of the page is the add cell.
        page.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.car_iv).performClick();
        Intent editIntent = started();
        assertEquals(PhotoEditActivity.class.getName(), editIntent.getComponent().getClassName());
        ActivityController<PhotoEditActivity> edit = Robolectric.buildActivity(PhotoEditActivity.class, editIntent).setup();
        RecyclerView grid = (RecyclerView) edit.get().findViewById(R.id.recycler);
        // The editor's first cell starts the photo picker.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.car_iv).performClick();
        Intent pickIntent = started();
        Intent picked = new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, takePhotos());
        // Pausing before the result and resuming after matches the order Android uses when a
        // started screen returns.
        edit.pause();
        shadowOf(edit.get()).receiveResult(pickIntent, Activity.RESULT_OK, picked);
        edit.resume();
        // Five cells means the four photos plus the add cell, with no upload still showing
        // progress.
        settle(() -> grid.getAdapter().getItemCount() == 5 && !turning(grid));
        return edit.get();
    }

    private static void pick(int item) {
        // The latest dialog is the list that the field just opened; items are chosen by index from
        // 0.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
    }

    @Test
    public void publishesACarWithItsPhotos() throws Exception {
        Store.User me = newUser("王五");
        logIn(me.tel);
        AddCarSourceActivity3 form = Robolectric.buildActivity(AddCarSourceActivity3.class).setup().get();

        PhotoEditActivity edit = pickPhotos(form);
        // Confirming in the editor hands the photos back to the form's page, which then shows five
        // cells too.
        edit.findViewById(R.id.titlebar_right).performClick();
        settle(() -> photoCells(form.getWindow().getDecorView()) == 5);

        // The pickers answer the way the model and city screens do.
        form.findViewById(R.id.add_car_model_rl).performClick();
        shadowOf(form).receiveResult(started(), 0, new Intent().putExtra("brandsName", "大众").putExtra("brandsId", "7")
                .putExtra("seriesName", "速腾").putExtra("seriesId", "701")
                .putExtra("modelsName", "2017款 1.6L 自动舒适型").putExtra("modelsId", "70101"));
        form.findViewById(R.id.addcar_city_tv).performClick();
        shadowOf(form).receiveResult(started(), 1024, new Intent().putExtra("city", "杭州").putExtra("cityId", "22").putExtra("provinceId", "33"));
        ((EditText) form.findViewById(R.id.addcar_miles_edit)).setText("3.5");
        form.findViewById(R.id.addcar_register_time_rl).performClick();
        // The date dialog is confirmed with the date it opens on.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_alert_positive).performClick();
        form.findViewById(R.id.addcar_biansu_rl).performClick();
        pick(2);
        form.findViewById(R.id.addcar_guobiao_rl).performClick();
        pick(4);
        form.findViewById(R.id.addcar_color_rl).performClick();
        pick(1);
        ((EditText) form.findViewById(R.id.addcar_price_edit)).setText("12.5");
        form.findViewById(R.id.rl_des).performClick();
        shadowOf(form).receiveResult(started(), 100, new Intent().putExtra("car_des", "一手车，4S店保养，无事故无泡水"));
        ((EditText) form.findViewById(R.id.addcar_batchprice_edit)).setText("12");

        String shown = screenText(form);
        assertTrue(shown, shown.contains("大众 速腾 2017款 1.6L 自动舒适型") && shown.contains("杭州") && shown.contains("自动档"));

        form.findViewById(R.id.addcar_submit_btn).performClick();
        // The form finishes on success; the screen it started next is the confirmation screen.
        waitUntil(form::isFinishing);
        Intent middle = started();
        assertTrue(middle.getComponent().getClassName().endsWith("AddCarMiddleActivity"));
        // The stored car is read back from the server by the id the confirmation screen was given.
        JSONObject car = new JSONObject(carJson(middle.getStringExtra("originId")));
        assertEquals(me.id, car.getString("user_id"));
        assertEquals("70101", car.getString("model_id"));
        assertEquals("22", car.getString("city_id"));
        assertEquals(125000, car.getInt("price"));
        assertEquals(120000, car.getInt("batch_price"));
        assertEquals(35000, car.getInt("miles"));
        assertEquals("3", car.getString("gear_id"));
        assertEquals(4, car.getJSONArray("images").length());
        // Photos are stored as links to the stub server's files, not as local paths.
        assertTrue(car.getJSONArray("images").getString(0).startsWith(server.host() + "/files/"));

        // 查看车源: the detail shows the gearbox that was picked.
        AddCarMiddleActivity published = Robolectric.buildActivity(AddCarMiddleActivity.class, middle).setup().get();
        published.findViewById(R.id.to_look_car).performClick();
        CarDetailActivity detail = next(CarDetailActivity.class);
        // The detail loads from the server, so the test waits for the gearbox text.
        waitUntil(() -> "自动档".contentEquals(((TextView) detail.findViewById(R.id.tv_detail_biansuxiang)).getText()));
    }

    @Test
    public void mosaicedPhotoReplacesTheOriginal() throws Exception {
        logIn(newUser("李四").tel);
        AddCarSourceActivity3 form = Robolectric.buildActivity(AddCarSourceActivity3.class).setup().get();
        PhotoEditActivity edit = pickPhotos(form);
        // Kept so the same cell can be clicked again later.
        View firstCell = ((RecyclerView) edit.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView;

        // The first photo opens the viewer; 打码 paints over the plate, 保存 uploads the new picture.
        firstCell.findViewById(R.id.car_iv).performClick();
        Intent open = started();
        // Each click on a cell starts the viewer with the current list of paths; index 0 is the
        // first photo.
        String original = open.getStringArrayListExtra("smallPaths").get(0);
        PhotoActivity2 viewer = Robolectric.buildActivity(PhotoActivity2.class, open).setup().get();
        assertTrue(screenText(viewer).contains("1/4"));
        viewer.findViewById(R.id.photo_bt_edit).performClick();
        View mosaic = viewer.findViewById(R.id.iv_content);
        // Touches need the view laid out, so the test waits for a width first.
        settle(() -> mosaic.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // A stroke from (60, 200) to (200, 220) over 100 ms.
        mosaic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 200, 0));
        mosaic.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 220, 0));
        mosaic.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 220, 0));
        viewer.findViewById(R.id.photo_bt_save).performClick();

        // The editor now holds the painted picture in the first place, the others as they were.
        settle(() -> {
            firstCell.findViewById(R.id.car_iv).performClick();
            return !original.equals(started().getStringArrayListExtra("smallPaths").get(0));
        });
        firstCell.findViewById(R.id.car_iv).performClick();
        ArrayList<String> now = started().getStringArrayListExtra("smallPaths");
        assertEquals(4, now.size());
        // Indices 1 to 3 are still the photos picked at first.
        assertEquals(open.getStringArrayListExtra("smallPaths").subList(1, 4), now.subList(1, 4));
        // The painted picture opens for painting again.
        viewer.findViewById(R.id.photo_bt_edit).performClick();
        // The same viewer's edit button shows the painting view again.
        assertTrue(mosaic.isShown());
    }

    @Test
    public void noPhotosIsRefused() {
        logIn(newUser("赵六").tel);
        AddCarSourceActivity3 form = Robolectric.buildActivity(AddCarSourceActivity3.class).setup().get();
        form.findViewById(R.id.addcar_submit_btn).performClick();
        waitForToast("请上传4张以上的图片");
        // A refused form starts no screen.
        assertEquals(null, started());
    }

    @Test
    public void olderFormAlsoAsksForPhotosFirst() {
        logIn(newUser("孙九").tel);
        // As the car status list's "add" opens it.
        AddCarSourceActivity2 older = Robolectric.buildActivity(AddCarSourceActivity2.class, new Intent()).setup().get();
        // The button is found by its text.
        findText(older.getWindow().getDecorView(), "发布").performClick();
        waitForToast("请上传4张以上的图片");
        assertEquals(null, started());
    }

    /** The car as the server now hands it out. */
    private static String carJson(String id) throws Exception {
        // The delimiter \A makes the scanner return the whole answer as one token; the car lies
        // under data.origin.
        try (Scanner in = new Scanner(new URL(server.host() + "/api/2.0/origins/read/" + id).openStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next()).getJSONObject("data").getJSONObject("origin").toString();
        }
    }
}
