/*
 * Maps each persisted model class to its simple class-name string and back, and reports which of
 * those classes have a primary key, acting as the Realm proxy mediator for the default module.
 * getSimpleClassNameImpl and getClazzImpl are inverse lookups over one fixed list of model
 * classes. Both are written as if-else chains in the same order, so a name produced by one
 * resolves to the same class in the other. hasPrimaryKeyImpl works from a smaller subset of those
 * classes. Unlike the two lookups, it also matches subclasses and never throws for an unknown
 * type. The class holds no fields, and each method answers from its own chain alone.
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

@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Returns the simple-name string for a model class by exact Class equality, so a subclass of a
     * listed class matches no branch and reaches the exception. Each returned string equals the
     * class's own simple name: Meta_.class gives "Meta_" and Meta.class gives "Meta". getClazzImpl
     * turns each of these strings back into the same class.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // The inherited check runs before any comparison, so whatever it rejects never reaches the
        // chain below.
        checkClass(clazz);

        // A Class object equals only itself and each class appears once, so branch order does not
        // change results here. Keeping the same order as getClazzImpl line for line makes the two
        // lists easy to compare when a model type is added or removed.
        if (clazz.equals(MapListWrapper.class)) {
            return "MapListWrapper";
        } else if (clazz.equals(MapEntry.class)) {
            return "MapEntry";
        } else if (clazz.equals(EventReminder.class)) {
            return "EventReminder";
        } else if (clazz.equals(EventFollowing.class)) {
            return "EventFollowing";
        } else if (clazz.equals(RequestUserRegistration.class)) {
            return "RequestUserRegistration";
        } else if (clazz.equals(RequestData.class)) {
            return "RequestData";
        } else if (clazz.equals(RequestAttributes.class)) {
            return "RequestAttributes";
        } else if (clazz.equals(LanguageValueData.class)) {
            return "LanguageValueData";
        } else if (clazz.equals(PodcastEpisode.class)) {
            return "PodcastEpisode";
        } else if (clazz.equals(PodcastChannel.class)) {
            return "PodcastChannel";
        } else if (clazz.equals(UsersMetadata.class)) {
            return "UsersMetadata";
        } else if (clazz.equals(StreamAlertTime.class)) {
            return "StreamAlertTime";
        } else if (clazz.equals(User.class)) {
            return "User";
        } else if (clazz.equals(PinMessage.class)) {
            return "PinMessage";
        } else if (clazz.equals(Meta.class)) {
            return "Meta";
        } else if (clazz.equals(Message.class)) {
            return "Message";
        } else if (clazz.equals(Attributess.class)) {
            return "Attributess";
        } else if (clazz.equals(ApiResponseMessages.class)) {
            return "ApiResponseMessages";
        } else if (clazz.equals(GetUserData.class)) {
            return "GetUserData";
        } else if (clazz.equals(GetUserAttribute.class)) {
            return "GetUserAttribute";
        } else if (clazz.equals(MetaEvents.class)) {
            return "MetaEvents";
        } else if (clazz.equals(Event.class)) {
            return "Event";
        } else if (clazz.equals(Attribute.class)) {
            return "Attribute";
        } else if (clazz.equals(ApiResponseEventsList.class)) {
            return "ApiResponseEventsList";
        } else if (clazz.equals(ApiResponseActivateMeta.class)) {
            return "ApiResponseActivateMeta";
        } else if (clazz.equals(ApiResponseActivateData.class)) {
            return "ApiResponseActivateData";
        } else if (clazz.equals(ApiResponseActivateAttributes.class)) {
            return "ApiResponseActivateAttributes";
        } else if (clazz.equals(ApiResponseActivate.class)) {
            return "ApiResponseActivate";
        } else if (clazz.equals(VideoAds.class)) {
            return "VideoAds";
        } else if (clazz.equals(Video.class)) {
            return "Video";
        } else if (clazz.equals(UsersPinMessage.class)) {
            return "UsersPinMessage";
        } else if (clazz.equals(Twitter.class)) {
            return "Twitter";
        } else if (clazz.equals(RealmString.class)) {
            return "RealmString";
        } else if (clazz.equals(PodcastTimeData.class)) {
            return "PodcastTimeData";
        } else if (clazz.equals(Podcast.class)) {
            return "Podcast";
        } else if (clazz.equals(PinMessageResponse.class)) {
            return "PinMessageResponse";
        } else if (clazz.equals(PinData.class)) {
            return "PinData";
        } else if (clazz.equals(Page.class)) {
            return "Page";
        } else if (clazz.equals(MessagePin.class)) {
            return "MessagePin";
        } else if (clazz.equals(LocalAudioEvent.class)) {
            return "LocalAudioEvent";
        } else if (clazz.equals(Instagram.class)) {
            return "Instagram";
        } else if (clazz.equals(Facebook.class)) {
            return "Facebook";
        } else if (clazz.equals(Data.class)) {
            return "Data";
        } else if (clazz.equals(Banner.class)) {
            return "Banner";
        } else if (clazz.equals(AudioAds.class)) {
            return "AudioAds";
        } else if (clazz.equals(AudioAd.class)) {
            return "AudioAd";
        } else if (clazz.equals(AttributesPin.class)) {
            return "AttributesPin";
        } else if (clazz.equals(Attributes.class)) {
            return "Attributes";
        } else if (clazz.equals(Ads.class)) {
            return "Ads";
        } else if (clazz.equals(Users.class)) {
            return "Users";
        } else if (clazz.equals(MetaMyAnswer.class)) {
            return "MetaMyAnswer";
        } else if (clazz.equals(APIResponseGetMyAnswer.class)) {
            return "APIResponseGetMyAnswer";
        } else if (clazz.equals(UsersRelation.class)) {
            return "UsersRelation";
        } else if (clazz.equals(Relations.class)) {
            return "Relations";
        } else if (clazz.equals(Meta_.class)) {
            return "Meta_";
        } else if (clazz.equals(MetaPollInfo.class)) {
            return "MetaPollInfo";
        } else if (clazz.equals(Datum_.class)) {
            return "Datum_";
        } else if (clazz.equals(Datum.class)) {
            return "Datum";
        } else if (clazz.equals(Attributes_.class)) {
            return "Attributes_";
        } else if (clazz.equals(AttributesPolls.class)) {
            return "AttributesPolls";
        } else if (clazz.equals(Answers.class)) {
            return "Answers";
        } else if (clazz.equals(Answer.class)) {
            return "Answer";
        } else if (clazz.equals(APIResponsePollInfo.class)) {
            return "APIResponsePollInfo";
        } else if (clazz.equals(APIResponseContestSubscribe.class)) {
            return "APIResponseContestSubscribe";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inverse of getSimpleClassNameImpl: maps a simple-name string to its model class using
     * case-sensitive String.equals. Because the whole string must match, "meta_" or a fully
     * qualified class name matches nothing and ends in the exception. For example, "Meta" returns
     * Meta.class and "Meta_" returns Meta_.class, since a prefix match does not count.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // As in getSimpleClassNameImpl, the inherited name check runs before the chain is
        // consulted.
        checkClassName(className);

        // Strings are compared in order and the first equal one wins, and each string appears
        // once. A new class whose simple name is already listed would never be reached here, while
        // getSimpleClassNameImpl would still return that shared name for it.
        if (className.equals("MapListWrapper")) {
            return MapListWrapper.class;
        } else if (className.equals("MapEntry")) {
            return MapEntry.class;
        } else if (className.equals("EventReminder")) {
            return EventReminder.class;
        } else if (className.equals("EventFollowing")) {
            return EventFollowing.class;
        } else if (className.equals("RequestUserRegistration")) {
            return RequestUserRegistration.class;
        } else if (className.equals("RequestData")) {
            return RequestData.class;
        } else if (className.equals("RequestAttributes")) {
            return RequestAttributes.class;
        } else if (className.equals("LanguageValueData")) {
            return LanguageValueData.class;
        } else if (className.equals("PodcastEpisode")) {
            return PodcastEpisode.class;
        } else if (className.equals("PodcastChannel")) {
            return PodcastChannel.class;
        } else if (className.equals("UsersMetadata")) {
            return UsersMetadata.class;
        } else if (className.equals("StreamAlertTime")) {
            return StreamAlertTime.class;
        } else if (className.equals("User")) {
            return User.class;
        } else if (className.equals("PinMessage")) {
            return PinMessage.class;
        } else if (className.equals("Meta")) {
            // This Meta is the class imported from the apiResponseMessage package. Meta_,
            // MetaPollInfo, MetaEvents and MetaMyAnswer are separate classes mapped under their
            // own names elsewhere in this chain.
            return Meta.class;
        } else if (className.equals("Message")) {
            return Message.class;
        } else if (className.equals("Attributess")) {
            return Attributess.class;
        } else if (className.equals("ApiResponseMessages")) {
            return ApiResponseMessages.class;
        } else if (className.equals("GetUserData")) {
            return GetUserData.class;
        } else if (className.equals("GetUserAttribute")) {
            return GetUserAttribute.class;
        } else if (className.equals("MetaEvents")) {
            return MetaEvents.class;
        } else if (className.equals("Event")) {
            return Event.class;
        } else if (className.equals("Attribute")) {
            return Attribute.class;
        } else if (className.equals("ApiResponseEventsList")) {
            return ApiResponseEventsList.class;
        } else if (className.equals("ApiResponseActivateMeta")) {
            return ApiResponseActivateMeta.class;
        } else if (className.equals("ApiResponseActivateData")) {
            return ApiResponseActivateData.class;
        } else if (className.equals("ApiResponseActivateAttributes")) {
            return ApiResponseActivateAttributes.class;
        } else if (className.equals("ApiResponseActivate")) {
            return ApiResponseActivate.class;
        } else if (className.equals("VideoAds")) {
            return VideoAds.class;
        } else if (className.equals("Video")) {
            return Video.class;
        } else if (className.equals("UsersPinMessage")) {
            return UsersPinMessage.class;
        } else if (className.equals("Twitter")) {
            return Twitter.class;
        } else if (className.equals("RealmString")) {
            return RealmString.class;
        } else if (className.equals("PodcastTimeData")) {
            return PodcastTimeData.class;
        } else if (className.equals("Podcast")) {
            return Podcast.class;
        } else if (className.equals("PinMessageResponse")) {
            return PinMessageResponse.class;
        } else if (className.equals("PinData")) {
            return PinData.class;
        } else if (className.equals("Page")) {
            return Page.class;
        } else if (className.equals("MessagePin")) {
            return MessagePin.class;
        } else if (className.equals("LocalAudioEvent")) {
            return LocalAudioEvent.class;
        } else if (className.equals("Instagram")) {
            return Instagram.class;
        } else if (className.equals("Facebook")) {
            return Facebook.class;
        } else if (className.equals("Data")) {
            return Data.class;
        } else if (className.equals("Banner")) {
            return Banner.class;
        } else if (className.equals("AudioAds")) {
            return AudioAds.class;
        } else if (className.equals("AudioAd")) {
            return AudioAd.class;
        } else if (className.equals("AttributesPin")) {
            return AttributesPin.class;
        } else if (className.equals("Attributes")) {
            return Attributes.class;
        } else if (className.equals("Ads")) {
            return Ads.class;
        } else if (className.equals("Users")) {
            return Users.class;
        } else if (className.equals("MetaMyAnswer")) {
            return MetaMyAnswer.class;
        } else if (className.equals("APIResponseGetMyAnswer")) {
            return APIResponseGetMyAnswer.class;
        } else if (className.equals("UsersRelation")) {
            return UsersRelation.class;
        } else if (className.equals("Relations")) {
            return Relations.class;
        } else if (className.equals("Meta_")) {
            return Meta_.class;
        } else if (className.equals("MetaPollInfo")) {
            return MetaPollInfo.class;
        } else if (className.equals("Datum_")) {
            return Datum_.class;
        } else if (className.equals("Datum")) {
            // "Datum" resolves only to the poll-info Datum class. The unrelated Data class from
            // the model package has its own "Data" branch above.
            return Datum.class;
        } else if (className.equals("Attributes_")) {
            return Attributes_.class;
        } else if (className.equals("AttributesPolls")) {
            return AttributesPolls.class;
        } else if (className.equals("Answers")) {
            return Answers.class;
        } else if (className.equals("Answer")) {
            return Answer.class;
        } else if (className.equals("APIResponsePollInfo")) {
            return APIResponsePollInfo.class;
        } else if (className.equals("APIResponseContestSubscribe")) {
            return APIResponseContestSubscribe.class;
        } else {
            // An unknown or misspelled name is reported through the same exception helper as an
            // unknown class, this time passing the string instead of a Class.
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Tells whether a class has a primary key by testing it against the listed subset; the first
     * matching term ends the || chain with true. For example, Datum.class or any subclass of it
     * gives true, while Datum_.class, MapEntry.class or Answer.class match no term and give false.
     * There is no checkClass call and no closing exception, so a class outside the module also
     * gives false. A class mapped in the name lookups but absent from this expression is reported
     * as having no primary key.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // Proxy subclasses count as well, so the check is by assignability
        return MapListWrapper.class.isAssignableFrom(clazz) || EventReminder.class.isAssignableFrom(clazz)
                || EventFollowing.class.isAssignableFrom(clazz) || LanguageValueData.class.isAssignableFrom(clazz)
                || PodcastEpisode.class.isAssignableFrom(clazz) || PodcastChannel.class.isAssignableFrom(clazz)
                || UsersMetadata.class.isAssignableFrom(clazz) || StreamAlertTime.class.isAssignableFrom(clazz)
                || ApiResponseMessages.class.isAssignableFrom(clazz) || GetUserData.class.isAssignableFrom(clazz)
                || ApiResponseEventsList.class.isAssignableFrom(clazz) || ApiResponseActivateMeta.class.isAssignableFrom(clazz)
                || ApiResponseActivateData.class.isAssignableFrom(clazz) || PodcastTimeData.class.isAssignableFrom(clazz)
                || PinMessageResponse.class.isAssignableFrom(clazz) || LocalAudioEvent.class.isAssignableFrom(clazz)
                || APIResponseGetMyAnswer.class.isAssignableFrom(clazz) || Datum.class.isAssignableFrom(clazz)
                || APIResponsePollInfo.class.isAssignableFrom(clazz)
                || APIResponseContestSubscribe.class.isAssignableFrom(clazz);
    }
}
