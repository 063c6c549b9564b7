/*
 * Connects the AudioAds model to a Realm table whose only persisted property is an ordered list of
 * links to AudioAd rows. The nested column info looks up the "audios" column key in the schema.
 * The proxy's accessors read and write that list through ProxyState, which holds the realm, row
 * and construction flags that realm$injectObjectContext takes from the thread's object context.
 * Static helpers build objects from JSON, copy unmanaged graphs into a realm, bulk-insert rows and
 * make detached unmanaged copies, passing each AudioAd element to the matching method of the
 * AudioAd proxy. An identity cache threaded through these helpers makes shared or cyclic
 * references resolve to a single row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.calteto.syrifen_kernel.model.AudioAd;
import com.calteto.syrifen_kernel.model.AudioAds;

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

public class com_calteto_syrifen_kernel_model_AudioAdsRealmProxy extends AudioAds
    implements RealmObjectProxy, com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface {

    /**
     * Holds the resolved key of the audios column; instances can be copied so a snapshot can be
     * taken as mutable or immutable.
     */
    static final class AudioAdsColumnInfo extends ColumnInfo {
        long audiosColKey;

        AudioAdsColumnInfo(OsSchemaInfo schemaInfo) {
            // One persisted field, so the base column map is sized for one entry.
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("AudioAds");
            // Looks up the "audios" column in the AudioAds object schema and records its key under
            // the same Java field name.
            this.audiosColKey = addColumnDetails("audios", "audios", objectSchemaInfo);
        }

        /**
         * The base constructor copies the shared column state, and copy(src, this) then transfers
         * the subclass key; without that call audiosColKey would stay zero.
         */
        AudioAdsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new AudioAdsColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts throw ClassCastException if handed column info for another model.
            final AudioAdsColumnInfo src = (AudioAdsColumnInfo) rawSrc;
            final AudioAdsColumnInfo dst = (AudioAdsColumnInfo) rawDst;
            dst.audiosColKey = src.audiosColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands this same instance to
     * every caller.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in realm$injectObjectContext and null until that runs.
     */
    private AudioAdsColumnInfo columnInfo;
    private ProxyState<AudioAds> proxyState;
    /**
     * Lazily created wrapper over the row's link list, reused by later reads of realmGet$audios.
     */
    private RealmList<AudioAd> audiosRealmList;

    com_calteto_syrifen_kernel_model_AudioAdsRealmProxy() {
        // proxyState must already be set when this body runs, so the thread's object context has
        // to be prepared as newProxyInstance does.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return makes injection run once, so a later call cannot swap the realm or row
        // for whatever the current context holds.
        if (this.proxyState != null) {
            return;
        }

        // All five values come from the per-thread context, which newProxyInstance fills just
        // before construction and clears right after.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (AudioAdsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<AudioAds>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<AudioAd> realmGet$audios() {
        // Throws before any list access if the realm is closed or used from the wrong thread.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (audiosRealmList != null) {
            return audiosRealmList;
        } else {
            // Reached only on the first read; the RealmList is backed by the row's live list, so
            // the cached wrapper reflects later writes.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.audiosColKey);
            audiosRealmList = new RealmList<AudioAd>(AudioAd.class, osList, proxyState.getRealm$realm());
            return audiosRealmList;
        }
    }

    @Override
    public void realmSet$audios(RealmList<AudioAd> value) {
        if (proxyState.isUnderConstruction()) {
            // While under construction, only apply the value if defaults are accepted and the field isn't excluded.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("audios")) {
                return;
            }
            // The link list stores only row keys, so an unmanaged list is rebuilt: null and
            // already managed items pass through, and others are copied into the realm first.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<AudioAd> original = value;
                value = new RealmList<AudioAd>();
                for (AudioAd item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.audiosColKey);
        // A null value counts as size 0 for the length comparison below.
        int objects = (value != null) ? value.size() : 0;

        // Different lengths or null: clear, then append every element; null leaves the list empty.
        // Example: 3 stored links and a 2-item value give removeAll followed by 2 addRow calls.
        if (value == null || objects != links.size()) {
            links.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // Validates each element before its row key is read, and the cast below assumes it
                // is a managed proxy.
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Equal lengths: each slot is overwritten in place instead of clearing. Example: 3
            // stored links and 3 new items give setRow at indexes 0, 1 and 2.
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the "AudioAds" class, not embedded, with its property counts sized for the
        // single link property added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "AudioAds", false, 1, 0);
        // Declares audios as a LIST link to AudioAd; the name must match the one
        // AudioAdsColumnInfo looks up, or the column key cannot be resolved.
        builder.addPersistedLinkProperty("", "audios", RealmFieldType.LIST, "AudioAd");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static AudioAdsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AudioAdsColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "AudioAds";
    }

    /**
     * Always creates a new AudioAds row; the update flag only reaches the AudioAd items. When the
     * JSON has "audios", that field is excluded from defaults so it is filled only from the JSON
     * below.
     */
    public static AudioAds createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("audios")) {
            excludeFields.add("audios");
        }
        AudioAds obj = realm.createObjectInternal(AudioAds.class, true, excludeFields);

        final com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface objProxy = (com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface) obj;
        if (json.has("audios")) {
            // An explicit JSON null empties the list, while a missing key leaves it as created.
            if (json.isNull("audios")) {
                objProxy.realmSet$audios(null);
            } else {
                // Cleared first so the list ends up holding exactly the array's items in order;
                // getJSONObject throws JSONException if an element is not an object.
                objProxy.realmGet$audios().clear();
                JSONArray array = json.getJSONArray("audios");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    AudioAd audioAdObj = com_calteto_syrifen_kernel_model_AudioAdRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    objProxy.realmGet$audios().add(audioAdObj);
                }
            }
        }
        return obj;
    }

    /**
     * Reads the stream into an unmanaged AudioAds, skipping unknown keys, then copies the whole
     * graph into the realm at the end.
     */
    public static AudioAds createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        AudioAds obj = new AudioAds();
        final com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface objProxy = (com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("audios")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$audios(null);
                } else {
                    // A new list replaces any earlier value, so if "audios" appears twice only the
                    // last array is kept.
                    objProxy.realmSet$audios(new RealmList<AudioAd>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        AudioAd item = com_calteto_syrifen_kernel_model_AudioAdRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$audios().add(item);
                    }
                    reader.endArray();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // Returns the managed copy; the local obj itself stays unmanaged.
        return realm.copyToRealm(obj);
    }

    /**
     * Sets the thread context with default values disabled and no excluded fields, constructs the
     * proxy, then clears the context so it cannot leak into a later construction on this thread.
     */
    static com_calteto_syrifen_kernel_model_AudioAdsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(AudioAds.class), false, Collections.<String> emptyList());
        com_calteto_syrifen_kernel_model_AudioAdsRealmProxy obj = new com_calteto_syrifen_kernel_model_AudioAdsRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * A live proxy already in a realm with the same path is returned as is, and one from a realm
     * on another thread is rejected. Frozen objects and unmanaged ones are copied, unless the
     * cache already maps them to a copy.
     */
    public static AudioAds copyOrUpdate(Realm realm, AudioAdsColumnInfo columnInfo, AudioAds object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = objProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AudioAds) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    public static AudioAds copy(Realm realm, AudioAdsColumnInfo columnInfo, AudioAds newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again because copy can be called directly without copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (AudioAds) cachedRealmObject;
        }

        final com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface realmObjectSource = (com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface) newObject;

        Table table = realm.getTable(AudioAds.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Create the underlying object and cache it before setting any object values so that the object
        // can be referenced when setting object references that might indirectly refer to this
        // object.
        com_calteto_syrifen_kernel_model_AudioAdsRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObjectCopy);

        {
            // A null source list leaves the new row's list empty.
            RealmList<AudioAd> audiosList = realmObjectSource.realmGet$audios();
            if (audiosList != null) {
                RealmList<AudioAd> audiosRealmList = realmObjectCopy.realmGet$audios();
                // Cleared so the copy holds exactly the source items in source order.
                audiosRealmList.clear();
                for (int i = 0; i < audiosList.size(); i++) {
                    AudioAd audiosItem = audiosList.get(i);
                    // Items already copied in this pass are reused, so a list like [a, a] yields
                    // two links to the same row.
                    AudioAd cacheaudios = (AudioAd) cache.get(audiosItem);
                    if (cacheaudios != null) {
                        audiosRealmList.add(cacheaudios);
                    } else {
                        audiosRealmList.add(com_calteto_syrifen_kernel_model_AudioAdRealmProxy.copyOrUpdate(realm, (com_calteto_syrifen_kernel_model_AudioAdRealmProxy.AudioAdColumnInfo) realm.getSchema().getColumnInfo(AudioAd.class), audiosItem, update, cache, flags));
                    }
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Returns the existing key for an object already managed in this realm. Otherwise it creates a
     * row and links each AudioAd by key, inserting items not yet in the cache.
     */
    public static long insert(Realm realm, AudioAds object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy)object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(AudioAds.class);
        long tableNativePtr = table.getNativePtr();
        AudioAdsColumnInfo columnInfo = (AudioAdsColumnInfo) realm.getSchema().getColumnInfo(AudioAds.class);
        long key = OsObject.createRow(table);
        // Caching before walking the list lets items that refer back to this object find its key
        // instead of inserting it again.
        cache.put(object, key);
        RealmList<AudioAd> audiosList = ((com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface) object).realmGet$audios();
        if (audiosList != null) {
            OsList audiosOsList = new OsList(table.getUncheckedRow(key), columnInfo.audiosColKey);
            for (AudioAd audiosItem : audiosList) {
                Long cacheItemIndexaudios = cache.get(audiosItem);
                if (cacheItemIndexaudios == null) {
                    cacheItemIndexaudios = com_calteto_syrifen_kernel_model_AudioAdRealmProxy.insert(realm, audiosItem, cache);
                }
                audiosOsList.addRow(cacheItemIndexaudios);
            }
        }
        return key;
    }

    /**
     * Each element must be an AudioAds or the cast throws. Objects already in the cache are
     * skipped, and objects already managed here only record their existing key.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(AudioAds.class);
        long tableNativePtr = table.getNativePtr();
        AudioAdsColumnInfo columnInfo = (AudioAdsColumnInfo) realm.getSchema().getColumnInfo(AudioAds.class);
        AudioAds object = null;
        while (objects.hasNext()) {
            object = (AudioAds) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objProxy = (RealmObjectProxy)object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long key = OsObject.createRow(table);
                cache.put(object, key);
                RealmList<AudioAd> audiosList = ((com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface) object).realmGet$audios();
                if (audiosList != null) {
                    OsList audiosOsList = new OsList(table.getUncheckedRow(key), columnInfo.audiosColKey);
                    for (AudioAd audiosItem : audiosList) {
                        Long cacheItemIndexaudios = cache.get(audiosItem);
                        if (cacheItemIndexaudios == null) {
                            cacheItemIndexaudios = com_calteto_syrifen_kernel_model_AudioAdRealmProxy.insert(realm, audiosItem, cache);
                        }
                        audiosOsList.addRow(cacheItemIndexaudios);
                    }
                }
            }
        }
    }

    /**
     * Always creates a new AudioAds row; only the AudioAd items go through the update path.
     */
    public static long insertOrUpdate(Realm realm, AudioAds object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy)object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(AudioAds.class);
        long tableNativePtr = table.getNativePtr();
        AudioAdsColumnInfo columnInfo = (AudioAdsColumnInfo) realm.getSchema().getColumnInfo(AudioAds.class);
        long key = OsObject.createRow(table);
        cache.put(object, key);
        // The row was just created, so its list starts empty. The in-place branch therefore
        // matches only an empty source list, and non-empty lists go through removeAll and addRow.
        OsList audiosOsList = new OsList(table.getUncheckedRow(key), columnInfo.audiosColKey);
        RealmList<AudioAd> audiosList = ((com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface) object).realmGet$audios();
        if (audiosList != null && audiosList.size() == audiosOsList.size()) {
            // For lists of equal lengths, set each element directly
            int objects = audiosList.size();
            for (int i = 0; i < objects; i++) {
                AudioAd audiosItem = audiosList.get(i);
                Long cacheItemIndexaudios = cache.get(audiosItem);
                if (cacheItemIndexaudios == null) {
                    cacheItemIndexaudios = com_calteto_syrifen_kernel_model_AudioAdRealmProxy.insertOrUpdate(realm, audiosItem, cache);
                }
                audiosOsList.setRow(i, cacheItemIndexaudios);
            }
        } else {
            audiosOsList.removeAll();
            if (audiosList != null) {
                for (AudioAd audiosItem : audiosList) {
                    Long cacheItemIndexaudios = cache.get(audiosItem);
                    if (cacheItemIndexaudios == null) {
                        cacheItemIndexaudios = com_calteto_syrifen_kernel_model_AudioAdRealmProxy.insertOrUpdate(realm, audiosItem, cache);
                    }
                    audiosOsList.addRow(cacheItemIndexaudios);
                }
            }
        }
        return key;
    }

    /**
     * Batch form of insertOrUpdate with the same skip rules as the batch insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(AudioAds.class);
        long tableNativePtr = table.getNativePtr();
        AudioAdsColumnInfo columnInfo = (AudioAdsColumnInfo) realm.getSchema().getColumnInfo(AudioAds.class);
        AudioAds object = null;
        while (objects.hasNext()) {
            object = (AudioAds) objects.next();
            // An object seen earlier in this batch or through a shared reference keeps its first
            // key and gets no second row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objProxy = (RealmObjectProxy)object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long key = OsObject.createRow(table);
                cache.put(object, key);
                OsList audiosOsList = new OsList(table.getUncheckedRow(key), columnInfo.audiosColKey);
                RealmList<AudioAd> audiosList = ((com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface) object).realmGet$audios();
                if (audiosList != null && audiosList.size() == audiosOsList.size()) {
                    int objectsSize = audiosList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        AudioAd audiosItem = audiosList.get(i);
                        Long cacheItemIndexaudios = cache.get(audiosItem);
                        if (cacheItemIndexaudios == null) {
                            cacheItemIndexaudios = com_calteto_syrifen_kernel_model_AudioAdRealmProxy.insertOrUpdate(realm, audiosItem, cache);
                        }
                        audiosOsList.setRow(i, cacheItemIndexaudios);
                    }
                } else {
                    audiosOsList.removeAll();
                    if (audiosList != null) {
                        for (AudioAd audiosItem : audiosList) {
                            Long cacheItemIndexaudios = cache.get(audiosItem);
                            if (cacheItemIndexaudios == null) {
                                cacheItemIndexaudios = com_calteto_syrifen_kernel_model_AudioAdRealmProxy.insertOrUpdate(realm, audiosItem, cache);
                            }
                            audiosOsList.addRow(cacheItemIndexaudios);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null input or once past maxDepth. The cache records the shallowest depth
     * at which each source was detached.
     */
    public static AudioAds createDetachedCopy(AudioAds realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        AudioAds unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new AudioAds();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (AudioAds) cachedObject.object;
            }
            unmanagedObject = (AudioAds) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface unmanagedCopy = (com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface) unmanagedObject;
        com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface realmSource = (com_calteto_syrifen_kernel_model_AudioAdsRealmProxyInterface) realmObject;
        Realm realm = (Realm) ((RealmObjectProxy) realmSource).realmGet$proxyState().getRealm$realm();
        // At the depth limit the list is set to null rather than empty, so links beyond the limit
        // are not followed.
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$audios(null);
        } else {
            RealmList<AudioAd> managedaudiosList = realmSource.realmGet$audios();
            RealmList<AudioAd> unmanagedaudiosList = new RealmList<AudioAd>();
            unmanagedCopy.realmSet$audios(unmanagedaudiosList);
            // Each element is detached one level deeper and shares the same cache, so repeated
            // items map to one unmanaged instance.
            int nextDepth = currentDepth + 1;
            int size = managedaudiosList.size();
            for (int i = 0; i < size; i++) {
                AudioAd item = com_calteto_syrifen_kernel_model_AudioAdRealmProxy.createDetachedCopy(managedaudiosList.get(i), nextDepth, maxDepth, cache);
                unmanagedaudiosList.add(item);
            }
        }
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Deleted or closed objects yield a fixed string instead of touching the row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AudioAds = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("audios:");
        // Only the list size is printed; e.g. three links give "AudioAds =
        // proxy[{audios:RealmList<AudioAd>[3]}]".
        stringBuilder.append("RealmList<AudioAd>[").append(realmGet$audios().size()).append("]");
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

        // Combines realm path, table name and row key with the 17/31 scheme. The 64-bit key is
        // folded by XORing its high and low halves.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only for the same proxy class, realm path, frozen flag, snapshot version, table
        // name and row key. The same row seen in two different versions is therefore unequal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_calteto_syrifen_kernel_model_AudioAdsRealmProxy aAudioAds = (com_calteto_syrifen_kernel_model_AudioAdsRealmProxy)o;

        BaseRealm otherRealm = aAudioAds.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path = otherRealm.getPath();
        String otherPath = thisRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (otherRealm.isFrozen() != thisRealm.isFrozen()) return false;
        if (!otherRealm.sharedRealm.getVersionID().equals(thisRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAudioAds.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aAudioAds.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    public static final class ClassNameHelper {
        /**
         * Internal table name, matching the name used in the schema and column lookups above.
         */
        public static final String INTERNAL_CLASS_NAME = "AudioAds";
    }
}
