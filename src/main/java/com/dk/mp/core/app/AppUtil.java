/*
 * Opens an app chosen by the user in one of three ways: launching an installed package by name,
 * showing its url in HttpWebActivity, or starting a native Activity looked up from a fixed table
 * of ids. checkApp picks the route, and when a stored lock flag for the app is set it sends url,
 * title and id to CheckAppActivity instead. Every launch goes through the Activity given to the
 * constructor. startActivity and checkApp print and swallow any exception, so callers never see a
 * failure.
 */
package com.dk.mp.core.app;

import android.app.Activity;
import android.content.Intent;

import com.dk.mp.core.activity.HttpWebActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.StringUtils;

public class AppUtil {
	/**
	 * Used both to resolve class names and to start every Intent, so it must be non-null before
	 * any method is called.
	 */
	private Activity context;

	public AppUtil(Activity context) {
		this.context = context;
	}

	/**
	 * 根据应用id跳转原生Activity
	 */
	public void startActivity(String id) {
		Logger.info("跳转id=====" + id);
		// The id is compared by exact string equality, so a null id matches nothing. The four ids
		// 4200000 to 4500000 all resolve to EmailReceiveActivity and add no extra, so the Intent
		// built for each of them is identical. Target classes are named as strings and are only
		// resolved when the Intent is started.
		try {
			Intent intent = new Intent();
			if ("60000".equals(id)) { // 校园地图
				intent.setClassName(context,
						"com.dk.mp.apps.map.SchoolMapActivity");
			} else if ("1500000".equals(id)) { // 查询工资
				intent.setClassName(context,
						"com.dk.mp.apps.querysalary.SalaryActivity");
			} else if ("200000".equals(id)) { // 校园风景
				intent.setClassName(context,
						"com.dk.mp.apps.schoolscenery.ui.SchSceneryTypeActivity");
			} else if ("3600000".equals(id)) { // 选课统计
				intent.setClassName(context,
						"com.dk.mp.apps.coursestats.CoursestatsTabActivity");
			} else if ("2400000".equals(id)) { // 显示当前学生考试申请信息
				intent.setClassName(context,
						"com.dk.mp.apps.examapply.ExamListActivity");
			} else if ("3000000".equals(id)) { // 查询预算
				intent.setClassName(context,
						"com.dk.mp.apps.executebudget.ExecutebudgetMainActivity");
			} else if ("1800000".equals(id)) { // 用于显示学生相关考试安排
				intent.setClassName(context,
						"com.dk.mp.apps.exam.ExamActivity");
			} else if ("2000000".equals(id)) { // 用于查询教师经历
				intent.setClassName(context,
						"com.dk.mp.apps.teachinfo.TeachInfoActivity");
			} else if ("3100000".equals(id)) { // 教师黄页
				intent.setClassName(context,
						"com.dk.mp.apps.contacts.ContactsTabActivity");
			}

			else if ("3400000".equals(id)) { // 查询招聘信息
				intent.setClassName(context,
						"com.dk.mp.apps.employment.EmploymentActivity");
			}

			else if ("3800000".equals(id)) { // 班级黄页
				intent.setClassName(context,
						"com.dk.mp.apps.classyellowpage.ClassYellowpageActivity");
			}

			else if ("800000".equals(id)) { // 离校统计
				intent.setClassName(context,
						"com.dk.mp.apps.leaveschstats.LevaeStatsActivity");
			}
			else if ("700000".equals(id)) { // 离校
				intent.setClassName(context,
						"com.dk.mp.apps.leavesch.LeaveSchActivity");
			} else if ("3700000".equals(id)) { // 用于显示学生图书馆账号信息
				intent.setClassName(context,
						"com.dk.mp.apps.library.ui.LibraryActivity");
			} else if ("3300000".equals(id)) { // 缴费统计信息
				intent.setClassName(context,
						"com.dk.mp.apps.paymentcount.PaymentCountActivity");
			} else if ("3200000".equals(id)) { // 缴费详细信息
				intent.setClassName(context,
						"com.dk.mp.apps.paymentdetail.PaymentDetailMainActivity");
			} else if ("1700000".equals(id)) { // 评价教师
				intent.setClassName(context,
						"com.dk.mp.apps.queryevalteacher.ValTeacherActivity");
			}

			else if ("500000".equals(id)) { // 迎新信息（类型统计）
				intent.setClassName(context,
						"com.dk.mp.apps.welstats.WelcomeStatsActivity");
			} else if ("600000".equals(id)) { // 迎新信息(学生)
				intent.setClassName(context,
						"com.dk.mp.apps.welstudent.ui.WelStuActivity");
			}

			else if ("2100000".equals(id)) { // 获取当前学生助教信息
				intent.setClassName(context,
						"com.dk.mp.apps.auxiliaryteach.AuxiliaryTeachActivity");
			}

			else if ("2200000".equals(id)) { // 选课信息
				intent.setClassName(context,
						"com.dk.mp.apps.coursechoose.CoursechooseTabActivity");
			}

			else if ("3500000".equals(id)) { // 校园公交
				intent.setClassName(context,
						"com.dk.mp.apps.bus.BusLinesActivity");
			} else if ("400000".equals(id)) { // 查询成绩
				intent.setClassName(context,
						"com.dk.mp.apps.queryscore.ui.ScoreMainActivity");
			} else if ("1100000".equals(id)) { // 学校简介
				intent.setClassName(context,
						"com.dk.mp.apps.schiofo.SchIntroTabActivity");
			} else if ("900000".equals(id)) { // 学生黄页
				intent.setClassName(context,
						"com.dk.mp.apps.yellowpage.YellowPageActivity");
			} else if ("100000".equals(id)) { // 校内新闻
				intent.setClassName(context,
						"com.dk.mp.apps.news.NewsTabActivity");
			} else if ("1200000".equals(id)) { // 校园通知
				intent.setClassName(context,
						"com.dk.mp.apps.notice.NoticeListActivity");
			} else if ("1600000".equals(id)) {// 查询课表
				intent.setClassName(context,
						"com.dk.mp.apps.curriculum.ui.CurriculumActivity");
			} else if ("1300000".equals(id)) {// 校园卡
				intent.setClassName(context,
						"com.dk.mp.apps.schoolcard.ui.CardActivity");
			} else if ("1900000".equals(id)) {// 监考
				intent.setClassName(context,
						"com.dk.mp.apps.invigilate.InvigilateActivity");
			} else if ("666666".equals(id)) {// 教师教务
				intent.setClassName(context,
						"com.dk.mp.apps.teachinfo.TeachingTabActivity");
			} else if ("888888".equals(id)) {// 失物招领
				intent.setClassName(context,
						"com.dk.mp.apps.lose.activity.MainActivity");
			} else if ("65357".equals(id)) {// 后勤学生
				intent.setClassName(context,
						"com.dk.mp.apps.student.StudentActivity");
			} else if ("3900000".equals(id)) { // OA办公系统
				intent.setClassName(context,
						"com.dk.mp.apps.oa.activity.MainActivity");
			} else if ("4000000".equals(id)) { // 日程
				intent.setClassName(context,
						"com.dk.mp.apps.schedule.activity.ScheduleMain");
			} else if ("909090".equals(id)) {// 校园闲管家
				intent.setClassName(context,
						"com.dk.edu.fleamarket.ui.MainActivity");
			} else if ("4100000".equals(id)) { // 教务新闻
				intent.setClassName(context,
						"com.dk.mp.apps.collegenews.NewsListActivity");
			} else if ("4200000".equals(id)) { // 收件箱
				intent.setClassName(context,
						"com.dk.mp.apps.email.activity.EmailReceiveActivity");
			} else if ("4300000".equals(id)) { // 已发送
				intent.setClassName(context,
						"com.dk.mp.apps.email.activity.EmailReceiveActivity");
			} else if ("4400000".equals(id)) { // 草稿箱
				intent.setClassName(context,
						"com.dk.mp.apps.email.activity.EmailReceiveActivity");
			} else if ("4500000".equals(id)) { // 已删除
				intent.setClassName(context,
						"com.dk.mp.apps.email.activity.EmailReceiveActivity");
			} else if ("4600000".equals(id)) { // 待办
				intent.setClassName(context,
						"com.dk.mp.apps.todo.activity.ListActivity");
			}
			// setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK rather than adding
			// to them.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// A class name that cannot be resolved makes startActivity throw, and the exception is
			// only printed here.
			e.printStackTrace();
		}
	}

	/**
	 * 打开应用：外部apk、加锁校验、url或原生Activity
	 */
	public void checkApp(App app) {
		// A non-empty package name decides the route on its own and skips the lock check. Only
		// after that are the lock flag, then the url, then the native id consulted.
		try {
			Logger.info(app.getName() + " " + app.getUrl());
			if (StringUtils.isNotEmpty(app.getPackageName())) {
				ApkManager.startApkActivity(context, app.getPackageName());
			} else {
				CoreSharedPreferencesHelper helper = new CoreSharedPreferencesHelper(
						context);
				// The lock flag is stored per app under "lock_" plus its id, for example
				// "lock_4600000". Only a missing value or the exact string "false" counts as
				// unlocked. "true" or any other text sends the app to CheckAppActivity.
				String value = helper.getValue("lock_" + app.getId());
				// 判断是否加锁
				if (value == null || "false".equals(value)) {
					// 是否配置了url
					if (StringUtils.isNotEmpty(app.getUrl())) {
						// url传参
						if ("60000".equals(app.getId())) {
							// 跳转地图 隐藏标题
							startUrlActivity(app.getUrl(), app.getName(), true);
						} else {
							// Every url app other than id 60000 keeps its title bar.
							startUrlActivity(app.getUrl(), app.getName(), false);
						}
					} else {
						// 跳转原生Activity
						startActivity(app.getId());
					}
				} else {
					// 加锁
					Intent intent = new Intent(context, CheckAppActivity.class);
					// The url is passed as is, even when it is null or empty, and the id travels
					// with it.
					intent.putExtra("url", app.getUrl());
					intent.putExtra("title", app.getName());
					intent.putExtra("id", app.getId());
					context.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动url
	 */
	public void startUrlActivity(String url, String title, boolean hide) {
		// Exceptions are not caught here. When this method is called from checkApp, that method's
		// catch absorbs them. Other callers must handle them themselves.
		Intent intent = new Intent(context, HttpWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("hideTitle", hide);
		context.startActivity(intent);
	}

}
