package com.ch999.product.Data;

import io.realm.annotations.RealmModule;

/**
 * Realm module covering every Realm class of the product library.
 */
@RealmModule(library = true, allClasses = true)
public class ProductRealmModule {
}
