/*
 * Covers the dealer's customer screens against the server's customer store: adding a customer, the
 * form's name check, editing status and note, deleting, and reaching a car from the edit screen.
 * Most tests seed a customer with the customer helper and open his front page with open. They then
 * check both the toasts and the stored CustomerEndpoints.Customer fields. Where one screen's
 * result feeds another, the test hands it on with receiveResult.
 */
package com.seltanix.customer;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.customer.AddCustomerActivity;
import com.seltanix.activity.customer.CarInfoActivity;
import com.seltanix.activity.customer.CusLeverActivity;
import com.seltanix.activity.customer.CusStatusActivity;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.activity.customer.DeleteCustomerActivity;
import com.seltanix.activity.customer.EditDescActivity;
import com.seltanix.stubserver.CustomerEndpoints;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a customer, editing his status and note from his front page, and deleting him. */
public class AddCustomerTest extends DealerTest {

    /**
     * Returns the first stored customer owned by the dealer's tel with exactly this name, or null
     * when none matches.
     */
    private CustomerEndpoints.Customer saved(String name) {
        for (CustomerEndpoints.Customer c : customers().customers.values()) {
            if (tel.equals(c.owner) && name.equals(c.customer_name)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void addsACustomerWithTheLevelPicked() {
        AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edit_customer_name)).setText("王五");
        ((EditText) add.findViewById(R.id.edit_customer_tel)).setText("13922220001");
        // Robolectric does not pass results between activities built this way. So the level screen
        // is finished and its result code and intent are handed to the add screen by hand.
        add.findViewById(R.id.layout_lever).performClick();
        CusLeverActivity lever = next(CusLeverActivity.class);
        lever.findViewById(R.id.layout_lever_b).performClick();
        lever.findViewById(R.id.btn_sure).performClick();
        assertTrue(lever.isFinishing());
        shadowOf(add).receiveResult(lever.getIntent(), shadowOf(lever).getResultCode(), shadowOf(lever).getResultIntent());
        assertEquals("B级", ((TextView) add.findViewById(R.id.show_name_lever)).getText().toString());

        // Saving from the title bar must store the phone and the B级 picked.
        add.findViewById(R.id.titlebar_right).performClick();
        waitForToast("添加成功");
        CustomerEndpoints.Customer c = saved("王五");
        assertEquals("13922220001", c.customer_tel);
        assertEquals("B级", c.lever);
    }

    @Test
    public void aCustomerWithoutNameIsNotSent() {
        AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edit_customer_tel)).setText("13922220002");
        // With only a phone filled in, saving is refused by toast and the screen stays open.
        add.findViewById(R.id.titlebar_right).performClick();
        waitForToast("请输入客户姓名");
        assertFalse(add.isFinishing());
    }

    @Test
    public void editsStatusAndNoteThenDeletes() {
        CustomerEndpoints.Customer c = customer("赵六", "13922220003", "C级");
        CustomerMainActivity main = open(c);
        waitUntil(() -> screenText(main).contains("13922220003"));

        main.findViewById(R.id.layout_cus_status).performClick();
        CusStatusActivity status = next(CusStatusActivity.class);
        // The third status option must store custom_status 3 on the seeded customer object.
        status.findViewById(R.id.layout_lever_c).performClick();
        status.findViewById(R.id.btn_sure).performClick();
        waitForToast("编辑成功");
        assertEquals(3, c.custom_status);

        main.findViewById(R.id.tv_customer_remaks).performClick();
        EditDescActivity desc = next(EditDescActivity.class);
        // An empty note is refused; a note with a line break is stored with the break turned into
        // a space.
        desc.findViewById(R.id.btn_sure).performClick();
        waitForToast("备注信息不能为空！");
        ((EditText) desc.findViewById(R.id.addcar_des)).setText("想换SUV\n预算20万");
        desc.findViewById(R.id.btn_sure).performClick();
        waitForToast("修改成功");
        assertEquals("想换SUV 预算20万", c.custom_desc);

        // The front page's menu opens the delete screen with the customer's id.
        Intent intent = new Intent(main, DeleteCustomerActivity.class);
        intent.putExtra("customid", c.custom_id);
        DeleteCustomerActivity delete = Robolectric.buildActivity(DeleteCustomerActivity.class, intent).setup().get();
        ((EditText) delete.findViewById(R.id.feedback_des)).setText("已在别家买车");
        // Deleting asks for confirmation first. Once confirmed, the screen sets result code 101,
        // the customer leaves the store, and the typed reason stays on the customer object.
        delete.findViewById(R.id.btn_commit_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("删除成功");
        assertEquals(101, shadowOf(delete).getResultCode());
        assertNull(customers().customers.get(c.id));
        assertEquals("已在别家买车", c.delete_reason_detail);
    }

    @Test
    public void editingTheCustomerOpensHisCarWithItsYearCheckStatus() {
        CustomerEndpoints.Car car = new CustomerEndpoints.Car();
        car.car_prefix = "粤B";
        car.car_number = "12345";
        car.year_check_date = "2015-06-01";
        CustomerEndpoints.Customer c = new CustomerEndpoints.Customer();
        c.customCarinfos.add(car);
        c.customer_name = "孙八";
        c.customer_tel = "13922220004";
        // The customer with his bound car is stored under the dealer's tel, so his front page can
        // load it.
        customers().add(c, tel);
        CustomerMainActivity main = open(c);
        waitUntil(() -> screenText(main).contains("13922220004"));

        // The menu button shows a dialog whose 编辑客户 entry opens the add screen; its car row then
        // opens the car screen.
        main.findViewById(R.id.base_shared_one).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑客户").performClick();
        AddCustomerActivity edit = next(AddCustomerActivity.class);
        edit.findViewById(R.id.layout_car_msg).performClick();
        // The year check is past, so the car screen marks it expired.
        assertTrue(screenText(next(CarInfoActivity.class)).contains("（已过期）"));
    }
}
