/*
 * String helpers that split comma-separated lists and join arrays, lists or map keys with commas.
 * They also align a list of values to a table's column list by case-insensitive name, and wrap
 * keys in single quotes. Most methods route their inputs through processColumnNames to split them,
 * so its splitting rules apply throughout.
 */
package com.prilavan.cache.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 *
 *
 * 字符串处理工具类
 *
 */
public class ProcessStringUils {

	/**
	 *
	 * 处理字段和数据
	 * @return
	 *
	 */
	public static String[] processColumnNames(String columnNames){
		String[] ss = null;
		// String.split drops trailing empty entries, so "a,b," gives two elements. Input without a
		// comma, even "", comes back as a one-element array.
		if(columnNames.indexOf(",")>-1){
			String[] c = columnNames.split(",");
			ss = new String[c.length];
			for(int i=0;i<ss.length;i++){
				ss[i] = c[i];
			}
			return ss;
		}else{
			ss= new String[1];
			ss[0]=columnNames;
			return ss;
		}
	}
	
	public static String processString(String[] str){
		String val = "";
		for (int i=0;i<str.length;i++){
			val += "," + str[i];
		}
		// Needs at least one element: each is prefixed with ",", and the leading comma is cut off.
		// So ["a","b"] gives "a,b".
		return val.substring(1,val.length());
	}
	
	public static String processString(List<String> str){
		String val = "";
		for (int i=0;i<str.size();i++){
			val += "," + str.get(i);
		}
		return val.substring(1,val.length());
	}

	/**
	 *
	 * 处理字段和值
	 * @return
	 *
	 */
	public static String[] processColumnsValue(String columnNames,String columnValues,String tableColumns){

		String[] c =processColumnNames(columnNames);
		String[] v = processColumnNames(columnValues);
		String[] f = processColumnNames(tableColumns);
		// The result follows the table's column order, and columns with no matching name stay
		// null. Names "ID,name", values "1,x" and table "name,age,id" give ["x", null, "1"].
		// Values are read by the position of their name, so the values list must reach every
		// matched name's index.
		String[] s = new String[f.length];
		for(int i=0;i<c.length;i++){
			for(int j=0;j<f.length;j++){
				if(c[i].toLowerCase().equals(f[j].toLowerCase())){
					s[j]=v[i];
				}
			}
		}
		return s;
	}


	public static String[] processKeyValue(String values){
		if(StringUtils.isEmpty(values))
			throw new NullPointerException("传入编号为空！无法删除数据！");
		String[] ss = processColumnNames(values);
		String[] result = new String[ss.length];
		for(int i=0;i<ss.length;i++){
			// Each key is wrapped in single quotes: "1,2" gives ["'1'", "'2'"]. A null or empty
			// input throws NullPointerException first.
			StringBuilder sb = new StringBuilder("'").append(ss[i]).append("'");
			result[i]=sb.toString();
		}
		return result;
	}



	/**
	 *
	 * 处理字段和值
	 * @return
	 *
	 */
	public static String processColumnsValueStr(String columnNames,String columnValues,String tableColumns){

		String[] c =processColumnNames(columnNames);

		String[] v = processColumnNames(columnValues);

		StringBuffer s = new StringBuffer();

		if(StringUtils.isNotEmpty(tableColumns)){
			String[] f = processColumnNames(tableColumns);
			// Unlike processColumnsValue, the output follows the order of columnNames. "ID,name"
			// with "1,x" against "name,id" gives "1,x". At least one name must match, because the
			// leading comma is cut off.
			for(int i=0;i<c.length;i++){
				for(int j=0;j<f.length;j++){
					if(c[i].toLowerCase().equals(f[j].toLowerCase())){
						s.append(","+v[i]);
					}
				}
			}
			return s.toString().substring(1,s.toString().length());
		}else{
			return null;
		}
	}

	/**
	 *
	 * 处理MAP值
	 * @return
	 *
	 */
	public static String processMap(Map<String,String> map){
		StringBuffer ss = new StringBuffer();
		Set set = map.keySet();
		for (Iterator iterator = set.iterator();iterator.hasNext();){
			String str = (String)iterator.next();
			ss.append(",").append(str);
		}
		// Joins keys in the map's iteration order, and the map must be non-empty.
		return ss.toString().substring(1,ss.toString().length());
	}

	/**
	 *
	 * 处理MAP值
	 * @return
	 *
	 */
	public static String[] processMapString(Map<String,String> map){
		Set set = map.keySet();
		String[] v= new String[set.size()];
		int i=0;
		for (Iterator iterator = set.iterator();iterator.hasNext();){
			String str = (String)iterator.next();
			// Looks up the lowercased key, so a key such as "Name" with no lowercase twin gives
			// null.
			v[i] = map.get(str.toLowerCase());
			i++ ;
		}
		return v;
	}

	public static String[] processMapAndString(Map<String,String> map,String tableColumns){
		String[] v = null;
		Set set = map.keySet();
		if(StringUtils.isNotEmpty(tableColumns)){
			String[] t = processColumnNames(tableColumns);
			v= new String[t.length];
			for(int i=0;i<t.length;i++){
				for (Iterator iterator = set.iterator();iterator.hasNext();){
					String str = (String)iterator.next();
					if(str.toLowerCase().equals(t[i].toLowerCase())){
						// The value is read with the lowercased table column name, and slots
						// follow tableColumns order. Unmatched columns stay null.
						v[i] =map.get(t[i].toLowerCase());
					}
				}
			}
		}else{
			v=processMapString(map);
		}
		return v;
	}

	public static void main(String[] args) {
		Map<String,String> map=new HashMap<String, String>();
		map.put("aa", "aa");
		map.put("aa1", "aa1");
		map.put("aa2", "aa2");
		map.put("aa3", "aa3");
		map.put("aa4", "aa3");
		map.put("aa5", "aa5");
		map.put("aa6", "aa6");
		map.put("aa7", "aa7");
		// Prints each value followed by "-" in HashMap iteration order.
		String []key = ProcessStringUils.processMapString(map);
		for(int i=0;i<key.length;i++){
			System.out.print(key[i]+'-');
		}
	}

}
