package com.lanvotra.paomo.api;

import com.a.a.a.ac;
import com.a.a.a.g;
import com.lanvotra.paomo.Paomo;

public class UserProfile {
	private int userId;
	private int gender;
	private String name;
	private String birthday;
	private int height;
	private Location currentLocation;
	private Location hometown;
	private String request;
	private String description;
	private SchoolRecord education;
	private SchoolRecord workExperience;
	private SchoolRecord highSchool;
	private String location;

	public static void fetchBasicProfile(int userId, g callback) {
		ac params = new ac();
		params.a("userId", userId);
		Paomo.sendRequest(ApiUrls.getBasicProfilePath, params, callback);
	}

	public void initEntries() {
		hometown = new Location();
		currentLocation = new Location();
		education = new SchoolRecord();
		workExperience = new SchoolRecord();
		highSchool = new SchoolRecord();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	// 修改学校
	public void updateSchool(int userId, int level, int schoolId,
			int startYear, int endYear, g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		params.a("level", level);
		params.a("schoolId", schoolId);
		params.a("startYear", startYear);
		params.a("endYear", endYear);
		Paomo.sendRequest(ApiUrls.setSchoolPath, params, contactCallback);
	}

	// 修改城市
	public void updateCity(int userId, int type, int provinceId, int cityId,
			g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		params.a("type", type);
		params.a("provinceId", provinceId);
		params.a("cityId", cityId);
		Paomo.sendRequest(ApiUrls.setCityPath, params, contactCallback);
	}

	// 修改身高
	public void updateHeight(int userId, int height,
			g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		params.a("height", height);
		Paomo.sendRequest(ApiUrls.setHeightPath, params, contactCallback);
	}

	// 获取个人详细资料
	public void fetchProfile(int userId, g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		Paomo.sendRequest(ApiUrls.getProfilePath, params, contactCallback);
	}

	// 获得教育背景
	public void setEducation(int schoolId, String schoolName, int startYear,
			int endYear) {
		education.schoolId = schoolId;
		education.schoolName = schoolName;
		education.startYear = startYear;
		education.endYear = endYear;
	}

	// 获得家乡
	public void setHometown(int id, String name, int parentId, String code) {
		hometown.id = id;
		hometown.name = name;
		hometown.parentId = parentId;
		hometown.code = code;
	}

	// 修改个人显示昵称
	public void updateNickname(int userId, String name,
			g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		params.a("name", name);
		System.out.println(params);
		Paomo.sendRequest(ApiUrls.setNamePath, params, contactCallback);
	}

	public void fetchProvinces(g contactCallback) {
		Paomo.sendRequest(ApiUrls.getProvincesPath, null, contactCallback);
	}

	// 获得显示昵称
	public void setName(String name) {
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
			g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		params.a("gender", gender);
		Paomo.sendRequest(ApiUrls.setGenderPath, params, contactCallback);
	}

	// 获得工作经历
	public void setWorkExperience(int schoolId, String schoolName,
			int startYear, int endYear) {
		workExperience.schoolId = schoolId;
		workExperience.schoolName = schoolName;
		workExperience.startYear = startYear;
		workExperience.endYear = endYear;
	}

	public void setCurrentLocation(int id, String name, int parentId,
			String code) {
		currentLocation.id = id;
		currentLocation.name = name;
		currentLocation.parentId = parentId;
		currentLocation.code = code;
	}

	// 修改个人生日
	public void updateBirthday(int userId, String birthday,
			g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		params.a("birthday", birthday);
		Paomo.sendRequest(ApiUrls.setBirthdayPath, params, contactCallback);
	}

	// 设置个人生日
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getName() {
		return this.name; 
	}

	public void setHeight(int height) {
		this.height = height;
	}

	// 获得学校
	public void fetchSchools(int parentId, int level,
			g contactCallback) {
		ac params = new ac();
		params.a("parentId", parentId);
		params.a("level", level);
		Paomo.sendRequest(ApiUrls.getSchoolsPath, params, contactCallback);
	}

	// 获得城市
	public void fetchCities(int provinceId, g contactCallback) {
		ac params = new ac();
		params.a("provinceId", provinceId);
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
			g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		params.a("description", description);
		Paomo.sendRequest(ApiUrls.setDescriptionPath, params, contactCallback);
	}

	// 获得描述
	public void setDescription(String description) {
		this.description = description;
	}

	public int getGender() {
		return this.gender;
	}

	public void fetchCounties(int cityId, g contactCallback) {
		ac params = new ac();
		params.a("cityId", cityId);
		Paomo.sendRequest(ApiUrls.getCountiesPath, params, contactCallback);
	}

	// 修改需求
	public void updateRequest(int userId, String request,
			g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		params.a("request", request);
		Paomo.sendRequest(ApiUrls.setRequestPath, params, contactCallback);
	}

	// 获得需求
	public void setRequest(String request) {
		this.request = request;
	}

	public String getBirthday() {
		return this.birthday;
	}

	public void checkProfile(int userId, g contactCallback) {
		ac params = new ac();
		params.a("userId", userId);
		Paomo.sendRequest(ApiUrls.checkProfilePath, params, contactCallback);
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Location getHometown() {
		return hometown;
	}

	public SchoolRecord getEducation() {
		return education;
	}

	public SchoolRecord getWorkExperience() {
		return workExperience;
	}

	public SchoolRecord getHighSchool() {
		return highSchool;
	}

	public String getDescription() {
		return description;
	}

	public int getHeight() {
		return height;
	}

	public Location getCurrentLocation() {
		return currentLocation;
	}

	public String getRequest() {
		return request;
	}

	public String getLocation() {
		return location;
	}

}
