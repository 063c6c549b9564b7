/*
 * Realm reads and writes this model's text key and long id through these paired accessors.
 */
package io.realm;

public interface com_calteto_syrifen_kernel_model_APIResponseContest_APIResponseContestSubscribeRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public long realmGet$id();
    public void realmSet$id(long value);
}
