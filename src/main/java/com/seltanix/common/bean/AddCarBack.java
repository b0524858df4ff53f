/*
 * Add-car result that extends BaseEntity with an origin id, a list of entries and a match count.
 */
package com.seltanix.common.bean;

import com.seltanix.common.entity.BaseEntity;

import java.util.List;

public class AddCarBack extends BaseEntity{
	
	public String originId;
	public List<AddCarBackImages> images;
	public int matchCount;
	
	@Override
	public String toString() {
		// Reports only originId and matchCount; the images list is left out.
		return "AddCarBack [oringId=" + originId + ", matchCount=" + matchCount
				+ "]";
	}

}
