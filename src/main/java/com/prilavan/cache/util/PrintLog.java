/*
 * Writes lines to standard output prefixed with the bracketed time from
 * DateUtil.getCurrentDateTime. print(String) and println(String) behave the same, and the flag
 * variant prints only when the flag is true. printXing lays out a 57-cell code table as a text
 * grid.
 */
package com.prilavan.cache.util;

public class PrintLog {
	
	public static void print(String str){
		System.out.println("["+DateUtil.getCurrentDateTime()+"]"+str);
	}
	
	public static void println(String str){
		System.out.println("["+DateUtil.getCurrentDateTime()+"]"+str);
	}
	
	public static void print(String str,boolean flag){
		if(flag){
			System.out.println("["+DateUtil.getCurrentDateTime()+"]"+str);
		}
	}
	/**
	 * 以7列网格打印由 input 组成的图案
	 */
	public static void printXing(String input){
		System.out.println("----[" + DateUtil.getCurrentDateTime() + "]----" );
		
		// Cells left 0 print three spaces. Codes 2 to 5 print fixed fragments, and any other
		// non-zero code prints two spaces and the input.
		int[] initValueArr = new int[57];

		// 初始化图案数组
		initValueArr[1] = 1;
		initValueArr[5] = 1;
		initValueArr[7] = 1;

		initValueArr[9] = 1;
		initValueArr[11] = 1;
		initValueArr[13] = 1;
		initValueArr[14] = 1;
		initValueArr[17] = 1;
		initValueArr[20] = 1;
		initValueArr[21] = 1;
		initValueArr[22] = 4;
		initValueArr[23] = 5;
		initValueArr[24] = 2;
		initValueArr[25] = 3;
		initValueArr[26] = 4;
		initValueArr[27] = 1;

		initValueArr[29] = 1;
		initValueArr[33] = 1;
		initValueArr[37] = 1;
		initValueArr[39] = 1;
		initValueArr[45] = 1;

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < initValueArr.length; i++) {
			// Every seventh cell starts a new row. The 57 cells fill 8 rows of 7 and put one cell
			// on a ninth row.
			if (i % 7 == 0) {
				sb.append("  \n");
			}
			if (initValueArr[i] == 0) {
				sb.append("   ");
			}else if(initValueArr[i] == 4){
				sb.append("  ");
			}else if(initValueArr[i] == 5){
				sb.append("  开始");
			}else if(initValueArr[i] == 2){
				sb.append("对接");
			}else if(initValueArr[i] == 3){
				sb.append(" ");
			}
			else {
				sb.append("  "+input);
			}
		}
		System.out.println(sb.toString());
		System.out.println("--------------------------");
		
	}

	public static void main(String args[]) {

		printXing("*");
	}
}
