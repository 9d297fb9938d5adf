// Stand-in for Realm Java (not served here): marker of classes that the in-memory store keeps.
package io.realm;

public interface RealmModel {
}
