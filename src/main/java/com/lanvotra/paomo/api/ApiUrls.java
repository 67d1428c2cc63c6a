/*
 * Holds the server address and the relative endpoint paths that every request in the API package
 * uses. Most classes pass only a path to Paomo.sendRequest, but ChatManager2.loadChatList joins
 * baseUrl and a path itself. Every field is public, static and not final, so any reassignment
 * affects every later request built from it.
 */
package com.lanvotra.paomo.api;

public class ApiUrls {
	public static String baseUrl = "https://www.server.example";
	
	/**
	 * The same host as baseUrl, without the scheme; it must be changed together with baseUrl.
	 */
	public static String host = "www.server.example"; 
	
	//注册泡陌账号
	public static String registerPaomoAccountPath = "/user/register-paomo-account";
	
	//登录泡陌账号
	public static String loginPaomoAccountPath = "/user/login-by-paomo-account";
	
	//登录邮箱账号
	public static String loginEmailAccountPath = "/user/login-by-email-account";
	
	//第三方登录
	public static String loginThirdPartyPath = "/user/login-using-third-party";
	
	//重置/修改密码
	public static String modifyPasswordPath = "/user/modify-password";
	
	//获取资料
	public static String getProfilePath = "/profile/get";
	
	//获取基本资料
	public static String getBasicProfilePath = "/profile/get-basic";
	
	//设置昵称
	public static String setNamePath = "/profile/set-name";
	
	//设置性别
	public static String setGenderPath = "/profile/set-gender";
	
	//设置生日
	public static String setBirthdayPath = "/profile/set-birthday";
	
	//设置身高
	public static String setHeightPath = "/profile/set-height";
	
	//设置学校
	public static String setSchoolPath = "/profile/set-school";
	
	//设置城市
	public static String setCityPath = "/profile/set-city";
	
	//设置需求
	public static String setRequestPath = "/profile/set-request";
	
	//设置自我介绍
	public static String setDescriptionPath = "/profile/set-description";
	
	//获取省份
	public static String getProvincesPath = "/area/get-provinces";
	
	//获取城市
	public static String getCitiesPath = "/area/get-cities";
	
	//获取县区
	public static String getCountiesPath = "/area/get-counties";
	
	//获取学校
	public static String getSchoolsPath = "/school/get-schools";
	
	//获取照片墙
	public static String getPhotosPath = "/photo/get-photos";
	
	//删除照片墙上的照片
	public static String deletePhotoPath = "/photo/delete";
	
	//上传照片
	public static String uploadPhotoPath = "/photo/upload";
	
	//设置头像
	public static String setAvatarPath = "/user/set-avatar";
	
	//选择头像
	public static String setAvatarBySelectingPath = "/photo/setAvatarBySelecting";
	
	//刷新推荐
	public static String recommendPath = "/recommendation/recommend";
	
	//建立关系
	public static String setRelationshipPath = "/relation/set-relationship";
	
	//查询关系
	public static String getRelationshipPath = "/relation/get-relationship";
	
	//聊天列表
	public static String chatListPath = "/chat/chat-list";
	
	//请求上传签名
	public static String signUploadPath = "/photo/sign-upload";
	
	//版本更新
	public static String checkUpdatePath = "/version/check-update";
	
	//检查资料完整度
	public static String checkProfilePath = "/profile/check";
	
	//推送聊天消息
	public static String pushMessagePath = "/chat/push-message";
	
	//举报用户
	public static String reportUserPath = "/report/report-user";
}
