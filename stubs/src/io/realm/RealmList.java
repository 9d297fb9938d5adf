// Stand-in for Realm Java (not served here): a list field of a stored object; copied element by element into the store.
package io.realm;

import java.util.ArrayList;

/**
 * A plain ArrayList, so a stored list changes without a write transaction, unlike Realm's managed
 * lists, which throw.
 */
public class RealmList<E> extends ArrayList<E> {
}
