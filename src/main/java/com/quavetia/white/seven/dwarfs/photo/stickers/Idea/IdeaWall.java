/*
 * Full-screen viewer for one numbered remote image series. The image URL is built from a base URL
 * and a position, and the previous and next buttons move that position, wrapping between 1 and a
 * series size picked from the base URL. Download, set-as-wallpaper and action-bar download buttons
 * all call startDownload, which saves the current image through DownloadTask. On the main thread,
 * onDownloadFinished then reads pendingAction to decide whether to open a set-as chooser via
 * scanAndSetAs, share the file, or do nothing. The delete button removes the file at outputPath,
 * the last saved path.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Idea;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.Activity.BaseAdActivity;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.ShareUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IdeaWall extends BaseAdActivity implements View.OnClickListener{

	ImageView fullPhoto,wallpaperButton,downloadButton,shareButton,previousButton,nextButton,actionDownloadIcon;
	FrameLayout wallpaperLayout,downloadLayout,deleteLayout;
	String baseUrl,currentUrl,outputPath,fileName,savedPath;
	/**
	 * pendingAction records what follows a finished download: 0 saves only, 1 opens the set-as
	 * chooser, 2 shares. sizeLimit is the highest image number in the series and stays 90 unless
	 * onCreate matches the base URL. clickCount counts previous and next presses together.
	 */
	int pendingAction=0,position=0,sizeLimit=90,clickCount=0;
	File outputFile;
	ProgressBar progressBar;

	/**
	 * Shows the progress spinner, then loads the URL into fullPhoto, fitted and cross-faded.
	 */
	private void loadImage(final String url) {
		final ProgressBar loadingBar = (ProgressBar) findViewById(R.id.progress);
		loadingBar.setVisibility(View.VISIBLE);
		Glide.with(getApplicationContext())
        .load(url)
        .fitCenter()
        .crossFade()
        .listener(new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                loadingBar.setVisibility(View.GONE);
                // Returning false in both callbacks lets Glide finish its normal handling; the
                // listener only hides the spinner on success or failure.
                return false;
            }

            @Override
            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                loadingBar.setVisibility(View.GONE);
                return false;
            }
        })
        .into(fullPhoto);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Frees Glide's memory cache on leaving, since full-size photos were loaded through the
		// application context.
		Glide.get(getApplicationContext()).clearMemory();
		finish();
	}
	/**
	 * Wraps a position into the range 1..sizeLimit. With sizeLimit 90, pressing previous at 1
	 * gives 0, which becomes 90, and pressing next at 90 gives 91, which becomes 1.
	 */
	private void checkIndex(int pos){
		int index=0;
		if (pos==0) {
			index = sizeLimit;
		}else{
			index=pos;
		}
		if(index>sizeLimit){
			index=1;
		}
		position=index;

	}
	@Override
	public void onClick(View v) {
		LogUtils.log("imgposition", "imgposition-PUB------>" + position);
		switch (v.getId()) {
		case R.id.img_previous:
			clickCount++;
			// Every fourth press of previous or next, in any mix, shows an interstitial.
			if ((clickCount % 4) == 0) {
				showInterstitialAdSafely();
			}
			position--;
			checkIndex(position);
			// The URL is the base URL followed by the number and ").jpg", so position 5 gives
			// baseUrl + "5).jpg".
			currentUrl = baseUrl + position + ").jpg";
			loadImage(currentUrl);
			LogUtils.log("imgposition", "imgposition------->" + position);
			break;
		case R.id.img_next:
			clickCount++;
			if ((clickCount % 4) == 0) {
				showInterstitialAdSafely();
			}
			position++;
			checkIndex(position);
			currentUrl = baseUrl + position + ").jpg";
			loadImage(currentUrl);
			LogUtils.log("imgposition", "imgposition-+------>" + position);
			break;
		case R.id.frmSetAsWallpaper:
			if (AppUtils.isNetworkAvailable(getHostActivity())) {
				currentUrl = baseUrl + position + ").jpg";
				startDownload(currentUrl);
				// Setting pendingAction after startDownload still works, because onPostExecute
				// runs later on this same main thread.
				pendingAction=1;
			}else{
				permissionHelper.showSettingsDialog(getHostActivity(),getString(R.string.connection_title) , getString(R.string.connection_not_available));
			}
			break;
		case R.id.frmDownload:
			if (AppUtils.isNetworkAvailable(getHostActivity())) {
				currentUrl = baseUrl + position + ").jpg";
				startDownload(currentUrl);
				pendingAction=0;
			}else{
				permissionHelper.showSettingsDialog(getHostActivity(),getString(R.string.connection_title) , getString(R.string.connection_not_available));
			}
			break;
		case R.id.action_bar_icon_downloand:
			if (AppUtils.isNetworkAvailable(getHostActivity())) {
				currentUrl = baseUrl + position + ").jpg";
				startDownload(currentUrl);
				pendingAction=2;
			}else{
				permissionHelper.showSettingsDialog(getHostActivity(),getString(R.string.connection_title) , getString(R.string.connection_not_available));
			}
			break;
		case R.id.frmdelete:
			// savedPath is first set inside startDownload, so delete does nothing until a download
			// has been started. It removes the file at outputPath and brings the download button
			// back.
			if (savedPath != null) {
				File outputFile = new File(outputPath);
				outputFile.delete();
				downloadLayout.setVisibility(View.VISIBLE);
				deleteLayout.setVisibility(View.GONE);

				permissionHelper.showToast(getHostActivity(),getString(R.string.Deleted_successfully));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idea_wall);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			position = getIntent().getExtras().getInt("imgposition", 0);
			baseUrl = getIntent().getExtras().getString("imgurl_name");
		}
		// The first substring that matches decides the series size, so checks are in order. A base
		// URL that matches none keeps the default of 90.
		if (baseUrl.contains("English")) {
			sizeLimit = 144;
		} else if (baseUrl.contains("Hindi")) {
			sizeLimit = 60;
		} else if (baseUrl.contains("hug")) {
			sizeLimit = 144;
		} else if (baseUrl.contains("love")) {
			sizeLimit = 90;
		}
		Color.parseColor("#424242");
		Color.parseColor("#77777777");
		fullPhoto = (ImageView) findViewById(R.id.imgFullPhoto);
		com.b.a.b bmTouch = new com.b.a.b(this);
		fullPhoto.setOnTouchListener(bmTouch);
		wallpaperButton = (ImageView) findViewById(R.id.imgSetAsWallpaper);
		downloadButton = (ImageView) findViewById(R.id.imgDownload);
		shareButton = (ImageView) findViewById(R.id.imgShare);
		previousButton = (ImageView) findViewById(R.id.img_previous);
		nextButton = (ImageView) findViewById(R.id.img_next);
		actionDownloadIcon= (ImageView) findViewById(R.id.action_bar_icon_downloand);
		actionDownloadIcon.setOnClickListener(this);
		wallpaperLayout = (FrameLayout) findViewById(R.id.frmSetAsWallpaper);
		downloadLayout = (FrameLayout) findViewById(R.id.frmDownload);
		deleteLayout = (FrameLayout) findViewById(R.id.frmdelete);
		deleteLayout.setOnClickListener(this);
		deleteLayout.setVisibility(View.GONE);
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		wallpaperLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress00);
		// Normalizes the incoming position first, so an extra of 0 or one past the limit still
		// maps to a valid image number.
		checkIndex(position);
		currentUrl = baseUrl + position + ").jpg";
		if (AppUtils.isNetworkAvailable(getHostActivity())){
			currentUrl = baseUrl + position + ").jpg";
			loadImage(currentUrl);
		}else{
			permissionHelper.showSettingsDialog(getHostActivity(),getString(R.string.connection_title) , getString(R.string.connection_not_available));
		}

		// Clearing outputPath means onDownloadFinished's follow-up actions need a download started
		// in this activity.
		outputPath = null;
		if (AppUtils.isNetworkAvailable(getHostActivity())) {
			loadAdIntoLayout(R.id.adLayout);
			showInterstitialAd();
		}
	}
	/**
	 * The file name joins a fixed prefix, a yyyyMMddHHmmss timestamp, "_0" and the position, so
	 * image 12 ends in "_012.jpg". outputFile and outputPath are fields that DownloadTask reads
	 * later.
	 */
	private void startDownload(String currentUrl) {
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		savedPath  = AppUtils.getSavedFolder(getHostActivity(), true);
		fileName = "Mickey_Mouse_" + timeStamp + "_0" + position + ".jpg";
		outputFile = new File(savedPath+"/" + fileName);
		outputPath = savedPath+"/" + fileName;
		new DownloadTask().execute(currentUrl);
	}
	/**
	 * Fetches the URL off the main thread into outputFile and returns outputPath on success or
	 * null on failure.
	 */
	class DownloadTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			updateProgress(progress);
		}

		protected void updateProgress(String... progress) {

		}

		protected String download(String... urlString) {
			int count;
			try {
				URL url = new URL( urlString[0] );
				URLConnection connection = url.openConnection();
				connection.connect();
				// The length comes from the first connection, while the bytes are read through a
				// second stream opened by url.openStream.
				int lenghtOfFile = connection.getContentLength();
				// Try-with-resources closes both streams, including when a read or write throws.
				try (InputStream input = new BufferedInputStream( url.openStream(), 8192 );
					 OutputStream output = new FileOutputStream( outputFile )) {
					byte data[] = new byte[1024];
					long total = 0;
					while ( ( count = input.read( data ) ) != -1) {
						total += count;
						// Progress is a percentage of the reported length, so 4096 of 8192 bytes
						// publishes "50".
						publishProgress( "" + (int) ( ( total * 100 ) / lenghtOfFile ) );
						output.write( data, 0, count );
					}
					output.flush();
				}
				return outputPath;
			} catch (Exception e) {
				Log.e( "Error: ", e.getMessage() );
				outputFile.delete();
			}

			return null;
		}

		@Override
		protected String doInBackground(String... urlString) {
			return download( urlString );
		}

		@Override
		protected void onPostExecute(String downloadedPath) {
			onDownloadFinished(downloadedPath);
		}

		/**
		 * The argument is the saved file's path, or null when the download failed.
		 */
		protected void onDownloadFinished(String downloadedPath) {
			progressBar.setVisibility(View.GONE);
			if (downloadedPath == null) {
				permissionHelper.showToast(getHostActivity(), getString(R.string.Fail_to_load_image));
				return;
			}
			permissionHelper.showToast(getHostActivity(),getString(R.string.Downloaded_successfully));
			downloadLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.VISIBLE);

			// Each follow-up resets pendingAction to 0 before it runs, so a later plain download
			// does not repeat the set-as or share.
			if (outputPath != null) {
				if (pendingAction==1){
					pendingAction=0;
					scanAndSetAs(outputPath);
				}
				if (pendingAction==2){
					pendingAction=0;
					ShareUtils.shareImage(getHostActivity(), outputPath, fileName);
				}
			}
		}
	}

	/**
	 * Scans the saved file into the media store so it has a content URI, then offers it to set-as
	 * handlers. Nothing happens if the path is not an existing regular file.
	 */
	public void scanAndSetAs(String outputPath) {
		try {
			final File photo = new File(outputPath);
			if (photo.isFile()) {
				MediaScannerConnection.scanFile(getHostActivity(), new String[] { photo.toString() }, null,new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, final Uri picUri) {
						try {
							// The scan callback is not on the main thread, so starting activities
							// is moved to the UI thread.
							getHostActivity().runOnUiThread(new Runnable() {
								public void run() {
									LogUtils.log(logTag, "picUri : " + String.valueOf(picUri));
									try {
										final Intent intent = new Intent(
												Intent.ACTION_ATTACH_DATA);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										intent.setDataAndType(picUri, "image/*");
										intent.putExtra("mimeType", "image/*");
										startActivity(Intent.createChooser(intent,
												"Set as:"));
									} catch (Exception exception) {
										LogUtils.logException(exception);
										try {
											final Intent intent = new Intent();
											intent.setAction(Intent.ACTION_VIEW);
											intent.setDataAndType(picUri, "image/*");
											startActivity(intent);
										} catch (Exception e) {
											LogUtils.logException(e);
										}
									}
								}
							});
						} catch (Exception e) {
							LogUtils.logException(e);
							permissionHelper.showToast(getHostActivity(), getString(R.string.Fail_to_load_image));
						}
					}
				});
			}
		} catch (Exception e) {
			LogUtils.logException(e);
			permissionHelper.showToast(getHostActivity(),getString(R.string.Fail_to_load_image));
		}
	}

}
