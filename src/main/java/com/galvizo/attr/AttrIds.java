/*
 * Holds twenty-four public int arrays of fixed integer constants, grouped under numbered names,
 * with no methods or logic. Each array is created once when the class initialises and is shared by
 * every reader. The final modifier fixes only the array reference, so an element written by one
 * caller is seen by all others. Together the arrays hold 72 distinct values covering 2130771968 to
 * 2130772039 exactly once each, so a new value should be checked against the ones already here.
 */
package com.galvizo.attr;

public final class AttrIds {

    public static final int[] attrGroup01 = new int[]{
        2130771977
    };

    public static final int[] attrGroup02 = new int[]{
            2130771968
        };

    /**
     * Every other multi-entry group is one run of consecutive integers. This one joins a single
     * value with a separate pair, so its entries can't be derived from a start value and a length.
     */
    public static final int[] attrGroup03 = new int[]{
            2130771969,
            2130772038,
            2130772039
        };

    public static final int[] attrGroup04 = new int[]{
        2130771972
    };

    public static final int[] attrGroup05 = new int[]{
        2130771973
    };

    public static final int[] attrGroup06 = new int[]{
        2130771971
    };

    public static final int[] attrGroup07 = new int[]{
        2130771970
    };

    /**
     * Values within each array are kept in ascending order. Any code that reads an entry by index
     * gets a different value if one is inserted or reordered here.
     */
    public static final int[] attrGroup08 = new int[]{
        2130772006,
        2130772007,
        2130772008,
        2130772009,
        2130772010,
        2130772011
    };

    public static final int[] attrGroup09 = new int[]{
        2130771978
    };

    public static final int[] attrGroup10 = new int[]{
        2130771979
    };

    public static final int[] attrGroup11 = new int[]{
        2130771992,
        2130771993
    };

    /**
     * Eleven consecutive values. attrGroup15 continues the run and attrGroup03's pair ends it at
     * 2130772039, with no gaps.
     */
    public static final int[] attrGroup12 = new int[]{
        2130772023,
        2130772024,
        2130772025,
        2130772026,
        2130772027,
        2130772028,
        2130772029,
        2130772030,
        2130772031,
        2130772032,
        2130772033
    };

    public static final int[] attrGroup13 = new int[]{
        2130771989,
        2130771990,
        2130771991
    };

    public static final int[] attrGroup14 = new int[]{
        2130771994,
        2130771995
    };

    public static final int[] attrGroup15 = new int[]{
        2130772034,
        2130772035,
        2130772036,
        2130772037
    };

    public static final int[] attrGroup16 = new int[]{
        2130771985,
        2130771986,
        2130771987,
        2130771988
    };

    public static final int[] attrGroup17 = new int[]{
        2130772012,
        2130772013,
        2130772014,
        2130772015,
        2130772016,
        2130772017,
        2130772018,
        2130772019,
        2130772020,
        2130772021,
        2130772022
    };

    public static final int[] attrGroup18 = new int[]{
        2130772004,
        2130772005
    };

    public static final int[] attrGroup19 = new int[]{
        2130771980,
        2130771981,
        2130771982,
        2130771983,
        2130771984
    };

    public static final int[] attrGroup20 = new int[]{
        2130771996
    };

    public static final int[] attrGroup21 = new int[]{
        2130771997,
        2130771998,
        2130771999,
        2130772000,
        2130772001,
        2130772002,
        2130772003
    };

    public static final int[] attrGroup22 = new int[]{
        2130771976
    };

    public static final int[] attrGroup23 = new int[]{
        2130771974
    };

    public static final int[] attrGroup24 = new int[]{
        2130771975
    };

}
