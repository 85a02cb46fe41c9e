/*
 * Profile screen showing the avatar, nickname and account of the UserInfo passed in the intent
 * under "userinfo". Tapping the portrait row offers the camera screen or a gallery picker.
 * onActivityResult decodes and shrinks the chosen image, shows it, encodes it as Base64 JPEG and
 * uploads it; on success an ImageEvent with the image URI is posted. Logging out clears the
 * "userinfo" preferences and posts a LoginEvent with null. The activity is registered with
 * EventBus from onCreate until onDestroy, and refreshes the nickname when a LoginEvent arrives.
 */
package com.pellato.ui.tabs.personalFragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.push.ImageEvent;
import com.pellato.push.LoginEvent;
import com.pellato.request.PersonalIsGetAvatarByUseridRequest;
import com.pellato.request.PersonalIsUploadImageByUseridRequest;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseMainActivity;
import com.pellato.util.ObjectUtil;
import com.pellato.view.ActionSheetDialog;
import com.pellato.view.AlertDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.binary.Base64;

public class PersonalActivity extends BaseMainActivity implements
		View.OnClickListener {
	/**
	 * Request codes that tell the camera result apart from the gallery result in onActivityResult.
	 */
	private static final int REQCAMERA = 1;
	private static final int CAMERA_SELECT = 2;

	private TableRow personal_portrait;
	private TableRow personal_nickname;
	private TableRow personal_pwd;
	private TableRow personal_account;
	private Button personal_exitsign;
	private FX168Application mFX168Application;
	private UserInfo userInfo;
	private SharedPreferences userInfoPreferences;
	private SimpleDraweeView personal_iamge;
	private TextView tv_nickname;
	private TextView tv_account;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFX168Application = (FX168Application) getApplication();
		mContentResolver = this.getContentResolver();
		userInfoPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// getExtras must be non-null, so the starting intent has to carry a bundle. userInfo
		// itself may still be null, in which case the fields stay empty.
		userInfo = (UserInfo) getIntent().getExtras().getSerializable("userinfo");
		EventBus.getDefault().register(this);
		
		initView();
		if(userInfo != null){
			loadImag(userInfo.getSnsuserid());
			tv_nickname.setText(userInfo.getNickName());
			tv_account.setText(userInfo.getLoginID());
		}

	}

	private void initView() {

		setContentLayout(R.layout.personal_layout);

		{// 标题栏
			settitle_left_btn(R.drawable.selector_personal_back_image);
			setTitle("个人");
			settitle_line("#c8c8c8");
			hidetitle_leftright_btn();
		}

		personal_portrait = (TableRow) findViewById(R.id.personal_portrait);
		personal_iamge = (SimpleDraweeView) findViewById(R.id.personal_iamge);

		personal_nickname = (TableRow) findViewById(R.id.personal_nickname);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		
		personal_pwd = (TableRow) findViewById(R.id.personal_pwd);
		
		personal_account = (TableRow) findViewById(R.id.personal_account);
		tv_account = (TextView) findViewById(R.id.tv_account);
		personal_exitsign = (Button) findViewById(R.id.personal_exitsign);

		gettitle_left_btn().setOnClickListener(this);
		personal_portrait.setOnClickListener(this);
		personal_nickname.setOnClickListener(this);
		personal_pwd.setOnClickListener(this);
		personal_account.setOnClickListener(this);
		personal_exitsign.setOnClickListener(this);
	}
	
	
	
	private void loadImag(String userid) {

		PersonalIsGetAvatarByUseridRequest.send(userid,
				new RequestFinishHandler<JsonData>() {
					@Override
					public void onRequestFinish(JsonData response) {
						// The avatar URL is taken from the response's "result" field and loaded
						// straight into the view.
						personal_iamge.setImageURI(Uri.parse(response.optString("result")));
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The current userInfo is bundled for the nickname and password screens; the other cases
		// ignore it.
		Bundle bundle = new Bundle();
		bundle.putSerializable("userinfo", userInfo);
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.personal_portrait:
			new ActionSheetDialog(this)
					.builder()
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// The camera screen is expected to return the photo's file
									// path as the "image_path" extra, which the REQCAMERA branch
									// reads.
									Intent intent = new Intent(PersonalActivity.this,UseCameraActivity.class);
									startActivityForResult(intent, REQCAMERA);
								}
							})
					.addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {

								@Override
								public void onClick(int which) {
									// Any image picker can answer this request; the chosen image
									// comes back as a Uri in data.getData().
									Intent intent = new Intent(
											Intent.ACTION_GET_CONTENT);
									intent.setType("image/*");
									startActivityForResult(intent,
											CAMERA_SELECT);
								}
							}).show();
			break;
		case R.id.personal_nickname:
			openActivity(PersonalNickNameActivity.class, bundle, 0);
			break;
		case R.id.personal_pwd:
			openActivity(PersonalPassWord.class, bundle, 0);
			break;
		case R.id.personal_exitsign:
			new AlertDialog(this).builder().setTitle("退出当前账号")
					.setMsg("您确定要退出吗?").setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears every key in the "userinfo" preferences. The null LoginEvent
							// tells subscribers the user is logged out; this activity also
							// receives it, and its nickname text stays unchanged.
							userInfoPreferences.edit().clear().commit();
							userInfo = null;
							EventBus.getDefault().post(new LoginEvent(userInfo));
							finish();
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
			break;
		default:
			break;
		}
	}

	/** 图片大小的控制 */
	final int IMAGE_MAX_SIZE = 1024;

	/** 处理选择的图片 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_SELECT:

				ContentResolver resolver = this.getContentResolver();
				Uri imgUri = data.getData();
				try {
					/** 读取相册中选择的图片 */
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							imgUri);
					
					DisplayMetrics dm_2 = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm_2);
					// The photo's width divided by the screen width. For example, a
					// 2160-pixel-wide photo on a 1080-pixel screen gives 2, so both sides are
					// halved and the aspect ratio is kept. Photos no wider than the screen are
					// shown unscaled.
					float scale_2 = (float) photo.getWidth()
							/ (float) dm_2.widthPixels;
					Bitmap newBitMap_2 = null;
					if (scale_2 > 1) {
						newBitMap_2 = zoomBitmap(
								photo,
								photo.getWidth() / scale_2,
								photo.getHeight() / scale_2);

						/** 回收掉未压缩前的bitmap */
						photo.recycle();
						isBig = true;
					}

					if (scale_2 > 1) {
						personal_iamge.setImageBitmap(newBitMap_2);
						isBig = false;
					} else {
						personal_iamge.setImageBitmap(photo);
					}
					// getImage reads the bitmap back from the view, so the image must be set
					// first. The width and height sent are the view's size, not the bitmap's.
					String image = getImage(personal_iamge);
					laodUpImage(userInfo.getSnsuserid(), image,
							personal_iamge.getWidth(),
							personal_iamge.getHeight(), imgUri.toString());
				} catch (Exception e) {
					// Any failure in decoding, scaling, encoding or starting the upload ends here
					// and shows a short failure toast.
					e.printStackTrace();
					Toast.makeText(this, "头像上传失败", Toast.LENGTH_SHORT).show();

				}
				break;
			case REQCAMERA:

				String path = data.getStringExtra("image_path");
				/** 按路径读取拍摄的图片 */
				Bitmap bitmap = getBitmap(path);
				personal_iamge.setImageBitmap(bitmap);
				String images = getImage(personal_iamge);
				laodUpImage(userInfo.getSnsuserid(), images,
						personal_iamge.getWidth(), personal_iamge.getHeight(),
						"file://" + path);
				break;
			}
		}
	}

	private ContentResolver mContentResolver;

	private Uri getImageUri(String path) {
		return Uri.fromFile(new File(path));
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, the second decodes with a
	 * power-of-two sample size so the longer edge lands near IMAGE_MAX_SIZE. Returns null if the
	 * file cannot be opened or read.
	 */
	private Bitmap getBitmap(String path) {
		Uri uri = getImageUri(path);
		InputStream in = null;
		try {
			in = mContentResolver.openInputStream(uri);
			// 通过这个bitmap获取图片的宽和高
			final BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactoryInstrumentation.decodeStream(in, null, o);
			in.close();

			int scale = 1;
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				// The exponent is the rounded log base 2 of the longest edge over 1024. For
				// example, a longest edge of 4000 gives log(0.256)/log(0.5) ≈ 1.97, which rounds
				// to 2, so scale is 4 and the result is about 1000 pixels. Images of 1024 or less
				// keep scale 1.
				scale = (int) Math
						.pow(2,
								(int) Math.round(Math.log(IMAGE_MAX_SIZE
										/ (double) Math.max(o.outHeight,
												o.outWidth))
										/ Math.log(0.5)));
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = mContentResolver.openInputStream(uri);
			Bitmap b = BitmapFactoryInstrumentation.decodeStream(in, null, o2);
			in.close();
			return b;
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		}

	}

	private void laodUpImage(String userid, String imgstr, float srcwidth,
			float srcheight, final String uri) {
		// Uploads the Base64 image. The ImageEvent is posted only when "result" equals "success";
		// any other reply is ignored without notice to the user.
		PersonalIsUploadImageByUseridRequest.send(userid, imgstr,
				srcwidth, srcheight, new RequestFinishHandler<JsonData>() {

					@Override
					public void onRequestFinish(JsonData response) {
						if (!ObjectUtil.isEmpty(response.optString("result"))
								&& response.optString("result").equals(
										"success")) {
							EventBus.getDefault().post(new ImageEvent(uri));
						}
					}
				});

	}

	private Object PicZoom(Bitmap bitmap, int width, int height) {
		return null;
	}

	private int reckonThumbnail(int width, int height, int targetWidth,
			int targetHeight) {
		return 0;
	}

	/**
	 * Scale factors are target size over current size. For example, scaling 2160×3840 to 1080×1920
	 * gives 0.5 on each axis; the final true argument turns on bitmap filtering.
	 */
	public Bitmap zoomBitmap(Bitmap bitmap, float width, float height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Matrix matrix = new Matrix();

		float scaleWidht = width / w;
		float scaleHeight = height / h;

		matrix.postScale(scaleWidht, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	private boolean isBig = false;

	/**
	 * @param imageView
	 * @return 把图片变成字符串
	 */
	private String getImage(ImageView imageView) {
		// Compresses at JPEG quality 50 and Base64-encodes the bytes. The cast throws
		// ClassCastException if the view's drawable is not a BitmapDrawable.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		((BitmapDrawable) imageView.getDrawable()).getBitmap().compress(
				Bitmap.CompressFormat.JPEG, 50, baos);
		return new String(Base64.encodeBase64(baos.toByteArray()));
	}
	
	/**
	 * EventBus calls this on the main thread for each LoginEvent. The nickname is updated only for
	 * a non-null user, so a logout event leaves the text as it was.
	 */
	public void onEventMainThread(LoginEvent loginEvent) {
		userInfo = loginEvent.getMsg();
		if(userInfo != null){
			tv_nickname.setText(userInfo.getNickName());
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("个人页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops event delivery once the activity is gone; this pairs with the registration in
		// onCreate.
		EventBus.getDefault().unregister(this);
	}
	
	
	
}
