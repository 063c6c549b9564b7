/*
 * Callbacks the account settings presenter makes on its screen, beyond BaseView's: the account's
 * data once fetched, a bare signal after an update, the avatar's links after upload, and any
 * failure as a Throwable.
 */
package com.calteto.syrifen_kernel.ui.views;

import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.rest.requests.upload_avatar.avatar_link_response.AvatarLinkResponse;

/**
 * Screen of the account settings (AccountSettingsActivity).
 */
public interface AccountSettingsView extends BaseView {

    void onUserInfoFetched(ApiResponseActivateData userData);

    void onUserInfoUpdated();

    /**
     * The uploaded avatar's download links are known.
     */
    void setAvatarLink(AvatarLinkResponse response);

    void onError(Throwable e);
}
