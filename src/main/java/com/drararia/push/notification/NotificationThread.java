/*
 * Builds and posts one system notification for a push payload, on its own thread because the work
 * blocks on network downloads. run parses the raw body with PushHandler.parseMessage, records a
 * pushArrivaled analytics event, and wires click and dismiss broadcasts to the receiver. It then
 * downloads the icon, and on Jelly Bean or later the big icon, and fills custom RemoteViews
 * layouts. Finally it posts the result through NotificationManager under the message's pushId. A
 * body that parses to null produces no event and no notification.
 */
package com.drararia.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.drararia.analytics.AnalyticsAgent;
import com.drararia.analytics.download.Downloader;
import com.drararia.push.R;
import com.drararia.push.receiver.NotifycationClickOrDismisse;
import com.drararia.push.storage.StorageHelper;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

class NotificationThread extends Thread {
	
	final Context context;
	/**
	 * Raw payload JSON; run parses it and also attaches it unparsed to both broadcast intents, so
	 * the receiver gets the whole message.
	 */
	final String body;
	final PushHandler handler;
	
	NotificationThread(PushHandler handler, Context context,String body){
		super();
		this.handler = handler;
		this.context = context;
		this.body = body;
	}
	
	@Override
	public void run() {
		// Prefixed with the package name so the actions belong to this app; the receiver must
		// match these exact strings, spelling included.
		final String CLICK_ACTION = context.getPackageName() + ".broad.actionclick";
		final String DISMISSE_ACTION = context.getPackageName() + ".borad.actiondismisse";				
		PushHandler.PushMessage pushMsg = PushHandler.parseMessage(body);
		
		// Null when display_type is not custom or the JSON fails to parse, in which case nothing
		// at all is done.
		if(pushMsg!=null){
			Map<String,Object> props = new HashMap<>();
			props.put("pushId", pushMsg.pushId);
			
			AnalyticsAgent.onEvent(context, "pushArrivaled",props);
			AnalyticsAgent.flush(context);
			
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context);
			
			//Click
			Intent clickIntent = new Intent(context,NotifycationClickOrDismisse.class);
			clickIntent.setAction(CLICK_ACTION);
			clickIntent.putExtra(PushHandler.BODY_KEY,body);
			// The request code is the pushId, so a new push cancels and replaces only the intents of
			// the notification it replaces. The dismiss intent differs only by action, so it stays
			// distinct.
			PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context,pushMsg.pushId, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			//Dismisse
			Intent dismisseIntent = new Intent(context,NotifycationClickOrDismisse.class);
			dismisseIntent.setAction(DISMISSE_ACTION);
			dismisseIntent.putExtra(PushHandler.BODY_KEY,body);
			// FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent, so the extras carry
			// this body rather than a stale one.
			PendingIntent dismissePendingIntent = PendingIntent.getBroadcast(context,pushMsg.pushId, dismisseIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			mBuilder.setContentIntent(clickPendingIntent);
			mBuilder.setDeleteIntent(dismissePendingIntent);
			
			mBuilder.setTicker(pushMsg.ticker);
			mBuilder.setSmallIcon(R.drawable.ic_discuss);
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			
			mBuilder.setSound(notification);
			// Pattern in milliseconds: wait 2000, vibrate 1000, then stay off 4000.
			mBuilder.setVibrate(new long[] {2000,1000,4000});
			// 获取到一个Notification实例
			Notification notify = mBuilder.build();
			// 这里自定义的notification_view是布局文件夹下的xml文件
			RemoteViews contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_view);
			
			contentView.setTextViewText(R.id.notification_title, pushMsg.title);

			contentView.setTextViewText(R.id.notification_text, pushMsg.text);

			Bitmap smallIconBitmap = null;
			// The download runs synchronously on this thread, so posting waits for it to finish.
			if (!TextUtils.isEmpty(pushMsg.iconUrl)) {
				Downloader.DownloadResult iconResource = Downloader.download(
						pushMsg.iconUrl, StorageHelper.getIconDir(context).getAbsolutePath(),
						new BitmapLoadListener(this));

				// Only an HTTP 200 result is decoded; decodeFile yields null for an unreadable
				// file, which leaves the layout's default image.
				if (iconResource.statusCode == HttpURLConnection.HTTP_OK) {
					smallIconBitmap = BitmapFactory
							.decodeFile(iconResource.filePath);
				}
			}
			if (smallIconBitmap != null) {
				contentView.setImageViewBitmap(R.id.notification_large_icon,
						smallIconBitmap);
			}
			// Set on the already built Notification, so this layout replaces the default collapsed
			// view and is the only place title and text appear.
			notify.contentView = contentView;
			
			// bigContentView exists only from API 16, so older devices get just the collapsed
			// view.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
				Bitmap bigIconBitmap = null;
				// string中获取bigIcon，如果获取到，设置大视图的icon
				if (!TextUtils.isEmpty(pushMsg.bigIconUrl)) {
					
					Downloader.DownloadResult bigIconResource = Downloader.download(
							pushMsg.bigIconUrl, StorageHelper.getIconDir(context).getAbsolutePath(),
							new BigIconLoadListener(this));
					
					if (bigIconResource.statusCode == HttpURLConnection.HTTP_OK) {
						bigIconBitmap = BitmapFactory
								.decodeFile(bigIconResource.filePath);
					}
				}
				
				RemoteViews bigcontentView = new RemoteViews(context.getPackageName(),
						R.layout.notification_view_big);
				
				if (bigIconBitmap != null) {

					bigcontentView.setImageViewBitmap(R.id.iv_bigicon, bigIconBitmap);

				}else{
					// Without a big icon the image view is removed from the layout instead of
					// leaving an empty gap.
					bigcontentView.setViewVisibility(R.id.iv_bigicon,View.GONE);
				}
				
				// The same decoded small icon is reused, so no second download happens.
				if (smallIconBitmap != null) {
					bigcontentView.setImageViewBitmap(R.id.notification_large_icon,
							smallIconBitmap);
				}

				bigcontentView.setTextViewText(R.id.notification_title, pushMsg.title);

				bigcontentView.setTextViewText(R.id.notification_text, pushMsg.text);
				
				notify.bigContentView = bigcontentView;
			}
			
			// 最后把这个Notification对象交给NotificationManager来进行管理
			NotificationManager mNM = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// pushId is the notification id, so a later push with the same id replaces this one; a
			// payload without pushId parses to 0, so all such pushes share one slot.
			mNM.notify(pushMsg.pushId, notify);
			
		}
	}

}
