/*
 * Runs as a foreground service that shows a fixed, low-priority notification for as long as it
 * lives. onCreate first registers the notification channel on Android O and later, then promotes
 * the service to the foreground. Each later start request posts the same notification again under
 * id 1. This replaces the existing notification instead of adding a second one.
 */
package com.pelviza.live.blinddate.page.live

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.njtonggong.ruhuo.live.R
import unnamed.LogUtils

class LiveNoticeService : Service() {

    /**
     * Must match the id of the channel created in onCreate; on Android O and later the
     * notification is posted to this channel.
     */
    private val channelId = "living"
    private val logTag = "LiveNoticeService"

    private fun buildNotification(): Notification {
        return NotificationCompat.Builder(this, channelId)
            .setContentTitle("收到新消息")
            .setContentText("直播聚会中")
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setAutoCancel(true)
            .build()
    }

    private fun startForegroundNotification() {
        startForeground(1, buildNotification())
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.log(logTag, "onCreate: --------")
        // Channels exist only from API 26 on. Creating a channel again with the same id does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, "直播间聊天", NotificationManager.IMPORTANCE_DEFAULT)
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
        startForegroundNotification()
    }

    override fun onDestroy() {
        // Passing true also removes the notification along with the foreground state.
        stopForeground(true)
        super.onDestroy()
    }


    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
        startForegroundNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Service's default onStartCommand calls onStart, which is overridden above. As a result,
        // each start request posts the same notification twice under the same id.
        startForegroundNotification()
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returning null means clients cannot bind to this service.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
