/*
 * Defines int constants, one per resource name, whose values rise with the alphabetical order of
 * the names; each is a compile-time constant copied into the classes that read it.
 */
package unnamed;

public final class ResourceIds {
    public final static int byted_back = 2131623937;
    public final static int byted_back_new = 2131623938;
    public final static int byted_exit = 2131623939;
    public final static int byted_front = 2131623940;
    public final static int byted_hint_after_record = 2131623941;
    public final static int byted_hold = 2131623942;
    public final static int byted_please_take_id = 2131623943;
    public final static int byted_poweroff = 2131623944;
    public final static int byted_poweron = 2131623945;
    public final static int byted_return = 2131623946;
    public final static int byted_return_white = 2131623947;
    public final static int byted_take = 2131623948;
    public final static int byted_video_play = 2131623949;
    /**
     * The values jump here from 2131623949 to 2131624073, and icon_face and icon_light are
     * consecutive after another gap.
     */
    public final static int icon_bellslash = 2131624073;
    public final static int icon_face = 2131624105;
    public final static int icon_light = 2131624106;
}
