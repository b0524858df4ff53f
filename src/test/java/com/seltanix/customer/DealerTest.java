package com.seltanix.customer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.seltanix.AppTest;
import com.seltanix.activity.communicate.db.DbOpenHelper;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.common.entity.SingleEntity;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.stubserver.CustomerEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Base of the customer and schedule tests: a dealer registered on the stub server, logged in
 * through the app's own login, with customers kept for him on the server.
 */
public abstract class DealerTest extends AppTest {

    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
    protected String tel;

    @Before
    public void logIn() {
        Store.User u = new Store.User();
        u.id = server.store.nextId();
        u.tel = String.valueOf(13700000000L + Integer.parseInt(u.id));
        u.name = "车商" + u.id;
        u.password = MD5_123456;
        server.store.users.put(u.tel, u);
        tel = u.tel;
        AuthUtils.loginCjj(u.tel, MD5_123456, new APIRequestListener(null) {
            @Override
            public void onSuccess(APIResult apiResult) {
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
            }
        });
        waitUntil(() -> AuthManager.instance.isCjjLogged() && AuthManager.instance.getUserInfo() != null
                && tel.equals(AuthManager.instance.getUserInfo().tel));
    }

    @After
    public void closeDb() {
        DbOpenHelper.getInstance(null).closeDB();
    }

    protected static CustomerEndpoints customers() {
        return CustomerEndpoints.of(server);
    }

    /** A customer of the logged-in dealer, kept on the server. */
    protected CustomerEndpoints.Customer customer(String name, String customerTel, String lever, String... needs) {
        CustomerEndpoints.Customer c = new CustomerEndpoints.Customer();
        c.customer_name = name;
        c.customer_tel = customerTel;
        c.lever = lever;
        c.xuqiu_new.addAll(Arrays.asList(needs));
        return customers().add(c, tel);
    }

    /** The customer's pages, opened the way the customer list opens them. */
    protected static CustomerMainActivity open(CustomerEndpoints.Customer c) {
        SingleEntity entity = new SingleEntity();
        entity.custom_id = c.custom_id;
        entity.customer_name = c.customer_name;
        Bundle bundle = new Bundle();
        bundle.putSerializable("resouce", entity);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerMainActivity.class);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(CustomerMainActivity.class, intent).setup().get();
    }

    /** Taps the row that shows the adapter's item at index (headers come first). */
    protected static void clickRow(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }
}
