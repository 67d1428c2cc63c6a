/*
 * Province and city ids with their display names.
 */
package com.lanvotra.paomo.api;

public class Location {
	public int provinceId;
	public String provinceName;
	public int cityId;
	public String cityName;
}
