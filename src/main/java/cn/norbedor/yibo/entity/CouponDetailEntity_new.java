/*
 * Groups a date and two totals, all strings, with a list of task entries; nothing here checks that
 * the totals agree with the list.
 */
package cn.norbedor.yibo.entity;

import java.util.List;

public class CouponDetailEntity_new {

    private String view_sum;
    private String score_sum;
    private String date;
    /**
     * Null until set, with no constructor default, so callers must guard before iterating.
     */
    private List<TaskListOfCoupon> tasklist;

    public String getView_sum() {
        return view_sum;
    }

    public void setView_sum(String view_sum) {
        this.view_sum = view_sum;
    }

    public String getScore_sum() {
        return score_sum;
    }

    public void setScore_sum(String score_sum) {
        this.score_sum = score_sum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<TaskListOfCoupon> getTasklist() {
        return tasklist;
    }

    public void setTasklist(List<TaskListOfCoupon> tasklist) {
        this.tasklist = tasklist;
    }

}
