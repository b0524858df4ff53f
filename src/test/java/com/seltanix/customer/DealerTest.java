package com.seltanix.customer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.seltanix.AppTest;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.common.entity.SingleEntity;
import com.seltanix.stubserver.CustomerEndpoints;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Base of the customer and schedule tests: a new dealer, signed up and logged in through the app's
 * own login, with customers kept for him on the server.
 */
public abstract class DealerTest extends AppTest {

    protected String tel;

    @Before
    public void logInAsDealer() {
        tel = String.valueOf(13700000000L + Integer.parseInt(server.store.nextId()));
        logIn(tel);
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
