// Stand-in for Realm's RealmObject: a row kept (Java-serialized) by the stand-in Realm.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
	transient Realm realm;

	/**
	 * Works outside a transaction here, unlike Realm, which throws there.
	 */
	public void deleteFromRealm() {
		realm.rows.remove(this);
	}
}
