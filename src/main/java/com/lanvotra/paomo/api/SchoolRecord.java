/*
 * A school with its id, name, start year and end year.
 */
package com.lanvotra.paomo.api;

import java.io.Serializable;

public class SchoolRecord implements Serializable{
	public int schoolId;
	public String schoolName;
	public int startYear;
	public int endYear;
}
