/*
 * Settings row: a title plus flags; istrue sets checkbox visibility.
 */
package com.fenlenex.hotspot.wifi;

public class item {
	String name;
	boolean  ischeck,istrue;

	public item(String name,boolean ischeck,boolean istrue) {
		super();
		this.name = name;
		this.ischeck = ischeck;
		this.istrue = istrue;
	}
	
}
