/*
 * Holds the app's process-wide session and environment state in static fields and keeps the login
 * data in step with DBHelper. The static initializer runs once, on first use of the class. It
 * reads the package's version info and picks the external file and cache directories, falling back
 * to fixed paths under external storage when the app-specific ones are null. It then loads the
 * token, the secret and the user from the database, in that order, because loading the user
 * requires isLogin, which needs the token and secret already set. setToken, setSecret and setUser
 * write through to the database, and clearData empties all three both in memory and in storage.
 * readData dumps device and app diagnostics.
 */
package com.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.base.activity.BaseFrameActivity;
import com.base.application.BaseFrameApplication;
import com.base.model.DBEntity;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.DBHelper;
import com.base.utils.LocalActivityManager;
import com.base.utils.LogUtil;
import com.base.utils.SizeUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 基础信息类
 */
public abstract class BaseInfo implements BaseData {

	/**
	 * 全局-版本名称
	 */
	public static String version_name;

	/**
	 * 全局-版本代码
	 */
	public static long version_code;

	/**
	 * 全局-渠道名称
	 */
	public static String channel_name;

	/**
	 * 全局-文件目录
	 */
	public static File fileDir;

	/**
	 * 全局-缓存目录
	 */
	public static File cacheDir;

	/**
	 * 全局-身份认证
	 */
	public static String token;

	/**
	 * 全局-安全认证
	 */
	public static String secret;

	/**
	 * 全局-用户信息
	 */
	public static User user;

	/**
	 * 全局-每页数目
	 */
	public static final int pageAmount = 16;

	/***********************************************************************/

	static {//静态代码块
        // BaseFrameApplication.getInstance() must already return the running application here,
        // because its package manager and storage directories are queried below.
        LogUtil.i("BaseInfo static");

        //获取Context应用
        Context context = BaseFrameApplication.getInstance();

        // If the package lookup fails, version_name stays null and version_code stays 0. The int
        // versionCode is widened into the long field.
        try {
	        //获取包信息
	        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            //获取版本名称
	        version_name = packageInfo.versionName;
            //获取版本代码
	        version_code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {//捕捉异常
	        //调试版本时
	        if (IS_DEBUG) {
		        //输出错误信息
		        e.printStackTrace();
	        }
        }

		//获取文件目录
		fileDir = context.getExternalFilesDir(null);
		//目录为空时
		if (fileDir == null) {
			//定义文件路径
			String path = "VallaVia";
			//新建文件
			fileDir = new File(Environment.getExternalStorageDirectory(), path);
		}
		//创建文件夹
		boolean mkdirs = fileDir.mkdirs();
		//输出信息
		LogUtil.i("fileDir mkdirs：" + mkdirs);

		//获取缓存目录
		cacheDir = context.getExternalCacheDir();
		//目录为空时
		if (cacheDir == null) {
			//定义文件路径
			String path = "VallaVia" + File.separatorChar + "Cache";
			//新建文件
			cacheDir = new File(Environment.getExternalStorageDirectory(), path);
		}
		//创建文件夹
		mkdirs = cacheDir.mkdirs();
		//输出信息
		LogUtil.i("cacheDir mkdirs：" + mkdirs);

		//初始化令牌
		initToken();
		//初始化密钥
		initSecret();
		//初始化用户
		initUser();
	}

	/**
	 * The first log line is written in every build; everything after it is printed only when
	 * IS_DEBUG is true. fileDir and cacheDir are read without null checks, which works because the
	 * static initializer always assigns each a File, using the fallback path when needed.
	 */
	public static void readData(BaseFrameActivity activity) {
        LogUtil.e("readData：" + activity.pageName + " - " + activity.className);

        //调试版本时
        if (IS_DEBUG) {
            LogUtil.e("Page Name：" + activity.pageName);
            LogUtil.e("Class Name：" + activity.className);

            //输出版本信息
            LogUtil.e("Version Name：" + version_name);
            LogUtil.e("Version Code：" + version_code);
            LogUtil.e("Channel Name：" + channel_name);

            //输出手机品牌型号
            LogUtil.e("Phone Brand：" + PHONE_BRAND);
            LogUtil.e("Phone Model：" + PHONE_MODEL);
            LogUtil.e("API Version：" + API_VERSION);

            //输出屏幕尺寸
            LogUtil.e("Screen Width：" + SizeUtils.getScreenWidth());
            LogUtil.e("Screen Height：" + SizeUtils.getScreenHeight());
            // Unlike the two screen calls above, the real height is measured through the given
            // activity.
            LogUtil.e("Screen RealHeight：" + SizeUtils.getScreenHeightReal(activity));

            //输出屏幕密度
            LogUtil.e("Screen DensityDpi：" + SizeUtils.getDensityDpi());
            LogUtil.e("Screen Density：" + SizeUtils.getDensity());
            LogUtil.e("Screen DensityScaled：" + SizeUtils.getDensityScaled());

			//输出状态栏高度
			LogUtil.e("Screen statusBarHeight：" + SizeUtils.getStatusBarHeight());

            //输出文件目录信息
            LogUtil.e("FileDir Path：" + fileDir.getAbsolutePath());
            // Both paths are printed as absolute paths, so a fallback directory shows up here
            // under the external storage root.
            LogUtil.e("CacheDir Path：" + cacheDir.getAbsolutePath());

            //获取数据库清单
            List<DBEntity> entityList = DBHelper.getInstance().getEntityList();
            //获取数据库为空
            if (BaseUtils.isEmpty(entityList)) {
                //输出数据库为空
                LogUtil.e("DBEntityList is null");
            } else {
                // Reached only when the list is non-empty; each entity is then logged through its
                // toString.
                LogUtil.e("DBEntityList count: " + BaseUtils.getSize(entityList));
                //输出数据库清单
                for (DBEntity temp : entityList) {
                    LogUtil.e(temp.toString());
                }
            }

            //输出界面信息
            int count = LocalActivityManager.getInstance().getActivityCount();
            // The count is read once, and each index below it is looked up in the manager in turn.
            LogUtil.e("Activity Count：" + count);
			//遍历界面
			for (int i = 0; i < count; i++) {
				Activity activityTemp = LocalActivityManager.getInstance().getActivityByIndex(i);
				String activityName;
				// Pages built on BaseFrameActivity are named by their pageName and className
				// fields. Any other activity falls back to its title plus its fully qualified
				// class name.
				if (activityTemp instanceof BaseFrameActivity) {
					activityName = ((BaseFrameActivity) activityTemp).pageName + " - " + ((BaseFrameActivity) activityTemp).className;
				} else {
					activityName = activityTemp.getTitle().toString() + " - " + activityTemp.getClass().getName();
				}
				LogUtil.e("Activity Name：" + activityName);
			}
        }
	}

    /**
     * Only logs the given activity's page and class name; nothing is stored.
     */
    public static void writeData(BaseFrameActivity activity) {
        LogUtil.e("writeData：" + activity.pageName + " - " + activity.className);
    }

	/**
	 * 初始化令牌
	 */
	private static void initToken() {
		//令牌为空时
		if (BaseUtils.isEmpty(token)) {
			//数据库获取数据
			token = DBHelper.getInstance().getData("key_token", null);
		}
	}

	/**
	 * 设置令牌
	 * @param token 令牌
	 */
	public static void setToken(String token) {
		//设置令牌
		BaseInfo.token = token;
		//数据库写入数据
        DBHelper.getInstance().setData("key_token", token);
    }

	/**
	 * 清除令牌
	 */
	public static void clearToken() {
		//设置令牌为空
		setToken(null);
	}

	/**
	 * 初始化密钥
	 */
	private static void initSecret() {
		//密钥为空时
		if (BaseUtils.isEmpty(secret)) {
			//数据库获取数据
			secret = DBHelper.getInstance().getData("key_secret", null);
		}
	}

	/**
	 * 设置密钥
	 * @param secret 密钥
	 */
	public static void setSecret(String secret) {
		//设置密钥
		BaseInfo.secret = secret;
		//数据库写入数据
        DBHelper.getInstance().setData("key_secret", secret);
    }

	/**
	 * 清除密钥
	 */
	public static void clearSecret() {
		//设置密钥为空
		setSecret(null);
	}

    /**
     * 判断是否登录
     */
    public static boolean isLogin() {
		//令牌和密钥均不为空
		return !BaseUtils.isEmpty(token) && !BaseUtils.isEmpty(secret);
	}

	/**
	 * 检测登录
	 * @param activity 界面
	 */
	public static boolean checkLogin(BaseFrameActivity activity, Class loginClass) {
		//已经登录时
		if (isLogin()) {
			//返回true
			return true;
		} else {//未登录时
			//新建登录页
			Intent intent = new Intent(activity, loginClass);
			//开始请求界面
			activity.startActivityForResult(intent, REQUEST_LOGIN);
		}
		//返回false
		return false;
	}

    /**
     * 清除数据
     */
    public static void clearData() {
        //输出信息
        LogUtil.i("clearData");

		//清除令牌
        clearToken();
        //清除密钥
        clearSecret();
        //清除用户
	    clearUser();
    }

	/**
	 * 初始化用户
	 */
	private static void initUser() {
		//用户为空且已经登录时
		if (user == null && isLogin()) {
			//从数据库获取数据
			user = JSON.parseObject(DBHelper.getInstance().getData("key_user", null), User.class);
			//用户为空时
			if (user == null) {
				//新建用户
				user = new User();
			}
		}
	}

    /**
     * 设置用户
     * @param dataObj 数据对象
     */
    public static void setUser(JSONObject dataObj) {
        //解析数据
        user = JSON.parseObject(dataObj.toString(), User.class);
	    //用户为空时
	    if (user == null) {
		    //新建用户
		    user = new User();
	    }
        //保存用户
	    saveUser();
    }

	/**
	 * 保存用户
	 */
	public static void saveUser() {
		//写入数据库
        DBHelper.getInstance().setData("key_user", JSON.toJSONString(user));
    }

	/**
	 * 清除用户
	 */
	private static void clearUser() {
		//设置用户为空
		user = null;
		//写入数据库
		DBHelper.getInstance().setData("key_user", null);
	}
}
