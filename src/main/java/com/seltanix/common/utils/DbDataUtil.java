/*
 * Reads vehicle and region lookup data (provinces, cities, brands, series, models, colors, usages,
 * emission standards, repair history and origin types) from one SQLite database that a static
 * block opens through AssetsDatabaseManager. Each method runs a raw query on that shared handle
 * and maps the Cursor rows into entity objects. Many list methods put a placeholder such as 不限 or
 * 全国 with an empty id first, so a picker can offer a no-filter choice at position 0.
 * getFuzzySearch chains the three search helpers, trying brands, then series, then colors.
 */
package com.seltanix.common.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.seltanix.application.AppApplication;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.Car_usages;
import com.seltanix.common.entity.City;
import com.seltanix.common.entity.FuzzySearchEntity;
import com.seltanix.common.entity.Models;
import com.seltanix.common.entity.Province;
import com.seltanix.common.entity.Series;
import com.seltanix.db.AssetsDatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class DbDataUtil {

	/**
	 * Name of the database file passed to AssetsDatabaseManager; it is read only in the static
	 * block, so changing it after the class loads does not switch the open database.
	 */
	public static String DBName="carcity17042201609.db";
	private static AssetsDatabaseManager databaseManager;
	/**
	 * Handle used by every query below; it is set once in the static block and never reassigned.
	 */
	private static SQLiteDatabase db;
	static {
		// Runs once, when the class is first used: it initialises the manager with the application
		// context and then opens DBName, and every query method depends on db being set here.
		AssetsDatabaseManager.initManager(AppApplication.applicationContext);
		databaseManager = AssetsDatabaseManager.getManager();
		db = databaseManager.getDatabase(DBName);
	}

	/**
	 * 获取所有的省份
	 * @return
	 */
	public static  List<Province> getProvice(){
		// The 不限 placeholder (empty id, sort 0) goes first, then provinces in sort order and then
		// by initial; pinyin and initials are not read from the table, so they are not set on the
		// real rows.
		List<Province> provinceList=new ArrayList<Province>();
		Cursor cursor = db.rawQuery("select * from province order by sort,initial", null);
		Province firstcity=new Province();
		firstcity.setId("");
		firstcity.setInitial("");
		firstcity.setInitials("");
		firstcity.setName("不限");
		firstcity.setPingyin("");
		firstcity.setSort(0);
		provinceList.add(firstcity);
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String initial = cursor.getString(cursor.getColumnIndex("initial"));
			int sort = cursor.getInt(cursor.getColumnIndex("sort"));
			Province province=new Province();
			province.setId(id);
			province.setName(name);
			province.setInitial(initial);
			province.setSort(sort);
			provinceList.add(province);
		}
		cursor.close();
		return provinceList;
	}

	/**
	 * 获取所有的城市()
	 * @return List<City>
	 */
	public static List<City> getCity(){
		// Rows come ordered by sort and then initial, but the 全国 entry built next is put ahead of
		// them whatever its sort value.
		Cursor cursor = db.rawQuery("select * from city order by sort,initial", null);
		List<City> cityList=new ArrayList<City>();
		// Placeholder with an empty id, initial * and sort 1; unlike the other placeholders it
		// carries pinyin and initials values.
		City quanguo=new City();
		quanguo.setInitials("qg");
		quanguo.setPingyin("quanguo");
		quanguo.setId("");
		quanguo.setName("全国");
		quanguo.setInitial("*");
		quanguo.setSort(1);
		quanguo.setProvince_id("");
		cityList.add(quanguo);
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String initial = cursor.getString(cursor.getColumnIndex("initial"));
			String province_id = cursor.getString(cursor.getColumnIndex("province_id"));
			String initials = cursor.getString(cursor.getColumnIndex("initials"));
			String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
			int sort = cursor.getInt(cursor.getColumnIndex("sort"));
			City city=new City();
			city.setInitials(initials);
			city.setPingyin(pinyin);
			city.setId(id);
			city.setName(name);
			city.setInitial(initial);
			city.setSort(sort);
			city.setProvince_id(province_id);
			cityList.add(city);
		}
		cursor.close();
		return cityList;
	}

	/**
	 * 获取所有的城市（根据省份ID）
	 * @param  provice_id 省份ID
	 * @return cityList
	 */
	public static List<City> getCity(String provice_id){
		// The province id is bound as a parameter, rows are ordered by sort only, and a 不限
		// placeholder with an empty id is put first; province_id is not set on the rows read here,
		// unlike getCity().
		Cursor cursor = db.rawQuery("select * from city where province_id=? ORDER BY sort", new String[]{provice_id});
		List<City> cityList=new ArrayList<City>();
		City firstcity=new City();
		firstcity.setId("");
		firstcity.setInitial("");
		firstcity.setInitials("");
		firstcity.setName("不限");
		firstcity.setPingyin("");
		firstcity.setProvince_id("");
		firstcity.setSort(0);
		cityList.add(firstcity);
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String initial = cursor.getString(cursor.getColumnIndex("initial"));
			String initials = cursor.getString(cursor.getColumnIndex("initials"));
			String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
			int sort = cursor.getInt(cursor.getColumnIndex("sort"));
			City city=new City();
			city.setId(id);
			city.setName(name);
			city.setInitial(initial);
			city.setInitials(initials);
			city.setPingyin(pinyin);
			city.setSort(sort);
			cityList.add(city);
		}
		cursor.close();
		return cityList;
	}

	/**
	 * 根据省份ID获取省份名称
	 * @param provinceId 省份ID
	 * @return string 省份名称
	 */
	public static String getProvinceName(String provinceId){
		Cursor cursor = db.rawQuery("select * from province where id=?", new String[]{provinceId});
		// Stays null when no province has this id; if several rows matched, the loop would keep
		// the last one's name.
		String name=null;
		while (cursor.moveToNext()) {
			name = cursor.getString(cursor.getColumnIndex("name"));
		}
		cursor.close();
		return name;
	}

	/**
	 * 获取城市名称,根据城市ID
	 * @param city_id 城市id
	 * @return string 城市名称
	 */
	public static String getCityName(String city_id){
		Cursor cursor = db.rawQuery("select * from city where id=?", new String[]{city_id});
		// Same pattern as getProvinceName: null for an unknown id, otherwise the name from the
		// last matching row.
		String name=null;
		while (cursor.moveToNext()) {
			name = cursor.getString(cursor.getColumnIndex("name"));
		}
		cursor.close();
		return name;
	}

	/**
	 * Looks a city up by its code column rather than by id; with no match it returns an empty
	 * City, not null, and with several matches the last row's values win because the same object
	 * is overwritten. sort is never set here.
	 */
	public static City getOneCity(String code){
		Cursor cursor = db.rawQuery("select * from city where code=?", new String[]{code});
		City city=new City();
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String initial = cursor.getString(cursor.getColumnIndex("initial"));
			String initials = cursor.getString(cursor.getColumnIndex("initials"));
			String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
			String province_id = cursor.getString(cursor.getColumnIndex("province_id"));
			city.setId(id);
			city.setName(name);
			city.setInitial(initial);
			city.setInitials(initials);
			city.setPingyin(pinyin);
			city.setProvince_id(province_id);

		}
		cursor.close();
		return city;
	}


	/**
	 * 获得品牌列表信息
	 * 
	 * @return List<Brands>
	 */
	public static List<Brands> getBrands() {
		// The 全部品牌 placeholder with an empty brand_id is added before the rows, which come by
		// first_letter descending, so Z brands precede A brands; the placeholder's first_letter A
		// does not change its position at index 0.
		List<Brands> brandsList = new ArrayList<Brands>();
		Cursor cursor = db.rawQuery("select * from brands order by first_letter desc", null);
		Brands brand = new Brands();
		brand.setBrand_id("");
		brand.setName("全部品牌");
		brand.setFirst_letter("A");
		brandsList.add(brand);
		while (cursor.moveToNext()) {
			String brand_id = cursor.getString(cursor.getColumnIndex("brand_id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String first_letter = cursor.getString(cursor.getColumnIndex("first_letter"));
			String brand_id_old = cursor.getString(cursor.getColumnIndex("brand_id_old"));
			Brands brands = new Brands();
			brands.setBrand_id(brand_id);
			brands.setName(name);
			brands.setFirst_letter(first_letter);
			brands.setBrand_id_old(brand_id_old);
			brandsList.add(brands);
		}
		cursor.close();
		return brandsList;
	}

	/**
	 * 获得品牌id通过  品牌字段
	 *
	 * @return String
	 */
	public static String getBrandIdByName(String Brand_name) {
		// Exact name match; returns an empty string when no brand has this name, and the last
		// row's brand_id if the name occurs more than once.
		Cursor cursor = db.rawQuery("select * from brands where name=? ", new String[]{Brand_name});
		String brand_id = "";
		while (cursor.moveToNext()) {
			brand_id = cursor.getString(cursor.getColumnIndex("brand_id"));
		}
		cursor.close();
		return brand_id;
	}

	/**
	 * 获取车系信息
	 * @param brand_id 品牌id
	 * @return List<Series>
	 */
	public static List<Series> getSeries(String brand_id) {
		List<Series> seriesList = new ArrayList<Series>();
		// Series of one brand, ordered by factory_name, which each entry stores as its header; the
		// 不限车系 placeholder has an empty id and header aaa and sits at index 0.
		Cursor cursor = db.rawQuery("select * from series where brand_id=? order by factory_name", new String[]{brand_id});
		Series serie = new Series();
		serie.setSeries_id("");
		serie.setHeader("aaa");
		serie.setName("不限车系");
		seriesList.add(serie);
		while (cursor.moveToNext()) {
			String series_id = cursor.getString(cursor.getColumnIndex("series_id"));
			String factory_name = cursor.getString(cursor.getColumnIndex("factory_name"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String series_id_old = cursor.getString(cursor.getColumnIndex("series_id_old"));
			Series series = new Series();
			series.setSeries_id(series_id);
			series.setHeader(factory_name);
			series.setName(name);
			series.setSeries_id_old(series_id_old);
			seriesList.add(series);
		}
		cursor.close();
		return seriesList;
	}

	/**
	 * 	获取车型信息
	 * @param series_id 车系id
	 * @return List<Models>
	 */
	public static List<Models> getModels(String series_id) {
		List<Models> ModelList = new ArrayList<Models>();
		// Newest year first, since year is sorted descending; 不限车型 with an empty model_id and year
		// is prepended.
		Cursor cursor = db.rawQuery("select * from models where series_id=? order by year desc", new String[]{series_id});
		Models model = new Models();
		model.setModel_id("");
		model.setName("不限车型");
		model.setYear("");
		ModelList.add(model);
		while (cursor.moveToNext()) {
			String model_id = cursor.getString(cursor.getColumnIndex("model_id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String year = cursor.getString(cursor.getColumnIndex("year"));
			Models models = new Models();
			models.setModel_id(model_id);
			models.setName(name);
			models.setYear(year);
			ModelList.add(models);
		}
		cursor.close();
		return ModelList;
	}

	/**
	 * 获获得车辆使用信息
	 * @return  List<Car_usages>
	 */
	public static List<Car_usages> getCar_usages() {
		// No placeholder and no ORDER BY, so rows come in whatever order SQLite returns them; sort
		// is copied for the caller to use.
		List<Car_usages> Car_usagesList = new ArrayList<Car_usages>();
		Cursor cursor = db.rawQuery("select * from car_usages",null);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int sort = cursor.getInt(cursor.getColumnIndex("sort"));
			Car_usages car_usages = new Car_usages();
			car_usages.setId(id);
			car_usages.setName(name);
			car_usages.setSort(sort);
			Car_usagesList.add(car_usages);
		}
		cursor.close();
		return Car_usagesList;
	}

	/**
	 * 获取颜色信息
	 * @return List<Car_usages>
	 */
	public static List<Car_usages> getCar_Color() {
		// Exterior colors reuse the Car_usages entity, as they have the same id, name and sort
		// columns; rows are ordered by sort.
		List<Car_usages> Car_usagesList = new ArrayList<Car_usages>();
		Cursor cursor = db.rawQuery("select * from exterior_colors order by sort", null);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int sort = cursor.getInt(cursor.getColumnIndex("sort"));
			Car_usages car_usages = new Car_usages();
			car_usages.setId(id);
			car_usages.setName(name);
			car_usages.setSort(sort);
			Car_usagesList.add(car_usages);
		}
		cursor.close();
		return Car_usagesList;
	}

	/**
	 * 根据颜色ID 获取颜色名称
	 * @param  color_id 颜色id
	 * @return string 颜色名称
	 */
	public static String getCar_ColorById(String color_id) {
		// Loads every color, then compares color_id with each integer id written in decimal, so
		// "3" matches id 3 but "03" does not; returns an empty string when nothing matches.
		List<Car_usages> Car_usagesList = new ArrayList<Car_usages>();
		Cursor cursor = db.rawQuery("select * from exterior_colors",null);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int sort = cursor.getInt(cursor.getColumnIndex("sort"));
			Car_usages car_usages = new Car_usages();
			car_usages.setId(id);
			car_usages.setName(name);
			car_usages.setSort(sort);
			Car_usagesList.add(car_usages);
		}
		cursor.close();
		String biaobiao_name = "";
		for (Car_usages c : Car_usagesList) {
			if (color_id.equals(c.getId() + "")) {
				biaobiao_name = c.getName();
				break;
			}
		}
		return biaobiao_name;
	}

	/**
	 * 获取国标列表信息
	 * @return List<Car_usages>
	 */
	public static List<Car_usages> getGuoBiao(){
		List<Car_usages> Car_usagesList = new ArrayList<Car_usages>();
		Cursor cursor = db.rawQuery("select * from emissions",null);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int sort = cursor.getInt(cursor.getColumnIndex("sort"));
			// Keeps only names containing 国 or 欧, and drops ids 6, 8, 14 and 15 even when their
			// names pass that test.
			if((name.contains("国") || name.contains("欧")) && !(id==6 || id==8 || id==14 || id==15)){
				Car_usages car_usages = new Car_usages();
				car_usages.setId(id);
				car_usages.setName(name);
				car_usages.setSort(sort);
				Car_usagesList.add(car_usages);
			}
		}
		cursor.close();
		return Car_usagesList;
	}

	/**
	 * 	根据国标ID查找国标名称
	 * @param guobiao_id 国标id
	 * @return
	 */
	public static String getGuoBiaoNameById(String guobiao_id){
		// Returns null for a null or empty id, an empty string when no emission row matches, and
		// the name of the first match otherwise.
		String guobiao_name = null;
		if(!TextUtils.isEmpty(guobiao_id)) {
			List<Car_usages> Car_usagesList = new ArrayList<Car_usages>();
			Cursor cursor = db.rawQuery("select * from emissions", null);
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int sort = cursor.getInt(cursor.getColumnIndex("sort"));
				// Uses the 国/欧 name filter of getGuoBiao but not its id exclusions, so ids 6, 8,
				// 14 and 15 still resolve to a name here.
				if (name.contains("国") || name.contains("欧")) {
					Car_usages car_usages = new Car_usages();
					car_usages.setId(id);
					car_usages.setName(name);
					car_usages.setSort(sort);
					Car_usagesList.add(car_usages);
				}
			}
			cursor.close();
			guobiao_name = "";
			for (Car_usages c : Car_usagesList) {
				if (guobiao_id.equals(c.getId() + "")) {
					guobiao_name = c.getName();
					return guobiao_name;
				}
			}
		}
		return guobiao_name;
	}

	/**
	 * 获得维修信息
	 * @return List<Car_usages>
	 */
	public static List<Car_usages> getMaintenance_history() {
		List<Car_usages> Car_usagesList = new ArrayList<Car_usages>();
		// Same id, name and sort mapping as getCar_usages, read from maintenance_history with no
		// ordering.
		Cursor cursor = db.rawQuery("select * from maintenance_history",null);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int sort = cursor.getInt(cursor.getColumnIndex("sort"));
			Car_usages car_usages = new Car_usages();
			car_usages.setId(id);
			car_usages.setName(name);
			car_usages.setSort(sort);
			Car_usagesList.add(car_usages);
		}
		cursor.close();
		return Car_usagesList;
	}

	/**
	 * 获取车辆来源信息
	 * @return List<Origin_types>
	 */
	public static List<Origin_types> getOrigin_types() {
		// Like getCar_usages, but each entity also takes the version column; rows come unordered.
		List<Origin_types> Car_usagesList = new ArrayList<Origin_types>();
		Cursor cursor = db.rawQuery("select * from origin_types",null);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int sort = cursor.getInt(cursor.getColumnIndex("sort"));
			int version = cursor.getInt(cursor.getColumnIndex("version"));
			Origin_types car_usages = new Origin_types();
			car_usages.setId(id);
			car_usages.setName(name);
			car_usages.setSort(sort);
			car_usages.setVersion(version);
			Car_usagesList.add(car_usages);
		}
		cursor.close();
		return Car_usagesList;
	}


	/**
	 * 根据名称模糊查询品牌或系列或颜色
	 * 查询优先级 品牌->系列->颜色
	 * 
	 */
	public static List<FuzzySearchEntity> getFuzzySearch(String name){
		// A null or empty name returns null rather than an empty list, so callers have to handle
		// both.
		if (TextUtils.isEmpty(name))
			return null;
		List<FuzzySearchEntity> searchList = null;
		// Single quotes are removed before searching; any % or _ left in the text still acts as a
		// LIKE wildcard in the helpers.
		String str = name.replace("'", "");
		try {
			searchList = getSearchBrand(str);
			// Moves to the next table only when the previous search found nothing, so brands win
			// even if series or colors also match: a term matching one brand and ten series yields
			// just the brand.
			if (searchList == null || searchList.size() <= 0) {
				searchList = getSearchSeries(str);
				if (searchList == null || searchList.size() <= 0) {
					searchList = getSearchColor(str);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return searchList;
	}

	/**
	 * 品牌模糊查询
	 *
	 */
	public static List<FuzzySearchEntity> getSearchBrand(String name) {
		List<FuzzySearchEntity> searchList = new ArrayList<>();
		// Wrapping in % matches the text anywhere, and the same pattern is tried against
		// first_letter, so a single letter also finds brands filed under that letter.
		String pattern = "%" + name + "%";
		Cursor cursor = db.rawQuery("select * from brands where name like ? or first_letter like ? order by first_letter", new String[]{pattern, pattern});
		try{
			while (cursor.moveToNext()) {
				FuzzySearchEntity fuzzy = new FuzzySearchEntity();
				fuzzy.brand_id = cursor.getString(cursor.getColumnIndex("brand_id"));
				fuzzy.showName = cursor.getString(cursor.getColumnIndex("name"));
				searchList.add(fuzzy);
			}
			// An exception while reading rows returns the entries collected up to that point.
			cursor.close();
		}catch (Exception e){
			e.printStackTrace();
		}
		return searchList;
	}

	/**
	 * 系列模糊查询
	 *
	 */
	public static List<FuzzySearchEntity> getSearchSeries(String name) {
		List<FuzzySearchEntity> searchList = new ArrayList<>();
		Cursor cursor = db.rawQuery("select * from series where name like ?",
				new String[]{"%" + name + "%"});
		try{
			while (cursor.moveToNext()) {
				FuzzySearchEntity fuzzy = new FuzzySearchEntity();
				// Series hits carry both series_id and brand_id, so the caller can resolve the
				// parent brand; matching is on name only.
				fuzzy.series_id = cursor.getString(cursor.getColumnIndex("series_id"));
				fuzzy.brand_id = cursor.getString(cursor.getColumnIndex("brand_id"));
				fuzzy.showName = cursor.getString(cursor.getColumnIndex("name"));
				searchList.add(fuzzy);
			}
			cursor.close();
		}catch (Exception e){
			e.printStackTrace();
		}
		return searchList;
	}

	/**
	 * 颜色模糊查询
	 *
	 */
	public static List<FuzzySearchEntity> getSearchColor(String name) {
		List<FuzzySearchEntity> searchList = new ArrayList<>();
		Cursor cursor = db.rawQuery("select * from exterior_colors where name like ? ", new String[]{"%" + name + "%"});
		try{
			while (cursor.moveToNext()) {
				FuzzySearchEntity fuzzy = new FuzzySearchEntity();
				// Color hits set colorId from the id column read as a string; brand and series ids
				// are left unset.
				fuzzy.colorId = cursor.getString(cursor.getColumnIndex("id"));
				fuzzy.showName = cursor.getString(cursor.getColumnIndex("name"));
				searchList.add(fuzzy);
			}
			cursor.close();
		}catch (Exception e){
			e.printStackTrace();
		}
		return searchList;
	}


	/**
	 * 获取所有品牌信息
	 *
	 * @return List<Brands>
	 */
	public static List<Brands> getBrandsBY() {
		// Reads the separate brand_by table, whose id column fills brand_id; ordered by
		// first_letter then id, with no placeholder and no brand_id_old.
		List<Brands> brandsList = new ArrayList<Brands>();
		try {
			Cursor cursor = db.rawQuery("select * from brand_by order by first_letter,id", null);
			while (cursor.moveToNext()) {
				String brand_id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String first_letter = cursor.getString(cursor.getColumnIndex("first_letter"));
				Brands brands = new Brands();
				brands.setBrand_id(brand_id);
				brands.setName(name);
				brands.setFirst_letter(first_letter);
				brandsList.add(brands);
			}
			cursor.close();
		}catch (Exception e){
			e.printStackTrace();
		}
		return brandsList;
	}

}
