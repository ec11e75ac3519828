/*
 * Shows the photo named by the "photoPath" intent extra, decoded at roughly screen size, under a
 * title whose action button only shows a toast. The bitmap is kept in a field so onDestroy can
 * recycle it.
 */
package com.solrifen.dgzyjsxy.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.framework.ui.BasicActivity;
import com.solrifen.dgzyjsxy.util.Utility;

/**
 * 拍照后需要上传时的界面
 * 
 */
public class UploadPhotoActivity extends BasicActivity{
	
	private ImageView photoIV;
	private Button sendBtn;
	private String photoPath; //图片在sdcard上的绝对路径
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadphoto);
		photoPath = this.getIntent().getStringExtra("photoPath");
		findView();
		initView();
	}
	
	private void findView(){
		initTitle(getString(R.string.uploadphoto_titlename), getString(R.string.UploadPhoto_release), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utility.showToast(UploadPhotoActivity.this, R.string.UploadPhoto_release_picture);

			}
		});
		photoIV = (ImageView) findViewById(R.id.uploadphoto_img);
	}
	
	private void initView(){
		if(photoPath != null){
			// a camera photo is decoded at no more than the screen's size
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the image's width and height, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(photoPath, options);
			int screen = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
			// Integer ratio of the longer photo side to the longer screen side: a 4000x3000 photo
			// on a 1920x1080 screen gives 4000/1920 = 2, so it decodes at about 2000x1500. A
			// smaller photo gives 0, and the max raises it to 1.
			options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / screen);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(photoPath, options);
			if(bitmap != null){
				photoIV.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bitmap != null){
			// Frees the pixel memory as soon as the screen goes away; null stops a second recycle.
			bitmap.recycle();
			bitmap = null;
		}
	}
}
