/*
 * Routes a request to build or refresh a stored model object from JSON to the generated proxy for
 * that exact model class. The one method validates the class, then walks an if-else chain that
 * compares it against each imported model class. On a match it hands realm, json and update
 * unchanged to that proxy's static createOrUpdateUsingJsonObject and casts the result back to the
 * requested type, so callers need no cast of their own. A class that matches no branch ends in the
 * exception built by getMissingProxyClassException, never in a null fallback.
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
import io.realm.internal.RealmProxyMediator;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Creates or updates model objects from a JSON object by dispatching on the requested class
 * to its generated proxy.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * The method never reads the JSON or looks at update itself; parsing fields and acting on the
     * flag happen inside the chosen proxy. Any JSONException raised there is not caught here and
     * propagates straight to the caller, so a malformed document aborts the call at the proxy. The
     * realm argument is likewise forwarded untouched.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Validation runs once, before any comparison. Every step of the chain calls clazz.equals,
        // so the chain relies on clazz being non-null from here on; a null reaching the first
        // equals call would throw NullPointerException instead.
        checkClass(clazz);

        // Class.equals is identity on Class objects, so only the exact model class selects a
        // branch. A subclass of MapListWrapper, or of any other model here, matches none of the
        // tests and falls through to the exception at the end. Because each test is exact, the
        // order of branches changes only how many comparisons run, not which proxy is picked.
        if (clazz.equals(MapListWrapper.class)) {
            // Each proxy is named from the model's fully qualified name, with dots turned into
            // underscores and RealmProxy appended. For example,
            // com.calteto.syrifen_kernel.utils.MapListWrapper becomes
            // com_calteto_syrifen_kernel_utils_MapListWrapperRealmProxy. clazz.cast retypes the
            // proxy's result as E at run time, which lets one generic method return many model
            // types. A null result passes through cast as null.
            return clazz.cast(com_calteto_syrifen_kernel_utils_MapListWrapperRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MapEntry.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_utils_MapEntryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(EventReminder.class)) {
            // Classes from ui.fragments.event are dispatched exactly like the model package
            // classes. Only the Class object matters, not where the type lives, so the proxy name
            // again carries the full package:
            // com_calteto_syrifen_kernel_ui_fragments_event_EventReminderRealmProxy.
            return clazz.cast(com_calteto_syrifen_kernel_ui_fragments_event_EventReminderRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(EventFollowing.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_ui_fragments_event_EventFollowingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RequestUserRegistration.class)) {
            // The rest.requests classes, RequestUserRegistration through LanguageValueData, are
            // stored models too. A JSON request body can therefore be written into the realm
            // through the same path as a response model.
            return clazz.cast(com_calteto_syrifen_kernel_rest_requests_RequestUserRegistrationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RequestData.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_rest_requests_RequestDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RequestAttributes.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_rest_requests_RequestAttributesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LanguageValueData.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_rest_requests_LanguageValueDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PodcastEpisode.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apipodcast_PodcastEpisodeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PodcastChannel.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apipodcast_PodcastChannelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UsersMetadata.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseUsers_UsersMetadataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(StreamAlertTime.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseStreamAlert_StreamAlertTimeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(User.class)) {
            // User here is the apiResponseMessage type. It is a different class from Users,
            // imported from APIResponseQuestMyAnswer and tested near the end, so the two are never
            // confused even though their names differ by one letter.
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_UserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PinMessage.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_PinMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Meta.class)) {
            // Meta comes from apiResponseMessage. Meta_, MetaEvents, MetaMyAnswer, MetaPollInfo
            // and ApiResponseActivateMeta each have their own branch and their own proxy. When one
            // of these branches is edited, the import and the proxy name must keep pointing at the
            // same package, or the JSON reaches the wrong proxy.
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_MetaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Message.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_MessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Attributess.class)) {
            // Attributess is one of several near-identical names: Attribute, Attributes,
            // Attributes_, AttributesPin, AttributesPolls, RequestAttributes, GetUserAttribute and
            // ApiResponseActivateAttributes are all separate classes. Each one is matched only by
            // its own Class object.
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_AttributessRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ApiResponseMessages.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseMessage_ApiResponseMessagesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GetUserData.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GetUserAttribute.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserAttributeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MetaEvents.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Event.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Attribute.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseEventsList_AttributeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ApiResponseEventsList.class)) {
            // ApiResponseEventsList is tested after its parts, Event, Attribute and MetaEvents.
            // That is harmless, because no test can match more than one class.
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ApiResponseActivateMeta.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateMetaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ApiResponseActivateData.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ApiResponseActivateAttributes.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateAttributesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ApiResponseActivate.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(VideoAds.class)) {
            // From here on the branches cover classes imported directly from the model package, so
            // their proxy names have no extra package segment, as in
            // com_calteto_syrifen_kernel_model_VideoAdsRealmProxy.
            return clazz.cast(com_calteto_syrifen_kernel_model_VideoAdsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Video.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_VideoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UsersPinMessage.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_UsersPinMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Twitter.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_TwitterRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PodcastTimeData.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_PodcastTimeDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Podcast.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_PodcastRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PinMessageResponse.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_PinMessageResponseRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PinData.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_PinDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Page.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_PageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MessagePin.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_MessagePinRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LocalAudioEvent.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_LocalAudioEventRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Instagram.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_InstagramRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Facebook.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_FacebookRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Data.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_DataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Banner.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_BannerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AudioAds.class)) {
            // AudioAds and AudioAd are distinct classes with distinct proxies. The plural is
            // tested first, but since equals is exact, AudioAd.class can never be caught by that
            // earlier test.
            return clazz.cast(com_calteto_syrifen_kernel_model_AudioAdsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AudioAd.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_AudioAdRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AttributesPin.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_AttributesPinRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Attributes.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_AttributesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Ads.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_AdsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Users.class)) {
            // This Users is the APIResponseQuestMyAnswer type. Its proxy name embeds that package
            // segment, com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_UsersRealmProxy,
            // and that segment is what separates it from the apiResponseMessage User proxy.
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_UsersRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MetaMyAnswer.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_MetaMyAnswerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(APIResponseGetMyAnswer.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_APIResponseGetMyAnswerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UsersRelation.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Relations.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Meta_.class)) {
            // Meta_ keeps its trailing underscore in the proxy name, giving
            // APIResponsePollInfo_Meta_RealmProxy. The underscore that joins package and class
            // therefore sits next to the one in the class name itself.
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_Meta_RealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MetaPollInfo.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_MetaPollInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Datum_.class)) {
            // Datum_ is tested before Datum. Class identity keeps them apart whatever their order,
            // and each one goes to its own proxy, Datum_RealmProxy or DatumRealmProxy.
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_Datum_RealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Datum.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_DatumRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Attributes_.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_Attributes_RealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AttributesPolls.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_AttributesPollsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Answers.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Answer.class)) {
            // Answer and Answers, like Datum and Datum_, differ by one character but are separate
            // Class objects. Each resolves to its own proxy.
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(APIResponsePollInfo.class)) {
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponsePollInfo_APIResponsePollInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(APIResponseContestSubscribe.class)) {
            // This is the last of the 64 branches. A request for APIResponseContestSubscribe runs
            // through 64 equals checks before it dispatches, because the lookup is a linear scan,
            // not a map.
            return clazz.cast(com_calteto_syrifen_kernel_model_APIResponseContest_APIResponseContestSubscribeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // getMissingProxyClassException returns the exception rather than throwing it, so this
            // throw is what ends the call. It is reached by any class that passed checkClass but
            // has no branch above. A model class therefore needs both its import and an equals
            // branch here before JSON for it can be created or updated through this mediator.
            throw getMissingProxyClassException(clazz);
        }
    }

}
