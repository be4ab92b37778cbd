/*
 * Mutable profile record with eleven string fields and four string lists. Every string field has a
 * getter, and all but flag have a setter. Each of profession, degree, income and hobby sits beside
 * a same-named user_ list, and those lists have getters only.
 */
package cn.norbedor.yibo.entity;

import java.util.ArrayList;

public class UserBase {
	private String nickname;
	private String sex;
	private String birthday;
	private String province;
	private String city;
	private String profession;
	private String degree;
	private String income;
	private String hobby;
	private String reg_time;
	private String flag;
	/**
	 * The four lists have no setters and stay null until filled from outside; their getters return
	 * the stored ArrayList itself, so a caller that adds to it changes this object.
	 */
	private ArrayList<String> user_profession;
	private ArrayList<String> user_degree;
	private ArrayList<String> user_income;
	private ArrayList<String> user_hobby;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	/**
	 * flag has no setter, so callers can only read it.
	 */
	public String getFlag() {
		return flag;
	}

	public ArrayList<String> getUser_profession() {
		return user_profession;
	}

	public ArrayList<String> getUser_degree() {
		return user_degree;
	}

	public ArrayList<String> getUser_income() {
		return user_income;
	}

	public ArrayList<String> getUser_hobby() {
		return user_hobby;
	}
}
