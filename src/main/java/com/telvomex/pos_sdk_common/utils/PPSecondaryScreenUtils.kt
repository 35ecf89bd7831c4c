/*
 * Keeps the secondary-screen resource files in a folder on external storage and copies them from
 * the app's assets when needed. getLoadingGifPath starts the copy when the loading GIF is missing.
 * The copy first skips devices known not to support a second screen, then makes sure it has
 * storage access. Below Android 11, access is asked of a callback from the SDK configuration. From
 * Android 11, the all-files-access settings screen is opened at most once per process, and the
 * current copy gives up until a later call finds access granted.
 */
package com.telvomex.pos_sdk_common.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.telvomex.pos_sdk_common.constant.PPDeviceCapability
import com.telvomex.pos_sdk_common.constant.isKnownUnsupported
import com.telvomex.pos_sdk_configuration.PPSdkConfiguration
import java.io.File

/**
 * Utilities for secondary screen resources and related support checks.
 */
object PPSecondaryScreenUtils {
    /**
     * Computed once when the object initialises; the trailing slash lets file names be appended
     * directly, as LOADING_GIF does.
     */
    private val RES_ROOT_PATH = "${Environment.getExternalStorageDirectory().absolutePath}/s2Res/"
    val LOADING_GIF = "${RES_ROOT_PATH}loading.gif"
    private val STORAGE_PERMISSION = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Set before the settings screen is launched, so even a failed launch is not retried in this
     * process.
     */
    @Volatile
    private var allFilesAccessRequested = false

    /**
     * Returns the loading GIF path on external storage.
     * If the file is missing, resources are copied from assets first.
     */
    fun getLoadingGifPath(context: Context): String {
        // The copy result is ignored; the path is returned either way.
        if (!File(LOADING_GIF).exists()) {
            copySecondaryResourcesToSdCard(context)
        }
        return LOADING_GIF
    }

    /**
     * Copies secondary-screen assets from app assets to external storage.
     *
     * @return true when resources are copied successfully, or when the device is known
     * not to support a secondary screen.
     */
    fun copySecondaryResourcesToSdCard(context: Context): Boolean {
        PPLogger.d("copySecondaryResourcesToSdCard")
        try {
            // Returning true here means there is nothing to copy, not that a copy was done.
            if (PPDeviceCapability.secondaryScreenSupport().isKnownUnsupported()) {
                return true
            }
            if (!checkPermissions(context)) {
                // On Android 11 and later, requestPermissions always returns false, so this call
                // stops here and the copy only happens on a later call once access has been
                // granted.
                if (!requestPermissions(context)) return false
                // Below Android 11, a true result from the callback is checked again, because the
                // permissions must actually be granted before copying.
                if (!checkPermissions(context)) return false
            }
            val startTime = System.currentTimeMillis()
            // Copies the s2Res asset folder into RES_ROOT_PATH; the timing around it is only
            // logged.
            val isSuc = PPFileUtils.copyAssetsToSDCard(context, "s2Res", RES_ROOT_PATH)
            val endTime = System.currentTimeMillis()
            PPLogger.d("copy resources: ${isSuc}, take time: ${endTime - startTime}")
            return isSuc
        } catch (e: Exception) {
            PPLogger.e("copySecondaryResourcesToSdCard failed: ${e.localizedMessage}")
            return false
        }
    }

    /**
     * Returns true when storage permission needed for resource copy is granted.
     */
    private fun checkPermissions(context: Context): Boolean {
        // From Android 11, the read and write permissions are not consulted; only all-files access
        // counts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager()
        }
        val readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        val writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermissions(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // The configured callback decides how to obtain the permissions, and the caller's
            // second check confirms the result.
            return PPSdkConfiguration.sdkStaticConfig.onRequestFilePermission.invoke(context)
        }
        requestAllFilesAccess(context)
        return false
    }

    @SuppressLint("InlinedApi", "UseKtx")
    private fun requestAllFilesAccess(context: Context) {
        if (allFilesAccessRequested) return
        allFilesAccessRequested = true
        try {
            // FLAG_ACTIVITY_NEW_TASK is added because the context passed in may not be an
            // Activity.
            val intent = Intent(
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:${context.packageName}")
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            PPLogger.d("all files access settings launched")
        } catch (e: Exception) {
            // Launch failures are only logged, and the flag stays set.
            PPLogger.w("launch all files access settings failed: ${e.localizedMessage}")
        }
    }
}
