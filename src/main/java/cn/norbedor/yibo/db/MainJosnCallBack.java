/*
 * Parses HTTP responses for MainActivity modules into Response objects and delivers them through a
 * Handler. onSuccess trims the body to its outer braces, and doForResult parses it into the entity
 * class or plain Response, timestamping code 1 results before posting. onFailure posts the error
 * text, which the handler drops. This class has no loading dialog, empty-data path or caching, and
 * only results with a nonzero code reach loadData.
 */
package cn.norbedor.yibo.db;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.norbedor.net.http.AjaxCallBack;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.ui.MainActivity;
import cn.norbedor.yibo.util.JsonUtil;
import cn.norbedor.yibo.util.L;
import cn.norbedor.yibo.util.TextUtil;

/**
 * 主页面每个模块 json 返回值处理类
 * 
 * json 返回的类 转为一般数据类 Response
 * 
 *      MainActivity 只加载数据
 * 
 */
public class MainJosnCallBack<T> extends AjaxCallBack<T> {
	private final int ERROR = 0;
	private Class<?> c;
	private MainActivity activity;
	private int type;
	private final int SUCCESS = 1;
    /**
     * Bound to the Looper of the thread that constructs the callback; null results and code 0
     * responses are dropped without notice.
     */
    private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ERROR) {
				return;
			} else if (msg.what == SUCCESS) {

				if (msg.obj == null) {
					return;
				}

				Response response = (Response) msg.obj;

				if (response.getCode() != 0) { // 代表不是错误，而是有数据
					activity.loadData(type, response);
				}

			}
		}
	};
	private Context context;
	private String key;

	public MainJosnCallBack(MainActivity activity, Class<?> entityClass, int type) {
		this.c = entityClass;
		this.type = type;
		this.activity = activity;
	}

	@Override
	public void onSuccess(T t) {
		super.onSuccess(t);

		doForResult(SUCCESS, dealWithString(t), null);

	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);

		doForResult(ERROR, null, strMsg);

	}

	/**
	 * Same trimming as in JsonCallBack: 'a{...}b' becomes '{...}' before it goes to
	 * TextUtil.string2Json.
	 */
	private String dealWithString(T t) {
		String info = t.toString();
		if (info != null && info.contains("{") && info.contains("}")) {
			int first = info.indexOf("{");
			int second = info.lastIndexOf("}");
			String json = info.substring(first, second + 1);
			String result = TextUtil.string2Json(json);
			return result;
		} else {
			return info;
		}
	}

	/**
	 * 通过字符串解析成Response的东西
	 */
	public void doForResult(final int what, final String str, String msg) {
		// Logs before the activity check, so the body is logged even when nothing is delivered.
		L.w(JsonCallBack.class + "返回 的json 数据 ,," + str);
		if (null == activity) {
			return;
		}
		if (what == ERROR) {
			handler.sendMessage(handler.obtainMessage(what, msg));
		} else {
			// 处理数据的时间，方便比较这个数据是否过期
			String time = String.valueOf(System.currentTimeMillis());
			if (c != null) {
				// 如果指定解析的类不为空，则解析的时候变成自己的类
				Response o = (Response) JsonUtil.read2Object(str, c);
				// 判断返回的json是否是有用的
				if (o != null && o.getCode() == 1) {
					o.setTime(time);
				}
				handler.sendMessage(handler.obtainMessage(what, o));
			} else {
				Response response = (Response) JsonUtil.read2Object(str, Response.class);
				// 判断返回的json是否是有用的
				if (response != null && response.getCode() == 1) {
					response.setTime(time);
				}
				handler.sendMessage(handler.obtainMessage(what, response));
			}

		}
	}

}
