package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.Response;

/**
 * Carries the HistoryData shape shown in the sample below.
 */
public class HistoryResponse_2 extends Response {
	private HistoryData data;

	public HistoryData getData() {
		return data;
	}

	public void setData(HistoryData data) {
		this.data = data;
	}
}
// {
// "status": 1,
// "data": {
// "start_date": "2014-04", // 起始日期
// "score_sum": "20000", // 总积分
// "view_sum": "20000", // 总浏览量
// "score_record": [ // 历史记录
// {
// "2014-04": [
// { "publish_title": "转发-99元轻薄大容量帆布双肩包日韩校园学院风男女
// 书包电脑包旅行背包","label": "转发得点","score":"0.02","view_sum":"200990" },
// { "publish_title": "转发-99元轻薄大容量帆布双肩包日韩校园学院风男女b
// 书包电脑包旅行背包","label": "转发得点","score":"0.02","view_sum":"200990" }
// ]
// },
// { "2014-04": [
// { "publish_title": "转发-99元轻薄大容量帆布双肩包日韩校园学院风男女
// 书包电脑包旅行背包","label": "转发得点","score":"0.02","view_sum":"200990" },
// { "publish_title": "转发-99元轻薄大容量帆布双肩包日韩校园学院风男女b
// 书包电脑包旅行背包","label": "转发得点","score":"0.02","view_sum":"200990" }
// ]
// }
// ]
// }
// }
