// Stand-in for Realm: the rows (keyed by their @PrimaryKey) are read from the configuration's file under the
// app's files folder when opened, and the whole store is written back there (Java serialization) on commit.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Realm {
	private static Context appContext;
	private static int run; // bumped by init: instances opened in an earlier run of the app count as closed
	private final int openedIn = run;
	private final File file;
	final List<RealmObject> rows;
	private boolean closed, inTransaction;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
		run++;
	}

	@SuppressWarnings("unchecked")
	private Realm(File file) {
		this.file = file;
		List<RealmObject> read = new ArrayList<>();
		if (file.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				read = (List<RealmObject>) in.readObject();
			} catch (IOException | ClassNotFoundException e) {
				throw new IllegalStateException("Cannot read " + file, e);
			}
		}
		for (RealmObject o : read) o.realm = this;
		rows = read;
	}

	/**
	 * Each call rereads the file into a new copy, so a commit from one open instance is unseen by
	 * others, unlike Realm, whose instances share one store.
	 */
	public static Realm getInstance(RealmConfiguration configuration) {
		if (appContext == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
		return new Realm(new File(appContext.getFilesDir(), configuration.name));
	}

	public boolean isClosed() {
		return closed || openedIn != run;
	}

	public void close() {
		closed = true;
		inTransaction = false;
	}

	public void beginTransaction() {
		inTransaction = true;
	}

	public void commitTransaction() {
		if (!inTransaction) throw new IllegalStateException("Not in a transaction.");
		inTransaction = false;
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(rows);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + file, e);
		}
	}

	/** Ends the transaction without writing the store; rows changed in it stay changed in this instance. */
	public void cancelTransaction() {
		inTransaction = false;
	}

	/**
	 * A primary key already stored is added again here; Realm throws instead.
	 */
	public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
		if (!inTransaction) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
		try {
			E object = clazz.newInstance();
			for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.isAnnotationPresent(PrimaryKey.class)) {
						f.setAccessible(true);
						f.set(object, primaryKeyValue);
					}
				}
			}
			object.realm = this;
			rows.add(object);
			return object;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(clazz.getName(), e);
		}
	}

	public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
		return new RealmQuery<>(this, clazz);
	}

	static Field field(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// 查父类
			}
		}
		throw new IllegalArgumentException("Field not found: " + name);
	}
}
