/*
 * Holds one user's profile fields locally and also carries methods that send profile, area and
 * school requests. The two sides are separate: the update methods send their arguments to the
 * server without changing any field, and the setters change fields without contacting the server.
 * So a caller who wants both must call both. Location and school fields start as null until
 * initEntries creates them.
 */
package com.lanvotra.paomo.api;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvotra.paomo.Paomo;

public class UserProfile {
	/**
	 * Request methods take their own userId argument and never read this field.
	 */
	private int userId;
	private int gender;
	private String name;
	private String avatar;
	private int height;
	private Location hometown;
	private Location currentRegion;
	private String description;
	private String birthday;
	private SchoolRecord masterSchool;
	private SchoolRecord collegeSchool;
	private SchoolRecord highSchool;
	private String request;

	/**
	 * Static, so it can be called without a UserProfile instance.
	 */
	public static void fetchBasicProfile(int userId, ResponseHandlerInterface callback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		Paomo.sendRequest(ApiUrls.getBasicProfilePath, params, callback);
	}

	/**
	 * Must run before setMasterSchool, setCollegeSchool, setHighSchool, setHometown or
	 * setCurrentRegion, since those write into these objects and would throw NullPointerException
	 * on null. Calling it again replaces all five with empty objects and drops their earlier
	 * values.
	 */
	public void initEntries() {
		currentRegion = new Location();
		hometown = new Location();
		masterSchool = new SchoolRecord();
		collegeSchool = new SchoolRecord();
		highSchool = new SchoolRecord();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	// 修改学校
	public void updateSchool(int userId, int level, int schoolId,
			int startYear, int endYear, ResponseHandlerInterface contactCallback) {
		// level picks which school slot the server updates; its values are whatever the server
		// defines.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("level", level);
		params.put("schoolId", schoolId);
		params.put("startYear", startYear);
		params.put("endYear", endYear);
		Paomo.sendRequest(ApiUrls.setSchoolPath, params, contactCallback);
	}

	// 修改城市
	public void updateCity(int userId, int type, int provinceId, int cityId,
			ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("type", type);
		params.put("provinceId", provinceId);
		params.put("cityId", cityId);
		Paomo.sendRequest(ApiUrls.setCityPath, params, contactCallback);
	}

	// 修改身高
	public void updateHeight(int userId, int height,
			ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("height", height);
		Paomo.sendRequest(ApiUrls.setHeightPath, params, contactCallback);
	}

	// 获取个人详细资料
	public void fetchProfile(int userId, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		Paomo.sendRequest(ApiUrls.getProfilePath, params, contactCallback);
	}

	// 设置硕士学校
	public void setMasterSchool(int schoolId, String schoolName, int startYear,
			int endYear) {
		// Mutates the existing record in place, so any reference obtained earlier from
		// getMasterSchool sees the new values.
		masterSchool.schoolId = schoolId;
		masterSchool.schoolName = schoolName;
		masterSchool.startYear = startYear;
		masterSchool.endYear = endYear;
	}

	// 设置地区
	public void setCurrentRegion(int provinceId, String provinceName, int cityId, String cityName) {
		currentRegion.provinceId = provinceId;
		currentRegion.provinceName = provinceName;
		currentRegion.cityId = cityId;
		currentRegion.cityName = cityName;
	}

	// 修改个人显示昵称
	public void updateNickname(int userId, String name,
			ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("name", name);
		// Prints the parameters to standard output before sending.
		System.out.println(params);
		Paomo.sendRequest(ApiUrls.setNamePath, params, contactCallback);
	}

	public void fetchProvinces(ResponseHandlerInterface contactCallback) {
		// Sends no parameters at all, since the province list needs no input.
		Paomo.sendRequest(ApiUrls.getProvincesPath, null, contactCallback);
	}

	// 获得显示昵称
	public void setName(String name) {
		// Only stores the name locally; nothing is sent to the server.
		this.name = name;
	}

	public int getUserId() {
		return this.userId;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	// 修改个人性别
	public void updateGender(int userId, int gender,
			ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("gender", gender);
		Paomo.sendRequest(ApiUrls.setGenderPath, params, contactCallback);
	}

	// 设置本科学校
	public void setCollegeSchool(int schoolId, String schoolName,
			int startYear, int endYear) {
		collegeSchool.schoolId = schoolId;
		collegeSchool.schoolName = schoolName;
		collegeSchool.startYear = startYear;
		collegeSchool.endYear = endYear;
	}

	public void setHometown(int provinceId, String provinceName, int cityId,
			String cityName) {
		hometown.provinceId = provinceId;
		hometown.provinceName = provinceName;
		hometown.cityId = cityId;
		hometown.cityName = cityName;
	}

	// 修改个人生日
	public void updateBirthday(int userId, String birthday,
			ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("birthday", birthday);
		Paomo.sendRequest(ApiUrls.setBirthdayPath, params, contactCallback);
	}

	// 设置头像
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return this.name; 
	}

	public void setHeight(int height) {
		this.height = height;
	}

	// 获得学校
	public void fetchSchools(int parentId, int level,
			ResponseHandlerInterface contactCallback) {
		// parentId and level narrow the school list; their meaning is set by the server.
		RequestParams params = new RequestParams();
		params.put("parentId", parentId);
		params.put("level", level);
		Paomo.sendRequest(ApiUrls.getSchoolsPath, params, contactCallback);
	}

	// 获得城市
	public void fetchCities(int provinceId, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("provinceId", provinceId);
		Paomo.sendRequest(ApiUrls.getCitiesPath, params, contactCallback);
	}

	// 获得高中
	public void setHighSchool(int schoolId, String schoolName, int startYear,
			int endYear) {
		highSchool.schoolId = schoolId;
		highSchool.schoolName = schoolName;
		highSchool.startYear = startYear;
		highSchool.endYear = endYear;
	}

	// 修改描述
	public void updateDescription(int userId, String description,
			ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("description", description);
		Paomo.sendRequest(ApiUrls.setDescriptionPath, params, contactCallback);
	}

	// 设置生日
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getGender() {
		return this.gender;
	}

	/**
	 * Requests the counties of the given city, as fetchCities does for a province.
	 */
	public void fetchCounties(int cityId, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		Paomo.sendRequest(ApiUrls.getCountiesPath, params, contactCallback);
	}

	// 修改需求
	public void updateRequest(int userId, String request,
			ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("request", request);
		Paomo.sendRequest(ApiUrls.setRequestPath, params, contactCallback);
	}

	// 设置描述
	public void setDescription(String description) {
		this.description = description;
	}

	public String getAvatar() {
		return this.avatar;
	}

	public void checkProfile(int userId, ResponseHandlerInterface contactCallback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		Paomo.sendRequest(ApiUrls.checkProfilePath, params, contactCallback);
	}

	public void setRequest(String request) {
		this.request = request;
	}

	/**
	 * Returns the live object rather than a copy, so a caller who changes its fields changes this
	 * profile.
	 */
	public Location getCurrentRegion() {
		return currentRegion;
	}

	public SchoolRecord getMasterSchool() {
		return masterSchool;
	}

	public SchoolRecord getCollegeSchool() {
		return collegeSchool;
	}

	public SchoolRecord getHighSchool() {
		return highSchool;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getHeight() {
		return height;
	}

	public Location getHometown() {
		return hometown;
	}

	public String getDescription() {
		return description;
	}

	public String getRequest() {
		return request;
	}

}
