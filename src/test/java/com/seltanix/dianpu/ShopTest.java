package com.seltanix.dianpu;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.dianpu.HisDianpuActivity2;
import com.seltanix.activity.dianpu.HisDianpuActivity3;
import com.seltanix.common.constants.APIURL;
import com.seltanix.network.api.APIRequest;
import com.seltanix.stubserver.CarEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dealer's shop, as another dealer opens it from a car, a friend or a list of shops. */
public class ShopTest extends AppTest {

    /** A dealer signed up on the server, with the name he gave. */
    private static Store.User dealer(String name) {
        String tel = String.valueOf(13711000000L + Integer.parseInt(server.store.nextId()));
        signUp(tel, "123456");
        Store.User u = server.store.users.get(tel);
        u.name = name;
        return u;
    }

    private static String publish(Store.User owner, String brand, String series) {
        JsonObject car = new JsonObject();
        car.addProperty("brand_name", brand);
        car.addProperty("series_name", series);
        car.addProperty("price", "150000");
        return CarEndpoints.of(server).publish(server, owner, car);
    }

    private static <T extends Activity> T open(Class<T> screen, String tel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("his_tel", tel);
        intent.putExtra("isSelf", false);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theShopShowsTheDealersCarsOnSaleAndSold() {
        Store.User seller = dealer("王老板");
        seller.identify_lever = 1;
        publish(seller, "宝马", "3系");
        String sold = publish(seller, "奥迪", "A4");
        logIn(seller.tel);
        assertEquals(0, APIRequest.put(null, APIURL.XIAJIA + sold).code);

        logIn(dealer("李四").tel);
        HisDianpuActivity3 shop = open(HisDianpuActivity3.class, seller.tel);
        waitUntil(() -> screenText(shop).contains("宝马 3系") && screenText(shop).contains("奥迪 A4"));
        String text = screenText(shop);
        assertTrue(text, text.contains("王老板"));
        assertTrue(text, text.contains("实名"));
        assertTrue(text, text.contains("本店热卖车源 1"));
        assertTrue(text, text.contains("已售车源 1"));
    }

    @Test
    public void hisShopPageListsCarsAndRequestsAndCanBeFollowed() {
        Store.User seller = dealer("赵老板");
        publish(seller, "奔驰", "C级");
        JsonObject demand = new JsonObject();
        demand.addProperty("brand_name", "丰田");
        demand.addProperty("series_name", "凯美瑞");
        CarEndpoints.of(server).request(server, seller, demand);

        logIn(dealer("李四").tel);
        HisDianpuActivity2 shop = open(HisDianpuActivity2.class, seller.tel);
        waitUntil(() -> screenText(shop).contains("奔驰 C级") && screenText(shop).contains("丰田 凯美瑞"));
        assertEquals("赵老板的店铺", shop.getSupportActionBar().getTitle().toString());
        assertTrue(screenText(shop).contains("TA的车源 1"));

        shadowOf(shop).clickMenuItem(R.id.dianpu_menu_other_fav);
        waitForToast("关注成功");
        assertTrue(shop.isGuanzhu);
        assertTrue(APIRequest.get(APIURL.getCollectShopList(0)).data.contains(seller.tel));
    }

    @Test
    public void tappingAnAvatarThatIsNotThereSaysSo() {
        Store.User seller = dealer("钱老板");
        logIn(dealer("李四").tel);
        HisDianpuActivity2 shop = open(HisDianpuActivity2.class, seller.tel);
        waitUntil(() -> screenText(shop).contains("TA的车源 0"));
        shop.findViewById(R.id.dianpu_header_iv).performClick();
        waitForToast("头像地址为空");
    }
}
