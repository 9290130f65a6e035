/*
 * Sets up process-wide services once at startup and holds shared state for the rest of the app.
 * onCreate configures the global ImageLoader, starts JPush and schedules a repeating broadcast to
 * MyAlarmReceiver. It catches any failure so startup continues, and calls super.onCreate
 * afterwards. A string-keyed map and a login flag live on this single Application instance, and
 * any component can read and write them through the getters and setters.
 */
package com.dk.mp.core.entity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.dk.mp.core.activity.alerm.MyAlarmReceiver;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.ExtendedImageDownloader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于存取全局变量等
 */
public class MpApplication extends Application {
	/**
	 * 远距离传送用，或者全局变量用
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * 启动的时候判断是否登录过
	 */
	private boolean isLogin;

	/**
	 * All three steps share one try, so if the ImageLoader setup throws, JPush init and the alarm
	 * are skipped as well.
	 */
	@Override
	public void onCreate() {
		try {
			initLoadImageUnit();
			JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
			JPushInterface.init(this); // 初始化 JPush
			openBroadcastReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onCreate();
	}

	/**
	 * 初始化网络图加载
	 */
	private void initLoadImageUnit() {
		// The disk cache sits in a directory named after the package plus "/Cache". Limits below:
		// 2*1024*1024 = 2,097,152 bytes in memory, 50*1024*1024 = 52,428,800 bytes and 100 files
		// on disk, and saved images scaled to at most 480x800 as JPEG at quality 75.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),DeviceUtil.getPackage(getApplicationContext())+ "/Cache");
		// 创建配置ImageLoader，设置为全局的配置参数
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCacheExtraOptions(480, 800) // max
																			// width,
																			// max
																			// height，即保存的每个缓存文件的最大长宽
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75) // 设置缓存的详细信息，最好不要设置这个
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1024 * 1024)
				.discCache(new UnlimitedDiscCache(cacheDir)) // 缓存目录
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator()) // 将保存的时候的URI名称用hashCode命名
				.imageDownloader(new ExtendedImageDownloader(this)) // 带https
																	// 网络
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.enableLogging()
				.build();

		// init must run before any ImageLoader display call. Application.onCreate runs before any
		// Activity, which guarantees this.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 开启一个定时广播，每分钟触发一次
	 */
	private void openBroadcastReceiver() {
		// Repeats every 60*1000 = 60000 ms from epoch time 0, which is already past, so the first
		// broadcast fires at once. RTC does not wake the device, so deliveries wait while it
		// sleeps.
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, MyAlarmReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
		alarmManager.setRepeating(AlarmManager.RTC, 0,
				60 * 1000, pi);
	}

	/**
	 * 取出map中的数据
	 * 
	 * @param key
	 * @return
	 */
	public Object getMap(String key) {
		// Values come back as Object and must be cast by the caller, and an absent key gives null.
		return map.get(key);
	}

	/**
	 * 放值，进map中
	 * 
	 * @param key
	 * @param value
	 */
	public void setMap(String key, Object value) {
		// Putting an existing key replaces its earlier value.
		map.put(key, value);
	}

	/**
	 * The flag is held only in memory, so it starts false in every new process unless something
	 * calls setLogin.
	 */
	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
