/*
 * Declares only a package-private inner class of private task fields, with no accessors and no
 * constructor arguments.
 */
package cn.norbedor.yibo.entity;

public class CouponDetailEntity {
	class tasklist {
		private String id;
		private String type;
		private String path;
		private String title;
		private String publish_name;
		private String retransmit_count;
		private String start_view_sum;
		private String start_score_sum;

	}
}
