// Stands in for AddressPicker (cn.qqtheme.framework.picker), which Maven Central does not serve: a
// bottom dialog with a wheel each for province, city and (unless hidden) county. The data comes from
// Gson, e.g. [{"areaName":"广东省","cities":[{"areaName":"深圳市","counties":[{"areaName":"南山区"}]}]}].
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker {

    public static class County {
        public String areaName;
    }

    public static class City {
        public String areaName;
        public List<County> counties = new ArrayList<>();
    }

    public static class Province {
        public String areaName;
        public List<City> cities = new ArrayList<>();
    }

    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String county);
    }

    private final Activity activity;
    private final List<Province> provinces;
    private String selectedProvince, selectedCity, selectedCounty;
    private boolean hideCounty;
    private OnAddressPickListener listener;
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces != null ? provinces : new ArrayList<Province>();
    }

    /** Names to start on; "广东" also matches "广东省". */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (provinces.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout wheels = new LinearLayout(activity);
        provinceWheel = addWheel(wheels);
        cityWheel = addWheel(wheels);
        countyWheel = addWheel(wheels);
        countyWheel.setVisibility(hideCounty ? View.GONE : View.VISIBLE);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null, null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(null);
            }
        });
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.areaName);
        }
        fill(provinceWheel, names, selectedProvince);
        fillCities(selectedCity, selectedCounty);

        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    Province province = provinces.get(provinceWheel.getValue());
                    City city = province.cities.isEmpty() ? null : province.cities.get(cityWheel.getValue());
                    County county = hideCounty || city == null || city.counties.isEmpty()
                            ? null : city.counties.get(countyWheel.getValue());
                    listener.onAddressPicked(province.areaName, city == null ? "" : city.areaName,
                            county == null ? "" : county.areaName);
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(buttons);
        root.addView(wheels);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private NumberPicker addWheel(LinearLayout wheels) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void fillCities(String selectCity, String selectCounty) {
        List<String> names = new ArrayList<>();
        for (City city : provinces.get(provinceWheel.getValue()).cities) {
            names.add(city.areaName);
        }
        fill(cityWheel, names, selectCity);
        fillCounties(selectCounty);
    }

    private void fillCounties(String selectCounty) {
        List<City> cities = provinces.get(provinceWheel.getValue()).cities;
        List<String> names = new ArrayList<>();
        if (!cities.isEmpty()) {
            for (County county : cities.get(cityWheel.getValue()).counties) {
                names.add(county.areaName);
            }
        }
        fill(countyWheel, names, selectCounty);
    }

    /** Shows names on the wheel (a blank entry when there are none) and turns it to select. */
    private static void fill(NumberPicker wheel, List<String> names, String select) {
        if (names.isEmpty()) {
            names.add("");
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.size() - 1);
        wheel.setDisplayedValues(names.toArray(new String[0]));
        int index = 0;
        for (int i = 0; select != null && i < names.size(); i++) {
            if (names.get(i) != null && names.get(i).startsWith(select)) {
                index = i;
                break;
            }
        }
        wheel.setValue(index);
    }
}
