// Stand-in for RongCloud's bundled EventBus 2: post(event) calls each registered object's
// onEventMainThread(T) whose parameter accepts the event, on the main thread.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
	private static final EventBus sDefault = new EventBus();
	private final List<Object> mSubscribers = new CopyOnWriteArrayList<>();
	private final Handler mMain = new Handler(Looper.getMainLooper());

	public static EventBus getDefault() {
		return sDefault;
	}

	public void register(Object subscriber) {
		// Registering the same object twice is ignored here, whereas EventBus 2 throws for an
		// already registered subscriber.
		if (!mSubscribers.contains(subscriber)) mSubscribers.add(subscriber);
	}

	public void unregister(Object subscriber) {
		mSubscribers.remove(subscriber);
	}

	public void post(final Object event) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mMain.post(new Runnable() {
				@Override
				public void run() {
					post(event);
				}
			});
			return;
		}
		for (Object s : mSubscribers) {
			for (Method m : s.getClass().getMethods()) {
				if (m.getName().equals("onEventMainThread") && m.getParameterTypes().length == 1
						&& m.getParameterTypes()[0].isInstance(event)) {
					try {
						m.setAccessible(true);
						m.invoke(s, event);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}
}
