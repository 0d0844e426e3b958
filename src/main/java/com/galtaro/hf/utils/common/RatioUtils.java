/*
 * Picks a backend host and port by weighted hashing: getIpPortMap expands pipe-separated ips,
 * ports and ratios into numbered slots, getHash reduces a value to one decimal digit, and
 * getDistinct looks that digit up. getHostIpByPlatNo instead picks by 1-based index, and
 * generateRadom makes random keys for main.
 */
package com.galtaro.hf.utils.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 
 *         功能说明：负载均衡算法工具类
 * 
 */
public class RatioUtils {
	/**
	 * Builds length nines, e.g. 4 gives 9999; length 10 or more overflows int and length 0 or less
	 * leaves an empty string, both throwing NumberFormatException.
	 */
	public static int generateMath(int length) {
		String base = "";
		if (length>0) {
			for (int i=0;i<length;i++) {
				base += "9";
			}
		}
		return Integer.parseInt(base);
	}

	public static int generateRadom(int length) {
		int intCount = 0;
		try {
			// nextInt returns 0 to bound-1 and values under 1000 are shifted up by 1000, so length
			// 8 yields 1000 to 99999998; an overflowing length is retried one digit shorter.
			intCount = new Random().nextInt(generateMath(length));
			if (intCount<1000) {
				intCount += 1000;
			}
			return intCount;
		} catch (NumberFormatException e) {
			return generateRadom(length-1);
		}
	}
	
	/**
	 * 访问业务http请求字符串，根据比率格式化成map返回
	 * @param ips 192.168.0.0|192.168.0.1|.....
	 * @param ports 80|80|80|80|.....
	 * @param ratios 6|3|.....
	 * @return 
	 */
	public static Map<String,String> getIpPortMap(String ips,String ports,String ratios) {
		Map<String,String> map = new HashMap<String,String>(); 
		try {
			String[] ipArray = ips.split("\\|");
			String[] portArray = ports.split("\\|");
			String[] ratioArray = ratios.split("\\|");
			int i=0,k=0;
			// Ratios 6|3|1 map keys 0-5 to the first pair, 6-8 to the second and 9 to the third;
			// an error such as too few ips leaves the map partly filled.
			for (String ratio:ratioArray) {
				for(int j=0;j<Integer.parseInt(ratio);j++) {
					map.put(String.valueOf(i+j), ipArray[k]+"|"+portArray[k]);
				}
	            i+=Integer.parseInt(ratio);
	            k++;
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	public static String getHash(String hashvalue) {
		int hashcode = Math.abs(hashvalue.hashCode());
		// Keeps the last decimal digit, so lookups only use keys 0 to 9; ratios summing to under
		// 10 leave digits unmapped, and getDistinct then returns null.
		return String.valueOf(hashcode).substring(String.valueOf(hashcode).length()-1);
	}
	
	public static String getDistinct(String ips,String ports,String ratios,String hashvalue) {
		String returnValue = "";
		if (StringUtils.isBlank(ips)||StringUtils.isBlank(ports)||StringUtils.isBlank(ratios)
				||StringUtils.isBlank(hashvalue)) {
			return returnValue;
		}
		Map<String,String> map = getIpPortMap(ips,ports,ratios);
		String hash = getHash(hashvalue);
		returnValue = map.get(hash);
		return returnValue;
	}
	
	/**
	 * 根据平台号接入相应机器
	 * @param ips
	 * @param ports
	 * @param platNoStr
	 * @return
	 */
	public static String getHostIpByPlatNo(String ips,String ports,String platNoStr) {
		String returnValue = "";
		if (StringUtils.isBlank(ips)||StringUtils.isBlank(ports)||StringUtils.isBlank(platNoStr)) {
			return returnValue;
		}
		try {
			int platNo = Integer.valueOf(platNoStr);
			String[] ipArray = ips.split("\\|");
			String[] portArray = ports.split("\\|");
			if (platNo <= ipArray.length && platNo <= portArray.length && platNo >= 1) {
				returnValue = ipArray[platNo-1]+"|"+portArray[platNo-1];
			}
		} catch (Exception e) {
		}
		return returnValue;
	}
	
	public static void main(String[] args) {
		for(int c=0; c<1; c++) {
			int i=0,j=0,k=0;
			for(int h=0;h<100000;h++) {
				String orderid = String.valueOf(generateRadom(8));
				System.out.println("OrderId:"+orderid);
				String ipport = getDistinct("192.168.2.1|192.168.2.2|192.168.2.3", "8080|8088|8083", "6|3|1", orderid);
				if (ipport.equals("192.168.2.1|8080")) {
					i++;
				} else if (ipport.equals("192.168.2.2|8088")) {
					j++;
				} else if (ipport.equals("192.168.2.3|8083")) {
					k++;
				}
			}
			System.out.println("192.168.2.1:8080   "+i);
			System.out.println("192.168.2.1:8088   "+j);
			System.out.println("192.168.2.1:8083   "+k);
			System.out.println("---------------------");
		}
	}
}
