/*
 * Copies the files directly under an asset folder into a directory on storage, creating
 * directories and files through createFile. copyAssetsToSDCard lists the asset folder, and for
 * each entry not already present at the target it creates the file and streams the asset bytes
 * into it, leaving existing files untouched. Any exception ends the loop and yields false, and
 * files copied before it stay in place.
 */
package com.telvomex.pos_sdk_common.utils

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PPFileUtils {
    companion object {
        fun copyAssetsToSDCard(
            context: Context,
            assetDir: String,
            targetPath: String
        ): Boolean {
            return try {
                // 确保目标目录存在
                val fileTarget = File(targetPath)
                if (!fileTarget.exists()) {
                    // createFile makes a directory only for a path ending in the separator, so one
                    // is added; a path that already ends in it still names the same directory.
                    createFile(targetPath + File.separator)
                }
                // A null or empty listing copies nothing and still returns true.
                val assetFiles = context.assets.list(assetDir)
                assetFiles?.forEach { fileName ->
                    val inputStream = context.assets.open("$assetDir/$fileName")
                    val outputFile = File(targetPath, fileName)
                    PPLogger.d("outputFile: ${outputFile.absolutePath}")
                    inputStream.use {
                        if (!outputFile.exists()) {
                            createFile(outputFile.absolutePath)
                            FileOutputStream(outputFile).use { outputStream ->
                                inputStream.copyTo(outputStream)
                                outputStream.flush()
                            }
                        }
                    }
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                PPLogger.d("copyAssetsToSDCard: ${e.localizedMessage}")
                return false
            }
        }

        /**
         * Returns a [File] with the given path after creating it. If it's a file, call [File.isFile]
         * to check that it is one or [File.isDirectory] to check that it is a path. 当路径下文件已经存在时，会返回null
         *
         * @param path 文本格式的文件路径信息
         * @return 双重检查后的文件或者文件夹信息
         */
        fun createFile(path: String?): File? {
            if (path == null) return null
            // A path made only of whitespace or control characters (all at or below a space) also
            // gives null.
            if (path.trim { it <= ' ' }.isEmpty()) {
                return null
            }
            val target = File(path)
            try {
                if (path.endsWith(File.separator)) {
                    val ret = target.mkdirs()
                    PPLogger.d("target.mkdirs()....: " + ret)
                    return if (ret) target else null
                }
                // For a path without a trailing separator, parents are made first, an existing
                // directory is returned as is, and otherwise createNewFile runs; it returns false
                // for an existing file, so that case gives null.
                return if (createParentDirs(target) && (target.isDirectory || target.createNewFile())) {
                    target
                } else {
                    null
                }
            } catch (e: IOException) {
                return null
            }
        }

        private fun createParentDirs(file: File): Boolean {
            val parent = file.parentFile
            // True when there is no parent, the parent exists, or mkdirs succeeds; false only when
            // mkdirs fails.
            return !(parent != null && !parent.exists() && !parent.mkdirs())
        }
    }
}
