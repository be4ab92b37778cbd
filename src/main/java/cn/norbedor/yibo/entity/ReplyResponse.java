/*
 * Extends Response with a data payload holding a page string and an ArrayList of
 * ReplysRresonseResult items. Either of these may be null.
 */
package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.ReplysRresonseResult;
import cn.norbedor.yibo.entity.json.Response;

import java.util.ArrayList;

public class ReplyResponse extends Response {
	private Result data;

	public Result getData() {
		return data;
	}

	public static class Result {
		private String page;
		private ArrayList<ReplysRresonseResult> result;

		public String getPage() {
			return page;
		}

		public ArrayList<ReplysRresonseResult> getResult() {
			return result;
		}
	}
}
