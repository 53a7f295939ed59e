/*
 * Installs an APK file through the platform PackageInstaller session API and reports the outcome
 * with toasts. The companion's to() starts this activity with the install action and a "file" path
 * extra; initData then runs install(), which opens a full-install session, writes the file into it
 * and commits. Commit results come back through a PendingIntent aimed at this same activity with
 * the same action, so onNewIntent handles them: it shows success or failure, or opens the system
 * confirmation screen when the user must approve.
 */
package com.yj.zbsdk.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.util.Log
import android.widget.Toast
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException

class InstallActivity : BaseActivity() {

    override fun onBindLayout(): Int = R.layout.zb_activity_install

    override fun initData() {
        install()
    }

    private fun install() {
        val packageInstaller: PackageInstaller = packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(
            PackageInstaller.SessionParams.MODE_FULL_INSTALL
        )
        // Each call creates a fresh session; its id is only needed to open it on the next line.
        val sessionId = packageInstaller.createSession(params)
        val session = packageInstaller.openSession(sessionId)
        writeAssetsApk2Session(session, "huawei.apk")
        // Commit hands the written bytes to the system; the outcome is not returned here but
        // delivered later through the IntentSender.
        session.commit(this.createIntentSender())
    }
    private fun createIntentSender(): IntentSender {
        val intent = Intent(this, InstallActivity::class.java)
        intent.action = ACTION_INSTALL
        // FLAG_MUTABLE lets the installer add EXTRA_STATUS and related extras to this intent
        // before firing it; request code 0 with a matching intent means repeated calls share one
        // PendingIntent.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE)
        return pendingIntent.intentSender
    }
    // Copies the APK named by the "file" extra into the install session
    @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
    private fun writeAssetsApk2Session(session: PackageInstaller.Session, assetsName: String) {
        // The path must be present, or the !! throws before anything is written to the session.
        val path = intent.getStringExtra("file")
        val file = File(path!!)
        Log.e("writeAssets--->", "${path}文件${file.exists()}")
        val fis = FileInputStream(file)
        // The whole file is read into memory and written as one entry named "apk"; length -1 tells
        // the session the size is unknown. Both streams are closed by use, even when a write
        // fails.
        fis.use { input ->
            val apkOut: OutputStream = session.openWrite("apk", 0, -1)
            apkOut.use { output ->
                output.write(input.readBytes())
            }
        }
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            when (it.action) {
                ACTION_INSTALL -> {
                    val extras = it.extras
                    if (extras != null) {
                        val status = extras.getInt(PackageInstaller.EXTRA_STATUS)
                        // STATUS_SUCCESS shows a toast, PENDING_USER_ACTION forwards the
                        // confirmation intent, and every other status shows the system's status
                        // message.
                        when (status) {
                            PackageInstaller.STATUS_SUCCESS -> {
                                Toast.makeText(ActivityStackManager.getApplication(), "安装成功", Toast.LENGTH_SHORT).show()
                            }
                            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                                // The system supplies the confirmation intent under EXTRA_INTENT;
                                // the cast throws if it is missing.
                                val intent = extras[Intent.EXTRA_INTENT] as Intent
                                val target = intent.resolveActivity(packageManager)
                                // The intent is started only when it resolves to an activity
                                // outside this app, and it is pinned to that component.
                                if (target != null && target.packageName != packageName) {
                                    intent.component = target
                                    // Clearing the URI grant flags keeps this app's URI
                                    // permissions from being passed to whatever the intent opens.
                                    intent.removeFlags(
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                                    )
                                    intent.let {
                                        startActivity(it)
                                    }
                                }
                            }
                            else -> {
                                val msg = extras.getString(PackageInstaller.EXTRA_STATUS_MESSAGE)
                                Toast.makeText(ActivityStackManager.getApplication(), msg, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }
    }
    companion object {
        /**
         * Shared by the launching intent and the result intent, so onNewIntent can recognise
         * install callbacks.
         */
        const val ACTION_INSTALL = "com.yj.zbsdk.core.INSTALL_APK"
        @JvmStatic
        fun to(context: Context, url: String) {
            val intent = Intent(context, InstallActivity::class.java)
            intent.action = ACTION_INSTALL
            intent.putExtra("file", url)
            context.startActivity(intent)
        }
    }
}
