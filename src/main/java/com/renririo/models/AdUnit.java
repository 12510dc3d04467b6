/*
 * Mutable holder for one ad unit's identifiers, limits, dates and URLs, with every value, numbers
 * and dates included, kept as a raw String. Getters and setters neither copy nor validate, so any
 * parsing falls to callers.
 */
package com.renririo.models;

public class AdUnit {
	private String AdUnitID;
	private String AdID;
	public String getAdUnitID() {
		return AdUnitID;
	}
	public void setAdUnitID(String adUnitID) {
		AdUnitID = adUnitID;
	}
	public String getAdID() {
		return AdID;
	}
	public void setAdID(String adID) {
		AdID = adID;
	}
	public String getAdUnitTypeID() {
		return AdUnitTypeID;
	}
	public void setAdUnitTypeID(String adUnitTypeID) {
		AdUnitTypeID = adUnitTypeID;
	}
	/**
	 * MaxImpressions is a String, so callers must parse it before any numeric comparison; no
	 * parsing happens here.
	 */
	public String getMaxImpressions() {
		return MaxImpressions;
	}
	public void setMaxImpressions(String maxImpressions) {
		MaxImpressions = maxImpressions;
	}
	/**
	 * Start and end dates are stored unparsed; this class never checks that the start comes before
	 * the end.
	 */
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getRedirectUrl() {
		return RedirectUrl;
	}
	public void setRedirectUrl(String redirectUrl) {
		RedirectUrl = redirectUrl;
	}
	public String getRenririoUrl() {
		return RenririoUrl;
	}
	public void setRenririoUrl(String renririoUrl) {
		RenririoUrl = renririoUrl;
	}
	/**
	 * Fields declared after the accessors still default to null until their setters run.
	 */
	private String AdUnitTypeID;
	private String MaxImpressions;
	private String StartDate;
	private String EndDate;
	private String ImageUrl;
	private String RedirectUrl;
	private String RenririoUrl;
	
}
