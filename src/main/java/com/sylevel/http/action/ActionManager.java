/*
 * Records page-enter, page-leave and function events as JSON lines appended to hourly log files on
 * external storage. register and unregister share a static map of ActionView records keyed by
 * module, plus a list of view simple names. unregister always removes the last name, whatever the
 * module, so calls are expected to nest like a stack. put and putAction serialize with Gson and
 * write only while isUpload is false. writeFile picks the first file for the current hour that is
 * not over 450 KB, and creates the log folder first if storage is mounted.
 */
package com.sylevel.http.action;

import android.app.Fragment;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ActionManager {

	public static final String EVENTID_APP_START = "appStart";
	public static final String EVENTID_BG_TO_FG = "bgToFg";// 程序从后台切换到前台
	public static final String EVENTID_TO_BG = "toBg";// 程序切换到后台
	public static final String EVENTID_NETWORK_CHANGE = "networkChange";
	public static final String EVENTID_FIRST_START = "firstStart";// 第一次启动
	public static final String EVENTID_API_ERROR = "apiError";
	public static final String EVENTID_EXIT = "exit";
	public static final String EVENTID_CARSH = "crash";
	/**
	 * Holds the time of the last put or putAction call.
	 */
	private static long network_lenght;
	/**
	 * 记录上个页面传过来的字段
	 */
	public static String fromView ;
	public static boolean exit = false;
	public static String appdirname ="wifi12306";
	/**
	 * These paths are built once, at class load, from the external storage root.
	 */
	public static String dir_appname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+appdirname;
	public static String dir_applog = dir_appname + "/log";
	public static String SX_STRING_USERACTION_FOLDER = dir_applog
			+ "/UserEventFile/";
	/**
	 * Holds the simple class names of registered views in registration order; unregister removes
	 * the last one.
	 */
	private static ArrayList<String> viewUrls = new ArrayList<String>();
	/**
	 * Holds one ActionView per module, reused when the module registers again, so it keeps its
	 * serial id and from-view.
	 */
	private static HashMap<String, ActionView> actionViews = new HashMap<String, ActionView>();
	private static String priEventId;
	// 是否发送日志
	public static boolean isUpload = false;

	// 日志文件的文件名
	private static String fileName = "UserEventFile.log";

	public static File getFile() {
		return new File(SX_STRING_USERACTION_FOLDER);
	}

	public static void register(Object view, String module, String title,
                                String viewParam, String fromViewParam) {
		// Passes "enter" as the event id.
		register(view, "enter", module, title, viewParam, fromViewParam);

	}

	public static void register(Object view, String eventId, String module,
                                String title, String viewParam , String fromViewParam) {
		ActionView info = null;
		// A module seen before keeps its earlier ActionView. Only a new module records where it
		// came from.
		if (actionViews.containsKey(module)) {
			info = actionViews.get(module);
		} else {
			info = new ActionView(eventId, module);
			// For a Fragment, the from-view is the class name of its host Activity. Otherwise it
			// is the static fromView that callers set.
			if (view instanceof Fragment) {
				info.setFromView(((Fragment) view).getActivity().getClass().getName());

			} else {
				info.setFromView(fromView);
			}
		}
		// Every registration is stored as "enter", and viewStart is reset to now.
		info.setEventId("enter");
		info.setViewStart(System.currentTimeMillis());
		info.setViewName(view.getClass().getName());
		info.setViewParam(viewParam);
		info.setTitle(title);
		info.setFromViewParam(fromViewParam);
		viewUrls.add(view.getClass().getSimpleName());
		actionViews.put(module, info);
		String viewStr = "";
		for (int i = 0; i < viewUrls.size(); i++) {
			viewStr += viewUrls.get(i) + " > ";
		}
		// Wrapped with type "page" and written as one JSON line.
		ActionType action = new ActionType("page", info);
		put(action);
	}

	/**
	 * Activity退出注册模块
	 * 
	 * @param module
	 */
	public static void unregister(String module, String title) {
		// For a module that was never registered nothing is written, but the last view name is
		// still removed.
		if (actionViews != null && actionViews.containsKey(module)) {
			ActionView info = actionViews.get(module);
			info.setTitle(title);
			info.setEventId("leave");
			info.setViewEnd(System.currentTimeMillis());
			ActionType action = new ActionType("page", info);
			put(action);
		}

		// This guard stops the removal from failing when the list is empty.
		if (viewUrls.size() > 0) {
			viewUrls.remove(viewUrls.size() - 1);
		}
	}

	/**
	 * 功能事件
	 * 
	 * @param eventId
	 */
	public static void event(String eventId) {
		// A function event uses type "action" and a plain BaseAction that carries only the event
		// id.
		ActionType actionFun = new ActionType("action",
				new BaseAction(eventId));
		putAction(actionFun);
	}

	public static void putAction(Object actionType) {
		network_lenght = System.currentTimeMillis();
		Gson gson = new Gson();
		// While isUpload is true the event is dropped, not queued.
		if (!isUpload) {
			toFile(gson.toJson(actionType) + "\n");
		}
	}

	public static void put(Object actionType) {
		network_lenght = System.currentTimeMillis();
		Gson gson = new Gson();

		if (!isUpload) {
			toFile(gson.toJson(actionType) + "\n");
		}
	}

	public static void toFile(String content) {
		Log.i("ActionManagerF", content);
		writeFile(content);
	}

	private static void writeFile(String content) {
		// If the folder is missing and storage is not mounted, the event is lost without notice.
		if (!new File(SX_STRING_USERACTION_FOLDER).exists()) {
			if (!creatAppDir()) {
				return;
			}
		}
		// 日志文件存放到SDcard
		SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHH");
		// File names have the form log_android_ + the yyyyMMddHH hour stamp + "_000" + num +
		// ".log", so each hour starts a new set.
		int num = 1;
		File file = new File(SX_STRING_USERACTION_FOLDER,
				"log_android_"
						+ simple.format(System.currentTimeMillis())
						+ "_000"
						+ num + ".log");
		// Integer division decides the rollover. A 461,823-byte file gives 450 and is still used,
		// while 461,824 bytes gives 451 and moves on to "_0002". For num 10 the name becomes
		// "_00010".
		while(file.exists() && file.length() / 1024 > 450 ){
			file = new File(SX_STRING_USERACTION_FOLDER,
					"log_android_"
							+ simple.format(System.currentTimeMillis())
							+ "_000"
							+ ++num + ".log");
		}

		BufferedWriter bw = null;
		String fileContent = content;

		try {
			// The append flag makes each line go to the end of the file. OutputStreamWriter uses
			// the platform default charset.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					file, true)));
			bw.write(fileContent);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 关闭流
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 创建应用日志目录
	 */
	public static boolean creatAppDir() {
		// Returns false only when external storage is not mounted. The mkdirs result is not
		// checked, so true does not prove the folder exists.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String st = SX_STRING_USERACTION_FOLDER;
			File file = new File(st);
			if (!file.exists()) {
				file.mkdirs();
				file.mkdir();
			}
			return true;
		}
		return false;
	}

}
