package tv.athena.live.base.arch;

/**
 * What a live room component offers to the others; RoomApiManager finds it by its api key.
 */
public interface IComponentApi {
    /**
     * BaseComponentManager.getApi matches this key by equality, so return the interface class
     * callers ask for.
     */
    Class<? extends IComponentApi> getApiKey();
}
