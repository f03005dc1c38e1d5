/*
 * Central configuration shared by the app: two enums pick the environment and the build type, and
 * the flags derived from them choose the API host and the debug-only behaviour. The base request
 * URL and the page URLs built from it are computed at run time. Other fields come from Android
 * Build values, the application instance, its resources and SizeUtils, so they are fixed for the
 * process once the interface is initialized. Those calls need BaseFrameApplication.getInstance()
 * to return the running application before any such field is first read. The remaining members are
 * request codes passed with startActivityForResult, key strings and two timing values. BaseInfo
 * implements this interface and reads these names unqualified.
 */
package com.base;

import android.os.Build;

import com.base.application.BaseFrameApplication;
import com.base.utils.SizeUtils;

/**
 * 基础资料类
 */
public interface BaseData {

	/************************** 第一步：配置参数 **************************/

	/**
	 * 配置- APP所处环境
	 */
	enum Environ {
		/**
		 * Selecting TEST makes IS_TEST true, which switches URL_HEADER to the test host and so
		 * changes every URL built from URL_REQUEST.
		 */
		TEST,//测试环境
		/**
		 * This is the value Environment_TYPE selects, so IS_TEST is false and the host is
		 * "api.example".
		 */
		FORMAL,//正式环境
	}

	/**
	 * 配置- APP版本
	 */
    enum Version {
        /**
         * Selecting DEBUG makes IS_DEBUG true, which BaseInfo checks before printing stack traces
         * and before its diagnostic dump in readData.
         */
        DEBUG,//调试版
        /**
         * This is the value VERSION_TYPE selects, so IS_DEBUG is false and those debug-only paths
         * are skipped.
         */
        RELEASE,//发行版
    }

	/**
	 * 配置- APP客户端类型
	 */
	String CLIENT_TYPE = "Android";

	/**
	 * 配置- APP所处环境类型
	 */
	Environ Environment_TYPE = Environ.FORMAL;

    /**
     * 配置- APP版本类型
     */
    Version VERSION_TYPE = Version.RELEASE;


	/************************** 第二步：功能参数 **************************/

	/**
	 * 功能- 是否是测试版
	 */
	boolean IS_TEST = (Environment_TYPE == Environ.TEST);

    /**
     * 功能- 是否调试日志版
     */
    boolean IS_DEBUG = (VERSION_TYPE == Version.DEBUG);

	/************************** 第三步：URL参数 **************************/

	/**
	 * URL- APP请求头
	 */
	String URL_HEADER = IS_TEST ? "test-api.example" : "api.example";

	/**
	 * URL- APP请求路径
	 */
	String URL_REQUEST = System.getProperty("app.url.request", "https://" + URL_HEADER);

	String URL_EVENT_DETAIL = URL_REQUEST + "/app/activity/getActivity.html?id=";

	/**
	 * The URL ends with "serviceId=" so a service id can be appended directly. It shares the same
	 * runtime prefix as the event URL.
	 */
	String URL_SERVICE_DETAIL = URL_REQUEST + "/app/service/getServiceById.html?serviceId=";

	/**
	 * This is a complete URL with no trailing query parameter to fill, unlike the two detail URLs
	 * above.
	 */
	String URL_INVITE_RULE = URL_REQUEST + "/app/user/invite.html";

	/************************** 第四步：固定参数 **************************/

	/**
	 * 手机-品牌
	 */
	String PHONE_BRAND = Build.BRAND;

	/**
	 * 手机-型号
	 */
	String PHONE_MODEL = Build.MODEL;

	/**
	 * Android-API版本
	 */
	int API_VERSION = Build.VERSION.SDK_INT;

	/**
	 * APP- 包名
	 */
	String PACKAGE_NAME = BaseFrameApplication.getInstance().getPackageName();

	/**
	 * 资料-授权
	 */
	String AUTHORITY = PACKAGE_NAME + ".FileProvider";


	/************************** 第五步：动态参数 **************************/

	/**
	 * 资料-网络提示
	 */
	String TIPS_NET_ERROR = BaseFrameApplication.getInstance().getResources().getString(R.string.net_error_content);

	/**
	 * 资料-标题栏-图标宽度
	 */
	int TITLE_BAR_ICON_WIDTH = SizeUtils.dpToPx(18);

	/**
	 * 资料-标题栏-图标高度
	 */
	int TITLE_BAR_ICON_HEIGHT = TITLE_BAR_ICON_WIDTH;

	/**
	 * 资料-图片-默认占位颜色
	 */
    int IMAGE_LOADING_PLACEHOLDER = R.color.main_placeholder;

	/**
	 * 资料-图片-默认错误颜色
	 */
    int IMAGE_LOADING_ERROR = R.color.main_placeholder;

	/**
	 * 参数-可视化-注解
	 */
	@interface Visibility {

	}

	/************************** 最后：参数说明 **************************/

	/**
	 * 请求-媒体选择器
	 */
	int REQUEST_MEDIA_SELECTOR = 10001;
	/**
	 * 请求-位置
	 */
	int REQUEST_LOCATION = 10002;
	/**
	 * 请求-WEB浏览
	 */
	int REQUEST_VIEW_WEB = 10003;
	/**
	 * 请求-短文本编辑
	 */
	int REQUEST_TEXT_EDIT_SHORT = 10004;
	/**
	 * 请求-长文本编辑
	 */
	int REQUEST_TEXT_EDIT_LONG = 10005;
	/**
	 * 请求-欢迎页
	 */
	int REQUEST_WELCOME = 10006;
	/**
	 * 请求-登录页
	 */
	int REQUEST_LOGIN = 10007;
	/**
	 * 请求-绑定手机-注册
	 */
	int REQUEST_BIND_PHONE = 10008;
	/**
	 * 请求-地址-列表
	 */
	int REQUEST_ADDRESS_LIST = 10009;
	/**
	 * 请求-地址-编辑
	 */
	int REQUEST_ADDRESS_EDIT = 10010;
	/**
	 * 请求-科室
	 */
	int REQUEST_DEPARTMENT = 10011;
	/**
	 * 请求-订单-时间
	 */
	int REQUEST_ORDER_TIME = 10012;
	/**
	 * 请求-订单-优惠卷
	 */
	int REQUEST_ORDER_COUPON = 10013;
	/**
	 * 请求-订单-编辑
	 */
	int REQUEST_ORDER_EDIT = 10014;
	/**
	 * 请求-订单-详情
	 */
	int REQUEST_ORDER_DETAIL = 10015;
	/**
	 * 请求-订单-取消
	 */
	int REQUEST_ORDER_CANCEL = 10016;
	/**
	 * 请求-订单-评价
	 */
	int REQUEST_ORDER_RATING = 10017;
	/**
	 * 请求-银行-编辑
	 */
	int REQUEST_BANK_EDIT = 10018;

	/**
	 * 请求-权限设置返回码
	 */
	int REQUEST_PERMISSION_SETTING = 16061;
	/**
	 * 请求-图片剪切
	 */
	int REQUEST_PHOTO_CROP = 69;

	/**
	 * 标识-事件
	 */
	String KEY_EVENT = "Event";
	/**
	 * 标识-内容
	 */
	String KEY_CONTENT = "Content";
	/**
	 * 标识-地址
	 */
	String KEY_ADDRESS = "Address";
	/**
	 * 标识-电话
	 */
	String KEY_PHONE = "Phone";
	/**
	 * 标识-地址-全称
	 */
	String KEY_LOCATION_ADDRESS_FULL = "LocationAddressFull";
	/**
	 * 标识-地址-名称
	 */
	String KEY_LOCATION_ADDRESS_NAME = "LocationAddressName";
	/**
	 * 标识-地址-详细
	 */
	String KEY_LOCATION_ADDRESS_DETAIL = "LocationAddressDetail";
	/**
	 * 标识-地址-省/直辖市
	 */
	String KEY_LOCATION_PROVINCE = "LocationProvince";
	/**
	 * 标识-地址-市
	 */
	String KEY_LOCATION_CITY = "LocationCity";
	/**
	 * 标识-地址-区/县
	 */
	String KEY_LOCATION_DISTRICT = "LocationDistrict";
	/**
	 * 标识-地址-纬度
	 */
	String KEY_LOCATION_LAT = "LocationLat";
	/**
	 * 标识-地址-经度
	 */
	String KEY_LOCATION_LNG = "LocationLng";
	/**
	 * 标识-地址-缩放
	 */
	String KEY_LOCATION_ZOOM = "LocationZoom";
	/**
	 * 标识-地址-缩略图
	 */
	String KEY_LOCATION_THUMBNAIL = "LocationThumbnail";
	/**
	 * 标识-返回码
	 */
	String KEY_CODE = "Code";
	/**
	 * 标识-参数
	 */
	String KEY_PARAM = "Param";
	/**
	 * 标识-捆绑
	 */
	String KEY_BUNDLE = "Bundle";
	/**
	 * 标识-订单ID
	 */
	String KEY_ORDER_ID = "OrderId";
	/**
	 * 标识-订单
	 */
	String KEY_ORDER = "Order";
	/**
	 * 标识-护士
	 */
	String KEY_NURSE = "Nurse";
	/**
	 * 标识-护理服务类型
	 */
	String KEY_SERVICE_TYPE = "ServiceType";
	/**
	 * 标识-护理服务详情
	 */
	String KEY_SERVICE_DETAIL = "ServiceDetail";
	/**
	 * 标识-价格
	 */
	String KEY_PRICE = "Price";
	/**
	 * 标识-优惠卷清单
	 */
	String KEY_COUPON_LIST = "CouponList";
	/**
	 * 标识-进度
	 */
	String KEY_PROGRESS = "Progress";
	/**
	 * 标识-标题
	 */
	String KEY_TITLE = "Title";
	/**
	 * 标识-提示
	 */
	String KEY_TIPS = "Tips";
	/**
	 * 标识-描述
	 */
	String KEY_DESCRIPTION = "Description";
	/**
	 * 标识-输入类型
	 */
	String KEY_INPUT_TYPE = "InputType";
	/**
	 * 标识-长度限制
	 */
	String KEY_MAX_LENGTH = "MaxLength";
	/**
	 * 标识-是否可以保存空内容
	 */
	String KEY_CAN_SAVE_NULL_DATA = "CanSaveNullData";
	/**
	 * 标识-URL
	 */
	String KEY_URL = "Url";
	/**
	 * 标识-预览-URL
	 */
	String KEY_PREVIEW_URL = "PreviewUrl";
	/**
	 * 标识-预览-标题
	 */
	String KEY_PREVIEW_TITLE = "PreviewTitle";
	/**
	 * 标识-提示
	 */
	String KEY_HINT = "Hint";
	/**
	 * 标识-是否加急
	 */
	String KEY_IS_URGENT = "isUrgent";
	/**
	 * 标识-限制数量
	 */
	String KEY_LIMIT_COUNT = "LimitCount";
	/**
	 * 标识-是否可以下单
	 */
	String KEY_IS_CAN_ORDER = "isCanOrder";
	/**
	 * 标识-类型
	 */
	String KEY_TYPE = "Type";
	/**
	 * 标识-是否有更多
	 */
	String KEY_HAS_MORE = "hasMore";
	/**
	 * 标识-最后ID
	 */
	String KEY_LAST_ID = "lastId";
	/**
	 * 标识-是否选中
	 */
	String KEY_IS_SELECT = "isSelect";

	/**
	 * 时间-退出
	 */
	int TIME_EXIT = 2000;

	/**
	 * 时间-Banner-自动切换
	 */
	long TIME_BANNER_AUTO_SWITCH = 3000;
}
