/*
 * Sets up the app's shared services once per process and hands them to the rest of the app.
 * onCreate starts the image loaders, the request cache, JPush and the FX168 client, writes default
 * preferences on first run, reads the device id and creates the cache folders. Those steps run in
 * order, because getDeviceId reads what setupDefaults wrote and DelCache needs the folders
 * initcachedir set. The static getApp returns null until onCreate runs. Other members read and
 * write preference flags, keep a Java-serialized UserInfo as Base64 in its own preferences file,
 * and empty the caches.
 */
package com.pellato;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.pellato.db.SQLHelper;
import com.pellato.error.FX168Exception;
import com.pellato.interpolator.FileUtil;
import com.pellato.preferences.Preferences;
import com.pellato.types.UserInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import in.srain.cube.Cube;
import in.srain.cube.request.RequestCacheManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;

public class FX168Application extends Application {
	/**
	 * Assigned in onCreate; getSQLHelper also builds its helper from this field.
	 */
	private static FX168Application mAppApplication;
	/**
	 * Read once in onCreate from Preferences.getDeviceId and exposed through getTelephonyDeviceId.
	 */
	private String DeviceId;// 设备id
	private SharedPreferences mPrefs; // 首选项
	/**
	 * The installed versionName, given to FX168.createHttpApi and compared in CompareVersions.
	 */
	private String mVersion = null; // 版本号
	/**
	 * Empty means no server version is known yet, which makes CompareVersions return false.
	 */
	private String ServicesVersion = ""; // 版本对比

	private FX168 fx168 = null;
	/**
	 * Null until initcachedir runs; cachecal is only set through its setters.
	 */
	private File cacheDir = null, cacheNCDir = null, cacheNCIMGDir = null,
			cacheNLDir = null,cachecal = null;
	private File cacheHomeDir = null;

	public File getCachecal() {
		return cachecal;
	}

	public void setCachecal(File cachecal) {
		this.cachecal = cachecal;
	}

	private TelephonyManager telephonemanage;// 获取手机硬件信息

	public void onCreate() {
		super.onCreate();
		// Runs before mAppApplication is assigned, so it must rely only on the context passed to
		// it.
		initImageLoader(getApplicationContext());
		mAppApplication = this;
		Fresco.initialize(this);
		// cube-sdk: every CacheAbleRequest needs the request cache
		Cube.onCreate(this);
		// The request cache lives in the internal cache folder under "request-cache", with both
		// size arguments 1024 * 10 = 10240.
		RequestCacheManager.init(this, new File(getCacheDir(), "request-cache").getPath(), 1024 * 10, 1024 * 10);
		telephonemanage = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		mVersion = getVersionString(this);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults are written only when the default preferences file is missing, before the
		// device id is read below.
		if (checkIfIsFirstRun()) {
			Preferences.setupDefaults(mPrefs, telephonemanage);
		}
		DeviceId = Preferences.getDeviceId(mPrefs, telephonemanage);
		// Must run before DelCache or the cache getters are used; until then those fields are
		// null.
		initcachedir();
		// A failure is only printed, so fx168 stays null and getFx168 then returns null.
		try {
			loadFX168();
		} catch (FX168Exception e) {
			e.printStackTrace();
		}
		// 初始化jpush
		JPushInterface.init(this);
		JPushInterface.setDebugMode(true);
		Set<String> tag = new HashSet<String>();
		tag.add("android2");
		JPushInterface.setTags(getApplicationContext(), tag, null);
	}

	public SharedPreferences getmPrefs() {
		return mPrefs;
	}

	public String getmVersion() {
		return mVersion;
	}

	public String getServicesVersion() {
		return ServicesVersion;
	}

	public void setServicesVersion(String servicesVersion) {
		ServicesVersion = servicesVersion;
	}

	public String getTelephonyDeviceId() {
		return DeviceId;
	}

	public boolean IsFirstRun() { // 判断是否是第一次运行
		// A missing key reads as true.
		return mPrefs.getBoolean("IsFirstRun", true);
	}

	public void setIsFirstRun(boolean mIsFirstRun) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean("IsFirstRun", mIsFirstRun);
		// commit writes synchronously; its boolean result is ignored.
		edit.commit();
	}

	public boolean IsNightDay() { // 判断是否是夜间模式
		return mPrefs.getBoolean("IsNightDay", true);
	}

	public void setIsNightDay(boolean mIsNightDay) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean("IsNightDay", mIsNightDay);
		edit.commit();
	}

	public boolean IsFontSize() { // 判断是否是字体大小
		return mPrefs.getBoolean("IsFontSize", true);
	}

	public void setIsFontSize(boolean mIsFontSize) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean("IsFontSize", mIsFontSize);
		edit.commit();
	}

	public File getCacheNCDir() {
		return cacheNCDir;
	}

	public void setCacheNCDir(File cacheNCDir) {
		this.cacheNCDir = cacheNCDir;
	}

	public File getCacheNCIMGDir() {
		return cacheNCIMGDir;
	}

	public void setCacheNCIMGDir(File cacheNCIMGDir) {
		this.cacheNCIMGDir = cacheNCIMGDir;
	}

	public void setCacheNLDir(File cacheNLDir) {// 要闻的缓存
		this.cacheNLDir = cacheNLDir;
	}

	public File getCacheNLDir() {
		return cacheNLDir;
	}

	public void setcachecal(File cachecal) {
		this.cachecal = cachecal;
	}

	public File getcachecal() {
		return cachecal;
	}

	//判断服务是否开启
	public boolean isServiceRunning(final String className) {
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service the system will report.
		int length = Integer.MAX_VALUE;
		boolean isRunning = false;
		List<ActivityManager.RunningServiceInfo> serviceList = manager
				.getRunningServices(length);

		// An empty list gives false at once; otherwise the loop needs an exact match on the fully
		// qualified class name.
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	// 获取版本号
	private String getVersionString(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			// The package name is fixed here; if it is not found, the RuntimeException below ends
			// onCreate.
			pi = pm.getPackageInfo("com.pellato", 0);
			// String.valueOf turns a null versionName into the text "null".
			return String.valueOf(pi.versionName);
		} catch (PackageManager.NameNotFoundException nnfe) {
			throw new RuntimeException(nnfe);
		}
	}

	// 检测时候第一次运行
	@SuppressLint("SdCardPath")
	private boolean checkIfIsFirstRun() {
		// The default preferences XML lives at this fixed path for this package, so its absence
		// means no preference has been saved yet.
		File file = new File("/data/data/com.pellato/shared_prefs/"
				+ "com.pellato_preferences.xml");
		if (file.exists()) {
			return false;
		} else
			return true;
	}

	public boolean CompareVersions() {
		// Returns true only when a server version is set and differs from the installed one: "2.1"
		// against "2.0" gives true, while "" or an equal string gives false.
		if (!ServicesVersion.equals("")) {
			String softwareversion = getVersionString(this);
			if (!softwareversion.equals(ServicesVersion)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private void loadFX168() throws FX168Exception {
		// The HTTP API is built with the version string, and both use the application context, not
		// the activity.
		fx168 = new FX168(FX168.createHttpApi(getApplicationContext(), mVersion), getApplicationContext());
	}

	public FX168 getFx168() {
		return fx168;
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public void initcachedir() {
		// Uses external cache storage when it is mounted and falls back to internal cache storage
		// otherwise.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = getExternalCacheDir();
		} else {
			cacheDir = getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// DelCache empties these four subfolders and the request cache, so any new cache folder
		// must be added there as well.
		cacheNCDir = new File(cacheDir + "/NewsContent");
		cacheNCIMGDir = new File(cacheDir + "/NewsContentImg");
		cacheNLDir = new File(cacheDir + "/NewsList");
		cacheHomeDir = new File(cacheDir + "/Home");
		if (!cacheNCDir.exists()) {
			cacheNCDir.mkdirs();
		}
		if (!cacheNCIMGDir.exists()) {
			cacheNCIMGDir.mkdirs();
		}
		if (!cacheNLDir.exists()) {
			cacheNLDir.mkdirs();
		}
		if (!cacheHomeDir.exists()) {
			cacheHomeDir.mkdirs();
		}

	}

	public static FX168Application getApp() {
		return mAppApplication;
	}

	private SQLHelper sqlHelper;

	/**
	 * Created on the first call and reused after that; onTerminate closes it only if it was ever
	 * made.
	 */
	public SQLHelper getSQLHelper() {
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(mAppApplication);
		}
		return sqlHelper;
	}

	public void onTerminate() {
		if (sqlHelper != null)
			sqlHelper.close();
		super.onTerminate();
	}

	public static void initImageLoader(Context context) {
		// StorageUtils picks this named folder for the disk cache of the universal image loader.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"topnews/Cache");
		Log.d("cacheDir", cacheDir.getPath());
		// Three threads at priority NORM_PRIORITY - 2 = 3; LIFO loads the newest requests first,
		// and file names are MD5 hashes of the URIs.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 设置磁盘缓存无上限
				.discCache(new UnlimitedDiscCache(cacheDir))
				// 打印debug log
				.writeDebugLogs().build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	
	//获取用户信息
	public UserInfo getUserInfo(Context content){
		// Returns null on any failure: when nothing was saved, the empty string decodes to zero
		// bytes, and the ObjectInputStream constructor throws EOFException, which is caught as
		// IOException.
		UserInfo userinfo = null;
		SharedPreferences mPrefs = content.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Reads the same file and key that saveSharedPreferences writes.
		String productBase64  = mPrefs.getString("userinfo", "");
		Log.e("UserInfoLog", productBase64+"999");
		byte[] base64Bytes = Base64.decodeBase64(productBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);

		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			try {
				userinfo = (UserInfo) ois.readObject();
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
		} catch (StreamCorruptedException e1) {
			e1.printStackTrace();
		} catch (OptionalDataException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}  
		return userinfo;
	}
	
	// 保存用户信息
	public void saveSharedPreferences(UserInfo userInfo) {
		// Writes UserInfo with Java serialization and Base64 so getUserInfo can read it back.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(userInfo);
			// Closing first flushes the object stream's buffer, so toByteArray holds the whole
			// object.
			oos.close();
			String productBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
			getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
					.putString("userinfo", productBase64).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 已读新闻ID
	public List<String> getIsReader(Context content) {
		// Ids are stored as one comma-separated string: "12,34" gives ["12","34"], while an empty
		// value gives a list with one empty string.
		String isReader = content.getSharedPreferences("news_reader", Context.MODE_PRIVATE)
				.getString("isReader", "");
		// Copying into an ArrayList gives callers a list that can grow, which Arrays.asList alone
		// cannot.
		return new ArrayList<String>(Arrays.asList(isReader.split(",")));
	}

	// 字体大小：大、中、小
	public String getWordSize(Context content) {
		// Shares the key "size" in the default preferences with setWordSize and falls back to "中".
		return PreferenceManager.getDefaultSharedPreferences(content).getString("size", "中");
	}

	public void setWordSize(String size) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("size", size).commit();
	}

	public Drawable getImage(Context content){
		// Decodes the Base64 text stored under "productImage"; Drawable.createFromStream returns
		// null if the bytes are not an image it can read.
		SharedPreferences mPrefs = content.getSharedPreferences("image", Context.MODE_PRIVATE);
		String productBase64  = mPrefs.getString("productImage", "");
		Log.e("ImageLog", productBase64+"888");
		byte[] base64Bytes = Base64.decodeBase64(productBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		base64Bytes = Base64.decodeBase64(productBase64.getBytes());
		bais = new ByteArrayInputStream(base64Bytes);
		return Drawable.createFromStream(bais, "product_image");
	}
	
	/**
	 * Returns the formatted size measured before deleting, or "0B" when cacheDir is missing. Only
	 * direct entries of the four subfolders are removed, and a subfolder that still has contents
	 * is not removed; the request cache is emptied by cube-sdk itself, so the next lists are asked
	 * anew.
	 */
	public String DelCache(){
		String filesize = "0B";
		if(cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()){
			// The size is measured before anything is deleted, so the text returned is what the
			// cache held.
			filesize =  FileUtil.getInstance().FormetFileSize(FileUtil.getInstance().getFileSize(cacheDir));
			if(cacheNCDir != null && cacheNCDir.exists() && cacheNCDir.isDirectory()){
				for(File item : cacheNCDir.listFiles()){
			        item.delete();
				}
			}
			if(cacheNCIMGDir != null && cacheNCIMGDir.exists() && cacheNCIMGDir.isDirectory()){
				for(File item : cacheNCIMGDir.listFiles()){
			        item.delete();
				}
			}
			if(cacheNLDir != null && cacheNLDir.exists() && cacheNLDir.isDirectory()){
				for(File item : cacheNLDir.listFiles()){
			        item.delete();
				}
			}
			if(cacheHomeDir != null && cacheHomeDir.exists() && cacheHomeDir.isDirectory()){
				for(File item : cacheHomeDir.listFiles()){
			        item.delete();
				}
			}
			// The memory cache is cleared before the disk cache.
			RequestCacheManager.getInstance().clearMemoryCache();
			RequestCacheManager.getInstance().clearDiskCache();
			return filesize;
		}
		else
			return filesize;
	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public String getDate() {
		Date date = new Date();
		// A new formatter is made on each call, using the default locale and time zone: four-digit
		// year, then two-digit month and day, with no separators.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		return df.format(date);
	}

	public String getAdvertisement(String StrAd){
		// Builds an HTML page that loads an external ad script under a GB18030 charset; StrAd is
		// spliced in verbatim three times, as the div id suffix and twice in the script's fill
		// call, so that call can find that div.
		return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=GB18030\"></head><center><body style=\"margin: 0px\"><script type=\"text/javascript\" src=\"http://dup.baidustatic.com/js/zm.js\"></script><div id=\"baidu_dup_"+ StrAd + "\"></div><script type=\"text/javascript\">(BAIDU_DUP=window.BAIDU_DUP||[]).push(['fillAsync','" + StrAd + "','baidu_dup_" + StrAd +"']);</script></body></center></html>";
	}
}
