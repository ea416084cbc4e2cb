/*
 * Stateless static helpers that read a stream into text, pull station names and per-bus records
 * out of an HTML page with HtmlCleaner and XPath, format dates and read one property.
 * getXpathStation and getXpathBus use the same station XPath. So the "sno" index of a bus record
 * points into the array that getXpathStation returns for the same page. Exceptions are printed and
 * turned into null or empty results rather than thrown.
 */
package com.synotra.nanchang.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class Utils {
	/** 将InputStream转换成String 
	 * @param is
	 * @return
	 */
	public static   String   convertStreamToString(InputStream is)   {   
	    // Decodes with the platform default charset.
	    BufferedReader   reader   =   new   BufferedReader(   new   InputStreamReader(is));   
	    StringBuilder   sb   =   new   StringBuilder();   
	    String   line   =   null;   
	    try   {   
	    	// An IOException gives null.
	    	while ((line = reader.readLine())   !=   null)   {   
                // Every line, the last included, ends with "\n", so "a\r\nb" becomes "a\nb\n".
                sb.append(line + "\n");
	    	}   
	    }   catch   (IOException   e)   {   
	        e.printStackTrace();   
	        return null;
	    }   finally   {   
	        try   {   
                // Closes the caller's stream on both success and failure.
                is.close();
	        }   catch   (IOException   e)   {   
	        	e.printStackTrace();   
	        }   
	    }   
	    System.out.println(sb.toString());
	    return   sb.toString();   
	}   
	/**
	 * 从网页源码中取得车站信息
	 * @return
	 */
	public static String[] getXpathStation(InputStream inStream) {
		HtmlCleaner cleaner = new HtmlCleaner();
		String[] s = null;
		try {
			TagNode node = cleaner.clean(inStream, "utf-8");
			// 通过节点随意打印看看
			System.out.print(node);
			Object[] arr1 = node
					.evaluateXPath("//div[@class='list-bus-station-content float-left']/a");
			// The array matches the link count, so a page with no matching links yields an empty
			// array; a failure before this leaves null.
			s = new String[arr1.length];
			int n = 0;
			for (Object o : arr1) {
				TagNode t = (TagNode) o;
				String  stationName = t.getText().toString().trim();
				s[n] = stationName;
				n++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/** 
	 * 从网页源码中取得车站与车辆信息
	 * @param inStream  InputStream
	 * @return List<Map<String, Object>>
	 */
	public static List<Map<String, Object>> getXpathBus(InputStream inStream) {
		HtmlCleaner cleaner = new HtmlCleaner();
		List<Map<String, Object>> listbuf = new ArrayList<Map<String, Object>>();
		try {
			TagNode node = cleaner.clean(inStream, "utf-8");
			// 通过节点随意打印看看
			System.out.print(node);
			Object[] arr1 = node
					.evaluateXPath("//div[@class='list-bus-station-content float-left']/a");
			Object[] arr2 = node
					.evaluateXPath("//div[@class='list-bus-station-showBus float-left']");
			// Iterates over the station links, so bus divs beyond that count are ignored.
			int length = arr1.length;	
			for (int i = 0; i < length; i++) {
				// Pairs each station link with the bus div at the same index. A shorter bus list
				// throws, and null is returned.
				TagNode t = (TagNode) arr2[i];
				TagNode[] t2 = t.getChildTags();
				
				// Only divs with at least two child tags produce records.
				if (t2.length>1) {	
					// 车站与车辆有信息
					TagNode sname = (TagNode) arr1[i];
					String stationName = sname.getText().toString();
					// The bus text sits in the second child tag of the first child.
					TagNode busInfo  = t2[0].getChildTags()[1];
					String busText = busInfo.getText().toString().replace("&nbsp;", "").trim();
					// Only the first character is parsed, so "3辆" gives three records; a non-digit
					// start throws and the method returns null.
					int busSum = Integer.parseInt(busText.substring(0, 1));
					// 先判断是开往还是到达，公车总数
					for (int k = 0;k < busSum;k++) {
						Map<String, Object> eachbusStat = new HashMap<String, Object>();
						// When both markers are present, the same map is added twice and ends with
						// inout "到达".
						if (busText.contains("开往")) {
							eachbusStat.put("sname", stationName);
							eachbusStat.put("name", "班车");
							// The boxed Integer index ties the record to its station's position in
							// the page.
							eachbusStat.put("sno", i);
							eachbusStat.put("inout", "开往");
							listbuf.add(eachbusStat);
						}
						if (busText.contains("到达")) {
							eachbusStat.put("sname", stationName);
							eachbusStat.put("name", "班车");
							eachbusStat.put("sno", i);
							eachbusStat.put("inout", "到达");
							listbuf.add(eachbusStat);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Records gathered before the failure are dropped.
			return null;
		}
		return listbuf;
	}
	
	/** 日期转换成字符串
	 * @param date
	 * @return str
	 */
	public static String dateToString(Date date,String dateFormat) {   
		// A null date gives an empty string; an invalid pattern throws uncaught.
		String returnValue = "";
		if (date != null) {
			SimpleDateFormat df = new SimpleDateFormat(dateFormat);
			returnValue = df.format(date);
		}
		return (returnValue);
	}
		
	/**
	 * 通过Properties读取isusefull配置
	 * @param inStream
	 * @return Map
	 */
	public static Map<String, String> getInfo(InputStream inStream) {
		Properties props = new Properties();
		Map<String, String> infomap = new HashMap<String, String>();
		try {
			// Decodes with the platform default charset.
			InputStreamReader inputStreamReader = new InputStreamReader(inStream);
			props.load(inputStreamReader);
		String isusefull = props.getProperty("isusefull");
		// If the key is absent it maps to null; if loading fails this is skipped and the map stays
		// empty.
		infomap.put("isusefull", isusefull);
			System.out.println(isusefull);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return infomap;
	}

}
