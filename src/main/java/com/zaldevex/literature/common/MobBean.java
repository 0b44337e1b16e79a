/*
 * String keys for onboarding channel and book choices, closing the guess-you-like section, and
 * topic-recommendation channel choice, grouped by the Chinese headings above each group.
 */
package com.zaldevex.literature.common;

public class MobBean {
    /** 新手教育 */
    public static String GUIDANCE_CHOICECHANNEL_MAN = "guidance_choicechannel_man";
    public static String GUIDANCE_CHOICECHANNEL_WOMAN = "guidance_choicechannel_woman";
    public static String GUIDANCE_CHOICESECLETBOOKS = "guidance_choicesecletbooks";

    /** 猜你喜欢 */
    public static String GUIDANCE_CHOICECLOSEGUESSYOULIKE = "guidance_choicecloseguessyoulike";

    /** 专题推荐 */
    public static String BESTCHOICE_CHANNELCHOICE_MAN = "bestchoice_channelchoice_man";
    public static String BESTCHOICE_CHANNELCHOICE_WOMAN = "bestchoice_channelchoice_woman";
}
