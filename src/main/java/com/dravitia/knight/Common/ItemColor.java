/*
 * Maps an item quality level to an opaque ARGB color; qualities 1 to 6 each have their own color,
 * and any other value gets the same color as quality 1.
 */
package com.dravitia.knight.Common;

public class ItemColor {

	public static int getItemColor(int quality){
		
		int color = 0xffb2b2b2;
		
		switch(quality){
		
		case 1:
			color = 0xffb2b2b2;
			break;
		case 2:
			color = 0xff5b60b6;
			break;
		case 3:
			color = 0xff1c8d14;
			break;
		case 4:
			color = 0xff9aa032;
			break;
		case 5:
			color = 0xffc94d40;
			break;
		case 6:
			color = 0xff9736b3;
			break;
		}
		return color;
		
	}

	
	
}
