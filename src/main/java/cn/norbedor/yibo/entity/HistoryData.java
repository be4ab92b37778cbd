/*
 * Groups a start date, two totals and a list of records, all filled through setters and null until
 * then.
 */
package cn.norbedor.yibo.entity;

import java.util.ArrayList;

public class HistoryData {

    private String start_date; // 起始日期
    private String score_sum; // 总积分
    private String view_sum; // 总浏览量
    /**
     * Typed as ArrayList, so setScore_record accepts only that concrete list. The getter hands
     * back the same instance, not a copy.
     */
    private ArrayList<Record> score_record; // 历史记录

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getScore_sum() {
        return score_sum;
    }

    public void setScore_sum(String score_sum) {
        this.score_sum = score_sum;
    }

    public String getView_sum() {
        return view_sum;
    }

    public void setView_sum(String view_sum) {
        this.view_sum = view_sum;
    }

    public ArrayList<Record> getScore_record() {
        return score_record;
    }

    public void setScore_record(ArrayList<Record> score_record) {
        this.score_record = score_record;
    }

}
