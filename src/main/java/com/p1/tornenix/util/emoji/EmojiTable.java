/*
 * Maps single chars to Unicode code point sequences and turns strings into escaped "_u"-hex names.
 * The static initializer fills one shared HashMap once, when the class is loaded. After that the
 * class only reads the map, through getCodePoints, which returns null for any char that no put
 * covers. escapeCodePoints does not touch the table: it walks any string code point by code point
 * and appends one token per code point to a caller-given prefix, optionally dropping two joiner
 * code points. emojiSize and skinToneModifiers are public values set once for other classes to
 * read.
 */
package com.p1.tornenix.util.emoji;

import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;

import java.util.HashMap;

/**
 * Maps legacy private-use emoji characters to their Unicode code point sequences.
 */
public final class EmojiTable {
    /**
     * Computed once during class initialization by passing 32.0F to Util.dpToPx. Because the field
     * is static final, the pixel value is fixed from then on and never recomputed. Util.dpToPx
     * returns something assignable to int without a cast, so no fractional part survives here.
     */
    public final static int emojiSize = Util.dpToPx(32.0F);
    /**
     * Keys are boxed Character values and values are arrays of one or more code points that belong
     * together in the order stored. The map is written only inside the static block below, which
     * the JVM finishes before any other code can use the class; every later access is a read
     * through getCodePoints.
     */
    private static final HashMap<Character, int[]> emojiCodePoints = new HashMap<Character, int[]>();

    static {
        // Each put stores the char that TextHelper.codePointToCharacter gives for the key value,
        // paired with a new array. One-element arrays stand for a single code point; multi-element
        // arrays must be emitted whole and in order. HashMap.put replaces an existing value, so
        // adding an entry with a key already used would silently keep only the later array. This
        // first run climbs by one from 0xe001 to 0xe05a with no gaps.
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe001), new int[]{0x1f466});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe002), new int[]{0x1f467});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe003), new int[]{0x1f48b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe004), new int[]{0x1f468});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe005), new int[]{0x1f469});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe006), new int[]{0x1f455});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe007), new int[]{0x1f45f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe008), new int[]{0x1f4f7});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe009), new int[]{0x260e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe00a), new int[]{0x1f4f1});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe00b), new int[]{0x1f4e0});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe00c), new int[]{0x1f4bb});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe00d), new int[]{0x1f44a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe00e), new int[]{0x1f44d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe00f), new int[]{0x261d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe010), new int[]{0x270a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe011), new int[]{0x270c});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe012), new int[]{0x270b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe013), new int[]{0x1f3bf});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe014), new int[]{0x26f3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe015), new int[]{0x1f3be});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe016), new int[]{0x26be});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe017), new int[]{0x1f3c4});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe018), new int[]{0x26bd});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe019), new int[]{0x1f41f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe01a), new int[]{0x1f434});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe01b), new int[]{0x1f697});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe01c), new int[]{0x26f5});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe01d), new int[]{0x2708});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe01e), new int[]{0x1f683});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe01f), new int[]{0x1f685});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe020), new int[]{0x2753});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe021), new int[]{0x2757});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe022), new int[]{0x2764});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe023), new int[]{0x1f494});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe024), new int[]{0x1f550});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe025), new int[]{0x1f551});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe026), new int[]{0x1f552});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe027), new int[]{0x1f553});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe028), new int[]{0x1f554});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe029), new int[]{0x1f555});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe02a), new int[]{0x1f556});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe02b), new int[]{0x1f557});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe02c), new int[]{0x1f558});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe02d), new int[]{0x1f559});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe02e), new int[]{0x1f55a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe02f), new int[]{0x1f55b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe030), new int[]{0x1f338});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe031), new int[]{0x1f531});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe032), new int[]{0x1f339});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe033), new int[]{0x1f384});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe034), new int[]{0x1f48d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe035), new int[]{0x1f48e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe036), new int[]{0x1f3e0});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe037), new int[]{0x26ea});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe038), new int[]{0x1f3e2});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe039), new int[]{0x1f689});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe03a), new int[]{0x26fd});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe03b), new int[]{0x1f5fb});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe03c), new int[]{0x1f3a4});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe03d), new int[]{0x1f3a5});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe03e), new int[]{0x1f3b5});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe03f), new int[]{0x1f511});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe040), new int[]{0x1f3b7});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe041), new int[]{0x1f3b8});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe042), new int[]{0x1f3ba});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe043), new int[]{0x1f374});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe044), new int[]{0x1f378});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe045), new int[]{0x2615});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe046), new int[]{0x1f370});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe047), new int[]{0x1f37a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe048), new int[]{0x26c4});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe049), new int[]{0x2601});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe04a), new int[]{0x2600});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe04b), new int[]{0x2614});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe04c), new int[]{0x1f319});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe04d), new int[]{0x1f304});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe04e), new int[]{0x1f47c});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe04f), new int[]{0x1f431});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe050), new int[]{0x1f42f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe051), new int[]{0x1f43b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe052), new int[]{0x1f436});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe053), new int[]{0x1f42d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe054), new int[]{0x1f433});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe055), new int[]{0x1f427});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe056), new int[]{0x1f60a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe057), new int[]{0x1f603});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe058), new int[]{0x1f61e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe059), new int[]{0x1f620});
        // Last entry of the first run. The next key jumps from 0xe05a to 0xe101, so values 0xe05b
        // through 0xe100 have no entry, and getCodePoints returns null for their chars.
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe05a), new int[]{0x1f4a9});
        // Second run, again rising by one per entry, from 0xe101 through 0xe15a. Like the first
        // run, its low byte restarts at 01 rather than continuing from the previous run.
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe101), new int[]{0x1f4eb});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe102), new int[]{0x1f4ee});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe103), new int[]{0x1f4e9});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe104), new int[]{0x1f4f2});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe105), new int[]{0x1f61c});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe106), new int[]{0x1f60d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe107), new int[]{0x1f631});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe108), new int[]{0x1f613});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe109), new int[]{0x1f435});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe10a), new int[]{0x1f419});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe10b), new int[]{0x1f437});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe10c), new int[]{0x1f47d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe10d), new int[]{0x1f680});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe10e), new int[]{0x1f451});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe10f), new int[]{0x1f4a1});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe110), new int[]{0x1f340});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe111), new int[]{0x1f48f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe112), new int[]{0x1f381});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe113), new int[]{0x1f52b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe114), new int[]{0x1f50d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe115), new int[]{0x1f3c3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe116), new int[]{0x1f528});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe117), new int[]{0x1f386});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe118), new int[]{0x1f341});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe119), new int[]{0x1f342});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe11a), new int[]{0x1f47f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe11b), new int[]{0x1f47b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe11c), new int[]{0x1f480});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe11d), new int[]{0x1f525});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe11e), new int[]{0x1f4bc});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe11f), new int[]{0x1f4ba});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe120), new int[]{0x1f354});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe121), new int[]{0x26f2});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe122), new int[]{0x26fa});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe123), new int[]{0x2668});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe124), new int[]{0x1f3a1});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe125), new int[]{0x1f3ab});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe126), new int[]{0x1f4bf});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe127), new int[]{0x1f4c0});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe128), new int[]{0x1f4fb});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe129), new int[]{0x1f4fc});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe12a), new int[]{0x1f4fa});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe12b), new int[]{0x1f47e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe12c), new int[]{0x303d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe12d), new int[]{0x1f004});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe12e), new int[]{0x1f19a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe12f), new int[]{0x1f4b0});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe130), new int[]{0x1f3af});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe131), new int[]{0x1f3c6});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe132), new int[]{0x1f3c1});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe133), new int[]{0x1f3b0});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe134), new int[]{0x1f40e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe135), new int[]{0x1f6a4});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe136), new int[]{0x1f6b2});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe137), new int[]{0x1f6a7});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe138), new int[]{0x1f6b9});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe139), new int[]{0x1f6ba});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe13a), new int[]{0x1f6bc});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe13b), new int[]{0x1f489});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe13c), new int[]{0x1f4a4});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe13d), new int[]{0x26a1});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe13e), new int[]{0x1f460});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe13f), new int[]{0x1f6c0});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe140), new int[]{0x1f6bd});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe141), new int[]{0x1f50a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe142), new int[]{0x1f4e2});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe143), new int[]{0x1f38c});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe144), new int[]{0x1f512});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe145), new int[]{0x1f513});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe146), new int[]{0x1f306});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe147), new int[]{0x1f373});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe148), new int[]{0x1f4d6});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe149), new int[]{0x1f4b1});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe14a), new int[]{0x1f4b9});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe14b), new int[]{0x1f4e1});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe14c), new int[]{0x1f4aa});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe14d), new int[]{0x1f3e6});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe14e), new int[]{0x1f6a5});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe14f), new int[]{0x1f17f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe150), new int[]{0x1f68f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe151), new int[]{0x1f6bb});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe152), new int[]{0x1f46e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe153), new int[]{0x1f3e3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe154), new int[]{0x1f3e7});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe155), new int[]{0x1f3e5});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe156), new int[]{0x1f3ea});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe157), new int[]{0x1f3eb});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe158), new int[]{0x1f3e8});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe159), new int[]{0x1f68c});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe15a), new int[]{0x1f695});
        // Third run, from 0xe201 to 0xe253. It is shorter than the first two, and nothing between
        // 0xe15b and 0xe200 is mapped.
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe201), new int[]{0x1f6b6});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe202), new int[]{0x1f6a2});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe203), new int[]{0x1f201});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe204), new int[]{0x1f49f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe205), new int[]{0x2734});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe206), new int[]{0x2733});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe207), new int[]{0x1f51e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe208), new int[]{0x1f6ad});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe209), new int[]{0x1f530});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe20a), new int[]{0x267f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe20b), new int[]{0x1f4f6});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe20c), new int[]{0x2665});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe20d), new int[]{0x2666});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe20e), new int[]{0x2660});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe20f), new int[]{0x2663});
        // First multi-element value in the table: 0x23 is followed by 0x20e3. Code that turns the
        // array into text, or into a name through escapeCodePoints, must keep both code points and
        // this order. With prefix "x", the escaped form would be "x_u23_u20e3".
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe210), new int[]{0x23, 0x20e3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe211), new int[]{0x27bf});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe212), new int[]{0x1f195});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe213), new int[]{0x1f199});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe214), new int[]{0x1f192});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe215), new int[]{0x1f236});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe216), new int[]{0x1f21a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe217), new int[]{0x1f237});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe218), new int[]{0x1f238});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe219), new int[]{0x1f534});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe21a), new int[]{0x1f532});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe21b), new int[]{0x1f533});
        // Keys 0xe21c through 0xe225 form a run whose values all share the second element 0x20e3
        // and differ only in the first. That first element rises from 0x31 to 0x39 and then drops
        // to 0x30 at the end. Keep each key paired with its first element as written rather than
        // deriving one from the other.
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe21c), new int[]{0x31, 0x20e3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe21d), new int[]{0x32, 0x20e3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe21e), new int[]{0x33, 0x20e3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe21f), new int[]{0x34, 0x20e3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe220), new int[]{0x35, 0x20e3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe221), new int[]{0x36, 0x20e3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe222), new int[]{0x37, 0x20e3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe223), new int[]{0x38, 0x20e3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe224), new int[]{0x39, 0x20e3});
        // This is the wrap case. The formula key − 0xe21b + 0x30 gives the right first element
        // from 0xe21c (0x31) to 0xe224 (0x39), but here it would give 0x3a, while the table stores
        // 0x30.
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe225), new int[]{0x30, 0x20e3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe226), new int[]{0x1f250});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe227), new int[]{0x1f239});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe228), new int[]{0x1f202});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe229), new int[]{0x1f194});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe22a), new int[]{0x1f235});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe22b), new int[]{0x1f233});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe22c), new int[]{0x1f22f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe22d), new int[]{0x1f23a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe22e), new int[]{0x1f446});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe22f), new int[]{0x1f447});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe230), new int[]{0x1f448});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe231), new int[]{0x1f449});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe232), new int[]{0x2b06});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe233), new int[]{0x2b07});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe234), new int[]{0x27a1});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe235), new int[]{0x2b05});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe236), new int[]{0x2197});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe237), new int[]{0x2196});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe238), new int[]{0x2198});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe239), new int[]{0x2199});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe23a), new int[]{0x25b6});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe23b), new int[]{0x25c0});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe23c), new int[]{0x23e9});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe23d), new int[]{0x23ea});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe23e), new int[]{0x1f52f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe23f), new int[]{0x2648});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe240), new int[]{0x2649});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe241), new int[]{0x264a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe242), new int[]{0x264b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe243), new int[]{0x264c});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe244), new int[]{0x264d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe245), new int[]{0x264e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe246), new int[]{0x264f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe247), new int[]{0x2650});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe248), new int[]{0x2651});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe249), new int[]{0x2652});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe24a), new int[]{0x2653});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe24b), new int[]{0x26ce});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe24c), new int[]{0x1f51d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe24d), new int[]{0x1f197});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe24e), new int[]{0x00a9});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe24f), new int[]{0x00ae});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe250), new int[]{0x1f4f3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe251), new int[]{0x1f4f4});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe252), new int[]{0x26a0});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe253), new int[]{0x1f481});
        // Fourth run, from 0xe301 to 0xe34d. Values 0xe254 through 0xe300 are unmapped.
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe301), new int[]{0x1f4dd});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe302), new int[]{0x1f454});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe303), new int[]{0x1f33a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe304), new int[]{0x1f337});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe305), new int[]{0x1f33b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe306), new int[]{0x1f490});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe307), new int[]{0x1f334});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe308), new int[]{0x1f335});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe309), new int[]{0x1f6be});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe30a), new int[]{0x1f3a7});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe30b), new int[]{0x1f376});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe30c), new int[]{0x1f37b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe30d), new int[]{0x3297});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe30e), new int[]{0x1f6ac});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe30f), new int[]{0x1f48a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe310), new int[]{0x1f388});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe311), new int[]{0x1f4a3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe312), new int[]{0x1f389});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe313), new int[]{0x2702});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe314), new int[]{0x1f380});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe315), new int[]{0x3299});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe316), new int[]{0x1f4bd});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe317), new int[]{0x1f4e3});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe318), new int[]{0x1f452});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe319), new int[]{0x1f457});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe31a), new int[]{0x1f461});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe31b), new int[]{0x1f462});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe31c), new int[]{0x1f484});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe31d), new int[]{0x1f485});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe31e), new int[]{0x1f486});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe31f), new int[]{0x1f487});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe320), new int[]{0x1f488});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe321), new int[]{0x1f458});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe322), new int[]{0x1f459});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe323), new int[]{0x1f45c});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe324), new int[]{0x1f3ac});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe325), new int[]{0x1f514});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe326), new int[]{0x1f3b6});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe327), new int[]{0x1f493});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe328), new int[]{0x1f497});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe329), new int[]{0x1f498});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe32a), new int[]{0x1f499});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe32b), new int[]{0x1f49a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe32c), new int[]{0x1f49b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe32d), new int[]{0x1f49c});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe32e), new int[]{0x2728});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe32f), new int[]{0x2b50});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe330), new int[]{0x1f4a8});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe331), new int[]{0x1f4a6});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe332), new int[]{0x2b55});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe333), new int[]{0x274c});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe334), new int[]{0x1f4a2});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe335), new int[]{0x1f31f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe336), new int[]{0x2754});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe337), new int[]{0x2755});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe338), new int[]{0x1f375});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe339), new int[]{0x1f35e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe33a), new int[]{0x1f366});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe33b), new int[]{0x1f35f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe33c), new int[]{0x1f361});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe33d), new int[]{0x1f358});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe33e), new int[]{0x1f35a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe33f), new int[]{0x1f35d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe340), new int[]{0x1f35c});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe341), new int[]{0x1f35b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe342), new int[]{0x1f359});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe343), new int[]{0x1f362});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe344), new int[]{0x1f363});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe345), new int[]{0x1f34e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe346), new int[]{0x1f34a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe347), new int[]{0x1f353});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe348), new int[]{0x1f349});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe349), new int[]{0x1f345});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe34a), new int[]{0x1f346});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe34b), new int[]{0x1f382});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe34c), new int[]{0x1f371});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe34d), new int[]{0x1f372});
        // Fifth run, from 0xe401 to 0xe44c. Values 0xe34e through 0xe400 are unmapped.
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe401), new int[]{0x1f625});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe402), new int[]{0x1f60f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe403), new int[]{0x1f614});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe404), new int[]{0x1f601});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe405), new int[]{0x1f609});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe406), new int[]{0x1f623});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe407), new int[]{0x1f616});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe408), new int[]{0x1f62a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe409), new int[]{0x1f61d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe40a), new int[]{0x1f60c});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe40b), new int[]{0x1f628});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe40c), new int[]{0x1f637});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe40d), new int[]{0x1f633});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe40e), new int[]{0x1f612});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe40f), new int[]{0x1f630});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe410), new int[]{0x1f632});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe411), new int[]{0x1f62d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe412), new int[]{0x1f602});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe413), new int[]{0x1f622});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe414), new int[]{0x263a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe415), new int[]{0x1f604});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe416), new int[]{0x1f621});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe417), new int[]{0x1f61a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe418), new int[]{0x1f618});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe419), new int[]{0x1f440});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe41a), new int[]{0x1f443});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe41b), new int[]{0x1f442});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe41c), new int[]{0x1f444});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe41d), new int[]{0x1f64f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe41e), new int[]{0x1f44b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe41f), new int[]{0x1f44f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe420), new int[]{0x1f44c});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe421), new int[]{0x1f44e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe422), new int[]{0x1f450});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe423), new int[]{0x1f645});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe424), new int[]{0x1f646});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe425), new int[]{0x1f491});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe426), new int[]{0x1f647});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe427), new int[]{0x1f64c});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe428), new int[]{0x1f46b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe429), new int[]{0x1f46f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe42a), new int[]{0x1f3c0});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe42b), new int[]{0x1f3c8});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe42c), new int[]{0x1f3b1});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe42d), new int[]{0x1f3ca});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe42e), new int[]{0x1f699});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe42f), new int[]{0x1f69a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe430), new int[]{0x1f692});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe431), new int[]{0x1f691});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe432), new int[]{0x1f693});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe433), new int[]{0x1f3a2});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe434), new int[]{0x1f687});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe435), new int[]{0x1f684});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe436), new int[]{0x1f38d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe437), new int[]{0x1f49d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe438), new int[]{0x1f38e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe439), new int[]{0x1f393});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe43a), new int[]{0x1f392});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe43b), new int[]{0x1f38f});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe43c), new int[]{0x1f302});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe43d), new int[]{0x1f492});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe43e), new int[]{0x1f30a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe43f), new int[]{0x1f367});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe440), new int[]{0x1f387});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe441), new int[]{0x1f41a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe442), new int[]{0x1f390});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe443), new int[]{0x1f300});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe444), new int[]{0x1f33e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe445), new int[]{0x1f383});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe446), new int[]{0x1f391});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe447), new int[]{0x1f343});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe448), new int[]{0x1f385});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe449), new int[]{0x1f305});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe44a), new int[]{0x1f307});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe44b), new int[]{0x1f303});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe44c), new int[]{0x1f308});
        // Sixth run. It starts at 0xe501 and stops at 0xe509, picking up again at 0xe50b below. No
        // put uses 0xe50a, so inside 0xe501 to 0xe536 that is the one value whose char looks up as
        // null.
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe501), new int[]{0x1f3e9});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe502), new int[]{0x1f3a8});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe503), new int[]{0x1f3a9});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe504), new int[]{0x1f3ec});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe505), new int[]{0x1f3ef});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe506), new int[]{0x1f3f0});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe507), new int[]{0x1f3a6});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe508), new int[]{0x1f3ed});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe509), new int[]{0x1f5fc});

        // Flags:
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe50b), new int[]{0x1f1ef, 0x1f1f5}); //Japan
        // Each flag value is a pair from the regional indicator range 0x1F1E6 to 0x1F1FF, where
        // subtracting 0x1F1E6 gives a letter index counted from 0 for A. For this entry, 0x1f1fa −
        // 0x1f1e6 = 20 gives U and 0x1f1f8 − 0x1f1e6 = 18 gives S. The order inside the array
        // matters, because swapping the two elements spells a different two-letter code.
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe50c), new int[]{0x1f1fa, 0x1f1f8}); //USA
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe50d), new int[]{0x1f1eb, 0x1f1f7}); //France
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe50e), new int[]{0x1f1e9, 0x1f1ea}); //Germany
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe50f), new int[]{0x1f1ee, 0x1f1f9}); //Italy
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe510), new int[]{0x1f1ec, 0x1f1e7}); //UK
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe511), new int[]{0x1f1ea, 0x1f1f8}); //Spain
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe512), new int[]{0x1f1f7, 0x1f1fa}); //Russia
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe513), new int[]{0x1f1e8, 0x1f1f3}); //China
        // Keys 0xe50b through 0xe514 each map to exactly two code points, unlike the one-element
        // entries on either side. Adding a flag here means supplying both regional indicators in
        // letter order.
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe514), new int[]{0x1f1f0, 0x1f1f7}); //Korea

        // After the flags, the sixth run continues with no gap from 0xe515, back to one code point
        // per key.
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe515), new int[]{0x1f471});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe516), new int[]{0x1f472});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe517), new int[]{0x1f473});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe518), new int[]{0x1f474});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe519), new int[]{0x1f475});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe51a), new int[]{0x1f476});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe51b), new int[]{0x1f477});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe51c), new int[]{0x1f478});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe51d), new int[]{0x1f5fd});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe51e), new int[]{0x1f482});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe51f), new int[]{0x1f483});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe520), new int[]{0x1f42c});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe521), new int[]{0x1f426});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe522), new int[]{0x1f420});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe523), new int[]{0x1f424});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe524), new int[]{0x1f439});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe525), new int[]{0x1f41b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe526), new int[]{0x1f418});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe527), new int[]{0x1f428});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe528), new int[]{0x1f412});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe529), new int[]{0x1f411});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe52a), new int[]{0x1f43a});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe52b), new int[]{0x1f42e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe52c), new int[]{0x1f430});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe52d), new int[]{0x1f40d});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe52e), new int[]{0x1f414});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe52f), new int[]{0x1f417});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe530), new int[]{0x1f42b});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe531), new int[]{0x1f438});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe532), new int[]{0x1f170});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe533), new int[]{0x1f171});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe534), new int[]{0x1f18e});
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe535), new int[]{0x1f17e});
        // Highest key in the table. No put uses a value below 0xe001 or above 0xe536, so chars
        // outside that span always look up as null.
        emojiCodePoints.put(TextHelper.codePointToCharacter(0xe536), new int[]{0x1f463});
    }

    /**
     * Package-private lookup that autoboxes c to a Character and reads the shared map. It returns
     * the stored array for a mapped char and null for any other, including ordinary text, so
     * callers must check for null before indexing. The array returned is the same instance the
     * table holds, so a write into it changes what every later lookup returns. Example: the char
     * stored for 0xe21c yields {0x31, 0x20e3}, with length 2.
     */
    static int[] getCodePoints(char c) {
        return emojiCodePoints.get(c);
    }

    // Appends "_u<hex>" for each code point; optionally skips variation selector 16 and zero width joiner.
    static String escapeCodePoints(String initial, String input, boolean stripJoiners) {
        // Seeding the builder with initial makes the prefix the start of the result, so empty
        // input returns a string equal to initial. A null initial makes this StringBuilder
        // constructor throw NullPointerException before any code point is read.
        StringBuilder result = new StringBuilder(initial);
        // Steps by code point, not by char: i is advanced at the end of each pass by the width of
        // the code point just read, and len is read once since input does not change. A null input
        // throws NullPointerException here.
        for (int i = 0, len = input.length(); i < len; ) {
            // Character.codePointAt joins a high surrogate at i with a following low surrogate
            // into one supplementary code point. A lone surrogate, or a high surrogate at the very
            // end, comes back as its own char value, so it is still escaped, for example as
            // "_ud83d".
            int codePoint = Character.codePointAt(input, i);
            // The width is 2 for code points at or above 0x10000 and 1 otherwise: 0x1f600 gives 2
            // and 0x23 gives 1. It is taken before the filter so skipped code points still advance
            // i by their full width.
            int charCount = Character.charCount(codePoint);
            // With stripJoiners false the left operand is true, so every code point is written.
            // With it true, only 0xFE0F and 0x200D are left out. Example: the code points 0x2764,
            // 0xFE0F give "_u2764_ufe0f" when false and just "_u2764" when true.
            if (!stripJoiners || (codePoint != 0xFE0F && codePoint != 0x200D)) {
                // Integer.toHexString writes lowercase hex with no leading zeros and no fixed
                // width, so 0x23 becomes "_u23", 0xa9 becomes "_ua9" and 0x1f1ef becomes
                // "_u1f1ef". Tokens therefore vary in length and can only be told apart by the
                // "_u" separators. With initial "emoji" and input code points 0x31, 0x20e3, the
                // whole result is "emoji_u31_u20e3".
                result.append("_u").append(Integer.toHexString(codePoint));
            }
            // Advancing by charCount instead of 1 skips the low surrogate of a pair. Otherwise it
            // would be read again on its own and add a stray token, such as an extra "_ude00"
            // after "_u1f600".
            i += charCount;
        }

        return result.toString();
    }

    /**
     * Overload that keeps every code point, 0xFE0F and 0x200D included. It gives the same result
     * as calling the three-argument form with stripJoiners false.
     */
    static String escapeCodePoints(String initial, String input) {
        return escapeCodePoints(initial, input, false);
    }

    /**
     * Five modifier code points, consecutive and in ascending order, so index k holds 0x1F3FB + k
     * for k from 0 to 4. escapeCodePoints gives them no special handling, so a modifier inside its
     * input is escaped like any other code point, e.g. "_u1f3fb", and is never stripped even when
     * stripJoiners is true.
     */
    public static final int[] skinToneModifiers = {
            0x1F3FB, // Tone-1: 1F3FB EMOJI MODIFIER FITZPATRICK TYPE-1-2
            0x1F3FC, // Tone-2: 1F3FC EMOJI MODIFIER FITZPATRICK TYPE-3
            0x1F3FD, // Tone-3: 1F3FD EMOJI MODIFIER FITZPATRICK TYPE-4
            0x1F3FE, // Tone-4: 1F3FE EMOJI MODIFIER FITZPATRICK TYPE-5
            0x1F3FF  // Tone-5: 1F3FF EMOJI MODIFIER FITZPATRICK TYPE-6
    };

}
