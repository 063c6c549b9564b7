/*
 * Maps the ApiResponseEventsList model onto a Realm table with a string primary key id, a single
 * link meta to MetaEvents and a link list events of Event. A managed instance reads and writes
 * through a ProxyState that holds its Realm and row. realm$injectObjectContext fills that state
 * from the thread's object context, which callers set just before constructing a proxy and clear
 * right after. The static helpers bring data into the table by several routes: JSON objects, JSON
 * streams, copyOrUpdate (which splits into copy or update), and insert/insertOrUpdate, which write
 * through native table calls. Every route resolves nested MetaEvents and Event values through
 * their own proxy classes and a cache keyed by source object, so a source object met twice maps to
 * one row. createDetachedCopy goes the other way, building unmanaged copies down to a depth limit.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.MetaEvents;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy extends ApiResponseEventsList
    implements RealmObjectProxy, com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface {

    /**
     * Column keys for the three persisted properties, resolved once by name from the schema.
     * Accessors and static writers use these keys instead of looking columns up on every access.
     */
    static final class ApiResponseEventsListColumnInfo extends ColumnInfo {
        long idColKey;
        long metaColKey;
        long eventsColKey;

        ApiResponseEventsListColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity of 3 matches the three addColumnDetails calls below.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ApiResponseEventsList");
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.metaColKey = addColumnDetails("meta", "meta", objectSchemaInfo);
            this.eventsColKey = addColumnDetails("events", "events", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the base class copies its own state, then
         * copy(src, this) carries over the three keys.
         */
        ApiResponseEventsListColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ApiResponseEventsListColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ApiResponseEventsListColumnInfo src = (ApiResponseEventsListColumnInfo) rawSrc;
            final ApiResponseEventsListColumnInfo dst = (ApiResponseEventsListColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.metaColKey = src.metaColKey;
            dst.eventsColKey = src.eventsColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only in realm$injectObjectContext, from the object context's column info.
     */
    private ApiResponseEventsListColumnInfo columnInfo;
    /**
     * Stays null until realm$injectObjectContext runs, so every accessor depends on that call
     * having happened first.
     */
    private ProxyState<ApiResponseEventsList> proxyState;
    /**
     * Lazily built wrapper around the live events list, reused by later realmGet$events calls on
     * this proxy.
     */
    private RealmList<Event> eventsRealmList;

    /**
     * This body dereferences proxyState, so proxyState must already have been set during
     * superclass construction. Setter calls made before this line count as under construction and
     * follow the default-value rules in each setter.
     */
    com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ApiResponseEventsListColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ApiResponseEventsList>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$id() {
        // Fails before reading if the Realm can no longer be used, for example after it is closed.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    public void realmSet$id(String value) {
        // While the proxy is being built, the row already holds the key it was created with. Any
        // id assigned by the model's own construction is ignored rather than rejected.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field must be loaded into proxyState.getRow$realm()
            return;
        }

        // The validity check runs first, so a closed Realm reports that error instead of the
        // primary key error. Outside construction, every call throws, even one that passes the
        // current value.
        proxyState.getRealm$realm().checkIfValid();
        // This is a primary key property
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public MetaEvents realmGet$meta() {
        proxyState.getRealm$realm().checkIfValid();
        // An unset link reads as null, not as a proxy over an empty row.
        if (proxyState.getRow$realm().isNullLink(columnInfo.metaColKey)) {
            return null;
        }
        // Builds a fresh proxy over the linked MetaEvents row each time this is called; the result
        // is not cached.
        return proxyState.getRealm$realm().get(MetaEvents.class, proxyState.getRow$realm().getLink(columnInfo.metaColKey), false, Collections.<String>emptyList());
    }

    public void realmSet$meta(MetaEvents value) {
        // The cast assumes this proxy belongs to a Realm; the realm is needed to copy an unmanaged
        // value in during construction.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            // During construction, default values are applied only when the context allows it.
            // Fields that the caller lists as excluded (such as JSON keys it will set itself) are
            // skipped, so a model default does not create an extra MetaEvents row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            ProxyState<ApiResponseEventsList> proxyState = this.proxyState;
            if (proxyState.getExcludeFields$realm().contains("meta")) {
                return;
            }
            if (value != null) {
                boolean isManaged = RealmObject.isManaged(value);
                // An unmanaged default value is first copied into the Realm, so the link can point
                // at a real row.
                if (!isManaged) {
                    value = realm.copyToRealm((MetaEvents) value);
                }
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.metaColKey);
            } else {
                proxyState.checkValidObject(value);
                // During construction, the link is written through the table using this row's
                // object key and the target's object key.
                row.getTable().setLink(columnInfo.metaColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        // Normal path: checkValidObject rejects a value that is not a valid managed object of this
        // Realm before the link is set.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.metaColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.metaColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @SuppressWarnings("cast")
    public RealmList<Event> realmGet$events() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (eventsRealmList != null) {
            return eventsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.eventsColKey);
            eventsRealmList = new RealmList<Event>(Event.class, osList, proxyState.getRealm$realm());
            return eventsRealmList;
        }
    }

    public void realmSet$events(RealmList<Event> value) {
        // The construction rules match realmSet$meta. In addition, every unmanaged Event in the
        // list is copied into the Realm, while null items and already managed items are kept as
        // they are. The resulting list then falls through to the write below.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            ProxyState<ApiResponseEventsList> proxyState = this.proxyState;
            if (proxyState.getExcludeFields$realm().contains("events")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Event> original = value;
                value = new RealmList<Event>();
                for (Event item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // From here on, both the construction path and a normal call write the stored list from
        // value.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.eventsColKey);
        int objects = (value != null) ? value.size() : 0;
        // A null value or a size change clears the stored list and appends each item. For example,
        // 3 stored links and a value of 2 items end as exactly those 2 links; a null value leaves
        // the list empty, not null.
        if (value == null || objects != osList.size()) {
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                Event linkedObject = value.get(i);
                // Each item must be a valid managed object of this Realm, because only its object
                // key is stored.
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
            return;
        }

        // Equal sizes overwrite each position in place. This also keeps the data intact when value
        // is this object's own live list, because nothing is removed before it is read.
        for (int i = 0; i < objects; i++) {
            RealmModel linkedObject = value.get(i);
            proxyState.checkValidObject(linkedObject);
            osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the class schema with 3 persisted and 0 computed properties, matching the three
        // properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "ApiResponseEventsList", false, 3, 0);
        // Marks id as the string primary key; every lookup by id below searches this column.
        builder.addPersistedProperty(NO_ALIAS, "id", RealmFieldType.STRING, true, false, false);
        // meta is a single link to the MetaEvents class and events a list of links to Event, so
        // both schemas must exist in the same Realm.
        builder.addPersistedLinkProperty(NO_ALIAS, "meta", RealmFieldType.OBJECT, "MetaEvents");
        builder.addPersistedLinkProperty(NO_ALIAS, "events", RealmFieldType.LIST, "Event");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds the column info against a live schema; the constructor throws if
     * ApiResponseEventsList is absent from that schema.
     */
    public static ApiResponseEventsListColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ApiResponseEventsListColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "ApiResponseEventsList";
    }

    public static final class ClassNameHelper {
        /**
         * Same name as getSimpleClassName and the schema name used above.
         */
        public static final String INTERNAL_CLASS_NAME = "ApiResponseEventsList";
    }

    @SuppressWarnings("cast")
    public static ApiResponseEventsList createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
        boolean update)
        throws JSONException {
        // Holds at most the two link fields, meta and events. Listing them stops construction
        // defaults from being written for fields this JSON will set itself.
        final List<String> excludeFields = new ArrayList<String>(2);
        ApiResponseEventsList obj = null;
        // With update, the row is found by id. A null or missing id searches for the row whose key
        // is null, because JSONObject.isNull also returns true for an absent key. A match is
        // wrapped in a proxy without applying defaults.
        if (update) {
            Table table = realm.getTable(ApiResponseEventsList.class);
            ApiResponseEventsListColumnInfo columnInfo = (ApiResponseEventsListColumnInfo) realm.getSchema().getColumnInfo(ApiResponseEventsList.class);
            long pkColumnKey = columnInfo.idColKey;
            long rowIndex = Table.NO_MATCH;
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The context is filled only for the constructor call and cleared in finally, so a
                // failed construction does not leave stale state on the thread.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ApiResponseEventsList.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // No existing row was found (or update is false), so a new row is created. Here the id key
        // must be present; a JSON null id creates a row with a null key.
        if (obj == null) {
            if (json.has("meta")) {
                excludeFields.add("meta");
            }
            if (json.has("events")) {
                excludeFields.add("events");
            }
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // createObjectInternal with true accepts model defaults, except for the
                    // excluded fields listed above.
                    obj = (io.realm.com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy) realm.createObjectInternal(ApiResponseEventsList.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy) realm.createObjectInternal(ApiResponseEventsList.class, json.getString("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface objProxy = (com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) obj;
        // Only keys present in the JSON are touched, so with update an existing row keeps any
        // field the JSON leaves out.
        if (json.has("meta")) {
            if (json.isNull("meta")) {
                objProxy.realmSet$meta(null);
            } else {
                // The nested object is created or updated by its own proxy with the same update
                // flag, then linked.
                MetaEvents metaObj = com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("meta"), update);
                objProxy.realmSet$meta(metaObj);
            }
        }
        if (json.has("events")) {
            // A JSON null empties the stored list through realmSet$events.
            if (json.isNull("events")) {
                objProxy.realmSet$events(null);
            } else {
                // Clearing removes only the links; the Event rows they pointed to stay in their
                // table. Each array element is then created or updated and appended in array
                // order.
                objProxy.realmGet$events().clear();
                JSONArray array = json.getJSONArray("events");
                for (int i = 0; i < array.length(); i++) {
                    Event item = com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$events().add(item);
                }
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static ApiResponseEventsList createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object is built unmanaged from the stream and only written to the Realm at the end,
        // so the setters here act on plain fields.
        ApiResponseEventsList obj = new ApiResponseEventsList();
        com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface objProxy = (com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) obj;
        boolean hasJsonMember = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Only the id key sets hasJsonMember; an explicit JSON null id still counts as
            // present.
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                } else {
                    objProxy.realmSet$id((String) reader.nextString());
                }
                hasJsonMember = true;
            } else if (name.equals("meta")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$meta(null);
                } else {
                    MetaEvents metaObj = com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$meta(metaObj);
                }
            } else if (name.equals("events")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$events(null);
                } else {
                    // A fresh unmanaged list replaces any previous one, and each array element is
                    // parsed by the Event proxy and appended.
                    objProxy.realmSet$events(new RealmList<Event>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Event item = com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$events().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped together with their whole value, so nested content does
                // not break the parse.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!hasJsonMember) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // Inserts the object, or overwrites the stored row with the same id, and returns the
        // managed result.
        return realm.copyToRealmOrUpdate(obj);
    }

    static com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context is set just for the constructor and cleared right after, so the next proxy
        // built on this thread does not pick up this row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ApiResponseEventsList.class), false, Collections.<String>emptyList());
        io.realm.com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy obj = new io.realm.com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy();
        objectContext.clear();
        return obj;
    }

    public static ApiResponseEventsList copyOrUpdate(Realm realm, ApiResponseEventsListColumnInfo columnInfo, ApiResponseEventsList object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut, so they are always copied into the target Realm as
        // plain sources.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A managed object from another thread is rejected. One from the same file is
                // returned unchanged, since it already lives there.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source object already handled in this call chain returns its earlier result, which
        // keeps shared and circular references to a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ApiResponseEventsList) cachedRealmObject;
        }

        ApiResponseEventsList realmObject = null;
        boolean canUpdate = update;
        // With update, an existing row with the same id is wrapped and cached before update runs,
        // so cycles back to this object hit the cache. If no row matches, the code falls back to
        // copy.
        if (canUpdate) {
            Table table = realm.getTable(ApiResponseEventsList.class);
            long pkColumnKey = columnInfo.idColKey;
            long rowIndex = Table.NO_MATCH;
            String value = ((com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) object).realmGet$id();
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // canUpdate is true only when update was requested and a row with this id exists.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    public static ApiResponseEventsList copy(Realm realm, ApiResponseEventsListColumnInfo columnInfo, ApiResponseEventsList newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Same cache check as copyOrUpdate, because copy is also called directly by other proxies.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ApiResponseEventsList) cachedRealmObject;
        }

        com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface unmanagedSource = (com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) newObject;

        Table table = realm.getTable(ApiResponseEventsList.class);
        // Creates a new object from the given flags; only id is a plain field here.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.idColKey, unmanagedSource.realmGet$id());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // The proxy is cached before links are resolved, matching the comment above.
        com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        MetaEvents metaObj = unmanagedSource.realmGet$meta();
        if (metaObj == null) {
            realmObjectCopy.realmSet$meta(null);
        } else {
            MetaEvents cachedmeta = (MetaEvents) cache.get(metaObj);
            if (cachedmeta != null) {
                realmObjectCopy.realmSet$meta(cachedmeta);
            } else {
                realmObjectCopy.realmSet$meta(com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.copyOrUpdate(realm, (com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.MetaEventsColumnInfo) realm.getSchema().getColumnInfo(MetaEvents.class), metaObj, update, cache, flags));
            }
        }

        // A null source list leaves the new row's list empty. Otherwise items are appended in
        // order, each taken from the cache or copied with the same flags.
        RealmList<Event> eventsList = unmanagedSource.realmGet$events();
        if (eventsList != null) {
            RealmList<Event> eventsRealmList = realmObjectCopy.realmGet$events();
            eventsRealmList.clear();
            for (int i = 0; i < eventsList.size(); i++) {
                Event eventsItem = eventsList.get(i);
                Event cacheeventsItem = (Event) cache.get(eventsItem);
                if (cacheeventsItem != null) {
                    eventsRealmList.add(cacheeventsItem);
                } else {
                    eventsRealmList.add(com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.copyOrUpdate(realm, (com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.EventColumnInfo) realm.getSchema().getColumnInfo(Event.class), eventsItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    public static long insert(Realm realm, ApiResponseEventsList object, Map<RealmModel,Long> cache) {
        // Writes with native calls and returns the object key of the row. A managed, non-frozen
        // object of the same file is not rewritten; its existing key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ApiResponseEventsList.class);
        long tableNativePtr = table.getNativePtr();
        ApiResponseEventsListColumnInfo columnInfo = (ApiResponseEventsListColumnInfo) realm.getSchema().getColumnInfo(ApiResponseEventsList.class);
        long pkColumnKey = columnInfo.idColKey;
        String primaryKeyValue = ((com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Plain insert never overwrites: a row already holding this id (including a null id) makes
        // throwDuplicatePrimaryKeyException throw.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The key is cached before links are written, so a nested object that refers back to this
        // one reuses the row instead of inserting it again.
        cache.put(object, rowIndex);

        MetaEvents metaObj = ((com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) object).realmGet$meta();
        // A null meta leaves the new row's link unset. A non-null one is taken from the cache or
        // inserted through its own proxy, then linked by key.
        if (metaObj != null) {
            Long cachemeta = cache.get(metaObj);
            if (cachemeta == null) {
                cachemeta = com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.insert(realm, metaObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.metaColKey, rowIndex, cachemeta, false);
        }

        RealmList<Event> eventsList = ((com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) object).realmGet$events();
        // Items are appended in source order; an Event appearing twice is inserted once and linked
        // twice through the cache.
        if (eventsList != null) {
            OsList osEventsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.eventsColKey);
            for (Event eventsItem : eventsList) {
                Long cacheItemIndexeventsItem = cache.get(eventsItem);
                if (cacheItemIndexeventsItem == null) {
                    cacheItemIndexeventsItem = com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.insert(realm, eventsItem, cache);
                }
                osEventsList.addRow(cacheItemIndexeventsItem);
            }
        }

        return rowIndex;
    }

    /**
     * Same rules as the single-object insert, applied to each element. The column info and table
     * pointer are looked up once for the whole batch.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ApiResponseEventsList.class);
        long tableNativePtr = table.getNativePtr();
        ApiResponseEventsListColumnInfo columnInfo = (ApiResponseEventsListColumnInfo) realm.getSchema().getColumnInfo(ApiResponseEventsList.class);
        long pkColumnKey = columnInfo.idColKey;
        ApiResponseEventsList object = null;
        while (objects.hasNext()) {
            object = (ApiResponseEventsList) objects.next();
            // Objects already in the cache were handled earlier in this batch or in a nested call,
            // and are skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    // Managed objects of the same file are only recorded with their existing key,
                    // so later links to them resolve without another write.
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = ((com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) object).realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    // Any id that already exists aborts the batch with an exception; rows written
                    // for earlier elements are not undone here.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                MetaEvents metaObj = ((com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) object).realmGet$meta();
                if (metaObj != null) {
                    Long cachemeta = cache.get(metaObj);
                    if (cachemeta == null) {
                        cachemeta = com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.insert(realm, metaObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.metaColKey, rowIndex, cachemeta, false);
                }
                RealmList<Event> eventsList = ((com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) object).realmGet$events();
                if (eventsList != null) {
                    OsList osEventsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.eventsColKey);
                    for (Event eventsItem : eventsList) {
                        Long cacheItemIndexeventsItem = cache.get(eventsItem);
                        if (cacheItemIndexeventsItem == null) {
                            cacheItemIndexeventsItem = com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.insert(realm, eventsItem, cache);
                        }
                        osEventsList.addRow(cacheItemIndexeventsItem);
                    }
                }
            }
        }
    }

    public static long insertOrUpdate(Realm realm, ApiResponseEventsList object, Map<RealmModel,Long> cache) {
        // Same lookup as insert, but an existing row with this id is reused and overwritten
        // instead of causing an error.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ApiResponseEventsList.class);
        long tableNativePtr = table.getNativePtr();
        ApiResponseEventsListColumnInfo columnInfo = (ApiResponseEventsListColumnInfo) realm.getSchema().getColumnInfo(ApiResponseEventsList.class);
        long pkColumnKey = columnInfo.idColKey;
        String primaryKeyValue = ((com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);

        MetaEvents metaObj = ((com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) object).realmGet$meta();
        // Unlike insert, a null meta clears the link, because the row may be an existing one that
        // held a link before.
        if (metaObj != null) {
            Long cachemeta = cache.get(metaObj);
            if (cachemeta == null) {
                cachemeta = com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.insertOrUpdate(realm, metaObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.metaColKey, rowIndex, cachemeta, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.metaColKey, rowIndex);
        }

        // The stored list is rewritten to match the source. A null source list empties it, and a
        // change in size clears it and appends every item. For example, 2 stored links and a
        // 3-item source give removeAll followed by 3 appends.
        OsList osEventsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.eventsColKey);
        RealmList<Event> eventsList = ((com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) object).realmGet$events();
        if (eventsList != null && eventsList.size() == osEventsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = eventsList.size();
            for (int i = 0; i < objects; i++) {
                Event eventsItem = eventsList.get(i);
                Long cacheItemIndexeventsItem = cache.get(eventsItem);
                if (cacheItemIndexeventsItem == null) {
                    cacheItemIndexeventsItem = com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.insertOrUpdate(realm, eventsItem, cache);
                }
                osEventsList.setRow(i, cacheItemIndexeventsItem);
            }
        } else {
            osEventsList.removeAll();
            if (eventsList != null) {
                for (Event eventsItem : eventsList) {
                    Long cacheItemIndexeventsItem = cache.get(eventsItem);
                    if (cacheItemIndexeventsItem == null) {
                        cacheItemIndexeventsItem = com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.insertOrUpdate(realm, eventsItem, cache);
                    }
                    osEventsList.addRow(cacheItemIndexeventsItem);
                }
            }
        }

        return rowIndex;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // Applies the single-object insertOrUpdate rules to each element, with lookups hoisted out
        // of the loop and the cache shared across the batch.
        Table table = realm.getTable(ApiResponseEventsList.class);
        long tableNativePtr = table.getNativePtr();
        ApiResponseEventsListColumnInfo columnInfo = (ApiResponseEventsListColumnInfo) realm.getSchema().getColumnInfo(ApiResponseEventsList.class);
        long pkColumnKey = columnInfo.idColKey;
        ApiResponseEventsList object = null;
        while (objects.hasNext()) {
            object = (ApiResponseEventsList) objects.next();
            // Cached objects were already written in this batch or a nested call. Managed objects
            // of the same file only record their key.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = ((com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) object).realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                // A missing row is created; a found row is kept and its fields are overwritten
                // below.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                MetaEvents metaObj = ((com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) object).realmGet$meta();
                if (metaObj != null) {
                    Long cachemeta = cache.get(metaObj);
                    if (cachemeta == null) {
                        cachemeta = com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.insertOrUpdate(realm, metaObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.metaColKey, rowIndex, cachemeta, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.metaColKey, rowIndex);
                }
                OsList osEventsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.eventsColKey);
                RealmList<Event> eventsList = ((com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) object).realmGet$events();
                if (eventsList != null && eventsList.size() == osEventsList.size()) {
                    // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                    int objectsSize = eventsList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        Event eventsItem = eventsList.get(i);
                        Long cacheItemIndexeventsItem = cache.get(eventsItem);
                        if (cacheItemIndexeventsItem == null) {
                            cacheItemIndexeventsItem = com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.insertOrUpdate(realm, eventsItem, cache);
                        }
                        osEventsList.setRow(i, cacheItemIndexeventsItem);
                    }
                } else {
                    osEventsList.removeAll();
                    if (eventsList != null) {
                        for (Event eventsItem : eventsList) {
                            Long cacheItemIndexeventsItem = cache.get(eventsItem);
                            if (cacheItemIndexeventsItem == null) {
                                cacheItemIndexeventsItem = com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.insertOrUpdate(realm, eventsItem, cache);
                            }
                            osEventsList.addRow(cacheItemIndexeventsItem);
                        }
                    }
                }
            }
        }
    }

    public static ApiResponseEventsList createDetachedCopy(ApiResponseEventsList realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null past the depth limit. For example, with maxDepth 0, the top object keeps
        // its id while meta, asked for at depth 1, comes back null, and events is set to null by
        // the branch below.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        ApiResponseEventsList unmanagedObject;
        // The first visit caches a new unmanaged object with its depth, so cycles and shared
        // references resolve to it.
        if (cachedObject == null) {
            unmanagedObject = new ApiResponseEventsList();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ApiResponseEventsList)cachedObject.object;
            }
            unmanagedObject = (ApiResponseEventsList)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface unmanagedCopy = (com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) unmanagedObject;
        com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface realmSource = (com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) realmObject;
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        // Deep copy of id
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());

        // Deep copy of meta
        unmanagedCopy.realmSet$meta(com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.createDetachedCopy(realmSource.realmGet$meta(), currentDepth + 1, maxDepth, cache));

        // Deep copy of events
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$events(null);
        } else {
            RealmList<Event> managedeventsList = realmSource.realmGet$events();
            RealmList<Event> unmanagedeventsList = new RealmList<Event>();
            // The new list is attached before it is filled; items are added in stored order, each
            // copied at the next depth.
            unmanagedCopy.realmSet$events(unmanagedeventsList);
            int nextDepth = currentDepth + 1;
            int size = managedeventsList.size();
            for (int i = 0; i < size; i++) {
                Event item = com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.createDetachedCopy(managedeventsList.get(i), nextDepth, maxDepth, cache);
                unmanagedeventsList.add(item);
            }
        }
        return unmanagedObject;
    }

    static ApiResponseEventsList update(Realm realm, ApiResponseEventsListColumnInfo columnInfo, ApiResponseEventsList realmObject, ApiResponseEventsList newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Builds every field from the source and writes them over the existing row that has the
        // same id, returning the proxy it was given.
        com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface realmObjectTarget = (com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) realmObject;
        com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface realmObjectSource = (com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxyInterface) newObject;
        Table table = realm.getTable(ApiResponseEventsList.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());

        MetaEvents metaObj = realmObjectSource.realmGet$meta();
        if (metaObj == null) {
            // A null source link clears the stored link.
            builder.addNull(columnInfo.metaColKey);
        } else {
            MetaEvents cachemeta = (MetaEvents) cache.get(metaObj);
            if (cachemeta != null) {
                builder.addObject(columnInfo.metaColKey, cachemeta);
            } else {
                // Nested objects always use copyOrUpdate with update set to true, whatever flag
                // the outer call was given, so existing nested rows with matching keys are
                // overwritten.
                builder.addObject(columnInfo.metaColKey, com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.copyOrUpdate(realm, (com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.MetaEventsColumnInfo) realm.getSchema().getColumnInfo(MetaEvents.class), metaObj, true, cache, flags));
            }
        }

        RealmList<Event> eventsList = realmObjectSource.realmGet$events();
        // Items are resolved through the cache or copyOrUpdate and written as a whole list. A null
        // source list writes an empty list, clearing any links stored before.
        if (eventsList != null) {
            RealmList<Event> eventsManagedCopy = new RealmList<Event>();
            for (int i = 0; i < eventsList.size(); i++) {
                Event eventsItem = eventsList.get(i);
                Event cacheeventsItem = (Event) cache.get(eventsItem);
                if (cacheeventsItem != null) {
                    eventsManagedCopy.add(cacheeventsItem);
                } else {
                    eventsManagedCopy.add(com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.copyOrUpdate(realm, (com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.EventColumnInfo) realm.getSchema().getColumnInfo(Event.class), eventsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.eventsColKey, eventsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.eventsColKey, new RealmList<Event>());
        }

        // Writes all collected values to the row found by the primary key set above.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object, such as one that was deleted, prints a fixed marker and is never
        // read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ApiResponseEventsList = proxy[");
        stringBuilder.append("{id:");
        // meta prints only its type name or null, and events only its size, so the output never
        // walks linked objects.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{meta:");
        stringBuilder.append(realmGet$meta() != null ? "MetaEvents" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{events:");
        stringBuilder.append("RealmList<Event>[").append(realmGet$events().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        io.realm.com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy aApiResponseEventsList = (io.realm.com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy)o;

        BaseRealm otherRealm = aApiResponseEventsList.proxyState.getRealm$realm();
        BaseRealm realm = proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Compares the versions of the two underlying shared Realms; live instances at different
        // versions differ here.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aApiResponseEventsList.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.getRow$realm().getObjectKey() != aApiResponseEventsList.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
