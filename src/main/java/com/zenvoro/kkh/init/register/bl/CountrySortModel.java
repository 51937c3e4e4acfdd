/*
 * Adds sort letters, a spelling token and a selection flag to a country entry, and passes all
 * three constructor arguments straight to the parent.
 */
package com.zenvoro.kkh.init.register.bl;

public class CountrySortModel extends CountryModel{
	public String sortLetters;	
	public CountrySortToken sortToken = new CountrySortToken();
	public boolean isSelected = false;
	
	public CountrySortModel(String name,String countryNumber,String countrySortkey) {
		super(name,countryNumber,countrySortkey);
	}
}
