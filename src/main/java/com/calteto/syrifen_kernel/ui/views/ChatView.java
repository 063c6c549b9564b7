package com.calteto.syrifen_kernel.ui.views;

import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.syrifen_kernel.model.apiResponseMessage.Message;

/**
 * Callbacks a chat presenter uses to deliver fetched messages, live socket events and send
 * failures to the screen.
 */
public interface ChatView extends BaseView {

    /**
     * Callback method to hit when messages are fetched through that particular method.
     * @param apiResponseMessages
     */
    void onMessagesFetched(ApiResponseMessages apiResponseMessages);

    /**
     * Callback method to show message when new messages are fetched after new messages are sent
     * @param apiResponseMessages
     */
    void onNewMessagesFetched (ApiResponseMessages apiResponseMessages);

    /**
     * Callback method hit when new message is received
     * @param message
     * @param isActive
     */
    void onNewMessageReceived(Message message, boolean isActive);

    /**
     * Callback method hit when the socket reports an error
     * @param data
     */
    void onSocketError(Object[] data);

    /**
     * Socket disconnect callback
     */
    void onSocketDisconnect();

    /**
     * Reset Chat
     */
    void onResetChat();

    /**
     * Method to call when message is failed to be sent.
     */
    void onFailedToSendMessage();


}
