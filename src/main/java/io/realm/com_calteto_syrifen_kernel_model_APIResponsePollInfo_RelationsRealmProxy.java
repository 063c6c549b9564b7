/*
 * Maps the Relations model onto a Realm table row that holds three single-object links: answers,
 * users and poll. It also moves object graphs into and out of that table. An instance wraps one
 * row through proxyState and finds its columns through a RelationsColumnInfo whose keys come from
 * the opened schema, so every accessor reads and writes links by column key. The static helpers
 * build managed objects from JSON, copy or insert unmanaged graphs, and detach managed ones. Each
 * helper hands linked objects to the proxy of the linked type and shares one identity cache per
 * operation, so repeated or circular references end up as a single row or copy. newProxyInstance
 * fills the thread-local object context before constructing a proxy and clears it afterwards,
 * because realm$injectObjectContext reads that context.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations;

import io.realm.internal.ColumnInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy extends Relations
    implements RealmObjectProxy, com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface {

    /**
     * Holds the column key of each link in the Relations table, looked up by name in the schema of
     * the open Realm. Accessors and the insert helpers read keys from here instead of assuming
     * fixed positions, so they follow whatever keys that schema assigned.
     */
    static final class RelationsColumnInfo extends ColumnInfo {
        long answersColKey;
        long usersColKey;
        long pollColKey;

        /**
         * super(3) sizes the info for the three columns. Each addColumnDetails call finds a column
         * by its Java name and internal name in the Relations object schema and returns that
         * column's key.
         */
        RelationsColumnInfo(OsSchemaInfo schemaInfo) {
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Relations");
            this.answersColKey = addColumnDetails("answers", "answers", objectSchemaInfo);
            this.usersColKey = addColumnDetails("users", "users", objectSchemaInfo);
            this.pollColKey = addColumnDetails("poll", "poll", objectSchemaInfo);
        }

        /**
         * Duplicates another info object with the given mutability; the three column keys are
         * carried over by the copy(src, this) call.
         */
        RelationsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the base class duplicate this info without knowing its concrete type, by routing
         * through the copying constructor.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RelationsColumnInfo(this, mutable);
        }

        /**
         * Both arguments must really be RelationsColumnInfo, or the casts throw
         * ClassCastException. Only the three column keys are transferred.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RelationsColumnInfo src = (RelationsColumnInfo) rawSrc;
            final RelationsColumnInfo dst = (RelationsColumnInfo) rawDst;
            dst.answersColKey = src.answersColKey;
            dst.usersColKey = src.usersColKey;
            dst.pollColKey = src.pollColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Set together with proxyState by realm$injectObjectContext from the thread-local object
     * context; every accessor uses it to locate its column.
     */
    private RelationsColumnInfo columnInfo;
    /**
     * Ties this proxy to its Realm and row. It stays null until realm$injectObjectContext runs, so
     * the constructor and every accessor dereference it only after injection has happened.
     */
    private ProxyState<Relations> proxyState;
    /**
     * Built once when the class is loaded and returned unchanged by getExpectedObjectSchemaInfo as
     * the table shape this proxy expects.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * The body calls proxyState, so proxyState must already be filled from the object context when
     * it runs. Marking construction finished switches the setters from their default-value path to
     * their normal path.
     */
    com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * The early return keeps a proxy that already has state from being rebound to whatever context
     * is current. Otherwise it copies the Realm, row, column info, default-value flag and excluded
     * fields from the context placed on this thread, for example by newProxyInstance.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RelationsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Relations>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the Realm can be used, then returns null for an empty link. Otherwise it returns
     * a managed Answers object for the linked object key, fetched with default values off and no
     * excluded fields.
     */
    @SuppressWarnings("cast")
    public com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers realmGet$answers() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.answersColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers.class, proxyState.getRow$realm().getLink(columnInfo.answersColKey), false, Collections.<String>emptyList());
    }

    /**
     * Has two paths. While the proxy is under construction, the setter only applies default
     * values: it returns at once when defaults are not accepted or the field is excluded, stores
     * an unmanaged value first, and writes the link marked as a default. After construction, null
     * clears the link and any other value is linked by its object key.
     */
    public void realmSet$answers(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers value) {
        Realm realm = (Realm) this.proxyState.getRealm$realm();
        if (this.proxyState.isUnderConstruction()) {
            // The JSON creation path excludes every field present in the JSON, so a constructor
            // default is not written for a field the JSON is about to set.
            if (!this.proxyState.getAcceptDefaultValue$realm() || this.proxyState.getExcludeFields$realm().contains("answers")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // A link can only point at a stored row, so an unmanaged default is copied into
                // the Realm first and its managed copy is linked instead.
                value = realm.copyToRealm(value);
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.answersColKey);
            } else {
                proxyState.checkValidObject(value);
                // Writes the link through the table with the last argument true, marking this
                // value as a default rather than an ordinary write.
                row.getTable().setLink(columnInfo.answersColKey, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        // Outside construction nothing is copied into the Realm, so a non-null value must already
        // be a managed object.
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.answersColKey);
            return;
        }
        // This will throw an exception if the object is in an invalid state
        proxyState.checkValidObject(value);
        // The link stores only the target's object key, taken from the value's own proxy state.
        proxyState.getRow$realm().setLink(columnInfo.answersColKey, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Same as realmGet$answers, but reads the users column and returns a UsersRelation.
     */
    @SuppressWarnings("cast")
    public com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation realmGet$users() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.usersColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation.class, proxyState.getRow$realm().getLink(columnInfo.usersColKey), false, Collections.<String>emptyList());
    }

    /**
     * Follows the same two paths as realmSet$answers, using the users column and the
     * excluded-field name users.
     */
    public void realmSet$users(com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation value) {
        Realm realm = (Realm) this.proxyState.getRealm$realm();
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm() || this.proxyState.getExcludeFields$realm().contains("users")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // An unmanaged UsersRelation default is stored before linking, for the same reason
                // as in realmSet$answers.
                value = realm.copyToRealm(value);
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.usersColKey);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.usersColKey, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.usersColKey);
            return;
        }
        // This will throw an exception if the object is in an invalid state
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.usersColKey, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Same as realmGet$answers, but reads the poll column and returns a Data object.
     */
    @SuppressWarnings("cast")
    public com.calteto.syrifen_kernel.model.Data realmGet$poll() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.pollColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(com.calteto.syrifen_kernel.model.Data.class, proxyState.getRow$realm().getLink(columnInfo.pollColKey), false, Collections.<String>emptyList());
    }

    /**
     * Follows the same two paths as realmSet$answers, using the poll column and the excluded-field
     * name poll.
     */
    public void realmSet$poll(com.calteto.syrifen_kernel.model.Data value) {
        Realm realm = (Realm) this.proxyState.getRealm$realm();
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm() || this.proxyState.getExcludeFields$realm().contains("poll")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // An unmanaged Data default is stored before linking, for the same reason as in
                // realmSet$answers.
                value = realm.copyToRealm(value);
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.pollColKey);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.pollColKey, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.pollColKey);
            return;
        }
        // This will throw an exception if the object is in an invalid state
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.pollColKey, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Declares Relations with three persisted properties and no computed ones, matching the counts
     * passed to the builder. Each property is an OBJECT link that names the class it points to.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Relations", false, 3, 0);
        builder.addPersistedLinkProperty("", "answers", RealmFieldType.OBJECT, "Answers");
        builder.addPersistedLinkProperty("", "users", RealmFieldType.OBJECT, "UsersRelation");
        builder.addPersistedLinkProperty("", "poll", RealmFieldType.OBJECT, "Data");
        return builder.build();
    }

    /**
     * Returns the single instance built at class load, so every caller sees the same schema
     * description.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * The resulting keys depend on the schema passed in, so this is called once that schema is
     * known.
     */
    public static RelationsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RelationsColumnInfo(schemaInfo);
    }

    /**
     * Name of the model in the schema, the same string used by ClassNameHelper.INTERNAL_CLASS_NAME
     * and createExpectedObjectSchemaInfo.
     */
    public static String getSimpleClassName() {
        return "Relations";
    }

    /**
     * Creates one new managed Relations from a JSON object and fills each link the JSON names. A
     * key that is absent keeps the constructor default, a JSON null clears the link, and a nested
     * object is built by the linked type's own JSON method with the same update flag.
     */
    public static com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects the link names present in the JSON so the new object does not take constructor
        // defaults for them. For example, for an object with "answers": null and a "poll" object,
        // the list is answers and poll, and only users may receive a default.
        final List<String> excludeFields = new ArrayList<String>(3);
        if (json.has("answers")) {
            excludeFields.add("answers");
        }
        if (json.has("users")) {
            excludeFields.add("users");
        }
        if (json.has("poll")) {
            excludeFields.add("poll");
        }
        // The true argument accepts default values for fields not in excludeFields, so the
        // setters' construction path may run while the object is being created.
        com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations obj = realm.createObjectInternal(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class, true, excludeFields);
        final com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface objProxy = (com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface) obj;
        // The object has finished construction here, so the setters take their normal path; a
        // nested object must therefore come back managed from its proxy's method before it is
        // linked.
        if (json.has("answers")) {
            if (json.isNull("answers")) {
                objProxy.realmSet$answers(null);
            } else {
                com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers answersObj = com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("answers"), update);
                objProxy.realmSet$answers(answersObj);
            }
        }
        if (json.has("users")) {
            if (json.isNull("users")) {
                objProxy.realmSet$users(null);
            } else {
                com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation usersObj = com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("users"), update);
                objProxy.realmSet$users(usersObj);
            }
        }
        if (json.has("poll")) {
            if (json.isNull("poll")) {
                objProxy.realmSet$poll(null);
            } else {
                com.calteto.syrifen_kernel.model.Data pollObj = com_calteto_syrifen_kernel_model_DataRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("poll"), update);
                objProxy.realmSet$poll(pollObj);
            }
        }
        return obj;
    }

    /**
     * Reads the JSON object into an unmanaged Relations and stores it with copyToRealm at the end,
     * returning the managed copy. The Relations row itself is written only after its whole JSON
     * object has been read, although nested objects are stored as they are parsed.
     */
    @SuppressWarnings("cast")
    public static com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations obj = new com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations();
        final com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface objProxy = (com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            // Only the three link names are handled; any other name has its value skipped,
            // including nested objects or arrays, so unknown keys do not break parsing.
            String name = reader.nextName();
            if (name.equals("answers")) {
                // A JSON null must be consumed with skipValue, or the next nextName call would
                // find the null token still waiting.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$answers(null);
                } else {
                    // The nested call reads the whole nested object from the same reader, leaving
                    // the reader positioned at the next name of this object.
                    com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers answersObj = com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$answers(answersObj);
                }
            } else if (name.equals("users")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$users(null);
                } else {
                    com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation usersObj = com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$users(usersObj);
                }
            } else if (name.equals("poll")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$poll(null);
                } else {
                    com.calteto.syrifen_kernel.model.Data pollObj = com_calteto_syrifen_kernel_model_DataRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$poll(pollObj);
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm stores the Relations and hands each linked object to its own type's
        // copyOrUpdate through copy below.
        return realm.copyToRealm(obj);
    }

    /**
     * Builds the proxy for an existing row. It binds this thread's object context to the row with
     * defaults off and no excluded fields, constructs the proxy so it can pick up that context,
     * then clears the context so a later construction on the same thread does not reuse this row.
     */
    static com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Relations.class), false, Collections.<String> emptyList());
        com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy obj = new com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed Relations for the given object. A live object already in a Realm at this
     * path is returned unchanged, a source already handled in this operation returns its cached
     * copy, and anything else is copied into a new row.
     */
    public static com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations copyOrUpdate(Realm realm, RelationsColumnInfo columnInfo, com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A live object from a Realm instance on another thread is rejected with
                // IllegalArgumentException instead of being read across threads.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Frozen objects skip this block entirely, so even when they come from this path
                // they go on to the cache check and may be copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects already handled in this operation to their managed copies,
        // so an object reached twice gives one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row for every call the cache does not answer. The update flag is only passed
     * on to the linked types' copyOrUpdate and plays no part in creating the Relations row itself.
     */
    public static com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations copy(Realm realm, RelationsColumnInfo columnInfo, com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations) cachedRealmObject;
        }

        com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface unmanagedSource = (com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface) newObject;

        Table table = realm.getTable(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // managedCopy finishes construction inside newProxyInstance, so its setters below take the
        // normal path and need managed values. That is why each link goes through the cache or
        // copyOrUpdate rather than passing the source object straight in.
        com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy managedCopy = newProxyInstance(realm, row);
        cache.put(newObject, managedCopy);

        // For each link, null clears it, an object already copied in this operation is linked from
        // the cache, and any other object is copied by the linked type's copyOrUpdate using that
        // type's column info.
        com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers answersObj = unmanagedSource.realmGet$answers();
        if (answersObj == null) {
            managedCopy.realmSet$answers(null);
        } else {
            com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers cacheanswers = (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers) cache.get(answersObj);
            if (cacheanswers != null) {
                managedCopy.realmSet$answers(cacheanswers);
            } else {
                managedCopy.realmSet$answers(com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.copyOrUpdate(realm, (com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.AnswersColumnInfo) realm.getSchema().getColumnInfo(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers.class), answersObj, update, cache, flags));
            }
        }

        // Handled like answers: null clears, cached copy reused, otherwise copied through the
        // UsersRelation proxy.
        com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation usersObj = unmanagedSource.realmGet$users();
        if (usersObj == null) {
            managedCopy.realmSet$users(null);
        } else {
            com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation cacheusers = (com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation) cache.get(usersObj);
            if (cacheusers != null) {
                managedCopy.realmSet$users(cacheusers);
            } else {
                managedCopy.realmSet$users(com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.copyOrUpdate(realm, (com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.UsersRelationColumnInfo) realm.getSchema().getColumnInfo(com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation.class), usersObj, update, cache, flags));
            }
        }

        // Handled like answers: null clears, cached copy reused, otherwise copied through the Data
        // proxy.
        com.calteto.syrifen_kernel.model.Data pollObj = unmanagedSource.realmGet$poll();
        if (pollObj == null) {
            managedCopy.realmSet$poll(null);
        } else {
            com.calteto.syrifen_kernel.model.Data cachepoll = (com.calteto.syrifen_kernel.model.Data) cache.get(pollObj);
            if (cachepoll != null) {
                managedCopy.realmSet$poll(cachepoll);
            } else {
                managedCopy.realmSet$poll(com_calteto_syrifen_kernel_model_DataRealmProxy.copyOrUpdate(realm, (com_calteto_syrifen_kernel_model_DataRealmProxy.DataColumnInfo) realm.getSchema().getColumnInfo(com.calteto.syrifen_kernel.model.Data.class), pollObj, update, cache, flags));
            }
        }

        return managedCopy;
    }

    /**
     * Writes the object through native table calls without building a proxy for it and returns its
     * object key. A live object already in a Realm at this path just returns its existing key and
     * writes nothing.
     */
    public static long insert(Realm realm, com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class);
        long tableNativePtr = table.getNativePtr();
        RelationsColumnInfo columnInfo = (RelationsColumnInfo) realm.getSchema().getColumnInfo(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class);
        // The new key is cached before any link is followed, so a graph that leads back to this
        // object finds the key instead of inserting the object again.
        long key = OsObject.createRow(table);
        cache.put(object, key);
        Long cacheanswers;
        com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface objProxy = (com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface) object;

        com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers answersObj = objProxy.realmGet$answers();
        // A null link is left unset here, whereas insertOrUpdate clears it explicitly.
        if (answersObj != null) {
            // A linked object already inserted in this operation reuses its cached key; any other
            // is inserted by the linked type's insert, which records it in the same cache.
            cacheanswers = cache.get(answersObj);
            if (cacheanswers == null) {
                cacheanswers = com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.insert(realm, answersObj, cache);
            }
            // The last argument false marks this as an ordinary link value, not a default.
            Table.nativeSetLink(tableNativePtr, columnInfo.answersColKey, key, cacheanswers, false);
        }
        Long cacheusers;
        com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation usersObj = objProxy.realmGet$users();
        if (usersObj != null) {
            cacheusers = cache.get(usersObj);
            if (cacheusers == null) {
                cacheusers = com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.insert(realm, usersObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.usersColKey, key, cacheusers, false);
        }
        Long cachepoll;
        com.calteto.syrifen_kernel.model.Data pollObj = objProxy.realmGet$poll();
        if (pollObj != null) {
            cachepoll = cache.get(pollObj);
            if (cachepoll == null) {
                cachepoll = com_calteto_syrifen_kernel_model_DataRealmProxy.insert(realm, pollObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.pollColKey, key, cachepoll, false);
        }
        return key;
    }

    /**
     * Inserts each Relations from the iterator, looking up the table, native pointer and column
     * info once for the whole batch. An object already in the cache is skipped, so one that
     * appears twice in the iterator gets a single row. A live object at this Realm's path only has
     * its existing key recorded.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class);
        long tableNativePtr = table.getNativePtr();
        RelationsColumnInfo columnInfo = (RelationsColumnInfo) realm.getSchema().getColumnInfo(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class);
        com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations object = null;
        while (objects.hasNext()) {
            object = (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                // From here each new object follows the same steps as the single-object insert:
                // create the row, cache the key, then link the three targets.
                long key = OsObject.createRow(table);
                cache.put(object, key);
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface objProxy = (com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface) object;

                com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers answersObj = objProxy.realmGet$answers();
                if (answersObj != null) {
                    Long cacheanswers = cache.get(answersObj);
                    if (cacheanswers == null) {
                        cacheanswers = com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.insert(realm, answersObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.answersColKey, key, cacheanswers, false);
                }

                com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation usersObj = objProxy.realmGet$users();
                if (usersObj != null) {
                    Long cacheusers = cache.get(usersObj);
                    if (cacheusers == null) {
                        cacheusers = com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.insert(realm, usersObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.usersColKey, key, cacheusers, false);
                }

                com.calteto.syrifen_kernel.model.Data pollObj = objProxy.realmGet$poll();
                if (pollObj != null) {
                    Long cachepoll = cache.get(pollObj);
                    if (cachepoll == null) {
                        cachepoll = com_calteto_syrifen_kernel_model_DataRealmProxy.insert(realm, pollObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.pollColKey, key, cachepoll, false);
                }
            }
        }
    }

    /**
     * Same flow as the single-object insert, with two differences: linked objects go through their
     * own insertOrUpdate, and a null link is cleared with nativeNullifyLink instead of being left
     * unset. A new Relations row is created on every call that does not return early with an
     * existing key.
     */
    public static long insertOrUpdate(Realm realm, com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class);
        long tableNativePtr = table.getNativePtr();
        RelationsColumnInfo columnInfo = (RelationsColumnInfo) realm.getSchema().getColumnInfo(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class);
        long key = OsObject.createRow(table);
        cache.put(object, key);
        Long cacheanswers;
        com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface objProxy = (com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface) object;

        com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers answersObj = objProxy.realmGet$answers();
        if (answersObj != null) {
            cacheanswers = cache.get(answersObj);
            if (cacheanswers == null) {
                cacheanswers = com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.insertOrUpdate(realm, answersObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.answersColKey, key, cacheanswers, false);
        } else {
            // Writes an explicit null for a missing answers link, so the row never keeps an
            // earlier value in this column.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.answersColKey, key);
        }
        Long cacheusers;
        com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation usersObj = objProxy.realmGet$users();
        if (usersObj != null) {
            cacheusers = cache.get(usersObj);
            if (cacheusers == null) {
                cacheusers = com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.insertOrUpdate(realm, usersObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.usersColKey, key, cacheusers, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.usersColKey, key);
        }
        Long cachepoll;
        com.calteto.syrifen_kernel.model.Data pollObj = objProxy.realmGet$poll();
        if (pollObj != null) {
            cachepoll = cache.get(pollObj);
            if (cachepoll == null) {
                cachepoll = com_calteto_syrifen_kernel_model_DataRealmProxy.insertOrUpdate(realm, pollObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.pollColKey, key, cachepoll, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.pollColKey, key);
        }
        return key;
    }

    /**
     * Batch form of insertOrUpdate. Cached objects are skipped, live objects at this path are
     * recorded with their key, and every other object gets a new row whose links are set or
     * explicitly cleared.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class);
        long tableNativePtr = table.getNativePtr();
        RelationsColumnInfo columnInfo = (RelationsColumnInfo) realm.getSchema().getColumnInfo(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations.class);
        com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations object = null;
        while (objects.hasNext()) {
            object = (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long key = OsObject.createRow(table);
                cache.put(object, key);
                com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface objProxy = (com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface) object;

                com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers answersObj = objProxy.realmGet$answers();
                if (answersObj != null) {
                    Long cacheanswers = cache.get(answersObj);
                    if (cacheanswers == null) {
                        cacheanswers = com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.insertOrUpdate(realm, answersObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.answersColKey, key, cacheanswers, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.answersColKey, key);
                }

                com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation usersObj = objProxy.realmGet$users();
                if (usersObj != null) {
                    Long cacheusers = cache.get(usersObj);
                    if (cacheusers == null) {
                        cacheusers = com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.insertOrUpdate(realm, usersObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.usersColKey, key, cacheusers, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.usersColKey, key);
                }

                com.calteto.syrifen_kernel.model.Data pollObj = objProxy.realmGet$poll();
                if (pollObj != null) {
                    Long cachepoll = cache.get(pollObj);
                    if (cachepoll == null) {
                        cachepoll = com_calteto_syrifen_kernel_model_DataRealmProxy.insertOrUpdate(realm, pollObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.pollColKey, key, cachepoll, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.pollColKey, key);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed Relations down to maxDepth levels of links, sharing
     * one cache across the whole graph. It returns null when the object is null or lies deeper
     * than maxDepth.
     */
    public static com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations createDetachedCopy(com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // With maxDepth 1, a Relations at depth 0 is copied and its links at depth 1 are copied,
        // but their own links at depth 2 come back null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations();
            // Reference the Relations object and don't check maxDepth, as we haven't copied any object data yet
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate outdated object
            if (currentDepth >= cachedObject.minDepth){
                // Reached again at the same or a greater depth, the earlier copy already holds at
                // least as much of the graph, so it is returned as it is.
                return (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations) cachedObject.object;
            } else {
                // Reached at a shallower depth than before, the same instance is filled again with
                // the larger depth budget. For example, an object first met at depth 2 with
                // maxDepth 2 had null links; met again at depth 1, its links at depth 2 are now
                // copied.
                unmanagedObject = (com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        // Each link is copied by the linked type's createDetachedCopy one level deeper, using the
        // same cache, so shared or circular links map to a single unmanaged instance.
        com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface unmanagedCopy = (com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface) unmanagedObject;
        com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface realmSource = (com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxyInterface) realmObject;
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Deep copy of answers
        unmanagedCopy.realmSet$answers(com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.createDetachedCopy(realmSource.realmGet$answers(), currentDepth + 1, maxDepth, cache));

        // Deep copy of users
        unmanagedCopy.realmSet$users(com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.createDetachedCopy(realmSource.realmGet$users(), currentDepth + 1, maxDepth, cache));

        // Deep copy of poll
        unmanagedCopy.realmSet$poll(com_calteto_syrifen_kernel_model_DataRealmProxy.createDetachedCopy(realmSource.realmGet$poll(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" when the object can no longer be read. Otherwise it shows each link
     * as its type name or null, never the linked contents, for example Relations =
     * proxy[{answers:Answers},{users:null},{poll:Data}].
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Relations = proxy[");
        stringBuilder.append("{answers:");
        stringBuilder.append(realmGet$answers() != null ? "Answers" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{users:");
        stringBuilder.append(realmGet$users() != null ? "UsersRelation" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{poll:");
        stringBuilder.append(realmGet$poll() != null ? "Data" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the Realm and row binding that the static helpers read from other proxies to find
     * their Realm path and object key.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm path, table name and object key, all of which equals also compares, so
     * equal proxies produce equal hashes. The 64-bit key is folded into an int by XOR-ing its high
     * and low halves; for example, key 5 contributes 5.
     */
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

    /**
     * Two proxies are equal only when they are of exactly this class and share Realm path, frozen
     * state, Realm version, table name and object key. The same row seen through a frozen and a
     * live Realm, or at two different versions, therefore compares unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy aRelations = (com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy)o;

        BaseRealm otherRealm = aRelations.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;

        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies of the same row read at different Realm versions may hold different data, so a
        // version mismatch makes them unequal.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRelations.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.getRow$realm().getObjectKey() != aRelations.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Holds the name this model has in the schema, the same string used by getSimpleClassName and
     * createExpectedObjectSchemaInfo.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "Relations";
    }

}
