/*
 * Serializable, read-only record for one content item. It holds identifiers, links, an image path
 * and a cover URL list, publisher fields, scoring strings and a list of NewDataResearch entries.
 * The getters return the stored lists themselves, so changes made through them alter this entity.
 */
package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.NewDataResearch;

import java.io.Serializable;
import java.util.List;

public class NewDataEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String type;
	private String link;
	private String out_link;
	private String score_link;
	private String path;
	/**
	 * Null when never set, like researchs below.
	 */
	private List<String> cover_url;
	private String heard_url;
	private String publish_name;
	/**
	 * The int fields read as 0 when never set, so a 0 cannot be told apart from a missing value.
	 */
	private int business;
	private String begindate;
	private int is_top;
	private int is_middle;
	private int is_famous;
	/**
	 * Score and reward counts are strings, not numbers, so callers parse them before comparing.
	 */
	private String mission_score;
	private String remain_score;
	private String rewards;
	private String rts_num;
	private List<NewDataResearch> researchs;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getLink() {
		return link;
	}

	public String getOut_link() {
		return out_link;
	}

	public String getScore_link() {
		return score_link;
	}

	public String getPath() {
		return path;
	}

	public List<String> getCover_url() {
		return cover_url;
	}

	public String getHeard_url() {
		return heard_url;
	}

	public String getPublish_name() {
		return publish_name;
	}

	public int getBusiness() {
		return business;
	}

	public String getBegindate() {
		return begindate;
	}

	public int getIs_top() {
		return is_top;
	}

	public int getIs_middle() {
		return is_middle;
	}

	public int getIs_famous() {
		return is_famous;
	}

	public String getMission_score() {
		return mission_score;
	}

	public String getRemain_score() {
		return remain_score;
	}

	public String getRewards() {
		return rewards;
	}

	public String getRts_num() {
		return rts_num;
	}

	public List<NewDataResearch> getResearchs() {
		return researchs;
	}
}
