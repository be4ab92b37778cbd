// Stand-in for Umeng's update response: the offered version, its change log and its download path.
package com.umeng.update;

public class UpdateResponse {

	public final String version;
	public final String updateLog;
	public final String path;

	public UpdateResponse(String version, String updateLog, String path) {
		this.version = version;
		this.updateLog = updateLog;
		this.path = path;
	}
}
