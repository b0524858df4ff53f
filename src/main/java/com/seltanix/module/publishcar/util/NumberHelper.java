/*
 * Pads an integer to at least two digits, so 7 becomes "07".
 */
package com.seltanix.module.publishcar.util;

import java.text.DecimalFormat;

public class NumberHelper {
	public static String LeftPad_Tow_Zero(int str){
	DecimalFormat formatter=new DecimalFormat("00"); 
     
    return formatter.format(str);
	}
}
