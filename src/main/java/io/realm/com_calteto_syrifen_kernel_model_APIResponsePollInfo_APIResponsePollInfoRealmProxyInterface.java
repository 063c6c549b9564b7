/*
 * Paired accessors through which Realm reads and writes a record's string id, its list of Datum
 * entries and its single MetaPollInfo object.
 */
package io.realm;

import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.MetaPollInfo;

public interface com_calteto_syrifen_kernel_model_APIResponsePollInfo_APIResponsePollInfoRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public RealmList<Datum> realmGet$data();
    public void realmSet$data(RealmList<Datum> value);
    public MetaPollInfo realmGet$meta();
    public void realmSet$meta(MetaPollInfo value);
}
