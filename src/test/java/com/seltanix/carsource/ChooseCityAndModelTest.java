/*
 * Opens the publish form as a logged-in user and reaches each picker from it: `open` clicks the
 * form's field, checks that the screen started is the expected picker, and builds that picker with
 * the intent. Once a choice is made, `returnResult` hands the picker's result back to the form,
 * and the form's text shows what was chosen. The buying-request brand picker is built alone, and
 * its result intent is read directly.
 */
package com.seltanix.carsource;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.ModelListActivity;
import com.seltanix.activity.carsource.QiuGouModelListActivity;
import com.seltanix.activity.carsource.publishcar.AddCarSourceActivity3;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Choosing the city and the brand, series and model, from the publish form and a buying request. */
public class ChooseCityAndModelTest extends CarSourceTest {

    private AddCarSourceActivity3 form;

    @Before
    public void openTheForm() {
        logIn(newUser("钱七").tel);
        form = Robolectric.buildActivity(AddCarSourceActivity3.class).setup().get();
    }

    private <T extends Activity> T open(Class<T> picker, int clickId) {
        // A click only records the start of the next screen; the picker is built from that intent
        // here.
        form.findViewById(clickId).performClick();
        Intent intent = started();
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(picker, intent).setup().get();
    }

    @Test
    public void modelAndCityChosenInTheirListsShowInTheForm() {
        ModelListActivity models = open(ModelListActivity.class, R.id.add_car_model_rl);
        clickRow((ListView) models.findViewById(R.id.carmodel1), "奥迪");
        // The series list fills only after a brand has been chosen.
        waitUntil(() -> ((ListView) models.findViewById(R.id.carmodel2)).getChildCount() > 0);
        clickRow((ListView) models.findViewById(R.id.carmodel2), "奥迪A4L");
        clickRow((ListView) models.findViewById(R.id.carmodel3), "2017款 40 TFSI 进取型");
        // Choosing the model finishes the picker; that result is then handed back to the form.
        assertTrue(models.isFinishing());
        returnResult(form, models);

        // The city list finds a city by its pinyin initials.
        CityListActivity cities = open(CityListActivity.class, R.id.addcar_city_tv);
        ((TextView) cities.findViewById(R.id.search_city)).setText("hz");
        ListView list = (ListView) cities.findViewById(R.id.seachcar_showcity);
        // Typing the initials filters the list down to one row.
        waitUntil(() -> list.getCount() == 1);
        clickRow(list, "杭州");
        returnResult(form, cities);

        String shown = screenText(form);
        assertTrue(shown, shown.contains("奥迪 奥迪A4L 2017款 40 TFSI 进取型"));
        assertTrue(shown, shown.contains("杭州"));
    }

    @Test
    public void hotCityIsChosenWithOneTap() {
        CityListActivity cities = open(CityListActivity.class, R.id.addcar_city_tv);
        // The hot city is found by its text within the city list view and clicked directly.
        findText(cities.findViewById(R.id.seachcar_showcity), "成都").performClick();
        returnResult(form, cities);
        assertTrue(screenText(form).contains("成都"));
    }

    @Test
    public void unknownLocatedCityIsRefused() {
        CityListActivity cities = open(CityListActivity.class, R.id.addcar_city_tv);
        TextView located = (TextView) cities.findViewById(R.id.hotcity_dingwei);
        // No location is available in the test, so the located city reads 未知.
        assertEquals("未知", located.getText().toString());
        located.performClick();
        returnResult(form, cities);
        // The refusal comes from the form, after the result has been handed back.
        waitForToast("城市信息获取失败，请重选");
    }

    @Test
    public void buyingRequestGetsBrandAndSeries() {
        QiuGouModelListActivity brands = Robolectric.buildActivity(QiuGouModelListActivity.class, new Intent()).setup().get();
        clickRow((ListView) brands.findViewById(R.id.carmodel1), "宝马");
        waitUntil(() -> ((ListView) brands.findViewById(R.id.carmodel2)).getChildCount() > 0);
        clickRow((ListView) brands.findViewById(R.id.carmodel2), "宝马3系");
        // The picker's result is read without the picker being finished.
        Intent chosen = org.robolectric.Shadows.shadowOf(brands).getResultIntent();
        assertEquals("宝马", chosen.getStringExtra("brandsName"));
        assertEquals("2", chosen.getStringExtra("brandsId"));
        assertEquals("宝马3系", chosen.getStringExtra("seriesName"));
        // These ids are the ones the stub server gives for the chosen brand and series.
        assertEquals("201", chosen.getStringExtra("seriesId"));
    }

    /** A brand looked at, then back to the brands and 全部品牌: the request wants no brand. */
    @Test
    public void allBrandsAfterBackingOutOfABrandChoosesNoBrand() {
        QiuGouModelListActivity brands = Robolectric.buildActivity(QiuGouModelListActivity.class, new Intent()).setup().get();
        clickRow((ListView) brands.findViewById(R.id.carmodel1), "宝马");
        // Goes back from the series to the brand list before choosing.
        brands.findViewById(R.id.back_to).performClick();
        clickRow((ListView) brands.findViewById(R.id.carmodel1), "全部品牌");
        Intent chosen = org.robolectric.Shadows.shadowOf(brands).getResultIntent();
        assertEquals("不限品牌", chosen.getStringExtra("brandsName"));
        // No brand id is set, so the request is not tied to any brand.
        assertNull(chosen.getStringExtra("brandsId"));
    }
}
