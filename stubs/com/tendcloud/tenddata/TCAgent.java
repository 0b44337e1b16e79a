// Stand-in for TalkingData analytics (com.tendcloud.tenddata), which no registry serves: nothing is
// recorded or sent.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    public static void onEvent(Context context, String eventId) {
    }
}
