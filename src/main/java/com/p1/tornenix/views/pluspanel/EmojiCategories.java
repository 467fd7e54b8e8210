/*
 * Builds the default emoji pages once, when the class loads: each page's emoji array comes from
 * emojis, which walks pairs of inclusive code point ranges, or from flags, which turns two-letter
 * codes into pairs of regional indicators. The pages go into an unmodifiable list, and DEFAULT,
 * itself an ArrayList of pages, is filled from that list in a static block, which runs after
 * categories because static initialisers run in text order. getEmojiCount sums the array lengths
 * of whichever page list it is called on.
 */
package com.p1.tornenix.views.pluspanel;

import com.tornenix.ResourceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The emoji pages of the plus panel, in tab order. Each emoji set builds its own from DEFAULT,
 * keeping only the emojis it has.
 */
public final class EmojiCategories extends ArrayList<PlusPanelPage> {

    /**
     * The eight default categories: smileys and people, nature, food and drink, activities,
     * travel and places, objects, symbols, flags. Each page's tab is a page_N_button and its title
     * the pluspanel_emoji_group_N string.
     */
    public static final List<PlusPanelPage> categories = Collections.unmodifiableList(Arrays.asList(
            new PlusPanelPage(ResourceIds.Id.page_1_button, ResourceIds.StringIds.pluspanel_emoji_group_1,
                    emojis(0x1F600, 0x1F64F, 0x1F466, 0x1F487)),
            new PlusPanelPage(ResourceIds.Id.page_2_button, ResourceIds.StringIds.pluspanel_emoji_group_2,
                    emojis(0x1F400, 0x1F43F, 0x1F330, 0x1F344)),
            new PlusPanelPage(ResourceIds.Id.page_3_button, ResourceIds.StringIds.pluspanel_emoji_group_3,
                    emojis(0x1F345, 0x1F37F)),
            new PlusPanelPage(ResourceIds.Id.page_4_button, ResourceIds.StringIds.pluspanel_emoji_group_4,
                    emojis(0x1F380, 0x1F393, 0x1F3A0, 0x1F3CA)),
            new PlusPanelPage(ResourceIds.Id.page_5_button, ResourceIds.StringIds.pluspanel_emoji_group_5,
                    emojis(0x1F680, 0x1F6C5)),
            new PlusPanelPage(ResourceIds.Id.page_6_button, ResourceIds.StringIds.pluspanel_emoji_group_6,
                    emojis(0x1F4A0, 0x1F4FC)),
            new PlusPanelPage(ResourceIds.Id.page_7_button, ResourceIds.StringIds.pluspanel_emoji_group_7,
                    emojis(0x1F500, 0x1F53D)),
            new PlusPanelPage(ResourceIds.Id.page_8_button, ResourceIds.StringIds.pluspanel_emoji_group_8,
                    flags("GB", "US", "CA", "AU", "NZ", "IE", "FR", "DE", "IT", "ES", "PT", "NL", "SE", "CH",
                            "JP", "KR", "CN", "IN", "BR", "MX", "RU", "ZA"))));

    /**
     * The panel of an emoji set that has every emoji: the default categories.
     */
    public static final EmojiCategories DEFAULT = new EmojiCategories();

    static {
        // DEFAULT holds the same page objects as categories, not copies, so each page and its
        // emoji array are shared by both lists, while DEFAULT itself stays modifiable.
        DEFAULT.addAll(categories);
    }

    /**
     * @return the number of emojis on all the pages.
     */
    public int getEmojiCount() {
        int count = 0;
        for (PlusPanelPage page : this) {
            count += page.emojis.length;
        }
        return count;
    }

    /**
     * @param ranges pairs of first and last code point, both included.
     * @return one emoji for each code point of the ranges, in order.
     */
    private static String[] emojis(int... ranges) {
        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < ranges.length; i += 2) {
            // Both ends are included and the argument count must be even, since ranges[i + 1] is
            // read for every pair: emojis(0x1F345, 0x1F37F) gives 0x1F37F - 0x1F345 + 1 = 59
            // strings, in code point order.
            for (int codePoint = ranges[i]; codePoint <= ranges[i + 1]; codePoint++) {
                result.add(new String(Character.toChars(codePoint)));
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * @return the flag emoji of each two-letter country code: its letters as regional indicators.
     */
    private static String[] flags(String... countryCodes) {
        String[] result = new String[countryCodes.length];
        for (int i = 0; i < countryCodes.length; i++) {
            StringBuilder flag = new StringBuilder(4);
            for (int j = 0; j < countryCodes[i].length(); j++) {
                // Each letter becomes 0x1F1E6 plus its distance from 'A': for "GB", 'G' gives
                // 0x1F1E6 + 6 = 0x1F1EC and 'B' gives 0x1F1E7, and the two code points together
                // make one flag string. Only upper-case letters land in the indicator range.
                flag.appendCodePoint(0x1F1E6 + countryCodes[i].charAt(j) - 'A');
            }
            result[i] = flag.toString();
        }
        return result;
    }
}
