/*
 * Checks a remote version file and runs the update flow. checkUpdate records the activity, reads
 * the installed version and starts a DataLoader, whose results come back through a DataHandler.
 * The package-private methods show the prompt, result and progress dialogs and start the download
 * threads. The download tasks and UpdateHandler share state through this object's package-private
 * fields: paths, sizes, progress, the cancelled flag, versionInfo and downloadUrl. installApk
 * passes a file to the system installer only if its package name and signatures match the
 * installed app.
 */
package com.elbenor.tejia.loader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbenor.tejia.R;
import com.elbenor.tejia.base.AppContext;
import com.elbenor.tejia.update.VersionInfo;
import com.elbenor.tejia.views.dialog.AppUpdateDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/***
 * 应用升级更新检测类，应用类型中需要声明使用了网络权限和写SD卡权限
 * 主工程Manifests--
 * 声明权限
 *      <uses-permission android:name="android.permission.INTERNET"/>
 *      <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"/>
 */
public class UpdateChecker{
	/**
	 * Set on each checkUpdate call and used by every dialog and by installApk, so it must be an
	 * activity context for the dialogs to show.
	 */
	Context context;
	
	AppContext appContext = AppContext.getInstance();
	
	String updateMessage = "";
	String downloadUrl = "";
	/**
	 * Filled by the download tasks once external storage is found mounted; it stays empty
	 * otherwise.
	 */
	String downloadDir = "";
	String apkPath = "";
	String tmpPath = "";
	
	private String currentVersionName = "";
	
	ProgressBar progressBar;
	TextView progressText;
	Dialog dialog;
	
	AppUpdateDialog checkDialog;
	
	ProgressDialog progressDialog;
	
	AppUpdateDialog updateDialog;
	
	private Button cancelButton;
	
	private Thread downloadThread;
	
	/**
	 * Written by the download thread and read by UpdateHandler after message 1 arrives.
	 */
	String downloadedSize;
	String totalSize;
	int progress;
	/**
	 * Set by UpdateCancelListener and checked by both download loops after each write.
	 */
	boolean cancelled;
	VersionInfo versionInfo;
	/**
	 * Created with this object, so it posts to the looper of the thread that constructs
	 * UpdateChecker.
	 */
	Handler handler = new UpdateHandler(this);
	
	int currentVersionCode;
	
	public void checkUpdate(Context activity,boolean isNeedDialog){
		this.context = activity;
		// Runs first, so the installed version fields are filled before the loader thread starts.
		readVersionInfo();
		if(isNeedDialog){
			// The progress dialog is created once. On later calls the check is skipped while it or
			// the result dialog is showing, so dialogs never stack; a hidden progress dialog is
			// not shown again here.
			if(progressDialog == null){
				progressDialog = ProgressDialog.show(context, null, "正在检测，请稍候...",true,true);
			}else if(progressDialog.isShowing() || (updateDialog != null && updateDialog.isShowing())){
				return;
			}
		}
		DataHandler dataHandler = new DataHandler(this,isNeedDialog);
		new DataLoader(this,dataHandler).start();
	}
	
	final void showResultDialog(int flag){
		// Any earlier result dialog is closed and dropped, so only one is on screen.
		if(updateDialog != null){
			updateDialog.dismiss();
			updateDialog = null;
		}
		updateDialog = new AppUpdateDialog(context, R.style.MyDialog);
		updateDialog.show();
		updateDialog.setTitle("更新提示");
		// flag 0 means up to date and 1 means no network; any other value shows the dialog with no
		// content set.
		if(flag == 0){
			updateDialog.setContent("您当前已经是最新版本");
		}else if(flag == 1){
			updateDialog.setContent("暂无网络，无法获取版本更新信息");
		}
		// Only the left button remains, and DismissClickListener is attached to it.
		updateDialog.hideRightButton();
		updateDialog.setLeftText("确定");
		updateDialog.setLeftClickListener(new DismissClickListener(this));
	}
	
	/**
	 * 获取应用版本信息
	 */
	private void readVersionInfo(){
		try{
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			// If the lookup fails, both fields keep their previous values, which start as empty
			// and 0.
			currentVersionName = packageInfo.versionName;
			currentVersionCode = packageInfo.versionCode;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace(System.err);
		}
	}
	
	/**
	 * @desc 升级对话框
	 */
	final void showUpdateDialog(){
		// One check dialog is reused; content and listeners are set only when it is not already
		// showing, so a call while it is visible changes nothing.
		if(checkDialog == null){
			checkDialog = new AppUpdateDialog(context, R.style.MyDialog);
		}
		if(!checkDialog.isShowing()){
			checkDialog.show();
			checkDialog.setTitle("检查更新");
			checkDialog.setContent(updateMessage);
			checkDialog.setLeftText("稍后再说");
			checkDialog.setRightText("现在升级");
			checkDialog.setCanceledOnTouchOutside(false);
			checkDialog.setLeftClickListener(new ConfirmClickListener(this));
			checkDialog.setRightClickListener(new RetryClickListener(this));
		}
	}
	
	/**
	 * UpdateHandler reads progressBar, progressText and dialog, so all three are assigned before
	 * startDownload runs at the end.
	 */
	final void showProgressDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View progress = LayoutInflater.from(context).inflate(R.layout.tejia_view_app_update_progress, null);
		progressBar = (ProgressBar)progress.findViewById(R.id.update_progress);
		progressText = (TextView)progress.findViewById(R.id.update_progress_text);
		cancelButton = (Button)progress.findViewById(R.id.btn_cancle);
		builder.setView(progress);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		builder.setOnCancelListener(new UpdateCancelListener(this));
		dialog = builder.create();
		// Touching outside does not cancel, but Back still does, and that reaches
		// UpdateCancelListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		startDownload();
	}
	
	private void startDownload(){
		// Each call starts a new thread on the shared ApkDownloadTask; downloadThread keeps only
		// the latest one.
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	/**
	 * Both runnables read this object's fields only when they run, so values set after
	 * construction, such as downloadUrl and versionInfo, are used.
	 */
	private Runnable downloadRunnable = new ApkDownloadTask(this);
	private Runnable silentDownloadRunnable = new ApkDownloadSilentTask(this);
	
	final void startDownloadTask(int flag){
		// flag 0 runs ApkDownloadTask, which reports through the handler; flag 1 runs the silent
		// task, which never installs; other values start nothing.
		if(flag == 0){
			startDownload();
		}else if(flag == 1){
			// 静默下载，不提示用户进行apk的安装操作
			downloadThread = new Thread(silentDownloadRunnable);
		    downloadThread.start();
		}
	}
	
	final void installApk(){
		File apkFile = new File(apkPath);
		// An empty apkPath or a missing file returns quietly.
		if (!apkFile.exists()) {
			return;
		}
		// A mismatching file is deleted so the next download fetches it again instead of reusing
		// it.
		if (!isSignedAsCurrentApp(apkFile)) {
			apkFile.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	private boolean isSignedAsCurrentApp(File apkFile){
		try{
			PackageManager pm = context.getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// null means the file could not be parsed as a package.
			if(archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)){
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Missing or empty signatures on either side fail, rather than two empty sets
			// comparing equal.
			if(archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| installedInfo.signatures == null || installedInfo.signatures.length == 0){
				return false;
			}
			// Compared as sets, so order and duplicates do not matter: archive {A} against
			// installed {A} passes, while {A, B} against {A} fails.
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace(System.err);
			return false;
		}
	}
	
	final InputStream openVersionInfoStream() throws IOException{
		URL url = new URL("http://update.shop.example/android/tejia/versioninfo.xml");
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("GET");
		// Only connecting is limited to 5 seconds; no read timeout is set.
		conn.setConnectTimeout(5 * 1000);
		InputStream inStream = null;
		if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
			// The returned stream reads the version file body; the caller parses it.
			inStream = conn.getInputStream();
		}else{
			// A null stream would crash the loader's parse: the check fails as when unreachable.
			conn.disconnect();
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		return inStream;
	}
}
