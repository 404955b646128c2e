// Stand-in for Realm's RealmQuery: field-equals filters over the rows of one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {
	private final List<E> rows = new ArrayList<>();

	RealmQuery(Realm realm, Class<E> clazz) {
		for (RealmObject o : realm.rows) {
			if (clazz.isInstance(o)) rows.add(clazz.cast(o));
		}
	}

	/**
	 * Unlike Realm, an unknown field name passes when no rows are left to check.
	 */
	public RealmQuery<E> equalTo(String fieldName, String value) {
		try {
			for (int i = rows.size() - 1; i >= 0; i--) {
				Field f = Realm.field(rows.get(i).getClass(), fieldName);
				if (value == null ? f.get(rows.get(i)) != null : !value.equals(f.get(rows.get(i)))) rows.remove(i);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(fieldName, e);
		}
		return this;
	}

	public E findFirst() {
		return rows.isEmpty() ? null : rows.get(0);
	}
}
