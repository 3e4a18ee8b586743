/*
 * Maps a recording volume to dip sizes for the recording screen's progress bar and converts them
 * to pixels for the given context.
 */
package com.uu.uunavi.ui.vo.feedback;

import android.content.Context;

import com.uu.uunavi.util.UICommonUtil;

/**计算录音界面进度条所需要的参数
 */

public class FeedbackVoiceVo {
    /**
     * Volumes 0 to 9 step by 10 dip from 90, and 60 to 69 are fixed at 240. Volumes from 10 to 59
     * and from 70 upward add 90 plus 10 for each tens digit above one. For example, 5 gives 140
     * and 25 gives 200.
     */
    public static int computeVoiceWidth(Context context, int volume) {
        int length = 100;
        switch (volume / 10) {
            case 0:
                length += (volume % 10 - 1) * 10;
                break;
            case 6:
                length = 240;
                break;
            default:
                length += 90 + (volume / 10 - 1) * 10;
                break;
        }
        length = UICommonUtil.dipToPx(context, length);
        return length;
    }

    /**
     * Uses the same steps from a base of 130, with 60 to 69 fixed at 270. For example, 15 gives
     * 130 + 90 + 0 = 220.
     */
    public static int computeVoiceOffset(Context context, int volume) {
        int offset = 130;
        switch (volume / 10) {
            case 0:
                offset += (volume % 10 - 1) * 10;
                break;
            case 6:
                offset = 270;
                break;
            default:
                offset += 90 + (volume / 10 - 1) * 10;
                break;
        }
        offset = UICommonUtil.dipToPx(context, offset);
        return offset;
    }
}
