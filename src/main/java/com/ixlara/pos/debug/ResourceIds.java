/*
 * Holds integer identifiers in lettered groups, each group a nested interface of compile-time
 * constants. Most groups are runs of consecutive values: four- and five-member groups count up by
 * one from ID_A. Eight-member groups also cover eight consecutive values, but declare them out of
 * order so that ID_D and ID_F are the two highest. Some groups overlap in value and two pairs are
 * identical, so a number alone does not say which group it came from. ParamKeys at the end mixes
 * two string keys with two request codes.
 */
package com.ixlara.pos.debug;

/**
 * Interface members are implicitly public, static and final. Each value is inlined into its
 * callers at compile time, so a changed value takes effect only after they are recompiled.
 */
public interface ResourceIds {
    /**
     * The top-level run is 12345 to 12349. In a class that implements ResourceIds, an unqualified
     * ID_A means this 12345, not the ID_A of any nested group.
     */
    public static final int ID_A = 12345;
    public static final int ID_B = 12346;
    public static final int ID_C = 12347;
    public static final int ID_D = 12348;
    public static final int ID_E = 12349;

    /**
     * Five consecutive values from 327640832, so ID_E is ID_A + 4.
     */
    public interface IdGroupM {
        public static final int ID_A = 327640832;
        public static final int ID_B = 327640833;
        public static final int ID_C = 327640834;
        public static final int ID_D = 327640835;
        public static final int ID_E = 327640836;
    }

    /**
     * Values are written as offsets from ID_A = 10000, and the offsets do not follow declaration
     * order. By value the order is A 10000, B 10001, D 10002, E and F 10003, C 10004, G 10005.
     */
    public interface IdGroupE {
        public static final int ID_A = 10000;
        public static final int ID_B = ID_A + 1;
        public static final int ID_C = ID_A + 4;
        public static final int ID_D = ID_A + 2;
        /**
         * ID_E and ID_F both work out to 10003, so they compare equal and cannot both be case
         * labels in one switch.
         */
        public static final int ID_E = ID_A + 3;
        public static final int ID_F = ID_A + 3;

        /**
         * At 10005, ID_G is the highest value in the group, one above ID_C.
         */
        public static final int ID_G = ID_A + 5;
    }

    /**
     * Five consecutive values from 319815680.
     */
    public interface IdGroupP {
        public static final int ID_A = 319815680;
        public static final int ID_B = 319815681;
        public static final int ID_C = 319815682;
        public static final int ID_D = 319815683;
        public static final int ID_E = 319815684;
    }

    /**
     * The first six members run 0 to 5. The rest start a separate run at 304087040 that follows
     * the eight-member layout, with G to N in place of A to H.
     */
    public interface IdGroupD {
        public static final int ID_A = 0;
        public static final int ID_B = 1;
        public static final int ID_C = 2;
        public static final int ID_D = 3;
        public static final int ID_E = 4;
        public static final int ID_F = 5;
        public static final int ID_G = 304087040;
        public static final int ID_H = 304087041;
        public static final int ID_I = 304087042;
        /**
         * ID_J (304087046) and ID_L (304087047) are the two highest values, even though they are
         * declared among the others. Sorted by value the order is G, H, I, K, M, N, J, L.
         */
        public static final int ID_J = 304087046;
        public static final int ID_K = 304087043;
        public static final int ID_L = 304087047;
        public static final int ID_M = 304087044;
        public static final int ID_N = 304087045;
    }

    /**
     * Five consecutive values from 321914725.
     */
    public interface IdGroupV {
        public static final int ID_A = 321914725;
        public static final int ID_B = 321914726;
        public static final int ID_C = 321914727;
        public static final int ID_D = 321914728;
        public static final int ID_E = 321914729;
    }

    /**
     * Five consecutive values from 320864256.
     */
    public interface IdGroupR {
        public static final int ID_A = 320864256;
        public static final int ID_B = 320864257;
        public static final int ID_C = 320864258;
        public static final int ID_D = 320864259;
        public static final int ID_E = 320864260;
    }

    /**
     * Runs 321912832 to 321912836. IdGroupS starts 16 higher, at 321912848, so the two groups do
     * not overlap.
     */
    public interface IdGroupK {
        public static final int ID_A = 321912832;
        public static final int ID_B = 321912833;
        public static final int ID_C = 321912834;
        public static final int ID_D = 321912835;
        public static final int ID_E = 321912836;
    }

    /**
     * Four consecutive values from 337641472. IdGroupH and IdGroupI repeat this layout from
     * 338690048 and 339738624, each 1048576 above the one before.
     */
    public interface IdGroupJ {
        public static final int ID_A = 337641472;
        public static final int ID_B = 337641473;
        public static final int ID_C = 337641474;
        public static final int ID_D = 337641475;
    }

    public interface IdGroupH {
        public static final int ID_A = 338690048;
        public static final int ID_B = 338690049;
        public static final int ID_C = 338690050;
        public static final int ID_D = 338690051;
    }

    public interface IdGroupI {
        public static final int ID_A = 339738624;
        public static final int ID_B = 339738625;
        public static final int ID_C = 339738626;
        public static final int ID_D = 339738627;
        public static final int ID_E = 339738628;
    }

    /**
     * Five consecutive values from 322114096.
     */
    public interface IdGroupF {
        public static final int ID_A = 322114096;
        public static final int ID_B = 322114097;
        public static final int ID_C = 322114098;
        public static final int ID_D = 322114099;
        public static final int ID_E = 322114100;
    }

    public interface IdGroupS {
        public static final int ID_A = 321912848;
        public static final int ID_B = 321912849;
        public static final int ID_C = 321912850;
        public static final int ID_D = 321912851;
        public static final int ID_E = 321912852;
    }

    /**
     * Five consecutive values from 322961408.
     */
    public interface IdGroupAn {
        public static final int ID_A = 322961408;
        public static final int ID_B = 322961409;
        public static final int ID_C = 322961410;
        public static final int ID_D = 322961411;
        public static final int ID_E = 322961412;
    }

    /**
     * Three groups overlap here: IdGroupAm (321917490 to 494), IdGroupAd (489 to 493) and
     * IdGroupAo (488 to 492). The value 321917490 is Am.ID_A, Ad.ID_B and Ao.ID_C at once, so a
     * lookup by value cannot tell these groups apart.
     */
    public interface IdGroupAm {
        public static final int ID_A = 321917490;
        public static final int ID_B = 321917491;
        public static final int ID_C = 321917492;
        public static final int ID_D = 321917493;
        public static final int ID_E = 321917494;
    }

    /**
     * Five consecutive values from 318767104.
     */
    public interface IdGroupAp {
        public static final int ID_A = 318767104;
        public static final int ID_B = 318767105;
        public static final int ID_C = 318767106;
        public static final int ID_D = 318767107;
        public static final int ID_E = 318767108;
    }

    /**
     * Starts two below IdGroupAm, so Ao.ID_C to ID_E equal Am.ID_A to ID_C (321917490 to
     * 321917492).
     */
    public interface IdGroupAo {
        public static final int ID_A = 321917488;
        public static final int ID_B = 321917489;
        public static final int ID_C = 321917490;
        public static final int ID_D = 321917491;
        public static final int ID_E = 321917492;
    }

    public interface IdGroupAq {
        public static final int ID_A = 311427072;
        public static final int ID_B = 311427073;
        public static final int ID_C = 311427074;
        public static final int ID_D = 311427075;
        public static final int ID_E = 311427076;
    }

    /**
     * Holds exactly the same five values as IdGroupAq, 311427072 to 311427076. Members with the
     * same name compare equal across the two groups.
     */
    public interface IdGroupAr {
        public static final int ID_A = 311427072;
        public static final int ID_B = 311427073;
        public static final int ID_C = 311427074;
        public static final int ID_D = 311427075;
        public static final int ID_E = 311427076;
    }

    /**
     * Eight consecutive values, 1145254451 to 1145254458, in the eight-member order. ID_D is base
     * + 6 (…457) and ID_F is base + 7 (…458), while ID_E, ID_G and ID_H fill base + 3 to base + 5.
     */
    public interface IdGroupAs {
        public static final int ID_A = 1145254451;
        public static final int ID_B = 1145254452;
        public static final int ID_C = 1145254453;
        public static final int ID_D = 1145254457;
        public static final int ID_E = 1145254454;
        public static final int ID_F = 1145254458;
        public static final int ID_G = 1145254455;
        public static final int ID_H = 1145254456;
    }

    /**
     * Five consecutive values from 20119843.
     */
    public interface IdGroupAl {
        public static final int ID_A = 20119843;
        public static final int ID_B = 20119844;
        public static final int ID_C = 20119845;
        public static final int ID_D = 20119846;
        public static final int ID_E = 20119847;
    }

    /**
     * Uses the same eight-member layout from 1144205875, so ID_D = 1144205881 and ID_F =
     * 1144205882 are the two highest.
     */
    public interface IdGroupAt {
        public static final int ID_A = 1144205875;
        public static final int ID_B = 1144205876;
        public static final int ID_C = 1144205877;
        public static final int ID_D = 1144205881;
        public static final int ID_E = 1144205878;
        public static final int ID_F = 1144205882;
        public static final int ID_G = 1144205879;
        public static final int ID_H = 1144205880;
    }

    /**
     * Uses the same layout from 1127428659, so ID_E = 1127428662 is base + 3 and ID_H = 1127428664
     * is base + 5.
     */
    public interface IdGroupW {
        public static final int ID_A = 1127428659;
        public static final int ID_B = 1127428660;
        public static final int ID_C = 1127428661;
        public static final int ID_D = 1127428665;
        public static final int ID_E = 1127428662;
        public static final int ID_F = 1127428666;
        public static final int ID_G = 1127428663;
        public static final int ID_H = 1127428664;
    }

    /**
     * Runs 858993203 to 858993210, one above IdGroupQ's 858993202 to 858993209. As a result Q.ID_B
     * equals Ak.ID_A, and Q.ID_F equals Ak.ID_D (858993209).
     */
    public interface IdGroupAk {
        public static final int ID_A = 858993203;
        public static final int ID_B = 858993204;
        public static final int ID_C = 858993205;
        public static final int ID_D = 858993209;
        public static final int ID_E = 858993206;
        public static final int ID_F = 858993210;
        public static final int ID_G = 858993207;
        public static final int ID_H = 858993208;
    }

    public interface IdGroupQ {
        public static final int ID_A = 858993202;
        public static final int ID_B = 858993203;
        public static final int ID_C = 858993204;
        public static final int ID_D = 858993208;
        public static final int ID_E = 858993205;
        public static final int ID_F = 858993209;
        public static final int ID_G = 858993206;
        public static final int ID_H = 858993207;
    }

    /**
     * Uses the eight-member layout from 858993186 and ends at ID_F = 858993193. That is 9 below
     * IdGroupQ's start, so the two do not overlap.
     */
    public interface IdGroupAf {
        public static final int ID_A = 858993186;
        public static final int ID_B = 858993187;
        public static final int ID_C = 858993188;
        public static final int ID_D = 858993192;
        public static final int ID_E = 858993189;
        public static final int ID_F = 858993193;
        public static final int ID_G = 858993190;
        public static final int ID_H = 858993191;
    }

    public interface IdGroupAh {
        public static final int ID_A = 304226849;
        public static final int ID_B = 304226850;
        public static final int ID_C = 304226851;
        public static final int ID_D = 304226855;
        public static final int ID_E = 304226852;
        public static final int ID_F = 304226856;
        public static final int ID_G = 304226853;
        public static final int ID_H = 304226854;
    }

    /**
     * Uses the eight-member layout from 304226833 and ends at 304226840, just below IdGroupAh's
     * start of 304226849.
     */
    public interface IdGroupO {
        public static final int ID_A = 304226833;
        public static final int ID_B = 304226834;
        public static final int ID_C = 304226835;
        public static final int ID_D = 304226839;
        public static final int ID_E = 304226836;
        public static final int ID_F = 304226840;
        public static final int ID_G = 304226837;
        public static final int ID_H = 304226838;
    }

    /**
     * Uses the eight-member layout from 304226577 to 304226584.
     */
    public interface IdGroupT {
        public static final int ID_A = 304226577;
        public static final int ID_B = 304226578;
        public static final int ID_C = 304226579;
        public static final int ID_D = 304226583;
        public static final int ID_E = 304226580;
        public static final int ID_F = 304226584;
        public static final int ID_G = 304226581;
        public static final int ID_H = 304226582;
    }

    /**
     * Uses the eight-member layout from 858989090 to 858989097.
     */
    public interface IdGroupN {
        public static final int ID_A = 858989090;
        public static final int ID_B = 858989091;
        public static final int ID_C = 858989092;
        public static final int ID_D = 858989096;
        public static final int ID_E = 858989093;
        public static final int ID_F = 858989097;
        public static final int ID_G = 858989094;
        public static final int ID_H = 858989095;
    }

    /**
     * This group is IdGroupAh shifted up by one: Ah runs 304226849 to 856 and Ae runs 304226850 to
     * 857. So Ae.ID_A equals Ah.ID_B, and seven of Ae's eight values also occur in Ah.
     */
    public interface IdGroupAe {
        public static final int ID_A = 304226850;
        public static final int ID_B = 304226851;
        public static final int ID_C = 304226852;
        public static final int ID_D = 304226856;
        public static final int ID_E = 304226853;
        public static final int ID_F = 304226857;
        public static final int ID_G = 304226854;
        public static final int ID_H = 304226855;
    }

    /**
     * Starts one below IdGroupAm and one above IdGroupAo, so Ad.ID_A equals Ao.ID_B (321917489).
     */
    public interface IdGroupAd {
        public static final int ID_A = 321917489;
        public static final int ID_B = 321917490;
        public static final int ID_C = 321917491;
        public static final int ID_D = 321917492;
        public static final int ID_E = 321917493;
    }

    /**
     * Uses the eight-member layout from 841097762, so ID_D = 841097768 and ID_F = 841097769.
     */
    public interface IdGroupAg {
        public static final int ID_A = 841097762;
        public static final int ID_B = 841097763;
        public static final int ID_C = 841097764;
        public static final int ID_D = 841097768;
        public static final int ID_E = 841097765;
        public static final int ID_F = 841097769;
        public static final int ID_G = 841097766;
        public static final int ID_H = 841097767;
    }


    /**
     * Uses the eight-member layout from 304152576 to 304152583.
     */
    public interface IdGroupAb {
        public static final int ID_A = 304152576;
        public static final int ID_B = 304152577;
        public static final int ID_C = 304152578;
        public static final int ID_D = 304152582;
        public static final int ID_E = 304152579;
        public static final int ID_F = 304152583;
        public static final int ID_G = 304152580;
        public static final int ID_H = 304152581;
    }


    /**
     * Four consecutive values from 22020096. IdGroupA2 starts 131072 higher, then IdGroupB3 and
     * IdGroupC each start 65536 above the one before.
     */
    public interface IdGroupU {
        public static final int ID_A = 22020096;
        public static final int ID_B = 22020097;
        public static final int ID_C = 22020098;
        public static final int ID_D = 22020099;
    }

    /**
     * Uses the eight-member layout from 1145319987 to 1145319994.
     */
    public interface IdGroupZ {
        public static final int ID_A = 1145319987;
        public static final int ID_B = 1145319988;
        public static final int ID_C = 1145319989;
        public static final int ID_D = 1145319993;
        public static final int ID_E = 1145319990;
        public static final int ID_F = 1145319994;
        public static final int ID_G = 1145319991;
        public static final int ID_H = 1145319992;
    }


    public interface IdGroupX {
        public static final int ID_A = 304156928;
        public static final int ID_B = 304156929;
        public static final int ID_C = 304156930;
        public static final int ID_D = 304156934;
        public static final int ID_E = 304156931;
        public static final int ID_F = 304156935;
        public static final int ID_G = 304156932;
        public static final int ID_H = 304156933;
    }

    /**
     * Sits 256 below IdGroupX (304156928 to 935) with the same layout: Y runs 304156672 to 679,
     * and its ID_D is 304156678.
     */
    public interface IdGroupY {
        public static final int ID_A = 304156672;
        public static final int ID_B = 304156673;
        public static final int ID_C = 304156674;
        public static final int ID_D = 304156678;
        public static final int ID_E = 304156675;
        public static final int ID_F = 304156679;
        public static final int ID_G = 304156676;
        public static final int ID_H = 304156677;
    }


    public interface IdGroupAj {
        public static final int ID_A = 304222481;
        public static final int ID_B = 304222482;
        public static final int ID_C = 304222483;
        public static final int ID_D = 304222487;
        public static final int ID_E = 304222484;
        public static final int ID_F = 304222488;
        public static final int ID_G = 304222485;
        public static final int ID_H = 304222486;
    }

    /**
     * Holds the same values as IdGroupAj member for member, 304222481 to 304222488, so equality
     * checks cannot tell the two groups apart.
     */
    public interface IdGroupAi {
        public static final int ID_A = 304222481;
        public static final int ID_B = 304222482;
        public static final int ID_C = 304222483;
        public static final int ID_D = 304222487;
        public static final int ID_E = 304222484;
        public static final int ID_F = 304222488;
        public static final int ID_G = 304222485;
        public static final int ID_H = 304222486;
    }


    public interface IdGroupAc {
        public static final int ID_A = 304156944;
        public static final int ID_B = 304156945;
        public static final int ID_C = 304156946;
        public static final int ID_D = 304156950;
        public static final int ID_E = 304156947;
        public static final int ID_F = 304156951;
        public static final int ID_G = 304156948;
        public static final int ID_H = 304156949;
    }

    /**
     * This group is IdGroupAc shifted up by one: 304156945 to 952 against 304156944 to 951. So
     * Aa.ID_A equals Ac.ID_B, and Aa.ID_H (304156950) equals Ac.ID_D.
     */
    public interface IdGroupAa {
        public static final int ID_A = 304156945;
        public static final int ID_B = 304156946;
        public static final int ID_C = 304156947;
        public static final int ID_D = 304156951;
        public static final int ID_E = 304156948;
        public static final int ID_F = 304156952;
        public static final int ID_G = 304156949;
        public static final int ID_H = 304156950;
    }


    /**
     * Uses the eight-member layout from 857874978, so ID_D = 857874984 and ID_F = 857874985.
     */
    public interface IdGroupL {
        public static final int ID_A = 857874978;
        public static final int ID_B = 857874979;
        public static final int ID_C = 857874980;
        public static final int ID_D = 857874984;
        public static final int ID_E = 857874981;
        public static final int ID_F = 857874985;
        public static final int ID_G = 857874982;
        public static final int ID_H = 857874983;
    }


    public interface IdGroupA2 {
        public static final int ID_A = 22151168;
        public static final int ID_B = 22151169;
        public static final int ID_C = 22151170;
        public static final int ID_D = 22151171;
    }


    public interface IdGroupB3 {
        public static final int ID_A = 22216704;
        public static final int ID_B = 22216705;
        public static final int ID_C = 22216706;
        public static final int ID_D = 22216707;
    }


    public interface IdGroupC {
        public static final int ID_A = 22282240;
        public static final int ID_B = 22282241;
        public static final int ID_C = 22282242;
        public static final int ID_D = 22282243;
    }

    /**
     * The two strings and two numbers match ApiConstants.HOptionIds PARAM_LOCATION, PARAM_REGIST,
     * OPTION_A and OPTION_B. They are separate constants and stay equal only if both sets are
     * edited together.
     */
    public interface ParamKeys {
        public static final String PARAM_LOCATION = "param_location";
        public static final String PARAM_REGIST = "param_regist";

        public static final int LOCATION_REQUEST_CODE = 1000;
        public static final int REGIST_REQUEST_CODE = 1001;

    }
}
