/*
 * Holds a total score and today's score as strings; neither is derived from the other here.
 */
package cn.norbedor.yibo.entity;

public class MyScoreEntity {

	private String score;
	private String today_score;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getToday_score() {
		return today_score;
	}

	public void setToday_score(String today_score) {
		this.today_score = today_score;
	}
}
