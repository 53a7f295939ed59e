package app.common.base.task.channel;

import androidx.annotation.DrawableRes;

import com.hjq.demo.R;

/**
 * The offer-wall channels tasks come from: id and code as the server sends them, name as task records name the
 * channel, and the logo shown while a task icon loads or when it fails.
 */
public enum ChannelInfo {

    MOGU(1, "mogu", "蘑菇", R.drawable.appcore_channel_mogu),
    DUOYOU(2, "duoyou", "多游", R.drawable.appcore_channel_duoyou),
    TAOJIN(3, "taojin", "淘金", R.drawable.appcore_channel_taojin),
    BANGBANGTUAN(4, "bangbangtuan", "帮帮团", R.drawable.appcore_channel_bangbangtuan),
    AIBIANXIAN(5, "aibianxian", "爱变现", R.drawable.appcore_channel_aibianxian),
    /**
     * This shares the aibianxian logo and differs from AIBIANXIAN only in id, code and name.
     */
    AIBIANXIANYX(6, "aibianxianyx", "爱变现游戏", R.drawable.appcore_channel_aibianxian),
    XIANWAN(7, "xianwan", "闲玩", R.drawable.appcore_channel_xianwan);

    private final int id;
    private final String code;
    private final String name;
    @DrawableRes
    private final int drawable;

    ChannelInfo(int id, String code, String name, @DrawableRes int drawable) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.drawable = drawable;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The logo of the channel with this id; a neutral logo for an unknown or missing id. */
    @DrawableRes
    public static int getDrawable(Integer channelId) {
        if (channelId != null) {
            for (ChannelInfo info : values()) {
                // channelId is unboxed here, which is safe only because of the null check above.
                if (info.id == channelId) {
                    return info.drawable;
                }
            }
        }
        return R.drawable.appcore_channel_default;
    }

    /** The logo of the channel with this code (or name); a neutral logo for an unknown or missing one. */
    @DrawableRes
    public static int getDrawable(String channelCode) {
        if (channelCode != null) {
            for (ChannelInfo info : values()) {
                // This matches the code or the constant name ignoring case, or the display name
                // exactly. For example, "MOGU", "mogu" and "蘑菇" all give the mogu logo. The first
                // match in declaration order wins.
                if (info.code.equalsIgnoreCase(channelCode) || info.name.equals(channelCode)
                        || info.name().equalsIgnoreCase(channelCode)) {
                    return info.drawable;
                }
            }
        }
        return R.drawable.appcore_channel_default;
    }
}
