/*
 * Robolectric tests for the home tab, the search tab and pop-ups opened from the main screen.
 * openMain and cars are static helpers that BuyingRequestTest, FavouritesTest and
 * GroupPurchaseTest also call. Tests seed the stub server (cars, banners, errand flags, routes)
 * and read lists back as MainOrigin rows. Because the server is shared, state that a test changes
 * is restored in finally blocks or at the end of the test: banners are cleared, routes put back
 * and flags removed. Several tests end with a sleep and waitUntil so late answers land before the
 * next test.
 */
package com.seltanix.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seltanix.R;
import com.seltanix.activity.carsource.CarDetailActivity;
import com.seltanix.activity.customer.BanLiGuoHuActivity;
import com.seltanix.activity.dianpu.HisDianpuActivity3;
import com.seltanix.activity.fragment.PopButtomActivity;
import com.seltanix.activity.fragment.PopCrashActivity;
import com.seltanix.activity.fragment.PopLeftUpActivity;
import com.seltanix.activity.fragment.SimpleCaptureActivity;
import com.seltanix.activity.home.BaoYangIndexActivity;
import com.seltanix.activity.home.HomeFuzzySearchActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.order.order_mgr.ShowDaiBanOrderActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.application.CrashService;
import com.seltanix.carsource.CarSourceTest;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.stubserver.CarEndpoints;
import com.seltanix.stubserver.OrderEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.stubserver.StubServer;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home tab (HomeFragment3, its header and "+" menu, its pop-ups) and the search tab's fuzzy search. */
public class HomeTabTest extends CarScreensTest {

    /** The main screen after login; on a first launch the guide pop-ups come first and are tapped away. */
    static ActivityController<MainActivity> openMain() {
        // setup() runs create through resume, which launches the guide pop-ups checked next.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The two guide screens appear one after the other, and each must finish when tapped.
        PopLeftUpActivity guide = next(PopLeftUpActivity.class);
        guide.findViewById(R.id.iv_pop_leftup).performClick();
        assertTrue(guide.isFinishing());
        PopButtomActivity bottom = next(PopButtomActivity.class);
        bottom.findViewById(R.id.rl_bottom_pop).performClick();
        assertTrue(bottom.isFinishing());
        // The controller is returned, rather than the activity, so callers can send new intents or
        // drive the lifecycle.
        return main;
    }

    /** The cars that a list shows, by model name, in order. */
    static List<String> cars(ListView list) {
        // Only MainOrigin rows are collected, so the indexes count cars alone. Callers add the
        // header count to turn an index into a list position.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof MainOrigin) {
                names.add(((MainOrigin) list.getItemAtPosition(i)).origin.model_name);
            }
        }
        return names;
    }

    @Test
    public void homeTabListsTheCarsOnSaleAndMyStock() {
        logIn();
        publish(SELLER, "奥迪", "A4L", "奥迪A4L 2016款 35TFSI", 225000, "2016-05");
        String mine = publish(ME, "大众", "帕萨特", "帕萨特 2015款 1.8T", 125000, "2015-03");
        MainActivity main = openMain().get();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.home_list)).getRefreshableView();
        waitUntil(() -> cars(list).contains("奥迪A4L 2016款 35TFSI") && cars(list).contains("帕萨特 2015款 1.8T"));
        // 225000 is shown as 22.50万 (225000 / 10000).
        assertTrue(screenText(main).contains("22.50万"));
        // The header counts my own cars on sale.
        int stock = Integer.parseInt(((TextView) main.findViewById(R.id.home_kucun_tv)).getText().toString());
        // The header counts at least the one car that ME published above.
        assertTrue(stock >= 1);

        // A tap on a car opens its detail.
        int row = cars(list).indexOf("帕萨特 2015款 1.8T") + list.getHeaderViewsCount();
        list.performItemClick(null, row, 0);
        // The tap's started intent is read directly, then used to build the detail screen.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(mine, started.getStringExtra("id"));
        // My own car: its edit entry has a word, and no dead 删除 / 已售 buttons show.
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, started).setup().get();
        waitUntil(() -> screenText(detail).contains("帕萨特 2015款 1.8T"));
        assertTrue(findText(detail.findViewById(R.id.detail_xiugai), "编辑") != null);
        // Neither 删除 nor 已售 appears anywhere on the screen for one's own car.
        assertFalse(screenText(detail), screenText(detail).contains("删除") || screenText(detail).contains("已售"));
    }

    @Test
    public void theChosenCityIsKeptAfterARestart() {
        logIn();
        ActivityController<MainActivity> first = openMain();
        Intent picker = startedBy(() -> first.get().findViewById(R.id.toolbar).findViewById(R.id.city_tv).performClick());
        // The picker's answer is delivered with result code 1024 and the chosen city's name and
        // id.
        Shadows.shadowOf(first.get()).receiveResult(picker, 1024, new Intent().putExtra("city", "杭州").putExtra("cityId", "22"));

        // A fresh MainActivity, not the first one, must show 杭州, so the choice outlives the
        // activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("杭州", ((TextView) again.findViewById(R.id.toolbar).findViewById(R.id.city_tv)).getText().toString());
    }

    @Test
    public void anEmptySearchShowsEachCarOnce() {
        logIn();
        publish(SELLER, "雪佛兰", "科鲁兹", "科鲁兹 2016款 1.5L", 89000, "2016-06");
        ActivityController<MainActivity> controller = openMain();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_tab_search).performClick();
        waitUntil(() -> main.findViewById(R.id.newseach_refreshlist) != null);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.newseach_refreshlist)).getRefreshableView();
        waitUntil(() -> cars(list).contains("科鲁兹 2016款 1.5L"));

        // 搜索 with nothing typed.
        main.findViewById(R.id.tv_shaixuan).performClick();
        HomeFuzzySearchActivity search = next(HomeFuzzySearchActivity.class);
        // newIntent delivers the search screen's intent to the running main screen.
        controller.newIntent(startedBy(() -> search.findViewById(R.id.tv_search_tab).performClick()));
        waitUntil(() -> true);
        // The first and last index are equal only if the car is listed exactly once.
        assertEquals(cars(list).indexOf("科鲁兹 2016款 1.5L"), cars(list).lastIndexOf("科鲁兹 2016款 1.5L"));
    }

    @Test
    public void fuzzySearchSuggestsWhatIsOnSaleAndTheSearchTabShowsIt() throws Exception {
        logIn();
        publish(SELLER, "保时捷", "卡宴", "卡宴 2014款 3.0T", 680000, "2014-08");
        publish(SELLER, "保时捷", "Macan", "Macan 2016款 2.0T", 480000, "2016-08");
        ActivityController<MainActivity> controller = openMain();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_tab_search).performClick();
        waitUntil(() -> main.findViewById(R.id.tv_shaixuan) != null);
        main.findViewById(R.id.tv_shaixuan).performClick();
        HomeFuzzySearchActivity search = next(HomeFuzzySearchActivity.class);

        ListView suggestions = (ListView) search.findViewById(R.id.list_search_car);
        ((EditText) search.findViewById(R.id.et_search_text)).setText("卡宴");
        // Suggestions load asynchronously after the text changes, so the adapter is polled.
        waitUntil(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        assertTrue(screenText(search).contains("保时捷 卡宴"));
        suggestions.performItemClick(null, 0, 0);
        Intent toMain = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(toMain.getBooleanExtra("isSearch", false));
        // The suggestion tap returns to the main screen with isSearch set and the suggestion's
        // "brand series" text as keyname.
        assertEquals("保时捷 卡宴", toMain.getStringExtra("keyname"));

        // The main screen (one task) shows the search: the car asked for, then the others as recommendations, once.
        controller.newIntent(toMain);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.newseach_refreshlist)).getRefreshableView();
        waitUntil(() -> cars(list).indexOf("卡宴 2014款 3.0T") == 0 && cars(list).contains("Macan 2016款 2.0T"));
        // The pause lets a possible second load finish, so a duplicated row would show in the
        // check below.
        Thread.sleep(500);
        waitUntil(() -> true);
        assertEquals(cars(list).indexOf("Macan 2016款 2.0T"), cars(list).lastIndexOf("Macan 2016款 2.0T"));
    }

    @Test
    public void eachToolSlotOfTheHeaderOpensItsScreen() {
        logIn();
        MainActivity main = openMain().get();
        // The header's slot names come from the home answer. The taps are checked only once the
        // first slot shows 车辆评估.
        waitUntil(() -> "车辆评估".contentEquals(((TextView) main.findViewById(R.id.tv_name1)).getText()));
        assertEquals(WebViewActivity.class.getName(),
                startedBy(() -> main.findViewById(R.id.home_pinggu_ll).performClick()).getComponent().getClassName());
        assertEquals(BaoYangIndexActivity.class.getName(),
                startedBy(() -> main.findViewById(R.id.home_4s_ll).performClick()).getComponent().getClassName());
        assertEquals(BanLiGuoHuActivity.class.getName(),
                startedBy(() -> main.findViewById(R.id.home_daiban_ll).performClick()).getComponent().getClassName());
    }

    @Test
    public void theFindCarTabSortsByPriceAndShowsWholesaleOnly() {
        logIn();
        publish(SELLER, "五菱", "宏光", "宏光 便宜的", 100, "2012-01");
        publish(SELLER, "五菱", "宏光", "宏光 贵一点", 200, "2012-01");
        JsonObject wholesale = new JsonObject();
        wholesale.addProperty("model_name", "宏光 批发的");
        wholesale.addProperty("price", "300");
        wholesale.addProperty("batch_price", "250");
        wholesale.addProperty("dispatchable", "1");
        CarEndpoints.of(server).publish(server, user(SELLER), wholesale);
        MainActivity main = openMain().get();
        main.findViewById(R.id.main_tab_search).performClick();
        waitUntil(() -> main.findViewById(R.id.newseach_refreshlist) != null);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.newseach_refreshlist)).getRefreshableView();
        // With the default sort the dearer 宏光 comes first, which makes the price sort's effect
        // visible.
        waitUntil(() -> cars(list).contains("宏光 便宜的") && cars(list).indexOf("宏光 贵一点") < cars(list).indexOf("宏光 便宜的"));

        sortBy(main, "价格最低");
        // Sorting by lowest price puts the 100 car first and the 200 car second.
        waitUntil(() -> cars(list).size() > 1 && cars(list).get(0).equals("宏光 便宜的"));
        assertEquals("宏光 贵一点", cars(list).get(1));
        // Wholesale only: the other cars follow as recommendations (scope 2).
        sortBy(main, "只看批发");
        // The wholesale car is a found row (scope 1); the plain car stays listed as a
        // recommendation (scope 2).
        waitUntil(() -> scope(list, "宏光 批发的") == 1 && scope(list, "宏光 便宜的") == 2);
    }

    /** The scope of the list's row of the car: 1 found, 2 recommended, 0 not listed. */
    private static int scope(ListView list, String model) {
        // The scope of the first row whose model matches is returned, or 0 when no row does.
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof MainOrigin && model.equals(((MainOrigin) row).origin.model_name)) {
                return ((MainOrigin) row).getScope();
            }
        }
        return 0;
    }

    /** Picks a row of the find-car tab's sort pop-up. */
    private static void sortBy(MainActivity main, String sort) {
        main.findViewById(R.id.sort_ctv).performClick();
        // The sort pop-up's row is chosen by its text.
        CarSourceTest.clickRow((ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.price_list), sort);
    }

    @Test
    public void anErrandOfferedToMeOpensItsPopUp() {
        logIn();
        OrderEndpoints orders = OrderEndpoints.of(server);
        // Only ME is flagged, so the errand offer goes to ME alone.
        orders.jiedanFlags.clear();
        orders.jiedanFlags.put(ME, 1);
        OrderEndpoints.ProxyOrder order = orders.addProxyOrder(user(SELLER).tel, 3, new OrderEndpoints.Car(), 50000);
        order.jutidizhi = "深圳市福田区车管所";
        openMain();
        // The errand pop-up opens after a two-second delay on the main looper, which is advanced
        // here.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShowDaiBanOrderActivity popup = next(ShowDaiBanOrderActivity.class);
        assertEquals(order.id, popup.getIntent().getIntExtra("resourceId", 0));
        waitUntil(() -> screenText(popup).contains("深圳市福田区车管所"));
        assertFalse(popup.isFinishing());
        // The flag is removed so later tests get no errand pop-up.
        orders.jiedanFlags.remove(ME);
    }

    @Test
    public void aRefreshBeforeTheErrandPopUpOpensKeepsIt() throws Exception {
        Store.User me = newUser("代办");
        logIn(me.tel);
        OrderEndpoints orders = OrderEndpoints.of(server);
        orders.jiedanFlags.clear();
        orders.jiedanFlags.put(me.tel, 1);
        Store.User customer = newUser("客户");
        OrderEndpoints.ProxyOrder order = orders.addProxyOrder(customer.tel, 3, new OrderEndpoints.Car(), 50000);
        orders.jiedanFlags.remove(me.tel);
        MainActivity main = openMain().get();
        // The customer cancels it, and the list is pulled down before the pop-up's 2 s are over.
        asUser(customer, "/api/3.5.4/proxy/cancelOrder", "{\"proxyId\":" + order.id + "}");
        pull(main.findViewById(R.id.home_list));
        Thread.sleep(500);
        waitUntil(() -> true);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the refresh and the two-second delay, the pop-up still opens for the cancelled
        // order.
        assertEquals(order.id, next(ShowDaiBanOrderActivity.class).getIntent().getIntExtra("resourceId", 0));
        // The cancelled errand's details are refused; that answer comes before the next test.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void aPullDownShowsTheCurrentBanners() {
        logIn();
        List<JsonObject> banners = CarEndpoints.of(server).banners;
        // Three banners are seeded into the shared list that the home answer serves.
        for (int i = 0; i < 3; i++) {
            JsonObject banner = new JsonObject();
            banner.addProperty("cover_image", "http://img.example/" + i + ".png");
            banner.addProperty("link", "http://act.example/" + i);
            banners.add(banner);
        }
        try {
            MainActivity main = openMain().get();
            ViewPager pager = (ViewPager) main.findViewById(R.id.autoscrollview);
            waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
            // One banner is removed on the server; after the pull-down the pager must show two.
            banners.remove(2);
            pull(main.findViewById(R.id.home_list));
            waitUntil(() -> pager.getAdapter().getCount() == 2);
        } finally {
            // The shared banner list is emptied even if the test fails, so other tests see no
            // banners.
            banners.clear();
        }
    }

    @Test
    public void nothingCrashesWhenTheHomeDataComesLate() throws Exception {
        logIn();
        // The real home handler is saved so it can answer later and be restored.
        StubServer.Handler home = server.handler("/api/3.0/index");
        CountDownLatch answer = new CountDownLatch(1);
        // The home answer waits until the latch is released. After ten seconds with no release it
        // answers null instead.
        server.route("/api/3.0/index", req -> answer.await(10, TimeUnit.SECONDS) ? home.handle(req) : null);
        try {
            ActivityController<MainActivity> main = openMain();
            // A tool slot tapped before the answer opens nothing; the app is then left.
            assertNull(startedBy(() -> main.get().findViewById(R.id.home_pinggu_ll).performClick()));
            // The main screen is destroyed before the answer arrives.
            main.pause().stop().destroy();
        } finally {
            answer.countDown();
            // The original route is restored for later tests.
            server.route("/api/3.0/index", home);
        }
        // The late answer now reaches the destroyed screen. The test passes if nothing throws
        // while it is handled.
        Thread.sleep(500);
        waitUntil(() -> true);
    }

    /** A finger drags the list down: back to its top, then past it. */
    private static void pull(View list) {
        // Two drags: the first brings the list to its top and the second pulls past it, which
        // triggers the refresh.
        for (int i = 0; i < 2; i++) {
            drag(list, 100, 1200);
            waitUntil(() -> true);
        }
    }

    @Test
    public void scanningADealersCodeOpensHisShop() throws Exception {
        logIn();
        // The seller is signed up so the scanned number belongs to a known dealer.
        user(SELLER);
        MainActivity main = openMain().get();
        main.findViewById(R.id.home_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_publish_saoyisao_tv).performClick();
        SimpleCaptureActivity scanner = next(SimpleCaptureActivity.class);
        // What the camera's decoder hands on for each code it reads.
        Method scanned = SimpleCaptureActivity.class.getDeclaredMethod("handleResult", String.class);
        scanned.setAccessible(true);
        // An empty result shows 扫描失败 and keeps the scanner open.
        scanned.invoke(scanner, "");
        waitForToast("扫描失败");
        assertFalse(scanner.isFinishing());

        // A link carrying the seller's tel opens his shop, not marked as one's own, and closes the
        // scanner.
        scanned.invoke(scanner, "http://m.example/shop?tel=" + SELLER);
        HisDianpuActivity3 shop = next(HisDianpuActivity3.class);
        assertEquals(SELLER, shop.getIntent().getStringExtra("his_tel"));
        assertFalse(shop.getIntent().getBooleanExtra("isSelf", true));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aCrashOpensTheCrashPopUpWithItsLog() throws Exception {
        // The previous default handler is saved and restored afterwards, so the crash handler
        // stays out of the other tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Creating CrashService installs the default handler that the next line invokes.
        Robolectric.buildService(CrashService.class).create();
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("车源列表出错"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        PopCrashActivity crash = next(PopCrashActivity.class);
        // The path extra names the written log file, which is read as UTF-8 and must contain the
        // exception's message.
        String log = new String(Files.readAllBytes(Paths.get(crash.getIntent().getStringExtra("path"))), "UTF-8");
        assertTrue(log.contains("车源列表出错"));
        crash.findViewById(R.id.btn_pos).performClick();
        assertTrue(crash.isFinishing());
    }

    @Test
    public void aBannerWithoutALinkOpensNothingWhenTapped() {
        logIn();
        List<JsonObject> banners = CarEndpoints.of(server).banners;
        // One banner has a null link, which Gson stores as JsonNull, and the other has an empty
        // link.
        for (String link : new String[]{null, ""}) {
            JsonObject banner = new JsonObject();
            banner.addProperty("cover_image", "http://img.example/plain.png");
            banner.addProperty("link", link);
            banners.add(banner);
        }
        try {
            MainActivity main = openMain().get();
            ViewPager pager = (ViewPager) main.findViewById(R.id.autoscrollview);
            // Laid out once a frame passes: then both pages stand in the pager.
            waitUntil(() -> {
                // Each poll advances the main looper by 50 ms so the pager can lay out both pages.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && pager.getChildCount() == 2;
            });
            for (int i = 0; i < 2; i++) {
                View page = pager.getChildAt(i);
                // Tapping a banner with no link must start no screen.
                assertNull(startedBy(page::performClick));
            }
        } finally {
            banners.clear();
        }
    }
}
