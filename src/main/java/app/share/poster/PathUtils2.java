/*
 * Builds share-poster PNG files by drawing onto a Canvas. createSharePoster layers a background
 * asset, the product picture and a logo. It then adds title text, price labels, an optional coupon
 * badge and an optional QR code made from the tkl text, placing text with character-count width
 * estimates from countAsciiChars and estimateTextWidth. composePoster overlays one image,
 * horizontally centered near the bottom, on a scaled base image. Both methods save the result
 * through ImageUtils.saveBitmap with the current top activity and return the saved path, or null.
 */
package app.share.poster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.jm.zmt.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import app.core.main.util.AppUtils2;
import app.lib.common.util.ImageUtils;

/**
 * 生成分享海报的工具类
 */

public class PathUtils2 {

    /**
     * Holds the strings shown on the poster and is Serializable, so it can travel as an Intent or
     * Bundle extra. couponMoney and discount are parsed with Double.parseDouble when non-empty, so
     * they must hold numeric text.
     */
    public static class GoodsInfo implements Serializable {
        public String title; // 标题
        public String discount; // 折扣
        public String couponMoney; // 优惠券金额
        public String price; // 价格
        public String originalPrice;
        public String tkl; // 淘宝口令
    }

    /**
     * 根据设计稿尺寸生成分享海报
     *
     * @param info:包含海报信息,如商品原价,现价,标题等信息
     */
    @SuppressLint("StringFormatMatches")
    public static String createSharePoster(final Context context, final String sharePic, final GoodsInfo info) {

        // Slots: 0 is the background asset, 1 the logo, 2 the product picture and 3 the coupon
        // badge, which is filled only when a coupon is drawn.
        final Bitmap[] bitmaps = new Bitmap[4];
        InputStream inputStream = null;
        try {
            // The background fixes the poster size, because the result bitmap takes its width and
            // height, so this asset has to decode for the later getWidth call to succeed.
            inputStream = context.getAssets().open("share_bg.png");
            bitmaps[0] = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        bitmaps[1] = loadLogoImage(context);
        // The product picture is read from the sharePic file path, scaled to 750 by 750 and drawn
        // at the origin, covering the top of the background.
        bitmaps[2] = ImageUtils.scale(BitmapFactory.decodeFile(sharePic), 750, 750);

        Bitmap result = Bitmap.createBitmap(bitmaps[0].getWidth(), bitmaps[0].getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(result);
        // Draw order sets the layering: background first, then the product picture, then the logo
        // at (30, 30), so the logo stays visible on top of the picture.
        canvas.drawBitmap(bitmaps[0], 0, 0, null);
        canvas.drawBitmap(bitmaps[2], 0, 0, null);
        canvas.drawBitmap(bitmaps[1], 30, 30, null);

        int width = bitmaps[0].getWidth();

        // 画标题
        int maxLength = (int) ((width - 190 - 30 - 20) / 30f);
        // Characters per title line start as (width - 240) / 30 at text size 30, so a 750-wide
        // background allows 17. ASCII letters, digits, spaces and commas among those count as half
        // width, and half their count is added: 10 such characters give 17 + 5 = 22.
        float addLength = info.title == null ? 0 : countAsciiChars(info.title, maxLength);
        maxLength = maxLength + (int) ((addLength) / 2);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(30);
        textPaint.setColor(context.getResources().getColor(R.color.common_primary_color));
        textPaint.setAntiAlias(true);// 不显示锯齿

        String titleOne = "";
        String titleTwo = "";
        int nextSpacing = 0;
        // A title longer than maxLength wraps to baselines 810 and 855. A title longer than two
        // lines keeps maxLength*2-2 characters and ends in "....": with maxLength 22, a
        // 50-character title shows indices 22 to 41 on line two.
        if (info.title != null && info.title.length() > maxLength) {
            titleOne = info.title.substring(0, maxLength);
            canvas.drawText(titleOne, 30, 1140 - 330, textPaint);
            // nextSpacing tracks the y position below the title: 885 after two lines and 840 after
            // one. The price row is drawn 30 below it.
            nextSpacing = (int) (1140 - 330 + 45.f);

            titleTwo = info.title.length() > maxLength * 2 ? info.title.substring(maxLength, maxLength * 2 - 2) + "...." : info.title.substring(maxLength, info.title.length());
            canvas.drawText(titleTwo, 30, nextSpacing, textPaint);
            nextSpacing = (int) (nextSpacing + 30.f);
        } else {
            canvas.drawText(info.title == null ? "" : info.title, 30, 1140 - 330, textPaint);
            nextSpacing = (int) (1140 - 330 + 30.f);
        }

        // 画说明
        String des;
        // The coupon amount wins when above 0, then the discount when above 0; otherwise the
        // default label is used. Non-empty text that isn't numeric makes parseDouble throw
        // NumberFormatException out of this method.
        if (!TextUtils.isEmpty(info.couponMoney) && Double.parseDouble(info.couponMoney) > 0) {// 判断是否有券
            des = "券后价";
        } else if (!TextUtils.isEmpty(info.discount) && Double.parseDouble(info.discount) > 0) {// 判断是否有折扣
            des = "折后价";
        } else {
            des = "抢购价";
        }

        Paint desPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        desPaint.setColor(context.getResources().getColor(R.color.colorAccent));
        desPaint.setAntiAlias(true);// 不显示锯齿

        // 画价格
        int price_y = nextSpacing + 30;
        String price = PriceUtils.formatPrice(info.price);
        desPaint.setTextSize(18);
        canvas.drawText("￥", 30, price_y, desPaint);
        desPaint.setTextSize(36);
        canvas.drawText(price, 46, price_y, desPaint);
        desPaint.setTextSize(18);
        // The label follows the price at its estimated width. "12.90" estimates as 4 digits at 18
        // plus the dot at 36, minus 15, giving 93. The label then starts at x 143 and the
        // struck-through original price at 30 + 90 + 93 + 6 = 219.
        canvas.drawText(des, 50 + estimateTextWidth(price, 36), price_y, desPaint);

        // 画原价
        int price_spacing = 90 + estimateTextWidth(price, 36) + 6;
        Paint ignorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ignorePaint.setTextSize(26);
        ignorePaint.setColor(context.getResources().getColor(R.color.color_CCCCCC));
        // setFlags replaces every flag, including ANTI_ALIAS_FLAG from the constructor, which is
        // why anti-aliasing is switched back on after it.
        ignorePaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ignorePaint.setAntiAlias(true);// 不显示锯齿
        canvas.drawText("原价" + PriceUtils.formatAmount(info.originalPrice),
                30 + price_spacing, price_y, ignorePaint);

        // 画优惠券
        if (!TextUtils.isEmpty(info.couponMoney) && Double.parseDouble(info.couponMoney) > 0) {
            // The coupon badge, scaled to 152 by 44, sits 30 below the price baseline. The
            // formatted amount is drawn over it at x 76, a further 30 lower.
            bitmaps[3] = loadCouponImage(context);
            canvas.drawBitmap(bitmaps[3], 30, price_y + 30, null);

            final String coupon = PriceUtils.formatAmount(info.couponMoney);
            Paint couponPaint = new Paint();
            couponPaint.setTextSize(24);
            couponPaint.setColor(context.getResources().getColor(R.color.colorWhite));
            couponPaint.setAntiAlias(true);// 不显示锯齿

            canvas.drawText(coupon, 76, price_y + 30 + 30, couponPaint);
        }

        // 如果有二维码，还要画二维码
        if (!TextUtils.isEmpty(info.tkl)) {
            // ImageUtils builds a 190-by-190 QR code file for the tkl text, which is decoded back
            // into a bitmap. The code is placed at (546, 766), and its caption goes at (570, 972).
            final Bitmap command = BitmapFactory.decodeFile(ImageUtils.createQrCodeFile(info.tkl, 190, 190));
            canvas.drawBitmap(command, 30 + 516, 1140 - 374, null);

            Paint stringPaint = new Paint();
            stringPaint.setTextSize(20);
            stringPaint.setColor(context.getResources().getColor(R.color.common_primary_color));
            stringPaint.setAntiAlias(true);
            canvas.drawText("长按识别二维码", 30 + 540, 1140 - 168, stringPaint);
        }

        // The poster is saved as PNG at quality 100 through the current top activity. An empty
        // path is turned into null, so callers only need to check for null.
        String path = ImageUtils.saveBitmap(AppUtils2.getTopActivity(), result,
                Bitmap.CompressFormat.PNG, null, 100);
        if (!TextUtils.isEmpty(path)) {
            return path;
        } else {
            return null;
        }
    }

    /**
     * Loads logo.png from the assets, scaled to 60 by 60. It returns null when the asset can't be
     * opened or decoded, and the finally block closes the stream on every path.
     */
    private static Bitmap loadLogoImage(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("logo.png");
            Bitmap logo = BitmapFactory.decodeStream(inputStream);
            if (logo == null) {
                return null;
            }
            return ImageUtils.scale(logo, 60, 60);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Loads coupon.png from the assets, scaled to 152 by 44. It returns null on an open or decode
     * failure and always closes the stream.
     */
    private static Bitmap loadCouponImage(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("coupon.png");
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) {
                return null;
            }
            return ImageUtils.scale(bitmap, 152, 44);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 统计字符串前length个字符中字母、数字、空格和逗号的个数
     *
     * @param sc     字符串
     * @param length 最多检查的字符数
     */
    private static int countAsciiChars(String sc, int length) {

        int count = 0;
        // Scans at most length characters, or the whole string if it is shorter. Only ASCII
        // letters, digits, space and comma are counted, so '.' and non-Latin characters are not.
        for (int j = 0; j < (sc.length() < length ? sc.length() : length); j++) {
            char c = sc.charAt(j);
            if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == ' ' || c == ',') {
                count++;
            }
        }
        return count;
    }

    /**
     * 返回字符串显示占用控件大约宽度
     *
     * @param priceStr  字符串
     * @param textWidth 字体大小
     */
    private static int estimateTextWidth(String priceStr, float textWidth) {
        if (TextUtils.isEmpty(priceStr)) {
            return 0;
        }

        // 按经验估算：字母、数字等按半个字宽计算，其余字符按一个字宽计算
        int countAsciiChars = countAsciiChars(priceStr, 20);

        // Counted characters cost half the text size and all others a full size, minus 15. Only
        // the first 20 characters are classified, so in a longer string the rest count at full
        // width.
        return (int) (countAsciiChars * textWidth / 2 + (priceStr.length() - countAsciiChars) * textWidth - 15);
    }

    /**
     * Maps string length to a fixed value: lengths 1 to 5 step down from 597 to 575, and any other
     * length, including 0, returns 570.
     */
    private static int getWidthByLength(String str) {
        int length = str.length();

        switch (length) {
            case 1:
                return 597;

            case 2:
                return 592;

            case 3:
                return 585;

            case 4:
                return 580;

            case 5:
                return 575;

            default:
                return 570;
        }
    }

    /**
     * Lengths 1 to 7 map to rising values from 95 to 220, and any other length, including 0,
     * returns 240.
     */
    private static int getSpacingByLength(String str) {
        int length = str.length();

        switch (length) {
            case 1:
                return 95;

            case 2:
                return 115;

            case 3:
                return 130;

            case 4:
                return 150;

            case 5:
                return 190;

            case 6:
                return 205;

            case 7:
                return 220;

            default:
                return 240;
        }
    }

    /**
     * Lengths 1 to 8 map to rising values from 0 to 110, and any other length, including 0,
     * returns 140.
     */
    private static int getIndentByLength(String str) {
        int length = str.length();

        switch (length) {
            case 1:
                return 0;

            case 2:
                return 5;

            case 3:
                return 17;

            case 4:
                return 43;

            case 5:
                return 75;

            case 6:
                return 85;

            case 7:
                return 105;

            case 8:
                return 110;

            default:
                return 140;
        }
    }

    /**
     * 根据设计稿尺寸生成分享海报
     *
     * @param sharePic 海报底图路径
     * @param logoPic  叠加在海报上的图片路径
     */
    @SuppressLint("StringFormatMatches")
    public static String composePoster(String sharePic, String logoPic) {
        Bitmap posterBitmap = BitmapFactory.decodeFile(sharePic);

        // The base image is scaled to 750 by 1140, which fixes the poster size. The 242-square
        // overlay at x 254 leaves 254 on each side, so it is horizontally centered, and its bottom
        // edge lands at 1028.
        Bitmap pic = ImageUtils.scale(posterBitmap, 750, 1140);

        Bitmap logoBitmap = BitmapFactory.decodeFile(logoPic);
        Bitmap logoResult = ImageUtils.scale(logoBitmap, 242, 242);

        Bitmap result = Bitmap.createBitmap(pic.getWidth(), pic.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(pic, 0, 0, null);
        canvas.drawBitmap(logoResult, 254, 786, null);

        String path = ImageUtils.saveBitmap(AppUtils2.getTopActivity(), result,
                Bitmap.CompressFormat.PNG, null, 100);
        if (!TextUtils.isEmpty(path)) {
            return path;
        } else {
            return null;
        }
    }

    /**
     * Recycles each bitmap in the list, skipping nulls and bitmaps already recycled.
     */
    private static void recycleAll(List<Bitmap> list) {
        for (Bitmap bitmap : list) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
