/*
 * Stateless string helpers. Emptiness checks also treat the text "null" as empty, and isNullString
 * additionally treats "0" as empty. Regex validators cover phone, e-mail, WeChat id, name and
 * web-site input. Other helpers mask phone numbers, format durations, build coloured spans and XOR
 * two strings byte by byte. The validators match the whole input and throw on null, while
 * getPhoneStr and judgeStr check isNull first.
 */
package com.app.dingdong.client.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DDStringUtils {
	
	public static boolean isNullString(String str){
		return isNull(str) || str.equals("0") ;
	}
	
	public static boolean isNull(String str) {
		// "null" is compared after trimming, so " null " counts as empty, but a whitespace-only
		// string does not.
		return TextUtils.isEmpty(str) || "null".equals(str.trim());
	}

	public static SpannableStringBuilder setTextColor(String content,List<Integer> colorlist,Map<Integer,Integer> mapindex){
		
		SpannableStringBuilder style=new SpannableStringBuilder(content);
		
		
		List<Integer> startlist=new ArrayList<Integer>();
		List<Integer> endlist=new ArrayList<Integer>();
		
		// Each entry is a start→end character range, applied in the map's iteration order. With
		// one colour it is reused for every range; otherwise colour i goes to the i-th range, so
		// colorlist needs at least mapindex.size() entries.
		for (Integer key : mapindex.keySet()) {
			startlist.add(key);
			endlist.add(mapindex.get(key));
		}
		
		for(int i=0;i<mapindex.size();i++){
			ForegroundColorSpan redSpan;
			if (colorlist.size()==1) {
				redSpan= new ForegroundColorSpan(colorlist.get(0));
				
			}else {
				 redSpan= new ForegroundColorSpan(colorlist.get(i));
				
			}
			style.setSpan(redSpan, startlist.get(i),endlist.get(i),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
		}
		
		return style;
	}
	
	/**
	 * 验证手机号
	 */
	public static boolean isMobileNumber(String mobile) {
		// Exactly eleven digits, the first being 1.
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}
	/**
	 * 验证邮箱
	 */
	public static boolean isEmailNum(String email) {
		// \w allows only letters, digits and underscore, so dots or hyphens before the final
		// suffix fail. The suffix is one or two parts of 2–3 characters, such as ".cn" or
		// ".co.uk".
		String str = "^\\w+@\\w+\\.(\\w{2,3}|\\w{2,3}\\.\\w{2,3})$";
		return Pattern.matches(str, email);
	}
	
	/**
	 * 判断是不是 数字和英文和中文组成的
	 */
	public static boolean isCommonString(String input){
        // The CJK ideograph range plus \w; spaces and punctuation fail.
        String pattern = "^[\\u4e00-\\u9fa5\\w]+$";
        return Pattern.matches(pattern, input);
    }
	
	public static boolean isCompanyName(String input){
        String pattern = "^[\\u4e00-\\u9fa5()\\w]+$";
        return Pattern.matches(pattern, input);
    }
	
	/**
	 * 验证微信号：字母、数字或下划线，至少5位
	 */
	public static boolean isWeixin(String input){
        String pattern = "^[a-zA-Z\\d_]{5,}$";
        return Pattern.matches(pattern, input);
    }
	
	public static boolean isWebSite(String input){
        // The second alternative accepts any non-empty string without whitespace.
        String compile = "^[a-zA-z]+://[^\\s]*$|^[^\\s]+$";
        return Pattern.matches(compile, input);
    }
	
	public static String getPhoneStr(String input){
		if(isNull(input)){
			input="";
		}else{
			if(isMobileNumber(input)){
				// Only valid mobiles are masked, e.g. "1" followed by digits d1–d10 keeps the
				// first three and last four: "1ab****ghij". Null or "null" becomes "", and
				// anything else is returned as is.
				String first = input.substring(0, 3);
				String last = input.substring(7, 11);
				input = first+"****"+last;
			}
		}
		return input;
	}
	
	public static String getDurationString(int duration) {
		
		String durationString;
		if (duration < 0)
			durationString = "";
		else {
			// Splits seconds with no zero padding: 59 → 59″, 125 → 2′5″, 3725 → 1:2′5″.
			int ss = duration % 60;
			duration /= 60;

			int mm = duration % 60;
			duration /= 60;

			int hh = duration;
			if (hh == 0) {
				if (mm == 0) {
					durationString = String.format("%s″", ss);
				} else {
					durationString = String.format("%s′%s″", mm, ss);
				}
			} else {
				durationString = String.format("%s:%s′%s″", hh, mm, ss);
			}
		}
		return durationString;
	}
	
	/**
	 * 判断两个字符串 和 是否为空 和 字符是否相同
	 * 
	 * @param str1
	 * @param str2
	 */
	static public boolean judgeStr(String str1, String str2) {
		if (isNull(str1))
			return false;
		if (isNull(str2))
			return false;
		// Both sides are trimmed, so " a" and "a " match. If either side is empty or "null", the
		// result is false, even when both are.
		if (str1.trim().equals(str2.trim()))
			return true;
		else
			return false;
	}
	
	// 任意两个字符串异或
	static public String twoStringXor(String p, String k) {
		// Uses the default charset. Only the overlapping prefix is XORed; the rest of the longer
		// input is copied, so bytes {1,2,3} with {1} give {0,2,3}. The result is decoded back with
		// that charset.
		byte[] pbyte = p.getBytes();
		byte[] kbyte = k.getBytes();
		byte[] longbyte = null;
		byte[] shortbyte = null;

		if (pbyte.length >= kbyte.length) {
			longbyte = pbyte;
			shortbyte = kbyte;
		} else {
			longbyte = kbyte;
			shortbyte = pbyte;
		}

		byte[] xorstr = new byte[longbyte.length];
		int i = 0;
		for (; i < shortbyte.length; i++) {
			xorstr[i] = (byte) (shortbyte[i] ^ longbyte[i]);
		}

		for (; i < longbyte.length; i++) {
			xorstr[i] = longbyte[i];
		}

		return new String(xorstr);
	}
}
