/*
 * Wraps android.util.Log behind one process-wide stage value. Every method writes only while
 * currentStage is DEVELOP (0) and does nothing for any other value. Overloads without a tag use
 * "DD", while info uses the caller's simple class name. currentStage starts at DEVELOP, so output
 * stays on until setCurrentStage changes it.
 */
package com.app.dingdong.client.util;

import android.util.Log;

public final class DDLog {
	private static final String TAG = "DD";
	/**
	 * Shared by every caller, so one setCurrentStage call switches logging for the whole app.
	 */
	private static int currentStage = 0;
	
	private DDLog(){}
	
	public final static int DEVELOP = 0 ;
	public final static int DEBUG = 1 ;
	public final static int BATE = 2 ;
	public final static int RELEASE = 3 ;
	
	public static int getCurrentStage() {
		return currentStage;
	}

	/**
	 * No range check: any value other than 0 silences all methods here.
	 */
	public static void setCurrentStage(int currentStage) {
		DDLog.currentStage = currentStage;
	}

	public static void i(String msg){
		i(TAG,msg);
	}
	
	public static void i(String tag,String msg){
		switch(currentStage){
		case DEVELOP:
			Log.i(tag, msg);
			break;
		}
	}
	
	public static void i(String msg,Throwable tr){
		switch(currentStage){
		case DEVELOP:
			Log.i(TAG, msg, tr);
			break;
		}
	}
	
	public static void w(String msg){
		w(TAG,msg);
	}
	
	public static void w(String tag,String msg){
		switch(currentStage){
		case DEVELOP:
			Log.w(tag, msg);
			break;
		}
	}
	
	public static void w(String msg,Throwable tr){
		switch(currentStage){
		case DEVELOP:
			Log.w(TAG, msg, tr);
			break;
		}
	}
	
	public static void d(String msg){
		d(TAG,msg);
	}
	
	public static void d(String tag,String msg){
		switch(currentStage){
		case DEVELOP:
			Log.d(tag, msg);
			break;
		}
	}
	
	public static void d(String msg,Throwable tr){
		switch(currentStage){
		case DEVELOP:
			Log.d(TAG, msg, tr);
			break;
		}
	}
	
	public static void e(String msg){
		e(TAG,msg);
	}
	
	public static void e(String tag,String msg){
		switch(currentStage){
		case DEVELOP:
			Log.e(tag, msg);
			break;
		}
	}
	
	/**
	 * Routes through the tagged overload with the default tag, unlike the other Throwable
	 * overloads, which call Log directly.
	 */
	public static void e(String msg,Throwable tr){
		e(TAG,msg, tr);
	}
	
	public static void e(String tag,String msg,Throwable tr){
		switch(currentStage){
		case DEVELOP:
			Log.e(tag, msg, tr);
			break;
		}
	}
	
	public static void v(String msg){
		v(TAG,msg);
	}
	
	public static void v(String tag,String msg){
		switch(currentStage){
		case DEVELOP:
			Log.v(tag, msg);
			break;
		}
	}
	
	public static void v(String msg,Throwable tr){
		switch(currentStage){
		case DEVELOP:
			Log.v(TAG, msg, tr);
			break;
		}
	}
	
	public static void info(String log){
		info(DDLog.class,log);
	}
	/**
	 * Null class, null log or empty log return before the stage is checked. The DEBUG, BATE and
	 * RELEASE branches are empty. For example, info(DDLog.class, "x") logs "x" under tag "DDLog"
	 * only in DEVELOP.
	 */
	public static void info(Class<?> clazz,String log){
		if(clazz == null)return ;
		if(log == null || "".equals(log))return ;
		switch(currentStage){
		case DEVELOP:
			Log.i(clazz.getSimpleName(), log);
			break;
		case DEBUG:
			
			break;
		case BATE:
			
			break;
		case RELEASE:
			
			break;
		}
	}
}
