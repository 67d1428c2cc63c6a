package com.lanvotra.paomo.api;

public class Location {
	public int id;
	public String name;
	public int parentId;
	public String code;
}
