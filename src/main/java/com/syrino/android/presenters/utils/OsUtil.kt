package com.syrino.android.presenters.utils

import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import com.syrino.android.contexts.MBApplication

/**
 * Checks on the running Android release, installed apps and device storage.
 */
object OsUtil
{
	@JvmStatic
	fun isOreoOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

	@JvmStatic
	val isAndroidPOrAbove: Boolean
		get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

	@JvmStatic
	fun isAndroidQOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

	@JvmStatic
	fun isAppInstalled(packageName: String): Boolean =
		try
		{
			MBApplication.context.packageManager.getPackageInfo(packageName, 0)
			true
		}
		catch (e: PackageManager.NameNotFoundException)
		{
			false
		}

	/**
	 * Makes sure the public downloads directory exists, creating it when missing.
	 */
	@JvmStatic
	fun checkDownloadsDirectory(): Boolean
	{
		val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
		return directory.isDirectory || directory.mkdirs()
	}
}
