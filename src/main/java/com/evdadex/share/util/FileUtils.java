/*
 * Static helpers that classify files by type, map those numeric type codes to icon drawables,
 * format byte counts and launch other activities to open files or install apps. getMediaType
 * produces the integer codes that getFileIconRes consumes; codes it can return but the icon switch
 * has no case for (4, 7, 8, 16, 18, 19, 20) get the default icon. openFile and openApp share one
 * pattern: a FileProvider content URI from API 24 on and a raw file URI below it.
 */
package com.evdadex.share.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galrifen.phoneswitch.R;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Locale;

public final class FileUtils
{

	/**
	 * Carries no message or fields; callers can tell it apart only by its type.
	 */
	public static class FileAlreadyExistsException extends IOException
	{
	}

	/* Directory not empty exception */
	public static class DirectoryNotEmptyException extends IOException
	{
	}

	/**
	 * Each unit is a power of 1024, and sizes under 1024 print as whole bytes; 1536 gives "1.50
	 * KB" and 1048576 gives "1.00 MB". Locale.ENGLISH keeps the decimal separator a dot on every
	 * device.
	 */
	public static String formatFileSize(long size)
	{
		if (size < 1024)
		{
			return String.format(Locale.ENGLISH, "%d Bytes", size);
		}
		else if (size < 1024 * 1024)
		{
			return String.format(Locale.ENGLISH, "%.2f KB", size / 1024f);
		}
		else if (size < 1024 * 1024 * 1024)
		{
			return String.format(Locale.ENGLISH, "%.2f MB", size / (1024f * 1024));
		}
		else
		{
			return String.format(Locale.ENGLISH, "%.2f GB", size / (1024f * 1024 * 1024));
		}
	}

	/**
	 * Takes the codes returned by getMediaType; any code not listed keeps the default icon.
	 */
	public static int getFileIconRes(int mediaType)
	{
		int file_icon = R.drawable.ic_file_default;
		switch (mediaType)
		{
			case 9: // Zip
				file_icon = R.drawable.ic_file_zip;
				break;
			case 1: // Image
				file_icon = R.drawable.ic_file_image;
				break;
			case 2: // Video
				file_icon = R.drawable.ic_file_video;
				break;
			case 3: // Audio
				file_icon = R.drawable.ic_file_audio;
				break;
			case 5: // PDF
				file_icon = R.drawable.ic_file_pdf;
				break;
			case 11: //DOC
				file_icon = R.drawable.ic_file_doc;
				break;
			case 12: //PPT
				file_icon = R.drawable.ic_file_ppt;
				break;
			case 6: //TXT
				file_icon = R.drawable.ic_file_txt;
				break;
			case 13: //XLS
				file_icon = R.drawable.ic_file_xls;
				break;
			case 10: //RAR
				file_icon = R.drawable.ic_file_rar;
				break;
			case 14: // Other
				file_icon = R.drawable.ic_file_other;
				break;
			case 15: // FOLDER
				file_icon = R.drawable.ic_file_folder;
				break;
		}
		return file_icon;
	}

	public static String getFileMimeType(File file)
	{
		String type = "*/*";
		String fileName = file.getName();
		String subName = "";
		// Only the text after the last dot counts as the extension, so "a.tar.gz" looks up "gz".
		if(fileName.contains(".")) {
			subName = fileName.substring(fileName.lastIndexOf('.') + 1);
		}

		System.out.println("FileUtils.getFileMimeType " + subName);
		type = android.webkit.MimeTypeMap.getSingleton().
				getMimeTypeFromExtension(subName);

		if (type == null)
		{
			if (subName.equals("mkv"))
			{
				return "video/mp4";
			}
			return "*/*";
		}

		return type;
	}

	public static int getMediaType(File file)
	{

		// Directories are checked first, so a folder named "x.zip" still gets the folder code 15.
		if (file.isDirectory())
		{
			return 15;
		}

		// Taken from the whole absolute path, so with no dot in the file name lastIndexOf gives -1
		// and the entire path is used. A dot in a parent folder also misleads it:
		// "/sdcard/a.b/readme" yields "b/readme", which matches nothing.
		String extribution = file.getAbsolutePath().substring(
				file.getAbsolutePath().lastIndexOf(".") + 1);

		String type = null;
		try
		{
			// Only the file name is examined here; the guessed MIME prefix is tested before any
			// extension, so image, video and audio types win over the extension checks.
			type = URLConnection.guessContentTypeFromName(file.getAbsolutePath());
		} catch (Exception e)
		{
			Log.d("FileUtils", "Hello FileUtils.getMediaType " + file.getAbsolutePath());
			e.printStackTrace();
		}

		// Checks run in order: MIME prefix, then an exact, case-sensitive extension, then
		// file-name substrings for the exported json files. "report.docx" gives 11, "REPORT.PDF"
		// falls through to 14, and "/x/CallLogs.json" gives 18.
		return
				// Images:
				((null != type) && (type.indexOf("image") == 0)) ? 1
						:
						// Videos:
						((null != type) && (type.indexOf("video") == 0)) ? 2
								:
								// Audio:
								((null != type) && (type.indexOf("audio") == 0)) ? 3
										://PDF
										extribution.equals("pdf") ?  5://APK
										extribution.equals("apk") ?  4
												//XLS
												: extribution.equals("xls") ?  13
												//DOC,DOCX
												: extribution.equals("doc") || extribution.equals("docx") ?  11
														//PPT,PPTX
														: extribution.equals("ppt") || extribution.equals("pptx") ? 12
														//TXT
														: extribution.equals("txt") ? 6
														//XML
														: extribution.equals("xml") ? 8
														//CSV
														: extribution.equals("csv") ? 7
														//ZIP
														: extribution.equals("zip") ? 9
														//RAR
														: extribution.equals("rar") ? 10
																: extribution.equals("mkv") ? 2
																	//VCF
																	: extribution.equals("vcf") ? 16
																		: file.getPath().contains("Messages.json") ? 20 :
																		file.getPath().contains("calendar.json") ? 19 :
																		 file.getPath().contains("CallLogs.json") ? 18
		: 14;
	}



	public static String getMimeTypeFromUrl(String url)
	{
		String type = null;
		// Returns null when the URL has no recognisable extension or the platform has no mapping
		// for it.
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (extension != null)
		{
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			type = mime.getMimeTypeFromExtension(extension);
		}
		return type;
	}

	public static void openApp(Context context, String pkgName, String appPath)
	{
		try
		{
			// Any exception thrown while launching the package is treated as "not installed" and
			// leads to the APK install path below.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
			context.startActivity(intent);
		} catch (Exception e)
		{
			e.printStackTrace();
			File appFile = new File(appPath);
			String newAppPath = "";
			if (appPath.contains("/data/app"))
			{
				String str = appFile.toString();
				// For "/data/app/com.x-1/base.apk" the split on '-' leaves "/data/app/com.x", the
				// name becomes "/com.x", and the result is "<external storage>/Smart
				// Switch/Apps/com.x/base.apk".
				String[] arr = str.split("-");
				String name = arr[0].replace("/data/app", "");
				newAppPath = Environment.getExternalStorageDirectory() + File.separator + "Smart Switch/Apps" + name + File.separator + (appFile.getName());
			} else
			{
				newAppPath = Environment.getExternalStorageDirectory() + File.separator + "Smart Switch/Apps/" + (appFile.getName());
			}
			// From API 24 a file URI may not leave the app, so the APK is shared through the
			// FileProvider with a read grant.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				File file = new File(newAppPath);
				Uri contentUri = FileProvider.getUriForFile(context, "com.galrifen.phoneswitch.provider", file);
				Intent intent2 = new Intent(Intent.ACTION_INSTALL_PACKAGE);
				intent2.setData(contentUri);
				intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(intent2);
			} else
			{

				try
				{
					// Older releases accept a file URI with the APK MIME type; a failure here is
					// only logged.
					Intent intent2 = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(newAppPath)), "application/vnd.android.package-archive");
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent2);
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	public static void openFile(Context context, String path, String mimetype) {
		File fileToOpen = new File(path);
		Log.d("FileUtils", "Test openFile"+"mimetype.." + mimetype);

		if(mimetype == null) {
			mimetype = getFileMimeType(fileToOpen);
		}

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri fileUri;
			// Check for SDK Version >= 24: from there on a file URI may not leave the app
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// FileProvider throws IllegalArgumentException for files outside its configured
				// paths, and that exception is not caught here.
				fileUri = FileProvider.getUriForFile(context, "com.galrifen.phoneswitch.provider", fileToOpen);
			} else {
				fileUri = Uri.fromFile(fileToOpen);
			}

			intent.setDataAndType(fileUri, mimetype);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Oops! No Applications found to open this",
					Toast.LENGTH_SHORT).show();
		}
	}
}
