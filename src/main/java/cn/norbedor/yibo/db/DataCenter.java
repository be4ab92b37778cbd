/*
 * Keeps the app's local data in two stores: user, third-party login, basic-info, wallet and
 * coupon-shop data go as JSON strings into private SharedPreferences files, and server responses
 * go as Cache rows in a Db table looked up by keys from Api.getKey. Most getX methods call
 * getCache first and ask the matching Api method for fresh data on a miss, an expired row, a true
 * update or reflush flag, or a stored response whose getData() is null. Otherwise they decode the
 * row's content, copy the row's time onto the response with setTime and pass it to the screen's
 * loadData(what, response). The deleteX methods remove rows whose key starts with an endpoint
 * path, so the next get for that data goes to the network. One lazily created instance comes from
 * getInstance, and the class keeps no other state.
 */
package cn.norbedor.yibo.db;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.norbedor.db.Db;
import cn.norbedor.db.sqlite.Selector;
import cn.norbedor.db.sqlite.WhereBuilder;
import cn.norbedor.yibo.entity.Cache;
import cn.norbedor.yibo.entity.FindCouponEntityResponse;
import cn.norbedor.yibo.entity.FindDataEntity;
import cn.norbedor.yibo.entity.FindDataResponse;
import cn.norbedor.yibo.entity.HistoryMainResponse;
import cn.norbedor.yibo.entity.LoginThirdData;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserBasicInfo;
import cn.norbedor.yibo.entity.UserThirdLoginEntity;
import cn.norbedor.yibo.entity.json.AdviseLaunchResponse;
import cn.norbedor.yibo.entity.json.CaregoryResponse;
import cn.norbedor.yibo.entity.json.CountTimeRespone;
import cn.norbedor.yibo.entity.json.FamouserRangeResponse;
import cn.norbedor.yibo.entity.json.FamouserTaskEntityResponse;
import cn.norbedor.yibo.entity.json.InvitecodeResponse;
import cn.norbedor.yibo.entity.json.LoginResponse;
import cn.norbedor.yibo.entity.json.MyCouponResponse;
import cn.norbedor.yibo.entity.json.MyPrenticeRespons;
import cn.norbedor.yibo.entity.json.MyProfitResponse;
import cn.norbedor.yibo.entity.json.NewDataResponse;
import cn.norbedor.yibo.entity.json.ResManagerResponse;
import cn.norbedor.yibo.entity.json.SceneResponse;
import cn.norbedor.yibo.entity.json.SubmitAuditRespose;
import cn.norbedor.yibo.entity.json.TaskDetailEntityResponse;
import cn.norbedor.yibo.entity.json.TwoDateResponse;
import cn.norbedor.yibo.entity.json.UserBaseResponse;
import cn.norbedor.yibo.entity.json.UserCenterResponse;
import cn.norbedor.yibo.entity.json.UserMoneyDataResponse;
import cn.norbedor.yibo.entity.json.UserMoneyResponse;
import cn.norbedor.yibo.entity.json.WaitingAuditRespose;
import cn.norbedor.yibo.entity.json.WallertInfoResponse;
import cn.norbedor.yibo.ui.BaseActivity;
import cn.norbedor.yibo.ui.BaseFragment;
import cn.norbedor.yibo.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no data fields, so every read goes back to SharedPreferences or the Cache table instead of
 * memory.
 */
public class DataCenter {
	private static DataCenter instance;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private DataCenter() {
	}

	public static DataCenter getInstance() {
		// The first call creates the instance and later calls return that same object.
		if (instance == null) {
			instance = new DataCenter();
		}
		return instance;
	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param user
	 */
	public void saveUserInfo(Context context, LoginThirdData user) {
		// Serializes the third-party login data into the same "user" file and "UserJson" key that
		// the User overload uses, so a later getUserInfo parses this JSON as a User.
		try {
			SharedPreferences preference = context.getApplicationContext()
					.getSharedPreferences("user", Context.MODE_PRIVATE);
			String userjson = JsonUtil.toJson(user);
			// commit writes synchronously and its boolean result is ignored; a serialization or
			// write exception is printed and swallowed, so the caller gets no sign that the save
			// failed.
			preference.edit().putString("UserJson", userjson).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param user
	 */
	public void saveUserInfo(Context context, User user) {
		try {
			// Goes through the application context so the same "user" file is reached whichever
			// Activity or context is passed.
			SharedPreferences preference = context.getApplicationContext()
					.getSharedPreferences("user", Context.MODE_PRIVATE);
			String userjson = JsonUtil.toJson(user);
			// Overwrites any earlier value under "UserJson", including one written by the
			// LoginThirdData overload.
			preference.edit().putString("UserJson", userjson).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除本地用户
	 * 
	 * @param context
	 */
	public void deleteUserInfo(Context context) {
		try {
			SharedPreferences preference = context.getApplicationContext()
					.getSharedPreferences("user", Context.MODE_PRIVATE);

			// Writes an empty string instead of removing the key; getUserInfo then passes that
			// string to JsonUtil.read2Object and returns what it yields.
			preference.edit().putString("UserJson", "").commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取本地用户
	 * 
	 * @param context
	 * @return
	 */
	public User getUserInfo(Context context) {
		SharedPreferences preference = context.getApplicationContext()
				.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Uses an empty string when nothing was ever saved, so a fresh install and a deleted user
		// give read2Object the same input.
		String userJson = preference.getString("UserJson", "");
		// The cast expects read2Object to give a User or null for this class, and that result is
		// returned as is.
		User entity = (User) JsonUtil.read2Object(userJson, User.class);
		if (entity == null) {
			entity = null;
		}
		return entity;
	}

	/**
	 * 保存第三方登录用户
	 * 
	 * @param context
	 * @param user
	 */
	public void saveThirdUser(Context context, UserThirdLoginEntity user) {
		try {
			// Third-party login data has its own "thirdUser" file, so deleting it leaves the
			// "user" file alone and deleting the user leaves this file alone.
			SharedPreferences preference = context.getApplicationContext()
					.getSharedPreferences("thirdUser", Context.MODE_PRIVATE);
			String userjson = JsonUtil.toJson(user);
			preference.edit().putString("thirdUserJson", userjson).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除第三方登录本地用户
	 * 
	 * @param context
	 */
	public void deleteThirdUser(Context context) {
		try {
			SharedPreferences preference = context.getApplicationContext()
					.getSharedPreferences("thirdUser", Context.MODE_PRIVATE);
			// Blanks the value the same way deleteUserInfo does; the file and the key stay in
			// place.
			preference.edit().putString("thirdUserJson", "").commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取第三方登录本地用户
	 * 
	 * @param context
	 * @return
	 */
	public UserThirdLoginEntity getThirdUser(Context context) {
		SharedPreferences preference = context.getApplicationContext()
				.getSharedPreferences("thirdUser", Context.MODE_PRIVATE);
		// Same empty-string default as getUserInfo, decoded here as UserThirdLoginEntity.
		String userJson = preference.getString("thirdUserJson", "");
		UserThirdLoginEntity entity = (UserThirdLoginEntity) JsonUtil.read2Object(userJson,
				UserThirdLoginEntity.class);
		if (entity == null) {
			entity = null;
		}
		return entity;
	}

	/**
	 * 保存用户基本信息
	 * 
	 * @param context
	 * @param userBasicInfo
	 */
	public void saveUserBasicInfo(Context context, UserBasicInfo userBasicInfo) {
		try {
			// Basic info goes to a separate "userBasicInfo" file under "UserBasicInfoJson", so it
			// can be cleared without touching the login user.
			SharedPreferences preference = context.getApplicationContext()
					.getSharedPreferences("userBasicInfo", Context.MODE_PRIVATE);
			String userjson = JsonUtil.toJson(userBasicInfo);
			preference.edit().putString("UserBasicInfoJson", userjson).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**  
	 * 删除用户基本信息
	 * 
	 * @param context
	 */
	public void deleteUserBasicInfo(Context context) {
		try {
			SharedPreferences preference = context.getApplicationContext()
					.getSharedPreferences("userBasicInfo", Context.MODE_PRIVATE);
			// Blanks the value instead of removing the key, matching deleteUserInfo.
			preference.edit().putString("UserBasicInfoJson", "").commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取本地用户基本信息
	 * 
	 * @param context
	 * @return
	 */
	public UserBasicInfo getUserBasicInfo(Context context) {
		SharedPreferences preference = context.getApplicationContext()
				.getSharedPreferences("userBasicInfo", Context.MODE_PRIVATE);
		// Reads the same key that saveUserBasicInfo writes, with an empty-string default.
		String userJson = preference.getString("UserBasicInfoJson", "");
		UserBasicInfo userBasicInfo = (UserBasicInfo) JsonUtil.read2Object(userJson,
				UserBasicInfo.class);
		if (userBasicInfo == null) {
			userBasicInfo = null;
		}
		return userBasicInfo;
	}

	/**
	 * 存储领券中心商户优惠信息
	 * @param context
	 * @param datas
	 */
	public void saveFindCouponInfo(Context context, List<FindDataEntity> datas) {
		// Each entity is serialized on its own and prefixed with "=", so a two-entity list A, B is
		// stored as "=A=B" and getFindShop splits on "=" to get them back. An empty list stores
		// "", and a null list throws inside the try, which leaves the earlier stored value in
		// place.
		try {
			SharedPreferences preference = context.getApplicationContext()
					.getSharedPreferences("findShop", Context.MODE_PRIVATE);
			String findJson = "";
			for (int i = 0; i < datas.size(); i++) {
				String shopJson = JsonUtil.toJson(datas.get(i));
				findJson = findJson + "=" + shopJson;
				
			}
			// Replaces the whole stored list; a new save is never merged with an earlier one.
			preference.edit().putString("findJson", findJson).commit();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	/**
	 * 保存我的页面钱包信息
	 * 
	 * @param context
	 * @param money
	 */
	public void saveMoneyInfo(Context context,
			UserMoneyDataResponse money) {
		try {
			// Wallet data for the profile page is kept in its own "money" file under "MoneyJson".
			SharedPreferences preference = context.getApplicationContext()
					.getSharedPreferences("money", Context.MODE_PRIVATE);
			String moneyjson = JsonUtil.toJson(money);
			preference.edit().putString("MoneyJson", moneyjson).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 获取我的页面钱包信息
	 * 
	 * @param context
	 * @return
	 */
	public UserMoneyDataResponse getMoneyInfo(Context context) {
		SharedPreferences preference = context.getApplicationContext()
				.getSharedPreferences("money", Context.MODE_PRIVATE);
		// Empty-string default like the other readers, decoded as UserMoneyDataResponse.
		String moneyJson = preference.getString("MoneyJson", "");
		UserMoneyDataResponse entity = (UserMoneyDataResponse) JsonUtil.read2Object(moneyJson,
				UserMoneyDataResponse.class);
		if (entity == null) {
			entity = null;
		}
		return entity;
	}

	/**
	 * 获取领券中心商户优惠信息
	 * @param context
	 * 
	 */
	public List<FindDataEntity> getFindShop(Context context) {
		SharedPreferences preference = context.getApplicationContext()
				.getSharedPreferences("findShop", Context.MODE_PRIVATE);
		// With nothing saved this is "", and "".split("=") yields one empty piece, so the loop
		// below still runs once.
		String findJson = preference.getString("findJson", "");
		// Reverses the save format by splitting on "=". String.split keeps the leading empty piece
		// in front of the first "=" but drops trailing empty pieces. Every piece is parsed and
		// added in saved order when read2Object returns an entity for it.
		String [] findJsonShop = findJson.split("=");
		// Worked case: the stored value "=A=B" splits into ["", "A", "B"], so three pieces go to
		// read2Object and the list ends up holding A then B.
		List<FindDataEntity> datas = new ArrayList<FindDataEntity>();
		for (int i = 0; i < findJsonShop.length; i++) {
			FindDataEntity findDataEntity = (FindDataEntity) JsonUtil.read2Object(findJsonShop[i],
					FindDataEntity.class);
			if (findDataEntity != null) {
				datas.add(findDataEntity) ;
			}
		}
		if (datas == null) {
			datas = null;
		} 
		// The list is created above and never reassigned to null, so callers get an empty list,
		// not null, when nothing parses.
		return datas;
	}
	
	/**
	 * 保存数据
	 * 
	 * @param activity
	 * @param cache
	 */
	public void saveCache(BaseActivity activity, Cache cache) {
		// Deletes any row with the same key before saving, so rows written through this method
		// stay one per key and getCache can read the first match. The delete and the save have
		// separate try blocks, so a failed delete still lets the save run; both failures are only
		// printed.
		try {
			Db.create(activity.getApp()).delete(Cache.class,
					WhereBuilder.b("key", "=", cache.getKey()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Db.create(activity.getApp()).save(cache);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 保存数据
	 * 
	 * @param activity
	 * @param cache
	 */
	public void saveCache(BaseFragment activity, Cache cache) {
		// Same delete-then-save as the BaseActivity overload, with the database opened through the
		// fragment's getApp().
		try {
			Db.create(activity.getApp()).delete(Cache.class,
					WhereBuilder.b("key", "=", cache.getKey()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Db.create(activity.getApp()).save(cache);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 根据cacheKey获取数据
	 * 
	 * @param key
	 * @return
	 */
	public Cache getCache(BaseActivity activity, String key) {
		// Starts as an empty list, so a query that throws leaves nothing to read and the method
		// returns null.
		List<Cache> list = new ArrayList<Cache>();
		try {
			list = Db.create(activity.getApp()).findAll(
					Selector.from(Cache.class).where(
							WhereBuilder.b("key", "=", key)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the first matching row is checked; a row that isOutDate reports as expired is
		// treated like no row at all. Expired rows are not deleted here, only skipped.
		if (list != null && list.size() > 0 && !list.get(0).isOutDate()) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 根据cacheKey获取数据
	 * 
	 * @param key
	 * @return
	 */
	public Cache getCache(BaseFragment activity, String key) {
		// Same lookup as the BaseActivity overload, through the fragment's getApp().
		List<Cache> list = new ArrayList<Cache>();
		try {
			list = Db.create(activity.getApp()).findAll(
					Selector.from(Cache.class).where(
							WhereBuilder.b("key", "=", key)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list != null && list.size() > 0 && !list.get(0).isOutDate()) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 删除头部相同的Cache
	 */
	public void deleteCacheByLike(Activity activity, String key) {
		try {
			// LIKE with key + "%" removes every Cache row whose key starts with key, and any "%"
			// or "_" inside key also acts as a wildcard. This overload opens the database on the
			// Activity itself, not on getApp().
			Db.create(activity).delete(Cache.class,
					WhereBuilder.b("key", "like", key + "%"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除头部相同的Cache
	 */
	public void deleteCacheByLike(BaseFragment activity, String key) {
		try {
			// Same prefix delete, with the database opened through the fragment's getApp().
			Db.create(activity.getApp()).delete(Cache.class,
					WhereBuilder.b("key", "like", key + "%"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据key删除Cache
	 */
	public void deleteCacheByKey(BaseActivity activity, String key) {
		try {
			// No "%" is appended, so LIKE must match the whole key, but "%" or "_" inside key
			// still act as wildcards and SQLite's LIKE ignores ASCII case by default.
			Db.create(activity).delete(Cache.class,
					WhereBuilder.b("key", "like", key));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据key删除Cache
	 */
	public void deleteCacheByKey(BaseFragment activity, String key) {
		try {
			// Same whole-key LIKE delete as the BaseActivity overload, through getApp().
			Db.create(activity.getApp()).delete(Cache.class,
					WhereBuilder.b("key", "like", key));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据key删除Cache
	 */
	public void deleteCacheByKey2(BaseFragment activity, String key) {
		try {
			// Runs the same query as deleteCacheByKey(BaseFragment, String).
			Db.create(activity.getApp()).delete(Cache.class,
					WhereBuilder.b("key", "like", key));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 访问网络或缓存获取场景列表
	 */
	public void getSceneList(BaseActivity activity, int page,
			int pageSize, int what, boolean update) {
		// The key is built from "lists", page and pageSize, so each page and size pair has its own
		// row; update true skips the cache and goes straight to the network.
		Cache cache = getCache(activity,
				Api.getKey("lists", page + "", pageSize + ""));
		if (update || cache == null) {
			Api.create().getSceneList(activity, page, pageSize, what);
		} else {
			// Unlike most readers here, there is no getData() check: the decoded response goes
			// straight to loadData with the row's time copied onto it.
			SceneResponse response = (SceneResponse) JsonUtil.read2Object(
					cache.getContent(), SceneResponse.class);
			response.setTime(cache.getTime());
			activity.loadData(what, response);
		}
	}

	/********************************
	 * 领券中心数据
	 * 
	 */
	public void getHomeList(BaseFragment activity, String uid, int page,
			int pageSize, int what, boolean update) {
		// The key holds uid, page and pageSize, so each user's pages are cached apart from other
		// users' pages.
		Cache cache = getCache(activity, Api.getKey(
				"?s=/app/article/indexV3", uid + "", page + "",
				pageSize + ""));
		
		if (update || cache == null) {
			// The loading dialog is shown only on the network paths; the cache path hands the data
			// over at once.
			activity.showLoadingDialog();
			Log.d("mmc" , "----网络-");
			// Also sends activity.getuniqueId() with the request; that value is not part of the
			// cache key.
			Api.create().getHomeList(activity, uid, page, pageSize,
					activity.getuniqueId(), what);
		} else {
			
			NewDataResponse response = (NewDataResponse) JsonUtil.read2Object(
					cache.getContent(), NewDataResponse.class);
			// A stored response with null data counts as a miss and is fetched again with the
			// dialog shown.
			if (response.getData()==null) {
				activity.showLoadingDialog();
				Log.d("mmc" , "----null 网络-");
				Api.create().getHomeList(activity, uid, page, pageSize,
						activity.getuniqueId(), what);
			}else {
				Log.d("mmc" , "----本地-");
					
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	public void deleteHomeList(Activity activity) {
		// The prefix is only the endpoint path, so this clears every page for every uid.
		deleteCacheByLike(activity, "?s=/app/article/indexV3");
	}

	/*************************************
	 * 获取广告页面
	 * 
	 * @param activity
	 */
	public void getAdviseLaunch(BaseActivity activity, int what) {
		// There is no update flag: once a live row with data exists, launch data comes from the
		// cache until the row expires or deleteAdviseLaunch clears it.
		Cache cache = getCache(activity, Api.getKey("index.php?s=/app/middle/launch"));

		if (cache == null) {
			Api.create().adviseLaunch(activity, what);
			System.out.println("*************Api.create().adviseLaunch********");
		} else {
			System.out.println("*************AdviseLaunchResponse********");

			AdviseLaunchResponse response = (AdviseLaunchResponse) JsonUtil
					.read2Object(cache.getContent(), AdviseLaunchResponse.class);
			// A null getData() means the stored body had no payload, so it is fetched again
			// instead of shown.
			if (response.getData() == null) {
				Api.create().adviseLaunch(activity, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	public void deleteAdviseLaunch(Activity activity) {
		deleteCacheByLike(activity, "index.php?s=/app/middle/launch");
	}

	/************************************
	 * 获取推券时间节点
	 * 
	 * @param activity
	 */
	public void getCountTime(BaseActivity activity, int what) {
		// Same cache-first flow as getAdviseLaunch; the key has no uid or page part, so one row
		// serves every caller.
		Cache cache = getCache(activity, Api.getKey("index.php?s=/app/index/checkCountdown"));

		if (cache == null) {
			Api.create().getCountTime(activity, what);
			System.out.println("*************Api.create().getCountTime********");

		} else {
			System.out.println("*************CountTimeRespone********");

			CountTimeRespone response = (CountTimeRespone) JsonUtil
					.read2Object(cache.getContent(), CountTimeRespone.class);
			if (response.getData() == null) {
				Api.create().getCountTime(activity, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		}

	}

	public void deleteCountTime(Activity activity) {
		deleteCacheByLike(activity, "index.php?s=/app/index/checkCountdown");
	}

	/************************************************************************
	 * 获取推券时间节点
	 * 
	 * @param activity
	 */
	public void getCountTime(BaseFragment activity, int what) {
		// Fragment version with the same key as the BaseActivity overload, so both read the same
		// row.
		Cache cache = getCache(activity, Api.getKey("index.php?s=/app/index/checkCountdown"));

		if (cache == null) {
			Api.create().getCountTime(activity, what);
			System.out.println("*************Api.create().getCountTime********");

		} else {
			System.out.println("*************CountTimeRespone********");

			CountTimeRespone response = (CountTimeRespone) JsonUtil
					.read2Object(cache.getContent(), CountTimeRespone.class);
			if (response.getData() == null) {
				Api.create().getCountTime(activity, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		}

	}

	/**
	 * Goes through the BaseFragment deleteCacheByLike, which opens the database with getApp().
	 */
	public void deleteCountTime(BaseFragment activity) {
		deleteCacheByLike(activity, "index.php?s=/app/index/checkCountdown");
	}

	/*****************************************
	 * 访问网络或缓存获取未使用优惠券
	 */
	public void getUnusedCoupon(BaseFragment activity, String uid, int page,
			int pageSize, int what, boolean update) {
		// The key covers uid, page and pageSize; update true bypasses the row and fetches.
		Cache cache = getCache(activity, Api.getKey("index.php?s=/app/coupon/unusedCouponList",
				uid + "", page + "", pageSize + ""));
		if (update || cache == null) {
			Api.create().getUnusedCoupon(activity, uid, page, pageSize, what);
		} else {
			System.out.println("*****UNUSED_COUPON******MyCouponResponse**********"
					+ update);

			MyCouponResponse response = (MyCouponResponse) JsonUtil
					.read2Object(cache.getContent(), MyCouponResponse.class);
			// A cached body with null data is fetched again instead of being shown empty.
			if (response.getData() == null) {
				Api.create().getUnusedCoupon(activity, uid, page, pageSize,
						what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		}
	}

	/**
	 * Clears unused-coupon pages for every uid and page size.
	 */
	public void deleteUnusedCoupon(Activity activity) {
		deleteCacheByLike(activity, "index.php?s=/app/coupon/unusedCouponList");
	}

	/**
	 * 得到缓存已使用的优惠劵
	 */
	public void getUsedCoupon(BaseFragment activity, String uid, int page,
			int pageSize, int what, boolean update) {
		// Same flow as getUnusedCoupon under the used-coupon endpoint, so the two lists keep
		// separate rows.
		Cache cache = getCache(activity, Api.getKey("index.php?s=/app/coupon/usedCouponList",
				uid + "", page + "", pageSize + ""));
		if (update || cache == null) {
			Api.create().getUsedCoupon(activity, uid, page, pageSize, what);
		} else {
			System.out.println("*****USED_COUPON******MyCouponResponse**********"
					+ update);

			MyCouponResponse response = (MyCouponResponse) JsonUtil
					.read2Object(cache.getContent(), MyCouponResponse.class);
			if (response.getData() == null) {
				Api.create().getUsedCoupon(activity, uid, page, pageSize, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		}
	}

	/**
	 * 删除已使用的优惠劵
	 */
	public void deleteUsedCoupon(Activity activity) {
		// The prefix differs from the unused and expired coupon paths, so only used-coupon rows
		// go.
		deleteCacheByLike(activity, "index.php?s=/app/coupon/usedCouponList");
	}

	/**
	 * 缓存已过期的优惠劵
	 */
	public void getOverTimeCoupon(BaseFragment activity, String uid, int page,
			int pageSize, int what, boolean update) {

		// Expired coupons have their own endpoint prefix, so deleteOverTimeCoupon leaves unused
		// and used coupon rows in place.
		Cache cache = getCache(activity, Api.getKey("index.php?s=/app/coupon/overdueCouponList",
				uid + "", page + "", pageSize + ""));
		if (update || cache == null) {
			Api.create()
					.getOverTimeCoupon(activity, uid, page, pageSize, what);
		} else {
			System.out.println("*****OVER_TIME_COUPON******MyCouponResponse**********"
					+ update);

			MyCouponResponse response = (MyCouponResponse) JsonUtil
					.read2Object(cache.getContent(), MyCouponResponse.class);
			// As with the other coupon lists, null data on a hit leads to a network call.
			if (response.getData() == null) {
				Api.create().getOverTimeCoupon(activity, uid, page, pageSize,
						what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		}
	}

	/**
	 * 删除已过期的优惠劵
	 */
	public void deleteOverTimeCoupon(Activity activity) {
		deleteCacheByLike(activity, "index.php?s=/app/coupon/overdueCouponList");
	}

	/**
	 * 得到本地缓存找券列表
	 */
	public void getFindCouponList(BaseActivity activity, String sid, int page,
			int pageSize, int what, boolean update) {

		// Keyed by sid instead of uid, together with page and pageSize.
		Cache cache = getCache(activity,
				Api.getKey("index.php?s=/app/coupon/cardLists", sid + "", page + "",
						pageSize + ""));
		if (update || cache == null) {
			Api.create()
					.getFindCouponList(activity, sid, page, pageSize, what);
		} else {
			System.out.println("*****FIND_COUPON_LIST******FindCouponEntityResponse*****"
					+ update);

			FindCouponEntityResponse response = (FindCouponEntityResponse) JsonUtil
					.read2Object(cache.getContent(),
							FindCouponEntityResponse.class);
			// A null payload falls back to the network with the same sid, page and size.
			if (response.getData() == null) {
				Api.create().getFindCouponList(activity, sid, page, pageSize,
						what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		}

	}

	/**
	 * 删除缓存找券列表
	 */
	public void deleteFindCouponList(Activity activity) {
		// Removes card-list rows for every sid and page.
		deleteCacheByLike(activity, "index.php?s=/app/coupon/cardLists");

	}

	/************************************************************************
	 * 访问网络或缓存获取总收益数
	 */
	public void getMyProfitByCache(BaseFragment activity, String uid,
			int what) {
		// The key is only the path plus uid, and there is no update flag, so getting fresh totals
		// before the row expires means calling deleteHistoryHead first.
		Cache cache = getCache(activity,
				Api.getKey("?s=/app/earning/total", uid));
		if (cache == null) {
			Api.create().getMyProfit(activity, uid, what);
		} else {
			MyProfitResponse response = (MyProfitResponse) JsonUtil
					.read2Object(cache.getContent(), MyProfitResponse.class);
			if (response.getData() == null) {
				Api.create().getMyProfit(activity, uid, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	public void deleteHistoryHead(Activity activity) {
		// Clears the total-earnings rows that getMyProfitByCache reads.
		deleteCacheByLike(activity, "?s=/app/earning/total");
	}

	/*************************************************
	 * @ 我的页面历史记录
	 * 
	 * @param activity
	 */
	public void getHistoryList(BaseFragment activity, String uid,
			int page, int limit, int what) {
		// The key uses uid, page and limit, so each uid has its own entry for a given page.
		Cache cache = getCache(activity, Api.getKey("index.php?s=/app/Earning/lists",
				uid + "", page + "", limit + ""));
		// No refresh flag; a fresh fetch needs deleteHistoryList or an expired row.
		if (cache == null) {
			Api.create().getHistoryList(activity, uid, page, limit, what);
		} else {
			System.out.println("*************HistoryMainResponse********");

			HistoryMainResponse response = (HistoryMainResponse) JsonUtil
					.read2Object(cache.getContent(), HistoryMainResponse.class);
			if (response.getData() == null) {
				Api.create().getHistoryList(activity, uid, page, limit, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	/**
	 * 删除缓存历史记录
	 */
	public void deleteHistoryList(Activity activity) {
		deleteCacheByLike(activity, "index.php?s=/app/Earning/lists");

	}

	/****************************************************************
	 * 我的页面我的学生
	 * 
	 * @param activity
	 */
	public void myPrentice(BaseActivity activity, String listsid, int page,
			int limit, String type, int what) {
		// The key holds listsid, page, limit and type; type + "" turns a null type into the text
		// "null", so a null type and the string "null" share one row.
		Cache cache = getCache(
				activity,
				Api.getKey("?s=/app/user/myPrentice", listsid + "", page + "",
						limit + "", type + ""));
		if (cache == null) {
			Api.create().myPrentice(activity, listsid, page, limit, type, what);
			
			System.out.println("*************Api.create().myPrentice********");

		} else {
			System.out.println("*************MyPrenticeRespons********");

			MyPrenticeRespons response = (MyPrenticeRespons) JsonUtil
					.read2Object(cache.getContent(), MyPrenticeRespons.class);
			if (response.getData() == null) {
				Api.create().myPrentice(activity, listsid, page, limit, type,
						what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	/**
	 * 删除缓存我的学生
	 */
	public void deleteMyPrentice(Activity activity) {
		// Clears every student-list row, whatever the listsid, type or page.
		deleteCacheByLike(activity, "?s=/app/user/myPrentice");

	}

	/**
	 * 获取用户基本信息
	 */
	public void GetUserBase(BaseActivity activity, String uid,
			String flag, int what) {
		// The key holds the path and uid but not flag, so calls with different flags for the same
		// uid share one row.
		Cache cache = getCache(activity, Api.getKey("?s=/app/user/userInfo_v2",uid));
		if (cache == null) {
			Api.create().GetUserBase(activity, uid,flag, what);
		} else {
			System.out.println("UserBaseResponse***********************");
			UserBaseResponse response = (UserBaseResponse) JsonUtil
					.read2Object(cache.getContent(), UserBaseResponse.class);
			if (response.getData() == null) {
				Api.create().GetUserBase(activity, uid,flag, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	public void deleteUserBase(Activity activity) {
		// Shares its prefix with deleteUserCenter, so either method clears the rows that both
		// GetUserBase and getUserCenter read.
		deleteCacheByLike(activity, "?s=/app/user/userInfo_v2");
	}

	/**
	 * 获取用户基本信息1
	 */
	public void getUserBasicInfo1(BaseActivity activity, String uid,
			int what) {
		// Cached content is decoded as LoginResponse, and a miss calls Api.getUserBasicInfo, not
		// the SharedPreferences-backed getUserBasicInfo(Context) above.
		Cache cache = getCache(activity, Api.getKey("?s=/app/user/getUserInfo", uid));
		if (cache == null) {
			Api.create().getUserBasicInfo(activity, uid, what);
		} else {
			System.out.println("UserBasicInforResponse***********************");
			LoginResponse response = (LoginResponse) JsonUtil.read2Object(
					cache.getContent(), LoginResponse.class);
			if (response.getData() == null) {
				Api.create().getUserBasicInfo(activity, uid, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);

			}
		}
	}

	/**
	 * 删除用户基本信息1
	 */
	public void deleteUserBasicInfo1(Activity activity) {
		// Clears rows under the getUserInfo path, whatever the uid.
		deleteCacheByLike(activity, "?s=/app/user/getUserInfo");
	}

	/**
	 * 获取我的UserCenter信息
	 */
	public void getUserCenter(BaseFragment activity, String uid,
			String flag, int what) {
		Log.d("mmc" , "----getUserCenter--");
		// Unlike GetUserBase, flag is part of this key, so each uid and flag pair has its own row
		// under the same path.
		Cache cache = getCache(activity,
				Api.getKey("?s=/app/user/userInfo_v2", uid,flag));
		if (cache == null) {
			Log.d("mmc" , "  ------网络------");
			Api.create().getUserCenter(activity, uid, flag, what);
		} else {
					
			// The same endpoint prefix is decoded here as UserCenterResponse, while GetUserBase
			// decodes it as UserBaseResponse.
			UserCenterResponse response = (UserCenterResponse) JsonUtil.read2Object(cache.getContent(), UserCenterResponse.class);
			if (response.getData()==null) {
				Log.d("mmc" , "---------网络----------");
				Api.create().getUserCenter(activity, uid, flag, what);
			} else {
					Log.d("mmc" , "--------本地-------");
					response.setTime(cache.getTime());
					activity.loadData(what, response);
			}
		}
	}

	public void deleteUserCenter(Activity activity) {
		deleteCacheByLike(activity, "?s=/app/user/userInfo_v2");
	}

	/**
	 * 获取我的钱包信息
	 */
	public void getUserMoney(BaseFragment activity, String uid, int what) {
		// Wallet summary for the fragment; the key is the path plus uid.
		Cache cache = getCache(activity,
				Api.getKey("?s=/app/wallet/walletInfoinit", uid));
		if (cache == null) {
			Api.create().getUserMoney(activity, uid, what);
		} else {
			System.out
					.println("================UserMoneyResponse==========");

			UserMoneyResponse response = (UserMoneyResponse) JsonUtil
					.read2Object(cache.getContent(), UserMoneyResponse.class);
			if (response.getData() == null) {
				Api.create().getUserMoney(activity, uid, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	/**
	 * 获取我的钱包信息
	 */
	public void getUserMoney(BaseActivity activity, String uid, int what) {
		// Activity twin of the fragment overload with the same key, so both read the same row for
		// a uid.
		Cache cache = getCache(activity,
				Api.getKey("?s=/app/wallet/walletInfoinit", uid));
		if (cache == null) {
			Api.create().getUserMoney(activity, uid, what);
		} else {
			System.out
					.println("================UserMoneyResponse==========");

			UserMoneyResponse response = (UserMoneyResponse) JsonUtil
					.read2Object(cache.getContent(), UserMoneyResponse.class);
			if (response.getData() == null) {
				Api.create().getUserMoney(activity, uid, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	public void deleteUserMoney(Activity activity) {
		// Prefix delete opened on the Activity itself.
		deleteCacheByLike(activity, "?s=/app/wallet/walletInfoinit");
	}

	public void deleteUserMoney(BaseFragment activity) {
		// Same prefix delete through the fragment's getApp().
		deleteCacheByLike(activity, "?s=/app/wallet/walletInfoinit");
	}

	/**
	 * 获取兑换后剩余代金券、兑换记录数
	 */
	public void getWallertInfo(BaseFragment activity, String uid, int what) {
		// The key is the path plus uid; there is no refresh flag, so deleteWallertInfo or expiry
		// is needed to refetch.
		Cache cache = getCache(activity,
				Api.getKey("?s=/app/wallet/exchangeCount", uid));
		if (cache == null) {
			Api.create().getWallertInfo(activity, uid, what);
		} else {
			System.out
					.println("================WallertInfoResponse==========");

			WallertInfoResponse response = (WallertInfoResponse) JsonUtil
					.read2Object(cache.getContent(), WallertInfoResponse.class);
			if (response.getData() == null) {
				Api.create().getWallertInfo(activity, uid, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	public void deleteWallertInfo(BaseFragment activity) {
		// Clears the exchange-count rows for every uid.
		deleteCacheByLike(activity, "?s=/app/wallet/exchangeCount");
	}

	/**
	 * 获取邀请码
	 */
	public void getInvitecode(BaseFragment activity, String uid, int what) {
		// Invite-code data is cached per uid with no refresh flag.
		Cache cache = getCache(activity,
				Api.getKey("?s=/app/user/prentice", uid));
		if (cache == null) {
			Api.create().getInvitecode(activity, uid, what);
		} else {
			System.out.println("================InvitecodeResponse==========");

			InvitecodeResponse response = (InvitecodeResponse) JsonUtil
					.read2Object(cache.getContent(), InvitecodeResponse.class);
			if (response.getData() == null) {
				Api.create().getInvitecode(activity, uid, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		}
	}

	public void deleteInvitecode(BaseFragment activity) {
		// Clears the invite-code rows read by getInvitecode.
		deleteCacheByLike(activity, "?s=/app/user/prentice");
	}

	/**
	 * 领券中心最新 最热
	 */

	public void getNewHomeList(BaseFragment activity, String uid,
			Double longitude, Double latitude, int page, int pageSize,
			int what, boolean update) {
		Log.d("mmc" , "----getNewHomeList---");
		// The key holds only page and pageSize; uid, longitude and latitude go to the server but
		// not into the key, so a cached page is returned for any location until update is true or
		// the row is removed.
		Cache cache = getCache(activity, Api.getKey("?s=/app/coupon/lists",
				page + "", pageSize + ""));
		if (update || cache == null) {
			activity.showLoadingDialog();
			Log.d("mmc" , "服务器***********************" +update);
			Api.create().getNewHomeList(activity, uid, longitude, latitude,
					page, pageSize, what);
			// dimissLoadingDialog runs right after getNewHomeList returns, on this path only.
			activity.dimissLoadingDialog();
		} else {
			Log.d("mmc" , "null  服务器***********************");
			TwoDateResponse response = (TwoDateResponse) JsonUtil.read2Object(
					cache.getContent(), TwoDateResponse.class);
			// On this path a null payload triggers a fetch without showing the dialog.
			if (response.getData() == null) {
				Log.d("mmc" , "本地***********************");
				Api.create().getNewHomeList(activity, uid, longitude, latitude,
						page, pageSize, what);
				
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	public void deleteNewHomeList(Activity activity) {
		// Clears every cached page of this coupon list.
		deleteCacheByLike(activity, "?s=/app/coupon/lists");
	}

	/**
	 * 获取找券列表
	 */
	public void getFindList(BaseActivity activity, int what,
			boolean update) {
		// The key is only the endpoint path, so one row serves every caller.
		Cache cache = getCache(activity, Api.getKey("?s=/app/coupon/shopLists"));
		if (update || cache == null) {
			Api.create().getFindData(activity, what);
		} else {
			FindDataResponse response = (FindDataResponse) JsonUtil
					.read2Object(cache.getContent(), FindDataResponse.class);
			if (response.getData() == null) {
				Api.create().getFindData(activity, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		}
	}

	/**
	 * 删除找券列表缓存
	 */
	public void deleteFindList(Activity activity) {
		// Removes the shop-list rows read by getFindList.
		deleteCacheByLike(activity, "?s=/app/coupon/shopLists");
	}

	/**************************************************************
	 * 获取我的页面参与
	 */
	public void getMyParticipation(BaseActivity activity, String uid,
			int page, int pageSize, int what, boolean update) {
		// Participation pages are cached per uid, page and size and decoded as NewDataResponse,
		// the same type getHomeList uses.
		Cache cache = getCache(
				activity,
				Api.getKey("?s=/app/user/myParticipation", uid, page + "",
						pageSize + ""));
		if (update || cache == null) {

			Api.create().myParticipation(activity, uid, page, pageSize, what);

		} else {
			NewDataResponse response = (NewDataResponse) JsonUtil.read2Object(
					cache.getContent(), NewDataResponse.class);

			if (response.getData() == null) {
				Api.create()
						.myParticipation(activity, uid, page, pageSize, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);

			}
		}
	}

	/**
	 * 删除参与的缓存
	 */
	public void deleteMyParticipation(Activity activity) {
		// Clears participation rows for every uid and page.
		deleteCacheByLike(activity, "?s=/app/user/myParticipation");
	}

	/*******************************************************************
	 * 我的页面我的收藏
	 */
	public void getMyCollect(BaseActivity activity, String uid, int page,
			int pageSize, int what, boolean update) {
		// Same flow as getMyParticipation under the collect endpoint.
		Cache cache = getCache(activity, Api.getKey("?s=/app/user/myCollect", uid,
				page + "", pageSize + ""));
		if (update || cache == null) {
			Api.create().myCollect(activity, uid, page, pageSize, what);
		} else {
			NewDataResponse response = (NewDataResponse) JsonUtil.read2Object(
					cache.getContent(), NewDataResponse.class);

			if (response.getData() == null) {
				Api.create().myCollect(activity, uid, page, pageSize, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);

			}
		}
	}

	/**
	 * 删除收藏记录缓存
	 */
	public void deleteMyCollect(Activity activity) {
		// Clears collect rows for every uid and page.
		deleteCacheByLike(activity, "?s=/app/user/myCollect");
	}

	public void myExchange(BaseActivity activity, String sid, int page,
			int pageSize, String type, int what) {
		// Always goes to the network: no cache row is read here, though deleteExchange clears rows
		// under a myExchange path.
		Api.create().myExchange(activity, sid, page, pageSize, type, what);
	}

	/**
	 * 删除我的兑换记录缓存
	 */
	public void deleteExchange(Activity activity) {
		deleteCacheByLike(activity, "?s=/app/wallet/myExchange");
	}

	/**
	 * 获取所有类目名称
	 */
	public void getCategory(BaseFragment activity, String i, int what,
			boolean update) {
		// The category id i is part of the key, so each id has its own row; i + "" makes a null i
		// the text "null".
		Cache cache = getCache(activity, Api.getKey("?s=/app/article/category", i + ""));

		if (update || cache == null) {
			Api.create().getCategory(activity, i, what);
		} else {

			CaregoryResponse response = (CaregoryResponse) JsonUtil
					.read2Object(cache.getContent(), CaregoryResponse.class);
			if (response.getData() == null) {
				Api.create().getCategory(activity, i, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		}
	}

	/**
	 * 获取所有类目名称
	 */
	public void getCategory(BaseActivity activity, String i, int what,
			boolean update) {
		// Activity twin of the fragment overload, using the same key.
		Cache cache = getCache(activity, Api.getKey("?s=/app/article/category", i + ""));

		if (update || cache == null) {
			Api.create().getCategory(activity, i, what);
		} else {

			CaregoryResponse response = (CaregoryResponse) JsonUtil
					.read2Object(cache.getContent(), CaregoryResponse.class);
			if (response.getData() == null) {
				Api.create().getCategory(activity, i, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		}
	}

	public void cleanCache(Context context) {
		try {
			// Passes a null condition to delete on the Cache table opened with the given Context;
			// an exception is printed and swallowed, and the SharedPreferences files are left
			// alone.
			Db.create(context).delete(Cache.class, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 名人互动-待接受任务
	 * 
	 * @param activity
	 * @param uid
	 * @param what
	 */
	public void getFamouserUnacceptTaskByCache(BaseFragment activity,
			String uid, String type, String exec, String order, int page,
			int pageSize, int what, boolean reflush) {
		// The key holds uid, page and pageSize; type, exec and order go only into the request, so
		// cached results are shared across those filters.
		Cache cache = getCache(activity, Api.getKey("index.php?s=/app/famous/invite", uid,
				page + "", pageSize + ""));
		Log.d("mmc", "cache---" + cache);
		if (reflush || cache == null) {
			activity.showLoadingDialog();
			Log.d("mmc", "--------网络----invation-----" + reflush);
			// The last argument is the constant FAMOUSER_UNACCEPT_TASK (4) rather than what, while
			// the cache hit below passes what to loadData.
			Api.create().getFamouserUnacceptTask(activity, uid, type, exec,
					order, page, pageSize, FAMOUSER_UNACCEPT_TASK);
			activity.showLoadingDialog();
		} else {
			FamouserTaskEntityResponse response = (FamouserTaskEntityResponse) JsonUtil
					.read2Object(cache.getContent(),
							FamouserTaskEntityResponse.class);
			// An empty list counts as a miss as well as a null one, so an empty cached page always
			// leads to a fetch.
			if (response.getData() == null || response.getData().size() == 0) {
				activity.showLoadingDialog();
				Log.d("mmc", "------null--网络----invation--------");
				Api.create().getFamouserUnacceptTask(activity, uid, type, exec,
						order, page, pageSize, FAMOUSER_UNACCEPT_TASK);
				activity.dimissLoadingDialog();
			} else {
				Log.d("mmc", "-----本地----invation-----");
				response.setTime(cache.getTime());
				activity.loadData(what, response);

			}
		}
	}

	/**
	 * 名人互动-已经接受任务
	 * 
	 * @param activity
	 * @param uid
	 * @param what
	 */
	public void getFamouserAcceptedTaskByCache(BaseFragment activity,
			String uid, int page, int pageSize, int what, boolean reflush) {
		Cache cache = getCache(activity, Api.getKey("index.php?s=/app/famous/lists", uid,
				page + "", pageSize + ""));
		if (reflush || cache == null) {
			activity.showLoadingDialog();
			Log.d("mmc", "-----网络---------");

			// Sends FAMOUSER_ACCEPTED_TASK (3) in place of the caller's what.
			Api.create().getFamouserAcceptedTask(activity, uid, page,
					pageSize, FAMOUSER_ACCEPTED_TASK);
			activity.showLoadingDialog();
		} else {
			FamouserTaskEntityResponse response = (FamouserTaskEntityResponse) JsonUtil
					.read2Object(cache.getContent(),
							FamouserTaskEntityResponse.class);
			// As with the unaccepted list, both null and empty data trigger a fetch.
			if (response.getData() == null || response.getData().size() == 0) {
				activity.showLoadingDialog();
				Log.d("mmc", "-----null网络---------");

				Api.create().getFamouserAcceptedTask(activity, uid, page,
						pageSize, FAMOUSER_ACCEPTED_TASK);
				activity.dimissLoadingDialog();
			} else {
				Log.d("mmc", "-----本地---accept------");
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	/**
	 * 名人互动-提交审核（未审核/已审核）
	 * 
	 * @param activity
	 * @param what
	 */
	public void getSubmitAuditListByCache(BaseFragment activity,
			String uid, int page, int pageSize, int what, boolean reflush) {
		Cache cache = getCache(activity, Api.getKey("index.php?s=/app/famous/referCheck", uid,
				page + "", pageSize + ""));
		if (reflush || cache == null) {
			activity.showLoadingDialog();
			Log.d("mmc", "-----网络---------");

			// The network request gets SUBMIT_AUDIT (1) while a cache hit reports with what.
			Api.create().getSubmitAuditList(activity, uid, page, pageSize,
					SUBMIT_AUDIT);
			activity.showLoadingDialog();
		} else {
			SubmitAuditRespose response = (SubmitAuditRespose) JsonUtil
					.read2Object(cache.getContent(), SubmitAuditRespose.class);
			// Only null data counts as a miss here; an empty list is shown from the cache.
			if (response.getData() == null) {
				activity.showLoadingDialog();
				Log.d("mmc", "----null-网络---------");
				Api.create().getSubmitAuditList(activity, uid, page, pageSize,
						SUBMIT_AUDIT);
				activity.showLoadingDialog();
			} else {
				Log.d("mmc", "-----本地---------");
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	/**
	 * 名人互动-待审核列表
	 * 
	 * @param activity
	 * @param uid
	 * @param what
	 */
	public void getWaitingAuditByCache(BaseFragment activity, String uid,
			int page, int pageSize, int what, boolean reflush) {
		Cache cache = getCache(activity, Api.getKey("index.php?s=/app/famous/inCheck", uid,
				page + "", pageSize + ""));
		if (reflush || cache == null) {
			activity.showLoadingDialog();
			Log.d("mmc", "-----网络---------");

			// Sends WAITING_AUDIT (1) on both network paths.
			Api.create().getWaitingAudit(activity, uid, page, pageSize,
					WAITING_AUDIT);
			activity.showLoadingDialog();
		} else {
			WaitingAuditRespose response = (WaitingAuditRespose) JsonUtil
					.read2Object(cache.getContent(), WaitingAuditRespose.class);
			if (response.getData() == null) {
				activity.showLoadingDialog();
				Log.d("mmc", "-----网络---------");
				Api.create().getWaitingAudit(activity, uid, page, pageSize,
						WAITING_AUDIT);
				activity.showLoadingDialog();
			} else {
				Log.d("mmc", "-----本地---------");
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	/**
	 * 名人互动-已通过列表
	 * 
	 * @param activity
	 * @param uid
	 * @param what
	 */
	public void getHavedAuditPassByCache(BaseFragment activity,
			String uid, int page, int pageSize, int status, int what,
			boolean reflush) {
		// status sits between uid and page in the key, so each status value has its own rows.
		Cache cache = getCache(activity, Api.getKey("index.php?s=/app/famous/alreadyCheck", uid,
				status + "", page + "", pageSize + ""));
		if (reflush || cache == null) {
			activity.showLoadingDialog();
			Log.d("mmc", "----网络---------" + status);
			Api.create().getHavedAuditPass(activity, uid, page, pageSize,
					status, CHECKED_AUDIT);
			activity.showLoadingDialog();
		} else {
			// Decoded as SubmitAuditRespose, the same type as the submit-audit list.
			SubmitAuditRespose response = (SubmitAuditRespose) JsonUtil
					.read2Object(cache.getContent(), SubmitAuditRespose.class);
			if (response.getData() == null) {
				activity.showLoadingDialog();
				Log.d("mmc", "-----null 网络---------");
				Api.create().getHavedAuditPass(activity, uid, page, pageSize,
						status, CHECKED_AUDIT);
				activity.showLoadingDialog();
			} else {
				Log.d("mmc", "-----本地---------");
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		}
	}

	/**
	 * 名人互动-任务详情
	 * 
	 * @param activity
	 * @param uid
	 * @param cid
	 * @param what
	 */
	public void getTaskDetialsByCache(BaseActivity activity, String uid,
			String cid, int what) {
		// No refresh flag; the key is uid plus cid, so each task detail has its own row.
		Cache cache = getCache(activity,
				Api.getKey("index.php?s=/app/famous/details", uid, cid));
		if (cache == null) {
			Log.d("mmc", "--------网络-----");
			activity.showLoadingDialog();
			Api.create().getTaskDetials(activity, uid, cid, what);
			activity.showLoadingDialog();

		} else {
			TaskDetailEntityResponse response = (TaskDetailEntityResponse) JsonUtil
					.read2Object(cache.getContent(),
							TaskDetailEntityResponse.class);
			if (response.getData() == null) {
				activity.showLoadingDialog();
				Log.d("mmc", "-----null 网络---------");
				Api.create().getTaskDetials(activity, uid, cid, what);
				activity.showLoadingDialog();
			} else {
				Log.d("mmc", "-----本地---------");
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		}
	}

	/**
	 * 名人互动-资源管理
	 */
	public void getResManageListByCache(BaseActivity activity, String uid,
			int page, int pageSize, int what, boolean reflush) {
		// Resource pages are cached per uid, page and size; the request reports with
		// RES_MANAGE_LIST instead of what.
		Cache cache = getCache(activity, Api.getKey("index.php?s=/app/famous/resources",
				uid, page + "", pageSize + ""));
		if (cache == null || reflush) {
			Log.d("mmc", "--------网络-----");
			activity.showLoadingDialog();
			Api.create().getResManageList(activity, uid, page, pageSize,
					RES_MANAGE_LIST);
			activity.showLoadingDialog();

		} else {
			ResManagerResponse response = (ResManagerResponse) JsonUtil
					.read2Object(cache.getContent(), ResManagerResponse.class);
			if (response.getData() == null) {
				activity.showLoadingDialog();
				Log.d("mmc", "-----null 网络---------");
				Api.create().getResManageList(activity, uid, page, pageSize,
						RES_MANAGE_LIST);
				activity.showLoadingDialog();
			} else {
				Log.d("mmc", "-----本地---------");
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		}
	}

	/**
	 * Code passed to Api.getFamouserRange in place of the caller's what.
	 */
	private static final int FAMOUSER_RANGE = 2;

	/**
	 * 名人互动-排行榜
	 */
	public void getFamouserRangeByCache(BaseFragment activity, int page,
			int pageSize, int what, boolean reflush) {
		// The key has no uid, so a ranking page is shared by all users.
		Cache cache = getCache(activity, Api.getKey("index.php?s=/app/famous/ranking",
				page + "", pageSize + ""));
		if (cache == null || reflush) {
			Log.d("mmc", "--------网络-----");
			activity.showLoadingDialog();
			Api.create().getFamouserRange(activity, page, pageSize,
					FAMOUSER_RANGE);
			activity.showLoadingDialog();
		} else {
			FamouserRangeResponse response = (FamouserRangeResponse) JsonUtil
					.read2Object(cache.getContent(),
							FamouserRangeResponse.class);
			if (response.getData() == null) {
				activity.showLoadingDialog();
				Log.d("mmc", "-----null 网络---------");
				Api.create().getFamouserRange(activity, page, pageSize,
						FAMOUSER_RANGE);
				activity.showLoadingDialog();
			} else {
				Log.d("mmc", "-----本地---------");
				response.setTime(cache.getTime());
				activity.loadData(what, response);

			}

		}
	}

	/**
	 * 名人互动本地缓存
	 **/
	public static final int FAMOUSER_UNACCEPT_TASK = 4;
	/**
	 * FAMOUSER_UNACCEPT_TASK and FAMOUSER_ACCEPTED_TASK replace what in their network calls; the
	 * codes that follow all equal 1, so RES_MANAGE_LIST, CHECKED_AUDIT, WAITING_AUDIT and
	 * SUBMIT_AUDIT reach Api with the same value.
	 */
	public static final int FAMOUSER_ACCEPTED_TASK = 3;

	/**
	 * 资源管理本地缓存
	 **/
	public static final int RES_MANAGE_LIST = 1;// 资源管理列表请求

	/**
	 * 已经审核本地缓存
	 **/
	public static final int CHECKED_AUDIT = 1;

	/**
	 * 待审核本地缓存
	 **/
	public static final int WAITING_AUDIT = 1;

	/**
	 * 提交审核本地缓存
	 **/
	public static final int SUBMIT_AUDIT = 1;// 提交审核
	public static final int SUBMIT_CHECH_DETAIL = 1;// 提交审核详情（原始内容）
}
