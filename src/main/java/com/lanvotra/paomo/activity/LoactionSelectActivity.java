/*
 * Walks the user through province, city, county and school lists. Type 1 is a city choice, where
 * locationType 1 means current and any other value means hometown. Other types are a school choice
 * with schoolType 1 to 3. Lists live in four ArrayLists and choices in the selected* fields, and
 * LocationItemClickListener handles taps on the single ListView. Each level is requested through
 * UserProfile with a handler from the matching create*Callback factory. Provinces load first, from
 * initLocationService at the end of initData. Exceptions thrown while starting any request are
 * caught and ignored.
 */
package com.lanvotra.paomo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.UserProfile;

import java.util.ArrayList;

/**
 * @Description 城市定位
 */
public class LoactionSelectActivity extends Activity {
	ListView listView;
	Context context;
	ArrayList<ProvinceItem> provinces;
	ArrayList<CityItem> cities;
	ArrayList<SchoolItem> schools;
	ArrayList<CountyItem> counties;
	ProvinceItem selectedProvince;
	CityItem selectedCity;
	SchoolItem selectedSchool;
	CountyItem selectedCounty;
	int type;
	/**
	 * Read only when type is 1. Otherwise it stays 0.
	 */
	private int locationType;
	/**
	 * Sent with the county id to fetchSchools. Values outside 1 to 3 leave the title unchanged.
	 */
	int schoolType;
	/**
	 * Created in initLocationService. The load methods need it set before they are called, or the
	 * exception is swallowed and nothing loads.
	 */
	private UserProfile locationService;

	/**
	 * 网络添加城市
	 */
	final void loadCities() {
		try {
			// Cities are fetched for selectedProvince.provinceId. Any exception, including a null
			// selectedProvince, is swallowed and nothing loads.
			locationService.fetchCities(selectedProvince.provinceId,
					createCityCallback());
		} catch (Exception e) {
		}
	}

	/**
	 * 加载区县
	 */
	final void loadCounties() {
		try {
			// Counties are fetched for selectedCity.cityId. The response goes to
			// CountyResponseHandler through createCountyCallback.
			locationService.fetchCounties(selectedCity.cityId,
					createCountyCallback());
		} catch (Exception e) {
		}
	}

	/**
	 * 加载学校
	 * @param countyId
	 */
	final void loadSchools(int countyId) {
		// Schools are requested for the given county, filtered by the schoolType read in initData.
		try {
			locationService.fetchSchools(countyId, schoolType,
					createSchoolCallback());
		} catch (Exception e) {
		}
	}

	/**
	 * @description 初始化页面
	 */
	private void bindViews() {
		listView = (ListView) findViewById(R.id.locationList);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A missing type reads as 0, which takes the school branch.
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			locationType = getIntent().getIntExtra("locationType", 0);
			if (locationType == 1) {
				setTitle("选择城市（当前）");
			} else {
				setTitle("选择城市（家乡）");
			}
		} else {
			schoolType = getIntent().getIntExtra("schoolType", 0);
			if (schoolType == 1) {
				setTitle("选择学校（高中）");
			} else if (schoolType == 2) {
				setTitle("选择学校（本科）");
			} else if (schoolType == 3) {
				setTitle("选择学校（硕士）");
			}
		}

		// The lists are created before the first request starts in initLocationService.
		provinces = new ArrayList();
		cities = new ArrayList();
		schools = new ArrayList();
		counties = new ArrayList();
		listView.setOnItemClickListener(new LocationItemClickListener(this));
		initLocationService();
	}

	/**
	 * 初始化定位Service
	 */
	private void initLocationService() {
		try {
			locationService = new UserProfile();
			locationService.fetchProvinces(createInitCallback());
		} catch (Exception e) {
		}
	}

	// Callbacks
	public ResponseHandlerInterface createInitCallback() {
		// Each factory returns a new handler bound to this activity, so every request gets its own
		// handler.
		return new ProvinceResponseHandler(this);
	}

	public ResponseHandlerInterface createCityCallback() {
		return new CityResponseHandler(this);
	}

	public ResponseHandlerInterface createSchoolCallback() {
		return new SchoolResponseHandler(this);
	}

	public ResponseHandlerInterface createCountyCallback() {
		return new CountyResponseHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loaction_select);
		context = this;
		bindViews();
		initData();
		// ABS
		getActionBar().setDisplayShowHomeEnabled(false); // 不使用APP Icon
		getActionBar().setDisplayHomeAsUpEnabled(true); // 添加Home返回键
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
