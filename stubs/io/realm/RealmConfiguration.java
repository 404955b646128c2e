// Stand-in for Realm's RealmConfiguration: names the store's file in the app's files folder.
package io.realm;

public class RealmConfiguration {
	final String name;

	private RealmConfiguration(String name) {
		this.name = name;
	}

	public static class Builder {
		private String name = "default.realm";

		public Builder name(String filename) {
			name = filename;
			return this;
		}

		public RealmConfiguration build() {
			return new RealmConfiguration(name);
		}
	}
}
