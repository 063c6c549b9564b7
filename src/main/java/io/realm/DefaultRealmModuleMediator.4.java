/*
 * Maps each persisted model class to the proxy type that backs it, so a realm can build live
 * objects for any type in its schema. The realm calls newInstance with a model class and the
 * realm, row and column information of a stored object. The method stages those values in the
 * current thread's object context, picks the proxy whose model class equals the requested one,
 * constructs it, and clears the context again on every exit path. getModelClasses hands out the
 * static set of model classes. Supporting another model class means giving it a branch in
 * newInstance; without one, a request for it reaches the final else and throws the exception from
 * getMissingProxyClassException.
 */
package io.realm;

import com.calteto.syrifen_kernel.model.APIResponseContest.APIResponseContestSubscribe;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answers;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.AttributesPolls;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Attributes_;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.MetaPollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Meta_;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Relations;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.UsersRelation;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.MetaMyAnswer;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.Users;
import com.calteto.syrifen_kernel.model.Ads;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.AttributesPin;
import com.calteto.syrifen_kernel.model.AudioAd;
import com.calteto.syrifen_kernel.model.AudioAds;
import com.calteto.syrifen_kernel.model.Banner;
import com.calteto.syrifen_kernel.model.Data;
import com.calteto.syrifen_kernel.model.Facebook;
import com.calteto.syrifen_kernel.model.Instagram;
import com.calteto.syrifen_kernel.model.LocalAudioEvent;
import com.calteto.syrifen_kernel.model.MessagePin;
import com.calteto.syrifen_kernel.model.Page;
import com.calteto.syrifen_kernel.model.PinData;
import com.calteto.syrifen_kernel.model.PinMessageResponse;
import com.calteto.syrifen_kernel.model.Podcast;
import com.calteto.syrifen_kernel.model.PodcastTimeData;
import com.calteto.syrifen_kernel.model.RealmString;
import com.calteto.syrifen_kernel.model.Twitter;
import com.calteto.syrifen_kernel.model.UsersPinMessage;
import com.calteto.syrifen_kernel.model.Video;
import com.calteto.syrifen_kernel.model.VideoAds;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateAttributes;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Attribute;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.MetaEvents;
import com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserAttribute;
import com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserData;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.syrifen_kernel.model.apiResponseMessage.Attributess;
import com.calteto.syrifen_kernel.model.apiResponseMessage.Message;
import com.calteto.syrifen_kernel.model.apiResponseMessage.Meta;
import com.calteto.syrifen_kernel.model.apiResponseMessage.PinMessage;
import com.calteto.syrifen_kernel.model.apiResponseMessage.User;
import com.calteto.syrifen_kernel.model.apiResponseStreamAlert.StreamAlertTime;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastEpisode;
import com.calteto.syrifen_kernel.rest.requests.LanguageValueData;
import com.calteto.syrifen_kernel.rest.requests.RequestAttributes;
import com.calteto.syrifen_kernel.rest.requests.RequestData;
import com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration;
import com.calteto.syrifen_kernel.ui.fragments.event.EventFollowing;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;
import com.calteto.syrifen_kernel.utils.MapEntry;
import com.calteto.syrifen_kernel.utils.MapListWrapper;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import java.util.List;
import java.util.Set;

/**
 * Registers the mediator as a Realm module and, by extending RealmProxyMediator, supplies the
 * per-class hooks Realm invokes. An instance holds no state of its own: all lookup data is either
 * static or taken from the call arguments.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Static, so every instance returns the same set object from getModelClasses; no method in
     * this class writes to it.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;

    /**
     * Returns a new proxy for clazz bound to the given row. The order of steps matters: the
     * context is filled before the proxy is constructed and emptied afterward. Anything reading
     * BaseRealm.objectContext during construction therefore sees this realm, row, column info,
     * default-value flag and excluded fields, and nothing from this call lingers on the thread.
     * acceptDefaultValue and excludeFields are used here only by passing them into the context.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Realm keeps objectContext per thread, so concurrent calls on different threads each
        // stage their own values. The context is fetched once into a local so that set and clear
        // act on the same object.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast here. Any argument that is not a BaseRealm
            // throws ClassCastException at this point, and the finally block still clears the
            // context.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Runs checkClass before any proxy is constructed, so a request it rejects never
            // reaches the branch chain, while the finally block still resets the context.
            checkClass(clazz);

            // Each test uses Class.equals, which is an exact match: a subclass of Page would not
            // select Page's branch and would fall through to the final else. The chain is a linear
            // scan, so a class near the end, such as APIResponseContestSubscribe, costs one
            // comparison per earlier branch. The order never changes which proxy is chosen,
            // because every tested class is a different imported type.
            if (clazz.equals(MessagePin.class)) {
                // clazz.cast checks at run time that the new proxy is an instance of clazz and
                // returns it typed as E. A proxy that did not extend its model class would make
                // this cast throw ClassCastException.
                return clazz.cast(new com_calteto_syrifen_kernel_model_MessagePinRealmProxy());
            }
            else if (clazz.equals(RealmString.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_RealmStringRealmProxy());
            }
            else if (clazz.equals(LocalAudioEvent.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_LocalAudioEventRealmProxy());
            }
            else if (clazz.equals(PinMessageResponse.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_PinMessageResponseRealmProxy());
            }
            else if (clazz.equals(PinData.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_PinDataRealmProxy());
            }
            else if (clazz.equals(UsersPinMessage.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_UsersPinMessageRealmProxy());
            }
            else if (clazz.equals(Page.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_PageRealmProxy());
            }
            else if (clazz.equals(AttributesPin.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_AttributesPinRealmProxy());
            }
            else if (clazz.equals(EventReminder.class)) {
                // Proxy names spell out the model's package with underscores. EventReminder in
                // com.calteto.syrifen_kernel.ui.fragments.event maps to
                // com_calteto_syrifen_kernel_ui_fragments_event_EventReminderRealmProxy, which
                // keeps model classes from UI packages apart from those under model.
                return clazz.cast(new com_calteto_syrifen_kernel_ui_fragments_event_EventReminderRealmProxy());
            }
            else if (clazz.equals(PodcastTimeData.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_PodcastTimeDataRealmProxy());
            }
            else if (clazz.equals(EventFollowing.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_ui_fragments_event_EventFollowingRealmProxy());
            }
            else if (clazz.equals(MapListWrapper.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_utils_MapListWrapperRealmProxy());
            }
            else if (clazz.equals(MapEntry.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_utils_MapEntryRealmProxy());
            }
            else if (clazz.equals(RequestUserRegistration.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_rest_requests_RequestUserRegistrationRealmProxy());
            }
            else if (clazz.equals(RequestData.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_rest_requests_RequestDataRealmProxy());
            }
            else if (clazz.equals(PodcastEpisode.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apipodcast_PodcastEpisodeRealmProxy());
            }
            else if (clazz.equals(PodcastChannel.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apipodcast_PodcastChannelRealmProxy());
            }
            else if (clazz.equals(UsersMetadata.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseUsers_UsersMetadataRealmProxy());
            }
            else if (clazz.equals(StreamAlertTime.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseStreamAlert_StreamAlertTimeRealmProxy());
            }
            else if (clazz.equals(User.class)) {
                // User here is the type imported from apiResponseMessage; Users further down comes
                // from APIResponseQuestMyAnswer and has its own branch and proxy.
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseMessage_UserRealmProxy());
            }
            else if (clazz.equals(PinMessage.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseMessage_PinMessageRealmProxy());
            }
            else if (clazz.equals(Meta.class)) {
                // Meta is the apiResponseMessage type, not Meta_ from APIResponsePollInfo further
                // down. The two are separate classes with separate proxies, and exact equality
                // never confuses them.
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseMessage_MetaRealmProxy());
            }
            else if (clazz.equals(Message.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseMessage_MessageRealmProxy());
            }
            else if (clazz.equals(Attributess.class)) {
                // Attributess, Attributes, Attributes_, Attribute and AttributesPin are five
                // distinct imported types, each with its own branch. When adding or renaming one,
                // check the import, because a wrong import would send the request to another
                // model's proxy.
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseMessage_AttributessRealmProxy());
            }
            else if (clazz.equals(ApiResponseMessages.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseMessage_ApiResponseMessagesRealmProxy());
            }
            else if (clazz.equals(GetUserData.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserDataRealmProxy());
            }
            else if (clazz.equals(GetUserAttribute.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserAttributeRealmProxy());
            }
            else if (clazz.equals(MetaEvents.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy());
            }
            else if (clazz.equals(Event.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy());
            }
            else if (clazz.equals(Attribute.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseEventsList_AttributeRealmProxy());
            }
            else if (clazz.equals(ApiResponseEventsList.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy());
            }
            else if (clazz.equals(ApiResponseActivateMeta.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateMetaRealmProxy());
            }
            else if (clazz.equals(ApiResponseActivateData.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateDataRealmProxy());
            }
            else if (clazz.equals(ApiResponseActivateAttributes.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateAttributesRealmProxy());
            }
            else if (clazz.equals(ApiResponseActivate.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateRealmProxy());
            }
            else if (clazz.equals(VideoAds.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_VideoAdsRealmProxy());
            }
            else if (clazz.equals(Video.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_VideoRealmProxy());
            }
            else if (clazz.equals(RequestAttributes.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_rest_requests_RequestAttributesRealmProxy());
            }
            else if (clazz.equals(Twitter.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_TwitterRealmProxy());
            }
            else if (clazz.equals(Podcast.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_PodcastRealmProxy());
            }
            else if (clazz.equals(Instagram.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_InstagramRealmProxy());
            }
            else if (clazz.equals(Facebook.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_FacebookRealmProxy());
            }
            else if (clazz.equals(Data.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_DataRealmProxy());
            }
            else if (clazz.equals(Banner.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_BannerRealmProxy());
            }
            else if (clazz.equals(AudioAds.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_AudioAdsRealmProxy());
            }
            else if (clazz.equals(AudioAd.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_AudioAdRealmProxy());
            }
            else if (clazz.equals(Attributes.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_AttributesRealmProxy());
            }
            else if (clazz.equals(Ads.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_AdsRealmProxy());
            }
            else if (clazz.equals(Users.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_UsersRealmProxy());
            }
            else if (clazz.equals(MetaMyAnswer.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_MetaMyAnswerRealmProxy());
            }
            else if (clazz.equals(APIResponseGetMyAnswer.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_APIResponseGetMyAnswerRealmProxy());
            }
            else if (clazz.equals(LanguageValueData.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_rest_requests_LanguageValueDataRealmProxy());
            }
            else if (clazz.equals(UsersRelation.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy());
            }
            else if (clazz.equals(Relations.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy());
            }
            else if (clazz.equals(Meta_.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponsePollInfo_Meta_RealmProxy());
            }
            else if (clazz.equals(MetaPollInfo.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponsePollInfo_MetaPollInfoRealmProxy());
            }
            else if (clazz.equals(Datum_.class)) {
                // Datum_ and Datum are separate classes tested one after the other. Their order
                // does not matter, since equals matches only the exact class requested.
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponsePollInfo_Datum_RealmProxy());
            }
            else if (clazz.equals(Datum.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponsePollInfo_DatumRealmProxy());
            }
            else if (clazz.equals(Attributes_.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponsePollInfo_Attributes_RealmProxy());
            }
            else if (clazz.equals(AttributesPolls.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponsePollInfo_AttributesPollsRealmProxy());
            }
            else if (clazz.equals(Answers.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy());
            }
            else if (clazz.equals(Answer.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswerRealmProxy());
            }
            else if (clazz.equals(APIResponsePollInfo.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponsePollInfo_APIResponsePollInfoRealmProxy());
            }
            else if (clazz.equals(APIResponseContestSubscribe.class)) {
                return clazz.cast(new com_calteto_syrifen_kernel_model_APIResponseContest_APIResponseContestSubscribeRealmProxy());
            }
            else {
                // Reached for any class with no branch above, including one that checkClass let
                // through. The exception from getMissingProxyClassException is thrown, not
                // returned, so the caller never receives null, and the finally block still runs.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit, whether a normal return or an exception, so the thread's context
            // never keeps this call's realm or row. A later newInstance on the same thread, or
            // other code reading the context, starts from a cleared state.
            objectContext.clear();
        }
    }

    /**
     * Returns the static field itself rather than a copy, so every caller receives the same set
     * object.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

}
