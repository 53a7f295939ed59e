/*
 * Shows one ad's detail page in a WebView and links the page's script to native actions. onCreate
 * reads the launch extras and sets up the WebView. It then checks storage and internet permissions
 * before the first load. Once they are granted, initData builds a signed URL and loads it; if any
 * is denied, a dialog points to system settings and onResume retries. A timer reloads the page
 * once if loading has not finished in time, and onPageFinished cancels it. Methods marked
 * @JavascriptInterface, exposed as android, let the page open apps, links and downloads, check
 * installs and toggle the news icon.
 */
package com.jalnolio.workwall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import sdk.wall.core.util.AppUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdDetailActivity extends Activity {
	private WebView		 					webView;		//广告详情页面的WebView
    private TextView 						titleView;		//标题
	private RelativeLayout backLayout;		//返回按钮
	private String							url;			//后台接口完整地址
	/**
	 * Created in onCreate and set to null by whichever of the handler, onPageFinished, back
	 * handling or onDestroy cancels it first. Every cancel site checks for null, so the order of
	 * these calls does not matter.
	 */
	private Timer							refreshTimer;			//主界面定时刷新
	/**
	 * Used as both the delay before the first tick and the period, so with 5000 the first progress
	 * check runs five seconds after onCreate.
	 */
	private long 							refreshIntervalMillis = 5000;		//主界面刷新时间 单位毫秒
	public String pid;
	public String deviceId;
	public String wallDeviceId;
	public String userId;
	public String appKey;
	private String authorities;
	/**
	 * Stays false until the first onResume ends, so the resume that directly follows onCreate
	 * neither retries the load nor calls into the page.
	 */
	private boolean hasResumed = false;
	private String emptyText = "";
	/**
	 * Latest load progress from 0 to 100, written by AdWebChromeClient and read by the refresh
	 * task on the timer thread.
	 */
	private int progress = 0;
	/**
	 * Stays 0 when the launch intent carries no adid extra, and is sent to the server as is.
	 */
	public long adId;

    /**
     * The whole array is requested whenever any entry is missing; onResume checks the same list
     * before retrying the load.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, //读权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET                                    //网络权限
    };

    private ImageView newsIcon;		    //新闻气泡
	public static final int  FILE_CHOOSER_REQUEST_CODE = 100;
	private static final int FILE_CHOOSER_LEGACY_REQUEST_CODE = 2;

	/**
	 * Rebuilt on each checkPermission call; only its size is used, to choose between requesting
	 * permissions and loading.
	 */
	private List<String> pendingPermissions = new ArrayList<>();
	private static final int PERMISSION_REQUEST_CODE = 0;

	private AlertDialog permissionDialog;
	/**
	 * Message 1 comes from the refresh task on the timer thread, and handling it here moves the
	 * reload onto the thread the Handler was created on. The timer is cancelled before loading, so
	 * this reload happens at most once. An empty url, as before permissions are granted, skips the
	 * load but still stops the timer.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (refreshTimer != null) {
						refreshTimer.cancel();
						if (null != refreshTimer) {
							refreshTimer.purge();
						}
						refreshTimer = null;
					}
					if (webView != null && !TextUtils.isEmpty(url)) {
						webView.loadUrl(url);
					}

					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	@SuppressLint("ResourceAsColor")
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_ad_list_jalnolio);
		webView = (WebView) this.findViewById(R.id.webview);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		backLayout = (RelativeLayout) this.findViewById(R.id.rl_back_jalnolio);
		newsIcon = (ImageView) this.findViewById(R.id.iv_news_jalnolio);
		getParameters();
		initWebView();
		initBackButton();

		//检查权限
		checkPermission();

		// Asks the page to run startNews; posting through the WebView queues the script call on
		// the WebView's own thread.
		newsIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != webView) {
					webView.post(new Runnable() {
						@Override
						public void run() {
							if (null != webView) {
								webView.loadUrl("javascript:startNews()");
							}
						}
					});
				}
			}
		});

		//主界面定时刷新
		refreshTimer = new Timer();
		// Fires every refreshIntervalMillis but only requests a reload while progress is below
		// 100. Example: at 5000 ms progress is 40, so message 1 is sent, and the handler cancels
		// the timer and reloads url. If onPageFinished had already run, the timer was cancelled
		// and no tick comes.
		TimerTask onTime = new TimerTask() {
			@Override
			public void run() {
				if (progress < 100) {
					Message message = new Message();
					message.what = 1;
					uiHandler.sendMessage(message);
				}
			}
		};
		if (refreshTimer != null) {
			refreshTimer.schedule(onTime, refreshIntervalMillis, refreshIntervalMillis);
		}

	}

    private void dismissPermissionDialog() {
        permissionDialog.cancel();
    }

    /**
     * Missing string extras stay null; only the two device IDs are filled in later, by initData.
     * The wall device ID is read from the xwdeviceid key that startWithDeviceIds writes.
     */
    private void getParameters(){
        pid = getIntent().getStringExtra("pid");
        appKey = getIntent().getStringExtra("appKey");
        userId = getIntent().getStringExtra("userId");
        deviceId = getIntent().getStringExtra("deviceId");
        wallDeviceId = getIntent().getStringExtra("xwdeviceid");
        adId = getIntent().getLongExtra("adid",0);
        authorities = getIntent().getStringExtra("authorities");
    }

    /**
     * Returns null if the package lookup throws. The result builds the package: URI that opens
     * this app's settings screen.
     */
    public static synchronized String getAppPackageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * Either loads right away or defers to onRequestPermissionsResult. On first start, exactly one
	 * of these two paths reaches initData.
	 */
	private void checkPermission() {
		pendingPermissions.clear();
		for (int i = 0; i < REQUIRED_PERMISSIONS.length; i++) {
			if (ContextCompat.checkSelfPermission(this, REQUIRED_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
				pendingPermissions.add(REQUIRED_PERMISSIONS[i]);
			}
		}
		if (pendingPermissions.size() > 0) {
			ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSION_REQUEST_CODE);
		} else {
			initData();
		}
	}

    /**
     * Only configures settings and exposes this activity to page script; the chrome and view
     * clients are attached later in initData, just before the first load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        if(null != webView){
			WebSettings mWebSettings = webView.getSettings();
			mWebSettings.setJavaScriptEnabled(true);
			mWebSettings.setUseWideViewPort(true);
			mWebSettings.setLoadWithOverviewMode(true);
			mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			mWebSettings.setAllowFileAccess(true);
			mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			mWebSettings.setLoadsImagesAutomatically(true);
			mWebSettings.setDefaultTextEncodingName("utf-8");
			mWebSettings.setDomStorageEnabled(true);
			mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);
			String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
			mWebSettings.setAppCachePath(cacheDirPath);
			mWebSettings.setAllowFileAccess(true);
			mWebSettings.setAppCacheEnabled(true);
			mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

			// Every @JavascriptInterface method of this activity becomes callable from page script
			// as android.<methodName>.
			webView.addJavascriptInterface(this, "android");
		}
    }

	/**
	 * context          Activity
	 * pid              合作方Id
	 * appKey           合作凭证
	 * userId           用户Id
	 */
	public static void start(Activity context, String pid, String appKey, String userId, long adId, String authorities) {
		// Leaves the deviceId and xwdeviceid extras unset, so initData falls back to AppUtils for
		// both IDs.
		Intent intent = new Intent(context, AdDetailActivity.class);
		intent.putExtra("pid", pid);
		intent.putExtra("appKey", appKey);
		intent.putExtra("userId", userId);
		intent.putExtra("adid", adId);
		intent.putExtra("authorities", authorities);
		context.startActivity(intent);
	}

	/**
	 * Same as start but also passes both device IDs; empty values still fall back to AppUtils in
	 * initData.
	 */
	public static void startWithDeviceIds(Activity context, String pid, String appKey, String userId, String deviceId, String wallDeviceId, long adId, String authorities) {
		Intent intent = new Intent(context, AdDetailActivity.class);
		intent.putExtra("pid", pid);
		intent.putExtra("appKey", appKey);
		intent.putExtra("userId", userId);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("xwdeviceid", wallDeviceId);
		intent.putExtra("adid", adId);
		intent.putExtra("authorities", authorities);
		context.startActivity(intent);
	}

	/**
	 * Reached only after permissions are in place, from checkPermission,
	 * onRequestPermissionsResult or onResume. Setting url here is what makes later onResume calls
	 * switch from retrying the load to calling appRefresh in the page.
	 */
	private void initData(){
		if(null != webView){
			//注意:setWebChromeClient与setWebViewClient都需要实现
			webView.setWebChromeClient(new AdWebChromeClient());
			webView.setWebViewClient(new AdWebViewClient());

			if(TextUtils.isEmpty(deviceId)){
				deviceId = AppUtils.getDeviceId(this);
			}
			if(TextUtils.isEmpty(wallDeviceId)){
				wallDeviceId = AppUtils.getWallDeviceId(this);
			}
			// Joins pid, deviceId, the literal 2, userId and appKey in that order; Java writes any
			// null field as the text null in this join. The same literal 2 is sent as ptype in the
			// URL.
			String keycode = pid +deviceId+ "2"+userId+appKey;
			// md5 already returns lowercase hex, so toLowerCase leaves the value unchanged.
			keycode = md5(keycode).toLowerCase();
			url= "https://sdkapi.adwall.example/Pages/IntegralWall/IW_Awall_addetail.aspx?ptype=2&pid="+pid+"&userid="+userId+"&deviceid="+deviceId+"&xwdeviceid="+wallDeviceId+"&adid="+adId+"&keycode="+keycode;
			webView.loadUrl(url);
			Log.d("adwall",url);
		}
	}

	/**
	 * 权限拒绝弹出框
	 */
	private void showPermissionDialog() {
		// The dialog is built once and reused, so repeated denials show the same instance.
		if (permissionDialog == null) {
			permissionDialog = new AlertDialog
					.Builder(this)
					.setMessage("已禁用权限，请手动授予")
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissPermissionDialog();//关闭对话框
							// After the user returns from the settings screen, onResume rechecks
							// the permissions and loads the page if all are now granted.
							Uri packageURI = Uri.parse("package:" + getAppPackageName(AdDetailActivity.this));
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
							startActivity(intent);

						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							dismissPermissionDialog();
							finish();
						}
					}).create();
		}
		permissionDialog.show();
	}


	/**
	 * On API 21 and later only FILE_CHOOSER_REQUEST_CODE is handled, and parseResult turns a
	 * cancelled pick into null. Below 21 the legacy code delivers a single Uri, null when
	 * cancelled or when no data comes back. Each callback is cleared after one delivery. Below 21
	 * any other request code shows a failure toast; on 21 and later it is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode,
									int resultCode, Intent data) {
		if (Build.VERSION.SDK_INT >= 21) {
			if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
				if (null == fileUploadCallbackArray)
					return;
				fileUploadCallbackArray.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
				fileUploadCallbackArray = null;
			}
		} else if (requestCode == FILE_CHOOSER_LEGACY_REQUEST_CODE) {
			if (null == fileUploadCallback)
				return;
			Uri result = (data == null || resultCode != RESULT_OK) ? null
					: data.getData();
			fileUploadCallback.onReceiveValue(result);
			fileUploadCallback = null;
		} else {
			Toast.makeText(getBaseContext(), "Failed to Upload Image",
					Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Pending chooser callback for API 21 and later; set by onShowFileChooser and answered once in
	 * onActivityResult.
	 */
	public ValueCallback<Uri[]> fileUploadCallbackArray;
	private ValueCallback<Uri> fileUploadCallback;

	public class AdWebChromeClient extends WebChromeClient {

		//扩展浏览器上传文件
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			fileUploadCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"),
					FILE_CHOOSER_LEGACY_REQUEST_CODE);
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			fileUploadCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(
					Intent.createChooser(i, "File Browser"),
					FILE_CHOOSER_LEGACY_REQUEST_CODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			fileUploadCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Browser"),
					FILE_CHOOSER_LEGACY_REQUEST_CODE);
		}

		/**
		 * A callback still pending is answered with null first, so the earlier request is closed
		 * before the new one replaces it. If no app can handle the chooser intent, the callback is
		 * dropped and false is returned.
		 */
		@Override
		@TargetApi(21)
		public boolean onShowFileChooser(WebView webView,
										 ValueCallback<Uri[]> filePathCallback,
										 FileChooserParams fileChooserParams) {
			if (fileUploadCallbackArray != null) {
				fileUploadCallbackArray.onReceiveValue(null);
				fileUploadCallbackArray = null;
			}
			fileUploadCallbackArray = filePathCallback;
			Intent intent = fileChooserParams.createIntent();

			try {
				startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
			} catch (ActivityNotFoundException e) {
				fileUploadCallbackArray = null;
				Toast.makeText(getBaseContext(), "Cannot Open File Chooser",
						Toast.LENGTH_LONG).show();
				return false;

			}
			return true;
		}

		//更新网页进度
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Feeds the refresh task, which stops asking for reloads once this reaches 100.
			progress = newProgress;
			super.onProgressChanged(view, newProgress);
		}

		// 修改网页标题
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Skips any title that is a substring of the current address, such as the address
			// itself, and keeps the previous header text.
			if(title != null){
				String strUrl = view.getUrl();
				if(!strUrl.contains(title)){
					titleView.setText(title);
				}
			}
		}
	}

	/**
	 * One denied entry is enough to show the dialog. A different request code, or an empty
	 * grantResults array, leaves the flag false, so the code goes straight to initData.
	 */
	@Override
	@SuppressLint("MissingPermission")
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean showPermissionMessage = false;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            //有权限被拒绝
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    showPermissionMessage = true;
                    break;
                }
            }
        }
        if (showPermissionMessage) {
            showPermissionDialog();
        } else {
            initData();
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// An empty url means initData never ran, so a later resume, such as returning from
		// settings, retries only when every permission is now granted. Once url is set, each later
		// resume calls appRefresh in the page instead.
		if (hasResumed && TextUtils.isEmpty(url)) {
			boolean allGranted = true;
			for (String permission : REQUIRED_PERMISSIONS) {
				if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
					allGranted = false;
					break;
				}
			}
			if (allGranted) {
				initData();
			}
		} else if(hasResumed && null != webView){
			webView.loadUrl("javascript:appRefresh()");
		}
		hasResumed = true;
	}


	public class AdWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// The first finished load stops the refresh timer, so the reload-once retry cannot
			// fire after this; progress is then reset to 0.
			super.onPageFinished(view, url);
			if (refreshTimer != null) {
				refreshTimer.cancel();
				if (null != refreshTimer) {
					refreshTimer.purge();
				}
				refreshTimer = null;
			}
			progress = 0;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load instead of going on with it.
			handler.cancel(); // 证书错误时取消加载
		}
	}

	/**
	 * 打开已安装的应用
	 * @param url
	 */
	@JavascriptInterface
	public void AwallOpen(String url){
		openApp(url);
	}

	@JavascriptInterface
	public void AwallDownLoad(String url){
		Log.i("open:",url+"...");
		Intent  intent=new  Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri  content_url=Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

	@JavascriptInterface
	public void CheckInstall(final String url){
		Log.i("CheckInstall:",url+"...");
		Boolean isInstalled = AppUtils.isAppInstalled(this,url);
		if(isInstalled){
			if (null != webView) {
				webView.post(new Runnable() {
					@Override
					public void run() {
						if (null != webView) {
							webView.loadUrl("javascript:CheckInstall_Return(1)");
						}
						Log.i("CheckInstall:",url+"...1");
					}
				});
			}
		}else{
			if (null != webView) {
				webView.post(new Runnable() {
					@Override
					public void run() {
						if (null != webView) {
							webView.loadUrl("javascript:CheckInstall_Return(0)");
						}
						Log.i("CheckInstall:",url+"...2");
					}
				});
			}

		}
	}

	@JavascriptInterface
    public void refresh(){

        if(null != webView){
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (null != webView) {
                        webView.reload();
                    }
                }
            });
        }

    }

	@JavascriptInterface
	public void popout(final String text){
		if(!TextUtils.isEmpty(text)){
			Toast.makeText(AdDetailActivity.this,text,Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * 启动app
	 * @param packageName
	 */
	private void openApp(String packageName) {
		// Any exception from looking up or starting the launch intent shows the not-installed
		// toast instead.
		try {
			startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
		} catch (Exception e) {
			Toast.makeText(this, "没有安装", Toast.LENGTH_SHORT).show();
		}
	}


	@JavascriptInterface
	public void ShowNews(final String newsFlag) {
		Log.d("ShowNews",""+newsFlag);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!TextUtils.isEmpty(newsFlag) && "1".equals(newsFlag)){
					newsIcon.setVisibility(View.VISIBLE);
				}else{
					newsIcon.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Hashes the string's bytes and writes each of the 16 digest bytes as two lowercase hex
	 * digits, giving 32 characters. Masking with 0xFF makes a negative byte positive, so -1
	 * becomes ff, and a single digit is zero-padded, so 10 becomes 0a. Null or empty input returns
	 * an empty string without hashing.
	 */
	public String md5(String plainText) {
		if(TextUtils.isEmpty(plainText)) return "";
		String string = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(plainText.getBytes());
			int len = b.length;
			for (int i = 0; i < len; i++) {
				String hex = Integer.toHexString(b[i]&0xFF);
				if (hex.length() == 1) {
					hex = "0" + hex;
				}
				string += hex;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return string;
	}

	@JavascriptInterface
	public void startH5DownLoad(String downloadUrl,String fileName,String fileMD5,String fileSize){
		AppUtils.startH5Download(this,webView,downloadUrl,fileName,authorities,fileMD5,fileSize);

	}

	@JavascriptInterface
	public void startQQConversation(final String QQNumber) {
		String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + QQNumber;
		boolean isInstalled = AppUtils.isAppInstalled(this,"com.tencent.mobileqq");
		if(isInstalled){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
			startActivity(intent);
		}else{
			Toast.makeText(this, "请检查QQ是否可用!", Toast.LENGTH_SHORT).show();
		}

	}

	@JavascriptInterface
	public void openBrowser(String url) {
		String startUrl = url;
		//使用这个方法可以跳出浏览器
		Intent  intent=new  Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri  content_url=Uri.parse(startUrl);
		intent.setData(content_url);
		startActivity(intent);
	}


	/**
	 * 返回按钮
	 */
	public void initBackButton() {
		// Steps back in WebView history when possible. Otherwise it destroys the WebView, stops
		// the refresh timer and finishes. webView is set to null after destroy, so the null checks
		// elsewhere, including in onDestroy, skip it.
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != webView && webView.canGoBack()) { //有上一页，后退
					webView.goBack();
				} else {
					if (null != webView) {
						webView.stopLoading();
						webView.clearHistory();
						webView.clearCache(true);
						webView.destroy();
						webView = null;
					}
					if (refreshTimer != null) {
						refreshTimer.cancel();
						if (null != refreshTimer) {
							refreshTimer.purge();
						}
						refreshTimer = null;
					}
					finish();
				}

			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (null != webView && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { //有上一页，后退
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (null != webView) {
				webView.stopLoading();
				webView.clearHistory();
				webView.clearCache(true);
				webView.destroy();
				webView = null;
			}
			if (refreshTimer != null) {
				refreshTimer.cancel();
				if (null != refreshTimer) {
					refreshTimer.purge();
				}
				refreshTimer = null;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != webView) {
			webView.stopLoading();
			webView.clearHistory();
			webView.clearCache(true);
			webView.destroy();
			webView = null;
		}
		if (refreshTimer != null) {
			refreshTimer.cancel();
			if (null != refreshTimer) {
				refreshTimer.purge();
			}
			refreshTimer = null;
		}
	}
}
