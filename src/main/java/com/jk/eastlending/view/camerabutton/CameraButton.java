/*
 * Shows a masked image that, when tapped, opens a dialog offering the gallery, the camera or
 * cancel. The camera path needs mounted external storage, points the capture activity at a
 * timestamped JPEG in the temp dir and starts it from the hosting FragmentActivity. That activity
 * must pass its onActivityResult to handleActivityResult, which loads the photo scaled to the set
 * image size, deletes the temp file, saves JPEG bytes to the path from setFileURL and displays the
 * image. The mask is an oval or a rectangle depending on setRound.
 */
package com.jk.eastlending.view.camerabutton;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jk.eastlending.R;
import com.jk.eastlending.data.StorageDirs;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.util.FileCacheHelper;
import com.jk.eastlending.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CameraButton extends BaseMaskImageView {
	
	public static final int REQUEST_PICK_IMAGE = 3021;
	public static final int REQUEST_CROP_IMAGE = 3022;
	public static final int REQUEST_TAKE_PHOTO = 3023;
	public static final int REQUEST_SAVE_IMAGE = 3024;
	
	/**
	 * Set by doTakePhoto and read back in handleActivityResult, so the same instance must receive
	 * the result.
	 */
	private File photoFile;
	private String fileUrl;
	/**
	 * Non-null while the picker is open; dismissDialog, which each of the three buttons calls, is
	 * the only place that clears it.
	 */
	private BaseDialog dialog;
	private String cropTitle;
	private int imageWidth = 240;
	private int imageHeight = 240;
	private boolean round = false;
	private boolean cropEnabled = false;

	public CameraButton(Context context) {
		super(context);
	}

	public CameraButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CameraButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setRound(boolean round){
		// The mask is kept until invalidate recycles it, so call invalidate after changing this on
		// a view already drawn.
		this.round=round;
	}
	
	/**
	 * 触摸事件处理
	 * 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Opens the picker on finger release only, when enabled and no dialog is showing; the
		// event still goes on to ImageView's handling.
		if (this.isEnabled() && event.getAction() == MotionEvent.ACTION_UP && dialog == null) {
			dialog=showPickDialog();
		}
		return super.onTouchEvent(event);
	}
	
	public BaseDialog showPickDialog(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// With attachToRoot true the layout goes into the throwaway LinearLayout, and that root is
		// returned and searched by findViewById.
		View dialogView = inflater.inflate(R.layout.dialog_camera, new LinearLayout(context), true);
		Button b_album = (Button) dialogView.findViewById(R.id.choose_album);
		// 点击从图库选择
		b_album.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				// 打开系统图库
				try {
					// Only ActivityNotFoundException is caught here, so the context must be a FragmentActivity
					// or the click throws.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");
					((FragmentActivity)getContext()).startActivityForResult(intent, REQUEST_PICK_IMAGE);
				} catch (ActivityNotFoundException e) {
					System.err.println("没有找到照片");
				}
			}
		});
		
		Button b_cam = (Button) dialogView.findViewById(R.id.choose_cam);
		// 点击开始拍照
		b_cam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				doPickPhoto();
			}
		});
		// 点击取消
		Button b_cancel = (Button) dialogView.findViewById(R.id.choose_cancel);
		b_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		dialog = new BaseDialog(getContext(), R.style.my_dialog, dialogView);
		dialog.show();
		return dialog;
	}
	
	/**
	 * 关闭弹出对话框
	 */
	private void dismissDialog() {
		dialog.cancel();
		dialog = null;
	}
	
	/**
	 * 从相机获取图片
	 * 
	 */
	private void doPickPhoto() {
		Log.i("doPick", "=====doPickPhotoAction=====");
		// The photo goes to the temp directory, so the camera is started only when external
		// storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 启动相机
			doTakePhoto();
		} else {
			System.out.println("没有可用的存储卡");
		}
	}
	
	protected void doTakePhoto() {
		Log.i("doTake", "=====doTakePhoto=====");
		try {
			File tempDir = StorageDirs.getTempDir();
			// Without a temp directory no camera starts and photoFile keeps its earlier value.
			if (tempDir != null) {
				photoFile = new File(tempDir, System.currentTimeMillis() + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
				// EXTRA_OUTPUT makes the camera write the full image to photoFile rather than
				// return a thumbnail in the result intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				((FragmentActivity)getContext()).startActivityForResult(intent, REQUEST_TAKE_PHOTO);
			}
		} catch (Exception e) {
			// Any failure, including a context that is not a FragmentActivity, is only printed and no result
			// arrives.
			System.out.println("未找到系统相机程序");
		}
	}
	
	/**
	 * 根据结果交给相应的方法进行处理
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data){
		Bitmap bitmap=null;
		// Only the camera request is handled and resultCode is not checked; a gallery result falls
		// to default and is ignored.
		switch (requestCode) {
		case REQUEST_TAKE_PHOTO:
			// 将保存在本地的图片取出并缩小后显示在界面上
			String path = photoFile.getPath();
			File file = new File(path);
			bitmap = FileCacheHelper.loadScaledBitmap(file, 1, this.imageWidth, this.imageHeight);
			// The temp file is deleted right after loading, whether or not a bitmap came back.
			file.delete();
			if (bitmap == null) {
				break;
			}
			// 图片解析成二进制数组
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// Quality 100 is the highest JPEG setting; the bytes are written to the path from
			// setFileURL before the bitmap is shown.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			byte[] photoArray = outputStream.toByteArray();
			// 将二进制数组保存到图片缓存中(即保存到缓存文件中)
			FileCacheHelper.saveBytesToFile(fileUrl, photoArray, true);
			setImageBitmap(bitmap);
			break;
			
		default:
			break;
		}
	}
	
	 /**
	  * 将Uri转换成文件路径
	  * 
	  * @param uri
	  * @return
	  */
    public String getPathFromUri(Uri uri) {
        String path = null;
        String ATTACH_ID_COLUMN = MediaStore.Images.Media.DATA;
        // Only Uris with an authority are queried; otherwise null is returned.
        if (!StringUtils.isEmptyOrNull(uri.getAuthority())) {
            String[] projection = { ATTACH_ID_COLUMN };
            Cursor cursor = getContext().getContentResolver().query(uri,
                    projection, null, null, null);
            try {
                int column_index = cursor.getColumnIndexOrThrow(ATTACH_ID_COLUMN);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }
    
	@Override
	public Bitmap getBitmap() {
		// Called by BaseMaskImageView when it needs a new mask, sized to the view as currently
		// laid out.
		return createMask(getWidth(), getHeight());
	}
	
	/**
	 * 创建遮罩图(圆形或矩形)
	 */
	private Bitmap createMask(int width, int height) {
		Bitmap mask=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(mask);
		Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);//Paint.ANTI_ALIAS_FLAG表示抗锯齿处理
		// Only alpha matters to the DST_IN mask, so any opaque color works; anti-aliasing softens
		// the oval's edge.
		paint.setColor(Color.BLACK);
		if(round){
			// The oval fills the view's bounds, so it is a circle only when the view is square.
			canvas.drawOval(new RectF(0,0,width,height), paint);
		}else{
			canvas.drawRect(new android.graphics.Rect(0,0,width,height), paint);
		}
		return mask;
	}
	
	public void setFileURL(String fileURL){
		this.fileUrl=fileURL;
	}
	
	public void setImageSize(int w, int h){
		this.imageWidth=w;
		this.imageHeight=h;
	}
	
	public void setCropOptions(boolean showCrop, String cropTitle){
		this.cropEnabled=showCrop;
		this.cropTitle=cropTitle;
	}
	
}
