/*
 * Holds public static string keys that name CV sections, from editing the CV and public
 * information through education, courses, languages and experience to advantages; each value is
 * the lowercase snake_case form of its field name.
 */
package com.fenvitix.uccmobile.utility;

public class Constant {
	public static String EDIT_CV = "edit_cv";
	public static String PUBLIC_INFORMATION = "public_information";
	public static String PROFILE_SUMMARY = "profile_summary";
	public static String EDUCATION = "education";
	public static String PORTOFOLIO = "portofolio";
	public static String COURSE = "course";
	public static String AWARD = "award";
	public static String ENGLISH = "english";
	public static String LANGUAGE = "language";
	public static String EXPERTISE = "expertise";
	public static String ORGANIZATION = "organization";
	public static String EXPERIENCE = "experience";
	public static String RECOMMENDATION = "recommendation";
	public static String ADVANTAGES = "advantages";
}
