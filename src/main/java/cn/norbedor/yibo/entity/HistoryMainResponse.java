package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.Response;

import java.util.ArrayList;

public class HistoryMainResponse extends Response {

    // {
    // "status": 1,
    // "data": [
    // {
    // "publish_title": "转发-99元轻薄大容量帆布双肩包日韩校园学院风男女
    // 书包电脑包旅行背包",
    // "label": "转发得点",
    // "score":"0.02",
    // "view_sum":"200990"
    // },
    //
    // {
    // "publish_title": "转发-99元轻薄大容量帆布双肩包日韩校园学院风男女
    // 书包电脑包旅行背包",
    // "label": "转发得点",
    // "score":"0.02",
    // "src":"",
    // "view_sum":"200990"
    // }
    //
    // ]
    // }
    private ArrayList<HistoryDataResponse> data;

    /**
     * Begins with an empty list so callers can iterate without a null check.
     */
    public HistoryMainResponse() {
        data = new ArrayList<HistoryDataResponse>();
    }

    public ArrayList<HistoryDataResponse> getData() {
        return data;
    }

    public void setData(ArrayList<HistoryDataResponse> data) {
        this.data = data;
    }


}
