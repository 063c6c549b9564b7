/*
 * Supplies per-class column metadata for the schema by sending each model class of the default
 * module to the static createColumnInfo of its matching generated proxy. The single method
 * compares the incoming class against a fixed chain of 64 model classes using exact equality. It
 * forwards the same OsSchemaInfo unchanged to the proxy it picks, so that proxy alone decides what
 * goes into the returned ColumnInfo. No fields or shared state are involved, and each call either
 * returns the proxy's result or ends in an exception. Adding a model class means adding both its
 * import and a branch here; otherwise lookups for it fall through to the missing-proxy exception.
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
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;

/**
 * A RealmProxyMediator for the DefaultRealmModule.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Overrides the base mediator hook that turns a model class and the schema info into that
     * class's column info. The result comes straight from one proxy's static factory, and this
     * method neither alters it nor keeps it. The class must be one of the listed model classes
     * exactly. A subclass or an unlisted class matches no branch, because Class.equals compares
     * identity rather than assignability.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Runs the base mediator's check on clazz before any comparison, so the equality chain
        // below only ever sees an argument that has passed that check.
        checkClass(clazz);

        // Each branch pairs one model class with the proxy whose name is the class's full name,
        // with every dot replaced by an underscore and RealmProxy appended. Each class appears
        // once, so at most one branch can match, and the order only changes how many comparisons a
        // lookup costs. MapListWrapper matches on the first test, while
        // APIResponseContestSubscribe needs all 64.
        if (clazz.equals(MapListWrapper.class)) {
            return com_calteto_syrifen_kernel_utils_MapListWrapperRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MapEntry.class)) {
            return com_calteto_syrifen_kernel_utils_MapEntryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(EventReminder.class)) {
            // EventReminder and EventFollowing live under the ui.fragments.event package rather
            // than the model package. Their proxy names carry that package path, so moving either
            // class would change the proxy name this branch has to call.
            return com_calteto_syrifen_kernel_ui_fragments_event_EventReminderRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(EventFollowing.class)) {
            return com_calteto_syrifen_kernel_ui_fragments_event_EventFollowingRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RequestUserRegistration.class)) {
            return com_calteto_syrifen_kernel_rest_requests_RequestUserRegistrationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RequestData.class)) {
            return com_calteto_syrifen_kernel_rest_requests_RequestDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RequestAttributes.class)) {
            return com_calteto_syrifen_kernel_rest_requests_RequestAttributesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LanguageValueData.class)) {
            return com_calteto_syrifen_kernel_rest_requests_LanguageValueDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PodcastEpisode.class)) {
            // Worked example of the naming rule: PodcastEpisode in the model.apipodcast package
            // maps to the proxy whose name ends in model_apipodcast_PodcastEpisodeRealmProxy, with
            // every package dot turned into an underscore.
            return com_calteto_syrifen_kernel_model_apipodcast_PodcastEpisodeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PodcastChannel.class)) {
            return com_calteto_syrifen_kernel_model_apipodcast_PodcastChannelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UsersMetadata.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseUsers_UsersMetadataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(StreamAlertTime.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseStreamAlert_StreamAlertTimeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(User.class)) {
            // User here is the apiResponseMessage class. Users, matched further down, comes from
            // APIResponseQuestMyAnswer and has its own proxy. The two simple names differ by one
            // letter, so check the import when editing either branch.
            return com_calteto_syrifen_kernel_model_apiResponseMessage_UserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PinMessage.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseMessage_PinMessageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Meta.class)) {
            // Meta is the apiResponseMessage type. Meta_ from APIResponsePollInfo is matched
            // separately later in the chain and has a proxy of its own.
            return com_calteto_syrifen_kernel_model_apiResponseMessage_MetaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Message.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseMessage_MessageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Attributess.class)) {
            // Attributess, Attribute, Attributes, Attributes_, AttributesPin and AttributesPolls
            // are six distinct classes, each with its own branch. The simple name alone does not
            // tell which proxy applies; the import at the top of the file does.
            return com_calteto_syrifen_kernel_model_apiResponseMessage_AttributessRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ApiResponseMessages.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseMessage_ApiResponseMessagesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(GetUserData.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(GetUserAttribute.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseGetUser_GetUserAttributeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MetaEvents.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseEventsList_MetaEventsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Event.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseEventsList_EventRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Attribute.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseEventsList_AttributeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ApiResponseEventsList.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseEventsList_ApiResponseEventsListRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ApiResponseActivateMeta.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateMetaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ApiResponseActivateData.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ApiResponseActivateAttributes.class)) {
            return com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateAttributesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ApiResponseActivate.class)) {
            // ApiResponseActivate is tested after its Meta, Data and Attributes companions.
            // Because matching is exact, none of those earlier branches can catch it, whatever
            // their names share.
            return com_calteto_syrifen_kernel_model_apiResponseActivate_ApiResponseActivateRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(VideoAds.class)) {
            // VideoAds is tested before Video, and AudioAds before AudioAd. Since matching is by
            // exact class, a Video argument never stops at the VideoAds branch despite the shared
            // name prefix.
            return com_calteto_syrifen_kernel_model_VideoAdsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Video.class)) {
            return com_calteto_syrifen_kernel_model_VideoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UsersPinMessage.class)) {
            return com_calteto_syrifen_kernel_model_UsersPinMessageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Twitter.class)) {
            return com_calteto_syrifen_kernel_model_TwitterRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmString.class)) {
            return com_calteto_syrifen_kernel_model_RealmStringRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PodcastTimeData.class)) {
            return com_calteto_syrifen_kernel_model_PodcastTimeDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Podcast.class)) {
            return com_calteto_syrifen_kernel_model_PodcastRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PinMessageResponse.class)) {
            return com_calteto_syrifen_kernel_model_PinMessageResponseRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PinData.class)) {
            return com_calteto_syrifen_kernel_model_PinDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Page.class)) {
            return com_calteto_syrifen_kernel_model_PageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MessagePin.class)) {
            return com_calteto_syrifen_kernel_model_MessagePinRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LocalAudioEvent.class)) {
            return com_calteto_syrifen_kernel_model_LocalAudioEventRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Instagram.class)) {
            return com_calteto_syrifen_kernel_model_InstagramRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Facebook.class)) {
            return com_calteto_syrifen_kernel_model_FacebookRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Data.class)) {
            return com_calteto_syrifen_kernel_model_DataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Banner.class)) {
            return com_calteto_syrifen_kernel_model_BannerRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AudioAds.class)) {
            return com_calteto_syrifen_kernel_model_AudioAdsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AudioAd.class)) {
            return com_calteto_syrifen_kernel_model_AudioAdRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AttributesPin.class)) {
            return com_calteto_syrifen_kernel_model_AttributesPinRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Attributes.class)) {
            return com_calteto_syrifen_kernel_model_AttributesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Ads.class)) {
            return com_calteto_syrifen_kernel_model_AdsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Users.class)) {
            // This Users is the APIResponseQuestMyAnswer class, not the apiResponseMessage User
            // handled near the top of the chain.
            return com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_UsersRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MetaMyAnswer.class)) {
            return com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_MetaMyAnswerRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(APIResponseGetMyAnswer.class)) {
            return com_calteto_syrifen_kernel_model_APIResponseQuestMyAnswer_APIResponseGetMyAnswerRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UsersRelation.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_UsersRelationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Relations.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_RelationsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Meta_.class)) {
            // The trailing underscore of Meta_ stays in the proxy name, which ends in
            // APIResponsePollInfo_Meta_RealmProxy, so renaming the class would change the proxy
            // this branch calls.
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_Meta_RealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MetaPollInfo.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_MetaPollInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Datum_.class)) {
            // Datum_ is tested before Datum, but with exact equality, swapping the two branches
            // changes nothing. A Datum argument fails the Datum_ test and falls through to its own
            // branch.
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_Datum_RealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Datum.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_DatumRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Attributes_.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_Attributes_RealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AttributesPolls.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_AttributesPollsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Answers.class)) {
            // Answers and Answer, both from APIResponsePollInfo, are separate classes with
            // separate proxies, even though one name only adds an s.
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswersRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Answer.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_AnswerRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(APIResponsePollInfo.class)) {
            return com_calteto_syrifen_kernel_model_APIResponsePollInfo_APIResponsePollInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(APIResponseContestSubscribe.class)) {
            // This is the last listed class; a lookup for APIResponseContestSubscribe performs all
            // 64 equality tests before reaching this return.
            return com_calteto_syrifen_kernel_model_APIResponseContest_APIResponseContestSubscribeRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only when clazz equals none of the 64 classes, for instance a subclass of a
            // listed model or a class that is not part of this module. The method throws the
            // exception built by the base mediator helper from clazz instead of returning a value.
            throw getMissingProxyClassException(clazz);
        }
    }

}
