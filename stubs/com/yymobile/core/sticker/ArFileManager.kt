// Stand-in for the host's AR resource manager: lists the files of the local folder <app files dir>/<dirName>/<url's last segment> (empty if none).
package com.yymobile.core.sticker

import android.net.Uri
import com.yy.mobile.config.BasicConfig
import io.reactivex.Observable
import java.io.File

class ArFileManager(private val dirName: String) {
    fun getArFiles(url: String): Observable<List<String>>? = Observable.fromCallable {
        val folder = File(File(BasicConfig.getInstance().appContext.filesDir, dirName), Uri.parse(url).lastPathSegment ?: "")
        folder.listFiles()?.filter { it.isFile }?.map { it.absolutePath }?.sorted() ?: emptyList()
    }
}
