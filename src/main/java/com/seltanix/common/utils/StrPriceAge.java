/*
 * Static option tables for price, vehicle age and mileage filters, plus fixed customer-category
 * lists. Each label array runs parallel to its max and min arrays, and an empty string means no
 * bound. getPriceList and getAgeList build their lists from those arrays on the first call. After
 * that they only add or remove the shared index-0 entry at the front, according to isShowFirst.
 * Every getter caches its list in a static field and returns that same object, so a change one
 * caller makes is seen by later callers.
 */
package com.seltanix.common.utils;

import com.seltanix.common.entity.Car_usages;
import com.seltanix.common.entity.NewAge;
import com.seltanix.common.entity.NewPrice;

import java.util.ArrayList;
import java.util.List;

public class StrPriceAge {
	
	/**
	 * Twelve entries, where index i pairs with priceMax[i] and priceMin[i]. Index 3 spans 20000 to
	 * 30000, index 10 has min 400000 and no max, and indexes 0 and 11 have neither bound.
	 */
	public static String strPrice [] ={"不限","1万元以内","1-2万" , "2-3万", "3-5万", "5-8万", "8-12万", "12-18万", "18-24万", "24-40万", "40万以上", "自定义价格"};
	public static String priceMax [] ={"","10000","20000" ,"30000","50000","80000","120000","180000","240000","400000","",""};
	public static String priceMin [] ={"","","10000" ,"20000","30000","50000","80000","120000","180000","240000","400000",""};
	/**
	 * Seven entries aligned with ageMax and ageMin the same way. Index 2 spans 1 to 3, and index 6
	 * has min 10 and no max.
	 */
	public final static String strAge[] = {"不限车龄" ,"1年内","1-3年","3-5年","5-8年","8-10年","10年以上"};
	public final static String ageMax[] = {"","1","3" ,"5","8","10",""};
	public final static String ageMin[] = {"","","1" ,"3","5","8","10"};
	/**
	 * Six entries aligned with mileMax only; mileage has no minimum array.
	 */
	public static final String strMile[]={"不限","1万公里以内","3万公里以内","6万公里以内","10万公里以内","10万公里以上"};
	public static final String mileMax[]={"","10000","30000","60000","100000","110000"};
	public static List<NewPrice> price;
	public static List<NewAge> age;
	public static List<String> create;
	public static List<Car_usages> xuqiuList;
	public static List<Car_usages> leverList;
	public static List<Car_usages> statusList;
	private static NewAge firstAge;
	private static NewPrice firstPrice;
	/**
	 * firstPrice is created once and reused, so contains and remove look for the same object an
	 * earlier call inserted.
	 */
	public static List<NewPrice> getPriceList(boolean isShowFirst){
		if(firstPrice == null){
			firstPrice = new NewPrice();
			firstPrice.setStrPrivce(strPrice[0]);
			firstPrice.setPrivceMax(priceMax[0]);
			firstPrice.setPrivcemin(priceMin[0]);
		}
			if(price == null){
			price = new ArrayList<NewPrice>();
			
			// Index 0 is added only if isShowFirst is true on this first build. For example,
			// getPriceList(false) yields 11 entries, and a later getPriceList(true) inserts
			// firstPrice at position 0 of that same list to make 12.
			for (int i = 0; i < strPrice.length; i++) {
				if(i == 0){
					if(isShowFirst){
						price.add(firstPrice);
					}
				}else{
					NewPrice pr = new NewPrice();
					pr.setStrPrivce(strPrice[i]);
					pr.setPrivceMax(priceMax[i]);
					pr.setPrivcemin(priceMin[i]);
					price.add(pr);
				}
				
				
			}
		}else{
			// The list is never rebuilt after the first call; only the leading entry is toggled.
			if(isShowFirst){
				if(!price.contains(firstPrice)){
					price.add(0,firstPrice);
				}
			}else{
				if(price.contains(firstPrice)){
					price.remove(firstPrice);
				}
			}
		}
		
		
			return price;
	}
	/**
	 * Works like getPriceList with the age arrays, giving six entries without the first one and
	 * seven with it.
	 */
	public static List<NewAge> getAgeList(boolean isShowFirst){
		if(firstAge == null){
			firstAge = new NewAge();
			firstAge.setStrAge(strAge[0]);
			firstAge.setAgeMax(ageMax[0]);
			firstAge.setAgeMin(ageMin[0]);
		}
			if(age == null){
			age = new ArrayList<>();
			for (int i = 0; i < strAge.length; i++) {
				if(i == 0){
					if(isShowFirst){
						age.add(firstAge);
					}
				}else{
					NewAge newAge = new NewAge();
					newAge.setStrAge(strAge[i]);
					newAge.setAgeMax(ageMax[i]);
					newAge.setAgeMin(ageMin[i]);
					age.add(newAge);
				}
				
				
			}
		}else{
			if(isShowFirst){
				if(!age.contains(firstAge)){
					age.add(0,firstAge);
				}
			}else{
				if(age.contains(firstAge)){
					age.remove(firstAge);
				}
				
			}
		}
		
		
			return age;
	}
	//创建时间集合
	public static List<String> getCreateList(){
		if(create == null){
			create = new ArrayList<>();
			create.add("创建时间");
			create.add("跟进时间");
			
		}
		return create;
	}
	//需求集合
	public static List<Car_usages> getCusXuqiuList(){
		// Six need types, built once and returned as the same list on every later call.
		if(xuqiuList == null){
			xuqiuList = new ArrayList<>();
			Car_usages car = new Car_usages();
			car.setName("买车客户");
			xuqiuList.add(car);
			car = new Car_usages();
			car.setName("卖车客户");
			xuqiuList.add(car);
			car = new Car_usages();
			car.setName("违章客户");
			xuqiuList.add(car);
			car = new Car_usages();
			car.setName("新车客户");
			xuqiuList.add(car);
			car = new Car_usages();
			car.setName("分期客户");
			xuqiuList.add(car);
			car = new Car_usages();
			car.setName("保险客户");
			xuqiuList.add(car);
		}
		return xuqiuList;
	}
	//客户等级
	public static List<Car_usages> getCusLeverList(){
		if(leverList == null){
			leverList = new ArrayList<>();
			Car_usages car = new Car_usages();
			car.setName("A级");
			leverList.add(car);
			car = new Car_usages();
			car.setName("B级");
			leverList.add(car);
			car = new Car_usages();
			car.setName("C级");
			leverList.add(car);
			car = new Car_usages();
			car.setName("D级");
			leverList.add(car);
		}
		return leverList;
	}
	//客户状态
	public static List<Car_usages> getCusStatusList(){
		// Only this list assigns ids, numbered 1 to 4 in list order.
		if(statusList == null){
			statusList = new ArrayList<>();
			Car_usages car = new Car_usages();
			car.setName("潜在客户");
			car.setId(1);
			statusList.add(car);
			car = new Car_usages();
			car.setName("跟进客户");
			car.setId(2);
			statusList.add(car);
			car = new Car_usages();
			car.setName("成交客户");
			car.setId(3);
			statusList.add(car);
			car = new Car_usages();
			car.setName("流失客户");
			car.setId(4);
			statusList.add(car);
		}
		return statusList;
	}
}
