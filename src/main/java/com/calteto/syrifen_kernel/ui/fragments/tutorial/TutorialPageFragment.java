/*
 * Shows one page of the tutorial. setPosition maps a page index to a title string id, an info
 * string id, a button color id and a wheel image id, and onStart then pushes the strings and image
 * into the bound views. The mapping depends on TutorialActivity.NUMBER_OF_TUTORIAL_FRAGMENTS. When
 * it is 3, the twitter page is dropped and index 2 gets the calendar resources. setPosition has to
 * run before onStart for the views to be filled, since each id starts at 0 and loadImages skips
 * any id that is still 0.
 */
package com.calteto.syrifen_kernel.ui.fragments.tutorial;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.TutorialPageFragmentBinding;
import com.calteto.syrifen_kernel.ui.activities.TutorialActivity;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragmentTwo;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

public class TutorialPageFragment extends BaseFragmentTwo<BasePresenter, TutorialPageFragmentBinding> {

    private static String TAG = "com.calteto.syrifen_kernel.ui.fragments.tutorial.TutorialPageFragment";

    private void line(String string) {
        Log.i(TAG, string);
    }

    /**
     * Resource ids chosen by setPosition. A value of 0 means no match was found, and loadImages
     * then leaves that view as inflated.
     */
    private int mImageId;
    private int mActualMessageTitle;
    private int mActualMessageInfo;
    private int mNextButtonColor;
    /**
     * Page index set by setPosition. onStart compares it with the fragment count to decide whether
     * to fill the views at all.
     */
    private int position;

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This page has no presenter. All of its content comes from setPosition and the resource
        // ids above.
        return null;
    }

    @Override
    public TutorialPageFragmentBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return TutorialPageFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        line("--onStart--");
        // A position equal to the fragment count skips loading entirely. With a count of 3, pages
        // 0 to 2 are filled and position 3 is not.
        if (position != TutorialActivity.NUMBER_OF_TUTORIAL_FRAGMENTS) {
            loadImages();
        }
    }

    private void loadImages() {
        line("--loadImages--: " + position);

        if (mActualMessageTitle != 0) {
            // The title string is used as a format string, with the app name passed as its single
            // argument.
            binding.messageTitleLbl.setText(getString(mActualMessageTitle, getString(R.string.app_name)));
        }
        if (mActualMessageInfo != 0) {
            binding.messageInfo.setText(getString(mActualMessageInfo));
        }
        if (mImageId != 0) {
            binding.tutorialWheel.setImageResource(mImageId);
        }
    }

    public void setPosition(int position) {
        this.position = position;
        // With any count other than 3, positions 0 to 3 map to the welcome, message, twitter and
        // calendar pages. With a count of 3, position 2 maps straight to calendar. A position
        // outside the matched range leaves every field as it was, which is 0 on a fresh fragment.
        if (TutorialActivity.NUMBER_OF_TUTORIAL_FRAGMENTS != 3) {
            if (position == 0) {
                mActualMessageTitle = R.string.tutorial_1_message_title;
                mActualMessageInfo = R.string.tutorial_1_message_info;
                mNextButtonColor = R.color.fx_havelock_blue;
                mImageId = R.drawable.fx_whole_wheel_welcome;
            } else if (position == 1) {
                mActualMessageTitle = R.string.tutorial_2_message_title;
                mActualMessageInfo = R.string.tutorial_2_message_info;
                mNextButtonColor = R.color.fx_apple_green;
                mImageId = R.drawable.fx_whole_wheel_message;
            } else if (position == 2) {
                mActualMessageTitle = R.string.tutorial_3_message_title;
                mActualMessageInfo = R.string.tutorial_3_message_info;
                mNextButtonColor = R.color.fx_fire_bush_orange;
                mImageId = R.drawable.fx_whole_wheel_twitter;
            } else if (position == 3) {
                mActualMessageTitle = R.string.tutorial_4_1_message_title;
                mActualMessageInfo = R.string.tutorial_4_1_message_info;
                mNextButtonColor = R.color.fx_vin_rouge_purple;
                mImageId = R.drawable.fx_whole_wheel_calendar;
            }
        } else {
            if (position == 0) {
                mActualMessageTitle = R.string.tutorial_1_message_title;
                mActualMessageInfo = R.string.tutorial_1_message_info;
                mNextButtonColor = R.color.fx_havelock_blue;
                mImageId = R.drawable.fx_whole_wheel_welcome;
            } else if (position == 1) {
                mActualMessageTitle = R.string.tutorial_2_message_title;
                mActualMessageInfo = R.string.tutorial_2_message_info;
                mNextButtonColor = R.color.fx_apple_green;
                mImageId = R.drawable.fx_whole_wheel_message;
            } else if (position == 2) {
                mActualMessageTitle = R.string.tutorial_4_1_message_title;
                mActualMessageInfo = R.string.tutorial_4_1_message_info;
                mNextButtonColor = R.color.fx_vin_rouge_purple;
                mImageId = R.drawable.fx_whole_wheel_calendar;
            }
        }
    }

    /**
     * Returns the color resource id picked by setPosition, or 0 if no position matched.
     */
    public int getButtonColor() {
        return mNextButtonColor;
    }
}
