package com.app.dingdong.client.application;

import android.app.Application;

import com.app.dingdong.client.util.DDConfig;
import com.app.dingdong.im.listener.MessageReceiveMessageListener;
import com.app.dingdong.im.provider.InterviewMessage;
import com.app.dingdong.im.provider.InterviewMessageProvider;
import com.app.dingdong.im.provider.InterviewMessageReplyProvider;
import com.app.dingdong.im.provider.InterviewReplyMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.realm.Realm;
import io.rong.imkit.RongIM;

public class DDApplication extends Application {

	private static DDApplication instance;

	public static DDApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DDConfig.init();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Realm.init(this);
		//融云初始化，注册面试消息及其展示模板
		RongIM.init(this);
		RongIM.registerMessageType(InterviewMessage.class);
		RongIM.registerMessageType(InterviewReplyMessage.class);
		RongIM.registerMessageTemplate(new InterviewMessageProvider());
		RongIM.registerMessageTemplate(new InterviewMessageReplyProvider());
		RongIM.setOnReceiveMessageListener(new MessageReceiveMessageListener());
	}
}
