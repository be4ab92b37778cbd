/*
 * Holds summary figures in which the score totals are strings but coupon_score and today_view are
 * ints. Those two ints default to 0 instead of null when never set.
 */
package cn.norbedor.yibo.entity;

public class HistoryHeadEntity {
    private String score_sum;
    /**
     * An int cannot represent an absent value, so a missing one reads as 0 and looks the same as a
     * real zero.
     */
    private int coupon_score;
    private String today_score;
    private int today_view;

    private String use_score;

    public String getUse_score() {
        return use_score;
    }

    public void setUse_score(String use_score) {
        this.use_score = use_score;
    }

    public int getToday_view() {
        return today_view;
    }

    public void setToday_view(int today_view) {
        this.today_view = today_view;
    }

    public String getToday_score() {
        return today_score;
    }

    public void setToday_score(String today_score) {
        this.today_score = today_score;
    }

    public int getCoupon_score() {
        return coupon_score;
    }

    public void setCoupon_score(int coupon_score) {
        this.coupon_score = coupon_score;
    }

    public String getScore_sum() {
        return score_sum;
    }

    public void setScore_sum(String score_sum) {
        this.score_sum = score_sum;
    }
}
