/*
 * Tests the dealer school screens against the stub server: the school's three entries, courses,
 * 黑马营 terms with their students and moments, and city circles. Dealers are signed up with a role
 * and a city, role 11 being the manager who sees the add buttons. Content is added through an
 * EditingDialog whose picture comes from a faked gallery result, and confirming is retried until
 * the dialog closes. Some tests seed data by calling the server as another user before logging in,
 * then read the screens back with see, which waits until every expected text shows.
 */
package com.seltanix.socializing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.socializing.CityCircleActivity;
import com.seltanix.activity.socializing.CityCircleDetailActivity;
import com.seltanix.activity.socializing.CourseActivity;
import com.seltanix.activity.socializing.EditingDialog;
import com.seltanix.activity.socializing.HeiMaCampActivity;
import com.seltanix.activity.socializing.HeiMaDetailActivity;
import com.seltanix.activity.socializing.SociateActivity;
import com.seltanix.activity.socializing.WonderfulMomentActivity;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 车经纪商学院: courses, the 黑马营 terms with students and moments, and the city circles. */
public class CommunityTest extends AppTest {

    /** A dealer signed up on the server; role 11 is the school's manager. */
    private static Store.User dealer(String name, int role, int cityId) {
        // The tel is a fixed base plus the store's next id, so each dealer gets a distinct number:
        // if nextId gives "7", the tel is 13722000007. nextId must be a decimal string or parseInt
        // throws.
        String tel = String.valueOf(13722000000L + Integer.parseInt(server.store.nextId()));
        signUp(tel, "123456");
        // Sign-up creates the store user under the tel; the fields set afterwards change that
        // stored object directly, so later requests to the stub see the name, role and city.
        Store.User u = server.store.users.get(tel);
        u.name = name;
        u.role = role;
        u.city_id = cityId;
        return u;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given one exactly, returning
     * null if none; callers such as tapRow use the result without a null check.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        // Climbs parents from the matched text up to the row's item_content view, the one that
        // takes the click.
        while (view.getId() != R.id.item_content) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps 添加 in the title bar and answers the dialog that opens. */
    private static EditingDialog add(Activity screen) {
        // titlebar_right is the add button; the dialog it opens is picked up as the latest dialog.
        screen.findViewById(R.id.titlebar_right).performClick();
        return (EditingDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Picks a picture from the gallery for the dialog; the screen uploads it. */
    private static void pickPicture(Activity screen, Dialog dialog) throws Exception {
        // The image slot opens a sheet; tapping 从相册选择 in it starts a pick intent for a result,
        // which is answered below.
        dialog.findViewById(R.id.edit_dialog_image).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        // A real 40×30 JPEG is written to the cache dir so the screen has a decodable file to
        // upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The started intent must be ACTION_PICK; the result sent back to it carries the file URI
        // as data, with RESULT_OK.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Taps the dialog's 确定 until the picture has gone up and the dialog closes. */
    private static void confirmOnceUploaded(Dialog dialog) {
        // Each pass taps 确定 again, because a tap before the picture has gone up does not close the
        // dialog; the loop ends once the dialog is no longer showing.
        waitUntil(() -> {
            dialog.findViewById(R.id.btn_sure).performClick();
            return !dialog.isShowing();
        });
    }

    private static void see(Activity screen, String... texts) {
        // Waits until all given texts appear on the screen at the same time; one missing text
        // keeps the wait going.
        waitUntil(() -> {
            String shown = screenText(screen);
            for (String text : texts) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void theSchoolOpensCoursesTheCampAndTheCityCircles() {
        // Role 0 and city 0 make an ordinary dealer.
        logIn(dealer("李四", 0, 0).tel);
        SociateActivity school = open(SociateActivity.class);
        ListView banners = school.findViewById(R.id.guide_sociate_lv);
        // The school list holds three entries; clicking position i must start the i-th class in
        // opens, with i passed as both position and id.
        assertEquals(3, banners.getAdapter().getCount());
        Class<?>[] opens = {CourseActivity.class, HeiMaCampActivity.class, CityCircleActivity.class};
        for (int i = 0; i < 3; i++) {
            banners.performItemClick(null, i, i);
            assertEquals(opens[i].getName(), shadowOf(school).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aManagerAddsACourseThatDealersThenSee() throws Exception {
        logIn(dealer("管理员", 11, 0).tel);
        CourseActivity courses = open(CourseActivity.class);
        EditingDialog dialog = add(courses);
        type(dialog, R.id.edit_dialog_title, "二手车评估入门");
        type(dialog, R.id.edit_dialog_link_address, "http://example.com/course/1");
        pickPicture(courses, dialog);
        confirmOnceUploaded(dialog);
        waitForToast("添加课程成功");
        see(courses, "二手车评估入门");

        // A second dealer with role 0 sees the same course listed from the server, but the add
        // button is hidden for anyone who is not the manager.
        logIn(dealer("李四", 0, 0).tel);
        CourseActivity seen = open(CourseActivity.class);
        see(seen, "二手车评估入门");
        assertEquals(View.GONE, seen.findViewById(R.id.titlebar_right).getVisibility());
    }

    @Test
    public void aCourseNeedsATitleAndALink() {
        logIn(dealer("管理员", 11, 0).tel);
        EditingDialog dialog = add(open(CourseActivity.class));
        // Confirming with neither a title nor a link filled in is refused before any upload.
        dialog.findViewById(R.id.btn_sure).performClick();
        waitForToast("标题或链接不能为空哦！");
    }

    /** On a tall phone, where the circle's members show below its header without scrolling. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void aCityCircleListsTheDealersOfItsCity() throws Exception {
        // Two dealers in city 22 are the members the circle for that city should list.
        dealer("杭州车商甲", 0, 22);
        dealer("杭州车商乙", 0, 22);
        logIn(dealer("管理员", 11, 0).tel);
        CityCircleActivity circles = open(CityCircleActivity.class);
        EditingDialog dialog = add(circles);
        dialog.findViewById(R.id.edit_dialog_city_tv).performClick();
        Intent chooseCity = shadowOf(circles).getNextStartedActivityForResult().intent;
        assertEquals(CityListActivity.class.getName(), chooseCity.getComponent().getClassName());
        // The city list's result carries the city name and its id as a string; cityId 22 matches
        // the two dealers above.
        shadowOf(circles).receiveResult(chooseCity, 0x400, new Intent().putExtra("city", "杭州").putExtra("cityId", "22"));
        pickPicture(circles, dialog);
        confirmOnceUploaded(dialog);
        waitForToast("添加城市圈成功");
        // The list shows the circle as 杭州二手车圈 with 2 members: the two dealers in city 22, not the
        // manager in city 0.
        see(circles, "杭州二手车圈", "2位成员");

        tapRow(circles, "杭州二手车圈");
        CityCircleDetailActivity circle = next(CityCircleDetailActivity.class);
        see(circle, "杭州车商甲", "杭州车商乙", "2位成员");
    }

    @Test
    public void aCityCircleNeedsACity() {
        logIn(dealer("管理员", 11, 0).tel);
        EditingDialog dialog = add(open(CityCircleActivity.class));
        // A circle without a chosen city is refused.
        dialog.findViewById(R.id.btn_sure).performClick();
        waitForToast("请选择城市哦！");
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aTermGetsItsStudentsAndMoments() throws Exception {
        logIn(dealer("管理员", 11, 0).tel);
        HeiMaCampActivity camp = open(HeiMaCampActivity.class);
        // The add icon turns visible only some time after the screen opens, so it is awaited
        // before the tap.
        waitUntil(() -> camp.findViewById(R.id.add_heima_camp_icon).getVisibility() == View.VISIBLE);
        camp.findViewById(R.id.add_heima_camp_icon).performClick();
        EditingDialog dialog = (EditingDialog) ShadowDialog.getLatestDialog();
        type(dialog, R.id.edit_dialog_title, "第一期");
        pickPicture(camp, dialog);
        confirmOnceUploaded(dialog);
        waitForToast("更新黑马营学期成功");
        see(camp, "第一期");

        tapRow(camp, "第一期");
        HeiMaDetailActivity term = next(HeiMaDetailActivity.class);
        see(term, "第一期");
        term.findViewById(R.id.add_student_icon).performClick();
        EditingDialog students = (EditingDialog) ShadowDialog.getLatestDialog();
        // A line with only a name and a tel, without a score, is refused for its format.
        type(students, R.id.edit_student_info, "张三 13800000001");
        students.findViewById(R.id.btn_sure).performClick();
        waitForToast("粘贴的格式不正确哦！");
        term.findViewById(R.id.add_student_icon).performClick();
        students = (EditingDialog) ShadowDialog.getLatestDialog();
        // Two lines of name, tel and score add two students; the term then shows each tel with its
        // score, as in "13800000001  成绩: 95".
        type(students, R.id.edit_student_info, "张三 13800000001 95\n王五 13800000002 88");
        students.findViewById(R.id.btn_sure).performClick();
        waitForToast("添加学员成功");
        see(term, "张三", "13800000001  成绩: 95", "王五");

        // The term's picture opens its moments, titled with the term name plus 精彩瞬间.
        term.findViewById(R.id.heima_activity_iv).performClick();
        WonderfulMomentActivity moments = next(WonderfulMomentActivity.class);
        see(moments, "第一期精彩瞬间");
        EditingDialog moment = add(moments);
        type(moment, R.id.edit_dialog_title, "开营仪式");
        type(moment, R.id.edit_dialog_link_address, "http://example.com/moment/1");
        pickPicture(moments, moment);
        confirmOnceUploaded(moment);
        waitForToast("添加精彩瞬间成功");
        see(moments, "开营仪式");
    }

    @Test
    public void aTermNeedsATitle() {
        logIn(dealer("管理员", 11, 0).tel);
        HeiMaCampActivity camp = open(HeiMaCampActivity.class);
        waitUntil(() -> camp.findViewById(R.id.add_heima_camp_icon).getVisibility() == View.VISIBLE);
        camp.findViewById(R.id.add_heima_camp_icon).performClick();
        // An empty term title is refused.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("标题不能为空哦!");
    }

    /** Coming back to the list reloads it; a circle tapped before the answer arrives still opens. */
    @Test
    public void aCircleTappedWhileTheListReloadsOpens() {
        // The manager creates a circle for city 40 directly on the server, with an empty image, so
        // the list already has it when 李四 opens the screen.
        asUser(dealer("管理员", 11, 0), "/api/3.6/peerActivity/addCity", "{\"cityId\":\"40\",\"imageSrc\":\"\"}");
        logIn(dealer("李四", 0, 0).tel);
        ActivityController<CityCircleActivity> circles = Robolectric.buildActivity(CityCircleActivity.class).setup();
        see(circles.get(), "长沙二手车圈");
        // The row is tapped right after the resume, without waiting for the reloaded list, and it
        // must still open the detail of that circle.
        circles.pause().resume();
        tapRow(circles.get(), "长沙二手车圈");
        see(next(CityCircleDetailActivity.class), "长沙二手车圈");
    }

    @Test
    public void cancellingThePictureSheetBringsTheCourseDialogBack() {
        logIn(dealer("管理员", 11, 0).tel);
        EditingDialog dialog = add(open(CourseActivity.class));
        type(dialog, R.id.edit_dialog_title, "二手车评估入门");
        dialog.findViewById(R.id.edit_dialog_image).performClick();
        // Cancelling the picture sheet must leave the course dialog showing instead of closing it.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        waitUntil(dialog::isShowing);
    }

    /** Copied text often starts with a line break; the students in it are still added. */
    @Test
    public void studentsPastedAfterALineBreakAreAdded() {
        Store.User manager = dealer("管理员", 11, 0);
        // The term 第九期 is created through the server as the manager before the app logs in.
        asUser(manager, "/api/3.6/peerActivity/addTerm", "{\"termTitle\":\"第九期\",\"termSrc\":\"\"}");
        logIn(manager.tel);
        HeiMaCampActivity camp = open(HeiMaCampActivity.class);
        see(camp, "第九期");
        tapRow(camp, "第九期");
        HeiMaDetailActivity term = next(HeiMaDetailActivity.class);
        see(term, "第九期");
        term.findViewById(R.id.add_student_icon).performClick();
        EditingDialog students = (EditingDialog) ShadowDialog.getLatestDialog();
        // The pasted text starts with a newline; the one student line after it must still be
        // accepted.
        type(students, R.id.edit_student_info, "\n赵六 13800000009 90");
        students.findViewById(R.id.btn_sure).performClick();
        waitForToast("添加学员成功");
        see(term, "赵六");
    }
}
