/*
 * Produces string identifiers from random UUIDs, from the clock plus a counter, or from a
 * zero-padded counter; generateTime and generateIncrement share one counter and lock on the class,
 * so calls to either advance it.
 */
package com.galtaro.hf.utils.persistence.id;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Uuid生成器<br/>
 * 生成18~32为长度的不重复UUID
 * 
 */
public class UuidGenerator {
	// 进行流水的ID
	private static final AtomicInteger intSequence = new AtomicInteger(0);

	/**
	 * 
	 * Description:生成全球唯一标识
	 * @return
	 *
	 */
	public synchronized static String generateUUID(int len) {
		if (len < 18) {
			return null;
		}
		// 生成UUID
		String s = UUID.randomUUID().toString();
		// 去掉“-”符号
		s = s.replace("-", "");
		// The dash-free UUID has 32 characters, so len must be 18 to 32 or substring throws.
		return s.substring(0, len);
	}
	
	/**
	 * 
	 * Description:时间戳号生成唯一号
	 * @return
	 *
	 */
	public synchronized static String generateTime(int len) {
		if (len < 18) {
			return null;
		}
		StringBuffer uid = new StringBuffer(len);
		long key = System.currentTimeMillis();
		// 生长长度
		long base = (long) Math.pow(10d, len - 14);
		int max = (int) ((base * 10) - 1);
		// 步长
		if (intSequence.get() >= max - (int)base) intSequence.set(0);
		// 生成uid
		uid.append(key);
		uid.append(base + intSequence.getAndIncrement());
		return uid.toString();
	}

	/**
	 * 
	 * Description:生成指定长度号
	 * @return
	 *
	 */
	public synchronized static String generateIncrement(int len) {
		if (len < 1 || len > 10) {
			return null;
		}
		StringBuffer uid = new StringBuffer(len);
		// 生长长度
		long base = (long) Math.pow(10d, len);
		int max = (int) (base - 1);
		// 步长
		if (intSequence.get() > max) intSequence.set(0);
		// 生成uid
		uid.append(String.format("%0"+len+"d",intSequence.getAndIncrement()));
		return uid.toString();
	}

	/**
	 * 生成uuid去“-”后的随机单串<br/>
	 * 并发安全
	 * 
	 */
	public static String generateRandomString() {
		String s = UUID.randomUUID().toString();
		s = s.replace("-", "");
		return s;
	}

	/**
	 * 生成容易超过32位的随机串<br/>
	 * 用于需要大量随机串的情况
	 */
	public static String generateRandomString(int len){
		String res = "";
		
		res = generateRandomString();
		
		// Up to 32 the full 32-character string is returned untruncated; len 70 joins three
		// strings and cuts to 70.
		if(len > 32){
			// 超过32位,循环乘串
			while(res.length()<len){
				res += generateRandomString();
			}
			
			res = res.substring(0, len);
		}
		
		return res;
	}
	
	public static void main(String[] args) {

	}
}
