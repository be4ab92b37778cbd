/*
 * Turns each client request into an HTTP call to the app server. A request method packs its
 * arguments with params into an ordered string map, then calls post or upload. Those build the
 * address from HOST, the fixed text "index.php?s=/app/" and an action such as "user/login", and
 * hand it to HttpManager with a JsonCallBack, or a MainJosnCallBack for MainActivity owners. Each
 * callback gets the owning activity or fragment, the response class, the caller's what code and,
 * for some calls, a key built by getKey. The object holds no request state: create hands out one
 * shared instance, and HOST is read afresh on every call.
 */
package cn.norbedor.yibo.db;

import cn.norbedor.net.HttpManager;
import cn.norbedor.net.http.AjaxCallBack;
import cn.norbedor.yibo.entity.CouponCollectResponse;
import cn.norbedor.yibo.entity.ExchangeFlowsResponse;
import cn.norbedor.yibo.entity.FindCouponEntityResponse;
import cn.norbedor.yibo.entity.FindDataResponse;
import cn.norbedor.yibo.entity.GetCouponResponse;
import cn.norbedor.yibo.entity.HistoryMainResponse;
import cn.norbedor.yibo.entity.HistoryResponse_2;
import cn.norbedor.yibo.entity.MoneyAbleResponse;
import cn.norbedor.yibo.entity.ReplyResponse;
import cn.norbedor.yibo.entity.ScoreResponse;
import cn.norbedor.yibo.entity.UserBase;
import cn.norbedor.yibo.entity.UserThirdLoginEntity;
import cn.norbedor.yibo.entity.json.AccountInfoResponse;
import cn.norbedor.yibo.entity.json.AdviseLaunchResponse;
import cn.norbedor.yibo.entity.json.BindingDetailResponse;
import cn.norbedor.yibo.entity.json.BindingMsgResponse;
import cn.norbedor.yibo.entity.json.CaregoryManageResponse;
import cn.norbedor.yibo.entity.json.CaregoryResponse;
import cn.norbedor.yibo.entity.json.CashApplyResponse;
import cn.norbedor.yibo.entity.json.CheckUserStatusRespose;
import cn.norbedor.yibo.entity.json.CollectCouponResponse;
import cn.norbedor.yibo.entity.json.CollectStatusResponse;
import cn.norbedor.yibo.entity.json.ConversionNewResponse;
import cn.norbedor.yibo.entity.json.ConversionResponse;
import cn.norbedor.yibo.entity.json.CountTimeRespone;
import cn.norbedor.yibo.entity.json.CouponDetailResponse;
import cn.norbedor.yibo.entity.json.ExchangeInitResponse;
import cn.norbedor.yibo.entity.json.ExchangeZFBInitResponse;
import cn.norbedor.yibo.entity.json.FamouserRangeResponse;
import cn.norbedor.yibo.entity.json.FamouserTaskEntityResponse;
import cn.norbedor.yibo.entity.json.GetQQKeyResponse;
import cn.norbedor.yibo.entity.json.InvitecodeResponse;
import cn.norbedor.yibo.entity.json.IsCollectResponse;
import cn.norbedor.yibo.entity.json.IsFreeResponse;
import cn.norbedor.yibo.entity.json.IsRetransmitRespone;
import cn.norbedor.yibo.entity.json.LoginResponse;
import cn.norbedor.yibo.entity.json.LoopImgResponse;
import cn.norbedor.yibo.entity.json.MyCouponResponse;
import cn.norbedor.yibo.entity.json.MyPrenticeRespons;
import cn.norbedor.yibo.entity.json.MyProfitResponse;
import cn.norbedor.yibo.entity.json.MyScoreResponse;
import cn.norbedor.yibo.entity.json.NewDataResponse;
import cn.norbedor.yibo.entity.json.PrenticeNumResponse;
import cn.norbedor.yibo.entity.json.ResManagerResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.RulerDesResponse;
import cn.norbedor.yibo.entity.json.SceneResponse;
import cn.norbedor.yibo.entity.json.SignResponse;
import cn.norbedor.yibo.entity.json.SmsResponse;
import cn.norbedor.yibo.entity.json.SubmitAuditRespose;
import cn.norbedor.yibo.entity.json.TaskDetailEntityResponse;
import cn.norbedor.yibo.entity.json.TaskDetailResponse;
import cn.norbedor.yibo.entity.json.TaskStatusResponse;
import cn.norbedor.yibo.entity.json.TwoDateResponse;
import cn.norbedor.yibo.entity.json.UpdataInfoResponse;
import cn.norbedor.yibo.entity.json.UploadImageResponse;
import cn.norbedor.yibo.entity.json.UserBaseResponse;
import cn.norbedor.yibo.entity.json.UserCenterResponse;
import cn.norbedor.yibo.entity.json.UserMoneyResponse;
import cn.norbedor.yibo.entity.json.WaitingAuditRespose;
import cn.norbedor.yibo.entity.json.WallertInfoResponse;
import cn.norbedor.yibo.ui.BaseActivity;
import cn.norbedor.yibo.ui.BaseFragment;
import cn.norbedor.yibo.ui.MainActivity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务器接口：每个请求 POST 到 HOST + "index.php?s=/app/" + 模块/方法
 */
public class Api {
	/** 服务器地址，可用系统属性 yibo.host 设置 */
	public static String HOST = System.getProperty("yibo.host", "http://localhost:8731/");
	/** 从推送打开页面时为 "YES" */
	public static String TUISONG = "";

	/**
	 * The single shared instance handed out by create. It is built lazily on the first create call
	 * and reused after that, since Api keeps no per-request fields.
	 */
	private static Api instance;

	/**
	 * Synchronized so that two threads calling at once cannot both see null and each build an
	 * object. Every later call returns the same instance. The class keeps its implicit public
	 * constructor, and only create goes through this shared field.
	 */
	public static synchronized Api create() {
		if (instance == null) {
			instance = new Api();
		}
		return instance;
	}

	/** 缓存 key：各部分用 "_" 连接 */
	public static String getKey(String... parts) {
		// At least one part is required. With no arguments, parts[0] throws
		// ArrayIndexOutOfBoundsException, and a null first part makes the StringBuilder
		// constructor throw NullPointerException. A lone part comes back unchanged.
		StringBuilder key = new StringBuilder(parts[0]);
		// Each later part is appended as "_" plus the part, and a null later part becomes the text
		// "null". For example, getKey("?s=/app/user/myCollect", "42", "1", "20") yields
		// "?s=/app/user/myCollect_42_1_20".
		for (int i = 1; i < parts.length; i++) {
			key.append("_").append(parts[i]);
		}
		return key.toString();
	}

	/** 键值对交替给出；数字转成字符串，null 原样保留 */
	private static Map<String, String> params(Object... keyValues) {
		// LinkedHashMap keeps the pairs in the order given, so request fields come out in call
		// order. A repeated key keeps its first position but takes the later value.
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Steps by two and stops once no value follows the key. An odd trailing key is dropped,
		// and params() with no arguments returns an empty map.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			Object value = keyValues[i + 1];
			// Each key is cast to String, so a non-String in a key slot throws ClassCastException.
			// Values go through String.valueOf: the int 2 becomes "2" and the double 116.4 becomes
			// "116.4". A null value stays null rather than turning into "null".
			map.put((String) keyValues[i], value == null ? null : String.valueOf(value));
		}
		return map;
	}

	private void post(String action, Map<String, String> params, AjaxCallBack<String> callBack) {
		HttpManager.getInstance().post(HOST + "index.php?s=/app/" + action, params, callBack);
	}

	/**
	 * Uses the same address rule as post, but sends the file through HttpManager.upload under the
	 * form field name "file", alongside the string params.
	 */
	private void upload(String action, Map<String, String> params, File file,
			AjaxCallBack<String> callBack) {
		HttpManager.getInstance().upload(HOST + "index.php?s=/app/" + action, params, "file", file,
				callBack);
	}

	/**
	 * Unlike post and upload, passes the url through as given without the HOST prefix, and the
	 * callback is typed for File instead of String.
	 */
	public void download(String url, String target, AjaxCallBack<File> callBack) {
		HttpManager.getInstance().download(url, target, callBack);
	}

	// 用户、账号、签到

	public void login(BaseActivity activity, String mobile, String password, int what) {
		// Both fields are sent unchanged. The what code passes through untouched to JsonCallBack,
		// together with the activity and LoginResponse.class.
		post("user/login", params("mobile", mobile, "password", password),
				new JsonCallBack<String>(activity, LoginResponse.class, what));
	}

	public void register(BaseActivity activity, String mobile, String password, int what) {
		// Posts exactly the fields login posts; only the action differs, and both replies parse
		// into LoginResponse.
		post("user/register", params("mobile", mobile, "password", password),
				new JsonCallBack<String>(activity, LoginResponse.class, what));
	}

	public void thirdPartyLogin(BaseActivity activity, UserThirdLoginEntity entity, int what) {
		// Reads six fields from the entity, so a null entity throws NullPointerException before
		// any request is made. The gender field goes out under the key "gendre" as written, and a
		// null getter result is sent as a null map value.
		post("user/thirdLogin", params("id", entity.getId(), "platform", entity.getPlatform(),
				"nickname", entity.getNickname(), "portrait", entity.getPortrait(),
				"gendre", entity.getGendre(), "city", entity.getCity()),
				new JsonCallBack<String>(activity, LoginResponse.class, what));
	}

	public void sendSms(BaseActivity activity, String mobile, int smsType, int what) {
		// The int smsType is turned into its decimal text by params; for example, 1 becomes "1".
		post("sms/send", params("mobile", mobile, "type", smsType),
				new JsonCallBack<String>(activity, SmsResponse.class, what));
	}

	public void BingMobile(BaseActivity activity, String uid, String mobile, int what) {
		post("user/bindMobile", params("uid", uid, "mobile", mobile),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	/**
	 * Sends the same uid and mobile fields as BingMobile. Only the action differs, so the method a
	 * caller picks decides which server operation runs.
	 */
	public void updateMobile(BaseActivity activity, String uid, String mobile, int what) {
		post("user/updateMobile", params("uid", uid, "mobile", mobile),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void updatePassword(BaseActivity activity, String uid, String oldPassword,
			String newPassword, String rePassword, int what) {
		// All three password strings go to the server unchanged. Nothing here compares the new
		// password with the repeated one.
		post("user/updatePassword", params("uid", uid, "old_password", oldPassword,
				"password", newPassword, "repassword", rePassword),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void findPassword(BaseActivity activity, String mobile, String flag, String password,
			int what) {
		// flag travels as an opaque string alongside the mobile and the new password.
		post("user/findPassword", params("mobile", mobile, "flag", flag, "password", password),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void getUserBasicInfo(BaseActivity activity, String uid, int what) {
		// Passes a key to the callback, unlike getUserInfo(MainActivity), which posts the same
		// action and fields without one. For uid "42" the key is "?s=/app/user/getUserInfo_42".
		String key = getKey("?s=/app/user/getUserInfo", uid);
		post("user/getUserInfo", params("uid", uid),
				new JsonCallBack<String>(activity, LoginResponse.class, what, key));
	}

	public void getUser(BaseActivity activity, String uid, String flag, int what) {
		// Posts to user/userInfo like GetUserBase and getUserCenter, but passes no key and parses
		// into LoginResponse. The response class is what tells these calls apart.
		post("user/userInfo", params("uid", uid, "flag", flag),
				new JsonCallBack<String>(activity, LoginResponse.class, what));
	}

	public void GetUserBase(BaseActivity activity, String uid, String flag, int what) {
		// The key holds only the uid, for example "?s=/app/user/userInfo_v2_42". getUserCenter
		// appends flag, so the two never share a key, even for the same uid.
		String key = getKey("?s=/app/user/userInfo_v2", uid);
		post("user/userInfo", params("uid", uid, "flag", flag),
				new JsonCallBack<String>(activity, UserBaseResponse.class, what, key));
	}

	public void upUserBase(BaseActivity activity, String uid, UserBase base, int what) {
		// Sends ten profile fields from base after uid, in this order. A null base throws
		// NullPointerException. Whatever type each getter returns is turned into text by
		// String.valueOf, and null stays null.
		post("user/updateBase", params("uid", uid, "nickname", base.getNickname(),
				"sex", base.getSex(), "birthday", base.getBirthday(),
				"province", base.getProvince(), "city", base.getCity(),
				"profession", base.getProfession(), "degree", base.getDegree(),
				"income", base.getIncome(), "hobby", base.getHobby(),
				"reg_time", base.getReg_time()),
				new JsonCallBack<String>(activity, UserBaseResponse.class, what));
	}

	public void getUserCenter(BaseFragment fragment, String uid, String flag, int what) {
		// The key includes flag: uid "42" and flag "1" give "?s=/app/user/userInfo_v2_42_1". The
		// BaseActivity overload below builds the identical key for the same arguments.
		String key = getKey("?s=/app/user/userInfo_v2", uid, flag);
		post("user/userInfo", params("uid", uid, "flag", flag),
				new JsonCallBack<String>(fragment, UserCenterResponse.class, what, key));
	}

	public void getUserCenter(BaseActivity activity, String uid, String flag, int what) {
		String key = getKey("?s=/app/user/userInfo_v2", uid, flag);
		post("user/userInfo", params("uid", uid, "flag", flag),
				new JsonCallBack<String>(activity, UserCenterResponse.class, what, key));
	}

	public void uploadFile(BaseFragment fragment, String uid, File file, int what) {
		// The avatar goes through upload with uid as its only string field. uploadFile2 makes the
		// same call for an activity owner.
		upload("user/uploadAvatar", params("uid", uid), file,
				new JsonCallBack<String>(fragment, UploadImageResponse.class, what));
	}

	public void uploadFile2(BaseActivity activity, String uid, File file, int what) {
		upload("user/uploadAvatar", params("uid", uid), file,
				new JsonCallBack<String>(activity, UploadImageResponse.class, what));
	}

	public void getUpdateInfo(MainActivity activity, String platform, int what) {
		// MainActivity calls use MainJosnCallBack instead of JsonCallBack. Action, fields and
		// response class are built the same way as elsewhere.
		post("app/version", params("platform", platform),
				new MainJosnCallBack<String>(activity, UpdataInfoResponse.class, what));
	}

	public void getUserInfo(MainActivity activity, String uid, int what) {
		post("user/getUserInfo", params("uid", uid),
				new MainJosnCallBack<String>(activity, LoginResponse.class, what));
	}

	public void isSign(MainActivity activity, String uid, String flag, int what) {
		post("sign/isSign", params("uid", uid, "flag", flag),
				new MainJosnCallBack<String>(activity, Response.class, what));
	}

	public void getInstallNums(MainActivity activity, String mac, int what) {
		// mac is sent as given; a null mac goes out as a null value.
		post("app/install", params("mac", mac),
				new MainJosnCallBack<String>(activity, Response.class, what));
	}

	public void getCheckUserStatus(MainActivity activity, String uid, int what) {
		post("user/checkStatus", params("uid", uid),
				new MainJosnCallBack<String>(activity, CheckUserStatusRespose.class, what));
	}

	public void setPushToken(MainActivity activity, String uid, String token, int what) {
		post("user/setPushToken", params("uid", uid, "token", token),
				new MainJosnCallBack<String>(activity, Response.class, what));
	}

	public void signIn(MainActivity activity, String uid, int what) {
		post("sign/signIn", params("uid", uid),
				new MainJosnCallBack<String>(activity, Response.class, what));
	}

	public void getMyScore(MainActivity activity, String uid, int what) {
		// getScore posts the same action and field but passes ScoreResponse.class, so the method
		// called decides the parsed type, not the action.
		post("user/score", params("uid", uid),
				new MainJosnCallBack<String>(activity, MyScoreResponse.class, what));
	}

	/**
	 * Makes the same request as the MainActivity overload above; only the callback type and the
	 * owner differ.
	 */
	public void getCheckUserStatus(BaseActivity activity, String uid, int what) {
		post("user/checkStatus", params("uid", uid),
				new JsonCallBack<String>(activity, CheckUserStatusRespose.class, what));
	}

	public void setPushToken(BaseFragment fragment, String uid, String token, int what) {
		post("user/setPushToken", params("uid", uid, "token", token),
				new JsonCallBack<String>(fragment, Response.class, what));
	}

	public void feedback(BaseActivity activity, String uid, String contact, String content,
			int what) {
		// The contact value is sent under the key "contact_way".
		post("feedback/add", params("uid", uid, "contact_way", contact, "content", content),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void replyOfUserData(BaseActivity activity, String uid, String limit, String page,
			int what) {
		// limit and page arrive as strings and are sent unchanged, unlike most paged calls here,
		// which take ints.
		post("feedback/replies", params("uid", uid, "limit", limit, "page", page),
				new JsonCallBack<String>(activity, ReplyResponse.class, what));
	}

	public void signIn(BaseActivity activity, String uid, int what) {
		post("sign/signIn", params("uid", uid),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void signIn(BaseFragment fragment, String uid, int what) {
		// Each fragment overload differs from its activity twin only in the owner passed to
		// JsonCallBack.
		post("sign/signIn", params("uid", uid),
				new JsonCallBack<String>(fragment, Response.class, what));
	}

	public void signInfo(BaseActivity activity, String uid, int what) {
		post("sign/info", params("uid", uid),
				new JsonCallBack<String>(activity, SignResponse.class, what));
	}

	public void signInfo(BaseFragment fragment, String uid, int what) {
		post("sign/info", params("uid", uid),
				new JsonCallBack<String>(fragment, SignResponse.class, what));
	}

	public void getMyScore(BaseFragment fragment, String uid, int what) {
		post("user/score", params("uid", uid),
				new JsonCallBack<String>(fragment, MyScoreResponse.class, what));
	}

	// 积分、余额、提现、收益

	public void cashApply(BaseActivity activity, String uid, int what) {
		// Three cashApply overloads post to wallet/cashInit. This one and the fragment one send
		// only uid; the third adds password.
		post("wallet/cashInit", params("uid", uid),
				new JsonCallBack<String>(activity, CashApplyResponse.class, what));
	}

	public void cashApply(BaseFragment fragment, String uid, int what) {
		post("wallet/cashInit", params("uid", uid),
				new JsonCallBack<String>(fragment, CashApplyResponse.class, what));
	}

	public void cashApply(BaseActivity activity, String uid, String password, int what) {
		// Adds password after uid. Otherwise it matches the uid-only overload, including the
		// CashApplyResponse type.
		post("wallet/cashInit", params("uid", uid, "password", password),
				new JsonCallBack<String>(activity, CashApplyResponse.class, what));
	}

	public void submitCashApply(BaseActivity activity, String uid, String amount, int what) {
		// Posts to wallet/cashApply rather than cashInit, yet reuses CashApplyResponse.
		post("wallet/cashApply", params("uid", uid, "amount", amount),
				new JsonCallBack<String>(activity, CashApplyResponse.class, what));
	}

	public void submitMoneyApply(BaseActivity activity, String uid, String amount, int what) {
		// The amount is sent under the key "money", not "amount"; the fragment overload does the
		// same.
		post("wallet/alipayApply", params("uid", uid, "money", amount),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void submitMoneyApply(BaseFragment fragment, String uid, String amount, int what) {
		post("wallet/alipayApply", params("uid", uid, "money", amount),
				new JsonCallBack<String>(fragment, Response.class, what));
	}

	public void submitChargeApply(BaseActivity activity, String uid, String mobile, String cardnum,
			int what) {
		post("wallet/phoneCharge", params("uid", uid, "mobile", mobile, "cardnum", cardnum),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void submitFlowChargeApply(BaseActivity activity, String uid, String mobile, String id,
			int what) {
		// The fields are positional Strings, so swapping mobile and id still compiles and sends
		// each value under the other key.
		post("wallet/flowCharge", params("uid", uid, "mobile", mobile, "id", id),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void getAbleMoney(BaseActivity activity, String uid, int what) {
		post("wallet/balance", params("uid", uid),
				new JsonCallBack<String>(activity, MoneyAbleResponse.class, what));
	}

	public void getAbleMoneyF(BaseFragment fragment, String uid, int what) {
		post("wallet/balance", params("uid", uid),
				new JsonCallBack<String>(fragment, MoneyAbleResponse.class, what));
	}

	public void getScore(BaseActivity activity, String uid, int what) {
		// Parses into ScoreResponse, whereas getMyScore on the same action uses MyScoreResponse.
		post("user/score", params("uid", uid),
				new JsonCallBack<String>(activity, ScoreResponse.class, what));
	}

	public void getUserMoney(BaseFragment fragment, String uid, int what) {
		// The key text names walletInfoinit while the action is wallet/info. These are independent
		// strings, so renaming the action leaves the key unchanged. For uid "42" the key is
		// "?s=/app/wallet/walletInfoinit_42".
		String key = getKey("?s=/app/wallet/walletInfoinit", uid);
		post("wallet/info", params("uid", uid),
				new JsonCallBack<String>(fragment, UserMoneyResponse.class, what, key));
	}

	public void getUserMoney(BaseActivity activity, String uid, int what) {
		String key = getKey("?s=/app/wallet/walletInfoinit", uid);
		post("wallet/info", params("uid", uid),
				new JsonCallBack<String>(activity, UserMoneyResponse.class, what, key));
	}

	public void getWallertInfo(BaseFragment fragment, String uid, int what) {
		// Key and action both use exchangeCount, and the activity and fragment overloads build the
		// same key for the same uid.
		String key = getKey("?s=/app/wallet/exchangeCount", uid);
		post("wallet/exchangeCount", params("uid", uid),
				new JsonCallBack<String>(fragment, WallertInfoResponse.class, what, key));
	}

	public void getWallertInfo(BaseActivity activity, String uid, int what) {
		String key = getKey("?s=/app/wallet/exchangeCount", uid);
		post("wallet/exchangeCount", params("uid", uid),
				new JsonCallBack<String>(activity, WallertInfoResponse.class, what, key));
	}

	public void myExchange(BaseActivity activity, String uid, int page, int pageSize, String type,
			int what) {
		// Picks the response class from type: "cash" gives ConversionResponse, and any other value
		// gives ConversionNewResponse. The literal comes first in equals, so a null type takes the
		// second branch instead of throwing.
		Class<?> c = "cash".equals(type) ? ConversionResponse.class : ConversionNewResponse.class;
		// page and pageSize are ints turned into text; for example, 1 and 20 become "1" and "20".
		// type is sent as given, including null.
		post("wallet/myExchange", params("uid", uid, "page", page, "pageSize", pageSize,
				"type", type),
				new JsonCallBack<String>(activity, c, what));
	}

	public void exchangeInit(BaseActivity activity, String uid, String mobile, int type, int what) {
		// mobile follows type in the map even though it comes first in the signature. With mobile,
		// the reply parses into ExchangeFlowsResponse; the overload without mobile uses
		// ExchangeInitResponse.
		post("wallet/exchangeInit", params("uid", uid, "type", type, "mobile", mobile),
				new JsonCallBack<String>(activity, ExchangeFlowsResponse.class, what));
	}

	public void exchangeInit(BaseActivity activity, String uid, int type, int what) {
		post("wallet/exchangeInit", params("uid", uid, "type", type),
				new JsonCallBack<String>(activity, ExchangeInitResponse.class, what));
	}

	public void exchangeZFBInit(BaseActivity activity, String uid, int type, int what) {
		// Posts exactly what exchangeInit(activity, uid, type, what) posts; only the response
		// class ExchangeZFBInitResponse differs.
		post("wallet/exchangeInit", params("uid", uid, "type", type),
				new JsonCallBack<String>(activity, ExchangeZFBInitResponse.class, what));
	}

	public void accountInfo(BaseActivity activity, String uid, int what) {
		post("wallet/accountInfo", params("uid", uid),
				new JsonCallBack<String>(activity, AccountInfoResponse.class, what));
	}

	public void accountInfo(BaseFragment fragment, String uid, int what) {
		post("wallet/accountInfo", params("uid", uid),
				new JsonCallBack<String>(fragment, AccountInfoResponse.class, what));
	}

	public void bindAlipay(BaseActivity activity, String uid, String truename, String alipayAccount,
			int what) {
		// alipayAccount is sent under "alipay_name", next to truename.
		post("wallet/bindAlipay", params("uid", uid, "truename", truename,
				"alipay_name", alipayAccount),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void setCashPassword(BaseActivity activity, String uid, String password, int what) {
		post("wallet/setCashPassword", params("uid", uid, "password", password),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void checkCashPassword(BaseActivity activity, String uid, String password, int what) {
		post("wallet/checkCashPassword", params("uid", uid, "password", password),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void updateCashPassword(BaseActivity activity, String uid, String oldPassword,
			int what) {
		// This overload sends oldPassword under "password" with no flag. The next one sends the
		// new password under the same key and adds flag, so the presence of flag is the only
		// difference in what is posted.
		post("wallet/updateCashPassword", params("uid", uid, "password", oldPassword),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void updateCashPassword(BaseActivity activity, String uid, String newPassword,
			String flag, int what) {
		post("wallet/updateCashPassword", params("uid", uid, "password", newPassword, "flag", flag),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void getHistoryList(BaseFragment fragment, String uid, int page, int limit, int what) {
		// The key is built from the action text, uid, page and limit: uid "42", page 2 and limit
		// 10 give "index.php?s=/app/Earning/lists_42_2_10". Here page + "" does the int-to-text
		// step that params does for the posted fields.
		String key = getKey("index.php?s=/app/Earning/lists", uid, page + "", limit + "");
		post("earning/lists", params("uid", uid, "page", page, "limit", limit),
				new JsonCallBack<String>(fragment, HistoryMainResponse.class, what, key));
	}

	public void getHistoryList(BaseActivity activity, String uid, int page, int limit) {
		// This overload has no what parameter and passes 0 to the callback, so its reply always
		// carries what 0. It builds the same key as the fragment overload.
		String key = getKey("index.php?s=/app/Earning/lists", uid, page + "", limit + "");
		post("earning/lists", params("uid", uid, "page", page, "limit", limit),
				new JsonCallBack<String>(activity, HistoryMainResponse.class, 0, key));
	}

	public void getHistoryDetail2(BaseActivity activity, String uid, String did, String date,
			int page, int type) {
		// Posts did and date with page and type. No key is given, and what is fixed at 0, as in
		// the activity getHistoryList.
		post("earning/detail", params("uid", uid, "did", did, "date", date, "page", page,
				"type", type),
				new JsonCallBack<String>(activity, HistoryResponse_2.class, 0));
	}

	public void getMyProfit(BaseFragment fragment, String uid, int what) {
		// For uid "42" the key is "?s=/app/earning/total_42".
		String key = getKey("?s=/app/earning/total", uid);
		post("earning/total", params("uid", uid),
				new JsonCallBack<String>(fragment, MyProfitResponse.class, what, key));
	}

	public void getCouponDetail(BaseFragment fragment, String uid, int page, int limit, int what) {
		// Paged with page and limit, and no key is passed. getTaskDetail has the same shape with
		// another action and response class.
		post("earning/coupon", params("uid", uid, "page", page, "limit", limit),
				new JsonCallBack<String>(fragment, CouponDetailResponse.class, what));
	}

	public void getTaskDetail(BaseFragment fragment, String uid, int page, int limit, int what) {
		post("earning/task", params("uid", uid, "page", page, "limit", limit),
				new JsonCallBack<String>(fragment, TaskDetailResponse.class, what));
	}

	// 优惠券

	public void getNewHomeList(BaseFragment fragment, String uid, Double longitude, Double latitude,
			int page, int pageSize, int what) {
		// The key holds only page and pageSize, not uid or coordinates. Calls for different users
		// or places on the same page therefore share a key; page 1 and pageSize 20 give
		// "?s=/app/coupon/lists_1_20".
		String key = getKey("?s=/app/coupon/lists", page + "", pageSize + "");
		// longitude and latitude are boxed Doubles. A null goes out as a null value; otherwise
		// String.valueOf gives text such as "116.4". getSearchList takes primitive doubles, so its
		// coordinates can never be null.
		post("coupon/lists", params("uid", uid, "longitude", longitude, "latitude", latitude,
				"page", page, "pageSize", pageSize),
				new JsonCallBack<String>(fragment, TwoDateResponse.class, what, key));
	}

	public void getSearchList(BaseActivity activity, String uid, double longitude, double latitude,
			String keyword, int page, int pageSize, int what) {
		post("coupon/search", params("uid", uid, "longitude", longitude, "latitude", latitude,
				"keyword", keyword, "page", page, "pageSize", pageSize),
				new JsonCallBack<String>(activity, TwoDateResponse.class, what));
	}

	public void getFindData(BaseActivity activity, int what) {
		// getKey returns a lone part unchanged, so the key is exactly "?s=/app/coupon/shopLists".
		// params() sends an empty map.
		String key = getKey("?s=/app/coupon/shopLists");
		post("coupon/shopLists", params(),
				new JsonCallBack<String>(activity, FindDataResponse.class, what, key));
	}

	public void getFindCouponList(BaseActivity activity, String sid, int page, int pageSize,
			int what) {
		// Keyed by shop id and paging: sid "5", page 1 and pageSize 10 give
		// "index.php?s=/app/coupon/cardLists_5_1_10".
		String key = getKey("index.php?s=/app/coupon/cardLists", sid, page + "", pageSize + "");
		post("coupon/cardLists", params("sid", sid, "page", page, "pageSize", pageSize),
				new JsonCallBack<String>(activity, FindCouponEntityResponse.class, what, key));
	}

	public void getUnusedCoupon(BaseFragment fragment, String uid, int page, int pageSize,
			int what) {
		// The unused, used and overdue coupon lists differ only in action and key text. All three
		// parse into MyCouponResponse, and their keys differ only in the action part.
		String key = getKey("index.php?s=/app/coupon/unusedCouponList", uid, page + "",
				pageSize + "");
		post("coupon/unusedCouponList", params("uid", uid, "page", page, "pageSize", pageSize),
				new JsonCallBack<String>(fragment, MyCouponResponse.class, what, key));
	}

	public void getUsedCoupon(BaseFragment fragment, String uid, int page, int pageSize, int what) {
		String key = getKey("index.php?s=/app/coupon/usedCouponList", uid, page + "",
				pageSize + "");
		post("coupon/usedCouponList", params("uid", uid, "page", page, "pageSize", pageSize),
				new JsonCallBack<String>(fragment, MyCouponResponse.class, what, key));
	}

	public void getOverTimeCoupon(BaseFragment fragment, String uid, int page, int pageSize,
			int what) {
		String key = getKey("index.php?s=/app/coupon/overdueCouponList", uid, page + "",
				pageSize + "");
		post("coupon/overdueCouponList", params("uid", uid, "page", page, "pageSize", pageSize),
				new JsonCallBack<String>(fragment, MyCouponResponse.class, what, key));
	}

	public void getCoupon(BaseActivity activity, String uid, String cid, int what) {
		post("coupon/get", params("uid", uid, "cid", cid),
				new JsonCallBack<String>(activity, GetCouponResponse.class, what));
	}

	public void getCouponCollect(BaseActivity activity, String cid, String uid, int what) {
		// Takes cid before uid and sends them in that order. Both are Strings, so swapped
		// arguments compile and go out under each other's keys.
		post("coupon/collect", params("cid", cid, "uid", uid),
				new JsonCallBack<String>(activity, CollectCouponResponse.class, what));
	}

	public void getCouponCollect(BaseFragment fragment, String cid, String uid, int what) {
		post("coupon/collect", params("cid", cid, "uid", uid),
				new JsonCallBack<String>(fragment, CollectCouponResponse.class, what));
	}

	public void getCheckCollect(BaseActivity activity, String cid, String uid, int what) {
		post("coupon/isCollect", params("cid", cid, "uid", uid),
				new JsonCallBack<String>(activity, CollectStatusResponse.class, what));
	}

	public void getCollectCoupon(BaseFragment fragment, String uid, int page, int what) {
		// Paged by page only; no pageSize or limit is sent.
		post("coupon/myCollect", params("uid", uid, "page", page),
				new JsonCallBack<String>(fragment, CouponCollectResponse.class, what));
	}

	public void getFindShare(BaseActivity activity, String cid, String uid, int platformId,
			int what) {
		// platformId is an int here and is turned into text; adviseTransmitRecorde takes it as a
		// String instead.
		post("coupon/share", params("cid", cid, "uid", uid, "platform_id", platformId),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void getRetransmit(BaseActivity activity, String cid, String uid, int what) {
		post("coupon/isRetransmit", params("cid", cid, "uid", uid),
				new JsonCallBack<String>(activity, IsRetransmitRespone.class, what));
	}

	public void couponTaskStatus(BaseActivity activity, String cid, String uid, int platformId,
			int what) {
		post("coupon/taskStatus", params("cid", cid, "uid", uid, "platform_id", platformId),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	// 邀请

	public void getInvitecode(BaseFragment fragment, String uid, int what) {
		// The activity and fragment overloads build the same key for the same uid, for example
		// "?s=/app/user/prentice_42".
		String key = getKey("?s=/app/user/prentice", uid);
		post("user/prentice", params("uid", uid),
				new JsonCallBack<String>(fragment, InvitecodeResponse.class, what, key));
	}

	public void getInvitecode(BaseActivity activity, String uid, int what) {
		String key = getKey("?s=/app/user/prentice", uid);
		post("user/prentice", params("uid", uid),
				new JsonCallBack<String>(activity, InvitecodeResponse.class, what, key));
	}

	public void getPrenticeNum(BaseFragment fragment, String uid, int what) {
		post("user/prenticeNum", params("uid", uid),
				new JsonCallBack<String>(fragment, PrenticeNumResponse.class, what));
	}

	public void getPrenticeNum(BaseActivity activity, String uid, int what) {
		post("user/prenticeNum", params("uid", uid),
				new JsonCallBack<String>(activity, PrenticeNumResponse.class, what));
	}

	public void myPrentice(BaseActivity activity, String uid, int page, int limit, String order,
			int what) {
		// The key adds order to uid and paging: uid "42", page 1, limit 20 and order "a" give
		// "?s=/app/user/myPrentice_42_1_20_a". A null order gives a key ending in "_null".
		String key = getKey("?s=/app/user/myPrentice", uid, page + "", limit + "", order);
		post("user/myPrentice", params("uid", uid, "page", page, "limit", limit, "order", order),
				new JsonCallBack<String>(activity, MyPrenticeRespons.class, what, key));
	}

	public void beFamouser(BaseFragment fragment, String uid, String code, int what) {
		post("famous/apply", params("uid", uid, "code", code),
				new JsonCallBack<String>(fragment, Response.class, what));
	}

	// 名人任务、媒体账号绑定

	public void getFamouserUnacceptTask(BaseFragment fragment, String uid, String type, String exec,
			String order, int page, int pageSize, int what) {
		// The key covers only uid, page and pageSize. Two calls that differ only in type, exec or
		// order build the same key, even though they send different fields.
		String key = getKey("index.php?s=/app/famous/invite", uid, page + "", pageSize + "");
		post("famous/invite", params("uid", uid, "type", type, "exec", exec, "order", order,
				"page", page, "pageSize", pageSize),
				new JsonCallBack<String>(fragment, FamouserTaskEntityResponse.class, what, key));
	}

	public void getFamouserAcceptedTask(BaseFragment fragment, String uid, int page, int pageSize,
			int what) {
		String key = getKey("index.php?s=/app/famous/lists", uid, page + "", pageSize + "");
		post("famous/lists", params("uid", uid, "page", page, "pageSize", pageSize),
				new JsonCallBack<String>(fragment, FamouserTaskEntityResponse.class, what, key));
	}

	public void getSubmitAuditList(BaseFragment fragment, String uid, int page, int pageSize,
			int what) {
		String key = getKey("index.php?s=/app/famous/referCheck", uid, page + "", pageSize + "");
		// getHavedAuditPass posts a different action but also parses into SubmitAuditRespose.
		post("famous/referCheck", params("uid", uid, "page", page, "pageSize", pageSize),
				new JsonCallBack<String>(fragment, SubmitAuditRespose.class, what, key));
	}

	public void getWaitingAudit(BaseFragment fragment, String uid, int page, int pageSize,
			int what) {
		String key = getKey("index.php?s=/app/famous/inCheck", uid, page + "", pageSize + "");
		post("famous/inCheck", params("uid", uid, "page", page, "pageSize", pageSize),
				new JsonCallBack<String>(fragment, WaitingAuditRespose.class, what, key));
	}

	public void getHavedAuditPass(BaseFragment fragment, String uid, int page, int pageSize,
			int status, int what) {
		// status sits between uid and paging in the key: uid "42", status 1, page 2 and pageSize
		// 10 give "index.php?s=/app/famous/alreadyCheck_42_1_2_10".
		String key = getKey("index.php?s=/app/famous/alreadyCheck", uid, status + "", page + "",
				pageSize + "");
		post("famous/alreadyCheck", params("uid", uid, "status", status, "page", page,
				"pageSize", pageSize),
				new JsonCallBack<String>(fragment, SubmitAuditRespose.class, what, key));
	}

	public void getTaskDetials(BaseActivity activity, String uid, String id, int what) {
		// Keyed by uid and task id, so each task gets its own key.
		String key = getKey("index.php?s=/app/famous/details", uid, id);
		post("famous/details", params("uid", uid, "id", id),
				new JsonCallBack<String>(activity, TaskDetailEntityResponse.class, what, key));
	}

	public void getResManageList(BaseActivity activity, String uid, int page, int pageSize,
			int what) {
		String key = getKey("index.php?s=/app/famous/resources", uid, page + "", pageSize + "");
		post("famous/resources", params("uid", uid, "page", page, "pageSize", pageSize),
				new JsonCallBack<String>(activity, ResManagerResponse.class, what, key));
	}

	public void getFamouserRange(BaseFragment fragment, int page, int pageSize, int what) {
		String key = getKey("index.php?s=/app/famous/ranking", page + "", pageSize + "");
		// No uid is sent or keyed; for page 1 and pageSize 20 the key is
		// "index.php?s=/app/famous/ranking_1_20".
		post("famous/ranking", params("page", page, "pageSize", pageSize),
				new JsonCallBack<String>(fragment, FamouserRangeResponse.class, what, key));
	}

	public void promiseTask(BaseActivity activity, String uid, String taskId, int what) {
		// The task id goes out under "id". RefuseTask sends the same two fields and adds the
		// reason under "content".
		post("famous/accept", params("uid", uid, "id", taskId),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void RefuseTask(BaseActivity activity, String uid, String taskId, String reason,
			int what) {
		post("famous/refuse", params("uid", uid, "id", taskId, "content", reason),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void applyTaskExecute(BaseActivity activity, String uid, String taskId, int what) {
		// Both this overload and the one with pics post to famous/execute. Without pics, that
		// field is absent from the map rather than sent empty.
		post("famous/execute", params("uid", uid, "id", taskId),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	/** 提交执行凭证：pics 为已上传图片路径，逗号分隔 */
	public void applyTaskExecute(BaseActivity activity, String uid, String taskId, String pics,
			int what) {
		post("famous/execute", params("uid", uid, "id", taskId, "pics", pics),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void applyTaskRexecute(BaseActivity activity, String uid, String taskId, int what) {
		post("famous/reexecute", params("uid", uid, "id", taskId),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void getMessageLists(BaseActivity activity, String uid, String fid, String type,
			int what) {
		// Sends no paging fields. The next overload adds page and pageSize, sending its pagesize
		// parameter under "pageSize".
		post("famous/messages", params("uid", uid, "fid", fid, "type", type),
				new JsonCallBack<String>(activity, BindingMsgResponse.class, what));
	}

	public void getMessageLists(BaseActivity activity, String uid, String fid, String type,
			int page, int pagesize, int what) {
		post("famous/messages", params("uid", uid, "fid", fid, "type", type, "page", page, "pageSize", pagesize),
				new JsonCallBack<String>(activity, BindingMsgResponse.class, what));
	}

	public void getBindingDetials(BaseActivity activity, String uid, String fid, int what) {
		post("famous/bindDetail", params("uid", uid, "fid", fid),
				new JsonCallBack<String>(activity, BindingDetailResponse.class, what));
	}

	public void bindingPlaform(BaseActivity activity, String uid, String platformId, String account,
			String username, String friendsImg, String friends, String icon, String link,
			String singlePrice, String multiplePrice, String around, String tag, int what) {
		// Sends twelve fields in fixed order, all passed as positional Strings. Keys such as
		// "platform_signle_price" are sent exactly as written, and a null argument goes out as a
		// null value.
		post("famous/bind", params("uid", uid, "platform_id", platformId,
				"platform_account", account, "platform_username", username,
				"platform_friends_img", friendsImg, "platform_friends", friends,
				"platform_icon", icon, "platform_link", link, "platform_signle_price", singlePrice,
				"platform_multiple_price", multiplePrice, "platform_around", around,
				"platform_tag", tag),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void uploadImage(BaseActivity activity, File file, int what) {
		// Sends no string fields, only the file under "file".
		upload("upload/image", params(), file,
				new JsonCallBack<String>(activity, UploadImageResponse.class, what));
	}

	// 文章、广告、转发、类目

	public void getHomeList(BaseFragment fragment, String categoryId, int page, int pageSize,
			String uniqueId, int what) {
		// The key holds the category id and paging but not uniqueId: categoryId "3", page 1 and
		// pageSize 20 give "?s=/app/article/indexV3_3_1_20". The category is sent under "cid".
		String key = getKey("?s=/app/article/indexV3", categoryId, page + "", pageSize + "");
		post("article/index", params("cid", categoryId, "page", page, "pageSize", pageSize,
				"unique_id", uniqueId),
				new JsonCallBack<String>(fragment, NewDataResponse.class, what, key));
	}

	public void myParticipation(BaseActivity activity, String uid, int page, int pageSize,
			int what) {
		String key = getKey("?s=/app/user/myParticipation", uid, page + "", pageSize + "");
		// myParticipation and both myCollect overloads parse into NewDataResponse, like
		// getHomeList. Their keys differ only in the action text.
		post("user/myParticipation", params("uid", uid, "page", page, "pageSize", pageSize),
				new JsonCallBack<String>(activity, NewDataResponse.class, what, key));
	}

	public void myCollect(BaseActivity activity, String uid, int page, int pageSize, int what) {
		String key = getKey("?s=/app/user/myCollect", uid, page + "", pageSize + "");
		post("user/myCollect", params("uid", uid, "page", page, "pageSize", pageSize),
				new JsonCallBack<String>(activity, NewDataResponse.class, what, key));
	}

	public void myCollect(BaseFragment fragment, String uid, int page, int pageSize, int what) {
		String key = getKey("?s=/app/user/myCollect", uid, page + "", pageSize + "");
		post("user/myCollect", params("uid", uid, "page", page, "pageSize", pageSize),
				new JsonCallBack<String>(fragment, NewDataResponse.class, what, key));
	}

	public void collectRecord(BaseActivity activity, String did, String uid, int what) {
		// Sends did before uid and reuses CollectCouponResponse from the coupon calls.
		post("article/collect", params("did", did, "uid", uid),
				new JsonCallBack<String>(activity, CollectCouponResponse.class, what));
	}

	public void collectRecord(BaseFragment fragment, String did, String uid, int what) {
		post("article/collect", params("did", did, "uid", uid),
				new JsonCallBack<String>(fragment, CollectCouponResponse.class, what));
	}

	public void isCollect(BaseActivity activity, String did, String uid, int what) {
		post("article/isCollect", params("did", did, "uid", uid),
				new JsonCallBack<String>(activity, IsCollectResponse.class, what));
	}

	public void IsFree(BaseActivity activity, String uid, String did, int what) {
		// Takes uid before did, the reverse of collectRecord and isCollect. All are Strings, so
		// arguments must follow each signature's own order.
		post("article/isFree", params("uid", uid, "did", did),
				new JsonCallBack<String>(activity, IsFreeResponse.class, what));
	}

	public void taskStatus(BaseActivity activity, String uid, String did, int what) {
		post("article/taskStatus", params("uid", uid, "did", did),
				new JsonCallBack<String>(activity, TaskStatusResponse.class, what));
	}

	public void isRetransmit(BaseActivity activity, String uid, String did, int what) {
		post("article/isRetransmit", params("uid", uid, "did", did),
				new JsonCallBack<String>(activity, IsRetransmitRespone.class, what));
	}

	public void retransmitRecord(BaseActivity activity, String uid, String did, int platformId,
			int what) {
		post("article/retransmit", params("uid", uid, "did", did, "platform_id", platformId),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void retransmitRecordFamous(BaseActivity activity, String uid, String did,
			int platformId, int what) {
		// Sends the same fields as retransmitRecord but to famous/retransmit.
		post("famous/retransmit", params("uid", uid, "did", did, "platform_id", platformId),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void adviseTransmitRecorde(BaseActivity activity, String uid, String did,
			String platformId, int what) {
		// platformId is a String here and goes out unchanged.
		post("advise/retransmit", params("uid", uid, "did", did, "platform_id", platformId),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void adviseClickRecorde(BaseActivity activity, String did, String uniqueId, String flag,
			int what) {
		// The click and view records send the same three fields to different actions, and neither
		// sends a uid.
		post("advise/click", params("did", did, "unique_id", uniqueId, "flag", flag),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void adviseViewRecordeF(BaseFragment fragment, String did, String uniqueId, String flag,
			int what) {
		post("advise/view", params("did", did, "unique_id", uniqueId, "flag", flag),
				new JsonCallBack<String>(fragment, Response.class, what));
	}

	public void adviseLaunch(BaseActivity activity, int what) {
		// A single-part key, returned unchanged by getKey; no fields are posted.
		String key = getKey("index.php?s=/app/middle/launch");
		post("middle/launch", params(),
				new JsonCallBack<String>(activity, AdviseLaunchResponse.class, what, key));
	}

	public void getCountTime(BaseActivity activity, int what) {
		// The activity and fragment overloads share the key
		// "index.php?s=/app/index/checkCountdown".
		String key = getKey("index.php?s=/app/index/checkCountdown");
		post("index/checkCountdown", params(),
				new JsonCallBack<String>(activity, CountTimeRespone.class, what, key));
	}

	public void getCountTime(BaseFragment fragment, int what) {
		String key = getKey("index.php?s=/app/index/checkCountdown");
		post("index/checkCountdown", params(),
				new JsonCallBack<String>(fragment, CountTimeRespone.class, what, key));
	}

	public void getLoopImg(BaseFragment fragment, int what) {
		// No key is passed, unlike most fragment list calls here, which use getKey.
		post("article/loopImg", params(), new JsonCallBack<String>(fragment, LoopImgResponse.class, what));
	}

	public void getCategory(BaseFragment fragment, String uid, int what) {
		// For uid "42" the key is "?s=/app/article/category_42", and it is the same in both
		// overloads.
		String key = getKey("?s=/app/article/category", uid);
		post("article/category", params("uid", uid),
				new JsonCallBack<String>(fragment, CaregoryResponse.class, what, key));
	}

	public void getCategory(BaseActivity activity, String uid, int what) {
		String key = getKey("?s=/app/article/category", uid);
		post("article/category", params("uid", uid),
				new JsonCallBack<String>(activity, CaregoryResponse.class, what, key));
	}

	public void categoryManage(BaseActivity activity, String uid, int what) {
		post("article/categoryManage", params("uid", uid),
				new JsonCallBack<String>(activity, CaregoryManageResponse.class, what));
	}

	public void submitCategoryManage(BaseActivity activity, String uid, String json, int what) {
		// The category selection is sent as one prebuilt json string; this method neither builds
		// nor checks it.
		post("article/saveCategory", params("uid", uid, "json", json),
				new JsonCallBack<String>(activity, Response.class, what));
	}

	public void getSceneList(BaseActivity activity, int page, int pageSize, int what) {
		// The key starts with just "lists", without the module path: page 1 and pageSize 10 give
		// "lists_1_10".
		String key = getKey("lists", page + "", pageSize + "");
		post("scene/lists", params("page", page, "pageSize", pageSize),
				new JsonCallBack<String>(activity, SceneResponse.class, what, key));
	}

	// 其他

	public void getQQKey(BaseFragment fragment, int what) {
		// Posts no fields and passes no key; the reply parses into GetQQKeyResponse.
		post("config/qqKey", params(),
				new JsonCallBack<String>(fragment, GetQQKeyResponse.class, what));
	}

	public void rulerDes(BaseFragment fragment, int what) {
		// Has the same shape as getQQKey: an empty map, no key and a fragment owner.
		post("article/ruler", params(),
				new JsonCallBack<String>(fragment, RulerDesResponse.class, what));
	}
}
