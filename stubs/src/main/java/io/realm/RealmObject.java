// Stand-in for Realm's RealmObject (0.8x API; not served by any registry): base class of the stored models.
package io.realm;

public abstract class RealmObject {
}
