/*
 * Reads only meta.uid from the registration answer. getMetaData returns null if the body has no
 * "meta", so check it before calling getUid.
 */
package com.calteto.syrifen_kernel.model.apiResponseRegister;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a registration: the id of the new user, who activates it next with the code sent to
 * the phone.
 */
public class ApiResponseRegister {
    @Expose
    @SerializedName("meta")
    private MetaData metaData;

    public MetaData getMetaData() {
        return metaData;
    }

    public static class MetaData {
        /**
         * The only field read; Gson ignores any other key in meta.
         */
        @Expose
        @SerializedName("uid")
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
