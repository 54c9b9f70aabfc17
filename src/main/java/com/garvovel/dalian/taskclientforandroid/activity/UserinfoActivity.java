/*
 * Shows and edits the stored user's profile: sex, job type and birth decade, plus a head image,
 * with the phone number and registration time shown read-only. onCreate starts AMap location
 * updates, which fill the province, city and district fields, and loads local record 1; initview
 * then seeds the sex, job, time and age fields and the highlights from that record. Clicks change
 * those fields, and save copies them into globalUserInfo and sends it, with the head image as
 * Base64, as an editUserInfos WebCommonTask. myHandler takes the reply; on "true" it requests
 * getUserInfo and writes the answer back to local record 1. Gallery and camera results go to
 * cropRawPhoto, and the cropped result is shown and written to disk.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.garvovel.dalian.taskclientforandroid.util.JsonParse;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.garvovel.dalian.taskclientforandroid.util.SystemUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.kobjects.base64.Base64;

// 个人信息页面
public class UserinfoActivity extends Activity implements View.OnClickListener,
		AMapLocationListener {

	/**
	 * Width and height handed to cropRawPhoto for both the gallery and the camera path.
	 */
	private static int output_X = 120;
	private static int output_Y = 120;
	private Button btnSave, btnBack;
	private ImageView ivHeadImage;
	private ImageView male, female;
	private TextView tvworker, tvstudent;
	private ImageView age70, age80, age90, age00;
	private UserInfoManager userMan;
	/**
	 * Loaded once in onCreate. Save writes the edited fields into this same object before sending
	 * it, so it also holds unsaved edits if the request fails.
	 */
	private UserInfo globalUserInfo;
	private UserInfo updateUserInfo;
	// 高德定位
	private LocationManagerProxy mAMapLocationManager;
	// 拍照临时图片
	private static final String IMAGE_FILE_NAME = "ShangXun";

	// 请求码
	private static final int CODE_GALLERY_REQUEST = 0;
	private static final int CODE_CAMERA_REQUEST = 1;
	private static final int CODE_RESULT_REQUEST = 2;

	private TextView phone, RgTime, tvAddress;
	/**
	 * These stay empty until a successful AMap callback. A save before the first fix sends empty
	 * province, city and area.
	 */
	private String strProvice = "";
	private String strCity = "";
	private String strDistic = "";
	/**
	 * Same file that saveBitmap writes when it is given IMAGE_FILE_NAME as the directory name.
	 */
	private static final String IMG_PATH = Environment
			.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME
			+ "/HeadImage.jpg";
	// 信息
	private String sex, age, job, time;
	byte[] imgbytes;
	SystemUtil sUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared by the network check and image conversion in save and by the crop calls in
		// onActivityResult.
		sUtil = new SystemUtil(UserinfoActivity.this);
		setContentView(R.layout.activity_userinfo);
		// 使用高德SDK定位
		mAMapLocationManager = LocationManagerProxy
				.getInstance(UserinfoActivity.this);
		// 参数依次为定位provider、时间间隔、距离间隔（米）、定位监听者
		mAMapLocationManager.requestLocationData("lbs", -1, 10, UserinfoActivity.this);
		userMan = new UserInfoManager(this);
		// The profile is kept under id 1; the getUserInfo handler forces id 1 on update so this
		// read finds the refreshed copy. initview dereferences this record, so it must exist.
		globalUserInfo = userMan.read(1L);
		// Must run after globalUserInfo is loaded, because the widget state is taken from it.
		initview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除定位请求
		mAMapLocationManager.destory();
	}

	// 图片优化：读取大图时及时清理内存
	private Bitmap readBitMap(Context context, int resId) {
		// RGB_565 stores 2 bytes per pixel instead of 4, and the purgeable flags let the system
		// reclaim the pixel memory. Together they cut the cost of the many backgrounds this screen
		// swaps.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			// A failed close is only logged; the decoded bitmap is still returned.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public void initview() {
		// 保存
		btnSave = (Button) findViewById(R.id.btn_userinfo_save);
		btnSave.setOnClickListener(this);
		// 返回
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);

		// 头像
		ivHeadImage = (ImageView) findViewById(R.id.userinfo_headimg);
		// The drawing cache is enabled so that save can copy whatever the head view currently
		// shows, including a freshly cropped photo.
		ivHeadImage.setOnClickListener(this);
		// 得到图片的字节流
		ivHeadImage.setDrawingCacheEnabled(true);

		// 电话号码
		phone = (TextView) findViewById(R.id.tv_phonenumber);
		// 注册时间
		RgTime = (TextView) findViewById(R.id.tv_time);

		// 男
		male = (ImageView) findViewById(R.id.iv_user_male);
		male.setOnClickListener(this);
		// 女
		female = (ImageView) findViewById(R.id.iv_user_female);
		female.setOnClickListener(this);
		// 工作狂
		tvworker = (TextView) findViewById(R.id.tv_workaholic);
		tvworker.setOnClickListener(this);
		// 学生
		tvstudent = (TextView) findViewById(R.id.tv_student);
		tvstudent.setOnClickListener(this);
		// 70后
		age70 = (ImageView) findViewById(R.id.iv_age_70);
		age70.setOnClickListener(this);
		// 80后
		age80 = (ImageView) findViewById(R.id.iv_age_80);
		age80.setOnClickListener(this);
		// 90后
		age90 = (ImageView) findViewById(R.id.iv_age_90);
		age90.setOnClickListener(this);
		// 00后
		age00 = (ImageView) findViewById(R.id.iv_age_00);
		age00.setOnClickListener(this);


		// 选择性别
		if (globalUserInfo.getAPCLIENT_SEX().equals("男")) {
			// Any stored value other than 男 selects the female highlight. The sex, job, time and
			// age fields are seeded here, so save works even when the user clicks nothing.
			male.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic_male_press)));
			female.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic_female)));
			sex = "男";
		} else {
			female.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic_female_press)));
			male.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic_male)));
			sex = "女";
		}
		// 注册时间
		Log.e("时间", globalUserInfo.getREG_TIME());
		// REG_TIME must match yyyy/M/d HH:mm:ss, where a one-digit month or day is accepted. It is
		// shown as yyyy-MM-dd with both zero-padded.
		RgTime.setText(DateToStr(StrToDate(globalUserInfo.getREG_TIME())));
		// 默认手机号码为用注册时数据库中的手机号
		phone.setText(globalUserInfo.getPHONE_CODE());
		// Both 学生 and 学生党 count as student, and job is normalised to 学生党 or 工作狂. Text size 22 in
		// white marks the chosen option, and 14 in gray the other.
		if (globalUserInfo.getOCCU_TYPE().equals("学生") || globalUserInfo.getOCCU_TYPE().equals("学生党")) {// 学生
			tvstudent.setTextSize(22);
			tvstudent.setTextColor(Color.WHITE);
			tvworker.setTextColor(Color.GRAY);
			tvworker.setTextSize(14);
			job = "学生党";
		} else {// 工作狂
			tvworker.setTextSize(22);
			tvworker.setTextColor(Color.WHITE);
			tvstudent.setTextColor(Color.GRAY);
			tvstudent.setTextSize(14);
			job = "工作狂";
		}

		// The birthday maps to a decade; time becomes the first day of that decade and age a code
		// from 1 to 4. For example, a birthday starting 1985 gives "80", time "1980-1-1" and age
		// "2".
		if (TimeCompare(globalUserInfo.getAPCLIENT_BIRTHDAY()).equals("70")) {
			age70.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic70_press)));
			age80.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic80_nor)));
			age90.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic90_nor)));
			age00.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic00_nor)));
			time = "1970-1-1";
			age = "1";
		} else if (TimeCompare(globalUserInfo.getAPCLIENT_BIRTHDAY()).equals(
				"80")) {
			age70.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic70_nor)));
			age80.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic80_press)));
			age90.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic90_nor)));
			age00.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic00_nor)));
			time = "1980-1-1";
			age = "2";
		} else if (TimeCompare(globalUserInfo.getAPCLIENT_BIRTHDAY()).equals(
				"90")) {
			age70.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic70_nor)));
			age80.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic80_nor)));
			age90.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic90_press)));
			age00.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic00_nor)));
			time = "1990-1-1";
			age = "3";
		} else {
			age70.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic70_nor)));
			age80.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic80_nor)));
			age90.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic90_nor)));
			age00.setBackgroundDrawable(new BitmapDrawable(readBitMap(
					UserinfoActivity.this, R.drawable.pic00_press)));
			time = "2000-1-1";
			age = "4";
		}

		// Loads the HEAD_P address into the head view; any exception only shows the no-request
		// toast.
		try {
			// 装载图片
			ImageLoader.getInstance().displayImage(
					globalUserInfo.getHEAD_P(), ivHeadImage);
		} catch (Exception e1) {
			LocalUtils.showToast(getString(R.string.remind_no_request),
					UserinfoActivity.this);
		}
	}

	/**
	 * Reads the first four characters as the year. Null or the literal "null" gives "70", as does
	 * any year below 1980; for example, 1995 gives "90" and 2003 gives "00". Non-null input must
	 * be at least four characters and start with digits, or substring or valueOf throws.
	 */
	public String TimeCompare(String time) {
		int timeyear = 0;
		if(time !=null && !"null".equals(time)){
			String year = time.substring(0, 4);
			timeyear = Integer.valueOf(year);
			Log.e("年份", year);
		}else{
			
			return "70";
		}
		
		
		
		if (timeyear >= 2000) {
			return "00";
		} else if (timeyear >= 1990 && timeyear < 2000) {
			return "90";
		} else if (timeyear >= 1980 && timeyear < 1990) {
			return "80";
		} else {
			return "70";
		}

	}

	// 拿到时间字符串，替换符号并切取时分
	public String TimeChang(String value) {
		// Turns slashes into dashes and drops the last 8 characters, which removes an HH:mm:ss
		// tail but leaves the space before it.
		String rp = value.replace("/", "-");
		return rp.substring(0, rp.length() - 8);
	}

	// 把字符串转为日期
	public static Date StrToDate(String dateText) {
		// M and d accept one or two digits. On a ParseException the trace is printed and null is
		// returned.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/M/d HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(dateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String DateToStr(Date date) {
		// Always zero-pads month and day to two digits.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	@Override
	public void onClick(View v) {
		// The selection cases only change local fields and highlights; nothing reaches the server
		// until btn_userinfo_save.
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;
		case R.id.userinfo_headimg:
			Log.e("<<<<<<<<<<<<<<<<<<<", "头像");
			// 打开手机内图库
			new SystemUtil(UserinfoActivity.this).openLocalPic();
			break;
		case R.id.iv_user_female:
			female.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic_female_press)));
			male.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic_male)));
			sex = "女";
			break;
		case R.id.iv_user_male:
			male.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic_male_press)));
			female.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic_female)));
			sex = "男";
			break;
		case R.id.tv_workaholic:
			tvworker.setTextSize(22);
			tvworker.setTextColor(Color.WHITE);
			tvstudent.setTextColor(Color.GRAY);
			tvstudent.setTextSize(14);
			job = "工作狂";
			break;
		case R.id.tv_student:
			tvstudent.setTextSize(22);
			tvstudent.setTextColor(Color.WHITE);
			tvworker.setTextColor(Color.GRAY);
			tvworker.setTextSize(14);
			job = "学生党";
			break;
		case R.id.iv_age_70:
			age70.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic70_press)));
			age80.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic80_nor)));
			age90.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic90_nor)));
			age00.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic00_nor)));
			time = "1970-1-1";
			age = "1";
			break;
		case R.id.iv_age_80:
			age70.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic70_nor)));
			age80.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic80_press)));
			age90.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic90_nor)));
			age00.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic00_nor)));
			time = "1980-1-1";
			age = "2";
			break;
		case R.id.iv_age_90:
			age70.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic70_nor)));
			age80.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic80_nor)));
			age90.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic90_press)));
			age00.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic00_nor)));
			time = "1990-1-1";
			age = "3";
			break;
		case R.id.iv_age_00:
			age70.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic70_nor)));
			age80.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic80_nor)));
			age90.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic90_nor)));
			age00.setBackgroundDrawable(new BitmapDrawable(readBitMap(this,
					R.drawable.pic00_press)));
			time = "2000-1-1";
			age = "4";
			break;

		case R.id.btn_userinfo_save:

			// When offline, a toast is shown and globalUserInfo is left untouched.
			if (!sUtil.isNetworkAvailable(UserinfoActivity.this)) {
				LocalUtils.showToast(getString(R.string.remind_no_request),
						UserinfoActivity.this);
			} else {
				Log.e("保存前", "职业：" + job + "性别：" + sex + "时间：" + time);
				// Copies the selections into the record; time and age both come from the decade
				// chosen.
				if (sex.equals("男")) {
					globalUserInfo.setAPCLIENT_SEX("男");
				} else {
					globalUserInfo.setAPCLIENT_SEX("女");
				}
				globalUserInfo.setAPCLIENT_BIRTHDAY(time);
				// The location fields may still be empty if no fix has arrived.
				globalUserInfo.setPROVINCE(strProvice);
				globalUserInfo.setCITY(strCity);
				globalUserInfo.setAREA(strDistic);
				globalUserInfo.setCUR_AGE(age);
				globalUserInfo.setOCCU_TYPE(job);
				// Income, name and hobby are always overwritten with these fixed values on every
				// save.
				globalUserInfo.setINCOME_TYPE("1000-2000");
				globalUserInfo.setAPCLIENT_ID(globalUserInfo.getAPCLIENT_ID());
				globalUserInfo.setAPCLIENT_NAME("未知");
				globalUserInfo.setAPCLIENT_HOBBY("未知");
				/** 取出绑定在Imageview上的图片，并转化成Base64上传给服务器 注意：此种方法只能取到绑定在控件上的本地图片 */
				// 从imageview里面取出图片
				Bitmap bitmap = Bitmap.createBitmap(ivHeadImage
						.getDrawingCache());

				// createBitmap copies the cached bitmap, so later cache rebuilds do not change
				// what is sent. The bytes from ImageToByte are Base64-encoded for the request.
				byte[] imgbytes = sUtil.ImageToByte(bitmap);
				String base64 = Base64.encode(imgbytes);
				// The editUserInfos request sends the edited entity and the Base64 avatar. The reply
				// reaches myHandler with arg1 editUserInfos.
				new WebCommonTask(UserinfoActivity.this, "修改中", myHandler)
						.execute(
								WebCommonFashion.editUserInfos,
								globalUserInfo, base64);
			}

			break;
		default:
			break;
		}
	}

	// 调用相机拍照作为头像
	private void choseHeadImageFromCameraCapture() {
		// With a card present, the photo goes to a file named IMAGE_FILE_NAME at the storage root,
		// the same File the CODE_CAMERA_REQUEST branch reads back. Without a card no output
		// location is set.
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (SystemUtil.hasSdCard()) {
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(new File(Environment
							.getExternalStorageDirectory(),
							IMAGE_FILE_NAME)));
		}
		startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 点击取消 按钮
		if (resultCode == Activity.RESULT_CANCELED) {
			// A cancelled result returns before the super call.
			return;
		}

		switch (requestCode) {
		// 如果是直接从相册获取
		case CODE_GALLERY_REQUEST:
			// The picked image's Uri is cropped to output_X by output_Y.
			sUtil.cropRawPhoto(
					(data.getData()),
					output_X, output_Y);
			break;
		// 如果是调用相机拍照
		case CODE_CAMERA_REQUEST:
			if (SystemUtil.hasSdCard()) {
				File tempFile = new File(
						Environment.getExternalStorageDirectory(),
						IMAGE_FILE_NAME);
				sUtil.cropRawPhoto(Uri.fromFile(tempFile),output_X, output_Y);
			} else {
				Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case CODE_RESULT_REQUEST:
			// The cropped bitmap from the "data" extra is shown in the head view and written to
			// ShangXun/HeadImage.jpg, the file IMG_PATH names.
			if (data != null) {
				setImageToHeadView(data);
				saveBitmap((Bitmap) data.getExtras().getParcelable("data"),
						"ShangXun");
			}
			break;
		}
		// The super call is reached for every result that is not cancelled, whatever the request
		// code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 提取保存裁剪之后的图片数据，并设置头像部分的View
	 */
	private void setImageToHeadView(Intent intent) {
		// If there are no extras, the head view keeps its current image.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			ivHeadImage.setImageBitmap(photo);
		}
	}

	/**
	 * Creates the one directory under external storage if it is absent, then overwrites
	 * HeadImage.jpg with a quality-100 JPEG. Open and write errors are only printed.
	 */
	public static void saveBitmap(Bitmap bmp, String picName) {
		File appDir = new File(Environment.getExternalStorageDirectory(),
				picName);
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		String fileName = "HeadImage.jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				// The stream is closed in finally, even when compress or flush throws.
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The four android.location callbacks are empty; only the AMapLocation overload stores a
	 * location.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Error code 0 marks a good fix. Each later fix overwrites the three fields, and the next
		// save uses whatever they hold.
		if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
			strProvice = aMapLocation.getProvince();
			strCity = aMapLocation.getCity();
			strDistic = aMapLocation.getDistrict();
			Log.e("位置", strProvice + strCity + strDistic);

		} else {
			Log.e("未获取到位置信息", String.valueOf(aMapLocation));
		}
	}

	// 线程结构
	Handler myHandler = new Handler() {
		// Only messages whose what is 123456 are handled, and arg1 tells which request the reply
		// belongs to.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123456:
				switch (msg.arg1) {
				// 修改结果
				case WebCommonFashion.editUserInfos:
					// Only the exact string "true" counts as success; null, "null" or any other
					// reply shows the failure toast.
					if (msg.obj != null && !"null".equals(msg.obj)) {
						Log.e(msg.obj.toString(), "返回值不为空");
						if (msg.obj.equals("true")) {
							Log.e(msg.obj.toString(), "true");
							// After a successful update the user is fetched again with the
							// getUserInfo request, so the local record follows the server copy.
							new WebCommonTask(UserinfoActivity.this,
									myHandler)
									.execute(WebCommonFashion.getUserInfo,
											globalUserInfo.getAPCLIENT_ID(),
											"", "", "");
							// The success toast is shown at once, before the refresh reply
							// arrives.
							LocalUtils.showToast("修改成功", UserinfoActivity.this);
						} else {
							LocalUtils.showToast("修改失败", UserinfoActivity.this);
						}
					} else {
						LocalUtils.showToast("修改失败", UserinfoActivity.this);
					}
					break;
				// 查询用户信息结果
				case WebCommonFashion.getUserInfo:
					if (msg.obj == null || "null".equals(msg.obj)) {
						LocalUtils.showToast(
								getString(R.string.remind_no_request),
								UserinfoActivity.this);
					} else {
						UserInfo userinfo = JsonParse
								.getUserInfoFormServer(String.valueOf(msg.obj));
						// The parsed user is rejected when it is null or its id is empty or null,
						// and the local store is left as it was.
						if (userinfo == null
								|| "".equals(userinfo.getAPCLIENT_ID())
								|| userinfo.getAPCLIENT_ID() == null) {
							LocalUtils.showToast(
									getString(R.string.remind_no_request),
									UserinfoActivity.this);
						} else {
							// An empty table gets a new record. Otherwise the id is forced to 1
							// and the record is updated, so onCreate's read(1L) finds it.
							if (userMan.readAll(userMan.select()).size() == 0) {
								userMan.create(userinfo);
							} else {
								userinfo.id = 1L;
								userMan.update(userinfo);
							}
						}
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

		};
	};
}
