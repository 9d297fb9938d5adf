/*
 * Routes Realm's per-class operations for eight chat model classes to the proxy class that handles
 * each one. Most methods compare a class against the eight model classes with exact equals checks,
 * call the static method of the same name on the matching proxy, and throw the exception built by
 * getMissingProxyClassException when nothing matches. Methods given a class argument call
 * checkClass first. Methods given an object work out its model class from the object's runtime
 * type. newInstance is the only method that touches shared state: it fills BaseRealm's object
 * context before building a proxy and clears it afterwards.
 */
package io.realm;

import android.util.JsonReader;

import com.ch999.chatjiuji.database.FileDataBean;
import com.ch999.chatjiuji.database.OrderDataBean;
import com.ch999.chatjiuji.database.OrderNameBean;
import com.ch999.chatjiuji.database.ProductDataBean;
import com.ch999.chatjiuji.database.ReadMsgBean;
import com.ch999.chatjiuji.model.ExtrasBean;
import com.ch999.chatjiuji.model.LastMsgContentBean;
import com.ch999.chatjiuji.model.MyConversation;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mediator for the Realm model classes "FileDataBean", "OrderDataBean", "OrderNameBean", "ProductDataBean", "ReadMsgBean", "ExtrasBean", "LastMsgContentBean" and "MyConversation".
 */
@RealmModule
class JiujiChatRealmModuleMediator extends RealmProxyMediator {

    /**
     * Fixed set of the eight model classes, built once when the class loads and returned as is by
     * getModelClasses.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Initial capacity 8 matches the eight classes added below.
        final Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(8);
        modelClasses.add(FileDataBean.class);
        modelClasses.add(OrderDataBean.class);
        modelClasses.add(OrderNameBean.class);
        modelClasses.add(ProductDataBean.class);
        modelClasses.add(ReadMsgBean.class);
        modelClasses.add(ExtrasBean.class);
        modelClasses.add(LastMsgContentBean.class);
        modelClasses.add(MyConversation.class);
        // Wrapping in an unmodifiable view means callers of getModelClasses cannot add or remove a
        // class. Any attempt throws UnsupportedOperationException instead of silently changing
        // what this mediator reports.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new map on each call, pairing every model class with the schema its proxy expects.
     * Each entry comes from that proxy's own static getExpectedObjectSchemaInfo, so adding a ninth
     * model class means a new put here as well as in MODEL_CLASSES and in every dispatch chain
     * below.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Sized for the eight entries put below. The map is not cached, so each caller gets its
        // own mutable copy.
        final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(8);
        infoMap.put(FileDataBean.class, com_ch999_chatjiuji_database_FileDataBeanRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(OrderDataBean.class, com_ch999_chatjiuji_database_OrderDataBeanRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(OrderNameBean.class, com_ch999_chatjiuji_database_OrderNameBeanRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ProductDataBean.class, com_ch999_chatjiuji_database_ProductDataBeanRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ReadMsgBean.class, com_ch999_chatjiuji_database_ReadMsgBeanRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ExtrasBean.class, com_ch999_chatjiuji_model_ExtrasBeanRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LastMsgContentBean.class, com_ch999_chatjiuji_model_LastMsgContentBeanRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(MyConversation.class, com_ch999_chatjiuji_model_MyConversationRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Returns the column information for one model class, built by that class's proxy from the
     * supplied schema. Class names here and in the other chains are matched with equals, not
     * instanceof, so a subclass of a model class that is not one of the listed classes reaches
     * none of the branches.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Runs before any branch is tested, so the argument is checked before dispatch begins.
        checkClass(clazz);

        // The branches are tested in the same order as MODEL_CLASSES. Order does not change the
        // result, because each test is an exact class match and at most one can succeed.
        if (clazz.equals(FileDataBean.class)) {
            return com_ch999_chatjiuji_database_FileDataBeanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OrderDataBean.class)) {
            return com_ch999_chatjiuji_database_OrderDataBeanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OrderNameBean.class)) {
            return com_ch999_chatjiuji_database_OrderNameBeanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ProductDataBean.class)) {
            return com_ch999_chatjiuji_database_ProductDataBeanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ReadMsgBean.class)) {
            return com_ch999_chatjiuji_database_ReadMsgBeanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ExtrasBean.class)) {
            return com_ch999_chatjiuji_model_ExtrasBeanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LastMsgContentBean.class)) {
            return com_ch999_chatjiuji_model_LastMsgContentBeanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MyConversation.class)) {
            return com_ch999_chatjiuji_model_MyConversationRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only for a class outside the eight listed here. The exception is built by
            // the base class and thrown rather than returned, so callers never receive null column
            // info.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps each model class to a fixed string literal rather than calling clazz.getSimpleName().
     * The literal for each class is the same text as the class's simple name, and none of them
     * includes a package prefix.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        // Example: passing OrderNameBean.class fails the first two tests and returns
        // "OrderNameBean" from the third branch.
        if (clazz.equals(FileDataBean.class)) {
            return "FileDataBean";
        } else if (clazz.equals(OrderDataBean.class)) {
            return "OrderDataBean";
        } else if (clazz.equals(OrderNameBean.class)) {
            return "OrderNameBean";
        } else if (clazz.equals(ProductDataBean.class)) {
            return "ProductDataBean";
        } else if (clazz.equals(ReadMsgBean.class)) {
            return "ReadMsgBean";
        } else if (clazz.equals(ExtrasBean.class)) {
            return "ExtrasBean";
        } else if (clazz.equals(LastMsgContentBean.class)) {
            return "LastMsgContentBean";
        } else if (clazz.equals(MyConversation.class)) {
            return "MyConversation";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a proxy for a row that already exists. The proxy constructors take no arguments, so
     * realm, row, column info, the default-value flag and the excluded field names reach the new
     * object only through the object context filled in just before construction.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object is fetched once from BaseRealm and reused for both the set call below
        // and the clear in the finally block.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context must be set before the proxy constructor runs. Moving this after the if
            // chain would build the proxy with whatever the context held at that moment.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Called inside the try, after the context is set, so the finally block clears the
            // context even when the class is rejected here.
            checkClass(clazz);

            // clazz.cast checks the proxy against the requested type at run time. Each proxy is
            // paired with its own model class, so the cast matches the generic return type E.
            if (clazz.equals(FileDataBean.class)) {
                return clazz.cast(new com_ch999_chatjiuji_database_FileDataBeanRealmProxy());
            } else if (clazz.equals(OrderDataBean.class)) {
                return clazz.cast(new com_ch999_chatjiuji_database_OrderDataBeanRealmProxy());
            } else if (clazz.equals(OrderNameBean.class)) {
                return clazz.cast(new com_ch999_chatjiuji_database_OrderNameBeanRealmProxy());
            } else if (clazz.equals(ProductDataBean.class)) {
                return clazz.cast(new com_ch999_chatjiuji_database_ProductDataBeanRealmProxy());
            } else if (clazz.equals(ReadMsgBean.class)) {
                return clazz.cast(new com_ch999_chatjiuji_database_ReadMsgBeanRealmProxy());
            } else if (clazz.equals(ExtrasBean.class)) {
                return clazz.cast(new com_ch999_chatjiuji_model_ExtrasBeanRealmProxy());
            } else if (clazz.equals(LastMsgContentBean.class)) {
                return clazz.cast(new com_ch999_chatjiuji_model_LastMsgContentBeanRealmProxy());
            } else if (clazz.equals(MyConversation.class)) {
                return clazz.cast(new com_ch999_chatjiuji_model_MyConversationRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally means an exception from checkClass, a constructor or the
            // missing-proxy branch still leaves the context empty. Otherwise the row from this
            // call could be picked up by the next newInstance on the same context.
            objectContext.clear();
        }
    }

    /**
     * Returns the same unmodifiable set on every call, never a copy, so repeated calls cost
     * nothing and all callers see identical contents.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies an object into the realm, or updates the stored copy when update is true, through the
     * matching proxy. The cache map and import flags are passed through unchanged, so the proxy
     * call and anything it reaches share one cache for the whole operation.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A RealmObjectProxy instance is a proxy subclass, so its superclass is the model class.
        // Any other object is taken at its own runtime class. Example: a
        // com_ch999_chatjiuji_database_FileDataBeanRealmProxy instance yields FileDataBean and
        // takes the first branch, and a plain FileDataBean yields FileDataBean directly.
        Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Column info is read from the realm's schema for this class and cast to that proxy's own
        // ColumnInfo subtype. The cast holds because the branch has already fixed the class.
        if (clazz.equals(FileDataBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_FileDataBeanRealmProxy.copyOrUpdate(realm, (com_ch999_chatjiuji_database_FileDataBeanRealmProxy.FileDataBeanColumnInfo) realm.getSchema().getColumnInfo(FileDataBean.class), (FileDataBean) obj, update, cache, flags));
        } else if (clazz.equals(OrderDataBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_OrderDataBeanRealmProxy.copyOrUpdate(realm, (com_ch999_chatjiuji_database_OrderDataBeanRealmProxy.OrderDataBeanColumnInfo) realm.getSchema().getColumnInfo(OrderDataBean.class), (OrderDataBean) obj, update, cache, flags));
        } else if (clazz.equals(OrderNameBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_OrderNameBeanRealmProxy.copyOrUpdate(realm, (com_ch999_chatjiuji_database_OrderNameBeanRealmProxy.OrderNameBeanColumnInfo) realm.getSchema().getColumnInfo(OrderNameBean.class), (OrderNameBean) obj, update, cache, flags));
        } else if (clazz.equals(ProductDataBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_ProductDataBeanRealmProxy.copyOrUpdate(realm, (com_ch999_chatjiuji_database_ProductDataBeanRealmProxy.ProductDataBeanColumnInfo) realm.getSchema().getColumnInfo(ProductDataBean.class), (ProductDataBean) obj, update, cache, flags));
        } else if (clazz.equals(ReadMsgBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_ReadMsgBeanRealmProxy.copyOrUpdate(realm, (com_ch999_chatjiuji_database_ReadMsgBeanRealmProxy.ReadMsgBeanColumnInfo) realm.getSchema().getColumnInfo(ReadMsgBean.class), (ReadMsgBean) obj, update, cache, flags));
        } else if (clazz.equals(ExtrasBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_model_ExtrasBeanRealmProxy.copyOrUpdate(realm, (com_ch999_chatjiuji_model_ExtrasBeanRealmProxy.ExtrasBeanColumnInfo) realm.getSchema().getColumnInfo(ExtrasBean.class), (ExtrasBean) obj, update, cache, flags));
        } else if (clazz.equals(LastMsgContentBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_model_LastMsgContentBeanRealmProxy.copyOrUpdate(realm, (com_ch999_chatjiuji_model_LastMsgContentBeanRealmProxy.LastMsgContentBeanColumnInfo) realm.getSchema().getColumnInfo(LastMsgContentBean.class), (LastMsgContentBean) obj, update, cache, flags));
        } else if (clazz.equals(MyConversation.class)) {
            return clazz.cast(com_ch999_chatjiuji_model_MyConversationRealmProxy.copyOrUpdate(realm, (com_ch999_chatjiuji_model_MyConversationRealmProxy.MyConversationColumnInfo) realm.getSchema().getColumnInfo(MyConversation.class), (MyConversation) obj, update, cache, flags));
        } else {
            // Unlike the class-argument methods, this one has no checkClass call, so the thrown
            // missing-proxy exception is the only rejection for an unknown class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object through the matching proxy's insert, without returning a managed object.
     * The caller's cache map is handed on as is, so it is shared by every insert that uses it.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Uses the same superclass step as copyOrUpdate to map a proxy instance back to its model
        // class before dispatch.
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // The cast in each branch is needed because the proxy's insert takes the concrete model
        // type, not RealmModel.
        if (clazz.equals(FileDataBean.class)) {
            com_ch999_chatjiuji_database_FileDataBeanRealmProxy.insert(realm, (FileDataBean) object, cache);
        } else if (clazz.equals(OrderDataBean.class)) {
            com_ch999_chatjiuji_database_OrderDataBeanRealmProxy.insert(realm, (OrderDataBean) object, cache);
        } else if (clazz.equals(OrderNameBean.class)) {
            com_ch999_chatjiuji_database_OrderNameBeanRealmProxy.insert(realm, (OrderNameBean) object, cache);
        } else if (clazz.equals(ProductDataBean.class)) {
            com_ch999_chatjiuji_database_ProductDataBeanRealmProxy.insert(realm, (ProductDataBean) object, cache);
        } else if (clazz.equals(ReadMsgBean.class)) {
            com_ch999_chatjiuji_database_ReadMsgBeanRealmProxy.insert(realm, (ReadMsgBean) object, cache);
        } else if (clazz.equals(ExtrasBean.class)) {
            com_ch999_chatjiuji_model_ExtrasBeanRealmProxy.insert(realm, (ExtrasBean) object, cache);
        } else if (clazz.equals(LastMsgContentBean.class)) {
            com_ch999_chatjiuji_model_LastMsgContentBeanRealmProxy.insert(realm, (LastMsgContentBean) object, cache);
        } else if (clazz.equals(MyConversation.class)) {
            com_ch999_chatjiuji_model_MyConversationRealmProxy.insert(realm, (MyConversation) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection using one proxy, chosen from the first element. An empty
     * collection skips the if block entirely: nothing is written and no exception is thrown.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator is used for the whole method. The first next() below consumes the first
        // element, so the bulk call later receives only the remaining elements.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // A new cache, sized to the collection, is created for this call and shared by the single
        // insert and the bulk insert. Both writes therefore see each other's entries.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element is written on its own through the single-object insert of its
            // proxy.
            if (clazz.equals(FileDataBean.class)) {
                com_ch999_chatjiuji_database_FileDataBeanRealmProxy.insert(realm, (FileDataBean) object, cache);
            } else if (clazz.equals(OrderDataBean.class)) {
                com_ch999_chatjiuji_database_OrderDataBeanRealmProxy.insert(realm, (OrderDataBean) object, cache);
            } else if (clazz.equals(OrderNameBean.class)) {
                com_ch999_chatjiuji_database_OrderNameBeanRealmProxy.insert(realm, (OrderNameBean) object, cache);
            } else if (clazz.equals(ProductDataBean.class)) {
                com_ch999_chatjiuji_database_ProductDataBeanRealmProxy.insert(realm, (ProductDataBean) object, cache);
            } else if (clazz.equals(ReadMsgBean.class)) {
                com_ch999_chatjiuji_database_ReadMsgBeanRealmProxy.insert(realm, (ReadMsgBean) object, cache);
            } else if (clazz.equals(ExtrasBean.class)) {
                com_ch999_chatjiuji_model_ExtrasBeanRealmProxy.insert(realm, (ExtrasBean) object, cache);
            } else if (clazz.equals(LastMsgContentBean.class)) {
                com_ch999_chatjiuji_model_LastMsgContentBeanRealmProxy.insert(realm, (LastMsgContentBean) object, cache);
            } else if (clazz.equals(MyConversation.class)) {
                com_ch999_chatjiuji_model_MyConversationRealmProxy.insert(realm, (MyConversation) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The bulk call is skipped when the collection has one element. Every remaining
            // element is routed by the first element's class, not by its own. Example: for three
            // OrderDataBean objects a, b, c, a is written above and OrderDataBeanRealmProxy.insert
            // receives the iterator positioned at b, then writes b and c.
            if (iterator.hasNext()) {
                // This chain repeats the class tests from the first dispatch, so the bulk insert
                // always goes to the same proxy that wrote the first element.
                if (clazz.equals(FileDataBean.class)) {
                    com_ch999_chatjiuji_database_FileDataBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(OrderDataBean.class)) {
                    com_ch999_chatjiuji_database_OrderDataBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(OrderNameBean.class)) {
                    com_ch999_chatjiuji_database_OrderNameBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ProductDataBean.class)) {
                    com_ch999_chatjiuji_database_ProductDataBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ReadMsgBean.class)) {
                    com_ch999_chatjiuji_database_ReadMsgBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ExtrasBean.class)) {
                    com_ch999_chatjiuji_model_ExtrasBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LastMsgContentBean.class)) {
                    com_ch999_chatjiuji_model_LastMsgContentBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MyConversation.class)) {
                    com_ch999_chatjiuji_model_MyConversationRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same routing as the single-object insert, but calls each proxy's insertOrUpdate, so the
     * choice between adding and updating is left to the proxy.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Recovers the model class from a proxy instance through its superclass, exactly as in
        // insert.
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(FileDataBean.class)) {
            com_ch999_chatjiuji_database_FileDataBeanRealmProxy.insertOrUpdate(realm, (FileDataBean) object, cache);
        } else if (clazz.equals(OrderDataBean.class)) {
            com_ch999_chatjiuji_database_OrderDataBeanRealmProxy.insertOrUpdate(realm, (OrderDataBean) object, cache);
        } else if (clazz.equals(OrderNameBean.class)) {
            com_ch999_chatjiuji_database_OrderNameBeanRealmProxy.insertOrUpdate(realm, (OrderNameBean) object, cache);
        } else if (clazz.equals(ProductDataBean.class)) {
            com_ch999_chatjiuji_database_ProductDataBeanRealmProxy.insertOrUpdate(realm, (ProductDataBean) object, cache);
        } else if (clazz.equals(ReadMsgBean.class)) {
            com_ch999_chatjiuji_database_ReadMsgBeanRealmProxy.insertOrUpdate(realm, (ReadMsgBean) object, cache);
        } else if (clazz.equals(ExtrasBean.class)) {
            com_ch999_chatjiuji_model_ExtrasBeanRealmProxy.insertOrUpdate(realm, (ExtrasBean) object, cache);
        } else if (clazz.equals(LastMsgContentBean.class)) {
            com_ch999_chatjiuji_model_LastMsgContentBeanRealmProxy.insertOrUpdate(realm, (LastMsgContentBean) object, cache);
        } else if (clazz.equals(MyConversation.class)) {
            com_ch999_chatjiuji_model_MyConversationRealmProxy.insertOrUpdate(realm, (MyConversation) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate, following the same steps as the collection insert. An
     * empty collection does nothing, the first element picks the proxy, and the rest go to that
     * proxy as one iterator.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Fresh cache per call, sized to the collection and shared by the first-element call and
        // the bulk call below.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // The class is worked out only when there is at least one element, which avoids calling
        // getClass on a missing first element.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element goes through the single-object insertOrUpdate. The iterator has
            // already moved past it, so it is not written twice.
            if (clazz.equals(FileDataBean.class)) {
                com_ch999_chatjiuji_database_FileDataBeanRealmProxy.insertOrUpdate(realm, (FileDataBean) object, cache);
            } else if (clazz.equals(OrderDataBean.class)) {
                com_ch999_chatjiuji_database_OrderDataBeanRealmProxy.insertOrUpdate(realm, (OrderDataBean) object, cache);
            } else if (clazz.equals(OrderNameBean.class)) {
                com_ch999_chatjiuji_database_OrderNameBeanRealmProxy.insertOrUpdate(realm, (OrderNameBean) object, cache);
            } else if (clazz.equals(ProductDataBean.class)) {
                com_ch999_chatjiuji_database_ProductDataBeanRealmProxy.insertOrUpdate(realm, (ProductDataBean) object, cache);
            } else if (clazz.equals(ReadMsgBean.class)) {
                com_ch999_chatjiuji_database_ReadMsgBeanRealmProxy.insertOrUpdate(realm, (ReadMsgBean) object, cache);
            } else if (clazz.equals(ExtrasBean.class)) {
                com_ch999_chatjiuji_model_ExtrasBeanRealmProxy.insertOrUpdate(realm, (ExtrasBean) object, cache);
            } else if (clazz.equals(LastMsgContentBean.class)) {
                com_ch999_chatjiuji_model_LastMsgContentBeanRealmProxy.insertOrUpdate(realm, (LastMsgContentBean) object, cache);
            } else if (clazz.equals(MyConversation.class)) {
                com_ch999_chatjiuji_model_MyConversationRealmProxy.insertOrUpdate(realm, (MyConversation) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // With a single-element collection the iterator is exhausted at this point and no bulk
            // call is made.
            if (iterator.hasNext()) {
                if (clazz.equals(FileDataBean.class)) {
                    com_ch999_chatjiuji_database_FileDataBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(OrderDataBean.class)) {
                    com_ch999_chatjiuji_database_OrderDataBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(OrderNameBean.class)) {
                    com_ch999_chatjiuji_database_OrderNameBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ProductDataBean.class)) {
                    com_ch999_chatjiuji_database_ProductDataBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ReadMsgBean.class)) {
                    com_ch999_chatjiuji_database_ReadMsgBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ExtrasBean.class)) {
                    com_ch999_chatjiuji_model_ExtrasBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LastMsgContentBean.class)) {
                    com_ch999_chatjiuji_model_LastMsgContentBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MyConversation.class)) {
                    com_ch999_chatjiuji_model_MyConversationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates an object from a JSONObject, or updates an existing one when update is true, through
     * the matching proxy. A JSONException from the proxy is not caught and reaches the caller.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Rejects the class argument before any JSON is handed to a proxy.
        checkClass(clazz);

        // Both the JSON object and the update flag are passed unchanged to the proxy.
        if (clazz.equals(FileDataBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_FileDataBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OrderDataBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_OrderDataBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OrderNameBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_OrderNameBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ProductDataBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_ProductDataBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ReadMsgBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_ReadMsgBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ExtrasBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_model_ExtrasBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LastMsgContentBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_model_LastMsgContentBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MyConversation.class)) {
            return clazz.cast(com_ch999_chatjiuji_model_MyConversationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an object by reading from a JsonReader through the matching proxy. An IOException
     * from reading is not caught and reaches the caller.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Checks the class before the reader is passed on, so a rejected class leaves the stream
        // where it was.
        checkClass(clazz);

        // The reader is handed to exactly one proxy, which reads from it as it creates the object.
        if (clazz.equals(FileDataBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_FileDataBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(OrderDataBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_OrderDataBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(OrderNameBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_OrderNameBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ProductDataBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_ProductDataBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ReadMsgBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_database_ReadMsgBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ExtrasBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_model_ExtrasBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LastMsgContentBean.class)) {
            return clazz.cast(com_ch999_chatjiuji_model_LastMsgContentBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MyConversation.class)) {
            return clazz.cast(com_ch999_chatjiuji_model_MyConversationRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes an unmanaged copy of a realm object through its proxy, down to maxDepth. The cache map
     * is shared with the proxy call so that the copy process can use it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        Class<RealmModel> clazz = (Class<RealmModel>) realmObject.getClass().getSuperclass();

        // Unlike the other object-taking methods, the class is always taken from the superclass,
        // with no RealmObjectProxy check. So only a proxy instance maps to a model class here. A
        // plain model instance gives a superclass that matches no branch and ends in the
        // missing-proxy exception.
        if (clazz.equals(FileDataBean.class)) {
            // The copy starts at depth 0, with maxDepth as the limit passed alongside it. Example:
            // maxDepth 2 is passed to the proxy together with a starting depth of 0.
            return (E) com_ch999_chatjiuji_database_FileDataBeanRealmProxy.createDetachedCopy((FileDataBean) realmObject, 0, maxDepth, cache);
        } else if (clazz.equals(OrderDataBean.class)) {
            return (E) com_ch999_chatjiuji_database_OrderDataBeanRealmProxy.createDetachedCopy((OrderDataBean) realmObject, 0, maxDepth, cache);
        } else if (clazz.equals(OrderNameBean.class)) {
            return (E) com_ch999_chatjiuji_database_OrderNameBeanRealmProxy.createDetachedCopy((OrderNameBean) realmObject, 0, maxDepth, cache);
        } else if (clazz.equals(ProductDataBean.class)) {
            return (E) com_ch999_chatjiuji_database_ProductDataBeanRealmProxy.createDetachedCopy((ProductDataBean) realmObject, 0, maxDepth, cache);
        } else if (clazz.equals(ReadMsgBean.class)) {
            return (E) com_ch999_chatjiuji_database_ReadMsgBeanRealmProxy.createDetachedCopy((ReadMsgBean) realmObject, 0, maxDepth, cache);
        } else if (clazz.equals(ExtrasBean.class)) {
            return (E) com_ch999_chatjiuji_model_ExtrasBeanRealmProxy.createDetachedCopy((ExtrasBean) realmObject, 0, maxDepth, cache);
        } else if (clazz.equals(LastMsgContentBean.class)) {
            return (E) com_ch999_chatjiuji_model_LastMsgContentBeanRealmProxy.createDetachedCopy((LastMsgContentBean) realmObject, 0, maxDepth, cache);
        } else if (clazz.equals(MyConversation.class)) {
            return (E) com_ch999_chatjiuji_model_MyConversationRealmProxy.createDetachedCopy((MyConversation) realmObject, 0, maxDepth, cache);
        } else {
            // Thrown when the superclass found above is not one of the eight model classes.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the constant true on every call, with no dependence on any argument or state.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
